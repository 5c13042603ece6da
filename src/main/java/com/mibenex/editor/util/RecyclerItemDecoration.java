/*
 * Splits the gap between columns so that each inner gap is space wide, each cell loses the same
 * total width, and no cell gets an outer margin.
 */
package com.mibenex.editor.util;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Equal gaps of space between the cells of a grid of spanCount columns.
 */
public class RecyclerItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;
    private final int spanCount;

    public RecyclerItemDecoration(int space, int spanCount) {
        this.space = space;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;
        // Example with space 12 and 3 columns: left/right offsets are 0/8, 4/4 and 8/0, so each
        // cell loses 8 and both inner gaps come to 12.
        outRect.left = column * space / spanCount;
        outRect.right = space - (column + 1) * space / spanCount;
        // Only rows after the first get a top gap, so the grid has none above its first row.
        if (position >= spanCount) {
            outRect.top = space;
        }
    }
}
