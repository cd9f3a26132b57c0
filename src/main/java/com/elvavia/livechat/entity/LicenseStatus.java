/*
 * Maps a license-status JSON object onto typed fields and returns null for a null object.
 */
package com.elvavia.livechat.entity;

import org.json.JSONObject;

public class LicenseStatus {
    //ifEnableLicense
    public boolean licenseEnabled;

    //haveBillingInfo
    public boolean hasBillingInfo;

    //trialPeriodReminderDays
    public int trialReminderDays;

    //daysRemaining
    public int daysRemaining;

    public int licenseId;

    public static LicenseStatus fromJson(JSONObject jsonObj){
        if (jsonObj == null) return null;

        LicenseStatus sLicenseStatus = new LicenseStatus();
        // Each opt call falls back to false or 0 when its key is absent or has another type, so a
        // partial object still parses. For example, {} gives licenseEnabled false and
        // daysRemaining 0.
        sLicenseStatus.hasBillingInfo = jsonObj.optBoolean("haveBillingInfo");
        sLicenseStatus.daysRemaining = jsonObj.optInt("daysRemaining");
        sLicenseStatus.trialReminderDays = jsonObj.optInt("trialPeriodReminderDays");
        sLicenseStatus.licenseEnabled = jsonObj.optBoolean("ifEnableLicense");
        sLicenseStatus.licenseId = jsonObj.optInt("licenseId");
        return sLicenseStatus;
    }
}
