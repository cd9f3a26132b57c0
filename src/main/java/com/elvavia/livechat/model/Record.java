/*
 * Plain holder of an id, status, count and text, with no logic.
 */
package com.elvavia.livechat.model;

public final class Record {
    public int id;
    public int status;
    public int count;
    public String text;
}
