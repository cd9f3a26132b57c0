/*
 * Holds one String, initially the empty string, which setValue replaces.
 */
package com.elvavia.livechat.net2;

public final class ValueHolder {
    private String value = "";

    public final void setValue(String value) {
        this.value = value;
    }
    
}
