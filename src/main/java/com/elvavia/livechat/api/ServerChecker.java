package com.elvavia.livechat.api;

/**
 * Chooses the chat server to log in to: the main one, or the stand-by one when no main one is known.
 */
public class ServerChecker {

    private Listener listener;

    public ServerChecker(Listener listener) {
        this.listener = listener;
    }

    public void check(String mainUrl, String standByUrl, boolean secure) {
        // A null or empty main url falls back to stand-by, which may itself be null.
        String url = mainUrl != null && !mainUrl.equals("") ? mainUrl : standByUrl;
        if (secure && url != null) {
            url = url.replace("http://", "https://");
        }
        listener.onServerChecked(url);
    }

    public static class Listener {
        public void onServerChecked(String url) {
        }
    }
}
