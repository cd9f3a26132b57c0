/*
 * Covers operator sign-up: the RegisterActivity form's checks, account creation on StubServer, the
 * three-page guide that follows, mailing the install code from page three and entering the app
 * with the new account. register fills and submits the form and waits for
 * RegisterGuideMainActivity. submit and send reset Robolectric's toast record first, so the toast
 * they return comes only from their own click. account reads the operator and site ids back from
 * StubServer.stateJson with a regex, so tests can compare them with what the app sent.
 */
package com.elvavia.livechat.activity.regisiter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.widget.EditText;

import com.elvavia.livechat.AppRunner;
import com.elvavia.livechat.R;
import com.elvavia.livechat.ServerTest;
import com.elvavia.livechat.activity.MainActivity;
import com.elvavia.livechat.widgets.MyFragmentPagerAdapter;

import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

public class RegisterTest extends ServerTest {
    private static final String EMAIL = "nina@newshop.example";

    /** Job 1: a good form creates the account on the stand-in and opens the guide. */
    @Test
    public void registerCreatesAccountAndOpensGuide() {
        RegisterGuideMainActivity guide = register("Nina", EMAIL, "pass123");
        assertNotNull("guide after register", guide);
        // account returns -1 when no operator has the address, so a positive id means the account
        // exists.
        assertTrue("account on the stand-in", operatorId(EMAIL) > 0);
        assertEquals("pass123", StubServer.operatorPassword(operatorId(EMAIL)));
    }

    /** Job 2: three pages that swipe; page three mails the install code after its address checks. */
    @Test
    public void guideSwipesToPageThreeAndMailsInstallCode() {
        RegisterGuideMainActivity guide = register("Nina", EMAIL, "pass123");
        ViewPager pager = (ViewPager) guide.findViewById(R.id.register_guide_myvPager);
        // The guide has exactly three pages, numbered 0 to 2.
        assertEquals(3, pager.getAdapter().getCount());
        // Each drag moves the pager forward by one page.
        swipeLeft(pager);
        assertEquals(1, pager.getCurrentItem());
        swipeLeft(pager);
        assertEquals(2, pager.getCurrentItem());

        EditText address = (EditText) guide.findViewById(R.id.register_guide3_email_txt);
        // The address is checked for emptiness first and then for format, and neither failure
        // sends a mail.
        assertEquals(guide.getString(R.string.login_email_null_alert), send(guide, address, ""));
        assertEquals(guide.getString(R.string.login_illegal_email), send(guide, address, "web.team"));
        assertTrue(StubServer.mails().isEmpty());

        send(guide, address, "web@newshop.example");
        // The wait's result is ignored here; the next line asserts the toast.
        runner.runUntil(() -> guide.getString(R.string.install_code_success).equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals(guide.getString(R.string.install_code_success), ShadowToast.getTextOfLatestToast());
        List<Map<String, Object>> mails = StubServer.mails();
        assertEquals(1, mails.size());
        assertEquals("web@newshop.example", mails.get(0).get("to"));
        assertEquals("Nina", mails.get(0).get("name"));
        // The mail carries the new account's site id; Number covers however the parsed value is
        // typed.
        assertEquals(account(EMAIL)[1], ((Number) mails.get(0).get("site")).intValue());
    }

    /** Job 3: enter looks the new site up, logs in (100) and opens the main screen; login defaults saved. */
    @Test
    public void enterLogsInWithTheNewAccount() {
        RegisterGuideMainActivity guide = register("Nina", EMAIL, "pass123");
        ViewPager pager = (ViewPager) guide.findViewById(R.id.register_guide_myvPager);
        // setCurrentItem jumps straight to page three, and step lets its views attach before the
        // tap.
        pager.setCurrentItem(2);
        runner.step();
        guide.findViewById(R.id.register_guide3_enter).performClick();
        assertNotNull("main screen after enter", runner.runUntilScreen(MainActivity.class, 15000));
        assertTrue("new account logged in", StubServer.isLoggedIn(operatorId(EMAIL)));
        // getItem(2) yields the third page's fragment, whose loading dialog must be closed after
        // login.
        RegisterGuide3Fragment page3 = (RegisterGuide3Fragment) ((MyFragmentPagerAdapter) pager.getAdapter()).getItem(2);
        assertFalse("wait dialog dismissed", page3.loadingDialog.isShowing());
        SharedPreferences prefs = guide.getSharedPreferences("live_chat_share", 0);
        assertEquals(EMAIL, prefs.getString("email", null));
        // Status 0 and ifSave false are the login defaults saved for the new account.
        assertEquals(0, prefs.getInt("status", -1));
        assertFalse(prefs.getBoolean("ifSave", true));
    }

    /** The form's checks in their order, and the server's message for an e-mail already used. */
    @Test
    public void registerFormMessages() {
        RegisterActivity form = (RegisterActivity) runner.start(new Intent(AppRunner.app(), RegisterActivity.class));
        // Each submit supplies just enough to pass the checks before the one under test, so name,
        // empty e-mail, e-mail format and password are checked in that order.
        assertEquals(form.getString(R.string.login_name_null_alert), submit(form, "", "", ""));
        assertEquals(form.getString(R.string.login_email_null_alert), submit(form, "Nina", "", ""));
        assertEquals(form.getString(R.string.login_illegal_email), submit(form, "Nina", "nina.newshop", "pass123"));
        assertEquals(form.getString(R.string.login_pswd_null_alert), submit(form, "Nina", EMAIL, ""));

        // Anna's address already exists, so the server's refusal is shown and the form stays open.
        submit(form, "Anna", "anna@shop.example", "pass123");
        String used = "This email address is already registered.";
        runner.runUntil(() -> used.equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals(used, ShadowToast.getTextOfLatestToast());
        assertTrue(runner.current() instanceof RegisterActivity);
        // The loading dialog is closed again after the refusal.
        assertFalse(form.loadingDialog.isShowing());
    }

    // ------------------------------------------------------------------ helpers

    private RegisterGuideMainActivity register(String name, String email, String password) {
        RegisterActivity form = (RegisterActivity) runner.start(new Intent(AppRunner.app(), RegisterActivity.class));
        submit(form, name, email, password);
        return runner.runUntilScreen(RegisterGuideMainActivity.class, 10000);
    }

    private String submit(RegisterActivity form, String name, String email, String password) {
        // Without the reset, a click that shows no toast would return an earlier toast; after it,
        // such a click returns null.
        ShadowToast.reset();
        ((EditText) form.findViewById(R.id.register_name_edit)).setText(name);
        ((EditText) form.findViewById(R.id.register_email_edit)).setText(email);
        ((EditText) form.findViewById(R.id.register_password_edit)).setText(password);
        form.findViewById(R.id.register_btn).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    private String send(RegisterGuideMainActivity guide, EditText address, String to) {
        ShadowToast.reset();
        address.setText(to);
        guide.findViewById(R.id.register_guide3_send_btn).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    /** A finger drag from right to left across the pager. */
    private void swipeLeft(ViewPager pager) {
        // The drag runs along the middle row, from 90% of the width leftward in eight 10% steps
        // spaced 10 ms apart; for a width of 1000 it goes from x 900 to x 100, ending with the up
        // event at 90 ms.
        long t = SystemClock.uptimeMillis();
        float y = pager.getHeight() / 2f;
        float x = pager.getWidth() * 0.9f;
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 8; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x - i * pager.getWidth() * 0.1f, y, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 90, MotionEvent.ACTION_UP, x - pager.getWidth() * 0.8f, y, 0));
        // step lets the pager settle on its new page before the caller reads getCurrentItem.
        runner.step();
    }

    private static int operatorId(String email) {
        return account(email)[0];
    }

    /** {operator id, site id} of the stand-in's operator with this e-mail, or {-1, -1}. */
    private static int[] account(String email) {
        // The pattern relies on the JSON order id, site, email; Pattern.quote keeps the address's
        // dots literal, and find takes the first match.
        Matcher m = Pattern.compile("\\{\"id\":(\\d+),\"site\":(\\d+),\"email\":\"" + Pattern.quote(email) + "\"")
                .matcher(StubServer.stateJson());
        return m.find() ? new int[] {Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2))} : new int[] {-1, -1};
    }
}
