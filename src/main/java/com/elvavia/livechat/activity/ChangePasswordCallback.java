/*
 * Receives chat-service results for the password-change screen and turns each into work on that
 * screen's handler, or starts the main screen. onMessage parks the code and text on the activity
 * and posts a task that reads them back. onMessageEvent picks by result code: a retry dialog, a
 * return to login, or a toast. onEventWithOptions marks the shared bean logged in and starts the
 * main screen.
 */
package com.elvavia.livechat.activity;

import android.content.Intent;

import com.elvavia.livechat.data.ChatListenerAdapter;
import com.elvavia.livechat.model.ChatState;
import com.elvavia.livechat.model.LoginResult;
import com.elvavia.livechat.util.ToastTask;

final class ChangePasswordCallback
  extends ChatListenerAdapter {
    ChangePasswordCallback(ChangePasswordActivity activity){
        owner = activity;
    }

    final ChangePasswordActivity owner;

    @Override
    public final void onMessage(int resultCode, String message) {
        // Stored on the activity because the posted task reads them later; a second call before it
        // runs overwrites both.
        owner.resultCode = resultCode;
        owner.pendingMessage = message;
        owner.handler.post(new ChangePasswordDismissTask(this));
    }

    @Override
    public final void onEventWithOptions(LoginResult result, ChatState session) {
        owner.progressDialog.dismiss();
        owner.globalBean.loggedIn = true;
        Intent intent = new Intent(owner, MainActivity.class);
        owner.startActivity(intent);
        owner.finish();
    }

    @Override
    public final void onMessageEvent(int resultCode, String message, LoginResult result) {
        owner.progressDialog.dismiss();
        owner.pendingMessage = message;
        switch (resultCode) {
            // 1007 opens the dialog whose confirm button resends the login.
            case 1007:
                owner.handler.post(new ChangePasswordDialogTask(this));
                break;

            // 1031 returns to the login screen and toasts the message.
            case 1031:
                owner.handler.post(new ChangePasswordLoginTask(this));
                break;

            default:
                owner.handler.post(new ToastTask(owner, owner.pendingMessage));
                break;
        }
    }
}
