/*
 * Turns the server's compact chat-detail JSON, whose keys are short letter codes, into a
 * ChatDetail with public fields. fromJson reads each top-level section by key: the settings object
 * under "a"; arrays of operators, canned messages, canned URLs, records, departments, code plans,
 * invitations, categories and wrapups; and the permissions, login-result and chat-state objects.
 * An absent section leaves its field null. Inside a present section every key read is required,
 * and a missing or mistyped one throws JSONException out of fromJson, so no half-built ChatDetail
 * is returned. Arrays keep their JSON order.
 */
package com.elvavia.livechat.net2;

import com.elvavia.livechat.model.AppSettings;
import com.elvavia.livechat.model.ChatRecord;
import com.elvavia.livechat.model.ChatPermissions;
import com.elvavia.livechat.model.ChatState;
import com.elvavia.livechat.model.Code;
import com.elvavia.livechat.model.CodePlan;
import com.elvavia.livechat.model.Item;
import com.elvavia.livechat.model.ItemGroup;
import com.elvavia.livechat.model.Job;
import com.elvavia.livechat.model.LoginResult;
import com.elvavia.livechat.model.Option;
import com.elvavia.livechat.model.Range;
import com.elvavia.livechat.model.Record;
import com.elvavia.livechat.util.JsonUtils;
import com.elvavia.livechat.util.Logger;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatDetail {
    /**
     * Null when key "a" is absent.
     */
    public AppSettings settings;
    /**
     * Record elements from array "b"; each Vector field stays null when its key is absent and
     * otherwise has one element per array entry.
     */
    public Vector operators;
    /**
     * Item elements from array "c".
     */
    public Vector cannedMessages;
    /**
     * Option elements from array "d", with the same shape as cannedMessages.
     */
    public Vector cannedUrls;
    /**
     * Elements produced by ChatRecord.parse from array "f".
     */
    public Vector records;
    /**
     * Elements produced by ItemGroup.fromJson from array "h".
     */
    public Vector departments;
    /**
     * Elements produced by CodePlan.fromJson from array "i".
     */
    public Vector codePlans;
    /**
     * Code elements from array "j".
     */
    public Vector autoInvitations;
    /**
     * Range elements from array "k".
     */
    public Vector categories;
    /**
     * Produced by ChatPermissions.parse from object "l".
     */
    public ChatPermissions permissions;
    /**
     * Produced by LoginResult.parse from object "p".
     */
    public LoginResult loginResult;
    public ChatState chatState;
    /**
     * Produced by Job.parse from array "t".
     */
    public Vector wrapups;
    /**
     * Log tag for the wrapups debug line.
     */
    private final static String TAG = ChatDetail.class.getSimpleName();

    /**
     * Returns null for a null json. A JSONException from any required key propagates and the
     * partial result is discarded; nothing is caught here.
     */
    public static ChatDetail fromJson(JSONObject json) throws JSONException {
        ChatDetail result = null;
        ChatState state = null;
        if (json != null) {
            result = new ChatDetail();

            // getJsonObject yields null for an absent "a", which leaves settings null instead of
            // throwing.
            final JSONObject chatJson = JsonUtils.getJsonObject(json, "a");
            AppSettings chat;
            if (chatJson == null) {
                chat = null;
            } else {
                // Every settings key read below is required: getInt and getBoolean throw
                // JSONException when a key is missing or cannot be converted, and that fails the
                // whole parse. org.json also converts strings, so "c":"5" gives soundVolume 5 and
                // "d":"true" gives true.
                chat = new AppSettings();
                // Settings keys restart at "a" inside this object, separate from the top-level
                // keys.
                chat.operatorId = chatJson.getInt("a");
                chat.operatorName = chatJson.getString("b");
                chat.soundVolume = chatJson.getInt("c");
                chat.newVisitorSound = chatJson.getBoolean("d");
                chat.soundStyle = chatJson.getInt("e");
                chat.soundRepeat = chatJson.getInt("f");
                chat.incomingChatSound = chatJson.getBoolean("g");
                chat.soundDuration = chatJson.getInt("h");
                chat.vibrateLevel = chatJson.getInt("i");
                chat.transferringChatSound = chatJson.getBoolean("j");
                chat.vibrateDuration = chatJson.getInt("k");
                chat.ringtoneIndex = chatJson.getInt("l");
                chat.newResponseSound = chatJson.getBoolean("m");
                chat.ringtoneVolume = chatJson.getInt("n");
                chat.notificationStyle = chatJson.getInt("o");
                chat.notificationEnabled = chatJson.getBoolean("p");
                chat.notificationPriority = chatJson.getInt("q");
                chat.notificationIcon = chatJson.getInt("r");
                chat.chatEndSound = chatJson.getBoolean("s");
                chat.chatEndRingtone = chatJson.getInt("t");
                chat.chatEndVolume = chatJson.getInt("u");
                chat.chatEndVibrate = chatJson.getBoolean("v");
                chat.badgeCount = chatJson.getInt("w");
                chat.badgeStyle = chatJson.getInt("x");
                // Key "y" is not read; the setting after "x" comes from "z".
                chat.autoAssignEnabled = chatJson.getBoolean("z");
                chat.showOnlineStatus = chatJson.getBoolean("aa");
                chat.showTypingStatus = chatJson.getBoolean("ab");
                chat.themeName = chatJson.getString("ac");
                chat.showVisitorCount = chatJson.getBoolean("ad");
                chat.showHistory = chatJson.getBoolean("ae");
                chat.showRating = chatJson.getBoolean("af");
                chat.showTags = chatJson.getBoolean("ag");
                // hiddenItems keeps the JSONArray itself rather than parsed elements.
                chat.hiddenItems = chatJson.getJSONArray("ah");
                chat.queueLimit = chatJson.getInt("ai");
                chat.queueWaitSeconds = chatJson.getInt("aj");
                chat.pushEnabled = chatJson.getBoolean("ak");
                chat.mailEnabled = chatJson.getBoolean("al");
                chat.language = chatJson.getString("am");
                chat.flags = chatJson.getInt("an");
                chat.autoPopup = chatJson.getBoolean("ao");
                chat.autoSelect = chatJson.getBoolean("ap");
                chat.autoClose = chatJson.getBoolean("aq");
                chat.keepOpen = chatJson.getBoolean("ar");
                // Key "as" is not read between "ar" and "at".
                chat.showAvatar = chatJson.getBoolean("at");
                chat.showCustomFields = chatJson.getBoolean("au");
                chat.showSummary = chatJson.getBoolean("av");
                chat.operatorEmail = chatJson.getString("aw");
                // The notification flags start at "ba", after a gap in the keys following "aw",
                // as in AppSettings.toJson.
                chat.newVisitorNotification = chatJson.getBoolean("ba");
                chat.incomingChatNotification = chatJson.getBoolean("bb");
                chat.newResponseNotification = chatJson.getBoolean("bc");
                chat.transferringChatNotification = chatJson.getBoolean("bd");
                chat.chatEndNotification = chatJson.getBoolean("be");
                // Keys "bf" to "bp" are not read; the queue settings continue at "bq".
                chat.chatInQueueSound = chatJson.getBoolean("bq");
                chat.chatInQueueRingtone = chatJson.getInt("br");
                chat.chatInQueueVolume = chatJson.getInt("bs");
                chat.vibrateEnabled = chatJson.getBoolean("bt");
                chat.chatInQueueNotification = chatJson.getBoolean("bu");
            }
            result.settings = chat;

            // An absent "b" leaves operators null, while an empty array gives an empty Vector, so
            // callers must tell null from empty.
            final JSONArray operatorsJson = JsonUtils.getJsonArray(json, "b");
            if (operatorsJson != null) {
                result.operators = new Vector();
                // Example: [{"a":7,"b":2,"c":1,"d":"x"}] adds one Record with id 7, count 2,
                // status 1 and text "x"; array index i becomes Vector index i.
                for (int index = 0; index < operatorsJson.length(); index++) {
                    final JSONObject operatorJson = operatorsJson.getJSONObject(index);
                    Record operator;
                    if (operatorJson == null) {
                        operator = null;
                    } else {
                        operator = new Record();
                        // id, count, status and text are all required, and one missing key fails
                        // the whole ChatDetail.
                        operator.id = operatorJson.getInt("a");
                        operator.count = operatorJson.getInt("b");
                        operator.status = operatorJson.getInt("c");
                        operator.text = operatorJson.getString("d");
                    }
                    result.operators.addElement(operator);
                }
            }
            final JSONArray cannedMessagesJson = JsonUtils.getJsonArray(json, "c");
            if (cannedMessagesJson != null) {
                result.cannedMessages = new Vector();
                for (int index = 0; index < cannedMessagesJson.length(); index++) {
                    final JSONObject cannedMessageJson = cannedMessagesJson.getJSONObject(index);
                    Item cannedMessage;
                    if (cannedMessageJson == null) {
                        cannedMessage = null;
                    } else {
                        cannedMessage = new Item();
                        cannedMessage.id = cannedMessageJson.getInt("a");
                        cannedMessage.name = cannedMessageJson.getString("b");
                        cannedMessage.value = cannedMessageJson.getString("c");
                        // order is stored as read; the Vector follows array order, not these
                        // values.
                        cannedMessage.order = cannedMessageJson.getInt("d");
                    }
                    result.cannedMessages.addElement(cannedMessage);
                }
            }
            final JSONArray cannedUrlsJson = JsonUtils.getJsonArray(json, "d");
            if (cannedUrlsJson != null) {
                result.cannedUrls = new Vector();
                for (int index = 0; index < cannedUrlsJson.length(); index++) {
                    final JSONObject cannedUrlJson = cannedUrlsJson.getJSONObject(index);
                    Option cannedUrl;
                    if (cannedUrlJson == null) {
                        cannedUrl = null;
                    } else {
                        cannedUrl = new Option();
                        cannedUrl.id = cannedUrlJson.getInt("a");
                        // name and value are read as strings, and cannedUrls keep array order like
                        // cannedMessages.
                        cannedUrl.name = cannedUrlJson.getString("b");
                        cannedUrl.value = cannedUrlJson.getString("c");
                        cannedUrl.order = cannedUrlJson.getInt("d");
                    }
                    result.cannedUrls.addElement(cannedUrl);
                }
            }
            // Key "e" is not read; parsing of each record entry is left to ChatRecord.parse.
            final JSONArray recordsJson = JsonUtils.getJsonArray(json, "f");
            if (recordsJson != null) {
                result.records = new Vector();
                for (int index = 0; index < recordsJson.length(); index++) {
                    // Entries are handed to ChatRecord.parse one by one, in array order.
                    result.records.addElement(ChatRecord.parse(recordsJson.getJSONObject(index)));
                }
            }
            final JSONArray departmentsJson = JsonUtils.getJsonArray(json, "h");
            if (departmentsJson != null) {
                result.departments = new Vector();
                for (int index = 0; index < departmentsJson.length(); index++) {
                    // Any JSONException raised by ItemGroup.fromJson propagates out of this
                    // method.
                    result.departments.addElement(ItemGroup.fromJson(departmentsJson.getJSONObject(index)));
                }
            }
            final JSONArray codePlansJson = JsonUtils.getJsonArray(json, "i");
            if (codePlansJson != null) {
                result.codePlans = new Vector();
                for (int index = 0; index < codePlansJson.length(); index++) {
                    result.codePlans.addElement(CodePlan.fromJson(codePlansJson.getJSONObject(index)));
                }
            }
            final JSONArray invitationsJson = JsonUtils.getJsonArray(json, "j");
            if (invitationsJson != null) {
                result.autoInvitations = new Vector();
                for (int index = 0; index < invitationsJson.length(); index++) {
                    final JSONObject invitationJson = invitationsJson.getJSONObject(index);
                    Code invitation;
                    if (invitationJson == null) {
                        invitation = null;
                    } else {
                        invitation = new Code();
                        // Each invitation needs integer "a" and string "b".
                        invitation.code = invitationJson.getInt("a");
                        invitation.label = invitationJson.getString("b");
                    }
                    result.autoInvitations.addElement(invitation);
                }
            }
            final JSONArray categoriesJson = JsonUtils.getJsonArray(json, "k");
            if (categoriesJson != null) {
                result.categories = new Vector();
                // Each category needs integers "a" and "b" and string "c".
                for (int index = 0; index < categoriesJson.length(); index++) {
                    final JSONObject categoryJson = categoriesJson.getJSONObject(index);
                    Range category;
                    if (categoryJson == null) {
                        category = null;
                    } else {
                        category = new Range();
                        // start and end are stored as given; no order between them is checked
                        // here.
                        category.start = categoryJson.getInt("a");
                        category.end = categoryJson.getInt("b");
                        category.text = categoryJson.getString("c");
                    }
                    result.categories.addElement(category);
                }
            }
            // Permissions and login result parsing receive null when the key is absent.
            final JSONObject profileJson = JsonUtils.getJsonObject(json, "l");
            result.permissions = ChatPermissions.parse(profileJson);

            // Keys "m" through "o" are not read before the login result under "p".
            final JSONObject summaryJson = JsonUtils.getJsonObject(json, "p");
            result.loginResult = LoginResult.parse(summaryJson);

            // The chat state stays null when key "q" is missing.
            final JSONObject chatStateJson = JsonUtils.getJsonObject(json, "q");
            // Once "q" is present, its keys "a", "b" and "c" are all required.
            if (chatStateJson != null) {
                state = new ChatState();
                // getBoolean accepts true/false or the strings "true"/"false" in any case.
                state.enabled = chatStateJson.getBoolean("a");
                state.position = chatStateJson.getInt("b");
                state.length = chatStateJson.getInt("c");
            }
            result.chatState = state;

            final JSONArray unfinishedWrapupsJson = JsonUtils.getJsonArray(json, "t");
            // Logs the array's text, or "null" when "t" is absent, on every parse.
            Logger.debug(TAG, "unfinishedWrapupsJson: " + unfinishedWrapupsJson);
            if (unfinishedWrapupsJson != null) {
                result.wrapups = new Vector();
                // Each element must be an object; getJSONObject throws otherwise, which fails the
                // whole parse.
                for (int index = 0; index < unfinishedWrapupsJson.length(); index++) {
                    final JSONObject jsonObject = unfinishedWrapupsJson.getJSONObject(index);
                    result.wrapups.addElement(Job.parse(jsonObject));
                }
            }
        }

        // Non-null whenever json is non-null, since any failure throws instead.
        return result;
    }
}
