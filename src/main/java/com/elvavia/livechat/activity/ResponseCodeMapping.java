package com.elvavia.livechat.activity;

import com.elvavia.livechat.entity.AccountResponse;

class ResponseCodeMapping {
    static final int[] $SwitchMap$com$comm100$livechat$entity$AccountResponse$EnumResponse = new int[AccountResponse.EnumResponse.values().length];

    static {
        try {
            $SwitchMap$com$comm100$livechat$entity$AccountResponse$EnumResponse[AccountResponse.EnumResponse.enumLoginSuccess.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$comm100$livechat$entity$AccountResponse$EnumResponse[AccountResponse.EnumResponse.enumMultipleSites.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$comm100$livechat$entity$AccountResponse$EnumResponse[AccountResponse.EnumResponse.enumNormalError.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$comm100$livechat$entity$AccountResponse$EnumResponse[AccountResponse.EnumResponse.enumNormalErrorAndShowVCode.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$comm100$livechat$entity$AccountResponse$EnumResponse[AccountResponse.EnumResponse.enumVerificationCodeNotRight.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$comm100$livechat$entity$AccountResponse$EnumResponse[AccountResponse.EnumResponse.enumVerificationCodeNotRightAndShowVCode.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$comm100$livechat$entity$AccountResponse$EnumResponse[AccountResponse.EnumResponse.enumSitePurged.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$comm100$livechat$entity$AccountResponse$EnumResponse[AccountResponse.EnumResponse.enumOperatorExceed.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$comm100$livechat$entity$AccountResponse$EnumResponse[AccountResponse.EnumResponse.enumOperatorIPBlock.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$comm100$livechat$entity$AccountResponse$EnumResponse[AccountResponse.EnumResponse.enumOperatorIPBlockAndShowVCode.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$comm100$livechat$entity$AccountResponse$EnumResponse[AccountResponse.EnumResponse.enumAdminIPBlock.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$comm100$livechat$entity$AccountResponse$EnumResponse[AccountResponse.EnumResponse.enumAdminIPBlockandShowVCode.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
    }
}
