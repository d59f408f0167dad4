/*
 * Runs the country search adapters' filters under Robolectric over three countries parsed from
 * JSON. Each test checks what a query leaves in the list, and one also checks what a bound row
 * shows. The filter helper pumps the main looper until the filter's completion callback has run,
 * so the assertions see the published results.
 */
package app.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import al.speedtaxi.driverapp.R;

import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalnoria.eber.driver.models.datamodels.Country;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CountryFilterTest {

    @Test
    public void countrySearchKeepsNamesContainingTheQueryAndAnEmptyQueryShowsAll() throws Exception {
        CountrySearchAdapter adapter = new CountrySearchAdapter(countries());
        // "ban" matches Albania, in the middle of the name, and Bangladesh, with a capital B, but
        // not Canada. This shows a case-insensitive substring match.
        filter(adapter, "ban");
        assertEquals(2, adapter.getItemCount());
        assertEquals("Albania", ((Country) adapter.getCountries().get(0)).getCountryname());
        assertEquals("Bangladesh", ((Country) adapter.getCountries().get(1)).getCountryname());

        // An empty query brings back all three countries.
        filter(adapter, "");
        assertEquals(3, adapter.getItemCount());
    }

    @Test
    public void dialCodeSearchShowsCodeAndNameAndKeepsTheListWhenNothingMatches() throws Exception {
        DialCodeSearchAdapter adapter = new DialCodeSearchAdapter(countries());
        filter(adapter, "BAN");
        // "BAN" in capitals gives the same two matches. "xyz" matches nothing, yet the previous
        // two rows stay instead of the list going empty.
        filter(adapter, "xyz");
        assertEquals(2, adapter.getItemCount());

        // A real RecyclerView with the app theme is measured and laid out at 1080x2000, so view
        // holders are created and bound.
        RecyclerView list = new RecyclerView(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        list.setLayoutManager(new LinearLayoutManager(list.getContext()));
        list.setAdapter(adapter);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        // Position 1 of the filtered list is Bangladesh, the second of the two matches.
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("+880", ((TextView) row.findViewById(R.id.tvCountryCodeDigit)).getText().toString());
        assertEquals("Bangladesh", ((TextView) row.findViewById(R.id.tvCountryName)).getText().toString());
    }

    private static ArrayList countries() {
        return new Gson().fromJson("[{\"countryname\":\"Albania\",\"countryphonecode\":\"+355\"},"
                        + "{\"countryname\":\"Bangladesh\",\"countryphonecode\":\"+880\"},"
                        + "{\"countryname\":\"Canada\",\"countryphonecode\":\"+1\"}]",
                new TypeToken<ArrayList<Country>>() {}.getType());
    }

    // The filter works on its own thread and publishes on the main looper.
    private static void filter(Filterable adapter, String query) throws InterruptedException {
        // This is set from the FilterListener, which runs after the results are published on the
        // main thread.
        AtomicBoolean done = new AtomicBoolean();
        adapter.getFilter().filter(query, count -> done.set(true));
        // Up to 500 rounds of 10 ms, about five seconds, give the background filter thread time to
        // finish. Each round also drains the main looper so the publish step runs.
        for (int i = 0; i < 500 && !done.get(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.get());
    }
}
