/*
 * Shows a two-button dialog over the given screen: Settings opens the system details page for this
 * app, reached through a package: URI, and Cancel only closes the dialog.
 */
package com.elvavia.livechat.utils.UserPermission;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.elvavia.livechat.activity.BaseActivity;

/**
 * After a refused permission: a dialog that leads the user to the app's settings page.
 */
public class UserPermissionHelper {

    public static void showPermissionDialog(final BaseActivity activity) {
        // The dialog does not ask for the permission again; the user grants camera and microphone
        // on the settings page and then comes back.
        new AlertDialog.Builder(activity)
                .setTitle("Permission required")
                .setMessage("Please allow the camera and microphone in the app settings.")
                .setPositiveButton("Settings", (dialog, which) -> activity.startActivity(
                        new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.parse("package:" + activity.getPackageName()))))
                .setNegativeButton("Cancel", null)
                .show();
    }
}
