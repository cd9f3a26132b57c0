/*
 * Takes site-lookup results for the login screen and starts the next login step. A single site
 * stores its id and URL, connects to its chat handler and sends the login. A list of sites hands
 * off to site selection with the email and password. Errors dismiss the loading dialog, then
 * either toast the message or, when a login result came back, pass it on.
 */
package com.elvavia.livechat.activity;

import android.content.Intent;

import com.elvavia.livechat.data.DataListener;
import com.elvavia.livechat.model.LoginResult;
import com.elvavia.livechat.model.Site;
import com.elvavia.livechat.net2.ValueHolder;
import com.elvavia.livechat.util.ToastTask;

import java.util.Vector;

final class LoginSessionCallback extends DataListener {
    LoginSessionCallback(LoginActivity activity) {
        owner = activity;
    }

    final LoginActivity owner;


    @Override
    public final void onDataLoaded(Site site) {
        owner.siteId = site.siteId;
        owner.siteUrl = site.url;
        owner.app.setBaseUrl(site.bannerUrl);

        // The address is the site URL, then "/livechathandler3.ashx?siteId=", then the id; for URL
        // U and id 12 it is U/livechathandler3.ashx?siteId=12. A null URL becomes the text "null"
        // through String.valueOf.
        owner.appManager.connect((new StringBuilder(String.valueOf(owner.siteUrl))).append("/livechathandler3.ashx?siteId").append("=").append(owner.siteId).toString());
        owner.appManager.sendInvitation(owner.siteId, owner.email, owner.password, "", "", owner.app.status, owner.app.version, new ValueHolder());
    }

    @Override
    public final void onDataError(String reason) {

        owner.handler.post(new LoginDismissTask(this));
        owner.handler.post(new ToastTask(owner, reason));
    }

    @Override
    public final void onDataErrorWithEvent(String message, LoginResult result) {
        // A null result means a plain failure; otherwise the result is kept for
        // LoginVerifyCodeTask.
        if (result == null) {

            owner.handler.post(new LoginErrorDismissTask(this));
            owner.handler.post(new ToastTask(owner, message));
        } else {
            owner.loginResult = result;
            owner.handler.post(new LoginVerifyCodeTask(this));
        }
    }

    @Override
    public final void onListLoaded(Vector vector) {
        // The dismiss task is posted first; the list is stored before the next screen starts, and
        // the login activity is not finished.
        owner.handler.post(new LoginSiteListTask(this));
        owner.app.siteList = vector;
        Intent intent = new Intent(owner, SelectSiteActivity.class);
        // SelectSiteActivity receives the credentials under the keys "email" and "pswd".
        intent.putExtra("email", owner.email);
        intent.putExtra("pswd", owner.password);
        owner.startActivity(intent);
    }
}
