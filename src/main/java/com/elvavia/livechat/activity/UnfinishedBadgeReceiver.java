package com.elvavia.livechat.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.elvavia.livechat.data.DataCache;
import com.elvavia.livechat.model.ChatSession;
import com.elvavia.livechat.util.Logger;

import java.util.List;
import java.util.Vector;

final class UnfinishedBadgeReceiver extends BroadcastReceiver {
	final MainActivity activity;
	UnfinishedBadgeReceiver(final MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onReceive(Context context, Intent intent) {
		if (intent.getBooleanExtra("update", false)) {
			int chatNum = 0;
			// A chat's unread count is added only when priority is 1. It is left out when mainTab is
			// 1, chatMainTab is 1 and the visitor matches, as in the chat the user is viewing.
			for (ChatSession chat : (List<ChatSession>)this.activity.globalBean.chatSessions) {
				if ((this.activity.globalBean.mainTab !=1 || this.activity.globalBean.chatMainTab != 1 || this.activity.globalBean.currentVisitorId != chat.getId())
						&& chat.getPriority() == 1) {
					chatNum = chatNum + chat.getUnreadCount();
				}
			}
			
			Vector unfinishedWrapups = DataCache.getInstance().getUnfinishedWrapups();
			// Each unfinished wrap-up adds 1. A null cache adds nothing.
			if (unfinishedWrapups != null && unfinishedWrapups.size() > 0) {
				chatNum += unfinishedWrapups.size();
				Logger.debug(MainActivity.TAG, "unfinishedWrapups size = " + unfinishedWrapups.size());
			}
			
			// A total of 0 removes the badge with GONE.
			if (chatNum > 0) {
				this.activity.chatsMsgNum.setText(Integer.toString(chatNum));
				this.activity.chatsMsgNum.setVisibility(View.VISIBLE);
			} else {
				this.activity.chatsMsgNum.setVisibility(View.GONE);
			}
		}
	}
}
