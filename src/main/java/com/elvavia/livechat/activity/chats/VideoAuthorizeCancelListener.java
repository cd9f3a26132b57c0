package com.elvavia.livechat.activity.chats;

import android.content.DialogInterface;

/**
 * "Cancel" of the overlay dialog: closes it and the call screen stays.
 */
final class VideoAuthorizeCancelListener implements DialogInterface.OnClickListener {
    final ChatVideoActivity activity;

    VideoAuthorizeCancelListener(ChatVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The permission is not requested, so the app still may not draw over other apps.
        dialog.dismiss();
    }
}
