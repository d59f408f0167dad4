/*
 * Shows the driver's redeem point balance and history, and lets the driver turn points into a
 * withdrawal. onCreate builds the list and calls fetchRedeemHistory, which stores the balance, the
 * value of one point and the withdrawal minimum in fields that the text watcher and the submit
 * checks read. The submit button works in two steps through setSubmitMode: the first tap opens the
 * input form, and the second validates the typed amount against those fields and calls
 * submitRedeemPoint. updatePointViews keeps the balance text, the submit button and the empty-list
 * text in step with the fields after each response.
 */
package com.jalnoria.eber.driver;

import al.speedtaxi.driverapp.R;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.RedeemHistoryAdapter;

import com.jalnoria.eber.driver.components.MyFontEdittextView;
import com.jalnoria.eber.driver.components.MyFontTextView;
import com.jalnoria.eber.driver.components.MyTitleFontTextView;
import com.jalnoria.eber.driver.models.responsemodels.RedeemPointHistoryResponse;
import com.jalnoria.eber.driver.models.responsemodels.WithdrawRedeemPointResponse;
import com.jalnoria.eber.driver.parse.ApiClient;
import com.jalnoria.eber.driver.parse.ApiService;
import com.jalnoria.eber.driver.utils.AppUtils;
import com.jalnoria.eber.driver.utils.LogHelper;
import com.jalnoria.eber.driver.utils.ServerUrls;

import listeners.ItemClickListener;
import listeners.RecyclerTouchListener;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RedeemActivity extends BaseActivity {
    private MyFontEdittextView walletAmountInput;

    private MyFontTextView redeemWarning;
    private LinearLayout submitRedeemLayout;
    private MyFontTextView submitRedeemText, redeemPointText;

    private RecyclerView redeemPointList;
    /**
     * Created in setupRecyclerView and handed to the adapter there; it is cleared and refilled in
     * place, so the adapter keeps reading the same list object.
     */
    private ArrayList walletHistory;
    private RedeemHistoryAdapter historyAdapter;
    /**
     * Stays 0 until a history or withdrawal response arrives, so any positive amount typed before
     * then fails the balance check as insufficient.
     */
    private int totalRedeemPoint = 0;
    /**
     * Kept as the server's string and parsed with Integer.parseInt on every input change; it stays
     * null until the first successful history response.
     */
    private String userRedeemPointValue;
    /**
     * Stays 0 until the history response sets it.
     */
    private int driverMinimumPointForWithdrawal;

    private MyTitleFontTextView noItemText;
    private MyFontTextView redeemText;


    /**
     * Opening clears the field, which runs the text watcher's empty branch and hides any old
     * warning. Closing hides the warning directly but leaves the typed text in place.
     */
    private void setSubmitMode(boolean enabled) {
        if (enabled) {
            submitRedeemLayout.setVisibility(View.VISIBLE);
            walletAmountInput.getText().clear();
            walletAmountInput.requestFocus();
            redeemText.setVisibility(View.GONE);
            submitRedeemText.setText(R.string.text_submit);
            redeemPointText.setVisibility(View.VISIBLE);
        } else {
            redeemWarning.setVisibility(View.GONE);
            redeemPointText.setVisibility(View.GONE);
            submitRedeemLayout.setVisibility(View.GONE);
            redeemText.setVisibility(View.VISIBLE);
            submitRedeemText.setText(R.string.text_redeem);
        }
    }

    /**
     * Sends the typed amount as redeem_point; it is reached only after onSubmitRedeemClicked has
     * parsed the same text, so Long.parseLong here sees a value already accepted.
     */
    private void submitRedeemPoint() {
        AppUtils.showProgressDialog(RedeemActivity.this);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id", preferenceHelper.getProviderId());
            jsonObject.put("token", preferenceHelper.getSessionToken());
            jsonObject.put("redeem_point", Long.parseLong(walletAmountInput.getText().toString()));
            jsonObject.put("type", 11);

            ApiClient.getClient().create(ApiService.class).withdrawRedeemPoint(ApiClient.makeJSONRequestBody(jsonObject))
                    .enqueue(new Callback() {
                @Override
                public void onFailure(Call call, Throwable t) {
                    LogHelper.handleThrowable(BaseActivity.class.getSimpleName(), t);
                    AppUtils.hideProgressDialog();
                    AppUtils.showErrorDialog(RedeemActivity.this, 0, t.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) {
                    AppUtils.hideProgressDialog();
                    if (parseHelper.isSuccessful(response)) {
                        // On success the returned total replaces the local balance and
                        // updatePointViews shows it at once, while fetchRedeemHistory reloads the
                        // list and the limits. A refusal shows the server's error code as a toast
                        // and leaves the balance unchanged.
                        if (((WithdrawRedeemPointResponse) response.body()).isSuccess()) {
                            totalRedeemPoint = ((WithdrawRedeemPointResponse) response.body()).getTotalRedeemPoint();
                            fetchRedeemHistory();
                            updatePointViews();
                        } else {
                            AppUtils.showErrorToast(((WithdrawRedeemPointResponse) response.body()).getErrorCode(), RedeemActivity.this);
                        }
                    }
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the history list and the three values every check here depends on: the balance, the
     * value of one point and the withdrawal minimum. It runs on create and after each successful
     * withdrawal.
     */
    private void fetchRedeemHistory() {
        AppUtils.showProgressDialog(RedeemActivity.this);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id", preferenceHelper.getProviderId());
            jsonObject.put("token", preferenceHelper.getSessionToken());
            jsonObject.put("type", 11);

            // The history call uses the client built for ServerUrls.historyUrl, while the
            // withdrawal call uses the default client.
            ApiClient.getClient(ServerUrls.historyUrl).create(ApiService.class)
                    .getRedeemPointHistory(ApiClient.makeJSONRequestBody(jsonObject))
                    .enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, Throwable t) {
                            LogHelper.handleThrowable(BaseActivity.class.getSimpleName(), t);
                            AppUtils.hideProgressDialog();
                            AppUtils.showErrorDialog(RedeemActivity.this, 0, t.getMessage());
                        }

                        @Override
                        public void onResponse(Call call, Response response) {
                            AppUtils.hideProgressDialog();
                            if (parseHelper.isSuccessful(response)) {
                                if (((RedeemPointHistoryResponse) response.body()).isSuccess()) {
                                    // The list is cleared only inside the success branch, so a
                                    // refused response keeps the rows from the last load.
                                    walletHistory.clear();
                                    totalRedeemPoint = ((RedeemPointHistoryResponse) response.body()).getTotalRedeemPoint();
                                    userRedeemPointValue = ((RedeemPointHistoryResponse) response.body()).getDriverRedeemPointValue();
                                    driverMinimumPointForWithdrawal = ((RedeemPointHistoryResponse) response.body()).getDriverMinimumPointRequireForWithdrawal();
                                    if(totalRedeemPoint<=0){
                                        submitRedeemText.setVisibility(View.GONE);
                                    }else{
                                        submitRedeemText.setVisibility(View.VISIBLE);
                                    }
                                    walletHistory.addAll(((RedeemPointHistoryResponse) response.body()).getWalletHistory());
                                    historyAdapter.notifyDataSetChanged();
                                }
                                // Runs for any response that parseHelper accepts, even one whose
                                // isSuccess is false, so the views are redrawn from whatever the
                                // fields last held.
                                updatePointViews();
                            }
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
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

    @Override
    public void onNavigationBack() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open form, and leaves the screen only when the form is already
        // closed.
        if (submitRedeemLayout.getVisibility() == View.VISIBLE) {
            setSubmitMode(false);
        } else {
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btnWalletHistory) {
            openWalletHistory();
        } else if (id == R.id.tvSubmitRedeem) {
            onSubmitRedeemClicked();
        }
    }

    // Opens the redeem input on first tap, validates and submits it on the second.
    private void onSubmitRedeemClicked() {
        if (submitRedeemLayout.getVisibility() == View.VISIBLE) {
            toggleKeyboard();
            // Only an empty field and the exact text "0" are caught here; text such as "00" passes
            // and parses to 0, which is left to the checks below.
            if (TextUtils.isEmpty(walletAmountInput.getText().toString())
                    || TextUtils.equals(walletAmountInput.getText().toString(), "0")) {
                redeemWarning.setText(getString(R.string.text_please_enter_valid_redeem_point));
                redeemWarning.setVisibility(View.VISIBLE);
            } else {
                try {
                    Long requestedRedeem = Long.parseLong(walletAmountInput.getText().toString());
                    // The balance is checked before the minimum, and only the first failing check
                    // is shown. Example: with a balance of 120 and a minimum of 20, typing 150
                    // shows the insufficient message, typing 10 shows the minimum message, and
                    // typing 50 closes the form and sends 50.
                    if (totalRedeemPoint < requestedRedeem) {
                        redeemWarning.setText(getString(R.string.text_insufficient_redeem_points));
                        redeemWarning.setVisibility(View.VISIBLE);
                    } else {
                        if(requestedRedeem<driverMinimumPointForWithdrawal){
                            redeemWarning.setText(getResources().getString(R.string.text_please_enter_at_least_points_for_redeem, driverMinimumPointForWithdrawal));
                            redeemWarning.setVisibility(View.VISIBLE);
                        }else {
                            // The form is collapsed before the request so the text to be sent is
                            // still in the field when submitRedeemPoint reads it.
                            setSubmitMode(false);
                            submitRedeemPoint();
                        }
                    }
                } catch (Exception e) {
                }
            }
        } else {
            setSubmitMode(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redeem);
        initToolbar();
        this.setToolbarTitle(getResources().getString(R.string.text_redeem));
        setToolbarStyle(false, R.color.color_white, R.dimen.toolbar_elevation);

        redeemText = findViewById(R.id.tvRedeem);
        redeemPointText = findViewById(R.id.tvRedeemPoint);
        submitRedeemText = findViewById(R.id.tvSubmitRedeem);
        submitRedeemText.setOnClickListener(this);

        submitRedeemLayout = findViewById(R.id.llSubmitRedeem);
        walletAmountInput = findViewById(R.id.etWalletAmount);
        redeemWarning = findViewById(R.id.tvRedeemWarning);

        redeemPointList = findViewById(R.id.rcvRedeemPointData);
        noItemText = findViewById(R.id.tvNoItem);
        setupRecyclerView();
        // The first load fills the fields that the watcher and the submit checks compare against;
        // until its response arrives they hold 0 and null.
        fetchRedeemHistory();

        walletAmountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An emptied field hides the warning and resets its color to red, so the next
                // error starts in the error color.
                if (walletAmountInput.getText().toString().length() < 1) {
                    redeemWarning.setText("--");
                    redeemWarning.setVisibility(View.GONE);
                    redeemWarning.setTextColor(getResources().getColor(R.color.color_app_red));
                } else {
                    try {
                        // Gives a live preview of the same checks onSubmitRedeemClicked makes,
                        // shown in red for an error or in the wallet color for a valid amount.
                        redeemWarning.setVisibility(View.VISIBLE);
                        Long requestedRedeem = Long.parseLong(walletAmountInput.getText().toString());
                        // Parsed before any check, so while userRedeemPointValue is null or not an
                        // integer, the catch below is reached with the warning visible and its
                        // text unchanged.
                        int pointValue = Integer.parseInt(userRedeemPointValue);
                        if (totalRedeemPoint < requestedRedeem) {
                            redeemWarning.setText(getString(R.string.text_insufficient_redeem_points));
                            redeemWarning.setTextColor(getResources().getColor(R.color.color_app_red));
                        } else if (requestedRedeem < driverMinimumPointForWithdrawal) {
                            redeemWarning.setText(getResources().getString(R.string.text_please_enter_at_least_points_for_redeem, driverMinimumPointForWithdrawal));
                            redeemWarning.setTextColor(getResources().getColor(R.color.color_app_red));
                        } else {
                            // Example: with a balance of 120, a minimum of 20, a point value of 2
                            // and 50 typed, the amount is 50 × 2 = 100. The warning then shows the
                            // typed text, the points_are_equal_to string, 100 and the stored
                            // currency code.
                            Long amount = requestedRedeem * pointValue;
                            redeemWarning.setText(
                                    walletAmountInput.getText().toString() + getString(R.string.points_are_equal_to) + amount + " " + preferenceHelper.getCurrencyCode()
                            );
                            redeemWarning.setTextColor(getResources().getColor(R.color.color_app_wallet_added));
                        }
                    } catch (Exception e) {
                    }
                }

            }
        });

    }

    private void openWalletHistory() {
        startActivity(new Intent(RedeemActivity.this, WalletHistoryActivity.class));
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Must run before fetchRedeemHistory, because its callback clears walletHistory and notifies
     * historyAdapter; onCreate keeps that order.
     */
    private void setupRecyclerView() {
        walletHistory = new ArrayList();
        redeemPointList.setLayoutManager(new LinearLayoutManager(this));
        historyAdapter = new RedeemHistoryAdapter(this, walletHistory);
        redeemPointList.setAdapter(historyAdapter);
        redeemPointList.addOnItemTouchListener(new RecyclerTouchListener(this, redeemPointList, new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));
    }

    /**
     * The submit button is hidden when the balance is zero or less, and the no-item text shows
     * when the history list is empty.
     */
    private void updatePointViews() {
        redeemText.setText(getResources().getString(R.string.text_points, totalRedeemPoint));
        redeemPointText.setText(String.valueOf(totalRedeemPoint));
        if(totalRedeemPoint<=0){
            submitRedeemText.setVisibility(View.GONE);
        }else{
            submitRedeemText.setVisibility(View.VISIBLE);
        }

        if (walletHistory.size() > 0) {
            noItemText.setVisibility(View.GONE);
        } else {
            noItemText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.setProviderListener(this);
        this.setConnectivityListener(this);
    }
}
