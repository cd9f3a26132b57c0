package com.elvavia.livechat.adapter.model;

import java.io.Serializable;

/**
 * One row of a chat's message list (entity.Chat): item type picks the row layout (7 is the typing
 * indicator), message type is the message's code.
 */
public class ChatMessageItem implements Serializable {
    /**
     * Serializable, so every field must stay serializable; today all are strings or ints.
     */
    private String name;
    private String content;
    private String messageGuid;
    private int itemType;
    private int messageType;

    public ChatMessageItem(String name, String content, String messageGuid, int itemType, int messageType) {
        this.name = name;
        this.content = content;
        this.messageGuid = messageGuid;
        this.itemType = itemType;
        this.messageType = messageType;
    }

    public int getItemType() {
        return itemType;
    }

    public String getMessageGuid() {
        return messageGuid;
    }

    public int getMessageType() {
        return messageType;
    }

    /**
     * Name and content are the only fields that change after construction; guid, item type and
     * message type stay fixed.
     */
    public void setName(String name) {
        this.name = name;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
