package com.jalnoria.eber.driver.models.responsemodels;

import com.jalnoria.eber.driver.models.datamodels.AdminSettings;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of the settings call: the server's admin settings.
 */
public class SettingsDetailsResponse {
    /**
     * The reply has no success flag here, so a failed call shows only as a null adminSettings.
     */
    @SerializedName("setting_detail")
    private AdminSettings adminSettings;

    public AdminSettings getAdminSettings() {
        return adminSettings;
    }
}
