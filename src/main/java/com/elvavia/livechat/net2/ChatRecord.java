package com.elvavia.livechat.net2;

import java.util.Date;
import java.util.Vector;

/**
 * Timestamp, ids, files and notes of a chat; each list may be null when absent in the JSON.
 */
public final class ChatRecord {

    public Date timestamp;
    public long[] ids;
    public Vector files;
    public Vector notes;
}
