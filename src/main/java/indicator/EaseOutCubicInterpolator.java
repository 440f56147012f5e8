/*
 * Cubic ease-out curve, (t - 1)^3 + 1: fast at first, slowing to a stop at 1.
 */
package indicator;

import android.view.animation.Interpolator;

public final class EaseOutCubicInterpolator
  implements Interpolator
{
  public static final EaseOutCubicInterpolator instance = new EaseOutCubicInterpolator();
  
  @Override
  public final float getInterpolation(float paramFloat)
  {
    // For example, 0.5 becomes -0.5, and -0.125 + 1 gives 0.875.
    paramFloat -= 1.0F;
    return paramFloat * paramFloat * paramFloat + 1.0F;
  }
}
