/*
 * Shows earnings grouped into sections through SectionedRecyclerAdapter. Each section is an inner
 * list of EarningData records. The base class reads the section count and the per-section item
 * counts, then calls back here to bind headers and items by section and position. A header's text
 * comes from the first record of its section. onCreateViewHolder maps the two view type codes to
 * the header and item layouts.
 */
package app.adapter;

import al.speedtaxi.driverapp.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnoria.eber.driver.components.MyAppTitleFontTextView;
import com.jalnoria.eber.driver.components.MyFontTextView;
import com.jalnoria.eber.driver.models.datamodels.EarningData;
import com.jalnoria.eber.driver.utils.SectionedRecyclerAdapter;

import java.util.ArrayList;

public class EarningSectionAdapter extends SectionedRecyclerAdapter {
    /**
     * Each element is cast to an ArrayList of EarningData. Every section needs at least one
     * record, because the header reads index 0.
     */
    private final ArrayList sections;

    public EarningSectionAdapter(ArrayList sections) {
        this.sections = sections;
    }

    protected static class HeaderViewHolder extends RecyclerView.ViewHolder {
        MyAppTitleFontTextView headerTitle;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            headerTitle = itemView.findViewById(R.id.tvEarningHeader);
        }
    }

    protected static class ItemViewHolder extends RecyclerView.ViewHolder {
        MyFontTextView name;
        MyFontTextView price;

        public ItemViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tvName);
            price = itemView.findViewById(R.id.tvPrice);
        }
    }

    @Override
    public int getItemCountForSection(int section) {
        // The item count per section is the size of its inner list, so an empty inner list still
        // asks for a header.
        return ((ArrayList) sections.get(section)).size();
    }

    @Override
    public int getSectionCount() {
        return sections.size();
    }

    /**
     * Only the first record's main title is shown, so every record in a section is grouped under
     * the title of index 0.
     */
    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int section) {
        ((HeaderViewHolder) holder).headerTitle.setText(((EarningData) ((ArrayList) sections.get(section)).get(0)).getTitleMain());
    }

    /**
     * position indexes the section's inner list. For example, section 1, position 2 reads the
     * third record of the second section.
     */
    @Override
    public void onBindItemViewHolder(
            RecyclerView.ViewHolder holder, int section, int position, int absolutePosition) {
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        itemHolder.name.setText(((EarningData) ((ArrayList) sections.get(section)).get(position)).getTitle());
        // The price is set exactly as the record returns it; no currency formatting is applied
        // here.
        itemHolder.price.setText(((EarningData) ((ArrayList) sections.get(section)).get(position)).getPrice());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // -2 is the section header type, -1 the item type
        switch (viewType) {
            case -2:
                View headerView =
                        LayoutInflater.from(parent.getContext())
                                .inflate(R.layout.item_earning_header, parent, false);
                return new HeaderViewHolder(headerView);

            case -1:
                View itemView =
                        LayoutInflater.from(parent.getContext())
                                .inflate(R.layout.item_earning_item, parent, false);
                return new ItemViewHolder(itemView);
        }
        return null;
    }
}
