/*
 * Holds a notification flag, a type and a visitor id tied to the welcome activity; the constructor
 * starts them at false, -1 and -1.
 */
package com.elvavia.livechat.activity;

final class WelcomeSessionState {

    WelcomeSessionState(WelcomeActicity activity){
        notification = false;
        type = -1;
        visitorId = -1L;
        this.activity = activity;
    }
       int type;
       long visitorId;
       final WelcomeActicity activity;
       boolean notification;
}
