/*
 * Shows an order-rating dialog. onCreate inflates the rating layout and resolves each required
 * child view into a RatingDialogBinding. It then sizes the window from the screen size, fills in
 * the order number and comment hint, wires the cancel and continue buttons to RatingClickHandler,
 * and loads the brand logo. The brand comes from the SessionState cache or, failing that, from
 * JSON stored in the app's default preferences, which is then cached. The context passed in must
 * be an Activity, because onCreate casts it to one to measure the screen; show() adds a
 * transparent window background.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.caltanor.core.model.brand.Brand;

import core.AppContext;

import kotlin.jvm.internal.Intrinsics;

import databinding.RatingDialogBinding;

import display.DimensionUtils;

import kotlin.jvm.functions.Function0;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import kotlin.Pair;
import kotlin.Unit;

import caltanor.fgl.com.mercantildahora.R;

import per.wsj.library.AndRatingBar;

import app.impulse.SessionState;

import androidx.viewbinding.ViewBindings;

public final class RatingDialog extends Dialog {
    /**
     * Assigned in onCreate and null before then. The later check turns early access into an
     * uninitialized-property exception.
     */
    public RatingDialogBinding binding;
    public final Function0<Unit> callback;
    public final Context context;
    public final String marketId;
    public final String orderNumber;

    /**
     * A null marketId or orderNumber throws immediately. Context and callback are stored without
     * any check.
     */
    public RatingDialog(Context context, String marketId, String orderNumber, Function0<Unit> callback) {
        super(context);
        Intrinsics.checkNotNullParameter(marketId, "marketId");
        Intrinsics.checkNotNullParameter(orderNumber, "orderNumber");
        this.context = context;
        this.marketId = marketId;
        this.orderNumber = orderNumber;
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View view = getLayoutInflater().inflate(R.layout.initial_rating_dialog, null, false);

        // missingId always holds the ID of the view currently being looked up. When a lookup
        // returns null, the exception at the end names exactly that view, and the lookup order
        // decides which missing view is reported first.
        int missingId = R.id.cancel_button;
        Button cancelButton = (Button) ViewBindings.findChildViewById(view, R.id.cancel_button);
        if (cancelButton != null) {
            missingId = R.id.comment_edit_text;
            EditText commentEditText = (EditText) ViewBindings.findChildViewById(view, R.id.comment_edit_text);
            if (commentEditText != null) {
                missingId = R.id.continue_button;
                Button continueButton = (Button) ViewBindings.findChildViewById(view, R.id.continue_button);
                if (continueButton != null) {
                    missingId = R.id.logo_image_view;
                    ImageView logoImageView = (ImageView) ViewBindings.findChildViewById(view, R.id.logo_image_view);
                    if (logoImageView != null) {
                        missingId = R.id.order_number_text_view;
                        TextView orderNumberTextView = (TextView) ViewBindings.findChildViewById(view, R.id.order_number_text_view);
                        if (orderNumberTextView != null) {
                            missingId = R.id.punctuality_rating_bar;
                            AndRatingBar punctualityRatingBar = (AndRatingBar) ViewBindings.findChildViewById(view, R.id.punctuality_rating_bar);
                            if (punctualityRatingBar != null) {
                                missingId = R.id.punctuality_text_view;
                                TextView punctualityTextView = (TextView) ViewBindings.findChildViewById(view, R.id.punctuality_text_view);
                                if (punctualityTextView != null) {
                                    missingId = R.id.quality_rating_bar;
                                    AndRatingBar qualityRatingBar = (AndRatingBar) ViewBindings.findChildViewById(view, R.id.quality_rating_bar);
                                    if (qualityRatingBar != null) {
                                        missingId = R.id.quality_text_view;
                                        TextView qualityTextView = (TextView) ViewBindings.findChildViewById(view, R.id.quality_text_view);
                                        if (qualityTextView != null) {
                                            missingId = R.id.title_text_view;
                                            TextView titleTextView = (TextView) ViewBindings.findChildViewById(view, R.id.title_text_view);
                                            if (titleTextView != null) {
                                                missingId = R.id.variety_rating_bar;
                                                AndRatingBar varietyRatingBar = (AndRatingBar) ViewBindings.findChildViewById(view, R.id.variety_rating_bar);
                                                if (varietyRatingBar != null) {
                                                    missingId = R.id.variety_text_view;
                                                    TextView varietyTextView = (TextView) ViewBindings.findChildViewById(view, R.id.variety_text_view);
                                                    if (varietyTextView != null) {
                                                        // Reached only when all twelve child lookups have
                                                        // succeeded. The inflated root is cast to
                                                        // ConstraintLayout, so a layout with a different
                                                        // root type fails here with ClassCastException.
                                                        RatingDialogBinding binding = new RatingDialogBinding(
                                                                (ConstraintLayout) view, cancelButton, commentEditText,
                                                                continueButton, logoImageView, orderNumberTextView,
                                                                punctualityRatingBar,
                                                                punctualityTextView, qualityRatingBar, qualityTextView,
                                                                titleTextView,
                                                                varietyRatingBar,
                                                                varietyTextView);

                                                        this.binding = binding;
                                                        // 1 = no title bar
                                                        requestWindowFeature(1);
                                                        RatingDialogBinding currentBinding = this.binding;
                                                        if (currentBinding == null) {
                                                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                            throw null;
                                                        } else {
                                                            // setContentView comes after requestWindowFeature
                                                            // because Android rejects window feature requests
                                                            // once content has been added.
                                                            this.setContentView(currentBinding.root);
                                                            // The screen size comes back as a width/height pair
                                                            // of Numbers. The Activity cast throws
                                                            // ClassCastException if the dialog was built from a
                                                            // non-Activity context.
                                                            Pair sizes = DimensionUtils.getScreenSize((Activity) this.context);
                                                            int width = ((Number) sizes.getFirst()).intValue();
                                                            int height = ((Number) sizes.getSecond()).intValue();
                                                            Window window = this.getWindow();
                                                            if (window != null) {
                                                                // For example, a 1080 by 2400 screen gives a 972 by
                                                                // 1800 dialog. The int casts drop any fraction, so
                                                                // 0.9 times 1081 gives 972.
                                                                window.setLayout((int) (0.9 * (double) width), (int) (0.75 * (double) height));
                                                            }

                                                            this.binding.commentEditText.setHint("Deixe um comentário sobre a sua experiência...");
                                                            this.binding.orderNumberTextView.setText(this.orderNumber);
                                                            // Both buttons share one handler class and are told
                                                            // apart by the kind argument, 0 for cancel and 1 for
                                                            // continue.
                                                            this.binding.cancelButton.setOnClickListener(new RatingClickHandler(this, 0));
                                                            this.binding.continueButton.setOnClickListener(new RatingClickHandler(this, 1));
                                                            // The Glide request is bound to the application
                                                            // context obtained from AppContext, not to the
                                                            // dialog's own context.
                                                            RequestManager requests = Glide.with(AppContext.getContext());

                                                            // Use the cached brand, or read it from the stored preferences
                                                            Brand brand;
                                                            // A cache hit skips the preferences read entirely,
                                                            // so a brand cached earlier is reused even if the
                                                            // stored JSON has changed since.
                                                            if (SessionState.currentBrand == null) {
                                                                try {
                                                                    Context appContext = AppContext.getContext();
                                                                    // Mode 0 is Context.MODE_PRIVATE. The file name is
                                                                    // the package name followed by "_preferences", which
                                                                    // is the name Android uses for the default
                                                                    // preference file.
                                                                    SharedPreferences preferences = appContext.getSharedPreferences(
                                                                            appContext.getPackageName() + "_preferences", 0);
                                                                    String storedBrand = preferences.getString("CURRENT_BRAND_V7", "");
                                                                    // A missing or empty entry yields no brand and
                                                                    // leaves the cache null. The next dialog therefore
                                                                    // reads preferences again instead of caching the
                                                                    // absence.
                                                                    if ((storedBrand == null ? "" : storedBrand).length() == 0) {
                                                                        brand = null;
                                                                    } else {
                                                                        Gson converter = new GsonBuilder().create();
                                                                        String brandJson = preferences.getString("CURRENT_BRAND_V7", "");
                                                                        // The entry is read a second time and parsed.
                                                                        // Malformed JSON throws here and goes to the catch
                                                                        // below, so the cache is assigned only after a parse
                                                                        // that did not throw.
                                                                        brand = converter.fromJson(brandJson != null ? brandJson : "", Brand.class);
                                                                        SessionState.currentBrand = brand;
                                                                    }
                                                                } catch (Exception e) {
                                                                    // Any exception in the lookup, whether reading
                                                                    // preferences or parsing JSON, leaves both the cache
                                                                    // and the local brand null.
                                                                    SessionState.currentBrand = null;
                                                                    brand = SessionState.currentBrand;
                                                                }
                                                            } else {
                                                                brand = SessionState.currentBrand;
                                                            }

                                                            // With no brand, null is passed to Glide as the
                                                            // model. Otherwise the brand's logo URL is loaded
                                                            // into the logo view.
                                                            requests.load(brand == null ? null : brand.getLogoUrl()).into(this.binding.logoImageView);
                                                        }
                                                        return;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Reached only when one of the lookups above returned null. The message carries the full
        // resource name of the view recorded in missingId.
        String resName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resName));
    }

    @Override
    public void show() {
        super.show();
        Window w = getWindow();
        if (w != null) {
            // ColorDrawable(0) is a fully transparent colour, so only the layout's own background
            // is visible. It is applied every time show() runs, after the base show.
            w.setBackgroundDrawable(new ColorDrawable(0));
        }
    }
}
