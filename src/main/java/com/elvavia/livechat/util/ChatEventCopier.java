/*
 * Copies chat events into new ChatEventSnapshot objects, field by field: id, text, sender, type
 * and status.
 */
package com.elvavia.livechat.util;

import com.elvavia.livechat.model.ChatMessage;
import com.elvavia.livechat.net2.ChatEventSnapshot;

import java.util.Vector;

public final class ChatEventCopier {
    public static Vector<ChatEventSnapshot> copyChatEvents(Vector<ChatMessage> source) {
        Vector<ChatEventSnapshot> dest = null;
        // A null source gives null, not an empty Vector.
        if (source != null) {
            dest = new Vector<ChatEventSnapshot>();
            for (int i = 0; i < source.size(); i++) {
                ChatMessage msg = source.elementAt(i);
                ChatEventSnapshot chatEventSnapshot = null;
                if (msg != null) {
                    chatEventSnapshot = new ChatEventSnapshot();
                    chatEventSnapshot.id = msg.id;
                    chatEventSnapshot.text = msg.text;
                    chatEventSnapshot.sender = msg.sender;
                    chatEventSnapshot.type = msg.type;
                    chatEventSnapshot.status = msg.status;
                }
                // A null element is added as null, so the copy keeps the source's size and
                // indices.
                dest.addElement(chatEventSnapshot);
            }
        }
        return dest;
    }
}
