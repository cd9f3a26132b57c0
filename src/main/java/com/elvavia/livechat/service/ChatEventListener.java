/*
 * Receives chat-manager callbacks for LiveChatService and turns them into app state, alerts and
 * broadcasts. A refresh rebuilds the visitor list in the shared GlobalBean, opens or reprioritises
 * chat sessions for visitors assigned to this operator, and reports how many visitors are valid.
 * Loaded operator records update the operator status, and loaded events go to the service's
 * handleChatEvents. Every callback catches and prints its own exceptions, so a failure ends that
 * callback without reaching the caller.
 */
package com.elvavia.livechat.service;

import android.content.Intent;

import com.elvavia.livechat.data.ChatListenerAdapter;
import com.elvavia.livechat.model.ChatPermissions;
import com.elvavia.livechat.model.ChatSession;
import com.elvavia.livechat.model.Record;
import com.elvavia.livechat.model.VisitorSummary;
import com.elvavia.livechat.util.Logger;
import com.elvavia.livechat.util.NotificationAlerter;
import com.elvavia.livechat.util.NotificationHelper;

import java.util.List;
import java.util.Vector;

final class ChatEventListener extends ChatListenerAdapter {

	/**
	 * Gives access to the service's app state and chatManager; both are assigned in the service's
	 * onCreate before this listener is registered.
	 */
	final LiveChatService service;
	
	ChatEventListener(LiveChatService service){
		super();
		this.service = service;
	}

    @Override
    public final void onGroupChanged(int newVisitors) {
        try {
            // Alerts only when new visitors arrived.
            if (newVisitors > 0) {
                NotificationAlerter.getInstance().onNewVisitor();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onRefresh() {
        try {
            List<VisitorSummary> visitors = service.chatManager.getVisitorQueue();
            // The visitor list is rebuilt from scratch on every refresh.
            service.app.visitorSummaries.clear();
            // Both counters end with the same value: the number of visitors that
            // chatManager.isValid accepts. Every visitor still goes into the list, valid or not.
            // Example: three visitors, two valid, gives 2.
            int onlineVisitor = 0;
            int onlineVisitorNumber = 0;
            for (VisitorSummary visitor : visitors) {
                if (service.chatManager.isValid(visitor)) {
                    onlineVisitorNumber++;
                    onlineVisitor = onlineVisitorNumber;
                }
                service.app.visitorSummaries.add(visitor);
                ChatSession session = service.app.findChatSession(visitor.visitorId);
                // Types 1, 2 and 12 keep a session at priority 1 only while this operator is among
                // the visitor's operators. Otherwise an existing session drops to priority 0, as
                // it does for type 9. Other types leave sessions untouched.
                switch (visitor.type) {
                    case 1:
                    case 2:
                    case 12:
                        if (visitor.operatorIds.contains(service.chatManager.getSettings().operatorId)) {
                            if (session != null) {
                                // A session that had dropped to priority 0 is reset before it is
                                // raised again, so it starts over when the visitor comes back to
                                // this operator.
                                if (session.getPriority() == 0) {
                                    session.reset();
                                    session.setPriority(1);
                                }
                                session.setTitle(visitor.name);
                            } else {
                                ChatSession newSession = new ChatSession(visitor.visitorId, visitor.name,
                                        1);
                                service.app.chatSessions.add(newSession);
                                Logger.debug(LiveChatService.TAG, "Add the chats into the gb: " + service.app.chatSessions.size()
                                        + "; chatID= " + newSession.getId());
                            }
                        } else if (session != null) {
                            session.setPriority(0);
                        }
                        break;
                    case 9:
                        if (session != null) {
                            session.setPriority(0);
                        }
                        break;
                    default:
                        break;
                }
            }
            ChatPermissions permission = service.chatManager.getOperatorInfo();
            // The incoming-chat alert plays only when at least one valid visitor is waiting and
            // the operator has neither auto allocation nor transfer permission. The system
            // notification is added only while the app is in the background.
            if ((onlineVisitor != 0) && (!permission.enableAutoAllocation) && (!permission.allowTransfer)) {
            	NotificationAlerter.getInstance().onIncomingChat();
                if (service.app.isInBackground) {
                    NotificationHelper.showNotification(1,
                            "you've got a new request!", 0, service.getApplicationContext());
                }
            }
            // The broadcast carries the valid-visitor count, not the size of the rebuilt list.
            Intent updateVisitor = new Intent("com.elvavia.livechat.visitors.updateVisitors");
            updateVisitor.putExtra("updateVisitors", true);
            updateVisitor.putExtra("visitorsNum", onlineVisitorNumber);
            service.sendBroadcast(updateVisitor);
            service.notifyChatsUpdated();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onOperatorsLoaded(Vector records) {
        try {
            // The raw Vector is cast one element at a time; a non-Record element throws, is caught
            // below, and ends the scan.
            for (Object item : records) {
                Record r = (Record) item;
                // Only the first record that matches this operator's id is used: its count becomes
                // app.status, the status broadcast fires once, and the method returns.
                if (r.id == service.chatManager.getOperatorId()) {
                    service.app.status = r.count;
                    Intent statusIntent = new Intent("com.elvavia.livechat.operator_status_update");
                    service.sendBroadcast(statusIntent);
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onEventsLoaded(Vector chatEvents) {
        try {
            // UI broadcasts are sent only when handleChatEvents returns true, that is, for a
            // non-empty batch processed without an exception.
            if (service.handleChatEvents(chatEvents)) {
                Intent updateIntent = new Intent("com.elvavia.livechat.chatting.updateUI");
                updateIntent.putExtra("update", true);
                service.sendBroadcast(updateIntent);
                service.notifyChatsUpdated();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
