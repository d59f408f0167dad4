/*
 * Checks that EarningSectionAdapter flattens a list of sections into one list: a header for each
 * non-empty section, followed by its rows. A real RecyclerView is then laid out, and the texts
 * bound to headers and rows are read back by adapter position.
 */
package app.adapter;

import static org.junit.Assert.assertEquals;

import al.speedtaxi.driverapp.R;

import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnoria.eber.driver.models.datamodels.EarningData;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EarningSectionAdapterTest {

    @Test
    public void emptySectionIsSkippedAndRowsBindUnderTheirHeader() {
        ArrayList sections = new ArrayList();
        sections.add(new ArrayList(Arrays.asList(
                new EarningData("Trips", "Total", "10"), new EarningData("Trips", "Cash", "4"))));
        // An empty section between the two others must take no position at all.
        sections.add(new ArrayList());
        sections.add(new ArrayList(Arrays.asList(new EarningData("Wallet", "Added", "1"),
                new EarningData("Wallet", "Paid", "2"), new EarningData("Wallet", "Left", "3"))));
        EarningSectionAdapter adapter = new EarningSectionAdapter(sections);

        // 7 items: the Trips header plus 2 rows, nothing for the empty section, then the Wallet
        // header plus 3 rows.
        assertEquals(7, adapter.getItemCount());
        // View type -2 marks a header and -1 a row. Position 3 is Wallet's header because the
        // empty section adds nothing after position 2.
        assertEquals(-2, adapter.getItemViewType(0));
        assertEquals(-1, adapter.getItemViewType(2));
        assertEquals(-2, adapter.getItemViewType(3));

        RecyclerView list = new RecyclerView(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        list.setLayoutManager(new LinearLayoutManager(list.getContext()));
        list.setAdapter(adapter);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        // The list is measured and laid out so the adapter binds view holders for the positions
        // read below.
        list.layout(0, 0, 1080, 4000);

        // The header shows the section's first field, "Trips", taken from its EarningData items.
        assertEquals("Trips", text(list, 0, R.id.tvEarningHeader));
        assertEquals("Cash", text(list, 2, R.id.tvName));
        assertEquals("Wallet", text(list, 3, R.id.tvEarningHeader));
        // Position 5 is Wallet's second row: the header is at 3, Added at 4 and Paid at 5.
        assertEquals("Paid", text(list, 5, R.id.tvName));
        assertEquals("2", text(list, 5, R.id.tvPrice));
    }

    /**
     * Reads a TextView's text from the bound row at an adapter position. It throws
     * NullPointerException if that position has no view holder.
     */
    private static String text(RecyclerView list, int position, int id) {
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
