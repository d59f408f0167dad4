package com.jalnoria.eber.driver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;

import com.jalnoria.eber.driver.services.EberUpdateService;
import com.jalnoria.eber.driver.services.FcmMessagingService;
import com.jalnoria.eber.driver.utils.PreferenceHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetwork;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The host's part for the drive's outside services: push delivery (FCM hands the pushes the stub
 * server recorded, admin/pushes, to the app's FcmMessagingService as data-message intents through
 * handleIntent), location fixes fed through LocationManager (the fused-location stand-in reads
 * them), and the system starting the location service the app asked for, with the network up.
 */
final class DriveHost {
    /**
     * Static, so drawers outlive the test that opened them; openDrawer closes them before opening
     * the next.
     */
    private static final List<ActivityController<MainDrawerActivity>> DRAWERS = new ArrayList<>();
    private final StubServer server;
    /**
     * Seq of the last push handed over; the next call asks the server only for later ones. Starts
     * at 0 for each DriveHost.
     */
    private int lastSeq;

    DriveHost(StubServer server) {
        this.server = server;
    }

    /** Delivers the pushes recorded for the signed-in driver since the last call; returns their ids. */
    List<String> deliverPushes(Context context) throws Exception {
        JSONArray pushes = new JSONObject(server.admin("pushes?provider_id="
                + PreferenceHelper.getInstance(context).getProviderId() + "&after=" + lastSeq)).getJSONArray("pushes");
        List<String> ids = new ArrayList<>();
        // One service instance handles every push of this call.
        FcmMessagingService service = Robolectric.setupService(FcmMessagingService.class);
        for (int i = 0; i < pushes.length(); i++) {
            JSONObject push = pushes.getJSONObject(i);
            // Advanced before handleIntent, so if a push throws, the next call does not deliver it
            // again.
            lastSeq = push.getInt("seq");
            Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE");
            // FCM drops a message whose id it has seen in this process
            intent.putExtra("google.message_id", "0:" + System.nanoTime());
            intent.putExtra("from", "stub-server");
            for (Iterator<String> keys = push.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // seq is only the server's ordering key; every other field becomes a string extra
                // of the data message.
                if (!key.equals("seq")) intent.putExtra(key, push.getString(key));
            }
            service.handleIntent(intent);
            ids.add(push.getString("id"));
        }
        // The condition never holds; this gives the app 300 ms to act on the pushes before
        // returning.
        StubServer.await(() -> false, 300);
        return ids;
    }

    /** A GPS fix at the position, 5 s (on the host's clock) after the last one. */
    static void fix(Context context, double latitude, double longitude) {
        // Advancing the main looper 5 s also moves SystemClock, so successive fixes carry elapsed
        // times 5 s apart.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Enabled on each fix, so the fix is delivered even if GPS had been switched off.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(5f);
        location.setTime(System.currentTimeMillis());
        // Read after idleFor, so the fix's elapsed time is the advanced clock.
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(locationManager).simulateLocation(location);
    }

    /**
     * Opens the drawer as the app does after sign-in. Drawers opened before (by earlier tests) are
     * closed first, as when the app went away, so that they no longer hear this run's broadcasts.
     */
    /** Whether the app stopped the location service since the last look. */
    static boolean locationServiceStopped(Application app) {
        boolean stopped = false;
        // Drains every stopped-service record, so the next call sees only stops made after this
        // one.
        for (Intent intent; (intent = shadowOf(app).getNextStoppedService()) != null; ) {
            // Other services may have been stopped too; one matching stop is enough.
            stopped |= EberUpdateService.class.getName().equals(intent.getComponent().getClassName());
        }
        return stopped;
    }

    static MainDrawerActivity openDrawer() {
        for (ActivityController<MainDrawerActivity> drawer : DRAWERS) {
            try {
                // A controller whose activity was already destroyed throws here, which is ignored.
                drawer.pause().stop().destroy();
            } catch (RuntimeException alreadyGone) {
                // closed with its test
            }
        }
        DRAWERS.clear();
        // setup() runs create, start and resume, as a launch does.
        DRAWERS.add(Robolectric.buildActivity(MainDrawerActivity.class).setup());
        return DRAWERS.get(0).get();
    }

    /** Starts the location service the app last asked for, as the system does, with the network up. */
    static EberUpdateService startLocationService(Application app) throws Exception {
        Intent intent = shadowOf(app).getNextStartedService();
        // Started-service records of other services are consumed and dropped while looking for the
        // location service.
        while (intent != null && !EberUpdateService.class.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(app).getNextStartedService();
        }
        if (intent == null) throw new IllegalStateException("the location service was not started");
        EberUpdateService service = Robolectric.buildService(EberUpdateService.class, intent).create().get();
        // The network is reported up before onStartCommand, so the service starts as on a
        // connected device.
        network(service, true);
        // Flags 0 and start id 1, as for a first start.
        service.onStartCommand(intent, 0, 1);
        return service;
    }

    /** The device's network comes or goes, as the location service's network callback hears it. */
    static void network(EberUpdateService service, boolean up) throws Exception {
        // Reaches the service's private field by its name; renaming networkCallback breaks this
        // helper.
        Field callback = EberUpdateService.class.getDeclaredField("networkCallback");
        callback.setAccessible(true);
        // A new shadow network with id 1 stands for the device's network in both directions.
        if (up) {
            ((ConnectivityManager.NetworkCallback) callback.get(service)).onAvailable(ShadowNetwork.newInstance(1));
        } else {
            ((ConnectivityManager.NetworkCallback) callback.get(service)).onLost(ShadowNetwork.newInstance(1));
        }
    }
}
