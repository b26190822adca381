// Stand-in for the permissions library's PermissionHandler (not served by any registry here):
// a small working replacement written from this app's calls.
package com.nabinbhandari.android.permissions;

/**
 * Told when every permission asked for is granted.
 */
public abstract class PermissionHandler {
    public abstract void onGranted();
}
