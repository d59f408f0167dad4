/*
 * Takes a referral code from the driver and reports it to the server, either as typed or, on skip,
 * using the code held in preferences. Both buttons go through onClick into submitReferralCode, and
 * Submit first requires a non-empty field through validateReferralCode. A successful reply marks
 * the referral as applied in preferences, shows the server message and calls routeByProfileState.
 * A refusal shows the invalid-code notice. Back calls showExitDialog instead of returning to a
 * previous screen.
 */
package com.jalnoria.eber.driver;

import al.speedtaxi.driverapp.R;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.jalnoria.eber.driver.components.MyFontButton;
import com.jalnoria.eber.driver.components.MyFontEdittextView;
import com.jalnoria.eber.driver.models.responsemodels.IsSuccessResponse;
import com.jalnoria.eber.driver.parse.ApiClient;
import com.jalnoria.eber.driver.parse.ApiService;
import com.jalnoria.eber.driver.utils.AppUtils;
import com.jalnoria.eber.driver.utils.LogHelper;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RefferralApplyActivity extends BaseActivity {
    private MyFontEdittextView referralCodeInput;
    private LinearLayout invalidReferralLayout;
    private MyFontButton skipButton, submitButton;

    /**
     * An isSkip of 1 skips and sends the stored referral code; 0 sends what the driver typed.
     * The same value goes out as is_skip.
     */
    private void submitReferralCode(int isSkip) {
        AppUtils.showProgressDialog(RefferralApplyActivity.this);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("provider_id", preferenceHelper.getProviderId());
            jsonObject.put("token", preferenceHelper.getSessionToken());
            // A skip still sends a referral_code, but it takes it from preferences, so the field's
            // contents are ignored.
            if (isSkip == 1) {
                jsonObject.put("referral_code", preferenceHelper.getReferralCode());
            } else {
                jsonObject.put("referral_code", referralCodeInput.getText().toString());
            }
            jsonObject.put("is_skip", isSkip);
            ApiClient.getClient().create(ApiService.class).applyReferralCode(ApiClient.makeJSONRequestBody(jsonObject))
                    .enqueue(new Callback() {
                @Override
                public void onFailure(Call call, Throwable t) {
                    LogHelper.handleThrowable(RefferralApplyActivity.class.getSimpleName(), t);
                    AppUtils.hideProgressDialog();
                    AppUtils.showErrorDialog(RefferralApplyActivity.this, 0, t.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) {
                    // Only a reply whose isSuccess is true marks the referral as applied. A
                    // refused reply keeps the driver here with the notice shown and the field
                    // unchanged for another try.
                    AppUtils.hideProgressDialog();
                    if (parseHelper.isSuccessful(response)) {
                        if (((IsSuccessResponse) response.body()).isSuccess()) {
                            preferenceHelper.setIsReferralApplied(1);
                            AppUtils.showMessageToast(((IsSuccessResponse) response.body()).getMessage(), RefferralApplyActivity.this);
                            routeByProfileState();
                        } else {
                            // Once shown, the notice stays visible, because this class hides it
                            // only in onCreate.
                            setInvalidReferralVisible(true);
                        }
                    }
                }
            });
        } catch (JSONException e) {
            // A JSONException from put ends the attempt before any request is sent.
            LogHelper.handleException(RefferralApplyActivity.class.getSimpleName(), e);
        }
    }

    private void setInvalidReferralVisible(boolean isVisible) {
        if (isVisible) {
            invalidReferralLayout.setVisibility(View.VISIBLE);
        } else {
            invalidReferralLayout.setVisibility(View.GONE);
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
    public void onNavigationBack() {

    }

    @Override
    public void onBackPressed() {
        // Back never finishes this screen directly; it always goes through the exit dialog.
        showExitDialog(RefferralApplyActivity.this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btnReferralSkip) {
            submitReferralCode(1);
        } else if (id == R.id.btnReferralSubmit) {
            if (validateReferralCode()) {
                submitReferralCode(0);
            }
        }
    }

    /**
     * Only emptiness is checked, so a code of spaces passes and its validity is left to the
     * server. An empty field gets focus and an error message, and the request is not sent.
     */
    protected boolean validateReferralCode() {
        if (!TextUtils.isEmpty(referralCodeInput.getText().toString())) {
            return true;
        }
        referralCodeInput.requestFocus();
        referralCodeInput.setError(getString(R.string.error_referral));
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reffral_apply);
        invalidReferralLayout = findViewById(R.id.llInvalidReferral);
        referralCodeInput = findViewById(R.id.etReferralCode);
        skipButton = findViewById(R.id.btnReferralSkip);
        submitButton = findViewById(R.id.btnReferralSubmit);
        skipButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        // The notice starts hidden and appears only after the server refuses a code.
        setInvalidReferralVisible(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.setProviderListener(this);
        this.setConnectivityListener(this);
    }

    @Override
    public void onGpsStatusChanged(boolean isGpsEnabled) {
        if (isGpsEnabled) {
            dismissGpsDialog();
        } else {
            showGpsDisabledDialog();
        }
    }

    @Override
    public void onProviderOnline() {
        goOnlineAndOpenDrawer();
    }
}
