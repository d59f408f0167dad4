/*
 * Entry screen offering sign-in, registration and a language choice. onCreate disconnects the
 * shared socket, stops the update service, wires the three labels to onClick, checks for Play
 * services and shows the app version. onResume registers the connectivity and provider listeners
 * again each time the screen returns.
 */
package com.jalnoria.eber.driver;

import al.speedtaxi.driverapp.R;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jalnoria.eber.driver.components.MyFontTextView;
import com.jalnoria.eber.driver.services.EberUpdateService;
import com.jalnoria.eber.driver.utils.AppUtils;
import com.jalnoria.eber.driver.utils.SocketHelper;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

public class MainActivity extends BaseActivity {

    private MyFontTextView versionText, signInText, registerText;


    /**
     * Nothing happens on SUCCESS. A resolvable error shows the Play services dialog with request
     * code 12; any other error closes the activity.
     */
    private void checkPlayServices() {
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int checkService = googleApiAvailability.isGooglePlayServicesAvailable(this);
        final int PLAY_SERVICES_RESOLUTION_REQUEST = 12;
        if (checkService != ConnectionResult.SUCCESS) {
            if (googleApiAvailability.isUserResolvableError(checkService)) {
                googleApiAvailability.getErrorDialog(this, checkService,
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                // finish() does not end onCreate early, so the version text below is still set.
                finish();
            }

        }
    }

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
        goOfflineAndOpenDrawer();
    }

    @Override
    public void onGpsStatusChanged(boolean isEnable) {
        if (isEnable) {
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
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // The id spelling tvSingIn must match the layout.
        if (i == R.id.tvSingIn) {
            openSignInActivity();
        } else if (i == R.id.tvRegister) {
            openRegisterActivity();
        } else if (i == R.id.tvChangeLanguage) {
            showLanguageDialog();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The socket and update service are shut down before the screen is built.
        SocketHelper.getInstance().disconnect();
        stopService(new Intent(MainActivity.this, EberUpdateService.class));
        versionText = findViewById(R.id.tvVersion);
        signInText = findViewById(R.id.tvSingIn);
        registerText = findViewById(R.id.tvRegister);
        registerText.setOnClickListener(this);
        signInText.setOnClickListener(this);
        findViewById(R.id.tvChangeLanguage).setOnClickListener(this);
        checkPlayServices();
        versionText.setText(String.format("%s %s", getResources().getString(R.string.text_version), AppUtils.getAppVersionName(this)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered in onResume rather than onCreate, so they are set again whenever this screen
        // comes back to the front.
        setConnectivityListener(this);
        setProviderListener(this);
    }

    @Override
    public void onNavigationBack() {

    }
}
