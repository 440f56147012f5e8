/*
 * A smooth scroller that finishes on the position chosen by GridLayoutSnapHelper. When the target
 * view is laid out, the scroller asks the helper for the remaining distance and times the
 * deceleration over the longer axis. It then animates the move with EaseOutCubicInterpolator.
 * Speed is fixed at 100 ms per inch of screen.
 */
package indicator;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.kingfisher.easyviewindicator.GridLayoutSnapHelper;

public class IndicatorSmoothScroller
  extends LinearSmoothScroller
{
  public final GridLayoutSnapHelper indicator;
  
  public IndicatorSmoothScroller(GridLayoutSnapHelper paramIndicator, Context paramContext)
  {
    super(paramContext);
    this.indicator = paramIndicator;
  }
  
  @Override
  public void onTargetFound(View paramView, RecyclerView.State paramState, RecyclerView.SmoothScroller.Action paramAction)
  {
    GridLayoutSnapHelper localIndicator = this.indicator;
    int[] arrayOfInt = localIndicator.calculateDistanceToFinalSnap(localIndicator.recyclerView.getLayoutManager(), paramView);
    int i = arrayOfInt[0];
    int j = arrayOfInt[1];
    // The time comes from the longer axis. For example, a distance of (-300, 40) is timed over 300
    // pixels.
    int k = calculateTimeForDeceleration(Math.max(Math.abs(i), Math.abs(j)));
    // A zero time leaves the action unchanged, so nothing is scheduled when no movement is needed.
    if (k > 0) {
      paramAction.update(i, j, k, EaseOutCubicInterpolator.instance);
    }
  }
  
  @Override
  public float calculateSpeedPerPixel(DisplayMetrics paramDisplayMetrics)
  {
    // For example, at 400 dpi this gives 0.25 ms per pixel, so 100 ms for every inch.
    return 100.0F / paramDisplayMetrics.densityDpi;
  }
}
