package com.elvavia.livechat.entity;

/**
 * Data of an audio/video call event (EventMessage.getData()): the agent the event names and the
 * visitor it comes from.
 */
public class CallEvent {
    /**
     * Checked against the signed-in operator held by SessionManager.
     */
    public String agentGuid;
    public String visitorGuid;
}
