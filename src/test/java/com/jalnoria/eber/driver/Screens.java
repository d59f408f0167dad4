package com.jalnoria.eber.driver;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import al.speedtaxi.driverapp.R;

/** The host's moves between screens: a drawer item's tap, and a screen started for a result handing it back. */
final class Screens {
    private Screens() {
    }

    /** Starts the drawer, taps its item with this title and starts the screen it opens. */
    static <T extends Activity> T fromDrawer(Class<T> screen, int title) throws InterruptedException {
        MainDrawerActivity drawer = Robolectric.buildActivity(MainDrawerActivity.class).setup().get();
        RecyclerView list = drawer.findViewById(R.id.listViewDrawer);
        // The list is measured and laid out at a fixed 1000 by 4000 size so its rows get view
        // holders. Without a layout, findViewHolderForAdapterPosition gives null for every row.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 4000);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // The title may sit in any TextView of the row, so the row's whole view tree is
            // searched.
            if (hasText(list.findViewHolderForAdapterPosition(i).itemView, drawer.getString(title))) {
                DocumentActivityTest.tap(list, i);
                Intent next = shadowOf(drawer).getNextStartedActivity();
                // The started intent must name the expected screen. The message shows what was
                // started instead, or null.
                assertTrue(String.valueOf(next), next != null && screen.getName().equals(next.getComponent().getClassName()));
                return Robolectric.buildActivity(screen, next).setup().get();
            }
        }
        throw new AssertionError("no drawer item " + drawer.getString(title));
    }

    /**
     * Depth-first search for a TextView whose whole text equals the given text. Partial matches do
     * not count.
     */
    static boolean hasText(View view, String text) {
        if (view instanceof TextView) return text.equals(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** Waits until the caller starts the screen for a result. */
    static ShadowActivity.IntentForResult startedForResult(Activity caller, Class<?> screen) throws InterruptedException {
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        assertTrue("not started: " + screen.getSimpleName(), StubServer.await(() ->
                (started[0] = shadowOf(caller).getNextStartedActivityForResult()) != null
                        && screen.getName().equals(started[0].intent.getComponent().getClassName()), 10000));
        return started[0];
    }

    /**
     * Starts the screen the caller asked for (it answers at once, as the Stripe stand-in does) and hands its result
     * back; so for each such request made until the caller settles (a screen the trip screen opened twice asks twice).
     */
    static void answer(Activity caller, Class<? extends Activity> screen) throws InterruptedException {
        ShadowActivity.IntentForResult request = startedForResult(caller, screen);
        // Keeps the looper running for a second so a second request for the same screen has time
        // to be queued before the loop below answers them.
        StubServer.await(() -> false, 1000);
        // Ends at the first request for another screen, or when none is left. A request for
        // another screen has already been taken from the queue and is not handed back.
        while (request != null && screen.getName().equals(request.intent.getComponent().getClassName())) {
            handBack(caller, request, Robolectric.buildActivity(screen, request.intent).setup().get());
            request = shadowOf(caller).getNextStartedActivityForResult();
        }
    }

    static void handBack(Activity caller, ShadowActivity.IntentForResult request, Activity screen) {
        // Passes on whatever result code and data the screen set, unchanged.
        shadowOf(caller).receiveResult(request.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /** The number of rows a list shows (-1 before it has an adapter). */
    static int count(RecyclerView list) {
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /** The list's row at this position, laid out (scrolled to it first) as on a screen. */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 4000);
        // A scroll only takes effect at the next layout, so the list is measured and laid out
        // again after it. The first layout gives the adapter's rows holders before the scroll.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 4000);
        // Throws NullPointerException when no row is bound at this position.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
