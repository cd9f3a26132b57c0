/*
 * Holds the single separator character used to split packed message fields.
 */
package com.elvavia.livechat.util;

public interface Delimiter {
	static final CharSequence SEPARATOR = createSeparator();

    static CharSequence createSeparator(){
        String result = "\u2299";
        return(result);
    }
}
