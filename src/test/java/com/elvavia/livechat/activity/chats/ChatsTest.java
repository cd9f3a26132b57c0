/*
 * Drives the chats tab through its screens and checks each job against both the UI and
 * StubServer's records. The jobs are the list of live chats and wrap-ups, the chat screen, canned
 * messages and links, transfer, tickets, the wrap-up form, ending a chat and the transcript mail.
 * Every test starts from openChats or openRow, inherited from ChatsScreens, and then alternates
 * taps with runner.runUntil polls, because server replies only reach the screen after the runner
 * advances. Lisa's live chat is session 5002 and its wrap-up record is 7002. Eva's wrap-up is
 * 7006, and Sara's transferred chat is 5004.
 */
package com.elvavia.livechat.activity.chats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elvavia.livechat.AppRunner;
import com.elvavia.livechat.R;
import com.elvavia.livechat.adapter.items.ChatMessage;
import com.elvavia.livechat.adapter.items.SessionRecord;
import com.elvavia.livechat.model.ChatSession;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

/** The jobs of the chats tab, each from the launcher (anna) against the stand-in servers. */
public class ChatsTest extends ChatsScreens {

    @Test
    public void chatListShowsLiveChatsAndWrapUpsAndATapOpensTheChat() {
        ChatsActivity list = openChats();
        shows(list, 5000, List.of("(2)", "Lisa", "Thank you!"));
        // Index 0 is Lisa's live chat, while the next entry is a wrap-up row of type 1, so live
        // chats are listed ahead of wrap-ups.
        SessionRecord lisa = list.chats.get(0);
        // 5002 is the session id every later StubServer call in this file uses for Lisa's chat.
        assertEquals(5002, lisa.getSessionId());
        assertEquals("unread messages", 2, lisa.getUnreadCount());
        assertEquals("Eva's unfinished wrap-up comes last", 1, list.chats.get(1).getType());
        ChatUIActivity ui = openRow(list, "Lisa");
        // assertSame proves the row opened the chat screen that is now displayed, not some other
        // instance.
        assertSame(ui, shown());
        assertEquals("Lisa", ui.chatNameText.getText().toString());
        // her earlier messages, each as the visitor's bubble with her name and its time
        shows(ui, 5000, List.of("Hi, my oven order is late.", "Thank you!"));
        // texts returns the visible strings in screen order, so a bubble's parts can be located
        // relative to one another.
        List<String> texts = texts(ui);
        int first = texts.indexOf("Hi, my oven order is late.");
        // Each bubble reads name, time, body, so the name sits two places before the body; for
        // example [..., "Lisa", "09:15", "Hi, my oven order is late."] gives "Lisa" at first - 2.
        assertEquals(texts.toString(), "Lisa", texts.get(first - 2));
        // The time is the slot just before the body and must be two digits, a colon and two
        // digits, as in 09:15.
        assertTrue(texts.toString(), texts.get(first - 1).matches("\\d\\d:\\d\\d"));
    }

    @Test
    public void chatScreenShowsMessagesSendsAndReceives() {
        ChatUIActivity ui = openRow(openChats(), "Lisa");
        shows(ui, 5000, List.of("Hi, my oven order is late.", "Let me check that for you."));
        ui.textMessage.setText("Your oven ships tomorrow.");
        ui.findViewById(R.id.chatinfo_send_btn).performClick();
        // The input is emptied at once on send, before StubServer has seen the message.
        assertEquals("", ui.textMessage.getText().toString());
        // StubServer logs chat events as pipe-separated code, sender and text; a plain text
        // message shows up under code 102.
        assertTrue(runner.runUntil(() -> StubServer.chatEvents(5002).contains("102|Anna|Your oven ships tomorrow."), 10000));
        StubServer.addVisitorMessage(5002, "Great, thanks");
        // The visitor's reply has to travel from StubServer back to the screen, so it gets the
        // longest limit in this file.
        shows(ui, 20000, List.of("Your oven ships tomorrow.", "Great, thanks"));
    }

    @Test
    public void cannedMessageIsFoundBySearchAndPutIntoTheInput() {
        ChatUIActivity ui = openRow(openChats(), "Lisa");
        // The add button opens a menu, and its canned-message item switches the host to another
        // tab.
        ui.findViewById(R.id.chatinfo_add_btn).performClick();
        ui.findViewById(R.id.menu_item_canned_msg).performClick();
        // The tabs are addressed by index: canned messages are at 2, links at 3, transfer at 4,
        // tickets at 5 and the wrap-up options at 7.
        CannedMsgActivity canned = (CannedMsgActivity) tab(2);
        shows(canned, 10000, List.of("Greetings", "Hello", "Closing", "Goodbye"));
        canned.searchEdit.setText("help");
        // The search is only checked after the runner has run 300 ms, so the filter has had time
        // to apply.
        runner.run(300);
        assertFalse(texts(canned).contains("Goodbye"));
        tapTitle(canned.findViewById(R.id.canned_msg_treelist), "Hello");
        assertTrue(runner.runUntil(() -> shown() == ui, 5000));
        // The canned text arrives filled in with Lisa's name, company, product, e-mail, phone, IP
        // address and place, exactly as sent to the input.
        assertEquals("Hello Lisa of Lisa's Bakery, how can I help you with Ovens? We have lisa@mail.example, 555-0102, "
                + "203.0.113.8 in Portland, OR, United States.", ui.textMessage.getText().toString());
        // Picking a canned message also sends a command starting with 216 to the server.
        assertTrue("use recorded", runner.runUntil(() -> sent("216 "), 10000));
    }

    @Test
    public void cannedWebsiteIsPutIntoTheInputAndSentAsUrl() {
        ChatUIActivity ui = openRow(openChats(), "Lisa");
        ui.findViewById(R.id.chatinfo_add_btn).performClick();
        ui.findViewById(R.id.menu_item_canned_website).performClick();
        CannedWebsiteActivity web = (CannedWebsiteActivity) tab(3);
        shows(web, 10000, List.of("Links", "Pricing", "Returns"));
        tapTitle(web.findViewById(R.id.canned_msg_treelist), "Pricing");
        assertTrue(runner.runUntil(() -> shown() == ui, 5000));
        // A picked link puts only its URL into the input, with no surrounding text.
        assertEquals("https://shop.example/pricing", ui.textMessage.getText().toString());
        ui.findViewById(R.id.chatinfo_send_btn).performClick();
        // A sent link is logged under code 113, not the 102 used for plain text, so StubServer
        // tells the two kinds apart.
        assertTrue(runner.runUntil(() -> StubServer.chatEvents(5002).contains("113|Anna|https://shop.example/pricing"), 10000));
    }

    @Test
    public void transferGoesToThePickedOperatorAndTheChatLeavesTheList() {
        ChatsActivity list = openChats();
        ChatUIActivity ui = openRow(list, "Lisa");
        ui.findViewById(R.id.chatinfo_add_btn).performClick();
        ui.findViewById(R.id.menu_item_transfer).performClick();
        TransferOperatorActivity transfer = (TransferOperatorActivity) tab(4);
        shows(transfer, 10000, "Bob");
        // Only online operators are listed; offline Carol is absent even though she exists.
        assertFalse("offline operators are not offered", texts(transfer).contains("Carol"));
        ListView operators = transfer.findViewById(R.id.transfer_operator_list);
        // performItemClick with a view built for position 0 stands in for a tap on the first row.
        operators.performItemClick(operators.getAdapter().getView(0, null, operators), 0, 0);
        assertSame(ui, shown());
        // After the transfer, StubServer lists only operator 2 on Lisa's visitor, so Anna no
        // longer holds the chat.
        assertTrue(runner.runUntil(() -> StubServer.visitorOperators(5002).equals(List.of(2)), 10000));
        // The command carries the session id and the target operator id, 5002 and 2.
        assertTrue(StubServer.commands().contains("108 5002 2"));
        ui.findViewById(R.id.chat_back_btn).performClick();
        // The chat leaves the list only after the chat screen is left, hence the back tap before
        // polling.
        assertTrue(runner.runUntil(() -> !texts(list).contains("Lisa"), 15000));
    }

    @Test
    public void ticketIsShownOpenedInTheBrowserAndANewOneAttached() {
        ChatsActivity list = openChats();
        ChatUIActivity ui = openRow(list, "Lisa");
        more(ui, R.id.menu_attach_ticket);
        AttachTicketActivity ticket = (AttachTicketActivity) tab(5);
        // Lisa's chat already has a ticket; its label S1001-T301 combines site 1001 and ticket
        // 301.
        shows(ticket, 10000, "S1001-T301");
        ticket.findViewById(R.id.ticket_detail_go_to_btn).performClick();
        // peekNextStartedActivity reads the browser intent the button started without removing it
        // from the queue.
        Intent browse = shadowOf(AppRunner.app()).peekNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        // The URL is built from the same two numbers as the label: siteId=1001 and anchor
        // ticket301.
        assertEquals("https://chat.example/tickets/ticket.aspx?siteId=1001#ticket301", browse.getDataString());
        ticket.findViewById(R.id.attach_ticket_back_btn).performClick();
        assertSame(ui, shown());

        // Sara's chat, transferred to anna, has no ticket yet: a new one is made for it
        StubServer.acceptTransfer(5004);
        // Sara's chat is only opened once the transfer has made her row appear in the list's
        // backing data.
        assertTrue(runner.runUntil(() -> list.chats.stream().anyMatch(r -> "Sara".equals(r.getTitle())), 15000));
        ui.findViewById(R.id.chat_back_btn).performClick();
        ChatUIActivity sara = openRow(list, "Sara");
        more(sara, R.id.menu_attach_ticket);
        // With no ticket on this chat, the page shows the attach panel instead of a ticket's
        // details.
        assertTrue(runner.runUntil(() -> ticket.findViewById(R.id.ticket_attach_panel).isShown(), 10000));
        ticket.findViewById(R.id.ticket_attach_new_btn).performClick();
        shows(ticket, 10000, "S1001-T303");
        // The new ticket is linked to session 5004 on StubServer, not only shown on screen.
        assertEquals("S1001-T303", StubServer.ticketOf(5004));
    }

    @Test
    public void wrapUpFormFillsEveryFieldKindAndSubmits() {
        ChatsActivity list = openChats();
        ListView rows = list.findViewById(R.id.chats_listview);
        // Row 1 is Eva's unfinished wrap-up, the type 1 entry from the list test.
        rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1);
        assertTrue("a wrap-up row opens its form", runner.runUntil(() -> shown() instanceof WrapUpActivity, 5000));
        WrapUpActivity wrapUp = (WrapUpActivity) shown();
        LinearLayout form = wrapUp.container;
        // The form's children follow these labels in order: 0 and 1 are text fields, 2 is a single
        // choice, 3 opens a multi-choice page, 4 is a single choice and 5 is text.
        shows(wrapUp, 5000, List.of("Order number", "Notes", "Product", "Topics", "Category", "Comment"));
        type(form.getChildAt(0), "A-2001");
        type(form.getChildAt(1), "Parcel was late");
        choose(form.getChildAt(2), 1);
        form.getChildAt(3).performClick();
        WrapUpCheckBoxActivity topics = (WrapUpCheckBoxActivity) tab(7);
        assertSame(topics, shown());
        ListView options = topics.findViewById(R.id.wrapup_checkbox_list);
        // Tapping positions 1 and 3 with no view selects Delivery and Returns, the two names the
        // field shows afterward.
        options.performItemClick(null, 1, 1);
        options.performItemClick(null, 3, 3);
        topics.findViewById(R.id.checkbox_back_btn).performClick();
        assertSame(wrapUp, shown());
        // On screen the picked options are joined by a comma with no space.
        assertEquals("Delivery,Returns", ((TextView) form.getChildAt(3).findViewById(R.id.txt_tags_content)).getText().toString());
        choose(form.getChildAt(4), 0);
        type(form.getChildAt(5), "Sorry again");
        wrapUp.findViewById(R.id.wrapup_submit_button).performClick();
        // StubServer keys submitted wrap-ups by record id, here 7006.
        assertTrue(runner.runUntil(() -> StubServer.wrapups().containsKey(7006), 10000));
        assertTrue(runner.runUntil(() -> shown() instanceof ChatUIActivity, 5000));
        assertEquals(wrapUp.getString(R.string.wrap_up_submit_succ), ShadowToast.getTextOfLatestToast());
        String stored = String.valueOf(StubServer.wrapups().get(7006));
        for (String part : new String[] {"c=151", "e=Sorry again", "c=A-2001", "c=Parcel was late", "c=Ovens, d=132",
            "c=Delivery\u2299Returns"}) {
            assertTrue(stored + " has " + part, stored.contains(part));
        }
    }

    @Test
    public void endedChatMovesToWrapUpAndItsFormOpens() {
        ChatsActivity list = openChats();
        openRow(list, "Lisa");
        // The visitor ends the chat on StubServer's side; the app opens the wrap-up form by
        // itself.
        StubServer.endChatByVisitor(5002);
        assertTrue(runner.runUntil(() -> shown() instanceof WrapUpActivity, 15000));
        // The ended live session 5002 reappears in GlobalBean's wrap-up list under the record id
        // 7002.
        ChatSession copy = com.elvavia.livechat.activity.GlobalBean.getInstance().findWrapupChat(7002);
        assertNotNull("the ended chat is in the wrap-up list", copy);
        List<String> bodies = new java.util.ArrayList<>();
        // getItems yields plain Objects, so each one is cast to ChatMessage to read its body.
        for (Object m : copy.getItems()) {
            bodies.add(((ChatMessage) m).getBody());
        }
        assertTrue(bodies.toString(), bodies.contains("Hi, my oven order is late."));
        // The Category label is used as a sign that the form's fields have been built.
        shows(shown(), 5000, "Category");
    }

    @Test
    public void transcriptOfAnEndedChatGoesToTheMailChooser() throws Exception {
        ChatUIActivity ui = openRow(openChats(), "Lisa");
        StubServer.endChatByVisitor(5002);
        assertTrue(runner.runUntil(() -> shown() instanceof WrapUpActivity, 15000));
        // Leaving the wrap-up form returns to the same chat screen, which now holds the ended
        // chat.
        shown().findViewById(R.id.wrap_up_back_btn).performClick();
        assertSame(ui, shown());
        // The more menu is only used once the current chat's priority reads 0.
        assertTrue(runner.runUntil(() -> ui.currentChat.getPriority() == 0, 10000));
        ui.findViewById(R.id.chat_more_operate_btn).performClick();
        ui.popupMenu.findViewById(R.id.menu_send_email).performClick();
        Intent chooser = awaitOutsideIntent(15000);
        assertNotNull("mail chooser", chooser);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual ACTION_SEND intent under EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        String text = String.valueOf(mail.getCharSequenceExtra(Intent.EXTRA_TEXT));
        // the record's own fields: its id, department, times and the whole transcript a line each
        for (String part : new String[] {"Id:7002", "Department:Support", "Product Service:Ovens",
                "Lisa: Hi, my oven order is late.\nAnna: Let me check that for you.\nLisa: Thank you!"}) {
            assertTrue(text, text.contains(part));
        }
        // (?s) lets .* cross newlines; each time must be in yyyy-MM-dd HH:mm form followed by
        // whitespace.
        assertTrue(text, text.matches("(?s).*Start Time:\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d\\s.*"
                + "End Time:\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d\\s.*"));
        // By the time the chooser has appeared, the progress dialog must already be closed.
        assertFalse("the progress dialog is gone", ui.transcriptDialog.isShowing());
    }

    @Test
    public void endChatFromTheMoreMenuEndsItOnTheServerAndMovesItToWrapUp() {
        ChatsActivity list = openChats();
        ChatUIActivity ui = openRow(list, "Lisa");
        more(ui, R.id.menu_chat_end);
        // Ending the chat from the menu sets the visitor's state on StubServer to 9 and sends a
        // command starting with 105 and the session id.
        assertTrue(runner.runUntil(() -> StubServer.visitorState(5002) == 9, 10000));
        assertTrue(sent("105 5002"));
        assertTrue(runner.runUntil(() -> shown() instanceof WrapUpActivity, 15000));
        assertNotNull(com.elvavia.livechat.activity.GlobalBean.getInstance().findWrapupChat(7002));
        shown().findViewById(R.id.wrap_up_back_btn).performClick();
        ui.findViewById(R.id.chat_back_btn).performClick();
        // After going back, the list must hold wrap-up 7002 as type 1 and no row for 5002, so the
        // chat has moved rather than been duplicated.
        assertTrue(runner.runUntil(() -> list.chats.stream().anyMatch(r -> r.getSessionId() == 7002 && r.getType() == 1)
                && list.chats.stream().noneMatch(r -> r.getSessionId() == 5002), 10000));
    }

    /**
     * True if any command StubServer recorded starts with the prefix; callers end it with a space,
     * as in "216 ", so a longer code beginning with the same digits does not match.
     */
    private static boolean sent(String prefix) {
        return StubServer.commands().stream().anyMatch(c -> c.startsWith(prefix));
    }
}
