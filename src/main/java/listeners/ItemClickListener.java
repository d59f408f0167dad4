package listeners;

import android.view.View;

/**
 * Tap and long press on a RecyclerView row, reported by {@link RecyclerTouchListener}.
 */
public interface ItemClickListener {

    /**
     * position comes from getChildAdapterPosition, so it may be RecyclerView.NO_POSITION.
     */
    void onItemClick(View view, int position);

    void onItemLongClick(View view, int position);
}
