/*
 * Holds one conversation: its id, title, priority, unread counter, draft text and an ordered list
 * of adapter ChatMessage items. These items are the imported adapter class, not the model class of
 * the same name in this package. A reusable input item of type 7 can sit at the end of the list.
 * insertItem keeps new messages above it, updateInputItem adds, fills or removes it, and
 * getLastItem skips it. Mutating calls set the dirty flag, and only setDirty(false) or reset
 * clears it.
 */
package com.elvavia.livechat.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.elvavia.livechat.adapter.items.ChatMessage;

public final class ChatSession {

    // ////////////////////////////////////////////////////////////
    // Member variables
    // ////////////////////////////////////////////////////////////
    private long                   			id;
    private String                    		title;
    private List                       		items; // ChatMessage
    private int                           priority;
    private boolean                      dirty = false;
    private int                         unreadCount;
    private int                       sortIndex;
    private String                  draftText;
    private String              lastMessage;
    /**
     * Highest sequence number insertItem has accepted. It is -10 after the id constructor and
     * after reset, so any seq above -10 is taken first. The no-argument constructor leaves it at
     * 0.
     */
    private int                     lastSeq;
    /**
     * A single instance reused for the session's lifetime. The list methods find it with contains
     * and remove it with remove.
     */
    private ChatMessage                 inputItem = null;
    
    public ChatSession() {
    	inputItem = new ChatMessage("", "", "", 7); // 7: item type of the input item
        draftText = "";
        items = new ArrayList();
    }
    
    public ChatSession(long id, String subject, int priority) {
        inputItem = new ChatMessage("", "", "", 7); // 7: item type of the input item
        draftText = "";
        this.id = id;
        this.title = subject;
        this.priority = priority;
        unreadCount = 0;
        sortIndex = 0;
        items = new ArrayList();
        lastMessage = "";
        lastSeq = -10;

        // Keeps the input item's name in step with the title. setTitle does the same.
        inputItem.setName(title);
    }

    /**
     * Clears the messages, counters, priority and last message, but keeps the id, title and draft
     * text. items.clear also drops the input item from the list.
     */
    public void reset() {
        sortIndex = 0;
        unreadCount = 0;
        dirty = false;
        items.clear();
        priority = 0;
        lastMessage = "";
        lastSeq = -10;
    }

    // ////////////////////////////////////////////////////////////
    // properties
    // ////////////////////////////////////////////////////////////
    public String getDraftText() {
        return draftText;
    }

    public void setDraftText(String value) {
        this.draftText = value;
    }

    public long getId() {
        return this.id;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String value) {
        this.title = value;
        inputItem.setName(value);
    }

    public List getItems() {
        return this.items;
    }

    public int getPriority() {
        return this.priority;
    }

    public void setPriority(int value) {
        this.priority = value;
    }

    public boolean isDirty() {
        return dirty;
    }

    public void setDirty(boolean value) {
        dirty = value;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void incrementUnreadCount() {
        unreadCount++;
    }

    public void resetUnreadCount() {
        unreadCount = 0;
    }

    public String getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(String message) {
        lastMessage = message;
    }

    // ////////////////////////////////////////////////////////////
    // Public methods
    // ////////////////////////////////////////////////////////////
    public ChatMessage findItem(String messageId) {
        ChatMessage item = null;
        Iterator i = items.iterator();
        while (i.hasNext()) {
            ChatMessage e = (ChatMessage) i.next();
            // only items of type 3001 are matched
            if (e.getType() == 3001 && messageId.equals(e.getBody())) {
                item = e;
                break;
            }
        }
        return item;
    }

    // adds the item before the input item, only for a newer sequence number
    public void insertItem(int seq, ChatMessage chatItem)
    {
        // Example: with lastSeq at 5, a seq of 5 or 4 is dropped silently and dirty stays
        // unchanged. A seq of 6 is inserted and raises lastSeq to 6.
        if (lastSeq < seq) {
            // These methods keep the input item last, so inserting at size minus one places the
            // message just above it. For example, three items including the input item give index
            // 2.
            int index = items.size();
            if (items.contains(inputItem)) {
                index--;
            }
            items.add(index, chatItem);
            lastSeq = seq;
            dirty = true;
        }
    }

    /**
     * An empty string removes the input item. Any other text, including null, appends the input
     * item once at the end if it is missing, then sets its body.
     */
    public void updateInputItem(String newItem) {
        if ("".equals(newItem)) {
            removeInputItem();
        } else {
            if (!items.contains(inputItem)) {
                items.add(inputItem);
            }
            inputItem.setBody(newItem);
            dirty = true;
        }
    }

    public void removeInputItem() {
        if (items.contains(inputItem)) {
            items.remove(inputItem);
        }
        // Dirty is set even when the input item was not in the list.
        dirty = true;
    }

    // last item that is not the input item
    public ChatMessage getLastItem()
    {
        ChatMessage item = null;
        int count = items.size();
        if (count > 0) {
            item = (ChatMessage) items.get(count - 1);
            // Type 7 marks the input item. Because it sits last, the entry before it is returned,
            // or null when it is the only entry. For example, [m1, m2, input] gives m2.
            if (item.getType() == 7) {
                if (count > 1) {
                    item = (ChatMessage) items.get(count - 2);
                } else {
                    item = null;
                }
            }
        }
        return item;
    }
}
