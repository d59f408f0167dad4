/*
 * Runs a foreground location service for the driver app. Fused location fixes arrive in
 * locationCallback, where they are checked for mock providers, smoothed by a Kalman filter and
 * appended to a trip path saved in preferences. A fixed-delay executor posts a message every 5
 * seconds to a main-looper Handler. The handler either sends the plain current location over the
 * socket or, while a trip runs, sends the current fix together with points buffered in the local
 * location store; a socket connect event triggers the same send. The server acknowledgement in
 * onLocationAck deletes acknowledged stored points on success and, after repeated failures,
 * resends a stored batch. A network callback keeps networkAvailable, which decides whether trip
 * points are emitted or only stored, and currentLocation and previousLocation are shared by all
 * these paths.
 */
package com.jalnoria.eber.driver.services;

import al.speedtaxi.driverapp.R;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.res.ResourcesCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.jalnoria.eber.driver.MainDrawerActivity;
import com.jalnoria.eber.driver.LocationSpeedFilter;
import com.jalnoria.eber.driver.NotificationChannels;
import com.jalnoria.eber.driver.models.responsemodels.ProviderLocationResponse;
import com.jalnoria.eber.driver.models.singleton.CurrentTrip;
import com.jalnoria.eber.driver.parse.ApiClient;
import com.jalnoria.eber.driver.utils.AppUtils;
import com.jalnoria.eber.driver.utils.LocationKalmanFilter;
import com.jalnoria.eber.driver.utils.LogHelper;
import com.jalnoria.eber.driver.utils.PreferenceHelper;
import com.jalnoria.eber.driver.utils.ServerUrls;
import com.jalnoria.eber.driver.utils.SocketHelper;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationServices;

import driverlocation.LocationStore;

public class EberUpdateService extends Service {

    private static final String TAG = EberUpdateService.class.getSimpleName();
    /**
     * The provider is asked for a fix every 5000 ms. Together with the 3000 ms minimum and the 5 m
     * minimum distance, it may deliver sooner or hold back fixes that moved less than 5 m.
     * DISPLACEMENT_MIN is reused by hasMovedEnough.
     */
    private static final Long UPDATE_INTERVAL_MS = 5000L;
    private static final Long FASTEST_INTERVAL = 3000L;
    private static final Float DISPLACEMENT_MIN = 5f;
    /**
     * Counted in seconds (TimeUnit.SECONDS) by scheduleWithFixedDelay, so each delay starts when
     * the previous heartbeat run ends.
     */
    private static final Long HEARTBEAT_INTERVAL = 5L;
    /**
     * Static, so it outlives any one service instance; every parsed acknowledgement is passed to
     * it when it is non-null.
     */
    public static MainDrawerActivity.ProviderLocationListener responseListener;
    private final LocationRequest locationRequest = new LocationRequest.Builder(UPDATE_INTERVAL_MS)
            .setMinUpdateIntervalMillis(FASTEST_INTERVAL).setMinUpdateDistanceMeters(DISPLACEMENT_MIN)
            .setPriority(com.google.android.gms.location.Priority.PRIORITY_HIGH_ACCURACY)
            .build();
    /**
     * Holds every recorded point for the life of the service; the whole list is written to
     * preferences on each new point.
     */
    private final ArrayList<LatLng> locationHistory = new ArrayList<>();
    private final io.socket.emitter.Emitter.Listener connectListener = this::onSocketConnect;
    LocationKalmanFilter kalmanFilter;
    private FusedLocationProviderClient locationClient;
    private boolean locationEmitPending, fakeGpsDetected,
            foregroundRequested, networkAvailable, heartbeatStarted = false;
    private Location currentLocation, previousLocation;
    /**
     * Starts at 10 and rises on each failed acknowledgement; see onLocationAck for when it resets.
     */
    private int failureCount = 10;
    private Handler heartbeatHandler;
    private ScheduledExecutorService heartbeatExecutor;
    private SocketHelper socketHelper;
    private PreferenceHelper preferenceHelper;
    /**
     * Reused output buffer for Location.distanceBetween; index 0 receives the distance in metres.
     */
    private float[] distanceResults = new float[1];
    private ConnectivityManager connectivityManager;
    private ConnectivityManager.NetworkCallback networkCallback;
    private CancelNotificationReceiver cancelReceiver;
    private LocationSpeedFilter tripLocationTracker;
    private final LocationCallback locationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            // When mock locations are not allowed and the latest fix comes from a mock provider, a
            // local broadcast reports it and the fix is dropped entirely, so it is neither
            // recorded nor filtered.
            if (!preferenceHelper.isMockLocationAllowed() && locationResult.getLastLocation().isFromMockProvider()) {
                final Intent intent = new Intent("android.location.CHECK_FAKE_GPS");
                intent.putExtra("android.location.CHECK_FAKE_GPS", true);
                LocalBroadcastManager.getInstance(EberUpdateService.this).sendBroadcast(intent);
                fakeGpsDetected = true;
            } else {
                currentLocation = locationResult.getLastLocation();
                recordLocation(currentLocation);
                applyKalmanFilter(currentLocation);
                // Clears the pending flag when the socket is down or when more than 10000 ms
                // separate the fix times. For example, a previous time of 1000 and a current time
                // of 12000 give 11000, which is over the limit.
                if (!SocketHelper.getInstance().isConnected() || previousLocation != null && currentLocation != null && currentLocation.getTime() - previousLocation.getTime() > 10000) {
                    locationEmitPending = false;
                }
                // Reconnects only when the network callback has reported a network; while offline
                // no reconnect is attempted here.
                if (networkAvailable && !socketHelper.isConnected()) {
                    SocketHelper.getInstance().connect();
                }
            }
            super.onLocationResult(locationResult);
        }
    };
    /**
     * Stops the service when no session token exists. Otherwise a location is sent only when a fix
     * exists and the online flag equals 1: the trip path during a trip, else the plain location.
     * Returning false passes the message on to Handler.handleMessage, which the anonymous subclass
     * created in onCreate leaves as the default.
     */
    private boolean handleHeartbeatMessage(Message message) {
        if (preferenceHelper.getSessionToken() == null) {
            shutdownService();
            return false;
        }
        if (currentLocation != null && preferenceHelper.getIsProviderOnline() == 1) {
            if (preferenceHelper.isTripRunning()) {
                sendTripLocation(preferenceHelper.getTripId());
            } else {
                // Dropping the speed filter between trips makes the next trip build a fresh one
                // from preferences.
                tripLocationTracker = null;
                sendCurrentLocation();
            }
        }
        return false;
    }
    private void recordLocation(Location location) {
        // When earlier points exist, the fix is first compared with the last recorded point and
        // may have its coordinates overwritten in place.
        if (!locationHistory.isEmpty()) {
            fixLocationFromLastKnown(location);
        }

        if (location == null) {
            return;
        }
        currentLocation = location;

        locationHistory.add(new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude()));
        preferenceHelper.setTripPath(locationHistory);
        // The location callback runs the filter again; a fix already taken is skipped there.
        applyKalmanFilter(currentLocation);
    }

    private void onSocketConnect(Object[] args) {
        // Sends immediately on each socket connect. Unlike the heartbeat, a running trip is sent
        // even when the online flag is not 1.
        if (preferenceHelper.getSessionToken() == null || currentLocation == null) {
            return;
        }
        if (preferenceHelper.isTripRunning()) {
            sendTripLocation(preferenceHelper.getTripId());
        } else if (preferenceHelper.getIsProviderOnline() == 1) {
            sendCurrentLocation();
        }
    }

    private void onLocationAck(Object[] args) {
        LogHelper.debug(TAG, "SocketHelper UPDATE_LOCATION --> " + Arrays.toString(args));
        if (args != null) {
            // args[0] is cast to JSONObject and parsed with Gson into a ProviderLocationResponse,
            // so a reply of another shape throws here.
            JSONObject data = (JSONObject) args[0];
            final ProviderLocationResponse response =
                    ApiClient.getGson().fromJson(data.toString(), ProviderLocationResponse.class);
            // previousLocation moves to the current fix whether or not the server reports success.
            updatePreviousLocation(currentLocation);
            if (response.isSuccess()) {
                if (preferenceHelper.isTripRunning()) {
                    // During a trip, stored rows tagged with the acknowledged unique id are
                    // deleted. Only after the delete completes is the unique-id counter raised by
                    // one, so the next payload carries a new id.
                    LocationStore.getInstance(EberUpdateService.this).deleteByUniqueId(String.valueOf(response.getLocationUniqueId()),
                            () -> preferenceHelper.putLocationUniqueId(preferenceHelper.getLocationUniqueId() + 1));
                } else {
                    LocationStore.getInstance(EberUpdateService.this).deleteAll(() -> {
                    });
                }
                // The trip totals returned by the server replace the values in the CurrentTrip
                // singleton, and AppUtils is told the trip data changed.
                CurrentTrip.getInstance().setTotalDistance(response.getTotalDistance());
                CurrentTrip.getInstance().setTotalTime(response.getTotalTime());
                AppUtils.onTripDataUpdated();
            } else {
                failureCount++;
                if (preferenceHelper.isTripRunning() && !TextUtils.isEmpty(preferenceHelper.getTripId())) {
                    // A resend of the stored batch for the failed id happens once the counter
                    // exceeds 50. From the initial 10 that takes 41 failures (11 up to 51); after
                    // the reset to 0 it takes 51. Failures outside a trip still raise the counter
                    // but never reset it.
                    if (failureCount > 50) {
                        failureCount = 0;
                        sendStoredLocation(preferenceHelper.getTripId(), response.getLocationUniqueId());
                    }
                }
            }
            if (responseListener != null) {
                responseListener.onProviderLocation(response);
            }
        }
        // Cleared even when the acknowledgement carried no arguments.
        locationEmitPending = false;
    }


    /**
     * Builds the off-trip payload: trip_id is empty, the unique id is 0, and location holds one
     * [latitude, longitude, millis] triple, where millis is the send time rather than the fix
     * time. previousLocation is updated before the emit, so the next bearing is measured from this
     * point.
     */
    private void sendCurrentLocation() {
        applyKalmanFilter(currentLocation);
        if (currentLocation != null) {
            JSONObject obj = new JSONObject();
            try {
                obj.put("provider_id", preferenceHelper.getProviderId());
                obj.put("token", preferenceHelper.getSessionToken());
                obj.put("latitude", String.valueOf(currentLocation.getLatitude()));
                obj.put("longitude", String.valueOf(currentLocation.getLongitude()));
                if (previousLocation != null) {
                    // Bearing points from the previous fix to the current one; it is left out when
                    // no previous fix exists.
                    obj.put("bearing", previousLocation.bearingTo(currentLocation));
                }
                obj.put("trip_id", "");
                obj.put("location_unique_id", 0);
                JSONArray jsonArrayLatLng = new JSONArray();
                JSONArray array = new JSONArray();
                array.put(currentLocation.getLatitude());
                array.put(currentLocation.getLongitude());
                array.put(System.currentTimeMillis());
                jsonArrayLatLng.put(array);
                obj.put("location", jsonArrayLatLng);
                updatePreviousLocation(currentLocation);
                emitLocationUpdate(obj);
            } catch (JSONException e) {
                LogHelper.logException(TAG, e);
            }
        }
    }

    private void emitLocationUpdate(JSONObject data) {
        // Tries to connect first. If the socket is still not connected afterwards, the payload is
        // dropped without being stored. The Ack routes the server reply to onLocationAck.
        if (!socketHelper.isConnected()) {
            socketHelper.connect();
        }
        if (socketHelper != null && socketHelper.isConnected()) {
            locationEmitPending = true;
            try {
                // the payload carries the session token, so it is not logged
                LogHelper.debug(TAG, "SocketHelper UPDATE_LOCATION emit");
                socketHelper.getSocket().emit(SocketHelper.UPDATE_LOCATION, data, (io.socket.client.Ack) this::onLocationAck);
            } catch (Exception e) {
                locationEmitPending = false;
                e.printStackTrace();
            }
        }
    }

    private boolean hasMovedEnough() {
        // With both fixes present, true only for more than 5 m apart, so 4.9 m gives false and 5.1
        // m gives true. With no previous fix, true whenever a current fix exists.
        return currentLocation != null && previousLocation != null ? currentLocation.distanceTo(previousLocation) > DISPLACEMENT_MIN : currentLocation != null;
    }

    private void sendTripLocation(String tripId) {
        // The speed filter is built on first use from preferences; when none can be built, nothing
        // is sent. A fix the filter rejects is also skipped.
        if (tripLocationTracker == null) {
            tripLocationTracker = LocationSpeedFilter.fromPreferences(preferenceHelper);
        }
        if (tripLocationTracker == null) {
            return;
        }
        if (!tripLocationTracker.acceptLocation(this, currentLocation)) {
            return;
        }
        applyKalmanFilter(currentLocation);
        // When the fix moved enough, the payload is completed with the stored points read
        // asynchronously, and sendTripLocations adds the current fix to storage. Otherwise only
        // the already stored points are resent, if any exist.
        if (currentLocation != null && hasMovedEnough()) {
            final JSONObject jsonObject = buildLocationPayload(tripId);
            try {
                jsonObject.put("location_unique_id",
                        preferenceHelper.isTripRunning() ? preferenceHelper.getLocationUniqueId() : 0);
                if (!socketHelper.isConnected()) {
                    socketHelper.connect();
                }
                LogHelper.debug(TAG, "SocketHelper isSocketConnected : --> " + socketHelper.isConnected());
                LocationStore.getInstance(EberUpdateService.this)
                        .getAll(array -> sendTripLocations(jsonObject, tripId, array));
            } catch (JSONException e) {
                LogHelper.logException(TAG, e);
            }
        } else {
            LocationStore.getInstance(EberUpdateService.this).getAll(array -> sendStoredLocationBatch(tripId, array));
        }
    }

    private JSONObject buildLocationPayload(String tripId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("provider_id", preferenceHelper.getProviderId());
            jsonObject.put("token", preferenceHelper.getSessionToken());
            jsonObject.put("latitude", String.valueOf(currentLocation.getLatitude()));
            jsonObject.put("longitude", String.valueOf(currentLocation.getLongitude()));
            if (previousLocation != null) {
                // Unlike sendCurrentLocation, which leaves bearing out when there is no previous
                // fix, trip payloads always carry a bearing, defaulting to 0.
                jsonObject.put("bearing", previousLocation.bearingTo(currentLocation));
            } else {
                jsonObject.put("bearing", 0);
            }
            jsonObject.put("trip_id", tripId);
        } catch (JSONException ignored) {
        }
        return jsonObject;
    }

    private void sendTripLocations(JSONObject jsonObject, String tripId, JSONArray jsonArrayLatLng) {
        try {
            jsonObject.put("location", jsonArrayLatLng);
            // Payload and saved row use neighbouring ids. With the counter at 5, the payload
            // carries 5 and the new row is saved as 6. If a successful acknowledgement returns 5,
            // rows tagged 5 are deleted and the counter becomes 6, so the row just saved goes out
            // under the next payload's id.
            final int uniqueLocationId = preferenceHelper.getLocationUniqueId() + 1;
            if (networkAvailable && socketHelper.isConnected()) {
                // Online, the emit waits until the row is saved, so the point is already buffered
                // should the emit fail.
                updatePreviousLocation(currentLocation);
                LocationStore.getInstance(EberUpdateService.this)
                        .saveLocation(currentLocation.getLatitude(), currentLocation.getLongitude(),
                                uniqueLocationId, () -> emitLocationUpdate(jsonObject));
            } else if (!TextUtils.isEmpty(tripId) && !isSameLocation(previousLocation, currentLocation)) {
                LocationStore.getInstance(EberUpdateService.this)
                        .saveLocation(currentLocation.getLatitude(), currentLocation.getLongitude(),
                                uniqueLocationId,
                                () -> Log.d(TAG, "internet is off and LatLng stored in Local DB"));
            }
        } catch (JSONException e) {
            // A JSON failure here is rethrown unchecked instead of being logged as in the other
            // builders.
            throw new RuntimeException(e);
        }
    }

    private void sendStoredLocationBatch(String tripId, JSONArray jsonArrayLatLng) {
        // Does nothing when storage is empty; a non-empty batch is emitted only while the network
        // and socket are both up, and nothing is stored otherwise.
        if (jsonArrayLatLng.length() > 0) {
            final JSONObject jsonObject = buildLocationPayload(tripId);
            try {
                jsonObject.put("location_unique_id",
                        preferenceHelper.isTripRunning() ? preferenceHelper.getLocationUniqueId() : 0);
                jsonObject.put("location", jsonArrayLatLng);
                if (networkAvailable && socketHelper.isConnected()) {
                    emitLocationUpdate(jsonObject);
                }
            } catch (JSONException e) {
                LogHelper.logException(TAG, e);
            }
        }
    }

    private void sendStoredLocation(String tripID, int uniqueLocationId) {
        // Resends the rows tagged with the id from a failed acknowledgement, together with the
        // current fix as latitude and longitude. The reply to this emit goes through onLocationAck
        // again.
        updatePreviousLocation(currentLocation);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("provider_id", preferenceHelper.getProviderId());
            jsonObject.put("token", preferenceHelper.getSessionToken());
            jsonObject.put("latitude", String.valueOf(currentLocation.getLatitude()));
            jsonObject.put("longitude", String.valueOf(currentLocation.getLongitude()));
            if (previousLocation != null) {
                jsonObject.put("bearing", previousLocation.bearingTo(currentLocation));
            } else {
                jsonObject.put("bearing", 0);
            }
            jsonObject.put("trip_id", tripID);
            jsonObject.put("location_unique_id", uniqueLocationId);
            LocationStore.getInstance(EberUpdateService.this).getByUniqueId(String.valueOf(uniqueLocationId),
                    (jsonArrayLatLng) -> resendLocationBatch(jsonObject, jsonArrayLatLng));
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    private void resendLocationBatch(JSONObject jsonObject, JSONArray jsonArrayLatLng) {
        try {
            jsonObject.put("location", jsonArrayLatLng);
            emitLocationUpdate(jsonObject);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    private boolean isSameLocation(Location location1, Location location2) {
        // Compares raw doubles exactly, so any difference in the last digit counts as a new
        // location; a null on either side counts as different.
        return location1 != null && location2 != null && location1.getLongitude() == location2.getLongitude() && location1.getLatitude() == location2.getLatitude();
    }

    private void updatePreviousLocation(Location location) {
        // Keeps a separate Location and copies into it with set, so later in-place edits of
        // currentLocation by the filter or by fixLocationFromLastKnown do not change it.
        if (previousLocation == null) {
            previousLocation = new Location("lastLocation");
        }
        previousLocation.set(location);
    }

    private void registerNetworkCallback() {
        // An unmodified NetworkRequest is used. networkAvailable stays false until onAvailable
        // first fires, so trip points are only stored until then.
        NetworkRequest networkRequest = new NetworkRequest.Builder().build();
        networkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                super.onAvailable(network);
                networkAvailable = true;
                if (socketHelper != null) {
                    socketHelper.connect();
                }
            }

            @Override
            public void onLost(Network network) {
                super.onLost(network);
                networkAvailable = false;
            }

            @Override
            public void onUnavailable() {
                super.onUnavailable();
                networkAvailable = false;
            }
        };
        connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            connectivityManager.registerNetworkCallback(networkRequest, networkCallback);
        }
    }

    private void startHeartbeat() {
        try {
            // The flag stops repeated start commands from creating a second executor; an initial
            // delay of 0 makes the first heartbeat run at once.
            if (!heartbeatStarted) {
                Runnable runnable = this::sendHeartbeat;
                heartbeatExecutor = Executors.newSingleThreadScheduledExecutor();
                if (heartbeatExecutor != null) {
                    heartbeatExecutor.scheduleWithFixedDelay(runnable, 0, HEARTBEAT_INTERVAL,
                            TimeUnit.SECONDS);
                }
                heartbeatStarted = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void stopHeartbeat() {
        try {
            if (heartbeatStarted && heartbeatExecutor != null) {
                // Waits up to 60 s for an orderly stop, then forces it and waits another 60 s, so
                // onDestroy can block for up to 120 s in the worst case. An interrupt is restored
                // on the thread after forcing the stop.
                heartbeatExecutor.shutdown();
                try {
                    if (!heartbeatExecutor.awaitTermination(60, TimeUnit.SECONDS)) {
                        heartbeatExecutor.shutdownNow();
                        if (!heartbeatExecutor.awaitTermination(60, TimeUnit.SECONDS)) {
                            LogHelper.debug(TAG, "Pool did not terminate");
                        }
                    }
                } catch (InterruptedException ie) {
                    LogHelper.debug(TAG, ie.toString());
                    heartbeatExecutor.shutdownNow();
                    Thread.currentThread().interrupt();
                }
                heartbeatStarted = false;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendHeartbeat() {
        // Runs on the executor thread and only posts an empty message; the work happens on the
        // main looper in handleHeartbeatMessage.
        if (heartbeatHandler != null) {
            Message msg = heartbeatHandler.obtainMessage();
            if (msg != null) {
                heartbeatHandler.sendMessage(msg);
            }
        }
    }

    private Float computeDistance(Double lat1, Double lng1, Double lat2, Double lng2) {
        // Returns null when the second point's coordinates are missing. lat1 and lng1 are unboxed
        // and must not be null.
        if (lat2 != null && lng2 != null) {
            Location.distanceBetween(lat1, lng1, lat2, lng2, distanceResults);
            return distanceResults[0];
        }
        return null;
    }

    private Notification buildForegroundNotification(String title) {
        Intent i = new Intent(getApplicationContext(), MainDrawerActivity.class);
        // Tapping the ongoing notification opens MainDrawerActivity. Android 12 (S) and later get
        // FLAG_MUTABLE; older versions get FLAG_UPDATE_CURRENT.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, i,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : PendingIntent.FLAG_UPDATE_CURRENT);

        Notification.Builder builder = new Notification.Builder(this)
                .setSmallIcon(getNotificationIcon())
                .setColor(ResourcesCompat.getColor(getResources(),
                        R.color.color_app_theme_dark, null))
                .setContentTitle(title)
                .setContentText(getResources().getString(R.string.msg_service)).setContentIntent(pendingIntent)
                .setAutoCancel(false)
                .setOngoing(true);
        // On Android 8 (O) and later the notification needs a channel, so the low-importance
        // channel is created and assigned on every build.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(
                    NotificationChannels.create("eberdriverupdate2019", "Location Update", NotificationManager.IMPORTANCE_LOW));
            builder.setChannelId("eberdriverupdate2019");
        }

        return builder.build();
    }

    private int getNotificationIcon() {
        return R.drawable.logo_silhuete;
    }

    /**
     * Cancels notification id 2017; the foreground notification posted in onCreate uses 2687.
     */
    private void cancelNotification() {
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(2017);
    }

    private void checkPermissionsAndStart() {
        // Both location permissions are required here, while requestLocationUpdates re-checks and
        // needs only one of them.
        if (androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            requestLocationUpdates();
        }
    }

    private void requestLocationUpdates() {
        // the thread is never started, so getLooper() yields null
        HandlerThread handlerThread = new HandlerThread("Request Location Update");
        if (androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // After updates are requested, the last known fix seeds currentLocation before the first
        // callback arrives, and the heartbeat starts.
        locationClient.requestLocationUpdates(locationRequest, locationCallback, handlerThread.getLooper());
        locationClient.getLastLocation().addOnSuccessListener(location -> onLastLocation(location));
        startHeartbeat();
    }

    private void onLastLocation(Location location) {
        // A null last known location leaves currentLocation unchanged.
        if (location != null) {
            currentLocation = location;
            applyKalmanFilter(location);
        }
    }

    private void shutdownService() {
        // On Android 7 (N) and later the flag form is used; both remove the notification before
        // stopSelf, and onDestroy then does the teardown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            stopForeground(STOP_FOREGROUND_REMOVE);
        } else {
            stopForeground(true);
        }
        stopSelf();
    }

    private class CancelNotificationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The receiver is registered for both accept and cancel actions, but only the cancel
            // action acts.
            if (intent.getAction() != null && "eber.provider.CANCEL_NOTIFICATION".equals(intent.getAction())) {
                cancelNotification();
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Server URLs are loaded before anything can open the socket.
        ServerUrls.loadServerUrls(this);
        locationClient = LocationServices.getFusedLocationProviderClient(this);
        kalmanFilter = new LocationKalmanFilter(10f);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // The service enters the foreground before the remaining setup, with the location
            // service type on Android 13 (TIRAMISU) and later.
            startForeground(2687, buildForegroundNotification(getResources().getString(R.string.app_name)), ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION);
        } else {
            startForeground(2687, buildForegroundNotification(getResources().getString(R.string.app_name)));
        }
        preferenceHelper = PreferenceHelper.getInstance(this);
        cancelReceiver = new CancelNotificationReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("eber.provider.ACCEPT_NOTIFICATION");
        intentFilter.addAction("eber.provider.CANCEL_NOTIFICATION");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // On Android 13 (TIRAMISU) and later the receiver is registered as not exported.
            registerReceiver(cancelReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(cancelReceiver, intentFilter);
        }
        // The handler is bound to the main looper, so heartbeat sends run on the main thread
        // whichever thread posts them.
        heartbeatHandler = new Handler(Looper.getMainLooper(), this::handleHeartbeatMessage) {
        };
        registerNetworkCallback();
        socketHelper = SocketHelper.getInstance();
        // The connect listener is attached before connect(), so the first connection already
        // triggers a send.
        socketHelper.getSocket().on("connect", connectListener);
        socketHelper.connect();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the setup from onCreate and onStartCommand: receiver, heartbeat, location
        // updates, network callback and socket listener.
        unregisterReceiver(cancelReceiver);
        stopHeartbeat();
        removeLocationUpdates();
        connectivityManager.unregisterNetworkCallback(networkCallback);
        socketHelper.getSocket().off("connect", connectListener);
        SocketHelper socket = SocketHelper.getInstance();
        // The socket is disconnected only when no trip is running.
        if (socket != null && !preferenceHelper.isTripRunning()) {
            socket.getSocket().disconnect();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Starts updates for a null intent or for the start action; any other action only keeps
        // the service sticky. Repeated start calls request updates again, while heartbeatStarted
        // prevents a second heartbeat.
        if (intent == null || intent.getAction() != null &&
                intent.getAction().equals("al.speedtaxi.driverapp.startforeground")) {

            checkPermissionsAndStart(); // requests location updates if permission is granted
            foregroundRequested = false;
        }
        // START_STICKY has the system restart the service with a null intent, which starts the
        // location updates again.
        return START_STICKY;
    }

    // a fix more than 250 m from the last recorded point is replaced by the provider's last known location
    private void fixLocationFromLastKnown(Location newLocation) {
        // The distance is in metres. For example, a last point 300 m from the new fix exceeds 250,
        // so the fix takes the coordinates of the best provider's last known location;
        // getBestProvider with false may also pick a disabled provider.
        LatLng lastPoint = locationHistory.get(locationHistory.size() - 1);
        float distanceBetween = computeDistance(lastPoint.latitude, lastPoint.longitude,
                newLocation.getLatitude(), newLocation.getLongitude());
        if (distanceBetween > 250) {
            LocationManager locationManager;
            Location lastLoc;
            locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
            try {
                Criteria criteria = new Criteria();
                String provider = locationManager.getBestProvider(criteria, false);
                if (androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                        androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    // Without either permission the fix is left unchanged.
                    return;
                }
                if (provider != null) {
                    lastLoc = locationManager.getLastKnownLocation(provider);
                    if (lastLoc != null) {
                        newLocation.setLatitude(lastLoc.getLatitude());
                        newLocation.setLongitude(lastLoc.getLongitude());
                    }
                }
            } catch (NullPointerException e) {
                // On a NullPointerException the fix falls back to the last recorded point.
                newLocation.setLongitude(lastPoint.longitude);
                newLocation.setLatitude(lastPoint.latitude);
            }
        }
    }

    private void removeLocationUpdates() {
        // Stops delivery to locationCallback, which requestLocationUpdates registered.
        locationClient.removeLocationUpdates(locationCallback);
    }

    public void applyKalmanFilter(Location location) {
        // a fix the filter has already taken (same time) is not fed to it again
        if (location == null || location.getTime() == kalmanFilter.getTimestamp()) return;
        // A fix is adopted as currentLocation only when none exists. Otherwise the filtered values
        // are written into the existing currentLocation object, whichever Location was passed in.
        if (currentLocation == null) {
            currentLocation = location;
        }
        kalmanFilter.update(location.getLatitude(), location.getLongitude(), location.getAccuracy(), location.getTime());
        currentLocation.setLatitude(kalmanFilter.getLatitude());
        currentLocation.setLongitude(kalmanFilter.getLongitude());
        currentLocation.setAccuracy(kalmanFilter.getAccuracy());
        // Giving currentLocation the filter's timestamp makes the time check above skip a second
        // call with the same object.
        currentLocation.setTime(kalmanFilter.getTimestamp());
    }

}
