/*
 * Fills a navigation drawer from two parallel lists: titles for the text, and icons as strings
 * that hold drawable resource ids. A third list of marked titles, changed through addSelection and
 * removeSelection, shows a dot next to matching rows. When the bank detail row is marked, that row
 * is hidden entirely. updateItems swaps both lists and redraws every row, but changing the marks
 * does not trigger a redraw, so callers must notify the adapter themselves.
 */
package app.adapter;

import al.speedtaxi.driverapp.R;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnoria.eber.driver.MainDrawerActivity;
import com.jalnoria.eber.driver.components.MyFontTextView;

import java.util.ArrayList;
import java.util.List;

public class DrawerAdapter extends RecyclerView.Adapter {
    /**
     * titles and icons are read at the same index. A missing icon index throws inside the try in
     * onBindViewHolder, so that row just gets no new icon.
     */
    private List titles;
    private List icons;
    private final MainDrawerActivity activity;

    /**
     * Marks are compared by title text. Because this is a list, a title added twice stays marked
     * after one removeSelection, since remove deletes only the first match.
     */
    private final ArrayList selectedItems = new ArrayList<>();

    public DrawerAdapter(MainDrawerActivity activity, List icons, List titles) {
        this.activity = activity;
        this.icons = icons;
        this.titles = titles;
    }

    protected static class DrawerViewHolder extends RecyclerView.ViewHolder {
        MyFontTextView title;
        ImageView icon;
        ImageView dot;

        public DrawerViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.tvDrawerItemTitle);
            icon = view.findViewById(R.id.ivDrawerItemIcon);
            dot = view.findViewById(R.id.ivDot);
        }
    }

    public void removeSelection(String title) {
        selectedItems.remove(title);
    }

    @Override
    public int getItemCount() {
        return titles.size();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public void addSelection(String title) {
        selectedItems.add(title);
    }

    /**
     * Stores the given lists without copying them, then rebinds every row through
     * notifyDataSetChanged.
     */
    public void updateItems(List icons, List titles) {
        this.titles = titles;
        this.icons = icons;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DrawerViewHolder drawerHolder = (DrawerViewHolder) holder;
        drawerHolder.title.setText((CharSequence) titles.get(position));

        try {
            // Each icon entry must be a string of digits holding a drawable id. Any other text
            // throws NumberFormatException, which is caught below.
            drawerHolder.icon.setImageResource(Integer.parseInt((String) icons.get(position)));
        } catch (Exception e) {
            // entries that are not a resource id keep no icon
        }

        // The check reads back the text just set on the view, so a mark matches only the exact
        // title string.
        drawerHolder.dot.setVisibility(
                (selectedItems.contains(drawerHolder.title.getText().toString()) ? View.VISIBLE : View.GONE));

        // A marked bank detail entry is hidden completely
        if (TextUtils.equals(activity.getResources().getString(R.string.text_bank_detail),
                drawerHolder.title.getText().toString()) &&
                selectedItems.contains(drawerHolder.title.getText().toString())) {
            // Setting width and height to zero together with GONE removes the row's space in the
            // list. The else branch restores both values, because a recycled holder would
            // otherwise stay collapsed.
            ViewGroup.LayoutParams layoutParams = drawerHolder.itemView.getLayoutParams();
            layoutParams.width = 0;
            layoutParams.height = 0;
            drawerHolder.itemView.setVisibility(View.GONE);
            drawerHolder.itemView.setLayoutParams(layoutParams);
        } else {
            ViewGroup.LayoutParams layoutParams = drawerHolder.itemView.getLayoutParams();
            // A visible row gets the menu_img_width dimension as its width and wraps its content
            // in height.
            layoutParams.width =
                    activity.getResources().getDimensionPixelOffset(R.dimen.menu_img_width);
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            drawerHolder.itemView.setVisibility(View.VISIBLE);
            drawerHolder.itemView.setLayoutParams(layoutParams);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v =
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_drawer, parent, false);
        return new DrawerViewHolder(v);
    }
}
