package com.elvavia.livechat.net2;

import java.util.Date;
import java.util.Vector;

/**
 * Visitors of a reply: timestamp, ids to keep, visitor details and summaries; each list may be
 * null when absent in the JSON.
 */
public final class ChatRecord {

    public Date timestamp;
    public long[] ids;
    public Vector details;
    public Vector summaries;
}
