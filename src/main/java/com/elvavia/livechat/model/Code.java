/*
 * Pairs an integer code with a text label, with no behavior.
 */
package com.elvavia.livechat.model;

public final class Code {
    public int code;
    public String label;
}
