/*
 * Gives each item at or after startPosition a left offset of space pixels and leaves the other
 * sides as given, so with startPosition 1 the first item sits flush.
 */
package cn.garmevio.recycleview;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Puts space pixels (间距) before each item of a horizontal list from startPosition on.
 */
public class ListItemDecoration extends RecyclerView.ItemDecoration {

    private int mSpace;

    private int mStartPosition;

    public ListItemDecoration(int space, int startPosition) {
        mSpace = space;
        mStartPosition = startPosition;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // A view with no adapter position reports -1, so it gets no space whenever startPosition
        // is 0 or more.
        if (parent.getChildAdapterPosition(view) >= mStartPosition) {
            outRect.left = mSpace;
        }
    }
}
