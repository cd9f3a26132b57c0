/*
 * Receives the whole text after each edit of a ClearEditText.
 */
package com.elvavia.livechat.widgets;

/**
 * <p>
 * EditText输入变化的监听器
 */
public interface ClearTextListener {
    void onTextChanged(String content);
}
