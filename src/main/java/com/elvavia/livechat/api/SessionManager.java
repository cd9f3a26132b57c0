package com.elvavia.livechat.api;

/**
 * The signed-in operator as the call screens compare it with the agent of a call event.
 */
public class SessionManager {
    private static SessionManager instance;

    /**
     * One User object for the whole process; callers fill its fields in place, and both start
     * null.
     */
    private final User currentUser = new User();

    public static synchronized SessionManager getInstance() {
        if (instance == null) {
            instance = new SessionManager();
        }
        return instance;
    }

    public User getCurrentUser() {
        return currentUser;
    }

    public static class User {
        public String guid;
        public String id;
    }
}
