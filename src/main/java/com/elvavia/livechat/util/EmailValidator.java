package com.elvavia.livechat.util;

import java.util.regex.Pattern;

/**
 * Checks an e-mail address against a plain name@domain.tld pattern; null is invalid, "" passes so that
 * callers can give their own empty-field message.
 */
public final class EmailValidator {
    private static final Pattern EMAIL = Pattern.compile(
            "^[A-Za-z0-9._%+\\-]+@[A-Za-z0-9.\\-]+\\.[A-Za-z]{2,}$");

    public static boolean isValid(String email) {
        return email != null && (email.length() == 0 || EMAIL.matcher(email).matches());
    }
}
