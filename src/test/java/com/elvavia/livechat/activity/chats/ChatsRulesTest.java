/*
 * Exercises the guard rules and failure paths of the chats tab against the stub server, using
 * ChatsScreens to open the tab, its rows and menus. Covered here are wrap-up form validation and a
 * refused resubmit, canned-message search, ticket attachment with unknown and padded numbers, an
 * ended chat's blocked sending and reduced menu, a chat id the app does not hold, and
 * ZoomImageView drawing. Most checks read the latest toast through ShadowToast, or scan the
 * commands the stub server recorded for a prefix.
 */
package com.elvavia.livechat.activity.chats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.elvavia.livechat.AppRunner;
import com.elvavia.livechat.R;

import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

/** The rules and error paths the chats jobs rest on. */
public class ChatsRulesTest extends ChatsScreens {

    @Test
    public void wrapUpNeedsItsRequiredFieldAndAFailedSubmitClosesTheProgressDialog() {
        ChatsActivity list = openChats();
        ListView rows = list.findViewById(R.id.chats_listview);
        // Row 1 of the list opens WrapUpActivity rather than a chat, as the wait below checks.
        rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1);
        assertTrue(runner.runUntil(() -> shown() instanceof WrapUpActivity, 5000));
        WrapUpActivity wrapUp = (WrapUpActivity) shown();
        LinearLayout form = wrapUp.container;

        // the check-box page's header row is no option
        form.getChildAt(3).performClick();
        // Child 3 opened the check-box page at tab 7; position 0 is tapped, and back must return
        // to the same WrapUpActivity instance.
        ListView options = tab(7).findViewById(R.id.wrapup_checkbox_list);
        options.performItemClick(null, 0, 0);
        tab(7).findViewById(R.id.checkbox_back_btn).performClick();
        assertSame(wrapUp, shown());

        // Child 4, the required drop-down, is still unset, so the submit only shows the warning;
        // run(300) gives the toast time to appear.
        wrapUp.findViewById(R.id.wrapup_submit_button).performClick();
        runner.run(300);
        assertEquals(wrapUp.getString(R.string.wrap_up_submit_warning), ShadowToast.getTextOfLatestToast());
        assertFalse("nothing sent without the category", sent("215 "));

        // Option 1 in the child-4 drop-down fills the category; the submit then returns to the
        // chat screen and the stub server holds a wrap-up for 7006.
        choose(form.getChildAt(4), 1);
        wrapUp.findViewById(R.id.wrapup_submit_button).performClick();
        assertTrue(runner.runUntil(() -> shown() instanceof ChatUIActivity, 10000));
        assertTrue(StubServer.wrapups().containsKey(7006));

        // the same chat again: the server refuses, the dialog closes and the form stays
        more((ChatUIActivity) shown(), R.id.menu_wrap_up);
        assertSame(wrapUp, shown());
        choose(wrapUp.container.getChildAt(4), 1);
        wrapUp.findViewById(R.id.wrapup_submit_button).performClick();
        // The toast text comes from the server's refusal; the wait ends on it, and only then is
        // the progress dialog checked as dismissed.
        assertTrue(runner.runUntil(() -> "This chat has already been wrapped up.".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertFalse(wrapUp.progressDialog.isShowing());
        assertSame(wrapUp, shown());
    }

    @Test
    public void cannedSearchNeedsEveryWordInTitleOrTextIgnoringCase() {
        ChatUIActivity ui = openRow(openChats(), "Lisa");
        ui.findViewById(R.id.chatinfo_add_btn).performClick();
        ui.findViewById(R.id.menu_item_canned_msg).performClick();
        CannedMsgActivity canned = (CannedMsgActivity) tab(2);
        shows(canned, 10000, "Goodbye");
        View empty = canned.findViewById(R.id.lly_list_empty);

        // Double space and upper case still match: each word, THANK and goodbye, must occur in a
        // row's title or text, so only Goodbye stays.
        canned.searchEdit.setText("THANK  goodbye");
        runner.run(300);
        shows(canned, 5000, "Goodbye");
        assertFalse(texts(canned).contains("Hello"));
        assertFalse("no category rows in a result", texts(canned).contains("Closing"));
        // Hello and One moment each hold one of the words but neither holds both, so the list
        // empties and the empty view shows.
        canned.searchEdit.setText("hello moment");
        runner.run(300);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertFalse("the last result's rows are gone", texts(canned).contains("Goodbye"));
        // An empty query restores the full list, category rows Greetings and Closing included, and
        // hides the empty view again.
        canned.searchEdit.setText("");
        runner.run(300);
        assertEquals(View.GONE, empty.getVisibility());
        shows(canned, 5000, List.of("Greetings", "Hello", "One moment", "Closing", "Goodbye"));
    }

    @Test
    public void unknownTicketNumberShowsTheServerErrorAndClosesTheLoadingDialog() {
        ChatsActivity list = openChats();
        // Accepting the transfer for 5004 brings Sara's row into the list, which can take up to 15
        // s.
        StubServer.acceptTransfer(5004);
        assertTrue(runner.runUntil(() -> list.chats.stream().anyMatch(r -> "Sara".equals(r.getTitle())), 15000));
        ChatUIActivity sara = openRow(list, "Sara");
        more(sara, R.id.menu_attach_ticket);
        AttachTicketActivity ticket = (AttachTicketActivity) tab(5);
        assertTrue(runner.runUntil(() -> ticket.findViewById(R.id.ticket_attach_panel).isShown(), 10000));
        ticket.findViewById(R.id.ticket_attach_existing_btn).performClick();
        // Ticket 999 is unknown: the server's message is toasted, the loading dialog closes and no
        // ticket is stored for 5004, where the ternary accepts both null and "".
        ticket.ticketIdEdit.setText("999");
        ticket.findViewById(R.id.ticket_submit_btn).performClick();
        assertTrue(runner.runUntil(() -> "Ticket 999 does not exist.".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertFalse(ticket.loadingDialog.isShowing());
        assertEquals("", StubServer.ticketOf(5004) == null ? "" : StubServer.ticketOf(5004));

        // Leading and trailing spaces are dropped, so the detail panel shows S1001-T302.
        ticket.ticketIdEdit.setText(" S1001-T302 ");
        ticket.findViewById(R.id.ticket_submit_btn).performClick();
        assertTrue(runner.runUntil(() -> ticket.detailPanel.isShown(), 10000));
        assertEquals("S1001-T302", ticket.detailTicketIdTxt.getText().toString());
        assertFalse(ticket.loadingDialog.isShowing());
    }

    @Test
    public void endedChatSendsNothingAndItsMenuHidesTheChatActions() {
        ChatUIActivity ui = openRow(openChats(), "Lisa");
        // Text made only of spaces sends no command beginning with "102 ".
        ui.textMessage.setText("   ");
        ui.findViewById(R.id.chatinfo_send_btn).performClick();
        runner.run(500);
        assertFalse("blank text is not sent", sent("102 "));

        // The visitor ending the chat opens the wrap-up screen; back returns to the same chat
        // screen, and priority 0 marks the chat as ended before the checks.
        StubServer.endChatByVisitor(5002);
        assertTrue(runner.runUntil(() -> shown() instanceof WrapUpActivity, 15000));
        shown().findViewById(R.id.wrap_up_back_btn).performClick();
        assertSame(ui, shown());
        assertTrue(runner.runUntil(() -> ui.currentChat.getPriority() == 0, 10000));
        ui.textMessage.setText("Are you still there?");
        // Both the send tap and the "+" tap come after the end, so neither may send anything or
        // open menuLayout.
        ui.findViewById(R.id.chatinfo_send_btn).performClick();
        ui.findViewById(R.id.chatinfo_add_btn).performClick();
        runner.run(500);
        assertFalse("nothing is sent into an ended chat", sent("102 "));
        assertEquals("no \"+\" menu", View.GONE, ui.menuLayout.getVisibility());
        ui.findViewById(R.id.chat_more_operate_btn).performClick();
        // In the ended chat's more menu, end and attach ticket are hidden while send email still
        // shows.
        assertFalse(ui.popupMenu.findViewById(R.id.menu_chat_end).isShown());
        assertFalse(ui.popupMenu.findViewById(R.id.menu_attach_ticket).isShown());
        assertTrue(ui.popupMenu.findViewById(R.id.menu_send_email).isShown());
    }

    @Test
    public void chatThatIsNoLongerThereReturnsToTheList() {
        openChats();
        com.elvavia.livechat.activity.GlobalBean app = com.elvavia.livechat.activity.GlobalBean.getInstance();
        // a wrap-up chat whose wrap-up is gone
        app.chatMode = 1;
        // Chat id 424242 is unknown to the app, so opening tab 1 toasts chat_not_exist and leaves
        // the list screen current.
        app.currentChatId = 424242;
        ChatsMainActivity.getInstance().setChatMainTab(1);
        runner.run(300);
        assertEquals(shown().getString(R.string.chat_not_exist), ShadowToast.getTextOfLatestToast());
        assertTrue(shown() instanceof ChatsActivity);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void imageZoomDrawsNothingBeforeItsImageAndFitsAWideImageInside() {
        ZoomImageView view = new ZoomImageView(AppRunner.app(), null);
        // The first draw happens before any image is set and must leave the 2000 x 500 bitmap
        // transparent.
        view.layout(0, 0, 2000, 500);
        Bitmap screen = Bitmap.createBitmap(2000, 500, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(screen));
        Bitmap wide = Bitmap.createBitmap(3000, 1000, Bitmap.Config.ARGB_8888);
        wide.eraseColor(Color.RED);
        view.setImage(wide);
        view.draw(new Canvas(screen));
        // fitted by its height: 1500 x 500, centred
        assertEquals(Color.TRANSPARENT, screen.getPixel(100, 250));
        // Scale 500/1000 = 0.5 gives 1500 x 500, offset (2000 - 1500) / 2 = 250, so x runs 250 to
        // 1750; x 100 stays clear and x 1000 is red.
        assertEquals(Color.RED, screen.getPixel(1000, 250));
    }

    /**
     * Callers pass a prefix ending in a space, so "102 " cannot match a command such as "1020".
     */
    private static boolean sent(String prefix) {
        return StubServer.commands().stream().anyMatch(c -> c.startsWith(prefix));
    }
}
