/*
 * Tests the SSO screens and a second splash, starting each one by an explicit intent through the
 * inherited runner against the stub server. openStepOne, submitSite and signInOnPage chain step
 * one, step two and the call-back screen. The tests check the app's GlobalBean fields, its
 * "live_chat_share" preferences and the commands the stub server recorded. One test relaunches
 * into a second runner, again, which is closed after each test.
 */
package com.elvavia.livechat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.EditText;

import com.elvavia.livechat.AppRunner;
import com.elvavia.livechat.R;
import com.elvavia.livechat.ServerTest;

import org.junit.After;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

/** The other version's sign-in screens (second splash, SSO steps 1 and 2, SSO call-back), started by their intents. */
public class OtherSignInScreensTest extends ServerTest {

    /**
     * Step one is opened directly, with no splash or login before it.
     */
    private SSOLoginFirstStepActivity openStepOne() {
        return (SSOLoginFirstStepActivity) runner.start(new Intent(AppRunner.app(), SSOLoginFirstStepActivity.class));
    }

    /**
     * Waits up to eight seconds for step two to open; callers assert that the result is not null.
     */
    private SSOLoginSecondStepActivity submitSite(SSOLoginFirstStepActivity step1, String siteId) {
        ((EditText) step1.findViewById(R.id.sso_site_id_input)).setText(siteId);
        step1.findViewById(R.id.submit_site_id_button).performClick();
        return runner.runUntilScreen(SSOLoginSecondStepActivity.class, 8000);
    }

    /**
     * Started directly, the splash has registered the app's notification channels by the time
     * runner.start returns.
     */
    @Test
    public void welcomeWithNoSessionGoesToLoginOnceItIsInFront() {
        runner.start(new Intent(AppRunner.app(), WelcomeActivity.class));
        // each notification channel sounds one of the app's raw sounds, an incoming chat the waiting one
        NotificationManager notifications = AppRunner.app().getSystemService(NotificationManager.class);
        // Nine channels are expected in all.
        assertEquals(9, notifications.getNotificationChannels().size());
        for (NotificationChannel channel : notifications.getNotificationChannels()) {
            // The channel's sound URI ends in a resource id number; parsing it back and asking for
            // its type checks that it names a raw resource.
            int sound = Integer.parseInt(channel.getSound().getLastPathSegment());
            assertEquals(channel.getId(), "raw", AppRunner.app().getResources().getResourceTypeName(sound));
        }
        assertEquals(String.valueOf(R.raw.waiting_for_chat),
                notifications.getNotificationChannel("incoming_chat").getSound().getLastPathSegment());

        // left during the splash delay, it waits until it is in front again
        runner.home();
        // Two seconds in the background pass without leaving the splash.
        runner.run(2000);
        assertTrue(runner.current() instanceof WelcomeActivity);
        runner.front();
        assertNotNull(runner.runUntilScreen(LoginActivity.class, 5000));
        // The extra 1.5 seconds give any delayed second login screen time to open, which the count
        // below would catch.
        runner.run(1500);
        assertEquals(1, runner.screens.stream().filter(c -> c.get() instanceof LoginActivity).count());
    }

    /**
     * Site 1001 is looked up, and step two loads its sign-in page. A logout link on that page then
     * signs out and returns to login.
     */
    @Test
    public void stepOneLooksTheSiteUpAndStepTwoLoadsItsSignInPage() {
        SSOLoginFirstStepActivity step1 = openStepOne();
        SSOLoginSecondStepActivity step2 = submitSite(step1, "1001");
        assertNotNull(step2);
        // the screen is up while it waits for the sign-in request, which loads the page later
        WebView web = step2.findViewById(R.id.WebView);
        // Right after step two opens, nothing has been loaded yet.
        assertEquals(null, shadowOf(web).getLastLoadedUrl());
        assertTrue(runner.runUntil(() -> shadowOf(web).getLastLoadedUrl() != null, 5000));
        // Step one finishes once step two is up.
        assertTrue(step1.isFinishing());
        // The lookup stores the site id, server URL and isX2 flag on the application object.
        GlobalBean app = (GlobalBean) AppRunner.app();
        assertEquals(1001, app.siteId);
        assertEquals("https://chat.example", app.mainServerUrl);
        assertTrue(app.isX2);
        assertEquals("https://chat.example/sso/signin.aspx?siteId=1001", shadowOf(web).getLastLoadedUrl());

        // a logout link with no error text signs out, then opens the login screen
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "elvaviachat://sso?logoutUrl=https://chat.example/sso/signout.aspx"));
        // The client returns true and loads the address taken from the link's logoutUrl parameter
        // in its place.
        assertEquals("https://chat.example/sso/signout.aspx", shadowOf(web).getLastLoadedUrl());
        // The login screen only opens once the sign-out page reports it has finished.
        shadowOf(web).getWebViewClient().onPageFinished(web, "https://chat.example/sso/signout.aspx");
        assertNotNull(runner.runUntilScreen(LoginActivity.class, 3000));
    }

    /**
     * When the intent carries a control panel URL, step two builds the page from it. The http
     * address given comes out as https, with a fixed path, platform=mobile and the site id.
     */
    @Test
    public void stepTwoOfAnOlderServerLoadsTheControlPanelSignIn() {
        Intent intent = new Intent(AppRunner.app(), SSOLoginSecondStepActivity.class)
                .putExtra("siteId", 1001).putExtra("actionType", "login").putExtra("controlPanelUrl", "http://chat.example");
        SSOLoginSecondStepActivity step2 = (SSOLoginSecondStepActivity) runner.start(intent);
        WebView web = step2.findViewById(R.id.WebView);
        assertEquals("https://chat.example/adminwebservice/SSO/GotoSSOLogin.aspx?platform=mobile&siteId=1001",
                shadowOf(web).getLastLoadedUrl());
    }

    /** The sign-in page sends the browser to the app's deep link; the app resolves it to the call-back screen. */
    private SSOCallBackActivity signInOnPage(SSOLoginSecondStepActivity step2, String link) {
        // The WebView client turns the deep link into a started intent, which Robolectric records
        // rather than opening.
        WebView web = step2.findViewById(R.id.WebView);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
        Intent view = shadowOf(AppRunner.app()).getNextStartedActivity();
        // The package manager resolves the link through the manifest's intent filters, and the
        // screen it picks must be the call-back.
        ResolveInfo target = AppRunner.app().getPackageManager().resolveActivity(view, 0);
        assertEquals(SSOCallBackActivity.class.getName(), target.activityInfo.name);
        // Made explicit with the resolved component before it is started through the runner.
        view.setComponent(new ComponentName(target.activityInfo.packageName, target.activityInfo.name));
        return (SSOCallBackActivity) runner.start(view);
    }

    /**
     * A deep link built by the stub server for an existing user on site 1001 ends on the main
     * screen after exactly one recorded login command.
     */
    @Test
    public void callBackLogsInWithTheTokenAndOpensTheMainScreen() {
        SSOLoginSecondStepActivity step2 = submitSite(openStepOne(), "1001");
        SSOCallBackActivity callBack = signInOnPage(step2, StubServer.ssoSignIn("anna@shop.example", 1001));
        // paused and resumed during the sign-in, it logs in once
        for (ActivityController<? extends android.app.Activity> c : runner.screens) {
            // Only the call-back screen's controller is paused and resumed.
            if (c.get() == callBack) {
                c.pause().resume();
            }
        }
        assertNotNull(runner.runUntilScreen(MainActivity.class, 10000));
        runner.run(1000);
        // Exactly one command with this prefix, despite the pause and resume above.
        assertEquals(1, StubServer.commands().stream().filter(c -> c.startsWith("100 ")).count());
        assertTrue(StubServer.isLoggedIn(1));
        // The site id is kept in the shared preferences, for the next start.
        assertEquals(Integer.valueOf(1001), Integer.valueOf(AppRunner.app()
                .getSharedPreferences("live_chat_share", 0).getInt("siteId", 0)));
    }

    /**
     * Walks a whole round trip. Step two, paused and resumed, asks for its page again; after
     * sign-in the app is relaunched at the splash and resumes the saved session. A logout deep
     * link then opens step one, for the same site, only once.
     */
    @Test
    public void stepTwoResumesAgainTheSplashResumesTheSignInAndALogoutLinkOpensStepOneOnce() throws Exception {
        SSOLoginSecondStepActivity step2 = submitSite(openStepOne(), "1001");
        // left and resumed, step two asks for its sign-in page again instead of waiting for ever
        for (ActivityController<? extends android.app.Activity> c : runner.screens) {
            if (c.get() == step2) {
                c.pause().resume();
            }
        }
        // Waits until step two has loaded its sign-in page again after the resume.
        assertTrue(runner.runUntil(() -> "https://chat.example/sso/signin.aspx?siteId=1001".equals(
                shadowOf((WebView) step2.findViewById(R.id.WebView)).getLastLoadedUrl()), 5000));
        signInOnPage(step2, StubServer.ssoSignIn("anna@shop.example", 1001));
        assertNotNull(runner.runUntilScreen(MainActivity.class, 10000));
        // The relaunch waits until a session time has been stored, so there is a saved session to
        // resume.
        assertTrue(runner.runUntil(() -> AppRunner.app().getSharedPreferences("live_chat_share", 0)
                .getLong("sessionTicks", 0) > 0, 8000));

        // started anew at the other version's splash: the saved session is resumed (167)
        runner.close();
        ((GlobalBean) AppRunner.app()).loggedIn = false;
        // Kept in a field so that closeRelaunched closes it even if an assertion below fails.
        again = new AppRunner();
        again.start(new Intent(AppRunner.app(), WelcomeActivity.class));
        assertNotNull(again.runUntilScreen(MainActivity.class, 15000));
        assertTrue(StubServer.commands().stream().anyMatch(c -> c.startsWith("167 ")));

        // the sign-in page's logout link: step one, once, for the site
        again.start(new Intent(Intent.ACTION_VIEW, Uri.parse("elvaviachat://sso?actionType=logout"))
                .setClass(AppRunner.app(), SSOCallBackActivity.class));
        SSOLoginFirstStepActivity step1 = again.runUntilScreen(SSOLoginFirstStepActivity.class, 5000);
        // A single step-one screen, even though the logout passes through the call-back screen.
        assertEquals(1, again.screens.stream().filter(c -> c.get() instanceof SSOLoginFirstStepActivity).count());
        // Step one receives the signed-out site's id as an extra.
        assertEquals(1001, step1.getIntent().getIntExtra("siteId", 0));
    }

    /**
     * Null unless the relaunch test sets it.
     */
    private AppRunner again;

    @After
    public void closeRelaunched() throws Exception {
        if (again != null) {
            again.close();
        }
    }

    /**
     * An empty site id is refused at once with a toast. An unknown site id keeps step one on
     * screen with the server's message. An unknown user on the sign-in page goes back to step one
     * with a toast.
     */
    @Test
    public void failedLookupsAndSignInsStayOnOrReturnToStepOne() {
        SSOLoginFirstStepActivity step1 = openStepOne();
        // Clicked with the field still empty; the toast is checked right away, with no waiting.
        step1.findViewById(R.id.submit_site_id_button).performClick();
        assertEquals(step1.getString(R.string.id_site_id_invalid), ShadowToast.getTextOfLatestToast());

        ((EditText) step1.findViewById(R.id.sso_site_id_input)).setText("9999");
        step1.findViewById(R.id.submit_site_id_button).performClick();
        assertTrue(runner.runUntil(() -> "The site does not exist.".equals(ShadowToast.getTextOfLatestToast()), 8000));
        // The failed lookup leaves this same step-one instance in front.
        assertTrue(runner.current() == step1);

        SSOLoginSecondStepActivity step2 = submitSite(step1, "1001");
        signInOnPage(step2, StubServer.ssoSignIn("nobody@shop.example", 1001));
        assertNotNull(runner.runUntilScreen(SSOLoginFirstStepActivity.class, 5000));
        assertEquals("This user does not exist.", ShadowToast.getTextOfLatestToast());
    }
}
