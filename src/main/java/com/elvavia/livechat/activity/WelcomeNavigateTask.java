/*
 * Starts the next screen from the welcome activity: mode 0 opens the main screen with launch
 * parameters, and any other mode opens the login screen. The welcome activity is not finished
 * here.
 */
package com.elvavia.livechat.activity;

import android.content.Intent;

final class WelcomeNavigateTask implements Runnable {

    public WelcomeNavigateTask(WelcomeActicity activity,int mode){
        this.owner = activity;
        this.mode = mode;
    }
    final WelcomeActicity owner;
    private int mode;//0:MainActivity,1:LoginActivity
    @Override
    public final void run() {
        if(mode == 0){
            Intent intent = new Intent(owner, MainActivity.class);
            // Notification flag, type and visitor id come from the activity's launchParams and
            // travel as "to_main", "type" and "visitorId".
            intent.putExtra("to_main", owner.launchParams.notification);
            intent.putExtra("type", owner.launchParams.type);
            intent.putExtra("visitorId", owner.launchParams.visitorId);
            owner.startActivity(intent);
        }else {
            Intent intent = new Intent(owner, LoginActivity.class);
            owner.startActivity(intent);
        }
    }
}
