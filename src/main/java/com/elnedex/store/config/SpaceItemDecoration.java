/*
 * Spaces RecyclerView items evenly. Each item gets half of each requested space on every side, and
 * the list pads itself by the same halves. Two neighbours together then make the full gap, and
 * edge items also get the full gap from the list edge.
 */
package com.elnedex.store.config;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration{

    private int spaceTop;
    private int spaceBottom;
    private int spaceLeft;
    private int spaceRight;

    /**
     * Integer division halves each value and rounds down, so an odd request such as 5 becomes 2
     * per side and the real gap is 4.
     */
    public SpaceItemDecoration(int spaceTop, int spaceBottom, int spaceLeft, int spaceRight) {
        this.spaceTop = spaceTop/2;
        this.spaceBottom = spaceBottom/2;
        this.spaceLeft = spaceLeft/2;
        this.spaceRight = spaceRight/2;

    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        // Pad the list itself with half the spacing so edge items get the full space
        if (parent.getPaddingLeft() != this.spaceLeft || parent.getPaddingTop() != this.spaceTop
                || parent.getPaddingRight() != this.spaceRight || parent.getPaddingBottom() != this.spaceBottom) {
            parent.setPadding(this.spaceLeft, this.spaceTop, this.spaceRight, this.spaceBottom);
            // Without this, items scrolling into the padding would be cut off at its inner edge.
            parent.setClipToPadding(false);
        }

        // Applied to every item alike, whatever its position, which is why the list padding
        // supplies the outer half.
        outRect.top = this.spaceTop;
        outRect.bottom = this.spaceBottom;
        outRect.left = this.spaceLeft;
        outRect.right = this.spaceRight;

    }
}
