/*
 * Handles the reply to the splash settings request: it saves the settings, then asks the Play
 * update manager whether an immediate update is available. A Play-reported update takes priority,
 * then a server version mismatch; with neither, a missing session token leads to the main activity
 * and a present one to routeByProfileState. If the Play query fails, only the version string is
 * checked. A failed network call only shows an error and leaves the activity on the splash screen.
 */
package com.jalnoria.eber.driver;

import android.text.TextUtils;

import com.jalnoria.eber.driver.models.datamodels.AdminSettings;
import com.jalnoria.eber.driver.models.responsemodels.SettingsDetailsResponse;
import com.jalnoria.eber.driver.utils.AppUtils;
import com.jalnoria.eber.driver.utils.LogHelper;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class SplashSettingsCallback implements Callback {
    final SplashScreenActivity activity;

    SplashSettingsCallback(SplashScreenActivity activity) {
        this.activity = activity;
    }

    private void handleSettingsResponse(AdminSettings adminSettings, AppUpdateInfo appUpdateInfo) {
        // Both conditions are needed because showUpdateDialog starts the flow with the IMMEDIATE
        // update type.
        if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {

            activity.showUpdateDialog(appUpdateInfo, adminSettings.isAndroidProviderAppForceUpdate());

        } else if (activity.isUpdateRequired(adminSettings.getAndroidProviderAppVersionCode())) {
            activity.showUpdateDialog(null, adminSettings.isAndroidProviderAppForceUpdate());
        } else {
            if (TextUtils.isEmpty(activity.preferenceHelper.getSessionToken())) {
                activity.openMainActivity();
            } else {
                activity.routeByProfileState();
            }
        }
    }

    private void handleSettingsFailure(AdminSettings adminSettings, Exception e) {
        LogHelper.logThrowable(SplashScreenActivity.class.getSimpleName(), e);
        if (activity.isUpdateRequired(adminSettings.getAndroidProviderAppVersionCode())) {
            activity.showUpdateDialog(null, adminSettings.isAndroidProviderAppForceUpdate());
        } else {
            if (TextUtils.isEmpty(activity.preferenceHelper.getSessionToken())) {
                activity.openMainActivity();
            } else {
                activity.routeByProfileState();
            }
        }
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        LogHelper.logThrowable(BaseActivity.class.getSimpleName(), t);
        // No routing happens here, so the splash screen stays open behind the error dialog.
        AppUtils.dismissProgressDialog();
        AppUtils.showErrorDialog(activity, 0, t.getMessage());
    }

    @Override
    public void onResponse(Call call, Response response) {
        if (activity.parseHelper.isSuccessful(response)) {
            activity.parseHelper.saveSettingsDetails((SettingsDetailsResponse) response.body());
            AdminSettings adminSettings = ((SettingsDetailsResponse) response.body()).getAdminSettings();
            // adminSettings is read before the asynchronous Play query, so both listeners decide
            // from the same saved response.
            activity.appUpdateManager.getAppUpdateInfo()
                    .addOnSuccessListener(appUpdateInfo -> handleSettingsResponse(adminSettings, appUpdateInfo))
                    .addOnFailureListener(e -> handleSettingsFailure(adminSettings, e));
        }
    }
}
