package com.elvavia.livechat.activity.chats;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.widget.ListView;

import com.elvavia.livechat.AppRunner;
import com.elvavia.livechat.R;
import com.elvavia.livechat.ServerTest;
import com.elvavia.livechat.activity.MainActivity;

import org.junit.Test;

import stubs.server.StubServer;

public class ChatsTest extends ServerTest {
    @Test
    public void probe() {
        long t0 = System.currentTimeMillis();
        logIn("anna@shop.example", "secret1");
        MainActivity main = runner.runUntilScreen(MainActivity.class, 90000);
        assertNotNull(main);
        System.out.println("PROBE login ms=" + (System.currentTimeMillis() - t0));
        for (Object c : runner.screens) {
            Activity a = ((org.robolectric.android.controller.ActivityController<?>) c).get();
            System.out.println("PROBE screen " + a + " fin=" + a.isFinishing());
        }
        System.out.println("PROBE curid=" + main.getLocalActivityManager().getCurrentId() + " cv=" + main.getTabHost().getCurrentView());
        runner.run(1000);
        System.out.println("PROBE curid=" + main.getLocalActivityManager().getCurrentId() + " cv=" + main.getTabHost().getCurrentView());
        main.findViewById(R.id.radio_chats).performClick();
        runner.run(3000);
        System.out.println("PROBE click ms=" + (System.currentTimeMillis() - t0));
        ChatsMainActivity host = ChatsMainActivity.getInstance();
        Activity list = host.getLocalActivityManager().getActivity("chats_tab");
        System.out.println("PROBE list=" + list + " texts=" + AppRunner.visibleTexts(list.getWindow().getDecorView()));
        ListView lv = list.findViewById(R.id.chats_listview);
        System.out.println("PROBE count=" + lv.getAdapter().getCount());
        lv.performItemClick(null, 0, 0);
        runner.run(2000);
        Activity ui = host.getLocalActivityManager().getActivity("chatui_tab");
        System.out.println("PROBE ui=" + ui + " texts=" + AppRunner.visibleTexts(ui.getWindow().getDecorView()));
        System.out.println("PROBE cmds=" + StubServer.commands());
    }
}
