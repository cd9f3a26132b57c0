/*
 * Handles the result of a permission request made for an incoming chat event whose extra holds a
 * Chat, and ignores results with any other request code. On success, when the X version is active
 * and the logged-in user has video enabled, a ChatVideoActivity is opened unless the float window,
 * an audio chat activity or a video chat activity is already showing. In those cases, and on every
 * other success path, respondToChat is called with an empty third argument. On failure a toast and
 * the permission dialog are shown, and respondToChat is still called.
 */
package com.elvavia.livechat.activity;

import android.widget.Toast;

import com.elvavia.livechat.activity.chats.ChatVideoActivity;
import com.elvavia.livechat.api.ApiService;
import com.elvavia.livechat.entity.Chat;
import com.elvavia.livechat.entity.EventMessage;
import com.elvavia.livechat.net2.ValueHolder;
import com.elvavia.livechat.utils.UserPermission.UserPermissionHelper;
import com.elvavia.livechat.widgets.floatwindow.FloatWindowManager;
import com.yanzhenjie.permission.PermissionListener;

import java.util.List;

class RespondChatPermissionListener implements PermissionListener {
    final BaseActivity activity;
    final EventMessage message;

    RespondChatPermissionListener(BaseActivity activity, EventMessage message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void onSucceed(int requestCode, List<String> grantPermissions) {
        if (requestCode == BaseActivity.REQUEST_PERMISSION_CODE) {
            //权限授予成功，启动
            Chat chat = (Chat) this.message.getExtra();
            // A null login info fails this test, so the else branch runs without a null
            // dereference.
            if (activity.globalBean.isXVersion && ApiService.getInstance().getLoginInfo() != null && ApiService.getInstance().getLoginInfo().videoEnabled) {
                if (FloatWindowManager.isShowing) {
                    ApiService.getInstance().respondToChat(chat.getChatId(), chat.getChatGuid(), "", new ValueHolder());
                } else if (BaseActivity.isActivityRunning(this.activity, "com.elvavia.livechat.activity.chats.ChatAudioActivity")) {
                    ApiService.getInstance().respondToChat(chat.getChatId(), chat.getChatGuid(), "", new ValueHolder());
                } else if (BaseActivity.isActivityRunning(this.activity, "com.elvavia.livechat.activity.chats.ChatVideoActivity")) {
                    ApiService.getInstance().respondToChat(chat.getChatId(), chat.getChatGuid(), "", new ValueHolder());
                } else {
                    ChatVideoActivity.newInstance(this.activity, chat, 1);
                }
            } else {
                ApiService.getInstance().respondToChat(chat.getChatId(), chat.getChatGuid(), "", new ValueHolder());
            }
        }
    }

    @Override
    public void onFailed(int requestCode, List<String> deniedPermissions) {
        if (requestCode == BaseActivity.REQUEST_PERMISSION_CODE) {
            //权限授予失败
            Chat chat = (Chat) this.message.getExtra();
            Toast.makeText(this.activity, "\u6388\u6743\u5931\u8d25", Toast.LENGTH_SHORT).show();

            UserPermissionHelper.showPermissionDialog(activity);
            ApiService.getInstance().respondToChat(chat.getChatId(), chat.getChatGuid(), "", new ValueHolder());

        }
    }
}
