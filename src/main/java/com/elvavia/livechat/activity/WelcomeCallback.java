/*
 * Chooses where the welcome screen goes after its session login. A message event with any code
 * opens the login screen. A successful event marks the app logged in and opens the main screen.
 * Both are posted as a WelcomeNavigateTask, with mode 1 or 0.
 */
package com.elvavia.livechat.activity;

import com.elvavia.livechat.data.ChatListenerAdapter;
import com.elvavia.livechat.model.ChatState;
import com.elvavia.livechat.model.LoginResult;

final class WelcomeCallback extends ChatListenerAdapter {
    @Override
    public void onMessageEvent(int resultCode, String message, LoginResult result) {
        owner.handler.post(new WelcomeNavigateTask(owner, 1));

    }
    @Override
    public void onEventWithOptions(LoginResult result, ChatState session) {
        owner.app.loggedIn = true;
        owner.handler.post(new WelcomeNavigateTask(owner, 0));
    }
    @Override
    public void onTyping(int type, String message) {
        // A failed 167 has already come through onMessageEvent, which opens login.
    }
    WelcomeCallback(WelcomeActicity activity){
        owner = activity;
    }
    final WelcomeActicity owner;
}
