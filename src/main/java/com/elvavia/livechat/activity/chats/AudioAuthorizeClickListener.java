package com.elvavia.livechat.activity.chats;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * "Authorize" of the overlay dialog: opens the system page where the app may be allowed to draw
 * over other apps.
 */
final class AudioAuthorizeClickListener implements DialogInterface.OnClickListener {
    final ChatAudioActivity activity;

    AudioAuthorizeClickListener(ChatAudioActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The "package:" uri opens the overlay setting for this app alone rather than the list of
        // all apps. The dialog is not dismissed here.
        activity.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + activity.getPackageName())));
    }
}
