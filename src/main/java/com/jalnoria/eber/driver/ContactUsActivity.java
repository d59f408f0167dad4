/*
 * Shows the admin contact screen. onCreate inflates the layout, finds the contact fields and
 * thank-you text, makes this activity their click listener, and fills email and phone from
 * preferenceHelper. A tap on a field goes through onClick, which picks a mail composer, a phone
 * call or WhatsApp by view id. The other overrides react to connectivity, GPS and provider
 * online/offline events through inherited helpers.
 */
package com.jalnoria.eber.driver;

import al.speedtaxi.driverapp.R;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.jalnoria.eber.driver.components.MyFontEdittextView;
import com.jalnoria.eber.driver.components.MyFontTextView;
import com.jalnoria.eber.driver.utils.AppUtils;

public class ContactUsActivity extends BaseActivity {

    private MyFontEdittextView emailEditText, phoneEditText, whatsAppEditText;
    private MyFontTextView thankYouTextView;

    /**
     * Does nothing for a null or empty address; otherwise the mailto: scheme with ACTION_SENDTO
     * limits the chooser to apps that handle mail links.
     */
    private void sendEmail(String email) {
        if (!TextUtils.isEmpty(email)) {
            String mailto = "mailto:" + email;
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
            emailIntent.setData(Uri.parse(mailto));
            try {
                startActivity(emailIntent);
            } catch (ActivityNotFoundException e) {
                AppUtils.showToast(getString(R.string.text_no_email_app), this);
            }
        }
    }

    /**
     * Must run only after the fields are found in onCreate, since it writes straight into them.
     */
    private void loadAdminInfo() {
        emailEditText.setText(preferenceHelper.getAdminEmail());
        phoneEditText.setText(preferenceHelper.getAdminPhone());
    }

    @Override
    public void onConnectivityChanged(boolean isConnected) {
        // Connected means the connection is back, so the no-internet dialog is hidden; false
        // shows it.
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
    public void onGpsStatusChanged(boolean isEnabled) {
        if (isEnabled) {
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
    public void onClick(View viewObj) {
        int viewId = viewObj.getId();
        // Email and phone are read again from preferenceHelper on each tap, not from the field
        // text.
        if (viewId == R.id.etAdminEmail) {
            sendEmail(preferenceHelper.getAdminEmail());
        } else if (viewId == R.id.etAdminPhoneNo) {
            AppUtils.callPhone(this, preferenceHelper.getAdminPhone());
        } else if (viewId == R.id.etAdminWhatsAppNo) {
            // This literal matches the one written into the field in onCreate, so changing one
            // means changing both.
            AppUtils.openWhatsApp(this, "+355000000000");
        }
    }

    @Override
    protected void onCreate(Bundle saveInstance) {
        super.onCreate(saveInstance);
        setContentView(R.layout.activity_contact_us);
        initToolbar();
        setToolbarTitle(getResources().getString(R.string.text_contact_us));
        emailEditText = findViewById(R.id.etAdminEmail);
        thankYouTextView = findViewById(R.id.tvThankYouFor);
        phoneEditText = findViewById(R.id.etAdminPhoneNo);
        whatsAppEditText = findViewById(R.id.etAdminWhatsAppNo);
        thankYouTextView.setText(getString(R.string.text_thank_you_for_choosing, getString(R.string.app_name)));

        emailEditText.setOnClickListener(this);
        phoneEditText.setOnClickListener(this);
        whatsAppEditText.setText("+355000000000");
        whatsAppEditText.setOnClickListener(this);
        // Called last so every field reference is already set.
        loadAdminInfo();
    }

    @Override
    public void onNavigationBack() {
        // The toolbar back action behaves like the system back button.
        onBackPressed();
    }
}
