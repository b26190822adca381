/*
 * Background task that takes a text and a language code, sends them as a GET request to a
 * translation service, and returns the first translated string from the reply. The text is cut out
 * of the response body by position rather than parsed as JSON. Callers such as
 * CloudTextGraphic.translate block on get() for the result. onPostExecute does nothing, so the
 * result is reachable only through get() or translatedText.
 */
package com.fendevex.translator;

import android.content.Context;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

public class TranslatorBackgroundTask extends  AsyncTask<String, Void, String> {

    Context ctx;
    /**
     * Set to the result only on success; it stays empty when the request fails.
     */
    public String translatedText = "";
    TranslatorBackgroundTask(Context context){
        ctx = context;
    }

    @Override
    protected String doInBackground(String... params) {
        String text = params[0];
        String lang = params[1];
        try {

            // Only the text is URL-encoded. lang is appended unchanged, so it must already be
            // URL-safe, such as "en".
            // The service's address is the setting "translate_service", so that a run can point
            // it at a stand-in.
            String service = PreferenceManager.getDefaultSharedPreferences(ctx)
                    .getString("translate_service", "https://translate.yandex.net");
            String urlString = service + "/api/v1.5/tr.json/translate?key=YOUR_YANDEX_API_KEY&text="+ URLEncoder.encode(text, "UTF-8") +"&lang=" + lang;
            URL url = new URL(urlString);
            HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
            InputStream inputStream = httpURLConnection.getInputStream();

            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));

            StringBuilder stringBuilder = new StringBuilder();
            String line;

            // readLine drops line endings, so "\n" is appended to each line; the trim below
            // removes the trailing one.
            while ((line = bufferedReader.readLine()) != null){
                stringBuilder.append(line + "\n");
            }
            bufferedReader.close();
            inputStream.close();
            httpURLConnection.disconnect();

            // Extract the first quoted string inside the "text" array of the JSON response
            String result = stringBuilder.toString().trim();
            // Takes the text between the first '[' and the next ']', then the text inside the
            // first pair of quotes. For a body of {"code":200,"lang":"en-de","text":["Hallo"]}
            // this yields "Hallo"] first, then "Hallo", then Hallo. A body with no ']' makes
            // substring throw an exception that neither catch below handles.
            String result2 = result.substring(result.indexOf('[') + 1);
            result2 = result2.substring(0, result2.indexOf("]"));
            result2 = result2.substring(result2.indexOf("\"") + 1);
            result2 = result2.substring(0, result2.indexOf("\""));

            Log.d("Translation Result:", result2);
            translatedText = result2;
            return result2;
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached only after a MalformedURLException or an IOException; CloudTextGraphic.translate
        // turns this null into an empty string.
        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onProgressUpdate(Void... values) {
        super.onProgressUpdate(values);
    }

    @Override
    protected void onPostExecute(String result) {
    }
}
