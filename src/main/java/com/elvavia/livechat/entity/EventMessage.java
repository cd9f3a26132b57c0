/*
 * Generic event envelope holding a MsgId that says what happened, a data payload and an extra
 * payload of the same type T, and a consumed flag that starts false. The setters for msgId, data
 * and extra return this, so an event can be built in one chained expression.
 */
package com.elvavia.livechat.entity;

public class EventMessage<T> {
    public boolean isConsumed() {
        return consumed;
    }

    public void setConsumed(boolean consumed) {
        this.consumed = consumed;
    }

    private boolean consumed;

    public T getData() {
        return data;
    }

    public EventMessage setMsgId(MsgId msgId) {
        this.msgId = msgId;
        return this;
    }

    /**
     * Each constant carries an int value that differs from its ordinal. For example,
     * enumOperatorGetAllCurrentVisitors has ordinal 0 but value 115, and enumSystemEndChat has
     * ordinal 2 but value 0, so value and ordinal() are not interchangeable. value is
     * package-private and readable only inside this package.
     */
    public enum MsgId {
        enumOperatorGetAllCurrentVisitors(115),
        enumOperatorEndChat(106),
        enumSystemEndChat(0),
        enumVisitorEndChat(54),
        enumAgentVideoChatRequest(320),
        enumAgentVideoChatCancelRequest(321),
        enumAgentVideoChatAccept(322),
        enumAgentVideoChatRefuse(323),
        enumAgentVideoChatStop(324),
        enumVisitorVideoChatRequest(325),
        enumVisitorVideoChatCancelRequest(326),
        enumVisitorVideoChatAccept(327),
        enumVisitorVideoChatRefuse(328),
        enumVisitorVideoChatStop(329),
        enumSystemVideoChatNoAnswer(330),
        enumSystemVideoChatEnd(331),
        enumAgentAudioChatRequest(332),
        enumAgentAudioChatCancelRequest(333),
        enumAgentAudioChatAccept(334),
        enumAgentAudioChatRefuse(335),
        enumAgentAudioChatStop(336),
        enumVisitorAudioChatRequest(337),
        enumVisitorAudioChatCancelRequest(338),
        enumVisitorAudioChatAccept(339),
        enumVisitorAudioChatRefuse(340),
        enumVisitorAudioChatStop(341),
        enumSystemAudioChatNoAnswer(342),
        enumSystemAudioChatEnd(343),
        enumCallStatue(5050),
        enumSystemVideoChatConnected(1110);

        MsgId(int value) {
            this.value = value;
        }

        int value;
    }

    public MsgId getMsgId() {
        return msgId;
    }

    private MsgId msgId;
    private T data;
    private T extra;

    public T getExtra() {
        return extra;
    }

    public EventMessage setData(T data) {
        this.data = data;
        return this;
    }

    public EventMessage setExtra(T extra) {
        this.extra = extra;
        return this;
    }

}
