/*
 * Runs one tick of the service's poll loop on the Timer's thread. While logged in and in the
 * background and active, it only flushes pending work. Otherwise it sends a poll when chats exist,
 * a leave request for the current chat when its draft is not empty, an operator request every 72nd
 * tick and a sync every 2nd tick, then stores the current time. Exceptions are caught and printed,
 * so a failing tick does not end the Timer's thread.
 */
package com.elvavia.livechat.service;

import android.content.Context;

import com.elvavia.livechat.model.ChatSession;
import com.elvavia.livechat.net2.ValueHolder;

import java.util.Date;
import java.util.TimerTask;

final class PollTask extends TimerTask {

	final LiveChatService service;
	
	public PollTask(LiveChatService service){
		this.service = service;
	}

    @Override
    public final void run() {
        try {
            service.pollCount++;
            // Work is done only when loggedIn is true; otherwise the tick only advances the
            // counter.
            if (!service.app.loggedIn) {
                return;
            }

            if (service.app.isInBackground && service.app.isActive) {
                service.chatManager.flushPending();
            } else {
                if (service.app.chatSessions.size() > 0) {
                	service.chatManager.sendPoll(new ValueHolder());

                	ChatSession session = service.app.findChatSession(service.app.currentVisitorId);
                    if (session != null && !"".equals(session.getDraftText())) {
                    	service.chatManager.sendLeave(service.app.currentVisitorId);
                    }
                }

                // At 2.5 s per tick, every 72nd tick is about once every 180 s, and every 2nd tick
                // is once every 5 s.
                if (service.pollCount % 72 == 0) {
                	service.chatManager.requestOperators();
				}

                if (service.pollCount % 2 == 0) {
                	service.chatManager.sync();
                }

                // Milliseconds since the epoch, written under "sessionTicks" with commit() on
                // every tick that reaches this branch.
                long ticks = new Date().getTime();
                service.getSharedPreferences("live_chat_share", Context.MODE_PRIVATE).edit()
                    .putLong("sessionTicks", ticks).commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
