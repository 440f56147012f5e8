/*
 * Static helpers that style part or all of a TextView's text with Android spans. Each helper wraps
 * the view's current text in a new SpannableString, finds the first case-sensitive match of the
 * given substring, attaches one span over that range and writes the result back as SPANNABLE text.
 * The SpannableString constructor copies spans already on Spanned text, so calls can be chained
 * and their styles accumulate, which applyStyle relies on.
 */
package app.support;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import java.util.Iterator;
import java.util.List;

import caltanor.fgl.com.mercantildahora.R;

import androidx.core.content.res.ResourcesCompat;
import core.AppContext;
import display.DimensionUtils;
import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;
import xf.HeadingSpan;

public final class TextSpanUtils {
   public static final void applyHeadingSpan(TextView view) {
      Intrinsics.checkNotNullParameter(view, "<this>");
      HeadingSpan span = new HeadingSpan(-1, 15.0F);
      SpannableString string = new SpannableString(view.getText());
      // The span runs from index 0 to the text's length, so every character gets the heading span.
      string.setSpan(span, 0, string.length(), 33);
      view.setText(string, TextView.BufferType.SPANNABLE);
   }

   public static final void boldText(TextView view, String path) {
      Intrinsics.checkNotNullParameter(path, "path");
      SpannableString string = new SpannableString(view.getText());
      String text = string.toString();
      Intrinsics.checkNotNullExpressionValue(text, "spannableString.toString()");
      // Only the first occurrence is styled: for "ab ab" and path "ab", the span covers indexes 0
      // to 2 and the second "ab" stays plain.
      int start = StringsKt.indexOf(text, path, 0, false);
      if (start >= 0) {
         Typeface typeface = ResourcesCompat.getFont(AppContext.getContext(), R.font.lato_bold);
         if (typeface != null) {
            // The span takes the style flags of the loaded lato_bold font, not the font itself. If
            // the font cannot be loaded, no span is added but the text is still written back.
            string.setSpan(new StyleSpan(typeface.getStyle()), start, path.length() + start, 0);
         }
      }

      view.setText(string, TextView.BufferType.SPANNABLE);
   }

   public static final void boldWords(TextView view, List<String> words) {
      SpannableString string = new SpannableString(view.getText());
      // Each word is searched from the start, so a word repeated in the list styles the same first
      // match again; an empty list only rewrites the text.
      Iterator<String> iterator = words.iterator();

      while (true) {
         if (!iterator.hasNext()) {
            view.setText(string, TextView.BufferType.SPANNABLE);
            break;
         }

         String word = iterator.next();
         String text = string.toString();
         Intrinsics.checkNotNullExpressionValue(text, "spannableString.toString()");
         int start = StringsKt.indexOf(text, word, 0, false);
         if (start >= 0) {
            Typeface typeface = ResourcesCompat.getFont(AppContext.getContext(), R.font.lato_black);
            if (typeface != null) {
               string.setSpan(new StyleSpan(typeface.getStyle()), start, word.length() + start, 0);
            }
         }
      }

   }

   public static final void colorText(TextView view, String part, int color) {
      SpannableString string = new SpannableString(view.getText());
      String text = string.toString();
      Intrinsics.checkNotNullExpressionValue(text, "spannableString.toString()");
      int start = StringsKt.indexOf(text, part, 0, false);
      if (start >= 0) {
         string.setSpan(new ForegroundColorSpan(color), start, part.length() + start, 0);
      }

      view.setText(string, TextView.BufferType.SPANNABLE);
   }

   public static final void sizeText(TextView view, String part, int size) {
      SpannableString string = new SpannableString(view.getText());
      String text = string.toString();
      Intrinsics.checkNotNullExpressionValue(text, "spannableString.toString()");
      int start = StringsKt.indexOf(text, part, 0, false);
      if (start >= 0) {
         // The size is converted by DimensionUtils.toPixels before use, so AbsoluteSizeSpan
         // receives pixels.
         int pixels = DimensionUtils.toPixels(size, AppContext.getContext());
         string.setSpan(new AbsoluteSizeSpan(pixels), start, part.length() + start, 0);
         // Unlike the other helpers, this one writes the text back only when the part is found.
         view.setText(string, TextView.BufferType.SPANNABLE);
      }

   }

   public static final void strikeText(TextView view, String part) {
      SpannableString string = new SpannableString(view.getText());
      String text = string.toString();
      Intrinsics.checkNotNullExpressionValue(text, "spannableString.toString()");
      int start = StringsKt.indexOf(text, part, 0, false);
      if (start >= 0) {
         string.setSpan(new StrikethroughSpan(), start, part.length() + start, 0);
      }

      view.setText(string, TextView.BufferType.SPANNABLE);
   }

   public static final void highlightWords(TextView view, List<String> words) {
      // Delegates unchanged, so highlighting is the same lato_black styling that boldWords
      // applies.
      boldWords(view, words);
   }

   /** Colours the whole text and sets its size (in sp). */
   public static final void applyStyle(TextView view, int color, int size) {
      // The whole text is passed as the part, so both lookups match at index 0 and each span
      // covers every character. The SpannableString that sizeText builds keeps the colour span set
      // one line earlier.
      String text = view.getText().toString();
      colorText(view, text, color);
      sizeText(view, text, size);
   }
}
