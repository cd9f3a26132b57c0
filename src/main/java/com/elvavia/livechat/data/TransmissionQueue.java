/*
 * Queues outgoing chat messages and tracks, per assigned visitor, the last sequence number sent.
 * addTransmission numbers each message from lastSeq into its status field and appends it to
 * pending. collectOutbox copies pending messages into outbox, up to and including the first type
 * 101. acknowledge removes a message from both lists by its number. Separately, refreshFilter
 * picks which visitor ids are tracked, markSent advances their numbers, and getSentStatuses
 * reports them as Cursor objects.
 */
package com.elvavia.livechat.data;

import com.elvavia.livechat.model.ChatMessage;
import com.elvavia.livechat.model.Cursor;
import com.elvavia.livechat.model.VisitorSummary;
import com.elvavia.livechat.util.Logger;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class TransmissionQueue {

    private static final String TAG = TransmissionQueue.class.getSimpleName();
    /**
     * last sent sequence number per visitor id, -1 when none was sent
     */
    private Hashtable pendingIds = new Hashtable();

    /**
     * Messages added and not yet acknowledged, in the order they were added.
     */
    private Vector pending = new Vector();

    /**
     * Messages handed out by collectOutbox and waiting for acknowledgement; they remain in pending
     * as well.
     */
    private Vector outbox = new Vector();

    /**
     * Last number given out; the next message gets lastSeq + 1.
     */
    private int lastSeq = 0;

    /**
     * Only types 1, 2 and 12 can be assigned to an operator; operatorIds must be non-null for these
     * types or this throws.
     */
    private static boolean isAssignedTo(VisitorSummary visitor, int operatorId) {
        boolean relevant = false;
        if (visitor.type == 2 || visitor.type == 1 || visitor.type == 12) {

            for (int i = 0; i < visitor.operatorIds.size(); i++) {

                int id = ((Integer) visitor.operatorIds.elementAt(i)).intValue();

                if (id == operatorId) {

                    relevant = true;
                    break;
                }
            }
        }
        return relevant;
    }

    /**
     * Removes only the first outbox message whose status equals seq, and the same object from
     * pending; an unknown number changes nothing. The loop breaks right after removal, so the
     * index shift cannot skip an entry.
     */
    public final void acknowledge(int seq) {
        for (int i = 0; i < outbox.size(); i++) {
            ChatMessage message = (ChatMessage) outbox.elementAt(i);
            if (message.status == seq) {
                outbox.removeElementAt(i);
                pending.removeElement(message);
                break;
            }
        }
    }

    /**
     * Rebuilds pendingIds for the visitors assigned to the given operator, keeping the previous sequence for
     * ids that stay and -1 for new ones; ids no longer assigned are dropped.
     */
    public final void refreshFilter(int operatorId, Hashtable visitorsById) {
        // Old values are copied out before pendingIds is cleared because the last pass needs them.
        // Example: {5 -> 7, 6 -> 3} with visitors 5 and 8 now assigned becomes {5 -> 7, 8 -> -1}.
        Hashtable replaced = new Hashtable();
        Enumeration keys = pendingIds.keys();
        while (keys.hasMoreElements()) {
            Long id = (Long) keys.nextElement();
            replaced.put(id, pendingIds.get(id));
        }
        pendingIds.clear();
        Enumeration visitorIds = visitorsById.keys();
        while (visitorIds.hasMoreElements()) {
            VisitorSummary visitor = (VisitorSummary) visitorsById.get(visitorIds.nextElement());
            if (isAssignedTo(visitor, operatorId)) {
                pendingIds.put(visitor.visitorId, -1);
            }
        }

        Enumeration oldKeys = replaced.keys();
        while (oldKeys.hasMoreElements()) {
            Long id = (Long) oldKeys.nextElement();
            if (pendingIds.get(id) != null) {
                pendingIds.put(id, (Integer) replaced.get(id));
            }
        }
    }

    public final void addTransmission(long id, int type, String message, String visitor) {

        // For types 135 and 131 the first pending message of the same type is dropped, then the
        // else branch adds the new one. Repeated calls therefore keep only the newest of that type
        // pending.
        if (type == 135 || type == 131) {
            Enumeration i = pending.elements();
            ChatMessage replace = null;
            while (i.hasMoreElements()) {
                ChatMessage entry = (ChatMessage) i.nextElement();
                if (entry.type == type) {
                    replace = entry;
                    break;
                }
            }
            if (replace != null) {
                pending.removeElement(replace);
            }
        }

        if (type == 100) { // only one pending message of this type
            Enumeration i = pending.elements();
            boolean exists = false;
            while (i.hasMoreElements()) {
                ChatMessage entry = (ChatMessage) i.nextElement();
                if (entry.type == type) {
                    exists = true;
                    break;
                }
            }
            // When one is already pending, the new text is discarded and lastSeq does not advance.
            if (!exists) {
                ChatMessage transmission = new ChatMessage();
                transmission.type = type;
                transmission.text = message;
                transmission.sender = visitor;
                // Pre-increment: with lastSeq 4 the message gets status 5 and lastSeq becomes 5.
                transmission.status = ++lastSeq;
                transmission.id = id;
                pending.addElement(transmission);
            }

        } else {

            ChatMessage transmission = new ChatMessage();
            transmission.type = type;
            transmission.text = message;
            transmission.sender = visitor;
            transmission.status = ++lastSeq;
            transmission.id = id;
            pending.addElement(transmission);
        }
    }

    /**
     * Only ids already tracked are updated, each taking the status of the last matching message.
     * Example: with tracked {5 -> -1}, messages for id 5 with status 8 and then 9 give {5 -> 9};
     * id 6 is ignored.
     */
    public final void markSent(Vector messages) {
        if (messages == null) {
            return;
        }
        int count = messages.size();
        for (int i = 0; i < count; i++) {
            ChatMessage message = (ChatMessage) messages.elementAt(i);
            Logger.debug(TAG, "transmission.message= " + message.text);
            if (pendingIds.containsKey(message.id)) {
                pendingIds.put(message.id, message.status);
            }
        }
    }

    public final boolean isOutboxEmpty() {
        return outbox.isEmpty();
    }

    /**
     * Example: pending [A type 100, B type 101, C type 1] adds A and B. pending is left unchanged
     * and outbox is not cleared first, so a second call before clearOutbox appends the same
     * messages again.
     */
    public final Vector collectOutbox() {
        int count = pending.size();

        for (int i = 0; i < count; i++) {
            ChatMessage message = (ChatMessage) pending.elementAt(i);
            outbox.addElement(message);
            if (message.type == 101) {
                break;
            }
        }
        return outbox;
    }

    /**
     * lastSeq only moves up: at 10, resetTo(4) keeps 10, while resetTo(12) makes the next message
     * 13. All queued messages and tracked visitors are dropped.
     */
    public final void resetTo(int seq) {
        if (lastSeq < seq) {
            lastSeq = seq;
        }
        outbox.removeAllElements();
        pending.removeAllElements();
        pendingIds.clear();
    }

    public final int getPendingCount() {
        return pending.size();
    }

    /**
     * The live outbox vector, not a copy.
     */
    public final Vector getOutbox() {
        return outbox;
    }

    /**
     * One Cursor per tracked visitor: timestamp holds the visitor id and index its last sent
     * number, or -1. The order follows Hashtable enumeration and is not sorted.
     */
    public final Vector getSentStatuses() {
        Vector statuses = new Vector();
        Enumeration keys = pendingIds.keys();
        while (keys.hasMoreElements()) {
            Long id = (Long) keys.nextElement();
            Cursor c = new Cursor();
            c.timestamp = id;
            c.index = (Integer) pendingIds.get(id);
            statuses.addElement(c);
        }
        return statuses;
    }

    public final void clearOutbox() {
        outbox.removeAllElements();
    }

    public final void clearPending() {
        pending.removeAllElements();
    }

    /** Puts every tracked visitor's cursor back to -1, so that the next request asks for its events again. */
    public final void rewindSent() {
        Enumeration keys = pendingIds.keys();
        while (keys.hasMoreElements()) {
            pendingIds.put(keys.nextElement(), -1);
        }
    }

    /**
     * Unlike rewindSent, forgets the tracked ids, so markSent ignores every message until
     * refreshFilter runs again.
     */
    public final void clearSent() {
        pendingIds.clear();
    }
}
