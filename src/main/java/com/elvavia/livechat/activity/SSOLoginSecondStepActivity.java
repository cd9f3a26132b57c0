/*
 * Runs the second step of single sign-on in a WebView, or a logout. On each resume it registers
 * SamlCallback with the SSO client and reads the intent extras. For a "login" in X2 mode it asks
 * the SSO client for a SAML request. A background thread then polls until the callback has filled
 * ssoUrl, postData and loadedUrl or has set failString, and on the UI thread it loads the redirect
 * URL or POSTs the SAML form. Otherwise it loads a login page built from the control panel URL, or
 * the logout URL from the saved login info.
 */
package com.elvavia.livechat.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

import com.elvavia.livechat.R;
import com.elvavia.livechat.api.ApiCallback;
import com.elvavia.livechat.api.ApiService;
import com.elvavia.livechat.api.SsoApi;
import com.elvavia.livechat.entity.SamlResponse;
import com.elvavia.livechat.widgets.LoginDialog;
import com.elvavia.livechat.widgets.LoginDialogBuilder;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class SSOLoginSecondStepActivity extends Activity
{
    WebView webView;
    private String loginUrl = "";
    String actionType;
    private String ssoUrl;
    private String postData;
    private String loadedUrl;
    LoginDialog loadingDialog;
    /**
     * Set in onCreate, so it refers to the most recently created screen of this type.
     */
    public static SSOLoginSecondStepActivity instance;
    String errorText="";
    private ApiService sessionApi;
    SamlCallback samlCallback =new SamlCallback();
    private SsoApi samlClient;
    /**
     * Volatile so the polling thread sees the flag and failString as soon as the callback writes
     * them on another thread.
     */
    private volatile boolean samlReceived = false;
    public volatile String failString;

    /**
     * Reads the part after the last '?' (already lowercased by extractQuery), splits it on '&' and
     * then '=', and keeps only the text between the first and second '='. For example,
     * "x?A=1&b&c=2=3" gives {a=1, b="", c=2}. A repeated key keeps its last value, and a URL with
     * no query gives an empty map.
     */
    public Map<String, String> getParamsFromURL(String url)
    {
        Map<String, String> map = new HashMap<String, String>();
        String query = extractQuery(url);
        if (query == null)
        {
            return map;
        }
        String[] params = query.split("[&]");

        for (String param : params)
        {
            String[] keyValue = param.split("[=]");
            if (keyValue.length > 1)
            {
                map.put(keyValue[0], keyValue[1]);
            }
            else if (!keyValue[0].isEmpty())
            {
                map.put(keyValue[0], "");
            }
        }
        return map;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_sso_login);

        initWebView();

    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // The listener is removed here and added back in onResume.
        samlClient.removeListener(samlCallback);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        samlClient.addListener(samlCallback);
        // Runs on every resume, so returning to this screen starts the login or logout again.
        startSsoLogin();
    }

    /**
     * Builds the dialog but does not show it; only the non-X2 login branch and the logout branch
     * call show().
     */
    void showLoading(String text)
    {
        LoginDialogBuilder builder = new LoginDialogBuilder(this);
        builder.setMessage(text);
        loadingDialog = builder.create();
    }

    private void initWebView()
    {
        sessionApi = ApiService.getInstance();
        samlClient = SsoApi.getInstance();
        webView = (WebView) findViewById(R.id.WebView);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new SamlWebViewClient(this));
        // The SSO pages are loaded in this WebView, and SamlWebViewClient handles its navigation.
        webView.getSettings().setJavaScriptEnabled(true);
    }

    private void startSsoLogin()
    {
        Intent i = getIntent();
        int siteId = i.getIntExtra("siteId", 0);
        actionType = i.getStringExtra("actionType");
        // Any other action, including a missing extra, takes the logout branch.
        if (actionType != null && actionType.equals("login"))
        {
            showLoading(getString(R.string.ottoman_loading));
            String controlPanelUrl = i.getStringExtra("controlPanelUrl");
            if (GlobalBean.getInstance().isX2)
            {
                // Cleared before the request so that a failure left from an earlier attempt does
                // not end the new wait at once.
                failString = null;
                samlClient.checkSsoLogin(siteId, controlPanelUrl);
                // wait for the SAML request or a failure from the callback, off the main thread
                new Thread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        try
                        {
                            // Polls once a second until the callback sets samlReceived or failString,
                            // or the screen is gone.
                            do
                            {
                                if (samlReceived)
                                {
                                    break;
                                }
                                Thread.sleep(1000);
                            }
                            while (failString == null && !isDestroyed());
                        }
                        catch (Exception e)
                        {
                        }
                        runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                // The loop also ends when the activity is destroyed, so nothing is
                                // shown or loaded in that case.
                                if (isDestroyed())
                                {
                                    return;
                                }
                                if (failString != null)
                                {
                                    Toast.makeText(SSOLoginSecondStepActivity.this, failString, Toast.LENGTH_LONG).show();
                                    startActivity(new Intent(SSOLoginSecondStepActivity.this, LoginActivity.class));
                                    return;
                                }

                                // A non-blank redirect URL takes precedence; otherwise the
                                // URL-encoded SAML form is POSTed to ssoUrl.
                                if (loadedUrl != null && !loadedUrl.trim().equals(""))
                                {
                                    webView.loadUrl(loadedUrl);
                                }
                                else
                                {
                                    webView.postUrl(ssoUrl, postData.getBytes());
                                }
                                // Reset so that the next resume waits for a new response.
                                samlReceived = false;
                            }
                        });
                    }
                }).start();

            }
            else
            {
                if (!controlPanelUrl.contains("https"))
                {
                    loginUrl = controlPanelUrl.replace("http", "https") + "/adminwebservice/SSO/GotoSSOLogin.aspx?platform=mobile&siteId=" + siteId;
                }
                else
                {
                    loginUrl = controlPanelUrl + "/adminwebservice/SSO/GotoSSOLogin.aspx?platform=mobile&siteId=" + siteId;
                }
                loadingDialog.show();

                webView.loadUrl(loginUrl, null);

            }
        }
        else
        {
            showLoading(getString(R.string.ottoman_logouting));
            loginUrl = sessionApi.getLoginInfo().logoutUrl;
            loadingDialog.show();
            webView.loadUrl(loginUrl, null);
        }
    }

    /**
     * Trims and lowercases the whole URL and returns the segment after the last '?' ("a?b?c" gives
     * "c"). It returns null when there is no '?' or nothing follows it.
     */
    private String extractQuery(String query)
    {
        query = query.trim().toLowerCase();
        String str = null;
        String[] list = query.split("[?]");
        if (query.length() > 1 && list.length > 1)
        {
            for (int i = 1; i < list.length; i++)
            {
                str = list[i];
            }
        }
        return str;
    }

    private class SamlCallback extends ApiCallback
    {

        @Override
        public void onSuccess(SamlResponse response) throws UnsupportedEncodingException
        {
            ssoUrl = response.ssoUrl;
            // Both values are URL-encoded as UTF-8 so that they fit the form body sent by postUrl.
            postData = "samlRequest=" + URLEncoder.encode(response.samlRequest, "UTF-8") + "&RelayState=" + URLEncoder.encode(response.relayState, "UTF-8");
            loadedUrl = response.redirectUrl;
            // Written after the other fields. Because this write is volatile, a thread that sees
            // true also sees ssoUrl, postData and loadedUrl.
            samlReceived = true;
        }

        @Override
        public void onFailure(String error)
        {
            // A non-null value ends the polling loop and sends the user back to LoginActivity with
            // this text in a toast.
            failString = error;

        }

    }

}
