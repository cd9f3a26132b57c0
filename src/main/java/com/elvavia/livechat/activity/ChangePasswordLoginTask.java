/*
 * Opens the login screen after result 1031 and queues a toast of the stored message. The toast is
 * posted rather than shown, so it appears after this task returns.
 */
package com.elvavia.livechat.activity;

import android.content.Intent;

import com.elvavia.livechat.util.ToastTask;

final class ChangePasswordLoginTask
  implements Runnable {

    ChangePasswordLoginTask(ChangePasswordCallback callback){

        owner = callback;
    }

    final ChangePasswordCallback owner;

    @Override
    public final void run() {
        Intent intent = new Intent(owner.owner, LoginActivity.class);
        owner.owner.startActivity(intent);
        owner.owner.handler.post(new ToastTask(owner.owner, owner.owner.pendingMessage));
    }
}
