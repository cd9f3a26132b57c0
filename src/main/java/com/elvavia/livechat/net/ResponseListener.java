/*
 * Receives parsed responses with the poller that produced them, or error text.
 */
package com.elvavia.livechat.net;

import com.elvavia.livechat.net2.ConversationResponse;

public interface ResponseListener {

	void onResponse(ConversationResponse response, Poller conn);

	void onError(String error);
}
