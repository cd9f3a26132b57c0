/*
 * Holds start and end integers together with an associated text.
 */
package com.elvavia.livechat.model;

public final class Range {
    public int start;
    public int end;
    public String text;
}
