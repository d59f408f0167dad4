/*
 * Lays the sheet out through the parent, then records the expanded top and a collapsed top one
 * sheet height higher, and offsets the sheet to match the current state. Touches go to a
 * ViewDragHelper that can capture only this sheet and moves it vertically between those two tops.
 * A release or a setState call starts a slide. SettleRunnable advances the slide each frame and
 * sets the final state when it ends. The state field is read on every layout, so the order of
 * setState and the first layout decides where the sheet first appears.
 */
package com.jalnoria.eber.driver.components.top_sheet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import java.lang.ref.WeakReference;

/**
 * The top counterpart of BottomSheetBehavior, for a child of a CoordinatorLayout set with
 * app:layout_behavior. Collapsed (state 4) the sheet sits wholly above the top edge; expanded
 * (state 3) it shows at its laid-out place. It slides between the two when the state is set or
 * when it is dragged, and reports each move and state to its SheetCallback.
 */
public class TopSheetBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {
    /**
     * These values are private, so callers pass the raw numbers to setState and compare them with
     * getState.
     */
    private static final int STATE_DRAGGING = 1;
    private static final int STATE_SETTLING = 2;
    private static final int STATE_EXPANDED = 3;
    private static final int STATE_COLLAPSED = 4;

    /**
     * Starting collapsed means the first layout places the sheet above the top edge unless
     * setState(3) came before it.
     */
    private int state = STATE_COLLAPSED;
    private int expandedTop;
    private int collapsedTop;
    private ViewDragHelper dragHelper;
    /**
     * Held weakly and refreshed on every layout. A null referent makes setState only store the
     * value.
     */
    private WeakReference<V> viewRef;
    private SheetCallback callback;

    public TopSheetBehavior() {
    }

    public TopSheetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings("unchecked")
    public static <V extends View> TopSheetBehavior<V> from(V view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (!(params instanceof CoordinatorLayout.LayoutParams)) {
            throw new IllegalArgumentException("The view is not a child of CoordinatorLayout");
        }
        CoordinatorLayout.Behavior<?> behavior = ((CoordinatorLayout.LayoutParams) params).getBehavior();
        if (!(behavior instanceof TopSheetBehavior)) {
            throw new IllegalArgumentException("The view is not associated with TopSheetBehavior");
        }
        return (TopSheetBehavior<V>) behavior;
    }

    public void setTopSheetCallback(SheetCallback callback) {
        this.callback = callback;
    }

    public int getState() {
        return state;
    }

    /**
     * Before the sheet is laid out the state is only stored; the first layout places the sheet.
     */
    public void setState(int state) {
        if (state == this.state) {
            return;
        }
        V child = viewRef == null ? null : viewRef.get();
        if (child == null) {
            this.state = state;
            return;
        }
        settle(child, state, false);
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, V child, int layoutDirection) {
        // Kept so a sheet mid-drag or mid-slide stays where it is after a relayout, because the
        // parent's layout puts the child back at its laid-out top.
        int savedTop = child.getTop();
        parent.onLayoutChild(child, layoutDirection);
        expandedTop = child.getTop();
        // A sheet laid out at top 0 with height 300 gets collapsedTop -300, which puts its bottom
        // edge on the parent's top.
        collapsedTop = expandedTop - child.getHeight();
        int top = state == STATE_EXPANDED ? expandedTop : state == STATE_COLLAPSED ? collapsedTop : savedTop;
        ViewCompat.offsetTopAndBottom(child, top - child.getTop());
        // Created once, on the first layout, because it needs the parent; until then the touch
        // methods do nothing.
        if (dragHelper == null) {
            dragHelper = ViewDragHelper.create(parent, dragCallback);
        }
        viewRef = new WeakReference<>(child);
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, V child, MotionEvent event) {
        return dragHelper != null && child.isShown() && dragHelper.shouldInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(CoordinatorLayout parent, V child, MotionEvent event) {
        if (dragHelper == null) {
            return false;
        }
        dragHelper.processTouchEvent(event);
        // Touches are claimed only while a drag is under way.
        return state == STATE_DRAGGING;
    }

    private void settle(View child, int targetState, boolean released) {
        // Any target other than expanded slides to the collapsed top.
        int top = targetState == STATE_EXPANDED ? expandedTop : collapsedTop;
        // settleCapturedViewAt carries on the fling of a released drag and is valid only inside
        // the helper's release callback, which is why the released flag chooses between the two
        // calls.
        boolean moving = released
                ? dragHelper.settleCapturedViewAt(child.getLeft(), top)
                : dragHelper.smoothSlideViewTo(child, child.getLeft(), top);
        // When the helper reports no motion the sheet is already at the target, so the state is
        // set at once.
        if (moving) {
            setStateInternal(STATE_SETTLING);
            ViewCompat.postOnAnimation(child, new SettleRunnable(child, targetState));
        } else {
            setStateInternal(targetState);
        }
    }

    /**
     * Listeners hear only real changes, and only once the sheet has been laid out. setState before
     * layout assigns the field directly and sends no callback.
     */
    private void setStateInternal(int state) {
        if (this.state == state) {
            return;
        }
        this.state = state;
        V child = viewRef == null ? null : viewRef.get();
        if (child != null && callback != null) {
            callback.onStateChanged(child, state);
        }
    }

    private final ViewDragHelper.Callback dragCallback = new ViewDragHelper.Callback() {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Only the laid-out sheet can be captured, never another child of the parent.
            return viewRef != null && viewRef.get() == child;
        }

        @Override
        public void onViewDragStateChanged(int dragState) {
            // Only the start of a drag is mapped here; settle() sets the settling and final
            // states.
            if (dragState == ViewDragHelper.STATE_DRAGGING) {
                setStateInternal(STATE_DRAGGING);
            }
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            // The check avoids dividing by zero for a sheet of height 0.
            if (callback != null && expandedTop != collapsedTop) {
                // With tops -300 and 0, top -300 gives 0, top -150 gives 0.5 and top 0 gives 1.
                callback.onSlide(changedView, (float) (top - collapsedTop) / (expandedTop - collapsedTop));
            }
        }

        /**
         * A downward fling opens the sheet and an upward one closes it; without a fling the
         * nearer end wins.
         */
        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // The midpoint uses integer division: (0 + -300) / 2 = -150, so a slow release at top
            // -100 expands and one at -200 collapses.
            boolean expand = yvel != 0 ? yvel > 0 : releasedChild.getTop() > (expandedTop + collapsedTop) / 2;
            settle(releasedChild, expand ? STATE_EXPANDED : STATE_COLLAPSED, true);
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            // Keeps the sheet between fully hidden and its laid-out place.
            return Math.max(collapsedTop, Math.min(expandedTop, top));
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Returning the current left pins the sheet horizontally.
            return child.getLeft();
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            return expandedTop - collapsedTop;
        }
    };

    private class SettleRunnable implements Runnable {
        private final View view;
        private final int targetState;

        SettleRunnable(View view, int targetState) {
            this.view = view;
            this.targetState = targetState;
        }

        @Override
        public void run() {
            // Each call steps the slide one frame, and the runnable reposts itself until the slide
            // ends, then sets the target state.
            if (dragHelper.continueSettling(true)) {
                ViewCompat.postOnAnimation(view, this);
            } else {
                setStateInternal(targetState);
            }
        }
    }

    /**
     * Told of every move of the sheet (0 collapsed to 1 expanded) and of every new state.
     */
    public abstract static class SheetCallback {
        public abstract void onStateChanged(View topSheet, int newState);

        public abstract void onSlide(View topSheet, float slideOffset);
    }
}
