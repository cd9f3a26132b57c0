package com.elvavia.livechat.activity;

/**
 * Launch parameters; -1 and false mark values that were never set.
 */
final class WelcomeSessionState {

    WelcomeSessionState(WelcomeActicity acticity){
        pending = false;
        index = -1;
        timestamp = -1L;
        activity = acticity;
    }
       int index;
       long timestamp;
       final WelcomeActicity activity;
       boolean pending;
}
