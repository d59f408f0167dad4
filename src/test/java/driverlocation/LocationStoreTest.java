/*
 * Saves three points through LocationStore's asynchronous calls: two under trip id 7 and one under
 * 8. It then reads trip 7 back, reads all rows in save order, deletes trip 7 and then everything.
 * Each call reports back through a listener. run and load pass such a listener and block until it
 * fires, so the steps happen strictly one after another.
 */
package driverlocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocationStoreTest {

    @Test
    public void savesReadsBackAndDeletesTripLocations() throws Exception {
        LocationStore runner = LocationStore.getInstance(RuntimeEnvironment.getApplication());
        // The first two numbers come back as columns 0 and 1 of each row, and 7 is the id that
        // getByUniqueId("7") filters on.
        run(l -> runner.saveLocation(12.5, 41.25, 7, l));
        // Without this gap, rows saved in the same millisecond would share a time, and the strict
        // ordering checks below could fail.
        Thread.sleep(5); // each row gets its own time
        run(l -> runner.saveLocation(12.75, 41.5, 7, l));
        Thread.sleep(5);
        run(l -> runner.saveLocation(13.0, 42.0, 8, l));

        JSONArray trip = load(l -> runner.getByUniqueId("7", l));
        assertEquals(2, trip.length());
        // Values come back as strings, and "12.5" shows no rounding.
        assertEquals("12.5", trip.getJSONArray(0).getString(0));
        assertEquals("41.25", trip.getJSONArray(0).getString(1));
        assertEquals("12.75", trip.getJSONArray(1).getString(0));

        JSONArray all = load(runner::getAll);
        assertEquals(3, all.length());
        // The id 8 row was saved last, and getAll puts it last.
        assertEquals("13.0", all.getJSONArray(2).getString(0));
        // Column 2 is a time in milliseconds; it must rise strictly from row to row.
        assertTrue(Long.parseLong(all.getJSONArray(0).getString(2)) < Long.parseLong(all.getJSONArray(1).getString(2)));
        assertTrue(Long.parseLong(all.getJSONArray(1).getString(2)) < Long.parseLong(all.getJSONArray(2).getString(2)));

        run(l -> runner.deleteByUniqueId("7", l));
        all = load(runner::getAll);
        assertEquals(1, all.length());
        // Only the id 8 row is left, and 42.0 was its second value.
        assertEquals("42.0", all.getJSONArray(0).getString(1));

        run(runner::deleteAll);
        assertEquals(0, load(runner::getAll).length());
    }

    /**
     * Gives the call a listener that sets a flag, then waits until the flag is set.
     */
    private static void run(Consumer<OnCompleteListener> call) throws InterruptedException {
        AtomicBoolean done = new AtomicBoolean();
        call.accept(() -> done.set(true));
        waitFor(done::get);
    }

    /**
     * The listener stores the loaded array; null means nothing has been delivered yet.
     */
    private static JSONArray load(Consumer<OnLocationsLoadedListener> call) throws InterruptedException {
        AtomicReference<JSONArray> result = new AtomicReference<>();
        call.accept(result::set);
        waitFor(() -> result.get() != null);
        return result.get();
    }

    // The task runs on AsyncTask's thread; its listener is posted to the main looper.
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 500 passes of 10 ms, about 5 seconds. Each pass runs the main looper so a posted
        // listener can fire on this thread.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test if the listener never fired within the wait.
        assertTrue(done.getAsBoolean());
    }
}
