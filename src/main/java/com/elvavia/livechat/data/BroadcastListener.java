/*
 * Fans out ChatListener events from a ChatManager to each ChatListenerAdapter in the owner's
 * listeners collection, in iteration order, and passes the arguments through unchanged. The
 * collection is read from the owner on each event rather than copied, so adapters the owner adds
 * or removes are reached by the next event. onClosed is the one event that reaches no adapter.
 */
package com.elvavia.livechat.data;

import com.elvavia.livechat.model.ChatRecord;
import com.elvavia.livechat.model.ChatState;
import com.elvavia.livechat.model.CodePlan;
import com.elvavia.livechat.model.LoginResult;
import com.elvavia.livechat.model.VisitorInfo;

import java.util.Vector;

final class BroadcastListener implements ChatListener{
	/**
	 * The manager whose listeners field supplies the adapters; it is set once in the constructor.
	 */
	final ChatManager owner;

	@Override
	public final void onMessageNotice(int type, String sender, ChatRecord message) {
        // Each adapter receives the same message object; nothing is filtered by type or sender
        // here.
        for (ChatListenerAdapter listener : owner.listeners) {
        	listener.onMessageNotice(type, sender, message);
        }
	}

	@Override
	public final void onError(int chatID, String errorMsg) {
        for (ChatListenerAdapter listener : owner.listeners) {
        	listener.onError(chatID, errorMsg);
        }
	}

	@Override
	public final void onOperatorUpdate(long chatID, CodePlan codePlan) {
        for (ChatListenerAdapter listener : owner.listeners) {
        	listener.onOperatorUpdate(chatID, codePlan);
        }
	}

	@Override
	public final void onEventWithOptions(LoginResult eventInfo, ChatState options) {
        for (ChatListenerAdapter listener : owner.listeners) {
        	listener.onEventWithOptions(eventInfo, options);
        }
	}

	@Override
	public final void onGroupChanged(int groupID) {
        for (ChatListenerAdapter listener : owner.listeners) {
        	listener.onGroupChanged(groupID);
        }
	}

	@Override
	public final void onClosed() {
        // 关闭事件不转发给监听者
        for (ChatListenerAdapter listener : owner.listeners) {
        }
	}

	@Override
	public final void onCannedMessagesLoaded(Vector cannedMessages) {
        for (ChatListenerAdapter listener : owner.listeners) {
        	listener.onCannedMessagesLoaded(cannedMessages);
        }
	}

	@Override
	public final void onConnected() {
        for (ChatListenerAdapter listener : owner.listeners) {
        	listener.onConnected();
        }
	}

	@Override
	public final void onRefresh() {
        for (ChatListenerAdapter listener : owner.listeners) {
        	listener.onRefresh();
        }
	}

	@Override
	public final void onHistoryLoaded(Vector records) {
        // History records are forwarded in one call per adapter, not one call per record.
        for (ChatListenerAdapter listener : owner.listeners) {
        	listener.onHistoryLoaded(records);
        }
	}

	@Override
	public final void onWrapupsLoaded(Vector wrapups) {
        for (ChatListenerAdapter listener : owner.listeners) {
        	listener.onWrapupsLoaded(wrapups);
        }
	}

	@Override
	public final void onStatus(String status) {
        for (ChatListenerAdapter listener : owner.listeners) {
        	listener.onStatus(status);
        }
	}

	@Override
	public final void onSessionUpdate(VisitorInfo sessionInfo) {
        for (ChatListenerAdapter listener : owner.listeners) {
        	listener.onSessionUpdate(sessionInfo);
        }
	}

	@Override
	public final void onDisconnected() {
        for (ChatListenerAdapter listener : owner.listeners) {
        	listener.onDisconnected();
        }
	}

	@Override
	public final void onTyping(int code, String message) {
        for (ChatListenerAdapter listener : owner.listeners) {
        	listener.onTyping(code, message);
        }
	}

	@Override
	public final void onOperatorsLoaded(Vector operators) {
        for (ChatListenerAdapter listener : owner.listeners) {
        	listener.onOperatorsLoaded(operators);
        }		
	}

	@Override
	public final void onCannedUrlsLoaded(Vector urls) {
        for (ChatListenerAdapter listener : owner.listeners) {
        	listener.onCannedUrlsLoaded(urls);
        }
	}

	@Override
	public final void onEventsLoaded(Vector events) {
        for (ChatListenerAdapter listener : owner.listeners) {
        	listener.onEventsLoaded(events);
        }		
	}

	@Override
	public final void onMessageEvent(int code, String message,
			LoginResult details) {
        // Unlike onMessage, this event also carries a LoginResult alongside the code and text.
        for (ChatListenerAdapter listener : owner.listeners) {
        	listener.onMessageEvent(code, message, details);
        }
	}

	@Override
	public final void onMessage(int chatID, String message) {
        for (ChatListenerAdapter listener : owner.listeners) {
        	listener.onMessage(chatID, message);
        }
	}
	
    /**
     * The constructor is package-private, so only code in this package can create the broadcaster;
     * it passes in the manager whose listeners receive the events.
     */
    BroadcastListener(ChatManager parent)
    {
    	owner = parent;
    }
}
