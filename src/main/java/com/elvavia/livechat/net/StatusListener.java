package com.elvavia.livechat.net;

/**
 * Receives the body of a successful HTTP request, or the text of its failure.
 */
public interface StatusListener {
    public void onSuccess(String body);

	public void onError(String error);
}
