/*
 * Keeps the client-side state of one chat: the displayed message list, a single reusable
 * typing-indicator item, the highest accepted message id, a vector of message guids and counters
 * such as msgNum and updateIndex. addChatRecordItem, showTypingMessage and hideTypingMessage edit
 * the list and set hasNew, which stays true until setHasNew(false) or clear(). The typing item is
 * created in the no-argument constructor, which the other constructor calls first, so it is never
 * null.
 */
package com.elvavia.livechat.entity;

import com.elvavia.livechat.adapter.model.ChatMessageItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class Chat implements Serializable {

    private long chatId;

    // unique guid
    private String chatGuid;

    private String name;

    private String email;
    private boolean hasNew = false;

    private String lastMsg;

    private int maxMessageId;

    private ChatMessageItem typingItem;

    public int getMessageId() {
        return messageId;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    /**
     * Highest message id accepted so far. It starts at -10 in the full constructor and after
     * clear(), but at 0 after the no-argument constructor alone, so there an id must be above 0 to
     * be accepted.
     */
    private int messageId;

    private String currentTyping = "";

    private List<ChatMessageItem> chatContent = new ArrayList<ChatMessageItem>();

    private int msgNum;

    private int updateIndex;

    private int chatStatus = 0;

    // operator has read which message
    private int agentMaxReadId = -1;

    private String realChatGuid;

    private long realChatId;

    /**
     * Created in the no-argument constructor and not emptied by clear(); clearMsgGuidVector must
     * be called separately.
     */
    private Vector<String> msgGuidVector;

    private String countryCode;

    /**
     * Reads the same field as getChatGuid, and SetChatGuid writes the same field as setChatGuid.
     */
    public String GetChatGuid() {
        return chatGuid;
    }

    public void SetChatGuid(String chatGuid) {
        this.chatGuid = chatGuid;
    }

    /**
     * Accepts an item only when its id is above the stored messageId, which drops duplicates and
     * older ids: with messageId 5, id 5 is ignored and id 6 is added and stored. If the typing
     * item is in the list, the new item goes one slot before the end, so [m1, typing] becomes [m1,
     * item, typing].
     */
    public void addChatRecordItem(int messageId, ChatMessageItem item) {
        if (this.messageId < messageId) {
            int size = chatContent.size();
            if (chatContent.contains(typingItem)) {
                chatContent.add(size - 1, item);
            } else {
                chatContent.add(item);
            }
            this.messageId = messageId;
            hasNew = true;
        }
    }

    public void addMsgGuidIntoVector(String Guid) {
        msgGuidVector.addElement(Guid);
    }

    public void addMsgNum(int num) {
        msgNum += num;
    }

    /**
     * Sets messageId back to -10 as the full constructor does, so the next id of -9 or more is
     * accepted again. The guid vector, ids, name and currentTyping are left unchanged.
     */
    public void clear() {
        this.updateIndex = 0;
        this.msgNum = 0;
        this.hasNew = false;
        this.chatContent.clear();
        this.chatStatus = 0;
        this.lastMsg = "";
        this.messageId = -10;
        this.agentMaxReadId = -1;
        this.maxMessageId = -1;
    }

    public void clearMsgGuidVector() {
        msgGuidVector.clear();
    }

    public int getAgentMaxReadId() {
        return agentMaxReadId;
    }

    public List<ChatMessageItem> getChatContent() {
        return chatContent;
    }

    public String getChatGuid() {
        return chatGuid;
    }

    public long getChatId() {
        return chatId;
    }

    public String getChatTranscript() {
        return "";
    }

    public int getChatStatus() {
        return chatStatus;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getCurrentTyping() {
        return currentTyping;
    }

    public String getEmail() {
        return email;
    }

    /**
     * Returns the first item whose type is 3001 or 12 and whose guid matches, or null. messageGuid
     * must be non-null because equals is called on it.
     */
    public ChatMessageItem getImageHolder(String messageGuid) {
        for (ChatMessageItem messageItem : chatContent) {
            if (messageItem.getItemType() == 3001
                    && messageGuid.equals(messageItem.getMessageGuid())) {
                return messageItem;
            }
            if (messageItem.getItemType() == 12
                    && messageGuid.equals(messageItem.getMessageGuid())) {
                return messageItem;
            }
        }
        return null;
    }

    public ChatMessageItem getLastChatItem() {
        // Returns null for an empty list, and also when the only item is of type 7.
        int size = this.chatContent.size();
        if (size > 0) {
            ChatMessageItem item = this.chatContent.get(size - 1);
            // skip the typing indicator at the end of the list
            if (item.getItemType() == 7) {
                if (size > 1) {
                    return this.chatContent.get(size - 2);
                } else {
                    return null;
                }
            }
            return item;
        } else {
            return null;
        }
    }

    public String getLastMsg() {
        return lastMsg;
    }

    /**
     * Returns the guid most recently added by addMsgGuidIntoVector, or null when the vector is
     * empty.
     */
    public String getLatestMsgGuid() {
        if (msgGuidVector.size() == 0) {
            return null;
        } else {
            return msgGuidVector.lastElement();
        }
    }

    public int getMaxMessageId() {
        return maxMessageId;
    }

    public int getMsgNum() {
        return msgNum;
    }

    public String getName() {
        return name;
    }

    public String getRealChatGuid() {
        return realChatGuid;
    }

    public long getRealChatId() {
        return realChatId;
    }

    public int getUpdateIndex() {
        return updateIndex;
    }

    public boolean hasSystemEndChatMessage() {
        for (ChatMessageItem messageItem : chatContent) {
            if (messageItem.getMessageType() == 0) {
                return true;
            }

        }
        return false;
    }

    /**
     * Sets hasNew even when the typing item was not in the list.
     */
    public void hideTypingMessage() {
        if (chatContent.contains(typingItem)) {
            chatContent.remove(typingItem);
        }
        hasNew = true;
    }

    public boolean isHasNew() {
        return hasNew;
    }

    public void setAgentMaxReadId(int agentMaxReadId) {
        this.agentMaxReadId = agentMaxReadId;
    }

    /**
     * Replaces the list by reference. addChatRecordItem then inserts before the last element
     * whenever this list contains the typing item, even if that item is not last.
     */
    public void setChatContent(List<ChatMessageItem> chatContent) {
        this.chatContent = chatContent;
    }

    public void setChatGuid(String chatGuid) {
        this.chatGuid = chatGuid;
    }

    public void setChatId(long chatId) {
        this.chatId = chatId;
    }

    public void setChatStatus(int chatStatus) {
        this.chatStatus = chatStatus;
    }

    public void setCurrentTyping(String currentTyping) {
        this.currentTyping = currentTyping;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setHasNew(boolean hasNew) {
        this.hasNew = hasNew;
    }

    public void setLastMsg(String lastMsg) {
        this.lastMsg = lastMsg;
    }

    public void setMaxMessageId(int maxMessageId) {
        this.maxMessageId = maxMessageId;
    }

    public void setMsgNum(int msgNum) {
        this.msgNum = msgNum;
    }

    /**
     * Also renames the typing item, so the indicator carries the chat's current name.
     */
    public void setName(String name) {
        this.name = name;
        typingItem.setName(name);
    }

    public void setRealChatGuid(String realChatGuid) {
        this.realChatGuid = realChatGuid;
    }

    public void setRealChatId(long realChatId) {
        this.realChatId = realChatId;
    }

    public void setUpdateIndex(int updateIndex) {
        this.updateIndex = updateIndex;
    }

    /**
     * An empty string hides the indicator. Any other text, null included, adds the typing item
     * once at the end of the list and sets its content. currentTyping is not changed here.
     */
    public void showTypingMessage(String operatorTypeContent) {
        if ("".equals(operatorTypeContent)) {
            hideTypingMessage();
        } else {
            if (!chatContent.contains(typingItem)) {
                chatContent.add(typingItem);
            }
            typingItem.setContent(operatorTypeContent);
            hasNew = true;
        }

    }

    public Chat() {
        typingItem = new ChatMessageItem("", "", "", 7, 93);
        this.hasNew = false;
        this.currentTyping = "";
        this.chatContent = new ArrayList<ChatMessageItem>();
        this.chatStatus = 0;
        this.agentMaxReadId = -1;
        this.maxMessageId = -1;
        this.msgGuidVector = new Vector<>();
    }

    // construct method
    public Chat(long chatId, String strChatGuid, String name, int status, String countryCode, long realChatId,
                String realChatGuid) {
        this();
        this.chatId = chatId;
        this.chatGuid = strChatGuid;
        this.name = name;
        this.chatStatus = status;
        this.realChatGuid = realChatGuid;
        this.realChatId = realChatId;
        this.msgNum = 0;
        this.updateIndex = 0;
        this.lastMsg = "";
        this.messageId = -10;
        this.countryCode = countryCode;
        typingItem.setName(name);
    }
}
