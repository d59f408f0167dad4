/*
 * Checks the hub screen against a stub server that holds two hubs. The hubs load into the list and
 * show on the map as two markers and two polygons before any position is known. After a last known
 * GPS fix is set and the permission is granted, the target button must add exactly one marker and
 * draw no hub twice. The toolbar icon then shows the list with the nearest hub first, and its
 * navigate action opens a chooser wrapping a navigation intent. The shapes helper reads the
 * activity's private map field by reflection, so renaming that field or its lists breaks the test.
 */
package com.jalnoria.eber.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

import al.speedtaxi.driverapp.R;

/** Hubs: shown without a known position, fetched again from the target button without doubling, list and navigation. */
@RunWith(RobolectricTestRunner.class)
public class HubActivityTest {

    @Test
    public void hubsShowOnMapAndListAndNavigate() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (StubServer server = StubServer.start()) {
            server.connect(app);
            SignedIn.driver(server, app, "hub@test.al", "691000041", "provider_type=2");
            // Hubs are added on the server after sign-in and before the activity starts, so the
            // first fetch sees both.
            server.admin("addHub?name=North&address=Rruga%201&latitude=41.34&longitude=19.82");
            server.admin("addHub?name=South&address=Rruga%202&latitude=41.30&longitude=19.80");
            HubActivity hubs = Robolectric.buildActivity(HubActivity.class).setup().get();
            RecyclerView list = hubs.findViewById(R.id.rcvHub);
            // The test expects two list items and two of each shape, one marker and one polygon
            // per hub. The wait is long because the first fetch answers asynchronously.
            assertTrue(StubServer.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2, 30000));
            assertEquals(2, shapes(hubs, "markers") );
            assertEquals(2, shapes(hubs, "polygons"));

            // The fix at 41.299, 19.801 lies about 0.15 km from South (41.30, 19.80) and about 5
            // km from North (41.34, 19.82). So South must be row 0 of the list.
            Location here = new Location(LocationManager.GPS_PROVIDER);
            here.setLatitude(41.299);
            here.setLongitude(19.801);
            here.setTime(System.currentTimeMillis());
            shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                    .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
            hubs.findViewById(R.id.ivTargetLocation).performClick();
            // The third marker is the driver's position. The half-second pause then shows that
            // fetching again added no duplicate markers or polygons.
            assertTrue(StubServer.await(() -> shapes(hubs, "markers") == 3, 30000));
            StubServer.await(() -> false, 500);
            assertEquals(3, shapes(hubs, "markers"));
            assertEquals(2, shapes(hubs, "polygons"));

            hubs.findViewById(R.id.ivToolbarIcon).performClick();
            assertEquals(View.VISIBLE, list.getVisibility());
            assertEquals(2, list.getAdapter().getItemCount());
            // A RecyclerView creates no view holders until it is measured and laid out, so a fixed
            // 1000x2000 size is forced before row 0 is read.
            list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1000, 2000);
            View nearest = list.findViewHolderForAdapterPosition(0).itemView;
            assertEquals("South", ((TextView) nearest.findViewById(R.id.tvHubName)).getText().toString());
            nearest.findViewById(R.id.tvNavigate).performClick();
            // The navigate click starts a chooser. The intent inside it carries a
            // google.navigation URI built from South's coordinates, which print as 41.3,19.8.
            Intent chooser = shadowOf(app).getNextStartedActivity();
            Intent navigation = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals("google.navigation:q=41.3,19.8", navigation.getDataString());
        }
    }

    /** The markers or polygons the map stand-in holds. */
    private static int shapes(HubActivity hubs, String kind) {
        // Returns -1 while the map field is unset, so awaits that compare with 2 or 3 keep waiting
        // instead of failing.
        try {
            Field map = HubActivity.class.getDeclaredField("map");
            map.setAccessible(true);
            Object controller = map.get(hubs);
            if (controller == null) return -1;
            // The field is looked up on the runtime class of the map object, so kind must name a
            // List field declared on that class.
            Field shapes = controller.getClass().getDeclaredField(kind);
            shapes.setAccessible(true);
            return ((List<?>) shapes.get(controller)).size();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
