/*
 * Shows a full-screen live camera preview with a language picker, and turns either a captured
 * photo or a picked image file into a file path that it hands, with the chosen language code, to
 * MainActivity. The spinner lists the keys of languageJson and writes the matching code into
 * langCode, which loadPath reads when it starts the next screen. The camera is opened in onResume
 * and released in onPause, and the capture button and onPause both treat a null mCamera as "no
 * camera open". A capture goes through PhotoHandler, which saves the JPEG and calls loadPath,
 * while a gallery pick goes through EasyImage and onActivityResult, which also ends in loadPath.
 * Camera and storage permissions are requested when the screen is created, and an interstitial ad
 * is loaded and shown as soon as it arrives.
 */
package com.fendevex.translator;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;

public class CameraActivity extends Activity {
    private Camera mCamera = null;
    /**
     * The preview surface for mCamera; a new one is built on each resume that opens a camera and
     * is removed again in onPause.
     */
    private CameraView mCameraView = null;

    /**
     * Looked up in onResume only when a camera opened, so onPause touches it only under the same
     * mCamera check.
     */
    FrameLayout camera_view;
    /**
     * Stays "en" until the spinner reports a selection; loadPath sends whatever value it holds at
     * call time.
     */
    private String langCode = "en";

    private LinearLayout languageContainer;
    private Spinner langaugeSpinner;

    /**
     * Maps display names to language codes: the keys fill the spinner and the values become
     * langCode. Two keys, "English (Default)" and "English", both map to "en", so either choice
     * sends the same code.
     */
    private JSONObject languageJson = new JSONObject("{\n" +
            "    \"English (Default)\": \"en\",\n" +
            "    \"Afrikaans\": \"af\",\n" +
            "    \"Albanian\": \"sq\",\n" +
            "    \"Amharic\": \"am\",\n" +
            "    \"Arabic\": \"ar\",\n" +
            "    \"Armenian\": \"hy\",\n" +
            "    \"Azerbaijan\": \"az\",\n" +
            "    \"Bashkir\": \"ba\",\n" +
            "    \"Basque\": \"eu\",\n" +
            "    \"Belarusian\": \"be\",\n" +
            "    \"Bengali\": \"bn\",\n" +
            "    \"Bosnian\": \"bs\",\n" +
            "    \"Bulgarian\": \"bg\",\n" +
            "    \"Burmese\": \"my\",\n" +
            "    \"Catalan\": \"ca\",\n" +
            "    \"Cebuano\": \"ceb\",\n" +
            "    \"Chinese\": \"zh\",\n" +
            "    \"Croatian\": \"hr\",\n" +
            "    \"Czech\": \"cs\",\n" +
            "    \"Danish\": \"da\",\n" +
            "    \"Dutch\": \"nl\",\n" +
            "    \"English\": \"en\",\n" +
            "    \"Esperanto\": \"eo\",\n" +
            "    \"Estonian\": \"et\",\n" +
            "    \"Finnish\": \"fi\",\n" +
            "    \"French\": \"fr\",\n" +
            "    \"Galician\": \"gl\",\n" +
            "    \"Georgian\": \"ka\",\n" +
            "    \"German\": \"de\",\n" +
            "    \"Greek\": \"el\",\n" +
            "    \"Gujarati\": \"gu\",\n" +
            "    \"Haitian(Creole)\": \"ht\",\n" +
            "    \"Hebrew\": \"he\",\n" +
            "    \"Hill Mari\": \"mrj\",\n" +
            "    \"Hindi\": \"hi\",\n" +
            "    \"Hungarian\": \"hu\",\n" +
            "    \"Icelandic\": \"is\",\n" +
            "    \"Indonesian\": \"id\",\n" +
            "    \"Irish\": \"ga\",\n" +
            "    \"Italian\": \"it\",\n" +
            "    \"Japanese\": \"ja\",\n" +
            "    \"Javanese\": \"jv\",\n" +
            "    \"Kannada\": \"kn\",\n" +
            "    \"Kazakh\": \"kk\",\n" +
            "    \"Khmer\": \"km\",\n" +
            "    \"Korean\": \"ko\",\n" +
            "    \"Kyrgyz\": \"ky\",\n" +
            "    \"Laotian\": \"lo\",\n" +
            "    \"Latin\": \"la\",\n" +
            "    \"Latvian\": \"lv\",\n" +
            "    \"Lithuanian\": \"lt\",\n" +
            "    \"Luxembourgish\": \"lb\",\n" +
            "    \"Macedonian\": \"mk\",\n" +
            "    \"Malagasy\": \"mg\",\n" +
            "    \"Malay\": \"ms\",\n" +
            "    \"Malayalam\": \"ml\",\n" +
            "    \"Maltese\": \"mt\",\n" +
            "    \"Maori\": \"mi\",\n" +
            "    \"Marathi\": \"mr\",\n" +
            "    \"Mari\": \"mhr\",\n" +
            "    \"Mongolian\": \"mn\",\n" +
            "    \"Nepali\": \"ne\",\n" +
            "    \"Norwegian\": \"no\",\n" +
            "    \"Papiamento\": \"pap\",\n" +
            "    \"Persian\": \"fa\",\n" +
            "    \"Polish\": \"pl\",\n" +
            "    \"Portuguese\": \"pt\",\n" +
            "    \"Punjabi\": \"pa\",\n" +
            "    \"Romanian\": \"ro\",\n" +
            "    \"Russian\": \"ru\",\n" +
            "    \"Scottish\": \"gd\",\n" +
            "    \"Serbian\": \"sr\",\n" +
            "    \"Sinhala\": \"si\",\n" +
            "    \"Slovakian\": \"sk\",\n" +
            "    \"Slovenian\": \"sl\",\n" +
            "    \"Spanish\": \"es\",\n" +
            "    \"Sundanese\": \"su\",\n" +
            "    \"Swahili\": \"sw\",\n" +
            "    \"Swedish\": \"sv\",\n" +
            "    \"Tagalog\": \"tl\",\n" +
            "    \"Tajik\": \"tg\",\n" +
            "    \"Tamil\": \"ta\",\n" +
            "    \"Tatar\": \"tt\",\n" +
            "    \"Telugu\": \"te\",\n" +
            "    \"Thai\": \"th\",\n" +
            "    \"Turkish\": \"tr\",\n" +
            "    \"Udmurt\": \"udm\",\n" +
            "    \"Ukrainian\": \"uk\",\n" +
            "    \"Urdu\": \"ur\",\n" +
            "    \"Uzbek\": \"uz\",\n" +
            "    \"Vietnamese\": \"vi\",\n" +
            "    \"Welsh\": \"cy\",\n" +
            "    \"Xhosa\": \"xh\",\n" +
            "    \"Yiddish\": \"yi\"\n" +
            "}");
    /**
     * Declares JSONException only because the languageJson initializer calls a JSONObject
     * constructor that can throw it, and Java requires every constructor to declare checked
     * exceptions thrown by field initializers.
     */
    public CameraActivity() throws JSONException {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, since Android rejects window feature requests once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_camera_view);

        // spinner start

        languageContainer = findViewById(R.id.language_container);
        langaugeSpinner = findViewById(R.id.langauge_spinner);

        // Makes a tap anywhere on the container open the spinner's dropdown, not only a tap on the
        // spinner itself.
        languageContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                langaugeSpinner.performClick();
            }
        });

        // Collects the keys in whatever order keys() yields; the spinner shows array in that same
        // order, so a spinner position indexes the matching key in array.
        ArrayList<String> keylist = new ArrayList<>();
        Iterator<String> iteratorKey = languageJson.keys();
        while(iteratorKey.hasNext()){
            String key = iteratorKey.next();
            keylist.add(key);
        }

        final String[] array = keylist.toArray(new String[keylist.size()]);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_custom_textview, array);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        langaugeSpinner.setAdapter(adapter);

        langaugeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                try {
                    // Looks up the code for the key shown at this position. A failed lookup is
                    // swallowed and leaves the previous langCode in place.
                    langCode = languageJson.getString(array[position]);
                }catch (Exception e){

                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        //spinner end

        setCameraRect(findViewById(R.id.camera_rect));

        final ImageButton if_btn_camera_capture = findViewById(R.id.capture_button);
        if_btn_camera_capture.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        try{
                            // mCamera stays null until onResume opens a camera. If it is null or
                            // takePicture fails, a toast says so. PhotoHandler receives the JPEG
                            // bytes.
                            mCamera.takePicture(null, null, new PhotoHandler(CameraActivity.this));
                        }catch (Exception e){
                            Toast.makeText(CameraActivity.this, "Picture could not be taken.", Toast.LENGTH_LONG).show();
                        }

                    }
                }
        );

        final ImageButton if_btn_translator = findViewById(R.id.translator_button);
        if_btn_translator.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // WebViewActivity receives the page address under the extra key "url".
                    Intent intent= new Intent(CameraActivity.this, WebViewActivity.class);
                    intent.putExtra("url", "https://translate.yandex.com");
                    CameraActivity.this.startActivity(intent);
                }
            }
        );

        ImageButton if_btn_gallery = findViewById(R.id.gallery_button);
        if_btn_gallery.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The document picker opens only once storage read access is granted.
                    imagePickerPermission();
                }
            }
        );

        // onGranted is empty, so granting does not open the camera here; opening is left to
        // onResume, where Camera.open fails and is logged while access is still missing.
        cameraPermission();
        initAdds();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // The no-argument open returns the first back-facing camera, or null if there is none.
            // A camera in use or a missing permission throws instead, which is logged and leaves
            // mCamera null, so no preview is added.
            mCamera = Camera.open();//you can use open(int) to use different cameras
        } catch (Exception e) {
            Log.d("ERROR", "Failed to get camera: " + e.getMessage());
        }

        if (mCamera != null) {
            // The view from the previous resume was removed in onPause, so the frame holds one
            // preview at a time.
            mCameraView = new CameraView(this, mCamera);//create a SurfaceView to show camera data
            camera_view = findViewById(R.id.camera_view);
            camera_view.addView(mCameraView);//add the SurfaceView to the layout

        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mCamera != null) {
            // The preview goes first, as its surfaceDestroyed stops the preview on the open camera.
            camera_view.removeView(mCameraView);
            // Released so the camera is free while this screen is away. Nulling it marks it
            // closed, so the capture button shows its toast and the next onPause skips this block.
            mCamera.release();
            mCamera = null;
        }
    }

    /**
     * Common end point for both image sources: PhotoHandler calls it after saving a capture, and
     * onActivityResult after a pick. langCode is read now, so the language chosen last before the
     * image arrives is the one sent.
     */
    public void loadPath(String imgPath){
        Intent i = new Intent(CameraActivity.this, MainActivity.class);
        i.putExtra("img_path", imgPath);
        i.putExtra("lang_code", langCode);
        CameraActivity.this.startActivity(i);
    }

    /**
     * Draws the capture frame as a black rounded box with a 4 px white border. An alpha of 140 out
     * of 255 makes it about 55% opaque, so the preview shows through.
     */
    public void setCameraRect(View v){
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(Color.BLACK);
        shape.setCornerRadius(15);
        shape.setStroke(4, Color.WHITE);
        shape.setAlpha(140);

        v.setBackground(shape);
    }

    void imagePickerPermission(){
        Permissions.check(this, Manifest.permission.READ_EXTERNAL_STORAGE, null, new PermissionHandler() {
            @Override
            public void onGranted() {
                // 399 is handed to EasyImage as the type value that comes back in onImagePicked;
                // the callback here does not read it.
                EasyImage.openDocuments(CameraActivity.this, 399);
            }
        });
    }

    void cameraPermission(){
        // Write access is what PhotoHandler needs to save captures into the public pictures
        // folder.
        final String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        String rationale = "Camera and storage permissions are required.";
        // The rationale dialog gets an empty title, so only the rationale text explains the
        // request.
        Permissions.Options options = new Permissions.Options()
                .setSettingsDialogTitle("Access Required").setRationaleDialogTitle("");

        Permissions.check(this, permissions, rationale, options, new PermissionHandler() {
            @Override
            public void onGranted() { }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, final int resultCode, final Intent data) {
        // Results go to EasyImage, which calls onImagePicked when the result carries an image
        // file; that file's absolute path goes to loadPath. Other outcomes fall to
        // DefaultCallback's own handlers, which are not overridden here.
        EasyImage.handleActivityResult(requestCode, resultCode, data, this, new DefaultCallback() {
            @Override
            public void onImagePicked(File imageFile, EasyImage.ImageSource source, int type) {
                loadPath(imageFile.getAbsolutePath());
            }
        });
    }

    /**
     * Inserts the bitmap into the shared image store under the title "Title" and parses the
     * returned location string into a Uri.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    /**
     * Expects the query to return at least one row with a DATA column, and returns that column's
     * value from the first row as a file path.
     */
    public String getRealPathFromURI(Uri uri) {
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        cursor.moveToFirst();
        int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
        String path = cursor.getString(idx);
        cursor.close();
        return path;
    }

    //    Ads
    InterstitialAd mInterstitialAd;
    /**
     * Loads one interstitial when the screen is created. The listener shows it the moment it
     * finishes loading, so the ad appears over the camera without any user action.
     */
    void initAdds(){
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        AdRequest adRequest = new AdRequest.Builder().build();

        mInterstitialAd.loadAd(adRequest);

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                showInterstitial();
            }
        });
    }
    private void showInterstitial() {
        // Checks isLoaded so that show is called only on an ad that is ready.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }
}
