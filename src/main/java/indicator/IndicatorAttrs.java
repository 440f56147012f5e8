/*
 * A fixed table of ten consecutive attribute resource ids, built once when the class loads.
 */
package indicator;

public final class IndicatorAttrs {
  public static final int[] attrs;
  
  static {
    attrs = new int[] { 2130968641, 2130968642, 2130968643, 2130968644, 2130968645, 2130968646, 2130968647, 2130968648, 2130968649, 2130968650 };
  }
}
