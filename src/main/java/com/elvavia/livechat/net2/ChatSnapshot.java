/*
 * Parses one snapshot object: type, sequence, code, title and timestamp from "a" to "d" and "g", a
 * ChatDetail from "e", and a visitors ChatRecord built here from object "v". JSONException is
 * caught and printed, so fromJson returns a ChatSnapshot even when a key is missing. Fields read
 * before the failure keep their values and the rest keep their defaults; for example, without "c",
 * type and sequence are set while code is 0 and title, detail and visitors are null.
 */
package com.elvavia.livechat.net2;

import com.elvavia.livechat.model.VisitorInfo;
import com.elvavia.livechat.model.VisitorSummary;
import com.elvavia.livechat.util.JsonUtils;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ChatSnapshot {

    public int type;
    public int sequence;
    public int code;
    public long timestamp;
    public String title;
    public ChatDetail detail;
    public ChatRecord visitors;

    /**
     * A null json throws NullPointerException, which is not caught.
     */
    public static ChatSnapshot fromJson(JSONObject json) {
        ChatRecord record = null;
        ChatSnapshot result = new ChatSnapshot();

        try {
            result.type = json.getInt("a");
            result.sequence = json.getInt("b");
            result.code = json.getInt("c");
            result.title = json.getString("d");
            result.timestamp = json.getLong("g");
            // ChatDetail.fromJson returns null for an absent "e" and throws for a malformed one; a
            // throw leaves detail and visitors null.
            result.detail = ChatDetail.fromJson(JsonUtils.getJsonObject(json, "e"));

            // Visitors stay null when key "v" is absent.
            final JSONObject recordJson = JsonUtils.getJsonObject(json, "v");
            if (recordJson != null) {
                record = new ChatRecord();

                final JSONArray idsJson = JsonUtils.getJsonArray(recordJson, "n");
                if (idsJson == null) {
                    record.ids = null;
                } else {
                    // getLong converts numbers and numeric strings, so [3,"4"] gives {3, 4}.
                    record.ids = new long[idsJson.length()];
                    for (int index = 0; index < idsJson.length(); index++) {
                        record.ids[index] = idsJson.getLong(index);
                    }
                }

                final JSONArray filesJson = JsonUtils.getJsonArray(recordJson, "f");
                // A missing "f" array leaves details null rather than empty, so readers must check
                // for null.
                record.details = new Vector();
                if (filesJson == null) {
                    record.details = null;
                } else {
                    for (int index = 0; index < filesJson.length(); index++) {
                        record.details.addElement(VisitorInfo.parse(filesJson.getJSONObject(index)));
                    }
                }

                // "t" is required inside "v": if it is missing, get throws and visitors stays
                // null, because the record is assigned only after this point.
                record.timestamp = JsonUtils.parseDate(recordJson.get("t"));

                // Inside the record, "v" names the summaries array, not the record itself.
                final JSONArray notesJson = JsonUtils.getJsonArray(recordJson, "v");
                record.summaries = new Vector();
                if (notesJson != null) {
                    for (int index = 0; index < notesJson.length(); index++) {
                        record.summaries.addElement(VisitorSummary.parse(notesJson.getJSONObject(index)));
                    }
                } else {
                    record.summaries = null;
                }
            }
            result.visitors = record;

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

}
