/*
 * Fills one product row from a Product: price and image, offer and club badges, free delivery,
 * cart amount, per-kilo price, promotion labels, stock dimming and a sponsored tag. The
 * constructors store the row binding, two callbacks and an optional fixed width. Each call to bind
 * then rewrites the row, setting hidden states as well as shown ones, because the row may still
 * show a previous product. Three steps read the brand from the static SessionState.currentBrand,
 * filling it from the default shared preferences while it is null. The ProductLayoutMode decides
 * at the end whether the list layout replaces the grid description.
 */
package app.product.list;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import bindings.ProductItemBinding;
import androidx.core.content.ContextCompat;
import core.AppContext;
import kotlin.collections.CollectionsKt;
import drawables.DrawableUtils;
import format.CurrencyFormatter;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function1;
import app.impulse.ImpulseRecommendations;
import app.impulse.SessionState;
import kotlin.jvm.internal.Intrinsics;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import listeners.ProductClickListener;
import kotlin.Unit;
import app.support.ImageTintMode;
import app.support.TextSpanUtils;

import com.caltanor.core.enums.KindForPromotionCalculation;
import com.caltanor.core.model.brand.Brand;
import com.caltanor.core.model.brand.Module;
import com.caltanor.core.products.model.Mix;
import com.caltanor.core.products.model.Offer;
import com.caltanor.core.products.model.Product;

import java.util.List;

import caltanor.fgl.com.mercantildahora.R;

public final class ProductViewHolder extends RecyclerView.ViewHolder {
    public static final int DEFAULT_INDEX = 0;
    /**
     * Generated view binding for the row; every view that bind touches is reached through it, and
     * its root is the item view.
     */
    public final ProductItemBinding binding;
    /**
     * Callback taking a Mix and an Integer; it is null when the holder is built through the mask
     * constructor with bit 2 set.
     */
    public final Function2<Mix, Integer, Unit> onMixClick;
    /**
     * Callback taking a Product; it is null when the holder is built through the mask constructor
     * with bit 4 set.
     */
    public final Function1<Product, Unit> onProductClick;
    /**
     * Fixed row width in pixels; when it is null, bind leaves the root's layout width as inflated.
     */
    public final Integer width;

    /**
     * The casts drop the wildcard bounds, so the fields can be invoked directly with a Mix and an
     * Integer, or with a Product.
     */
    public ProductViewHolder(ProductItemBinding productItemBinding, Function2<? super Mix, ? super Integer, Unit> mixIndexAction, Function1<? super Product, Unit> productAction, Integer width) {
        super(productItemBinding.root);
        this.binding = productItemBinding;
        this.onMixClick = (Function2<Mix, Integer, Unit>) mixIndexAction;
        this.onProductClick = (Function1<Product, Unit>) productAction;
        this.width = width;
    }

    // Default-arguments constructor: bits 2 and 4 of the mask drop the actions; the width is always left unset
    public ProductViewHolder(ProductItemBinding productItemBinding, Function2 mixIndexAction, Function1 productAction, Integer width, int mask) {
        super(productItemBinding.root);
        this.binding = productItemBinding;
        // Example: mask 6 sets both bits, so both callbacks are null, while mask 0 keeps both.
        this.onMixClick = (mask & 2) != 0 ? null : mixIndexAction;
        this.onProductClick = (mask & 4) != 0 ? null : productAction;
        this.width = null;
    }

    /**
     * Steps run in a fixed order, and later steps override earlier ones: the CRM step hides the
     * offer badge, and the layout-mode step decides the final visibility of promotionView and the
     * description. The mix only reaches the root click listener; the product drives everything
     * else.
     */
    public final void bind(Product product, Mix mix, ProductLayoutMode productLayoutMode) {
        Integer width = this.width;
        if (width != null) {
            int widthPixels = width.intValue();
            // The root must already have layout params, or this line throws; requestLayout makes
            // the new width take effect.
            this.binding.root.getLayoutParams().width = widthPixels;
            this.binding.root.requestLayout();
        }
        // The root click listener gets the mix, while the list action button further down gets the
        // product.
        this.binding.root.setOnClickListener(new ProductClickListener(this, mix));
        this.binding.priceTextView.setText(CurrencyFormatter.format(Double.valueOf(product.getPrice())));
        // The content description uses the formatted price as well, so a screen reader announces
        // the amount the text shows.
        this.binding.priceTextView.setContentDescription(CurrencyFormatter.format(product.getPrice()));
        this.binding.descriptionTextView.setText(product.getDescription());
        this.binding.listDescriptionTextView.setText(product.getDescription());
        ((RequestBuilder) Glide.with(AppContext.get()).load(product.getImageUrl()).placeholder(R.drawable.no_photo)).into(this.binding.productImageView);
        // Plain styling wins whenever the product is not an offer, has free delivery or carries a
        // CRM offer. For example, an offer with free delivery still gets the normal price colour
        // and no offer badge.
        if (!product.isOffer() || product.getHasFreeDelivery() || product.getOfferCRM() != null) {
            // INVISIBLE keeps the space of the old price reserved, unlike the GONE used on the
            // offer path.
            this.binding.originalPriceTextView.setVisibility(View.INVISIBLE);
            this.binding.offerBadgeImageView.setVisibility(View.GONE);
            this.binding.priceTextView.setTextColor(ContextCompat.getColor(this.binding.root.getContext(), R.color.app_color));
            this.binding.priceTextView.setTypeface(null, Typeface.NORMAL);
        } else {
            Offer highestPriorityOffer = product.getHighestPriorityOffer();
            // It stays null only when there is no highest-priority offer, because both badge paths
            // below assign it a non-null value.
            Object offerBadgeResult = null;
            if (highestPriorityOffer != null) {
                // The current brand is read from the preferences once and then cached
                if (SessionState.currentBrand == null) {
                    try {
                        Context context = AppContext.get();
                        // Mode 0 is MODE_PRIVATE, and the name is the package's default
                        // preferences file.
                        SharedPreferences defaultSharedPreferences = context.getSharedPreferences(context.getPackageName() + "_preferences", 0);
                        CharSequence string = defaultSharedPreferences.getString("CURRENT_BRAND_V7", "");
                        if (string == null) {
                            string = "";
                        }
                        // An empty stored value leaves the brand null, and so does any exception
                        // caught below. Only a non-null brand counts as cached, so those cases
                        // read the preferences again on the next bind.
                        if (string.length() == 0) {
                            SessionState.currentBrand = null;
                        } else {
                            Gson parser = new GsonBuilder().create();
                            String brandJson = defaultSharedPreferences.getString("CURRENT_BRAND_V7", "");
                            SessionState.currentBrand = parser.fromJson(brandJson != null ? brandJson : "", Brand.class);
                        }
                    } catch (Exception unused) {
                        SessionState.currentBrand = null;
                    }
                }
                Brand offerBrand = SessionState.currentBrand;
                // An image that the brand supplies for the offer kind takes precedence over the
                // built-in badges; without a brand there is no image.
                String offerImageForKind = offerBrand == null ? null : offerBrand.offerImageForKind(highestPriorityOffer.getKind());
                if (offerImageForKind != null) {
                    offerBadgeResult = Glide.with(this.binding.root).load(offerImageForKind).into(this.binding.offerBadgeImageView);
                } else {
                    String kind = highestPriorityOffer.getKind();
                    // "app_exclusive" and "club_exclusive" each get their own badge; any other
                    // kind, including null, gets the generic offer badge.
                    int badge = Intrinsics.areEqual(kind, "app_exclusive") ? R.drawable.app_exclusive_badge
                            : Intrinsics.areEqual(kind, "club_exclusive") ? R.drawable.crm_badge : R.drawable.offer_badge;
                    this.binding.offerBadgeImageView.setImageDrawable(this.binding.root.getContext().getDrawable(badge));
                    offerBadgeResult = Unit.INSTANCE;
                }
            }
            // This is only reached when the product has no highest-priority offer, and then the
            // generic badge is shown.
            if (offerBadgeResult == null) {
                this.binding.originalPriceTextView.setVisibility(View.GONE);
                this.binding.offerBadgeImageView.setImageDrawable(this.binding.root.getContext().getDrawable(R.drawable.offer_badge));
            }
            // The struck-through price shows only when it is strictly higher: an original of 10.00
            // against a price of 8.50 shows it, while equal prices hide it.
            if (product.getOriginalPrice() <= product.getPrice()) {
                this.binding.originalPriceTextView.setVisibility(View.GONE);
            } else {
                this.binding.originalPriceTextView.setVisibility(View.VISIBLE);
            }
            this.binding.originalPriceTextView.setText(CurrencyFormatter.format(Double.valueOf(product.getOriginalPrice())));
            TextView textView = this.binding.originalPriceTextView;
            // The strike-through flag is OR-ed in so the other paint flags stay.
            textView.setPaintFlags(textView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            // Offer rows get the offer colour and a bold price; the plain path resets both when
            // the row is bound again.
            this.binding.priceTextView.setTextColor(ContextCompat.getColor(this.binding.root.getContext(), R.color.offer_color));
            this.binding.priceTextView.setTypeface(null, Typeface.BOLD);
            this.binding.offerBadgeImageView.setVisibility(View.VISIBLE);
        }
        // Set only when the product has a CRM offer; null means the club badge is hidden below.
        Unit crmBadgeResult = null;
        if (product.getOfferCRM() != null) {
            if (SessionState.currentBrand == null) {
                try {
                    Context context = AppContext.get();
                    SharedPreferences defaultSharedPreferences = context.getSharedPreferences(context.getPackageName() + "_preferences", 0);
                    CharSequence string = defaultSharedPreferences.getString("CURRENT_BRAND_V7", "");
                    if (string == null) {
                        string = "";
                    }
                    if (string.length() == 0) {
                        SessionState.currentBrand = null;
                    } else {
                        Gson parser = new GsonBuilder().create();
                        String brandJson = defaultSharedPreferences.getString("CURRENT_BRAND_V7", "");
                        SessionState.currentBrand = parser.fromJson(brandJson != null ? brandJson : "", Brand.class);
                    }
                } catch (Exception unused) {
                    SessionState.currentBrand = null;
                }
            }
            // Uses the same cached brand as the offer step; the club badge image is looked up
            // under the fixed kind "club_exclusive".
            Brand crmBrand = SessionState.currentBrand;
            if (crmBrand != null) {
                String crmBadgeUrl = crmBrand.offerImageForKind("club_exclusive");
                if (crmBadgeUrl != null) {
                    // Clearing first stops a recycled row from showing another product's badge
                    // until Glide delivers the new image.
                    this.binding.crmBadgeImageView.setImageDrawable(null);
                    Glide.with(this.binding.root).load(crmBadgeUrl).into(this.binding.crmBadgeImageView);
                }
            }
            // The club badge is shown and the offer badge hidden whether or not the brand supplied
            // an image.
            this.binding.crmBadgeImageView.setVisibility(View.VISIBLE);
            this.binding.offerBadgeImageView.setVisibility(View.GONE);
            crmBadgeResult = Unit.INSTANCE;
        }
        if (crmBadgeResult == null) {
            this.binding.crmBadgeImageView.setVisibility(View.GONE);
        }
        // Both states are set because the row may be recycled from a product with the opposite
        // flag.
        if (product.getHasFreeDelivery()) {
            this.binding.freeDeliveryView.setVisibility(View.VISIBLE);
        } else {
            this.binding.freeDeliveryView.setVisibility(View.GONE);
        }
        // Only a positive cart count shows an amount; zero or less hides both amount views.
        if (product.getAmountInCart() > 0) {
            if (SessionState.currentBrand == null) {
                try {
                    Context context = AppContext.get();
                    SharedPreferences defaultSharedPreferences = context.getSharedPreferences(context.getPackageName() + "_preferences", 0);
                    CharSequence string = defaultSharedPreferences.getString("CURRENT_BRAND_V7", "");
                    if (string == null) {
                        string = "";
                    }
                    if (string.length() == 0) {
                        SessionState.currentBrand = null;
                    } else {
                        Gson parser = new GsonBuilder().create();
                        String brandJson = defaultSharedPreferences.getString("CURRENT_BRAND_V7", "");
                        SessionState.currentBrand = parser.fromJson(brandJson != null ? brandJson : "", Brand.class);
                    }
                } catch (Exception unused) {
                    SessionState.currentBrand = null;
                }
            }
            Brand cartBrand = SessionState.currentBrand;
            // Without a brand, units mode stays off, so the kilo view is chosen whenever the
            // product has a kilo amount.
            boolean useUnitsBulkAmount = false;
            if (cartBrand != null) {
                useUnitsBulkAmount = cartBrand.getUseUnitsBulkAmount();
            }
            // Example: when amountInKilo is set and the brand does not force units, the kilo view
            // shows; a null amountInKilo or a units-forcing brand shows the plain count.
            if (product.getAmountInKilo() == null || useUnitsBulkAmount) {
                this.binding.amountInCartTextView.setVisibility(View.VISIBLE);
                this.binding.amountInCartKiloTextView.setVisibility(View.GONE);
            } else {
                this.binding.amountInCartTextView.setVisibility(View.GONE);
                this.binding.amountInCartKiloTextView.setVisibility(View.VISIBLE);
            }
            // Both views get the same text, so whichever one is visible is current.
            this.binding.amountInCartTextView.setText(product.getAmountInCartText());
            this.binding.amountInCartKiloTextView.setText(product.getAmountInCartText());
        } else {
            this.binding.amountInCartTextView.setVisibility(View.GONE);
            this.binding.amountInCartKiloTextView.setVisibility(View.GONE);
        }
        // A positive price per kilogram turns on the weight badge and the per-kilo price; zero or
        // less hides both.
        if (product.getKilogramPrice() > 0.0d) {
            this.binding.amountInKiloTextView.setVisibility(View.VISIBLE);
            this.binding.kilogramPriceTextView.setVisibility(View.VISIBLE);
            this.binding.amountInKiloTextView.setText(product.getAmountInKiloString());
            this.binding.kilogramPriceTextView.setText(this.binding.root.getContext().getString(R.string.kilogram_price, CurrencyFormatter.format(Double.valueOf(product.getKilogramPrice()))));
            // The spoken description appends a fixed suffix to the formatted per-kilo price.
            this.binding.kilogramPriceTextView.setContentDescription(Intrinsics.stringPlus(CurrencyFormatter.format(product.getKilogramPrice()), " o Kilograma"));
            // A category colour for the section must be a string that Color.parseColor accepts,
            // such as "#RRGGBB", or it throws IllegalArgumentException out of bind. Without one,
            // the app colour is used.
            String categoryColor = ImpulseRecommendations.INSTANCE.getCategoryColor(product.getSectionId());
            if (categoryColor != null) {
                Drawable background = this.binding.amountInKiloTextView.getBackground();
                DrawableUtils.applyColorFilter(background, Color.parseColor(categoryColor), ImageTintMode.SRC_ATOP);
            } else {
                Drawable defaultBackground = this.binding.amountInKiloTextView.getBackground();
                DrawableUtils.applyColorFilter(defaultBackground, ContextCompat.getColor(this.binding.root.getContext(), R.color.app_color), ImageTintMode.SRC_ATOP);
            }
        } else {
            this.binding.amountInKiloTextView.setVisibility(View.GONE);
            this.binding.kilogramPriceTextView.setVisibility(View.GONE);
        }
        // Grid labels show only for a promotion whose calculation kind is null or FULL_PRICE. For
        // example, a promotionId with kind FULL_PRICE shows them, while any other kind, or no
        // promotionId, hides them.
        if (product.getPromotionId() == null || !(product.getKindForPromotionCalculation() == null || product.getKindForPromotionCalculation() == KindForPromotionCalculation.FULL_PRICE)) {
            this.binding.promotionLabelsLayout.setVisibility(View.GONE);
            this.binding.promotionView.setVisibility(View.GONE);
        } else {
            this.binding.promotionLabelsLayout.setVisibility(View.VISIBLE);
            this.binding.promotionView.setVisibility(View.VISIBLE);
            // The five label slots in display order; promotion labels fill them starting from the
            // first.
            List labelViews = CollectionsKt.listOf(this.binding.tvUm, this.binding.tvDois, this.binding.tvTres, this.binding.tvQuatro, this.binding.tvCinco);
            // This kind always gets two fixed labels in the first two slots, and the other three
            // slots are hidden.
            if (Intrinsics.areEqual(product.getPromotionKind(), "buying_x_product_take_y_product_per_z_price")) {
                this.binding.tvUm.setVisibility(View.VISIBLE);
                this.binding.tvUm.setText("OFERTA");
                TextSpanUtils.applyHeadingSpan(binding.tvUm);
                this.binding.tvDois.setVisibility(View.VISIBLE);
                this.binding.tvDois.setText("LEVE +");
                TextSpanUtils.applyHeadingSpan(binding.tvDois);
                this.binding.tvTres.setVisibility(View.GONE);
                this.binding.tvQuatro.setVisibility(View.GONE);
                this.binding.tvCinco.setVisibility(View.GONE);
            } else {
                // Slots a recycled row showed for another product are hidden before this one's.
                for (Object labelView : labelViews) {
                    ((View) labelView).setVisibility(View.GONE);
                }
                // Each element must be a String: the cast below throws ClassCastException, and
                // that exception is not caught.
                Iterable promotionLabels = product.getPromotionLabels();
                if (promotionLabels != null) {
                    int index = 0;
                    // A label past the fifth slot would make get() throw, which is caught.
                    for (Object label : promotionLabels) {
                        // The index goes negative only after wrapping past Integer.MAX_VALUE, and
                        // in that case throwIndexOverflow throws.
                        if (index >= 0) {
                            String labelText = (String) label;
                            try {
                                ((View) labelViews.get(index)).setVisibility(View.VISIBLE);
                                if (index < 5) {
                                    ((TextView) labelViews.get(index)).setText(labelText);
                                    TextSpanUtils.applyHeadingSpan((TextView) labelViews.get(index));
                                }
                            } catch (ArrayIndexOutOfBoundsException unused) {
                            }
                            index++;
                        } else {
                            CollectionsKt.throwIndexOverflow();
                            throw null;
                        }
                    }
                }
            }
        }
        // List mode runs after the grid steps and overrides them: the description is hidden, and
        // the list layout and its action are shown.
        if (productLayoutMode == ProductLayoutMode.LIST) {
            this.binding.descriptionTextView.setVisibility(View.GONE);
            this.binding.listLayout.setVisibility(View.VISIBLE);
            // The list action gets the product, whereas the root listener got the mix.
            this.binding.listActionView.setOnClickListener(new ProductClickListener(this, product));
            // Only promotionId decides here, with no calculation-kind check as in the grid. With a
            // promotion, promotionView is shown and the grid label layout is hidden in favour of
            // the list slots.
            if (product.getPromotionId() == null) {
                this.binding.promotionView.setVisibility(View.GONE);
                this.binding.promotionLabelsLayout.setVisibility(View.GONE);
            } else {
                this.binding.promotionView.setVisibility(View.VISIBLE);
                this.binding.promotionLabelsLayout.setVisibility(View.GONE);
                // The five list-mode slots, filled the same way as the grid slots.
                List listLabelViews = CollectionsKt.listOf(this.binding.tvUmL, this.binding.tvDoisL, this.binding.tvTresL, this.binding.tvQuatroL, this.binding.tvCincoL);
                // Here the two fixed labels go to the first and third slots, not the first and
                // second as in the grid.
                if (Intrinsics.areEqual(product.getPromotionKind(), "buying_x_product_take_y_product_per_z_price")) {
                    this.binding.tvUmL.setVisibility(View.VISIBLE);
                    this.binding.tvUmL.setText("OFERTA");
                    TextSpanUtils.applyHeadingSpan(binding.tvUmL);
                    this.binding.tvTresL.setVisibility(View.VISIBLE);
                    this.binding.tvTresL.setText("LEVE +");
                    TextSpanUtils.applyHeadingSpan(binding.tvTresL);
                    this.binding.tvDoisL.setVisibility(View.GONE);
                    this.binding.tvQuatroL.setVisibility(View.GONE);
                    this.binding.tvCincoL.setVisibility(View.GONE);
                } else {
                    // All slots are hidden first, so labels from a previously bound product don't
                    // remain.
                    for (Object listLabelView : listLabelViews) {
                        ((View) listLabelView).setVisibility(View.GONE);
                    }
                    Iterable listPromotionLabels = product.getPromotionLabels();
                    if (listPromotionLabels != null) {
                        int listIndex = 0;
                        // Example: seven labels fill all five slots, and the sixth and seventh
                        // each throw in get() and are dropped.
                        for (Object listLabel : listPromotionLabels) {
                            if (listIndex >= 0) {
                                String listLabelText = (String) listLabel;
                                try {
                                    ((View) listLabelViews.get(listIndex)).setVisibility(View.VISIBLE);
                                    if (listIndex < 5) {
                                        ((TextView) listLabelViews.get(listIndex)).setText(listLabelText);
                                        TextSpanUtils.applyHeadingSpan((TextView) listLabelViews.get(listIndex));
                                    }
                                } catch (ArrayIndexOutOfBoundsException unused) {
                                }
                                listIndex++;
                            } else {
                                CollectionsKt.throwIndexOverflow();
                                throw null;
                            }
                        }
                    }
                }
            }
        } else {
            // Grid mode hides promotionView even when the promotion step showed it, so only the
            // grid label layout keeps that step's result.
            this.binding.descriptionTextView.setVisibility(View.VISIBLE);
            this.binding.promotionView.setVisibility(View.GONE);
            this.binding.listLayout.setVisibility(View.GONE);
        }
        // Rows with a stock of zero or less are dimmed to 40% opacity; the else branch restores
        // full opacity for recycled rows.
        if (product.getStock() <= 0) {
            this.binding.root.setAlpha(0.4f);
        } else {
            this.binding.root.setAlpha(1.0f);
        }
        View sponsoredView = this.binding.sponsoredTextView;
        // 8 and 0 are View.GONE and View.VISIBLE: the tag shows only for a publicity product when
        // the session has the ADS module.
        sponsoredView.setVisibility((!product.isPublicity() || !SessionState.hasModule(Module.ADS)) ? 8 : 0);
        // A new long-click listener is attached on each bind, so it refers to the product
        // currently shown.
        this.binding.root.setOnLongClickListener(new ProductLongClickListener(product, this));
    }
}
