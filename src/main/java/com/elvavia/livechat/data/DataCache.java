/*
 * Holds the client's shared state in one process-wide instance: settings, permissions, operators,
 * canned messages and URLs with their categories, groups, code plans, visitor sessions and
 * wrapups. syncVisitors is the main path. It merges each visitor poll into visitorsById, may raise
 * a queue alert through NotificationAlerter for new or changed entries, drops visitors neither
 * requested nor received, and rebuilds the ordered visitorQueue. setConfig must be called before a
 * sync that sees a new or changed visitor, because the alert check reads the permissions. Getters
 * return the stored collections themselves, so callers share later changes.
 */
package com.elvavia.livechat.data;

import com.elvavia.livechat.model.AppSettings;
import com.elvavia.livechat.model.ChatPermissions;
import com.elvavia.livechat.model.CodePlan;
import com.elvavia.livechat.model.ItemGroup;
import com.elvavia.livechat.model.Job;
import com.elvavia.livechat.model.VisitorInfo;
import com.elvavia.livechat.model.VisitorSummary;
import com.elvavia.livechat.util.Logger;
import com.elvavia.livechat.util.NotificationAlerter;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class DataCache {

    /**
     * Created lazily by getInstance and set back to null by reset.
     */
    private static DataCache instance;
    private static final String TAG = DataCache.class.getSimpleName();

    private AppSettings settings = null;
    private ChatPermissions config = null;
    /**
     * Maps a Long visitor id to the latest VisitorSummary received for it; syncVisitors keeps it
     * in step with each poll.
     */
    private Hashtable visitorsById = new Hashtable();

    /**
     * VisitorSummary entries in display order, rebuilt by updateVisitorQueue after each sync.
     */
    private List visitorQueue = new ArrayList();
    private Vector operators = new Vector();
    private Vector cannedMessages = new Vector();
    private Vector cannedUrls = new Vector();
    private Vector cannedMessageCategories = new Vector();
    private Vector cannedUrlCategories = new Vector();
    private Vector groups = new Vector();
    private Vector codePlans = new Vector();
    private Vector autoInvitations = new Vector();
    /**
     * Package-private list of VisitorInfo sessions, holding at most one per visitor id as long as
     * entries are added through putVisitorInfo.
     */
    Vector visitorInfos = new Vector();

    private Vector unfinishedWrapups = new Vector();
    private HashMap wrapupsById = new HashMap();


    public static DataCache getInstance() {
        if (instance == null) {
            instance = new DataCache();
        }
        return instance;
    }

    /**
     * Rebuilds visitorQueue: entries whose visitor id is not in requested, or that come again in
     * received, are removed, then every received entry is inserted in order. The return value is
     * always 0.
     */
    private int updateVisitorQueue(long[] requested, Vector received) {

        // Iterator.remove lets the list shrink while it is walked. Example: queue ids 1, 2, 3 with
        // requested [1, 2] and received [2]: 1 stays, 2 goes because it comes again, and 3 goes
        // because it was not requested.
        for (Iterator i = visitorQueue.iterator(); i.hasNext();) {
            VisitorSummary visitor = (VisitorSummary) i.next();
            boolean updated = true;
            for (int j = 0; j < requested.length; j++) {
                if (requested[j] == visitor.visitorId) {
                    updated = false;
                    break;
                }
            }
            for (int j = 0; j < received.size(); j++) {
                if (((VisitorSummary) received.get(j)).visitorId == visitor.visitorId) {
                    updated = true;
                    break;
                }
            }

            if (updated) {
                i.remove();
            }
        }

        // entries of type 12 stay at the end of the queue, the others are ordered by type
        for (int i = 0; i < received.size(); i++) {
            VisitorSummary visitor = (VisitorSummary) received.get(i);
            int j = 0;

            // A type 12 entry skips the loop and goes to index 0. Any other entry moves past
            // existing type 12 entries and entries of smaller type, then stops before the first of
            // equal or larger type. Example: with queue types [12, 0, 2], a new type 1 lands at
            // index 2, giving [12, 0, 1, 2]. A new type 0 would land at index 1, ahead of the old
            // type 0.
            while (j < visitorQueue.size()
                    && visitor.type != 12
                    && (((VisitorSummary) visitorQueue.get(j)).type == 12 || visitor.type > ((VisitorSummary) visitorQueue
                    .get(j)).type)) {
                j++;
            }
            visitorQueue.add(j, visitor);
        }
        return 0;
    }

    /**
     * Requires config to be set, since it is read first. An alert fires only when auto allocation
     * or transfer is allowed, the entry is type 0 or 12, and isRelevant accepts it.
     */
    private void maybeNotify(VisitorSummary visitor) {
        if (config.enableAutoAllocation || config.allowTransfer) {
            if ((visitor.type == 0 || visitor.type == 12) && isRelevant(visitor)) {
                NotificationAlerter.getInstance().onChatInQueue();
            }
        }
    }

    /**
     * The next getInstance builds an empty cache; code that kept a reference to the old instance
     * keeps using it.
     */
    public static void reset() {
        instance = null;
        Logger.error(TAG, "Reset the data cache...");
    }

    /**
     * Merges a poll result into visitorsById and returns how many received ids were not cached
     * before. New entries and entries whose type changed may trigger an alert.
     */
    public final int syncVisitors(long[] requested, Vector received) {
        int total = 0;

        // Both sets serve only as id lookups for the removal step; the Boolean values are never
        // read.
        Hashtable requestSet = new Hashtable();
        for (int i = 0; i < requested.length; i++) {
            requestSet.put(new Long(requested[i]), new Boolean(true));
        }
        Hashtable receiveSet = new Hashtable();

        for (Enumeration i = received.elements(); i.hasMoreElements();) {
            VisitorSummary visitor = (VisitorSummary) i.nextElement();
            final Long id = new Long(visitor.visitorId);
            // A received id missing from the cache counts toward the result and may alert. A
            // cached id whose type changed may alert without counting. A duplicate id within
            // received counts once, because the first copy is already stored when the second is
            // checked.
            if (!visitorsById.containsKey(id)) {
                total++;
                maybeNotify(visitor);
            } else if (((VisitorSummary) visitorsById.get(id)).type != visitor.type) {

                maybeNotify(visitor);

            }
            receiveSet.put(id, visitor);
            visitorsById.put(id, visitor);
        }
        // Removal is collected first and applied afterwards, so visitorsById is not modified while
        // it is being enumerated.
        Vector abandons = new Vector();

        // Example: with cache {1, 2}, requested [1] and received [3], id 3 is added and counted,
        // id 1 stays though it was not received, and id 2 is removed; the result is 1.
        for (Enumeration i = visitorsById.elements(); i.hasMoreElements();) {
            VisitorSummary visitor = (VisitorSummary) i.nextElement();
            final Long id = new Long(visitor.visitorId);
            if (!requestSet.containsKey(id) && !receiveSet.containsKey(id)) {
                abandons.addElement(id);
            }
        }
        for (int i = 0; i < abandons.size(); i++) {
            Long visitorId = (Long) abandons.elementAt(i);
            visitorsById.remove(visitorId);
        }

        // Runs after visitorsById is updated, so visitorQueue is rebuilt from the same requested
        // and received data.
        updateVisitorQueue(requested, received);
        return total;

    }

    /**
     * Wrapups are keyed by the decimal string of the chat id, matching the key putWrapup derives
     * from visitor.currentChatId.
     */
    public final Job getWrapup(int chatId) {
        String key = Integer.toString(chatId);
        if (wrapupsById.containsKey(key)) {
            return (Job) wrapupsById.get(key);
        } else {
            return null;
        }
    }

    /**
     * Linear search returning the first session whose visitorId matches, or null when none does.
     */
    public final VisitorInfo getVisitorInfo(long visitorId) {
        Enumeration sessions = visitorInfos.elements();
        while (sessions.hasMoreElements()) {
            VisitorInfo session = (VisitorInfo) sessions.nextElement();
            if (session.visitorId.longValue() == visitorId) {
                return session;
            }
        }
        return null;
    }

    public final void setConfig(ChatPermissions permissions) {
        this.config = permissions;
    }

    /**
     * wrapup.visitor must be non-null; a later job for the same chat id replaces the earlier one.
     */
    public final void putWrapup(Job wrapup) {
        VisitorInfo info = wrapup.visitor;
        wrapupsById.put(Integer.toString(info.currentChatId), wrapup);
    }

    /**
     * Any session with the same visitor id is removed first, so the new one ends up last in
     * visitorInfos.
     */
    public final void putVisitorInfo(VisitorInfo session) {

        VisitorInfo existing = getVisitorInfo(session.visitorId.longValue());
        if (existing != null) {
            visitorInfos.removeElement(existing);
        }

        visitorInfos.addElement(session);
    }

    public final void setSettings(AppSettings settings) {
        this.settings = settings;
    }

    /**
     * Like the other setters, keeps the Vector passed in rather than a copy of it.
     */
    public final void setOperators(Vector operators) {
        this.operators = operators;
    }

    /**
     * Returns false whenever the settings are unset. Type 0 matches against the group found by
     * departmentId, or passes when it has no tags. Type 12 only matches through its group when the
     * entry's own operatorIds are non-empty and lack the id.
     */
    public final boolean isRelevant(VisitorSummary visitor) {
        if (settings != null) {
            if (visitor.type == 0) {

                // For type 0 the group decides whenever one matches departmentId, and tagIds are
                // checked only when none does. Example: with no group, tagIds [3, 7] and operator
                // id 7, the result is true.
                ItemGroup group = getGroup(visitor.departmentId);
                if (group != null) {
                    return group.operatorIds.contains(settings.operatorId);
                } else if (visitor.tagIds == null || visitor.tagIds.size() <= 0) {

                    return true;
                } else {
                    return visitor.tagIds.contains(settings.operatorId);
                }
            }
            if (visitor.type == 12) {

                // A type 12 entry whose operatorIds is empty, or already holds this operator's id,
                // falls through to false. The group is consulted only when other operators are
                // listed. Types other than 0 and 12 always give false.
                if (!(visitor.operatorIds == null || visitor.operatorIds.size() <= 0)) {
                    if (!visitor.operatorIds.contains(settings.operatorId)) {

                        ItemGroup group = getGroup(visitor.departmentId);
                        if (group != null) {

                            return group.operatorIds.contains(settings.operatorId);
                        }
                    }
                }
            }
        }

        return false;
    }

    /**
     * The live list, so a later sync changes what callers hold.
     */
    public final List getVisitorQueue() {
        return visitorQueue;
    }

    /**
     * Nothing happens when no wrapup is stored for the chat.
     */
    public final void removeWrapup(int chatId) {
        String key = Integer.toString(chatId);
        if (wrapupsById.containsKey(key)) {
            wrapupsById.remove(key);
        }
    }

    public final void setCannedMessages(Vector cannedMessages) {
        this.cannedMessages = cannedMessages;
    }

    /**
     * Linear search by id; null when nothing matches, which isRelevant treats as having no group.
     */
    public final ItemGroup getGroup(int id) {
        for (Enumeration i = groups.elements(); i.hasMoreElements();) {
            ItemGroup group = (ItemGroup) i.nextElement();
            if (group.id == id) {
                return group;
            }
        }
        return null;
    }

    /**
     * The live map of Long id to VisitorSummary, the form that TransmissionQueue.refreshFilter
     * walks.
     */
    public final Hashtable getVisitorsById() {
        return visitorsById;
    }

    public final void setCannedUrls(Vector urls) {
        cannedUrls = urls;

    }

    /**
     * Linear search returning the first plan with this id, or null.
     */
    public final CodePlan getCodePlan(int id) {
        for (Enumeration i = codePlans.elements(); i.hasMoreElements(); ) {
            CodePlan plan = (CodePlan) i.nextElement();
            if (plan.id == id) {
                return plan;
            }
        }
        return null;
    }

    public final Vector getOperators() {
        return operators;
    }

    public final void setCannedMessageCategories(Vector cannedMessageCategories) {
        this.cannedMessageCategories = cannedMessageCategories;
    }

    public final Vector getCannedMessages() {
        return cannedMessages;
    }

    public final void setCannedUrlCategories(Vector cannedUrlCategories) {
        this.cannedUrlCategories = cannedUrlCategories;
    }

    public final Vector getCannedUrls() {
        return cannedUrls;
    }

    public final void setCodePlans(Vector codePlans) {
        this.codePlans = codePlans;
    }

    public final Vector getCannedMessageCategories() {
        return cannedMessageCategories;
    }

    public final void setAutoInvitations(Vector invitations) {
        autoInvitations = invitations;
    }

    public final Vector getCannedUrlCategories() {
        return cannedUrlCategories;
    }

    public final void setGroups(Vector groups) {
        this.groups = groups;
    }

    public final AppSettings getSettings() {
        return settings;
    }

    /**
     * Appends every job without checking for duplicates, so repeated calls accumulate; the debug
     * line logs only this call's count.
     */
    public final void addUnfinishedWrapups(Vector unfinishedMessages) {
        for (int i = 0; i < unfinishedMessages.size(); i++) {
            Job job = (Job) unfinishedMessages.get(i);
            unfinishedWrapups.add(job);
        }

        Logger.debug(TAG, "unfinishedWrapups= " + unfinishedMessages.size());
    }

    public final ChatPermissions getConfig() {
        return config;
    }

    public final Vector getUnfinishedWrapups() {
        return unfinishedWrapups;
    }

    /**
     * Returns -1 while the settings are unset.
     */
    public final int getOperatorId() {
        return settings != null ? settings.operatorId : -1;
    }
}
