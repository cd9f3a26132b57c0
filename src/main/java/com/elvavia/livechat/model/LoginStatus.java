/*
 * Names the sixteen login outcomes: success, IP blocks, password expiry, verification code cases,
 * multiple sites, a purged site and too many operators. LoginResult selects one by ordinal, so
 * reordering the constants changes which server value maps to which outcome.
 */
package com.elvavia.livechat.model;

public enum LoginStatus {
    enumLoginSuccess,
    enumOperatorIPBlock,
    enumAdminIPBlock,
    enumNormalError,
    enumOperatorPasswordExpired,
    enumOperatorPasswordWillExpired,
    enumOperatorIPBlockAndShowVCode,
    enumAdminIPBlockandShowVCode,
    enumNormalErrorAndShowVCode,
    enumOperatorPasswordExpiredAndShowVcode,
    enumOperatorPasswordWillExpiredAndSHowVCode,
    enumMultipleSites,
    enumVerificationCodeNotRightAndShowVCode,
    enumVerificationCodeNotRight,
    enumSitePurged,
    enumOperatorExceed
}
