/*
 * Receives the server's admin settings for MainDrawerActivity and decides between an update prompt
 * and normal start routing. A successful answer is saved and then checked against the update
 * manager's info. Otherwise the server's version code is compared. A failed call only logs the
 * error and shows a dialog, and a non-successful response does nothing further.
 */
package com.jalnoria.eber.driver;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;

import com.jalnoria.eber.driver.models.datamodels.AdminSettings;
import com.jalnoria.eber.driver.models.responsemodels.SettingsDetailsResponse;
import com.jalnoria.eber.driver.utils.AppUtils;
import com.jalnoria.eber.driver.utils.LogHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class SettingsCallback implements Callback {
  final MainDrawerActivity activity;

  SettingsCallback(MainDrawerActivity activity) {
    this.activity = activity;
  }

  /**
   * An immediate update offered by the store wins. Failing that, the server's version code may
   * still require an update, but with no info, so the store page path is used. The force flag
   * picks a blocking dialog or plain routing.
   */
  private void handleSettingsResult(AdminSettings settings, AppUpdateInfo result) {
    // Update offered by the manager and allowed as an immediate update; it passes the update info
    // so the in-app flow can start.
    if (result.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && result.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
      activity.showUpdateDialog(result, settings.isAndroidProviderAppForceUpdate());
    } else if (AppUtils.isUpdateRequired(activity, settings.getAndroidProviderAppVersionCode())) {
      activity.showUpdateDialog(null, settings.isAndroidProviderAppForceUpdate());
    } else {
      if (activity.canRouteOnStart()) activity.routeOnStart();
    }
  }

  /**
   * The store lookup failed, so only the server's version code is compared.
   */
  private void handleSettingsError(AdminSettings settings, Exception ex) {
    LogHelper.logThrowable(MainDrawerActivity.class.getSimpleName(), ex);
    if (AppUtils.isUpdateRequired(activity, settings.getAndroidProviderAppVersionCode())) {
      activity.showUpdateDialog(null, settings.isAndroidProviderAppForceUpdate());
    } else {
      if (activity.canRouteOnStart()) activity.routeOnStart();
    }
  }

  @Override
  public void onFailure(Call call, Throwable t) {
    LogHelper.logThrowable(BaseActivity.logTag, t);
    AppUtils.showErrorDialog(activity, 0, t.getMessage());
  }

  @Override
  public void onResponse(Call call, Response response) {
    // An unsuccessful response saves nothing and neither routes nor prompts.
    if (activity.parseHelper.isSuccessful(response)) {
      activity.parseHelper.saveSettingsDetails((SettingsDetailsResponse)
          response.body());
      final AdminSettings settings=((SettingsDetailsResponse)
          response.body()).getAdminSettings();
      activity.appUpdateManager.getAppUpdateInfo()
          .addOnSuccessListener(result -> handleSettingsResult(settings, (AppUpdateInfo) result))
          .addOnFailureListener(ex -> handleSettingsError(settings, ex));

    }
  }
}
