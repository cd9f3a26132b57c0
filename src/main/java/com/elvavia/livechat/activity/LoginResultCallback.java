/*
 * Routes login replies for the login screen to tasks on its handler. onMessageEvent stores the
 * message and result on the activity, then picks a task by result code. onEventWithOptions records
 * success, the result and the session, then posts the task that leaves for the main screen. Each
 * posted task reads its data back from the activity, so these fields must be set before posting.
 */
package com.elvavia.livechat.activity;

import com.elvavia.livechat.data.ChatListenerAdapter;
import com.elvavia.livechat.model.ChatState;
import com.elvavia.livechat.model.LoginResult;
import com.elvavia.livechat.util.ToastTask;

final class LoginResultCallback extends ChatListenerAdapter {

    LoginResultCallback(LoginActivity activity){
        owner = activity;
    }

    final LoginActivity owner;
    @Override
    public final void onMessageEvent(int resultCode, String message, LoginResult result) {
        // Set before the switch because every branch's task reads them from the activity.
        owner.pendingMessage = message;
        owner.loginResult = result;
        switch(resultCode){
            default:
                // Other codes show the message as a toast and re-enable the login button.
                owner.loadingDialog.dismiss();
                owner.handler.post(new ToastTask(owner, message));
                owner.handler.post(new EnableSiteListRunnable(this));
                break;

            case 1035:
                owner.handler.post(new ProbationExpiredRunnable(this));
                break;

            case 1007:
                owner.handler.post(new LoginPasswordDialogTask(this));
                break;

            case 1031:
                owner.handler.post(new LoginErrorMessageTask(this));
                break;
            case 3124:
                owner.handler.post(new LoginAfterDismissRunnable(this));
                break;
        }
    }

    @Override
    public final void onEventWithOptions(LoginResult result, ChatState session) {
        // loggedIn is set at once, before the posted success task runs.
        owner.app.loggedIn = true;
        owner.loginResult = result;
        owner.session = session;
        owner.handler.post(new LoginSuccessTask(this));
    }
}
