/*
 * Drives the SSO web view of the second login step. http and https pages load normally; any other
 * URL is intercepted and its query parameters are read. A logoutUrl, or one specific login error,
 * puts the activity into logout mode, stores the error text and loads that logout page. When the
 * page finishes, onPageFinished leaves for the login screen or the first step. Without a logout
 * URL, a non-blank uuid is saved as the session token and the URL is passed on as a VIEW intent.
 */
package com.elvavia.livechat.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elvavia.livechat.R;

class SamlWebViewClient extends WebViewClient {
    final SSOLoginSecondStepActivity activity;

    SamlWebViewClient(SSOLoginSecondStepActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Runs on every finished page, so whatever loading dialog is up is closed even outside
        // logout.
        this.activity.loadingDialog.dismiss();
        // actionType is set to "logout" in shouldOverrideUrlLoading before the logout page loads.
        // The next finished page then triggers this exit.
        if (this.activity.actionType != null && this.activity.actionType.equals("logout")) {
            Intent intent;
            // A null or empty errorText goes to LoginActivity with the clear-top flag. Any other
            // text goes to the first step with "loginError" and the message.
            if (this.activity.errorText == null || this.activity.errorText.equals("")) {
                intent = new Intent(this.activity, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                this.activity.startActivity(intent);
            } else {
                intent = new Intent(this.activity, SSOLoginFirstStepActivity.class);
                intent.putExtra("actionType", "loginError");
                intent.putExtra("errorStr", this.activity.errorText);
                this.activity.startActivity(intent);
            }
            this.activity.finish();
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning false lets the web view load ordinary web pages itself.
        if (url.startsWith("http:") || url.startsWith("https:")) {
            return false;
        }
        // Non-http URLs carry the SSO result as query parameters
        String uuid;
        Uri uri = Uri.parse(url);
        String logoutUrl = uri.getQueryParameter("logoutUrl");
        // This one error forces a logout URL, so it takes the logout branch even when the query
        // has no logoutUrl.
        if (uri.getQueryParameter("loginErrorStr") != null && uri.getQueryParameter("loginErrorStr").equals("Email or password is wrong.")) {
            logoutUrl = "https://login.microsoftonline.com/common/wsfederation?wa=wsignout1.0";
        }
        if (logoutUrl != null && !logoutUrl.equals("") && logoutUrl.length() > 0) {
            this.activity.actionType = "logout";
            this.activity.errorText = uri.getQueryParameter("loginErrorStr");
            // Only the question sentence is removed; the rest of the error text is kept.
            if (this.activity.errorText != null && this.activity.errorText.contains("Do you want to authorize your current IP?")) {
                this.activity.errorText = this.activity.errorText.replace("Do you want to authorize your current IP?", "");
            }
            // Compares the raw query value, so this override applies even after the replace above.
            if ("Email or password is wrong.".equals(uri.getQueryParameter("loginErrorStr"))) {
                this.activity.errorText = "This User does not exist in a Brightdesk account.";
            }
            this.activity.showLoading(this.activity.getString(R.string.loading));
            // Loading the logout page in the same view ends in onPageFinished, which now sees
            // actionType "logout".
            this.activity.webView.loadUrl(logoutUrl, null);
        } else {
            uuid = uri.getQueryParameter("uuid");
            // Blank or missing uuid values are not stored, but the VIEW intent below still fires.
            if (uuid != null && !uuid.trim().isEmpty()) {
                SharedPreferences spf = this.activity.getSharedPreferences("live_chat_share", Context.MODE_PRIVATE);
                // The token is set in memory and also saved to the "live_chat_share" preferences.
                // The boolean flags are saved as strings, such as "true".
                GlobalBean.getInstance().setToken(uuid);
                // the other version's splash resumes a session only when isXVersion and isX2 are stored too
                spf.edit().putString("token", uuid).putInt("siteId", GlobalBean.getInstance().siteId)
                        .putString("isXVersion", String.valueOf(GlobalBean.getInstance().isXVersion))
                        .putString("isX2", String.valueOf(GlobalBean.getInstance().isX2)).apply();
            }
            this.activity.startActivity(new Intent("android.intent.action.VIEW", uri));
        }
        // Returning true stops the web view from loading the non-http URL itself.
        return true;
    }
}
