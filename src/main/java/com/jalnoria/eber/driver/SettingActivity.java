/*
 * Shows a language option and three sound switches whose state lives in the preference helper.
 * Each switch is loaded from preferences and then writes every later change straight back, and the
 * language row opens the language dialog. While resumed, the screen also answers connectivity, GPS
 * and provider status callbacks.
 */
package com.jalnoria.eber.driver;

import al.speedtaxi.driverapp.R;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

/**
 * Settings opened from the drawer: the app language and the sound switches (trip request, pickup
 * alert and push notification sounds). A switch is saved as soon as it is changed.
 */
public class SettingActivity extends BaseActivity {

    /**
     * Each switch maps to one preference: trip request sound, pickup alert sound and push
     * notification sound.
     */
    private SwitchCompat soundSwitch, pickupAlertSoundSwitch, notificationSoundSwitch;

    @Override
    public void onConnectivityChanged(boolean isConnected) {
        if (isConnected) {
            dismissNoInternetDialog();
        } else {
            showNoInternetDialog();
        }
    }

    @Override
    public void onProviderOffline() {
        // Passed to goOfflineAndOpenDrawer; onProviderOnline mirrors it with
        // goOnlineAndOpenDrawer.
        goOfflineAndOpenDrawer();
    }

    @Override
    public void onGpsStatusChanged(boolean isGpsOn) {
        // GPS off shows the disabled-GPS dialog, and turning it back on dismisses it.
        if (isGpsOn) {
            dismissGpsDialog();
        } else {
            showGpsDisabledDialog();
        }
    }

    @Override
    public void onProviderOnline() {
        goOnlineAndOpenDrawer();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tvChangeLanguage) {
            showLanguageDialog();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initToolbar();
        setToolbarTitle(getResources().getString(R.string.text_settings));
        findViewById(R.id.tvChangeLanguage).setOnClickListener(this);
        soundSwitch = findViewById(R.id.switchSound);
        pickupAlertSoundSwitch = findViewById(R.id.switchPickupAlertSound);
        notificationSoundSwitch = findViewById(R.id.switchNotificationSound);
        // States are set before the listeners are attached, so loading them does not write back to
        // preferences.
        soundSwitch.setChecked(preferenceHelper.isSoundOn());
        pickupAlertSoundSwitch.setChecked(preferenceHelper.isPickupAlertSoundOn());
        notificationSoundSwitch.setChecked(preferenceHelper.isNotificationSoundOn());
        soundSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> preferenceHelper.setSoundOn(isChecked));
        pickupAlertSoundSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> preferenceHelper.setPickupAlertSoundOn(isChecked));
        notificationSoundSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> preferenceHelper.setNotificationSoundOn(isChecked));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both listeners are set again on each resume.
        setConnectivityListener(this);
        setProviderListener(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super finishes the activity first, and the override then swaps in the slide transition.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void onNavigationBack() {
        onBackPressed();
    }
}
