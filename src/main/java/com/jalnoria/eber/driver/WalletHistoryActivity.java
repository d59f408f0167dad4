/*
 * Shows the provider's wallet history in a list and opens a detail screen for a tapped entry.
 * onCreate builds the toolbar, then setupRecyclerView creates the backing list and adapter, and
 * loadWalletHistory posts the session token and provider id to the history endpoint. The response
 * callback appends the returned entries to that shared list and refreshes the adapter. The
 * remaining overrides answer BaseActivity's connectivity, GPS and online-status callbacks with
 * dialogs or drawer actions.
 */
package com.jalnoria.eber.driver;

import al.speedtaxi.driverapp.R;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.WalletHistoryAdapter;

import com.jalnoria.eber.driver.models.datamodels.RedeemPointHistory;
import com.jalnoria.eber.driver.models.responsemodels.RedeemPointHistoryResponse;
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

public class WalletHistoryActivity extends BaseActivity {
    private RecyclerView recyclerView;
    /**
     * Backing data for the adapter, created in setupRecyclerView and filled only by the load
     * callback, so touch positions index straight into it.
     */
    private ArrayList walletHistoryList;
    private WalletHistoryAdapter adapter;

    @Override
    public void onConnectivityChanged(boolean isConnected) {
        // Losing connectivity shows a blocking dialog, and regaining it dismisses the dialog.
        if (isConnected) {
            dismissNoInternetDialog();
        } else {
            showNoInternetDialog();
        }
    }

    @Override
    public void onClick(View v) {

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
    public void onBackPressed() {
        super.onBackPressed();
        // These slide directions reverse the ones used when opening the detail screen, so leaving
        // looks like moving back.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_history);
        initToolbar();
        setToolbarTitle(getResources().getString(R.string.text_wallet_history));
        recyclerView = findViewById(R.id.rcvWalletData);
        // This call must come before loadWalletHistory, because the response callback writes into
        // walletHistoryList and notifies adapter, and both are created here.
        setupRecyclerView();
        loadWalletHistory();

    }

    @Override
    public void onNavigationBack() {
        onBackPressed();
    }

    private void loadWalletHistory() {
        // The progress dialog is shown before the request is built, and both Retrofit callbacks
        // dismiss it.
        AppUtils.showProgressDialog(this);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", preferenceHelper.getSessionToken());
            jsonObject.put("user_id", preferenceHelper.getProviderId());
            jsonObject.put("type", 11);

            Call<RedeemPointHistoryResponse> walletHistoryCall = ApiClient.getClient(ServerUrls.historyUrl)
                    .create(ApiService.class).getWalletHistory(ApiClient.makeJSONRequestBody(jsonObject));
            // enqueue sends the request off the main thread and later calls onFailure or
            // onResponse, so this method returns before any data arrives.
            walletHistoryCall.enqueue(new Callback<RedeemPointHistoryResponse>() {
                @Override
                public void onFailure(Call<RedeemPointHistoryResponse> call, Throwable t) {
                    LogHelper.logThrowable(WalletHistoryActivity.class.getSimpleName(), t);
                    AppUtils.dismissProgressDialog();
                    AppUtils.showErrorDialog(WalletHistoryActivity.this, 0, t.getMessage());

                }

                @Override
                public void onResponse(Call<RedeemPointHistoryResponse> call, Response<RedeemPointHistoryResponse> response) {
                    // The dialog is dismissed first so that it closes whatever the outcome of the
                    // checks below.
                    AppUtils.dismissProgressDialog();

                    if (parseHelper.isSuccessful(response)) {
                        // A successful HTTP response can still carry a failure flag, and in that
                        // case a toast is built from the server's error code.
                        if (response.body().isSuccess()) {
                            // Entries are appended rather than replacing the list, which is safe
                            // because loading runs only once per onCreate, when the list is still
                            // empty.
                            walletHistoryList.addAll(response.body().getWalletHistory());
                            adapter.notifyDataSetChanged();
                        } else {
                            AppUtils.showErrorToast(response.body().getErrorCode(), WalletHistoryActivity.this);
                        }
                    }

                }
            });
        } catch (JSONException e) {
            LogHelper.logException(BaseActivity.logTag, e);

        }


    }

    private void openWalletDetail(RedeemPointHistory walletHistory) {
        Intent intent = new Intent(this, WalletDetailActivity.class);
        // The entry is passed under the key BUNDLE, so the receiving screen reads it under that
        // same key.
        intent.putExtra("BUNDLE", walletHistory);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

    }

    private void setupRecyclerView() {
        walletHistoryList = new ArrayList<RedeemPointHistory>();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new WalletHistoryAdapter(this, walletHistoryList);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, recyclerView, new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position comes from the touch listener and indexes walletHistoryList, the
                // same list the adapter displays.
                openWalletDetail((RedeemPointHistory) walletHistoryList.get(position));
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));
    }
}
