/*
 * Receives Firebase pushes for the driver app, turns each numeric message id into a notification
 * and, for most ids, an in-app or system-wide broadcast, and reports refreshed device tokens to
 * the server. The new-trip id "201" is read from the raw intent extras in handleIntent and
 * dispatched there, and onMessageReceived skips it so it is not dispatched twice. Both paths set
 * localBroadcastManager before calling dispatchMessage, which routes by id to showNotification,
 * showNewTripNotification, sendLocalBroadcast, sendBroadcastAction or restartApp. Notification
 * text comes from getLocalizedMessage in the stored language, except for "244", whose text is the
 * push body kept in pendingMessage.
 */
package com.jalnoria.eber.driver.services;

import al.speedtaxi.driverapp.R;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;
import androidx.core.content.res.ResourcesCompat;

import com.jalnoria.eber.driver.MainActivity;
import com.jalnoria.eber.driver.MainDrawerActivity;
import com.jalnoria.eber.driver.NotificationChannels;
import com.jalnoria.eber.driver.SplashScreenActivity;
import com.jalnoria.eber.driver.models.responsemodels.IsSuccessResponse;
import com.jalnoria.eber.driver.parse.ApiService;
import com.jalnoria.eber.driver.parse.ParseContent;
import com.jalnoria.eber.driver.utils.PreferenceHelper;
import com.jalnoria.eber.driver.utils.AppUtils;
import com.jalnoria.eber.driver.utils.LogHelper;
import com.jalnoria.eber.driver.parse.ApiClient;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FcmMessagingService extends FirebaseMessagingService {

    /**
     * Null until the first dispatch; both dispatch paths assign it before calling dispatchMessage,
     * because sendLocalBroadcast uses it without a null check.
     */
    private LocalBroadcastManager localBroadcastManager;
    /**
     * Body of the latest "244" push, stored by onMessageReceived just before dispatching so that
     * case "244" can show it instead of a localized string; starts empty.
     */
    private String pendingMessage = "";

    /**
     * Called when the fcm token is first generated or updated
     */
    @Override
    public void onNewToken(String p_token) {
        super.onNewToken(p_token);
        // The token is stored even when nobody is logged in, so it is kept locally whether or not
        // it can be sent yet.
        PreferenceHelper.getInstance(FcmMessagingService.this).putDeviceToken(p_token);
        // Only a logged-in driver has a session token, and the server update needs it along with
        // the provider id.
        if (PreferenceHelper.getInstance(FcmMessagingService.this).getSessionToken() != null) {
            sendDeviceToken(p_token);
        }
    }

    /**
     * Handles the new trip push ("201") straight from the raw intent extras
     * before the default message handling.
     */
    @Override
    public void handleIntent(Intent intent) {
        LogHelper.debug("FCM", "handleIntent MESSAGE");
        if (intent != null && intent.getExtras() != null) {
            final Bundle bundle = intent.getExtras();
            JSONObject jsonObject = new JSONObject();
            for (String key : bundle.keySet()) {
                try {
                    // Only the "id" extra is copied into jsonObject and checked; every other key
                    // is skipped.
                    if (key.equals("id")) {
                        Object value = bundle.get(key);
                        jsonObject.put(key, value);
                        if (value != null && !value.toString().isEmpty()
                                && value.equals("201")) {
                            // Assigned here because this path can run before onMessageReceived has
                            // ever set it, and the "201" case broadcasts.
                            localBroadcastManager = LocalBroadcastManager.getInstance(FcmMessagingService.this);
                            LogHelper.debug("FCM", "handleIntent MESSAGE=============> : " + value);
                            dispatchMessage(value.toString());
                        }
                    }
                } catch (JSONException e) {
                }
            }
        }
        // The default handling still runs, so onMessageReceived sees the same push and must ignore
        // "201".
        super.handleIntent(intent);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        LogHelper.debug("FCM", "onMessageReceived");
        LogHelper.debug("FcmMessagingService", "From:" + remoteMessage.getFrom());
        LogHelper.debug("FcmMessagingService", "Data:" + remoteMessage.getData());
        final Map data = remoteMessage.getData();
        String id = (String) data.get("id");
        // Null, empty and "201" ids are dropped here; "201" is already handled in handleIntent.
        if (id != null && !id.isEmpty()
                && !id.equals("201")) {
            localBroadcastManager = LocalBroadcastManager.getInstance(FcmMessagingService.this);
            LogHelper.debug("FCM", "onMessageReceived" + id);
            // The text must be saved before dispatchMessage, since case "244" reads pendingMessage
            // instead of a localized resource.
            if (id.equals("244")) {
                pendingMessage = remoteMessage.getNotification().getBody();
            }
            dispatchMessage(id);
        }
    }

    /**
     * Maps a push id to its user-visible effect: most cases show a localized notification and
     * broadcast an action, "233" and "234" only notify, "230" also logs out and restarts, and any
     * unlisted id is treated as a mass notification.
     */
    private void dispatchMessage(String p_msgId) {
        switch (p_msgId) {
            case "232":
                sendLocalBroadcast("eber.provider.TRIP_ACCEPTED_BY_ANOTHER_PROVIDER");
                showNotification(getLocalizedMessage(p_msgId));
                break;
            case "207":
                showNotification(getLocalizedMessage(p_msgId));
                sendBroadcastAction("eber.provider.PROVIDER_APPROVED");
                break;
            case "208":
                showNotification(getLocalizedMessage(p_msgId));
                sendBroadcastAction("eber.provider.PROVIDER_DECLINE");
                break;
            case "205":
                showNotification(getLocalizedMessage(p_msgId));
                sendLocalBroadcast("eber.provider.USER_CANCEL_TRIP");
                break;
            case "230":
                showNotification(getLocalizedMessage(p_msgId));
                restartApp();
                break;
            case "241":
                sendLocalBroadcast("eber.provider.PROVIDER_TRIP_END");
                showNotification(getLocalizedMessage(p_msgId));
                break;
            case "201":
                showNewTripNotification(getLocalizedMessage(p_msgId));
                sendLocalBroadcast("eber.provider.PROVIDER_HAVE_NEW_TRIP");
                break;
            case "210":
                showNotification(getLocalizedMessage(p_msgId));
                sendLocalBroadcast("eber.provider.USER_DESTINATION_UPDATE");
                break;
            case "211":
                showNotification(getLocalizedMessage(p_msgId));
                sendLocalBroadcast("eber.provider.PAYMENT_CASH");
                break;
            case "212":
                showNotification(getLocalizedMessage(p_msgId));
                sendLocalBroadcast("eber.provider.PAYMENT_CARD");
                break;
            case "219":
                showNotification(getLocalizedMessage(p_msgId));
                sendLocalBroadcast("eber.client.ACTION_TRIP_CANCEL_BY_DISPATCH");
                break;
            case "218":
                showNotification(getLocalizedMessage(p_msgId));
                sendLocalBroadcast("eber.client.ACTION_TRIP_CANCEL_BY_ADMIN");
                break;
            case "233":
            case "234":
                showNotification(getLocalizedMessage(p_msgId));
                break;
            case "235":
                showNotification(getLocalizedMessage(p_msgId));
                sendLocalBroadcast("eber.client.ACTION_PROVIDER_RECEIVE_NEW_TRIP_DURING_ONGOING_TRIP");
                break;
            case "242":
                showNotification(getLocalizedMessage(p_msgId));
                sendLocalBroadcast("android.provider.Telephony.ACTION_PROVIDER_OFFLINE");
                break;
            // Shows the stored push body as sent, not a localized string.
            case "244":
                showNotification(pendingMessage);
                break;
            // Flags that unread notifications exist before telling listeners, so a receiver that
            // reads the preference sees the new value.
            default:
                showNotification(getLocalizedMessage(p_msgId));
                PreferenceHelper.getInstance(FcmMessagingService.this).putHasNewNotification(true);
                sendLocalBroadcast("eber.client.ACTION_MASS_NOTIFICATION");
                break;
        }
    }

    /**
     * Posts a high-priority, full-screen notification with its own sound on the "newTrip" channel,
     * then brings MainDrawerActivity forward directly if the main screen is not showing.
     */
    private void showNewTripNotification(String p_message) {

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        String CHANNEL_ID = "newTrip";

        // raw sound resource id
        Uri sound = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.new_trip_alert);

        Intent intent = new Intent(this, MainDrawerActivity.class);
        // A unique action per call makes each intent differ, so the PendingIntent built from it is
        // not an earlier one reused with its old extras.
        intent.setAction(Long.toString(System.currentTimeMillis()));
        intent.putExtra("is_from_notification", true);
        int flags = Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        intent.setFlags(flags);
        TaskStackBuilder stackBuilder = TaskStackBuilder
                .create(this);
        stackBuilder.addNextIntentWithParentStack(intent);
        // Request code 90 keeps this PendingIntent apart from the one built in showNotification,
        // which uses 0.
        PendingIntent resultPendingIntent = stackBuilder
                .getPendingIntent(90, getPendingFlag());

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setColor(ResourcesCompat
                        .getColor(getResources(),
                                R.color.color_app_theme_dark, null))
                .setContentTitle(getResources().getString(R.string.app_name))
                .setContentText(p_message)
                .setAutoCancel(true)
                .setSmallIcon(getNotificationIcon())
                .setContentIntent(resultPendingIntent)
                .setFullScreenIntent(resultPendingIntent, true)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setSound(sound, AudioManager.STREAM_NOTIFICATION)
                .setCategory(NotificationCompat.CATEGORY_CALL)
                .setCategory(NotificationCompat.CATEGORY_EVENT);

        // From Android 8 the channel owns sound and importance, so the custom sound is set on the
        // channel as well as on the builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android 8 on the sound is the channel's.
            NotificationChannel channel = NotificationChannels.create(CHANNEL_ID, "New Trip", NotificationManager.IMPORTANCE_HIGH);
            channel.setSound(sound, new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build());
            notificationManager.createNotificationChannel(channel);
            builder.setChannelId(CHANNEL_ID);
        }
        // Below Android 8 the default sound and lights are added only when the driver has
        // notification sound enabled.
        if (PreferenceHelper.getInstance(FcmMessagingService.this).isNotificationSoundOn()
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            builder.setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_LIGHTS);
        }

        // A fixed id means a newer new-trip notification replaces the previous one instead of
        // stacking.
        notificationManager.notify(2667, builder.build());

        // A Service context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (!PreferenceHelper.getInstance(FcmMessagingService.this).isMainScreenVisible()) {
            Intent broadcastIntent = new Intent(this, MainDrawerActivity.class);
            broadcastIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            broadcastIntent.putExtra("is_from_notification", true);
            startActivity(broadcastIntent);
        }
    }

    /**
     * Looks up the string resource named "PUSH_MESSAGE_" plus the id in the stored language; for
     * id "232" the key is "PUSH_MESSAGE_232".
     */
    private String getLocalizedMessage(String notification_id) {
        String requiredKey = "PUSH_MESSAGE_" + notification_id;
        try {
            Configuration configuration = new Configuration(getApplicationContext().getResources().getConfiguration());
            Locale locale = new Locale(PreferenceHelper.getInstance(FcmMessagingService.this).getLanguageCode());
            configuration.setLocale(locale);
            Context localizedContext = getApplicationContext().createConfigurationContext(configuration);
            // The id comes from the default resources while the text comes from the localized
            // context; an unknown key gives id 0.
            int resId = getResources().getIdentifier(requiredKey, "string", getPackageName());
            return localizedContext.getResources().getString(resId);
        } catch (Resources.NotFoundException p_e) {
            // When no resource matches, getString(0) throws and the raw id itself, such as "999",
            // becomes the notification text.
            return notification_id;
        }
    }

    /**
     * Posts the general notification on channel "eberdriver2019"; tapping it opens
     * SplashScreenActivity with a cleared task.
     */
    private void showNotification(String p_message) {

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        String CHANNEL_ID = "eberdriver2019";

        Intent intent = new Intent(getApplicationContext(), SplashScreenActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent,
                getPendingFlag());

        Notification.Builder builder = new Notification.Builder(this)
                .setColor(ResourcesCompat
                        .getColor(getResources(),
                                R.color.color_app_theme_dark, null))
                .setContentTitle(getResources().getString(R.string.app_name))
                .setContentText(p_message)
                .setAutoCancel(true)
                .setSmallIcon(getNotificationIcon())
                .setContentIntent(contentIntent)
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                .setCategory(Notification.CATEGORY_MESSAGE);

        builder.setVisibility(Notification.VISIBILITY_PUBLIC);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(
                    NotificationChannels.create(CHANNEL_ID, "Notifications", NotificationManager.IMPORTANCE_DEFAULT));
            builder.setChannelId(CHANNEL_ID);
        }
        if (PreferenceHelper.getInstance(FcmMessagingService.this).isNotificationSoundOn()
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS);
        }
        // Every general notification shares this id, so each one replaces the previous one rather
        // than adding to it.
        notificationManager.notify(2688, builder.build());
    }

    /**
     * Delivered only inside this app's process through LocalBroadcastManager.
     */
    private void sendLocalBroadcast(String p_strAction) {
        Intent broadcastIntent = new Intent(p_strAction);
        localBroadcastManager.sendBroadcast(broadcastIntent);
    }

    private void sendBroadcastAction(String p_strAction) {
        // Goes out as a system-wide broadcast, unlike sendLocalBroadcast, which uses LocalBroadcastManager.
        Intent broadcastIntent = new Intent(p_strAction);
        sendBroadcast(broadcastIntent);
    }

    /**
     * Android 12 and later require a mutability flag on each PendingIntent, so those versions get
     * FLAG_IMMUTABLE and older ones FLAG_UPDATE_CURRENT.
     */
    private int getPendingFlag() {
        int flags = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            flags = PendingIntent.FLAG_IMMUTABLE;
        } else {
            flags = PendingIntent.FLAG_UPDATE_CURRENT;
        }
        return flags;
    }

    // drawable resource id of the status bar icon
    private int getNotificationIcon() {
        return R.drawable.ic_notification;
    }

    /**
     * Sends the new FCM token to the server together with the session token and provider id,
     * answering with a toast for success, a server error code or a network failure.
     */
    private void sendDeviceToken(String p_token) {

        ApiService apiService = ApiClient.getClient().create(ApiService.class);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.accumulate("token", PreferenceHelper.getInstance(FcmMessagingService.this).getSessionToken());
            jsonObject.accumulate("provider_id", PreferenceHelper.getInstance(FcmMessagingService.this).getProviderId());
            jsonObject.accumulate("device_token", p_token);

            Call<IsSuccessResponse> call = apiService
                    .updateDeviceToken(ApiClient.makeJSONRequestBody(jsonObject));
            call.enqueue(new Callback<IsSuccessResponse>() {
                @Override
                public void onResponse(Call<IsSuccessResponse> call,
                                       Response<IsSuccessResponse> response) {

                    // A successful HTTP response can still carry isSuccess false, which is shown
                    // through its error code.
                    if (ParseContent.getInstance().isSuccessful(response)) {
                        if (response.body().isSuccess()) {
                            AppUtils.showMessageToast(response.body().getMessage(), FcmMessagingService.this);
                        } else {
                            AppUtils.showErrorToast(response.body().getErrorCode(), FcmMessagingService.this);
                        }
                    }
                }

                @Override
                public void onFailure(Call<IsSuccessResponse> call, Throwable t) {
                    LogHelper.handleThrowable(FcmMessagingService.class.getSimpleName(), t);
                    AppUtils.showToast(getString(R.string.text_host_error), FcmMessagingService.this);
                }
            });
        } catch (JSONException e) {
            LogHelper.handleException("FcmMessagingService", e);
        }
    }

    /**
     * Logs the driver out in preferences, then opens MainActivity as a fresh task, clearing any
     * existing activities.
     */
    public void restartApp() {
        PreferenceHelper.getInstance(FcmMessagingService.this).logout();
        Intent i = new Intent(this, MainActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
    }
}
