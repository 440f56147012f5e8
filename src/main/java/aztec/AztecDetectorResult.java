package aztec;

import com.google.zxing.common.BitMatrix;

import com.google.zxing.common.DetectorResult;

import com.google.zxing.ResultPoint;

/**
 * <p>Result of detecting an Aztec code in an image: the bit matrix and the points found, whether
 * the symbol is compact, and its data block and layer counts.
 */
public final class AztecDetectorResult extends DetectorResult {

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
