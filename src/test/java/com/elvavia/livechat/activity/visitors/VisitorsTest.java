package com.elvavia.livechat.activity.visitors;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.ActivityGroup;

import com.elvavia.livechat.AppRunner;
import com.elvavia.livechat.ServerTest;
import com.elvavia.livechat.activity.MainActivity;

import org.junit.Test;

public class VisitorsTest extends ServerTest {
    @Test
    public void probe() {
        long t0 = System.currentTimeMillis();
        logIn("anna@shop.example", "secret1");
        MainActivity main = runner.runUntilScreen(MainActivity.class, 15000);
        assertNotNull(main);
        System.out.println("PROBE login ms=" + (System.currentTimeMillis() - t0));
        runner.run(3000);
        for (Object c : runner.screens) {
            Activity a = ((org.robolectric.android.controller.ActivityController<?>) c).get();
            System.out.println("PROBE screen " + a + " fin=" + a.isFinishing());
            if (a instanceof ActivityGroup) {
                Activity cur = ((ActivityGroup) a).getLocalActivityManager().getCurrentActivity();
                System.out.println("PROBE   cur=" + cur + " id=" + ((ActivityGroup) a).getLocalActivityManager().getCurrentId());
                if (cur instanceof ActivityGroup) {
                    Activity cur2 = ((ActivityGroup) cur).getLocalActivityManager().getCurrentActivity();
                    System.out.println("PROBE     cur2=" + cur2 + " id=" + ((ActivityGroup) cur).getLocalActivityManager().getCurrentId());
                    if (cur2 != null) System.out.println("PROBE     texts=" + AppRunner.visibleTexts(cur2.getWindow().getDecorView()));
                }
            }
        }
        System.out.println("PROBE inst=" + VisitorsMainActivity.getInstance());
        System.out.println("PROBE texts=" + AppRunner.visibleTexts(main.getWindow().getDecorView()));
        System.out.println("PROBE commands=" + stubs.server.StubServer.commands());
    }
}
