package aztec;

import common.DecoderResult;

import decoder.Decoder;

import detector.Detector;

import zxing.BarcodeFormat;
import zxing.BinaryBitmap;
import zxing.DecodeHintType;
import zxing.FormatException;
import zxing.NotFoundException;
import zxing.Reader;
import zxing.Result;
import zxing.ResultMetadataType;
import zxing.ResultPoint;
import zxing.ResultPointCallback;

import java.util.List;
import java.util.Map;

/**
 * This implementation can detect and decode Aztec codes in an image.
 *
 */
public final class AztecReader implements Reader {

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

      // One detector serves both attempts below.
      Detector detector = new Detector(image.getBlackMatrix());

      // The first attempt uses detect(false). A failure in detection or decoding is saved, not
      // thrown, so a second attempt can still run.
      try {
        detectorResult = detector.detect(false);
        points = (ResultPoint[]) detectorResult.r;
        Decoder decoder = new Decoder();
        decoderResult = decoder.decode(detectorResult);
      } catch (FormatException e) {
        formatException = e;
      } catch (NotFoundException e) {
        notFoundException = e;
      }

      // detect(true) is tried only when the first attempt yielded no result.
      if (decoderResult == null) {
        try {
          detectorResult = detector.detect(true);
          points = (ResultPoint[]) detectorResult.r;
          Decoder decoder = new Decoder();
          decoderResult = decoder.decode(detectorResult);
        } catch (FormatException | NotFoundException e) {
          // When both attempts fail, the first attempt's exception wins over the second's, so
          // callers see the earlier failure.
          if (formatException != null) {
            throw formatException;
          } else if (notFoundException != null) {
            throw notFoundException;
          } else {
            throw e;
          }
        }
      }

      if (hints != null) {
        ResultPointCallback rpcb = (ResultPointCallback)
            hints.get(DecodeHintType.NEED_RESULT_POINT_CALLBACK);
        if (rpcb != null) {
          // points comes from the attempt that decoded, and the callback is told only after a
          // successful decode.
          for (ResultPoint point : points) {
            rpcb.foundPossibleResultPoint(point);
          }
        }
      }

      Result result = new Result(decoderResult.text,
          decoderResult.rawBytes,
          decoderResult.numBits,
          points,
          BarcodeFormat.AZTEC,
          System.currentTimeMillis());
      // Metadata is attached only when the decoder supplied it.
      List<byte[]> byteSegments = decoderResult.byteSegments;
      if (byteSegments != null) {
        result.putMetadata(ResultMetadataType.BYTE_SEGMENTS, byteSegments);
      }
      String ecLevel = decoderResult.ecLevel;
      if (ecLevel != null) {
        result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, ecLevel);
      }
      return result;
  }

  @Override
  public void reset() {
    // do nothing
  }

}
