/*
 * Shows the driver's notification list. On creation it sets up the toolbar and views, clears the
 * stored new-notification flag, and posts a request for the list. The asynchronous callback does
 * one of three things: it fills the RecyclerView through a NotificationAdapter, switches to the
 * no-data text when the list is empty, or reports the server's error code. The progress dialog
 * opened before the request is closed from the callback. The connectivity, GPS and provider status
 * callbacks from the base class are left empty here.
 */
package com.jalnoria.eber.driver;

import al.speedtaxi.driverapp.R;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.NotificationAdapter;

import com.jalnoria.eber.driver.components.MyTitleFontTextView;
import com.jalnoria.eber.driver.models.responsemodels.NotificationResponse;
import com.jalnoria.eber.driver.models.singleton.CurrentTrip;
import com.jalnoria.eber.driver.parse.ApiClient;
import com.jalnoria.eber.driver.parse.ApiService;
import com.jalnoria.eber.driver.parse.ParseContent;
import com.jalnoria.eber.driver.utils.AppUtils;
import com.jalnoria.eber.driver.utils.LogHelper;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationActivity extends BaseActivity {


    private NotificationAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Reused across responses: it is cleared and refilled rather than replaced, and the adapter is
     * given this same list instance.
     */
    private final ArrayList notifications =
            new ArrayList<>();
    private MyTitleFontTextView noDataText;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notificatoin);
        initToolbar();
        setToolbarTitle(getResources().getString(R.string.text_notification));
        recyclerView = findViewById(R.id.rcvOrderNotification);
        noDataText = findViewById(R.id.tvNoItemHistory);
        // The flag is cleared as soon as the screen opens, before the fetch completes, so it is
        // reset even if the request later fails.
        preferenceHelper.putHasNewNotification(false);
        fetchNotifications();
    }

    @Override
    public void onConnectivityChanged(boolean isConnected)
    {

    }

    @Override
    public void onProviderOffline()
    {

    }

    @Override
    public void onGpsStatusChanged(boolean isEnabled)
    {

    }

    @Override
    public void onNavigationBack()
    {
        onBackPressed();
    }

    @Override
    public void onProviderOnline()
    {

    }

    private void fetchNotifications()
    {
        JSONObject object = new JSONObject();
        try {
            object.put("user_id", preferenceHelper.getUserId());
            object.put("device_type", "android");
            object.put("user_type", 2);
            // The dialog is opened only after all JSON fields are put, so a JSONException from put
            // leaves no dialog open.
            AppUtils.showProgressDialog(this);
            ApiClient.getClient().create(ApiService.class).getNotifications(
                    ApiClient.makeJSONRequestBody(object)).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, Throwable t) {
                    // A network or conversion failure is logged, then the dialog is closed and the
                    // throwable's message is shown with code 0.
                    LogHelper.logThrowable(NotificationActivity.class.getSimpleName(), t);
                    AppUtils.dismissProgressDialog();
                    AppUtils.showErrorDialog(NotificationActivity.this,
                            0, t.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) {
                    // The progress dialog is dismissed only inside this branch, after the success,
                    // empty and error cases have each been handled.
                    if (ParseContent.getInstance().isValidResponse(response)) {
                        if (((NotificationResponse) response.body()).isSuccess()) {
                            if (!((NotificationResponse) response.body()).getNotifications().isEmpty()) {
                                // The server's time zone goes into the CurrentTrip singleton
                                // before the adapter is created, and only when the list is
                                // non-empty.
                                CurrentTrip.getInstance().setTimeZone(((NotificationResponse) response.body()).getTimeZone());
                                notifications.clear();
                                notifications.addAll(((NotificationResponse) response.body()).getNotifications());
                                // A new adapter and layout manager are attached on each successful
                                // non-empty response.
                                adapter = new NotificationAdapter(NotificationActivity.this, notifications);
                                recyclerView.setLayoutManager(new LinearLayoutManager(NotificationActivity.this));
                                recyclerView.setAdapter(adapter);
                            } else {
                                // An empty list hides the RecyclerView and shows the no-data text;
                                // the non-empty branch does not set these visibilities back.
                                recyclerView.setVisibility(View.GONE);
                                noDataText.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // When success is false, the server's error code is shown as a toast
                            // and the list is left unchanged.
                            AppUtils.showErrorToast(((NotificationResponse) response.body()).getErrorCode(), NotificationActivity.this);
                        }
                        AppUtils.dismissProgressDialog();
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v)
    {

    }
}
