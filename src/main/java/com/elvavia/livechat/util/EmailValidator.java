package com.elvavia.livechat.util;

import java.util.regex.Pattern;

/**
 * Checks an e-mail address against a plain name@domain.tld pattern; null or empty is invalid.
 */
public final class EmailValidator {
    private static final Pattern EMAIL = Pattern.compile(
            "^[A-Za-z0-9._%+\\-]+@[A-Za-z0-9.\\-]+\\.[A-Za-z]{2,}$");

    public static boolean isValid(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }
}
