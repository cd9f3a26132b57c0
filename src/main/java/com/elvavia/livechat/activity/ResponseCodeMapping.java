package com.elvavia.livechat.activity;

import com.elvavia.livechat.entity.AccountResponse;

/**
 * Maps each AccountResponse.EnumResponse constant to a fixed case number, indexed by ordinal, so a
 * lookup is ACCOUNT_RESPONSE_CASES[value.ordinal()].
 */
class ResponseCodeMapping {
    /**
     * Sized from the enum's values at class load, so every ordinal has a slot. Slots that are
     * never assigned keep the default 0, which matches none of the numbers 1 to 12.
     */
    static final int[] ACCOUNT_RESPONSE_CASES = new int[AccountResponse.EnumResponse.values().length];

    static {
        // Each assignment has its own try, so a constant missing at run time raises
        // NoSuchFieldError for that slot only. That slot stays 0, and the remaining assignments
        // still run. For example, if enumSitePurged were absent, its slot would stay 0 while
        // enumOperatorExceed still gets 8.
        try {
            ACCOUNT_RESPONSE_CASES[AccountResponse.EnumResponse.enumLoginSuccess.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ACCOUNT_RESPONSE_CASES[AccountResponse.EnumResponse.enumMultipleSites.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ACCOUNT_RESPONSE_CASES[AccountResponse.EnumResponse.enumNormalError.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            ACCOUNT_RESPONSE_CASES[AccountResponse.EnumResponse.enumNormalErrorAndShowVCode.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            ACCOUNT_RESPONSE_CASES[AccountResponse.EnumResponse.enumVerificationCodeNotRight.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            ACCOUNT_RESPONSE_CASES[AccountResponse.EnumResponse.enumVerificationCodeNotRightAndShowVCode.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            ACCOUNT_RESPONSE_CASES[AccountResponse.EnumResponse.enumSitePurged.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            ACCOUNT_RESPONSE_CASES[AccountResponse.EnumResponse.enumOperatorExceed.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            ACCOUNT_RESPONSE_CASES[AccountResponse.EnumResponse.enumOperatorIPBlock.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            ACCOUNT_RESPONSE_CASES[AccountResponse.EnumResponse.enumOperatorIPBlockAndShowVCode.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            ACCOUNT_RESPONSE_CASES[AccountResponse.EnumResponse.enumAdminIPBlock.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            ACCOUNT_RESPONSE_CASES[AccountResponse.EnumResponse.enumAdminIPBlockandShowVCode.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
    }
}
