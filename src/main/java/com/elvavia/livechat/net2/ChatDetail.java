package com.elvavia.livechat.net2;

import com.elvavia.livechat.model.AppSettings;
import com.elvavia.livechat.model.ChatEvent;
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

/**
 * Detail parsed from one-letter JSON keys. Each list is null when its key is absent and may hold
 * null entries.
 */
public class ChatDetail {
    public AppSettings chat;
    public Vector messages;
    public Vector notes;
    public Vector attachments;
    public Vector events;
    public Vector links;
    public Vector flags;
    public Vector forms;
    public Vector labels;
    public ChatPermissions profile;
    public LoginResult summary;
    public ChatState settings;
    public Vector wrapups;
    private final static String TAG = ChatDetail.class.getSimpleName();

    /**
     * Returns null for null input. Any missing required key throws out of this method, so the
     * caller gets nothing partial.
     */
    public static ChatDetail fromJson(JSONObject json) throws JSONException {
        ChatDetail result = null;
        ChatState state = null;
        if (json != null) {
            result = new ChatDetail();

            // Every field below is read with a getter that throws, so a single missing key fails
            // the whole detail.
            final JSONObject chatJson = JsonUtils.getJsonObject(json, "a");
            AppSettings chat;
            if (chatJson == null) {
                chat = null;
            } else {
                chat = new AppSettings();
                chat.id = chatJson.getInt("a");
                chat.name = chatJson.getString("b");
                chat.status = chatJson.getInt("c");
                chat.available = chatJson.getBoolean("d");
                chat.firstAlertType = chatJson.getInt("e");
                chat.firstAlertCount = chatJson.getInt("f");
                chat.firstAlertEnabled = chatJson.getBoolean("g");
                chat.secondAlertType = chatJson.getInt("h");
                chat.secondAlertCount = chatJson.getInt("i");
                chat.secondAlertEnabled = chatJson.getBoolean("j");
                chat.thirdAlertType = chatJson.getInt("k");
                chat.thirdAlertCount = chatJson.getInt("l");
                chat.thirdAlertEnabled = chatJson.getBoolean("m");
                chat.fourthAlertType = chatJson.getInt("n");
                chat.fourthAlertCount = chatJson.getInt("o");
                chat.fourthAlertEnabled = chatJson.getBoolean("p");
                chat.fifthAlertType = chatJson.getInt("q");
                chat.fifthAlertCount = chatJson.getInt("r");
                chat.fifthAlertEnabled = chatJson.getBoolean("s");
                chat.sixthAlertType = chatJson.getInt("t");
                chat.sixthAlertCount = chatJson.getInt("u");
                chat.sixthAlertEnabled = chatJson.getBoolean("v");
                chat.seventhAlertType = chatJson.getInt("w");
                chat.seventhAlertCount = chatJson.getInt("x");
                // Key "y" is not read, and "z" follows "x".
                chat.typingEnabled = chatJson.getBoolean("z");
                chat.soundEnabled = chatJson.getBoolean("aa");
                chat.vibrateEnabled = chatJson.getBoolean("ab");
                chat.language = chatJson.getString("ac");
                chat.canTransfer = chatJson.getBoolean("ad");
                chat.canInvite = chatJson.getBoolean("ae");
                chat.canJoin = chatJson.getBoolean("af");
                chat.canMonitor = chatJson.getBoolean("ag");
                chat.departments = chatJson.getJSONArray("ah");
                chat.maxChats = chatJson.getInt("ai");
                chat.idleTimeout = chatJson.getInt("aj");
                chat.autoAccept = chatJson.getBoolean("ak");
                chat.spellCheck = chatJson.getBoolean("al");
                chat.timeZone = chatJson.getString("am");
                chat.timeZoneOffset = chatJson.getInt("an");
                chat.canBan = chatJson.getBoolean("ao");
                chat.canEndChat = chatJson.getBoolean("ap");
                chat.canSendFile = chatJson.getBoolean("aq");
                chat.canViewHistory = chatJson.getBoolean("ar");
                chat.canEditProfile = chatJson.getBoolean("at");
                chat.canUseCannedMessages = chatJson.getBoolean("au");
                chat.canRate = chatJson.getBoolean("av");
                chat.avatarUrl = chatJson.getString("aw");
                // The seventh alert flag is read from "ba", not from the sequence that holds the
                // other alerts.
                chat.seventhAlertEnabled = chatJson.getBoolean("ba");
                chat.showVisitors = chatJson.getBoolean("bb");
                chat.showOperators = chatJson.getBoolean("bc");
                chat.showDepartments = chatJson.getBoolean("bd");
                chat.showHistory = chatJson.getBoolean("be");
                chat.wrapupEnabled = chatJson.getBoolean("bq");
                chat.wrapupTimeout = chatJson.getInt("br");
                chat.wrapupMode = chatJson.getInt("bs");
                chat.wrapupRequired = chatJson.getBoolean("bt");
                chat.wrapupSkippable = chatJson.getBoolean("bu");
            }
            result.chat = chat;

            // Absent arrays leave their field null instead of holding an empty Vector.
            final JSONArray messagesJson = JsonUtils.getJsonArray(json, "b");
            if (messagesJson != null) {
                result.messages = new Vector();
                for (int index = 0; index < messagesJson.length(); index++) {
                    final JSONObject messageJson = messagesJson.getJSONObject(index);
                    Record message;
                    // The null branch keeps list positions aligned with the JSON array.
                    if (messageJson == null) {
                        message = null;
                    } else {
                        message = new Record();
                        message.id = messageJson.getInt("a");
                        message.type = messageJson.getInt("b");
                        message.status = messageJson.getInt("c");
                        message.content = messageJson.getString("d");
                    }
                    result.messages.addElement(message);
                }
            }
            final JSONArray notesJson = JsonUtils.getJsonArray(json, "c");
            if (notesJson != null) {
                result.notes = new Vector();
                for (int index = 0; index < notesJson.length(); index++) {
                    final JSONObject noteJson = notesJson.getJSONObject(index);
                    Item note;
                    if (noteJson == null) {
                        note = null;
                    } else {
                        note = new Item();
                        note.id = noteJson.getInt("a");
                        note.name = noteJson.getString("b");
                        note.value = noteJson.getString("c");
                        note.order = noteJson.getInt("d");
                    }
                    result.notes.addElement(note);
                }
            }
            final JSONArray attachmentsJson = JsonUtils.getJsonArray(json, "d");
            if (attachmentsJson != null) {
                result.attachments = new Vector();
                for (int index = 0; index < attachmentsJson.length(); index++) {
                    final JSONObject attachmentJson = attachmentsJson.getJSONObject(index);
                    Option attachment;
                    if (attachmentJson == null) {
                        attachment = null;
                    } else {
                        attachment = new Option();
                        attachment.id = attachmentJson.getInt("a");
                        attachment.name = attachmentJson.getString("b");
                        attachment.value = attachmentJson.getString("c");
                        attachment.order = attachmentJson.getInt("d");
                    }
                    result.attachments.addElement(attachment);
                }
            }
            final JSONArray eventsJson = JsonUtils.getJsonArray(json, "f");
            if (eventsJson != null) {
                result.events = new Vector();
                for (int index = 0; index < eventsJson.length(); index++) {
                    result.events.addElement(ChatEvent.parse(eventsJson.getJSONObject(index)));
                }
            }
            final JSONArray linksJson = JsonUtils.getJsonArray(json, "h");
            if (linksJson != null) {
                result.links = new Vector();
                for (int index = 0; index < linksJson.length(); index++) {
                    result.links.addElement(ItemGroup.parse(linksJson.getJSONObject(index)));
                }
            }
            final JSONArray flagsJson = JsonUtils.getJsonArray(json, "i");
            if (flagsJson != null) {
                result.flags = new Vector();
                for (int index = 0; index < flagsJson.length(); index++) {
                    result.flags.addElement(CodePlan.parse(flagsJson.getJSONObject(index)));
                }
            }
            final JSONArray formsJson = JsonUtils.getJsonArray(json, "j");
            if (formsJson != null) {
                result.forms = new Vector();
                for (int index = 0; index < formsJson.length(); index++) {
                    final JSONObject formJson = formsJson.getJSONObject(index);
                    Code form;
                    if (formJson == null) {
                        form = null;
                    } else {
                        form = new Code();
                        form.id = formJson.getInt("a");
                        form.name = formJson.getString("b");
                    }
                    result.forms.addElement(form);
                }
            }
            final JSONArray labelsJson = JsonUtils.getJsonArray(json, "k");
            if (labelsJson != null) {
                result.labels = new Vector();
                for (int index = 0; index < labelsJson.length(); index++) {
                    final JSONObject labelJson = labelsJson.getJSONObject(index);
                    Range label;
                    if (labelJson == null) {
                        label = null;
                    } else {
                        label = new Range();
                        label.id = labelJson.getInt("a");
                        label.type = labelJson.getInt("b");
                        label.name = labelJson.getString("c");
                    }
                    result.labels.addElement(label);
                }
            }
            // Profile and summary parsing receive null when the key is absent.
            final JSONObject profileJson = JsonUtils.getJsonObject(json, "l");
            result.profile = ChatPermissions.parse(profileJson);

            final JSONObject summaryJson = JsonUtils.getJsonObject(json, "p");
            result.summary = LoginResult.parse(summaryJson);

            // Settings stay null when key "q" is missing.
            final JSONObject settingsJson = JsonUtils.getJsonObject(json, "q");
            if (settingsJson != null) {
                state = new ChatState();
                state.enabled = settingsJson.getBoolean("a");
                state.count = settingsJson.getInt("b");
                state.interval = settingsJson.getInt("c");
            }
            result.settings = state;

            // Key "t" holds the wrapups still unfinished; the raw array is logged before parsing.
            final JSONArray unfinishedWrapupsJson = JsonUtils.getJsonArray(json, "t");
            Logger.debug(TAG, "unfinishedWrapupsJson: " + unfinishedWrapupsJson);
            if (unfinishedWrapupsJson != null) {
                result.wrapups = new Vector();
                for (int index = 0; index < unfinishedWrapupsJson.length(); index++) {
                    final JSONObject jsonObject = unfinishedWrapupsJson.getJSONObject(index);
                    result.wrapups.addElement(Job.parse(jsonObject));
                }
            }
        }

        return result;
    }
}
