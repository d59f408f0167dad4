/*
 * Runs the launch sequence: optional biometric unlock with a device-credential fallback, the
 * Android 13+ notification permission, a connectivity check, and then a single settings request
 * whose callback chooses between an update prompt and the next screen. onCreate starts the chain.
 * The biometric, keyguard and permission paths all lead to checkNotificationPermission and then
 * proceedToApp, which reaches requestAppSettings only while online. requestCount is shared state
 * that lets the settings call go out at most once, even though the connectivity and GPS callbacks
 * also trigger it. A country list is fetched alongside and stored in CurrentTrip.
 */
package com.jalnoria.eber.driver;

import al.speedtaxi.driverapp.R;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.biometric.BiometricPrompt;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.jalnoria.eber.driver.components.ConfirmDialog;
import com.jalnoria.eber.driver.components.EnableDisableDialog;
import com.jalnoria.eber.driver.models.datamodels.Country;
import com.jalnoria.eber.driver.models.responsemodels.CountriesResponse;
import com.jalnoria.eber.driver.models.responsemodels.SettingsDetailsResponse;
import com.jalnoria.eber.driver.models.singleton.CurrentTrip;
import com.jalnoria.eber.driver.parse.ApiClient;
import com.jalnoria.eber.driver.parse.ApiService;
import com.jalnoria.eber.driver.utils.AppUtils;
import com.jalnoria.eber.driver.utils.LogHelper;
import com.jalnoria.eber.driver.utils.NetworkMonitor;
import com.jalnoria.eber.driver.utils.ServerUrls;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;

import java.util.concurrent.Executor;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashScreenActivity extends BaseActivity {

    AppUpdateManager appUpdateManager;
    /**
     * Registered as a field initializer because result launchers must be registered before the
     * activity is started. It receives the outcome of the lock-screen credential prompt launched
     * by requestDeviceCredential.
     */
    ActivityResultLauncher<Intent> keyguardLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                    result -> handleKeyguardResult(result));
    private BiometricPrompt biometricPrompt;
    private BiometricPrompt.PromptInfo promptInfo;
    private Executor executor;
    private EnableDisableDialog permissionDialog;
    /**
     * Number of settings requests sent by this activity instance; requestAppSettings only sends
     * while it is 0 and never resets it, so later triggers are ignored.
     */
    private int requestCount;

    /**
     * Result of the POST_NOTIFICATIONS request. It is reached again each time the user picks retry
     * in the rationale dialog, so the request can loop until the user grants it or gives up.
     */
    private final ActivityResultLauncher<String> notificationPermissionLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestPermission(),
            isGranted -> handleNotificationPermissionResult(isGranted));

    /**
     * A denial never blocks startup: if the system still allows a rationale, the explanation
     * dialog is shown; otherwise (denied with do-not-ask-again) the flow continues without
     * notifications.
     */
    private void handleNotificationPermissionResult(Boolean isGranted) {
        if (isGranted) {
            proceedToApp();
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.POST_NOTIFICATIONS)) {
            showNotificationRationale();
        } else {
            proceedToApp();
        }
    }

    /**
     * A non-null appUpdateInfo means the Play update manager reported an immediate update; null
     * means only the server version check asked for one, so the store page is opened instead.
     * isForce turns the negative button into Exit and closes the app when it is pressed.
     */
    void showUpdateDialog(AppUpdateInfo appUpdateInfo, boolean isForce) {
        Dialog updateAppDialog = new ConfirmDialog(this, getResources().getString(R.string.text_update_app), getResources().getString(R.string.meg_update_app), getResources().getString(R.string.text_update), isForce ? getResources().getString(R.string.text_exit_caps) : getResources().getString(R.string.text_not_now)) {
            @Override
            public void onYes() {
                if (appUpdateInfo != null) {
                    try {
                        // Request code 9 must match the check in onActivityResult, where any
                        // result other than OK closes the app.
                        appUpdateManager.startUpdateFlowForResult(
                                appUpdateInfo,
                                AppUpdateType.IMMEDIATE,
                                SplashScreenActivity.this,
                                9);
                    } catch (IntentSender.SendIntentException e) {
                        LogHelper.logException(SplashScreenActivity.class.getSimpleName(), e);
                    }
                    dismiss();
                } else {
                    try {
                        // The market: scheme needs a store app to handle it; when none can, the
                        // web listing URL is opened instead.
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + getPackageName())));
                    } catch (ActivityNotFoundException ignored) {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id="
                                        + getPackageName())));
                    }
                    dismiss();
                    // Closes this task's activities once the store has been opened, whether or not
                    // the update is forced.
                    finishAffinity();
                }
            }

            @Override
            public void onNo() {
                dismiss();
                if (isForce) {
                    finishAffinity();
                } else {
                    // Skipping an optional update continues normally: a stored session token leads
                    // to the drawer screen, and no token leads to the main activity.
                    if (!TextUtils.isEmpty(preferenceHelper.getSessionToken())) {
                        openMainDrawerActivity();
                        finish();
                    } else {
                        openMainActivity();
                    }
                }
            }
        };
        // The dialog is only shown while the activity is not finishing, because the update check
        // can complete after the activity has started to close.
        if (!isFinishing()) {
            updateAppDialog.show();
        }
    }

    private void checkNotificationPermission() {
        // Only Android 13 (TIRAMISU) and later have a runtime notification permission; older
        // versions go straight on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
                proceedToApp();
            } else {
                notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
            }
        } else {
            proceedToApp();
        }
    }

    private void authenticateBiometric() {
        // The biometric prompt is only shown when a session token exists; without one, the flow
        // moves directly to the permission step.
        if (!TextUtils.isEmpty(preferenceHelper.getSessionToken())) {
            biometricPrompt.authenticate(promptInfo);
        } else {
            checkNotificationPermission();
        }
    }

    private void showNotificationRationale() {
        // Prevents stacking a second rationale dialog if the denial result arrives while one is
        // already showing.
        if (permissionDialog != null && permissionDialog.isShowing()) {
            return;
        }
        permissionDialog = new EnableDisableDialog(this,
                getResources().getString(R.string.msg_reason_for_notification_permission),
                getString(R.string.text_i_am_sure), getString(R.string.text_re_try)) {

            @Override
            public void onDisable() {
                dismissPermissionDialog();
                proceedToApp();
            }

            @Override
            public void onEnable() {
                dismissPermissionDialog();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
                }
            }
        };
        permissionDialog.show();
    }

    private void dismissPermissionDialog() {
        // Clearing the field after dismissing lets showNotificationRationale build a fresh dialog
        // next time.
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
            permissionDialog = null;
        }
    }

    private void proceedToApp() {
        // Without a connection, only the no-internet dialog is shown; onConnectivityChanged sends
        // the settings request once the network returns.
        if (!NetworkMonitor.getInstance().isConnected()) {
            showNoInternetDialog();
        } else {
            dismissGpsDialog();
            dismissNoInternetDialog();
            requestAppSettings();
        }
    }


    // True when the server's version differs in format or is newer than this build's version
    boolean isUpdateRequired(String versionWithProviderApp) {
        // Example: server "2.0" against installed "1.9" gives 2 > 1, so it returns true. "1.2.3"
        // against "1.2.10" reaches the third part, where 3 is neither greater than nor equal to
        // 10, so the loop breaks and returns false. "1.2" against "1.2.0" differ in part count, so
        // it returns true.
        final String[] receivedVersion = versionWithProviderApp.split("\\.");
        final String[] currentVersion = AppUtils.getAppVersionName(this).split("\\.");
        if (receivedVersion.length != currentVersion.length) {
            return true;
        } else {
            final int length = receivedVersion.length;
            for (int i = 0; i < length; i++) {
                if (Double.parseDouble(receivedVersion[i]) > Double.parseDouble(currentVersion[i])) {
                    return true;
                } else if (!Integer.valueOf(receivedVersion[i]).equals(Integer.valueOf(currentVersion[i]))) {
                    break;
                }
            }

            return false;
        }
    }

    private void cancelNotifications() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(
                Service.NOTIFICATION_SERVICE);
        // Clears every notification this app has posted; called after a successful biometric
        // unlock.
        notificationManager.cancelAll();
    }

    private void requestAppSettings() {
        // This guard stops duplicate requests, because proceedToApp, onConnectivityChanged and
        // onGpsStatusChanged can all reach this method.
        if (requestCount == 0) {
            requestCount++;
            JSONObject jsonObject = new JSONObject();
            try {
                // JSONObject.put with a null value leaves the key out, so a device without a
                // session token sends no provider_id.
                jsonObject.put("provider_id", !TextUtils.isEmpty(preferenceHelper.getSessionToken()) ? preferenceHelper.getProviderId() : null);
                jsonObject.put("token", preferenceHelper.getSessionToken());
                jsonObject.put("app_version", AppUtils.getAppVersionName(this));
                jsonObject.put("device_type", "android");
                final Call<SettingsDetailsResponse> appSetting = ApiClient.getClient().create(ApiService.class)
                        .getSettingDetail(ApiClient.makeJSONRequestBody(jsonObject));
                // The reply, including the update checks and routing, is handled by
                // SplashSettingsCallback.
                appSetting.enqueue(new SplashSettingsCallback(SplashScreenActivity.this));
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    private void setupBiometricPrompt() {
        // The callbacks run on the main thread, so they can show toasts and launch activities
        // directly.
        executor = ContextCompat.getMainExecutor(this);
        biometricPrompt = new BiometricPrompt(SplashScreenActivity.this,
                executor, new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errorCode,
                                              @NonNull CharSequence errString) {
                super.onAuthenticationError(errorCode, errString);
                LogHelper.logMessage("TAG", "onAuthenticationError errString --> " + errString);
                LogHelper.logMessage("TAG", "onAuthenticationError errorCode --> " + errorCode);
                // With no enrolled biometrics, startup continues and the stored biometric-login
                // flag is turned off, so the prompt is skipped on the next launch.
                if (errorCode == BiometricPrompt.ERROR_NO_BIOMETRICS) {
                    checkNotificationPermission();
                    preferenceHelper.setBiometricLoginEnabled(false);
                } else {
                    // Any other error, including the user pressing the cancel button, falls back
                    // to the device lock-screen credential.
                    AppUtils.showMessageToast(getString(R.string.biometric_authentication_failed), SplashScreenActivity.this);
                    requestDeviceCredential();
                }
            }

            @Override
            public void onAuthenticationFailed() {
                super.onAuthenticationFailed();
                // Each rejected biometric attempt switches straight to the device credential
                // prompt.
                AppUtils.showMessageToast(getString(R.string.biometric_authentication_failed), SplashScreenActivity.this);
                requestDeviceCredential();
            }

            @Override
            public void onAuthenticationSucceeded(
                    @NonNull BiometricPrompt.AuthenticationResult result) {
                super.onAuthenticationSucceeded(result);
                checkNotificationPermission();
                cancelNotifications();
            }
        });

        promptInfo = new BiometricPrompt.PromptInfo.Builder()
                .setTitle(getString(R.string.app_name))
                .setDescription(getString(R.string.text_using_fingerprint_or_face))
                .setNegativeButtonText(getString(com.stripe.android.R.string.cancel))
                .setSubtitle(getString(R.string.text_biometric_authentication))
                .setConfirmationRequired(false)
                .build();
    }

    private void handleKeyguardResult(ActivityResult result) {
        // A confirmed credential continues startup; a cancel or failure closes the whole task.
        if (result.getResultCode() == Activity.RESULT_OK) {
            checkNotificationPermission();
        } else {
            finishAffinity();
            AppUtils.showMessageToast(getString(R.string.authentication_failed), SplashScreenActivity.this);
        }
    }

    @Override
    public void onConnectivityChanged(boolean isConnected) {
        // Reconnecting sends the settings request only if it has not gone out yet, because of the
        // requestCount guard.
        if (isConnected) {
            dismissNoInternetDialog();
            requestAppSettings();
        } else {
            showNoInternetDialog();
        }
    }

    @Override
    public void onProviderOffline() {
        goOfflineAndOpenDrawer();
    }

    @Override
    public void onGpsStatusChanged(boolean isGpsEnable) {
        // Re-enabling GPS retries the settings request, which the requestCount guard still limits
        // to a single send.
        if (isGpsEnable) {
            dismissGpsDialog();
            requestAppSettings();
        } else {
            showGpsDisabledDialog();
        }
    }

    @Override
    public void onProviderOnline() {
        goOnlineAndOpenDrawer();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 9 is the request code passed to startUpdateFlowForResult; declining or failing the
        // immediate update closes the app.
        if (requestCode == 9) {
            if (resultCode != RESULT_OK) {
                finishAffinity();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loaded first, before the country and settings requests that this method and the startup
        // chain make through ApiClient.
        ServerUrls.loadServerUrls(this);
        try {
            // Places setup is best-effort: it is skipped without a stored key, and any exception
            // is swallowed so startup continues.
            if (preferenceHelper != null && preferenceHelper.getPlacesApiKey() != null) {
                Places.initialize(SplashScreenActivity.this, preferenceHelper.getPlacesApiKey());
            }
        } catch (Exception ignored) {

        }
        // Creates a new autocomplete session token on each launch and stores it in the shared
        // CurrentTrip singleton.
        CurrentTrip.getInstance().setAutocompleteSessionToken(AutocompleteSessionToken.newInstance());
        appUpdateManager = AppUpdateManagerFactory.create(this);
        setContentView(R.layout.activity_splash_screen);
        // Runs independently of the unlock and settings chain; its result only fills CurrentTrip.
        fetchCountryList();
        // Biometric unlock is used only when the device supports it and it is enabled in
        // preferences; otherwise startup goes straight to the permission step.
        if (preferenceHelper.isBiometricAvailable() && preferenceHelper.isBiometricLoginEnabled()) {
            setupBiometricPrompt();
            authenticateBiometric();
        } else {
            checkNotificationPermission();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Listeners are re-registered on every resume, so the connectivity, GPS and provider
        // status callbacks reach this activity.
        setConnectivityListener(this);
        setProviderListener(this);
    }

    void requestDeviceCredential() {
        KeyguardManager keyguardManager = (KeyguardManager) this.getSystemService(KEYGUARD_SERVICE);
        // The intent is null when the device has no secure lock screen; startup then continues
        // without a credential check.
        Intent keyguardIntent = keyguardManager.createConfirmDeviceCredentialIntent(getString(R.string.app_name) + " " + getString(R.string.authentication), getString(R.string.confirm_your_password));
        if (keyguardIntent != null) {
            keyguardLauncher.launch(keyguardIntent);
        } else {
            checkNotificationPermission();
        }
    }

    @Override
    public void onClick(View v) {

    }

    public void fetchCountryList() {
        final Call<CountriesResponse> countryListResponseCall = ApiClient.getClient().create(ApiService.class)
                .getCountries();
        countryListResponseCall.enqueue(new Callback<CountriesResponse>() {
            @Override
            public void onResponse(@NonNull Call<CountriesResponse> call,
                                   @NonNull Response<CountriesResponse> response) {
                if (parseHelper.isSuccessful(response)) {
                    // Countries are stored only when the call succeeded and the list is non-empty;
                    // otherwise any list already in CurrentTrip is kept.
                    if (response.body().isSuccess() && response.body().getCountries() != null && !response.body().getCountries().isEmpty()) {
                        CurrentTrip.getInstance().setCountries(response.body().getCountries());
                        if (preferenceHelper.getCountryPhoneCode() != null && !preferenceHelper.getCountryPhoneCode().isEmpty()) {
                            // Matches the saved phone code: when several countries share a code
                            // the last one wins, and no match leaves the current country
                            // unchanged.
                            for (Country country : response.body().getCountries()) {
                                if (country.getCountryphonecode().equals(preferenceHelper.getCountryPhoneCode())) {
                                    CurrentTrip.getInstance().setCurrent_country(country);
                                }
                            }
                        }
                    }

                }
            }

            @Override
            public void onFailure(@NonNull Call<CountriesResponse> call,
                                  @NonNull Throwable t) {
                LogHelper.logThrowable(SplashScreenActivity.class.getSimpleName(), t);
                // A failed country fetch only shows an error; the startup chain carries on.
                AppUtils.showErrorDialog(SplashScreenActivity.this, 0, t.getMessage());
            }
        });
    }

    @Override
    public void onNavigationBack() {

    }
}
