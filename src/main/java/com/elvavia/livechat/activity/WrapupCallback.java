/*
 * Listens for chat events on the main screen. Loaded wrapups trigger the update broadcast and are
 * handed to the activity, while a disconnect or typing type 5 or 1001 logs the user out.
 */
package com.elvavia.livechat.activity;

import com.elvavia.livechat.R;
import com.elvavia.livechat.data.ChatListenerAdapter;
import com.elvavia.livechat.util.Logger;
import com.elvavia.livechat.util.ToastTask;

import java.util.Vector;

final class WrapupCallback extends ChatListenerAdapter {
	final MainActivity activity;
	WrapupCallback(final MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onWrapupsLoaded(Vector chats) {
		Logger.debug(MainActivity.TAG, "GetUnfinishedWrapups: notify the chat tab show the numbers. " + chats.size());
		this.activity.sendUpdateBroadcast();
		this.activity.addUnfinishedWrapups(chats);
	
	}
	
	@Override
	public final void onDisconnected() {
		this.activity.logout();
	}
	
	@Override
	public final void onTyping(int typingType, String status) {
		System.out.println(typingType + "/" + status);
		switch (typingType) {
			case 5:
			case 1001:
				// Posted to the handler so the toast is shown from its thread, while logout runs
				// directly on the calling one.
				this.activity.handler.post(new ToastTask(this.activity, R.string.have_logout));
				
				this.activity.logout();
				
				break;
		}
	}
}
