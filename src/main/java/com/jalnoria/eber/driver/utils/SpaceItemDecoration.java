/*
 * Adds equal spacing around RecyclerView items: left, right and bottom for every item, and top
 * only for the item at layout position 0. Neighbouring items are therefore separated by one
 * spacing, not two.
 */
package com.jalnoria.eber.driver.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;

    public SpaceItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView.State state) {
        rect.left = spacing;
        rect.right = spacing;
        rect.bottom = spacing;



        if (parent.getChildLayoutPosition(view) == 0) {
            rect.top = spacing;
        } else {
            rect.top = 0;
        }
    }
}
