// Stand-in for GridLayoutSnapHelper of easy-recyclerview-indicator (com.kingfisher.easyviewindicator), which
// the registry does not serve: only what indicator/IndicatorSmoothScroller calls, the list it snaps and the
// scroll that brings a child's start to the list's start.
package com.kingfisher.easyviewindicator;

import android.view.View;

import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

public class GridLayoutSnapHelper {
    public final RecyclerView recyclerView;

    public GridLayoutSnapHelper(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /** The x and y distances to scroll so that [targetView] starts where the list's content does. */
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
        int[] distance = new int[2];
        if (layoutManager.canScrollHorizontally()) {
            OrientationHelper helper = OrientationHelper.createHorizontalHelper(layoutManager);
            distance[0] = helper.getDecoratedStart(targetView) - helper.getStartAfterPadding();
        }
        if (layoutManager.canScrollVertically()) {
            OrientationHelper helper = OrientationHelper.createVerticalHelper(layoutManager);
            distance[1] = helper.getDecoratedStart(targetView) - helper.getStartAfterPadding();
        }
        return distance;
    }
}
