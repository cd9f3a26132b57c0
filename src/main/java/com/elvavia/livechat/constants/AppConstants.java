package com.elvavia.livechat.constants;

/**
 * Where the wrap-up screen is entered from (GlobalBean.wrapUpState). Any value other than
 * STATE_NONE scrolls the form back to the top.
 */
public final class AppConstants {
    public static final int STATE_NONE = 0;
    public static final int STATE_WRAP_UP = 1;
    public static final int STATE_CHECKBOX_LIST = 2;
    public static final int STATE_ATTACH_TICKET = 3;

    // wrap-up opened from the "more" menu, the auto wrap-up broadcast and the auto jump
    public static final int WRAP_UP = STATE_WRAP_UP;
    /**
     * All three aliases equal STATE_WRAP_UP, so these entry points cannot be told apart by value.
     */
    public static final int WRAPUP_PAGE = STATE_WRAP_UP;
    public static final int AUTO_WRAPUP_INDEX = STATE_WRAP_UP;
}
