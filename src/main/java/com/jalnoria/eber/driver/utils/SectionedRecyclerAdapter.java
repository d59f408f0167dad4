/*
 * Base adapter that lays out sections as a header row followed by that section's items in one flat
 * RecyclerView list. getItemCount rebuilds a map from each header's flat position to its section
 * index. The view-type and bind methods use that map to tell headers from items and to find an
 * item's section and its index within it. Subclasses supply the section counts, item counts and
 * binding.
 */
package com.jalnoria.eber.driver.utils;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.List;

public abstract class SectionedRecyclerAdapter extends RecyclerView.Adapter {

    // Maps the adapter position of each section header to its section index.
    private final ArrayMap<Integer, Integer> positionMap = new ArrayMap<>();
    /**
     * When false, sections with no items get no header and take up no positions.
     */
    private boolean showEmptySections;

    /**
     * Returns {section, index within section}. It walks the header positions and keeps the last
     * one below position; for headers at 0 and 3, position 4 keeps 3, giving section 1 and index
     * 0.
     */
    private int[] findSection(int position) {
        synchronized (positionMap) {
            int sectionHeader = -1;
            for (Integer headerPosition : positionMap.keySet()) {
                if (position <= headerPosition)
                    break;
                sectionHeader = headerPosition;
            }
            return new int[]{positionMap.get(sectionHeader), position - sectionHeader - 1};
        }
    }

    public abstract int getItemCountForSection(int section);

    public abstract int getSectionCount();

    public int getSectionHeaderViewType(int section) {
        return -2;
    }

    @Override
    public final int getItemCount() {
        // The map is rebuilt on every count query, so header lookups reflect the counts as of the
        // last call.
        positionMap.clear();

        int count = 0;
        for (int i = 0; i < getSectionCount(); i += 1) {
            int itemCount = getItemCountForSection(i);
            if (showEmptySections || itemCount > 0) {
                positionMap.put(count, i);
                // Each kept section takes one header slot plus its items; sections of 2 and 3
                // items put headers at 0 and 3, for a total of 7.
                count += itemCount + 1;
            }
        }

        return count;
    }

    @Override
    public final int getItemViewType(int position) {
        if (isHeader(position)) {
            return getSectionHeaderViewType(positionMap.get(position));
        }

        int[] parts = findSection(position);
        int section = parts[0];
        // offset is position minus section minus one; for position 4 in section 1 it is 2.
        int offset = position - (section + 1);

        return getSectionItemViewType(section, parts[1], offset);
    }

    public int getSectionItemViewType(int section, int relativePosition, int offset) {
        return -1;
    }

    public final boolean isHeader(int position) {
        return positionMap.get(position) != null;
    }

    public abstract void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int section);

    public abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int section, int relativePosition, int absolutePosition);

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        StaggeredGridLayoutManager.LayoutParams lp = null;
        // Grid params are swapped for staggered ones that fill the width and wrap the height, so
        // the full-span flag can be set below.
        if (holder.itemView.getLayoutParams() instanceof GridLayoutManager.LayoutParams) {
            lp = new StaggeredGridLayoutManager.LayoutParams(StaggeredGridLayoutManager.LayoutParams.MATCH_PARENT, StaggeredGridLayoutManager.LayoutParams.WRAP_CONTENT);
        } else if (holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            lp = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
        }

        if (isHeader(position)) {
            // Headers span every column of a staggered grid, while items take a single column.
            if (lp != null)
                lp.setFullSpan(true);

            onBindHeaderViewHolder(holder, positionMap.get(position));
        } else {
            if (lp != null)
                lp.setFullSpan(false);

            int[] parts = findSection(position);
            int section = parts[0];
            int offset = position - (section + 1);

            onBindItemViewHolder(holder, section, parts[1], offset);
        }

        if (lp != null)
            holder.itemView.setLayoutParams(lp);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        // Delegates to the superclass, which forwards to the two-argument bind, so payloads get no
        // partial handling.
        super.onBindViewHolder(holder, position, payloads);
    }
}
