package com.jalnoria.eber.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.location.Location;

import com.jalnoria.eber.driver.utils.LocationKalmanFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocationFiltersTest {

    private static Location at(double latitude, double longitude) {
        Location location = new Location("test");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return location;
    }

    @Test
    public void speedFilterDropsFarFirstFixAndTooFastJumps() {
        // 70 is the top speed in m/s; 60 * 1000 is one minute in milliseconds.
        LocationSpeedFilter filter = new LocationSpeedFilter(at(41.3275, 19.8187), 20, 60 * 1000, 70);
        // about 111 km from the target
        assertFalse(filter.acceptLocation(null, at(42.3275, 19.8187)));
        // 0.0025 degrees, about 280 m from the target, is close enough for a first fix.
        assertTrue(filter.acceptLocation(null, at(41.3300, 19.8187)));
        // a kilometre in (at most) a second is far above 70 m/s
        assertFalse(filter.acceptLocation(null, at(41.3390, 19.8187)));
        // the rejected fix did not move the reference: staying put is still accepted
        assertTrue(filter.acceptLocation(null, at(41.3300, 19.8187)));
    }

    @Test
    public void kalmanFilterTakesFirstFixThenMovesByItsGain() {
        LocationKalmanFilter filter = new LocationKalmanFilter(3);
        // The first update is taken as is, with its accuracy as the starting spread.
        filter.update(10.0, 20.0, 4, 1000);
        assertEquals(10.0, filter.getLatitude(), 0);
        assertEquals(4.0, filter.getAccuracy(), 1e-6);
        // same time: variance 16 against accuracy 4 gives a gain of 0.5
        filter.update(12.0, 22.0, 4, 1000);
        // After this step the variance is 16 * (1 - 0.5) = 8.
        assertEquals(11.0, filter.getLatitude(), 1e-9);
        assertEquals(21.0, filter.getLongitude(), 1e-9);
        // two seconds later the variance grows by 3 * 3 * 2 = 18 before the update
        filter.update(11.0, 21.0, 0.5f, 3000);
        assertEquals(3000, filter.getTimestamp());
        // The 0.5 accuracy counts as 1 here: sqrt(26 * 1 / (26 + 1)) is about 0.98.
        assertEquals(Math.sqrt((8 + 18) * 1.0 / (26 + 1)), filter.getAccuracy(), 1e-6);
    }
}
