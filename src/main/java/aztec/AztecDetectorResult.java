package aztec;

import common.BitMatrix;

import xa.y_2;

import zxing.ResultPoint;

/**
 * <p>Result of detecting an Aztec code in an image: the bit matrix and the points found, whether
 * the symbol is compact, and its data block and layer counts.
 */
public final class AztecDetectorResult extends y_2 {

  public final boolean compact;
  public final int nbDatablocks;
  public final int nbLayers;

  /**
   * Bits and points go to the superclass; the other three values are stored as given, with no
   * range checks.
   */
  public AztecDetectorResult(BitMatrix bits,
                             ResultPoint[] points,
                             boolean compact,
                             int nbDatablocks,
                             int nbLayers) {
    super(bits, points);
    this.compact = compact;
    this.nbDatablocks = nbDatablocks;
    this.nbLayers = nbLayers;
  }

}
