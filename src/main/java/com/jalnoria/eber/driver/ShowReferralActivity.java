package com.jalnoria.eber.driver;

import al.speedtaxi.driverapp.R;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * The drawer's Referral screen: the provider's own referral code, stored at sign-in, under the
 * toolbar. Back returns to the drawer.
 */
public class ShowReferralActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_referral);
        initToolbar();
        setToolbarTitle(getString(R.string.text_referral));
        ((TextView) findViewById(R.id.tvReferralCode)).setText(preferenceHelper.getReferralCode());
    }

    /**
     * Declared by the base class. Nothing on this screen is wired to it, so it is left empty.
     */
    @Override
    public void onClick(View view) {
    }

    @Override
    public void onNavigationBack() {
        // The toolbar's back arrow behaves the same as the system back key.
        onBackPressed();
    }
}
