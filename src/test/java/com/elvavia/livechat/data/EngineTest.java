package com.elvavia.livechat.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elvavia.livechat.ServerTest;
import com.elvavia.livechat.model.ChatState;
import com.elvavia.livechat.model.LoginResult;
import com.elvavia.livechat.model.VisitorSummary;
import com.elvavia.livechat.net2.ValueHolder;

import java.util.List;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeSet;

import org.junit.Test;

/** Issue 3's acceptance: the app's own engine logs in to the stand-in and receives the data file's visitors in a sync. */
public class EngineTest extends ServerTest {
    /**
     * Set from the listener callbacks and read in the runUntil conditions; volatile keeps each
     * write visible to the waiting test thread if a callback runs on another thread.
     */
    private volatile boolean loggedIn;
    private volatile boolean synced;

    @Test
    public void engineLogsInAndSyncsTheDataFilesVisitors() {
        ChatManager engine = ChatManager.getInstance();
        engine.addListener(new ChatListenerAdapter() {
            @Override
            public void onEventWithOptions(LoginResult result, ChatState state) {
                loggedIn = true;
            }

            @Override
            public void onRefresh() {
                synced = true;
            }
        });
        // as the login screen calls it (LoginSessionCallback): server url, then login 100 with status 0, version 7.0
        engine.connect("https://chat.example/livechathandler3.ashx?siteId=1001");
        engine.sendInvitation(1001, "anna@shop.example", "secret1", "", "", 0, "7.0", new ValueHolder());
        assertTrue("logged in", runner.runUntil(() -> loggedIn, 10000));
        assertEquals(1001, engine.getOperatorInfo().siteId);

        engine.sync();
        assertTrue("synced", runner.runUntil(() -> synced, 10000));
        // A TreeSet drops the queue's order and any repeated ids, so the check below compares only
        // which visitors arrived.
        Set<Long> ids = new TreeSet<>();
        // The queue comes back as a raw list, so each entry is cast to VisitorSummary.
        for (Object visitor : (List<?>) engine.getVisitorQueue()) {
            ids.add(((VisitorSummary) visitor).visitorId);
        }
        // site 1001's visitors in stubs/server/data.json
        assertEquals(Set.of(5001L, 5002L, 5003L, 5004L, 5005L, 5006L, 5007L), ids);
    }

    @Test
    public void timesInTheDevicesHalfHourZoneKeepTheirHalfHour() {
        // The default zone is JVM-wide, so it is saved here and put back in the finally block,
        // leaving other tests unaffected.
        TimeZone device = TimeZone.getDefault();
        // Kolkata is UTC+5:30, so an offset cut to whole hours would give 17:00 and fail this
        // check.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            // 12:00 UTC is 17:30 in India; the zone index -1 stands for the device's own zone
            assertEquals("17:30", com.elvavia.livechat.util.DateUtils.formatWithTimezone(
                    new java.util.Date(1700049600000L), "HH:mm", -1));
        } finally {
            TimeZone.setDefault(device);
        }
    }
}
