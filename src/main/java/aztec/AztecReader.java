/*
 * Locates and decodes Aztec symbols in a binary bitmap with ZXing's Detector and Decoder. decode
 * makes up to two detect-and-decode attempts on one Detector. If both fail, it throws an error
 * from the first attempt when there is one. On success it reports the found points to any
 * NEED_RESULT_POINT_CALLBACK hint, then builds an AZTEC Result with optional byte-segment and
 * error-correction metadata. reset has no state to clear.
 */
package aztec;

import com.google.zxing.aztec.AztecDetectorResult;
import com.google.zxing.common.DecoderResult;

import com.google.zxing.aztec.decoder.Decoder;

import com.google.zxing.aztec.detector.Detector;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

import java.util.List;
import java.util.Map;

/**
 * This implementation can detect and decode Aztec codes in an image.
 *
 */
public final class AztecReader implements Reader {

  /**
   * Locates and decodes a Aztec code in an image, with no hints.
   */
  @Override
  public Result decode(BinaryBitmap image) throws NotFoundException, FormatException {
    return decode(image, null);
  }

  /**
   * Locates and decodes a Aztec code in an image.
   *
   * @return the decoded {@link Result}
   * @throws NotFoundException if a Aztec code cannot be found
   * @throws FormatException   if a Aztec code cannot be decoded
   */
  @Override
  public Result decode(BinaryBitmap image, Map<DecodeHintType, ?> hints) throws FormatException, NotFoundException {
      AztecDetectorResult detectorResult;
      ResultPoint[] points = null;
      DecoderResult decoderResult = null;
      FormatException formatException = null;
      NotFoundException notFoundException = null;

      // getBlackMatrix is outside the try, so a NotFoundException from binarizing the image goes
      // straight to the caller without a second attempt.
      Detector detector = new Detector(image.getBlackMatrix());

      try {
        // The argument is ZXing's isMirror flag: the first attempt reads the symbol unmirrored.
        detectorResult = detector.detect(false);
        points = detectorResult.getPoints();
        Decoder decoder = new Decoder();
        decoderResult = decoder.decode(detectorResult);
      } catch (FormatException e) {
        formatException = e;
      } catch (NotFoundException e) {
        notFoundException = e;
      }

      // The mirrored attempt runs only when the first one produced no decoder result.
      if (decoderResult == null) {
        try {
          detectorResult = detector.detect(true);
          points = detectorResult.getPoints();
          Decoder decoder = new Decoder();
          decoderResult = decoder.decode(detectorResult);
        } catch (FormatException | NotFoundException e) {
          // The first attempt's error wins, a FormatException first. For example, a
          // FormatException first and a NotFoundException second ends in the FormatException.
          if (formatException != null) {
            throw formatException;
          } else if (notFoundException != null) {
            throw notFoundException;
          } else {
            throw e;
          }
        }
      }

      // points is set whenever decoderResult is, since both come from the same successful attempt.
      if (hints != null) {
        ResultPointCallback rpcb = (ResultPointCallback)
            hints.get(DecodeHintType.NEED_RESULT_POINT_CALLBACK);
        if (rpcb != null) {
          for (ResultPoint point : points) {
            rpcb.foundPossibleResultPoint(point);
          }
        }
      }

      // The timestamp is taken when the Result is built, after decoding finished.
      Result result = new Result(decoderResult.getText(),
          decoderResult.getRawBytes(),
          decoderResult.getNumBits(),
          points,
          BarcodeFormat.AZTEC,
          System.currentTimeMillis());
      // Metadata is added only when the decoder supplied the value, so callers must allow either
      // key to be missing.
      List<byte[]> byteSegments = decoderResult.getByteSegments();
      if (byteSegments != null) {
        result.putMetadata(ResultMetadataType.BYTE_SEGMENTS, byteSegments);
      }
      String ecLevel = decoderResult.getECLevel();
      if (ecLevel != null) {
        result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, ecLevel);
      }
      return result;
  }

  /**
   * The reader keeps nothing between calls, so reset has nothing to do.
   */
  @Override
  public void reset() {
    // do nothing
  }

}
