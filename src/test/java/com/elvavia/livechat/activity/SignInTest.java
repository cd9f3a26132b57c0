/*
 * Tests the login screen and the screens it leads to, against the stub server. These are the site
 * list, the logged-in-elsewhere confirm dialog, password change, the IP block and trial screens,
 * and resuming a saved session. Evidence comes from the stub's recorded commands and operator
 * state. relaunch stands in for a process restart and keeps the new runner in again, which the
 * @After closes. Small helpers fill the form, pick a status, count screens of a type, count
 * commands by prefix and find the shown dialog.
 */
package com.elvavia.livechat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvavia.livechat.AppRunner;
import com.elvavia.livechat.R;
import com.elvavia.livechat.ServerTest;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

public class SignInTest extends ServerTest {
    /**
     * A stub account whose password, as the tests use it, is secret1.
     */
    private static final String ANNA = "anna@shop.example";
    /**
     * The most recent relaunched runner; relaunch closes it before building the next, so at most
     * one is live.
     */
    private AppRunner again;

    @After
    public void closeRelaunched() throws Exception {
        if (again != null) {
            again.close();
        }
    }

    /**
     * The app started anew as after its process ended: screens and singletons gone, its preferences kept; whileDown
     * runs while the app is not running.
     */
    private AppRunner relaunch(Runnable whileDown) throws Exception {
        (again == null ? runner : again).close();
        // Runs the work the closed screens posted now, so it cannot act inside the next runner.
        shadowOf(Looper.getMainLooper()).idle();
        // Drains every intent the old app started, so no later getNextStartedActivity sees one of
        // them.
        while (shadowOf(AppRunner.app()).getNextStartedActivity() != null) {
            // screens the ended app asked for are not opened
        }
        // Runs between the old app's end and the new launch, to change the stub server or the
        // preferences.
        whileDown.run();
        ((GlobalBean) AppRunner.app()).loggedIn = false;
        // A fresh runner over the same application object, so preferences written before survive.
        again = new AppRunner();
        again.launch();
        return again;
    }

    /**
     * Returns what runUntilScreen finds within five seconds.
     */
    private LoginActivity openLogin(AppRunner r) {
        r.launch();
        return r.runUntilScreen(LoginActivity.class, 5000);
    }

    /**
     * Does not wait: form checks show their toasts at once, but server replies need runUntil.
     */
    private static void send(LoginActivity login, String email, String password) {
        ((EditText) login.findViewById(R.id.login_email_edit)).setText(email);
        ((EditText) login.findViewById(R.id.login_password_edit)).setText(password);
        login.findViewById(R.id.login_button).performClick();
    }

    /**
     * The status comes from the list in the latest dialog, and position doubles as the row id;
     * position 1 gives the away status, as a test below checks.
     */
    private static void chooseStatus(LoginActivity login, int position) {
        login.findViewById(R.id.set_status_btn).performClick();
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.status_list);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Counts the runner's controllers whose activity is of the given type.
     */
    private static int screensOf(AppRunner r, Class<?> type) {
        int n = 0;
        for (int i = 0; i < r.screens.size(); i++) {
            n += type.isInstance(r.screens.get(i).get()) ? 1 : 0;
        }
        return n;
    }

    /**
     * Prefixes carry the site id, so "100 1001 :4:" counts a narrower subset of "100 1001".
     */
    private static long sent(String prefix) {
        return StubServer.commands().stream().filter(c -> c.startsWith(prefix)).count();
    }

    /**
     * Null if no dialog exists or the latest one has been dismissed.
     */
    private static Dialog shownDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /** The shown "already logged in elsewhere" confirm dialog, if any. */
    private static Dialog forceDialog() {
        Dialog d = shownDialog();
        // Told apart from other dialogs by its confirm button.
        return d != null && d.findViewById(R.id.check_login_confirm) != null ? d : null;
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
    }

    // ------------------------------------------------------------------ the jobs

    @Test
    public void savedSessionIsResumedAtStartAndARefusedOneOpensLoginOnce() throws Exception {
        // Covers three starts after a login: a fresh saved session is resumed; ending the
        // operator's sessions on the stub makes the resume fail and opens login once; a saved site
        // whose chat server cannot be reached also opens login once.
        logIn(ANNA, "secret1");
        assertNotNull(runner.runUntilScreen(MainActivity.class, 15000));
        SharedPreferences prefs = AppRunner.app().getSharedPreferences("live_chat_share", 0);
        assertTrue("the poll service keeps the session time", runner.runUntil(() -> prefs.getLong("sessionTicks", 0) > 0, 10000));

        AppRunner next = relaunch(() -> { });
        assertNotNull("a fresh saved session is resumed", next.runUntilScreen(MainActivity.class, 15000));
        assertEquals(1001, prefs.getInt("siteId", 0));
        // A single resume command for the site during this start.
        assertEquals(1, sent("167 1001"));
        assertEquals(0, screensOf(next, LoginActivity.class));

        // The stub ends operator 1's sessions while the app is down, so the second resume is
        // refused.
        next = relaunch(() -> StubServer.endOperatorSessions(1));
        assertNotNull("a refused resume opens login", next.runUntilScreen(LoginActivity.class, 15000));
        // Extra time in which a duplicate login screen would appear and fail the count.
        next.run(1500);
        // Two in all: one per relaunch so far.
        assertEquals(2, sent("167 1001"));
        assertEquals("login opens once", 1, screensOf(next, LoginActivity.class));

        // a saved session on a site whose chat server cannot be reached
        next = relaunch(() -> prefs.edit().putInt("siteId", 1005).putLong("sessionTicks", System.currentTimeMillis()).commit());
        // Site 1005 only gets as far as login.
        assertNotNull(next.runUntilScreen(LoginActivity.class, 15000));
        next.run(1500);
        assertEquals("login opens once", 1, screensOf(next, LoginActivity.class));
    }

    /**
     * Logging in with the away status selected reaches the main screen, and the stub records the
     * operator with status 1.
     */
    @Test
    public void logInWithOneSiteOpensMainScreen() {
        LoginActivity login = openLogin(runner);
        chooseStatus(login, 1);
        assertEquals(login.getString(R.string.login_status_away), text(login, R.id.login_status));
        send(login, ANNA, "secret1");
        assertNotNull("main screen after login", runner.runUntilScreen(MainActivity.class, 15000));
        assertTrue(StubServer.isLoggedIn(1));
        assertEquals("logged in away", 1, StubServer.operatorStatus(1));
    }

    @Test
    public void verificationCodeShowsReloadsAndGoesWithTheNextTry() {
        LoginActivity login = openLogin(runner);
        send(login, "vcode@shop.example", "secret9");
        ImageView image = login.findViewById(R.id.login_verification_code_image);
        assertTrue(runner.runUntil(() -> image.getVisibility() == View.VISIBLE, 10000));
        assertEquals("Please enter the verification code.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_verification_code_edit).getVisibility());
        assertTrue("the image comes from the given address", runner.runUntil(() -> loaded(image), 10000));

        EditText code = login.findViewById(R.id.login_verification_code_edit);
        code.setText("12");
        // The tap swaps back to the loading placeholder, so the image does not count as loaded
        // until the new one arrives.
        image.performClick();
        assertEquals("a tap starts a new image", "", code.getText().toString());
        assertFalse(loaded(image));
        assertTrue(runner.runUntil(() -> loaded(image), 10000));

        code.setText("4711");
        login.findViewById(R.id.login_button).performClick();
        assertNotNull("the code went with the next try", runner.runUntilScreen(MainActivity.class, 15000));
        assertTrue(StubServer.isLoggedIn(9));
    }

    /**
     * Loaded means the image holds a drawable other than the vcode_loading placeholder.
     */
    private static boolean loaded(ImageView image) {
        Drawable d = image.getDrawable();
        return d != null && shadowOf(d).getCreatedFromResId() != R.drawable.vcode_loading;
    }

    @Test
    public void severalSitesAreListedWithTheirDatesAndATapLogsIn() {
        logIn("max@shop.example", "secret4");
        SelectSiteActivity select = runner.runUntilScreen(SelectSiteActivity.class, 15000);
        assertNotNull("several sites open the site list", select);
        ListView list = select.findViewById(R.id.select_site_list);
        assertEquals(3, list.getAdapter().getCount());
        // The row is built fresh from the adapter rather than read from the ListView.
        View row = list.getAdapter().getView(1, null, list);
        List<String> texts = AppRunner.visibleTexts(row);
        assertTrue(texts.toString(), texts.contains("1002"));
        // the site's creation, and the last login there (none yet: the creation again)
        assertEquals(texts.toString(), 2, texts.stream().filter("12/01/2026"::equals).count());
        List<String> first = AppRunner.visibleTexts(list.getAdapter().getView(0, null, list));
        assertTrue(first.toString(), first.contains("11/20/2026") && first.contains("03/14/2023"));

        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertNotNull(runner.runUntilScreen(MainActivity.class, 15000));
        assertTrue("logged in to the tapped site", StubServer.isLoggedIn(4));
        assertFalse(StubServer.isLoggedIn(14));
    }

    @Test
    public void loggedInElsewhereAsksAndConfirmLogsInByForce() throws Exception {
        LoginActivity login = logIn("bob@shop.example", "secret2");
        assertTrue(runner.runUntil(() -> forceDialog() != null, 10000));
        click(forceDialog(), R.id.check_login_cancel);
        runner.run(300);
        assertTrue("cancel stays on the form", login.findViewById(R.id.login_button).isEnabled());
        assertEquals(login, runner.current());
        assertEquals(1, sent("100 1001"));

        login.findViewById(R.id.login_button).performClick();
        // The second click sends the command again, and the stub asks again.
        assertTrue(runner.runUntil(() -> sent("100 1001") == 2 && forceDialog() != null, 10000));
        click(forceDialog(), R.id.check_login_confirm);
        assertNotNull(runner.runUntilScreen(MainActivity.class, 15000));
        assertEquals("logged in by force", 1, sent("100 1001 :4:"));

        // the same on the site list
        AppRunner r = relaunch(() -> StubServer.endOperatorSessions(2));
        send(r.runUntilScreen(LoginActivity.class, 15000), "lea@shop.example", "secret16");
        SelectSiteActivity select = r.runUntilScreen(SelectSiteActivity.class, 15000);
        ListView list = select.findViewById(R.id.select_site_list);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertTrue(r.runUntil(() -> forceDialog() != null, 10000));
        click(forceDialog(), R.id.check_login_cancel);
        // Cancel on the site list keeps the site list in front.
        assertEquals(select, r.current());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertTrue(r.runUntil(() -> sent("100 1002") == 2 && forceDialog() != null, 10000));
        click(forceDialog(), R.id.check_login_confirm);
        assertTrue("confirm on the site list logs in by force", r.runUntil(() -> screensOf(r, MainActivity.class) == 1, 15000));
        assertTrue(StubServer.isLoggedIn(16));
        assertEquals(1, sent("100 1002 :4:"));
    }

    @Test
    public void rememberedPasswordComesBackOnTheNextStartOnlyWhenTicked() throws Exception {
        LoginActivity login = openLogin(runner);
        chooseStatus(login, 1);
        ((CheckBox) login.findViewById(R.id.login_ifsave_checkbox)).setChecked(true);
        send(login, ANNA, "secret1");
        assertNotNull(runner.runUntilScreen(MainActivity.class, 15000));

        login = relaunch(() -> StubServer.endOperatorSessions(1)).runUntilScreen(LoginActivity.class, 15000);
        assertEquals(ANNA, text(login, R.id.login_email_edit));
        assertEquals("secret1", text(login, R.id.login_password_edit));
        assertEquals(login.getString(R.string.login_status_away), text(login, R.id.login_status));
        assertTrue(((CheckBox) login.findViewById(R.id.login_ifsave_checkbox)).isChecked());

        ((CheckBox) login.findViewById(R.id.login_ifsave_checkbox)).setChecked(false);
        login.findViewById(R.id.login_button).performClick();
        // relaunch keeps the new runner in again, so this is the runner that now shows the login
        // screen.
        AppRunner r = again;
        assertNotNull(r.runUntilScreen(MainActivity.class, 15000));

        login = relaunch(() -> StubServer.endOperatorSessions(1)).runUntilScreen(LoginActivity.class, 15000);
        assertEquals(ANNA, text(login, R.id.login_email_edit));
        assertEquals("", text(login, R.id.login_password_edit));
        assertEquals(login.getString(R.string.login_status_away), text(login, R.id.login_status));
        assertFalse(((CheckBox) login.findViewById(R.id.login_ifsave_checkbox)).isChecked());
    }

    @Test
    public void expiredPasswordIsChangedThenTheAppLogsInAgain() {
        logIn("expired@shop.example", "oldpass1");
        ChangePasswordActivity change = runner.runUntilScreen(ChangePasswordActivity.class, 15000);
        assertNotNull(change);
        assertEquals(change.getString(R.string.password_has_expired_title), text(change, R.id.change_password_des));

        EditText fresh = change.findViewById(R.id.change_password_new_edit);
        EditText confirm = change.findViewById(R.id.change_password_confirm_edit);
        fresh.setText("newpass1");
        confirm.setText("newpass2");
        change.findViewById(R.id.change_password_change_btn).performClick();
        assertEquals(change.getString(R.string.password_not_match), ShadowToast.getTextOfLatestToast());
        fresh.setText("");
        confirm.setText("");
        change.findViewById(R.id.change_password_change_btn).performClick();
        assertEquals(change.getString(R.string.new_password_required), ShadowToast.getTextOfLatestToast());
        assertEquals("nothing sent", 0, sent("206"));

        // The surrounding spaces are dropped before sending: the stub stores newpass1.
        fresh.setText(" newpass1 ");
        confirm.setText(" newpass1 ");
        change.findViewById(R.id.change_password_change_btn).performClick();
        View ok = change.findViewById(R.id.change_password_ok_btn);
        assertTrue(runner.runUntil(() -> ok.getVisibility() == View.VISIBLE, 10000));
        assertEquals(change.getString(R.string.password_changed_success), text(change, R.id.change_password_des));
        assertEquals("newpass1", StubServer.operatorPassword(5));

        ok.performClick();
        assertNotNull("logged in again with the new password", runner.runUntilScreen(MainActivity.class, 15000));
        assertTrue(StubServer.isLoggedIn(5));
    }

    @Test
    public void passwordAboutToExpireIsChangedAndGoesOnToTheMainScreen() {
        logIn("soon@shop.example", "secret6");
        ChangePasswordActivity change = runner.runUntilScreen(ChangePasswordActivity.class, 15000);
        assertNotNull("the change screen opens over the main screen", change);
        // The main screen already exists beneath the change screen.
        assertEquals(1, screensOf(runner, MainActivity.class));
        assertEquals(change.getString(R.string.password_will_expire_title), text(change, R.id.change_password_des));
        ((EditText) change.findViewById(R.id.change_password_new_edit)).setText("secret66");
        ((EditText) change.findViewById(R.id.change_password_confirm_edit)).setText("secret66");
        change.findViewById(R.id.change_password_change_btn).performClick();
        View ok = change.findViewById(R.id.change_password_ok_btn);
        assertTrue(runner.runUntil(() -> ok.getVisibility() == View.VISIBLE, 10000));
        assertEquals("secret66", StubServer.operatorPassword(6));
        ok.performClick();
        assertNotNull(runner.runUntilScreen(MainActivity.class, 5000));
        assertEquals("no second login", 1, sent("100 1001"));
    }

    @Test
    public void ipBlockedOperatorIsToldAndAdministratorGetsTheActivationMail() {
        LoginActivity login = logIn("blocked@shop.example", "secret7");
        IPBlockedActivity blocked = runner.runUntilScreen(IPBlockedActivity.class, 15000);
        assertNotNull(blocked);
        assertEquals(blocked.getString(R.string.operator_ip_blocked), text(blocked, R.id.ip_blocked_des));
        assertEquals(View.GONE, blocked.findViewById(R.id.activate_ip_btn).getVisibility());
        blocked.findViewById(R.id.ip_block_ok_btn).performClick();
        // Not a new login screen: the original one comes back to the front.
        assertEquals(login, runner.runUntilScreen(LoginActivity.class, 2000));

        send(login, "adminblocked@shop.example", "secret8");
        IPBlockedActivity admin = runner.runUntilScreen(IPBlockedActivity.class, 15000);
        assertEquals(admin.getString(R.string.admin_ip_blocked), text(admin, R.id.ip_blocked_des));
        admin.findViewById(R.id.activate_ip_btn).performClick();
        assertTrue(runner.runUntil(() -> text(admin, R.id.ip_blocked_des)
                .equals(admin.getString(R.string.activate_ip_email_sent)), 10000));
        assertEquals(View.VISIBLE, admin.findViewById(R.id.ip_block_ok_btn).getVisibility());
        // The stub records mail instead of sending it, and only one is expected.
        assertEquals(1, StubServer.mails().size());
        assertEquals("adminblocked@shop.example", StubServer.mails().get(0).get("to"));
        assertEquals(1001L, ((Number) StubServer.mails().get(0).get("site")).longValue());
    }

    @Test
    public void trialScreenShowsDaysLeftOrExpiryAndContactSalesOpensTheBrowser() throws Exception {
        logIn("trial@shop.example", "secret10");
        ProbationActivity trial = runner.runUntilScreen(ProbationActivity.class, 15000);
        assertNotNull("two days left shows the trial screen", trial);
        ImageView days = trial.findViewById(R.id.probation_date_showimg);
        assertEquals(R.drawable.remain_day_3, shadowOf(days.getDrawable()).getCreatedFromResId());
        trial.findViewById(R.id.continue_to_use).performClick();
        assertNotNull(runner.runUntilScreen(MainActivity.class, 5000));
        // Continuing finishes the trial screen rather than leaving it under the main screen.
        assertTrue(trial.isFinishing());

        AppRunner r = relaunch(() -> StubServer.endOperatorSessions(10));
        send(r.runUntilScreen(LoginActivity.class, 15000), "old@shop.example", "secret12");
        ProbationActivity expired = r.runUntilScreen(ProbationActivity.class, 15000);
        assertNotNull("an expired site shows the expired screen", expired);
        assertEquals(R.drawable.outofdate,
                shadowOf(((ImageView) expired.findViewById(R.id.probation_date_showimg)).getDrawable()).getCreatedFromResId());
        assertEquals(View.INVISIBLE, expired.findViewById(R.id.continue_to_use).getVisibility());
        assertFalse(StubServer.isLoggedIn(12));

        expired.findViewById(R.id.contact_sales_button).performClick();
        // Robolectric records the intent instead of opening a browser.
        Intent browser = shadowOf(AppRunner.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https", browser.getData().getScheme());
    }

    @Test
    public void backOnTheLoginScreenClosesEveryScreen() {
        LoginActivity login = openLogin(runner);
        // The splash is still alive beneath login before the key press.
        assertFalse(runner.screens.get(0).get().isFinishing());
        login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertNull("no screen left", runner.current());
    }

    // ------------------------------------------------------------------ rules and error paths

    @Test
    public void loginFormChecksItsFieldsAndShowsTheServersErrors() {
        // Form checks run before anything is sent: an empty email, an address with no dot in its
        // domain, and a password of only spaces each get their own toast. Server refusals then
        // arrive as a toast, or for a disabled account as a dialog.
        LoginActivity login = openLogin(runner);
        send(login, "", "secret1");
        assertEquals(login.getString(R.string.login_email_null_alert), ShadowToast.getTextOfLatestToast());
        send(login, "anna@shop", "secret1");
        assertEquals(login.getString(R.string.login_illegal_email), ShadowToast.getTextOfLatestToast());
        // Two spaces count as no password.
        send(login, ANNA, "  ");
        assertEquals(login.getString(R.string.login_pswd_null_alert), ShadowToast.getTextOfLatestToast());
        // The pause gives any send that slipped through time to reach the stub.
        runner.run(500);
        assertEquals("nothing sent", 0, StubServer.commands().size());

        send(login, ANNA, "wrong1");
        assertTrue(runner.runUntil(() -> "The email address or password is incorrect."
                .equals(ShadowToast.getTextOfLatestToast()), 10000));
        // Even the rejected password leaves the stub's command list empty.
        assertEquals(0, StubServer.commands().size());

        send(login, "purged@shop.example", "secret13");
        assertTrue(runner.runUntil(() -> "This site has been purged.".equals(ShadowToast.getTextOfLatestToast()), 10000));

        send(login, "disabled@shop.example", "secret15");
        assertTrue("a disabled account gets the server's message in a dialog", runner.runUntil(() -> shownDialog() != null
                && shownDialog().findViewById(R.id.alert_content) != null, 10000));
        assertEquals("This operator account has been disabled.", text(shownDialog(), R.id.alert_content));
        click(shownDialog(), R.id.alert_confirm);
        assertEquals(login, runner.current());
    }

    /**
     * Dialog counterpart of text(Activity, int).
     */
    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    @Test
    public void passwordChangeFromTheSiteListThenForcedLoginOpensOneMainScreen() {
        logIn("leo@shop.example", "secret17");
        SelectSiteActivity select = runner.runUntilScreen(SelectSiteActivity.class, 15000);
        ListView list = select.findViewById(R.id.select_site_list);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        ChangePasswordActivity change = runner.runUntilScreen(ChangePasswordActivity.class, 15000);
        assertNotNull(change);
        ((EditText) change.findViewById(R.id.change_password_new_edit)).setText("secret77");
        ((EditText) change.findViewById(R.id.change_password_confirm_edit)).setText("secret77");
        change.findViewById(R.id.change_password_change_btn).performClick();
        View ok = change.findViewById(R.id.change_password_ok_btn);
        assertTrue(runner.runUntil(() -> ok.getVisibility() == View.VISIBLE, 10000));
        ok.performClick();
        assertTrue("logged in elsewhere: confirm", runner.runUntil(() -> forceDialog() != null, 10000));
        click(forceDialog(), R.id.check_login_confirm);
        assertNotNull(runner.runUntilScreen(MainActivity.class, 15000));
        // Time for a duplicate main screen to appear before the count.
        runner.run(1500);
        assertTrue(StubServer.isLoggedIn(17));
        assertEquals("one main screen", 1, screensOf(runner, MainActivity.class));
    }
}
