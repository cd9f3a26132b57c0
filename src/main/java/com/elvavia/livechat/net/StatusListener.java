package com.elvavia.livechat.net;

/**
 * Receives plain warning and information messages.
 */
public interface StatusListener {
    public void onWarning(String message);

	public void onInfo(String message);
}
