package com.elvavia.livechat.activity.chats;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ListView;

import com.elvavia.livechat.AppRunner;
import com.elvavia.livechat.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

public class ChatsTest extends ChatsScreens {
    static String texts(Activity a) {
        return String.valueOf(AppRunner.visibleTexts(a.getWindow().getDecorView()));
    }

    void more(ChatUIActivity ui, int id) {
        ui.findViewById(R.id.chat_more_operate_btn).performClick();
        Dialog d = ui.popupMenu;
        System.out.println("PROBE showing=" + d.isShowing() + " latest=" + ShadowDialog.getLatestDialog());
        System.out.println("PROBE menu=" + AppRunner.visibleTexts(d.getWindow().getDecorView()));
        d.findViewById(id).performClick();
        runner.run(1500);
    }

    @Test
    public void probe() {
        ChatsActivity list = openChats();
        ChatUIActivity ui = openRow(list, "Lisa");
        // ticket
        more(ui, R.id.menu_attach_ticket);
        AttachTicketActivity t = (AttachTicketActivity) tab(5);
        System.out.println("PROBE shown=" + shown() + " ticket=" + texts(t));
        t.findViewById(R.id.ticket_detail_go_to_btn).performClick();
        System.out.println("PROBE browse=" + shadowOf(AppRunner.app()).peekNextStartedActivity());
        t.findViewById(R.id.attach_ticket_back_btn).performClick();
        runner.run(500);
        // transcript
        more(ui, R.id.menu_send_email);
        runner.run(2000);
        System.out.println("PROBE mail=" + shadowOf(AppRunner.app()).peekNextStartedActivity() + " toast=" + ShadowToast.getTextOfLatestToast());
        android.content.Intent chooser = shadowOf(AppRunner.app()).peekNextStartedActivity();
        if (chooser != null) {
            android.content.Intent in = chooser.getParcelableExtra(android.content.Intent.EXTRA_INTENT);
            System.out.println("PROBE mailtext=" + (in == null ? null : in.getExtras()));
        }
        // wrap-up via menu
        more(ui, R.id.menu_wrap_up);
        Activity w = tab(6);
        System.out.println("PROBE shown=" + shown() + " wrap=" + (w == null ? null : texts(w)));
        w.findViewById(R.id.wrapup_submit_button).performClick();
        runner.run(1500);
        System.out.println("PROBE submit toast=" + ShadowToast.getTextOfLatestToast() + " wrapups=" + StubServer.wrapups());
        w.findViewById(R.id.wrap_up_back_btn).performClick();
        runner.run(500);
        // end chat
        more(ui, R.id.menu_chat_end);
        runner.run(4000);
        System.out.println("PROBE after end shown=" + shown() + " state=" + StubServer.visitorState(5002) + " list=" + texts(tab(0)) + " wrap=" + texts(tab(6)));
        System.out.println("PROBE cmds=" + StubServer.commands());
    }
}
