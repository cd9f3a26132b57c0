package com.elvavia.livechat.activity;

import android.content.Intent;
import android.view.View;

import com.elvavia.livechat.net2.ValueHolder;

/**
 * Submits after a password change, either logging in again or going straight to the main screen.
 */
final class ChangePasswordSubmitListener
  implements View.OnClickListener {
    ChangePasswordSubmitListener(ChangePasswordActivity that) {
        owner = that;
    }


    final ChangePasswordActivity owner;

    @Override
    public final void onClick(View v) {
        // if the password has expired, log in again
        // otherwise start the MainActivity to enter the Main page
        if(owner.hasExpired){
            // Empty strings fill the two unused login arguments.
            owner.serviceManager.sendInvitation(owner.siteId, owner.email, owner.password, "", "", owner.globalBean.status, owner.globalBean.version, new ValueHolder());
        }else{
            Intent intent = new Intent(owner, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            owner.startActivity(intent);
        }
    }
}
