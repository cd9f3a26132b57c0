/*
 * Drives the visitors tab end to end under Robolectric. Each test logs in, waits in openVisitors
 * until the list holds the expected rows, then taps, long-presses or picks menu entries. It then
 * checks both the screens shown and what StubServer recorded: visitor state, operator lists and
 * the command log. The helpers share the field main, which openVisitors sets, and reach pages by
 * tag through the LocalActivityManager of the VisitorsMainActivity and ChatsMainActivity
 * singletons. Nearly every action is followed by runner.step or a runUntil wait, because clicks
 * and server replies take effect through posted work.
 */
package com.elvavia.livechat.activity.visitors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elvavia.livechat.AppRunner;
import com.elvavia.livechat.R;
import com.elvavia.livechat.ServerTest;
import com.elvavia.livechat.activity.GlobalBean;
import com.elvavia.livechat.activity.MainActivity;
import com.elvavia.livechat.activity.ProbationActivity;
import com.elvavia.livechat.activity.chats.ChatsMainActivity;
import com.elvavia.livechat.adapter.items.Visitor;
import com.elvavia.livechat.data.ChatManager;
import com.elvavia.livechat.net2.ValueHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.StubServer;

/** The visitors tab (issue 6), from the launcher against the stand-in servers; anna is operator 1 of site 1001. */
public class VisitorsTest extends ServerTest {
    /**
     * Visitor ids that the tests look up with row. They must match the ids in the server's data,
     * or row throws AssertionError.
     */
    private static final long TOM = 5001, LISA = 5002, MARK = 5003, SARA = 5004, PAUL = 5005, EVA = 5006;

    /**
     * Only openVisitors sets this. A test that logs in some other way leaves it null, which is why
     * page and currentPage go through the VisitorsMainActivity singleton instead.
     */
    private MainActivity main;

    @Test
    public void listShowsTheSiteVisitorsAndFollowsTheSync() {
        // The last argument is the exact row count that openVisitors waits for before the test
        // goes on.
        VisitorsActivity list = openVisitors("anna@shop.example", "secret1", 7);
        // "(7)" is the count header, and the names in parentheses are the serving operators.
        // containsAll ignores order, so only presence is checked, not the row layout.
        List<String> expected = Arrays.asList("(7)", "Lisa", "(Anna)", "Chatting",
                "https://shop.example/ovens", "Tom", "Waiting for chat", "Sara", "(Bob)", "Transferring");
        // the operators' names come with their list (114), shown from the next sync on
        assertTrue(runner.runUntil(() -> AppRunner.visibleTexts(list.getWindow().getDecorView()).containsAll(expected), 10000));
        // the badge counts the visitors that wait for this operator: Tom, and Sara transferred to anna
        assertEquals("2", text(main, R.id.radio_visitors_msgnum));

        // The added visitor reaches the list only through a later sync, hence the longer 15 s wait
        // for an eighth row.
        long zoe = StubServer.addWaitingVisitor("Zoe", "Hi there");
        assertTrue(runner.runUntil(() -> list.adapter.getCount() == 8, 15000));
        assertEquals("(8)", ((TextView) list.findViewById(R.id.visitors_num)).getText().toString());
        // row looks up the new id instead of assuming a position, because the adapter decides the
        // order.
        assertEquals("Zoe", ((Visitor) list.visitors.get(row(list, zoe))).getVisitorName());
        // The badge rises from 2 to 3 because the added visitor is also waiting.
        assertTrue(runner.runUntil(() -> text(main, R.id.radio_visitors_msgnum).equals("3"), 5000));
    }

    @Test
    public void tapAcceptsAWaitingChatOpensOwnChatOrShowsInfo() {
        VisitorsActivity list = openVisitors("anna@shop.example", "secret1", 7);
        // TOM is waiting, so a plain tap accepts the chat and switches to the chats tab.
        tap(list, TOM);
        assertChatShown("Tom");
        // the accepted chat can be answered once the server's sync shows it as Anna's
        assertTrue(runner.runUntil(() -> GlobalBean.getInstance().findChatSession(TOM).getPriority() == 1, 10000));
        Activity chat = chatScreen();
        ((EditText) chat.findViewById(R.id.chatinfo_send_txt)).setText("Hello Tom");
        chat.findViewById(R.id.chatinfo_send_btn).performClick();
        // ChatServer stores a sent message as a chat event, so the typed text appears among TOM's
        // events once the command is handled.
        assertTrue(runner.runUntil(() -> StubServer.chatEvents(TOM).toString().contains("Hello Tom"), 10000));
        assertEquals(2, StubServer.visitorState(TOM));
        // After the accept, only operator 1, the logged-in one, serves TOM.
        assertEquals(Arrays.asList(1), StubServer.visitorOperators(TOM));
        // The command log joins type, id and text with spaces. The empty text leaves a trailing
        // space, so this matches exactly the 104 sent for TOM.
        assertTrue(StubServer.commands().contains("104 5001 "));

        // The radio button brings back the visitors tab so that list's rows can be tapped again.
        main.findViewById(R.id.radio_visitors).performClick();
        // LISA is already in this operator's chat, so the tap opens that chat instead of accepting
        // one.
        tap(list, LISA);
        assertChatShown("Lisa");

        main.findViewById(R.id.radio_visitors).performClick();
        tap(list, MARK);
        assertEquals("visitor_info_tab", currentPage());
        // MARK is on the site but not chatting, so the tap shows his details. The name arrives
        // only after the 136 reply, hence the wait.
        assertTrue(runner.runUntil(() -> text(page("visitor_info_tab"), R.id.visitor_info_name_value).equals("Mark"), 10000));
    }

    @Test
    public void longPressOffersWhatStateAndRightsAllowAndEachEntryActs() {
        VisitorsActivity list = openVisitors("anna@shop.example", "secret1", 7);
        String info = main.getString(R.string.to_visitor_info), history = main.getString(R.string.to_visitor_history);
        String accept = main.getString(R.string.to_accept), refuse = main.getString(R.string.to_refuse);
        String invite = main.getString(R.string.to_invite), join = main.getString(R.string.to_join_in);
        // Each menu call leaves its dialog open. The entries follow the visitor's state: accept
        // and refuse for a waiting visitor, invite for a browsing one, join for one chatting with
        // another operator.
        assertEquals(Arrays.asList(info, history, accept, refuse), menu(list, TOM));
        assertEquals(Arrays.asList(info, history, invite), menu(list, MARK));
        assertEquals(Arrays.asList(info, history, join), menu(list, PAUL));
        assertEquals("own chat: no join", Arrays.asList(info, history), menu(list, LISA));
        // SARA is being transferred to this operator, so she gets the same accept and refuse as a
        // waiting visitor.
        assertEquals(Arrays.asList(info, history, accept, refuse), menu(list, SARA));

        // The menu is opened again because choose acts on the latest dialog, which is still SARA's
        // menu from the checks above.
        menu(list, TOM);
        choose(refuse);
        // In ChatServer a 107 on a waiting visitor sets state 7, so this waits until the refusal
        // is applied.
        assertTrue(runner.runUntil(() -> StubServer.visitorState(TOM) == 7, 10000));
        assertTrue(StubServer.commands().contains("107 5001 "));

        menu(list, SARA);
        // Accepting a transfer sends a 106, after which the server lists this operator alone as
        // serving SARA.
        choose(accept);
        assertChatShown("Sara");
        assertTrue(runner.runUntil(() -> StubServer.visitorOperators(SARA).equals(Arrays.asList(1)), 10000));
        assertTrue(StubServer.commands().contains("106 5004 "));

        main.findViewById(R.id.radio_visitors).performClick();
        menu(list, PAUL);
        // Join sends a 220, which appends this operator after the one already serving PAUL, giving
        // [2, 1].
        choose(join);
        assertChatShown("Paul");
        assertTrue(runner.runUntil(() -> StubServer.visitorOperators(PAUL).equals(Arrays.asList(2, 1)), 10000));
        assertTrue(StubServer.commands().contains("220 5005 "));
    }

    @Test
    public void infoShowsTheChosenVisitorJoinsAndLeadsToHistory() {
        VisitorsActivity list = openVisitors("anna@shop.example", "secret1", 7);
        menu(list, LISA);
        choose(main.getString(R.string.to_visitor_info));
        Activity info = page("visitor_info_tab");
        // The info request goes out with the click, so the name shown is waited for rather than
        // read at once.
        assertTrue(runner.runUntil(() -> text(info, R.id.visitor_info_name_value).equals("Lisa"), 10000));
        List<String> texts = AppRunner.visibleTexts(info.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Lisa's Bakery", "555-0102", "lisa@mail.example",
                "Ovens", "Support", "Order : A-1017", "https://shop.example/ovens", "Portland, OR, United States")));
        // The button is GONE, not just disabled: a chat the operator already holds offers no
        // action.
        assertEquals("own chat: nothing to do", View.GONE, info.findViewById(R.id.visitor_info_operate_btn).getVisibility());

        // hardware back, then her info again: asked for anew, as after the on-screen back
        info.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("visitors_tab", currentPage());
        // Counts the 136 requests for LISA so far. The wait below passes only if reopening her
        // info sends another, so the page must not reuse its earlier answer.
        long asked = StubServer.commands().stream().filter(c -> c.startsWith("136 5002 ")).count();
        menu(list, LISA);
        choose(main.getString(R.string.to_visitor_info));
        assertTrue(runner.runUntil(() -> StubServer.commands().stream().filter(c -> c.startsWith("136 5002 ")).count() > asked,
                10000));

        // hardware back, then another visitor: his details, not Lisa's
        info.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("visitors_tab", currentPage());
        tap(list, PAUL);
        // The same info Activity instance is reused for the next visitor, so its name must change
        // to PAUL's rather than keep LISA's.
        assertTrue(runner.runUntil(() -> text(info, R.id.visitor_info_name_value).equals("Paul"), 10000));
        TextView operate = info.findViewById(R.id.visitor_info_operate_btn);
        // For a visitor chatting with another operator, the info button reads join. Clicking it
        // sends the same 220 as the menu entry.
        assertEquals(main.getString(R.string.to_join_in), operate.getText().toString());
        operate.performClick();
        assertChatShown("Paul");
        assertTrue(runner.runUntil(() -> StubServer.visitorOperators(PAUL).equals(Arrays.asList(2, 1)), 10000));

        main.findViewById(R.id.radio_visitors).performClick();
        tap(list, MARK);
        assertTrue(runner.runUntil(() -> text(info, R.id.visitor_info_name_value).equals("Mark"), 10000));
        info.findViewById(R.id.visitor_info_more_operate_btn).performClick();
        Dialog more = ShadowDialog.getLatestDialog();
        // The dialog from the more button lists history as its first entry.
        assertEquals(main.getString(R.string.to_visitor_history), ((TextView) more.findViewById(R.id.more_operate_1)).getText());
        more.findViewById(R.id.more_operate_1).performClick();
        assertEquals("visitor_history_tab", currentPage());
        // The history page is expected to show its no-record layout for MARK, waited for because
        // the list is fetched after the page opens.
        assertTrue(runner.runUntil(() -> page("visitor_history_tab").findViewById(R.id.history_norecord_layout)
                .getVisibility() == View.VISIBLE, 10000));
    }

    @Test
    public void historyListsPastChatsNewestFirstAndOpensARecord() {
        VisitorsActivity list = openVisitors("anna@shop.example", "secret1", 7);
        menu(list, LISA);
        choose(main.getString(R.string.to_visitor_history));
        VisitorHistoryActivity history = (VisitorHistoryActivity) page("visitor_history_tab");
        ListView rows = history.findViewById(R.id.visitor_history_listview);
        // Two rows are expected. ChatServer's 130 answer sorts the visitor's records by date,
        // newest first.
        assertTrue(runner.runUntil(() -> rows.getAdapter().getCount() == 2, 10000));
        assertEquals("the left message of 3 days ago first", main.getString(R.string.session_leave_meaasge), rowTitle(rows, 0));
        // Only the prefix is compared: the session_chat format filled with the operator's name.
        // Anything after it is not checked.
        assertTrue(rowTitle(rows, 1), rowTitle(rows, 1).startsWith(String.format(main.getString(R.string.session_chat), "Anna")));

        // The position doubles as the row id. runner.step lets the click's page switch run before
        // currentPage is read.
        rows.performItemClick(null, 1, 1);
        runner.step();
        assertEquals("visitor_history_record_tab", currentPage());
        Activity record = page("visitor_history_record_tab");
        assertTrue(runner.runUntil(() -> text(record, R.id.history_record_chat_msg)
                .equals("Lisa: When do you deliver?\nAnna: Within three days."), 10000));
        assertEquals(String.format(main.getString(R.string.session_chat), "Anna"), text(record, R.id.history_record_chatwith));
        assertEquals("Question about delivery", text(record, R.id.visitor_history_title_txt));
        // The record was requested as 137 with record id 6901 and text 0, in the log's
        // type-id-text layout.
        assertTrue(StubServer.commands().contains("137 6901 0"));

        // After going back, the other row is opened. The record page is reused, so its message and
        // its chat-with line must both switch to the left message.
        record.findViewById(R.id.history_record_back_btn).performClick();
        assertEquals("visitor_history_tab", currentPage());
        rows.performItemClick(null, 0, 0);
        runner.step();
        assertTrue(runner.runUntil(() -> text(record, R.id.history_record_chat_msg)
                .equals("Please call me back about my order."), 10000));
        assertEquals(main.getString(R.string.session_leave_meaasge), text(record, R.id.history_record_chatwith));
    }

    @Test
    public void inviteShowsTheServerTextSendsTheEditedOneAndCancelReenablesTheButton() {
        VisitorsActivity list = openVisitors("anna@shop.example", "secret1", 7);
        menu(list, MARK);
        choose(main.getString(R.string.to_invite));
        EditText content = inviteDialog().findViewById(R.id.invite_content);
        // The dialog is filled from ChatServer's 103 answer, which carries the site's invitation
        // text.
        assertEquals("Hello! Can I help you find something?", content.getText().toString());
        content.setText("Hi Mark, any questions about our prices?");
        inviteDialog().findViewById(R.id.invite_confirm).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // ChatServer's 159 moves a visitor whose state lies between 6 and 10 to state 4 and stores
        // the edited text.
        assertTrue(runner.runUntil(() -> StubServer.visitorState(MARK) == 4, 10000));
        assertTrue(StubServer.commands().contains("159 5003 Hi Mark, any questions about our prices?"));

        // from the info page: the button waits for the dialog, cancel gives it back
        long zoe = StubServer.addVisitorInSite("Zoe", "https://shop.example/shoes");
        // The new visitor has no row until a sync brings it, so the eighth row is waited for.
        assertTrue(runner.runUntil(() -> list.adapter.getCount() == 8, 15000));
        tap(list, zoe);
        Activity info = page("visitor_info_tab");
        TextView operate = info.findViewById(R.id.visitor_info_operate_btn);
        // Both the label and the visibility depend on the info reply, so both are waited for.
        assertTrue(runner.runUntil(() -> operate.getText().toString().equals(main.getString(R.string.to_invite))
                && operate.getVisibility() == View.VISIBLE, 10000));
        operate.performClick();
        // The button stays disabled while the invite dialog is open.
        assertFalse(operate.isEnabled());
        inviteDialog().findViewById(R.id.invite_cancel).performClick();
        runner.step();
        // Cancel enables the button again. The state is still 10 because no 159 was sent; a 159
        // would have set it to 4.
        assertTrue(operate.isEnabled());
        assertEquals(10, StubServer.visitorState(zoe));
    }

    @Test
    public void planPreviewOpensTheBrowserWhenTheSiteAllowsIt() {
        VisitorsActivity list = openVisitors("anna@shop.example", "secret1", 7);
        View simulate = list.findViewById(R.id.visitors_simulate_a_visitor);
        assertEquals(View.VISIBLE, simulate.getVisibility());
        simulate.performClick();
        // getNextStartedActivity takes the intent the click started from Robolectric's record of
        // started activities.
        Intent browser = shadowOf(AppRunner.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // codePlanId is 0 and siteId is the logged-in operator's site.
        assertEquals("https://chat.example/LiveChatFunc/PlanPreviewForMobile.aspx?codePlanId=0&siteId=1001",
                browser.getData().toString());
    }

    @Test
    public void planPreviewIsHiddenWhereTheSiteForbidsIt() {
        logIn("trial@shop.example", "secret10");
        // This account lands on ProbationActivity first. continue_to_use leads on to the main
        // screen, and main stays unset since openVisitors is not used.
        ProbationActivity trial = runner.runUntilScreen(ProbationActivity.class, 15000);
        trial.findViewById(R.id.continue_to_use).performClick();
        assertNotNull(runner.runUntilScreen(MainActivity.class, 5000));
        assertEquals(View.GONE, page("visitors_tab").findViewById(R.id.visitors_simulate_a_visitor).getVisibility());
    }

    @Test
    public void withoutRightsTheMenusOfferNoRefuseInviteOrJoinAndTapsShowInfo() {
        VisitorsActivity list = openVisitors("limited@shop.example", "secret18", 7);
        String info = main.getString(R.string.to_visitor_info), history = main.getString(R.string.to_visitor_history);
        // Without the extra rights, a waiting visitor keeps only accept; refuse, invite and join
        // are dropped.
        assertEquals(Arrays.asList(info, history, main.getString(R.string.to_accept)), menu(list, TOM));
        assertEquals(Arrays.asList(info, history), menu(list, MARK));
        assertEquals(Arrays.asList(info, history), menu(list, PAUL));
        // Sara's department (Sales) is not Nina's: no accept, and a tap only shows her details
        assertEquals(Arrays.asList(info, history), menu(list, SARA));
        ShadowDialog.getLatestDialog().dismiss();
        tap(list, SARA);
        assertEquals("visitor_info_tab", currentPage());
        Activity page = page("visitor_info_tab");
        assertTrue(runner.runUntil(() -> text(page, R.id.visitor_info_name_value).equals("Sara"), 10000));
        assertEquals(View.GONE, page.findViewById(R.id.visitor_info_operate_btn).getVisibility());
        // No 106 was ever sent, so the tap did not try to take over SARA's transfer.
        assertFalse(StubServer.commands().toString().contains("106 "));
        // an ended chat can be offered again, but not without the right to invite
        page.findViewById(R.id.visitor_info_back_btn).performClick();
        tap(list, EVA);
        assertTrue(runner.runUntil(() -> text(page, R.id.visitor_info_name_value).equals("Eva"), 10000));
        assertEquals(View.GONE, page.findViewById(R.id.visitor_info_operate_btn).getVisibility());
    }

    @Test
    public void detailsForAnotherVisitorAreNotShownAsThisOnes() {
        VisitorsActivity list = openVisitors("anna@shop.example", "secret1", 7);
        tap(list, MARK);
        Activity info = page("visitor_info_tab");
        assertTrue(runner.runUntil(() -> text(info, R.id.visitor_info_name_value).equals("Mark"), 10000));
        // another screen asks for Tom's details (136, as the service does for chat events)
        ChatManager.getInstance().sendAck(TOM, new ValueHolder());
        assertTrue(runner.runUntil(() -> StubServer.commands().contains("136 5001 "), 5000));
        // Runs 1.5 s longer so TOM's reply is received and handled before the name is checked
        // again.
        runner.run(1500);
        // The page must ignore details that belong to a visitor other than the one it shows.
        assertEquals("Mark", text(info, R.id.visitor_info_name_value));

    }

    // ------------------------------------------------------------------ helpers

    /** From the launcher: logged in, the visitors tab listing the site's visitors. */
    private VisitorsActivity openVisitors(String email, String password, int count) {
        logIn(email, password);
        // Waits up to 15 s for the main screen that the login leads to and keeps it in main.
        main = runner.runUntilScreen(MainActivity.class, 15000);
        assertNotNull("main screen after login", main);
        VisitorsActivity list = (VisitorsActivity) page("visitors_tab");
        // the visitors, and the departments (148) that decide who may take a waiting chat
        assertTrue(runner.runUntil(() -> list.adapter.getCount() == count && ChatManager.getInstance().getGroup(1) != null, 15000));
        return list;
    }

    private static Activity page(String tag) {
        // Returns null for a tag whose page has not been started, since getActivity does not
        // create pages.
        return VisitorsMainActivity.getInstance().getLocalActivityManager().getActivity(tag);
    }

    private static String currentPage() {
        // The tag of the page now shown in the visitors tab, such as visitors_tab or
        // visitor_info_tab.
        return VisitorsMainActivity.getInstance().getLocalActivityManager().getCurrentId();
    }

    private static Activity chatScreen() {
        // The chat page belongs to the chats tab's own LocalActivityManager, not to the visitors
        // one.
        return ChatsMainActivity.getInstance().getLocalActivityManager().getActivity("chatui_tab");
    }

    private static String text(Activity activity, int id) {
        // Assumes the view exists and is a TextView; a missing id gives a NullPointerException.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void assertChatShown(String name) {
        // One step lets the tab switch posted by the preceding click run before the checks.
        runner.step();
        // Tab index 1 of the main TabHost is the chats tab.
        assertEquals("chats tab", 1, main.getTabHost().getCurrentTab());
        assertEquals("chat screen", "chatui_tab", ChatsMainActivity.getInstance().getLocalActivityManager().getCurrentId());
        assertEquals(name, text(chatScreen(), R.id.chat_chat_name_txt));
    }

    private static int row(VisitorsActivity list, long visitorId) {
        // The index in list.visitors is used as the ListView position, so the two must stay in
        // step.
        for (int i = 0; i < list.visitors.size(); i++) {
            if (((Visitor) list.visitors.get(i)).getVisitorId() == visitorId) {
                return i;
            }
        }
        throw new AssertionError("no row for visitor " + visitorId);
    }

    private void tap(VisitorsActivity list, long visitorId) {
        ListView rows = list.findViewById(R.id.visitors_listview);
        int position = row(list, visitorId);
        // Calls the item click listener with a null view, using the position as the id too; the
        // step lets the resulting work run.
        rows.performItemClick(null, position, position);
        runner.step();
    }

    /** Long-presses the visitor's row; returns the entries of the operation menu it shows. */
    private List<String> menu(VisitorsActivity list, long visitorId) {
        ListView rows = list.findViewById(R.id.visitors_listview);
        int position = row(list, visitorId);
        // Calls the long-click listener directly with a null row view rather than pressing a
        // laid-out row.
        rows.getOnItemLongClickListener().onItemLongClick(rows, null, position, position);
        ListView entries = ShadowDialog.getLatestDialog().findViewById(R.id.visitor_operate_list);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < entries.getAdapter().getCount(); i++) {
            // Each entry's view is built through the adapter just to read its text, since the
            // dialog's ListView may not have laid out its children.
            titles.add(((TextView) entries.getAdapter().getView(i, null, entries)
                    .findViewById(R.id.operate_list_item_txt)).getText().toString());
        }
        return titles;
    }

    private void choose(String entry) {
        // Finds the entry by its shown text and clicks it. The click must close the dialog, and an
        // unknown entry fails with AssertionError.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView entries = dialog.findViewById(R.id.visitor_operate_list);
        for (int i = 0; i < entries.getAdapter().getCount(); i++) {
            if (((TextView) entries.getAdapter().getView(i, null, entries).findViewById(R.id.operate_list_item_txt))
                    .getText().toString().equals(entry)) {
                entries.performItemClick(null, i, i);
                assertFalse(dialog.isShowing());
                // Lets the chosen action's posted work run before the caller checks the result.
                runner.step();
                return;
            }
        }
        throw new AssertionError("no menu entry " + entry);
    }

    private Dialog inviteDialog() {
        // Requiring invite_content tells the invite dialog apart from an earlier menu dialog that
        // may still be the latest.
        assertTrue("invite dialog shown", runner.runUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.invite_content) != null, 10000));
        return ShadowDialog.getLatestDialog();
    }

    private static String rowTitle(ListView rows, int position) {
        // The row view is built afresh through the adapter; position 0 is the newest record.
        return ((TextView) rows.getAdapter().getView(position, null, rows)
                .findViewById(R.id.visitor_history_list_item_title)).getText().toString();
    }
}
