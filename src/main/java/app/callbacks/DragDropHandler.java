/*
 * Routes Android drag-and-drop events from a product view to one of five screens, chosen by the
 * constructor that built the handler. Each constructor stores its screen in target and a selector
 * in id, and onDrag casts target back according to that selector. On every screen a drop reads the
 * dragged product as text from the first ClipData item, parses it with Product.Companion.parse and
 * hands it to the screen, in some cases after matching it against recommendation lists by product
 * id. Drag lifecycle events are answered with true so the view keeps receiving the drag.
 */
package app.callbacks;

import android.content.ClipData;
import android.view.DragEvent;
import android.view.View;

import app.cart.CartManager;
import app.catalog.CatalogFragment;
import app.impulse.ResultIgnorer;
import kotlin.collections.CollectionsKt;
import app.dialog.ProductListBottomSheet;
import app.dialog.RecommendedProductsBottomSheet;
import app.impulse.ImpulseRecommendations;
import com.github.kittinunf.fuel.FuelKt;
import network.RequestExecutor;

import com.caltanor.core.activities.ProductDetailActivity;
import com.caltanor.core.activities.ProductsSearchActivity;
import com.caltanor.core.enums.OrderItemOrigin;
import com.caltanor.core.model.impulse.ImpulseRecommendation;
import com.caltanor.core.products.model.Category;
import com.caltanor.core.products.model.Product;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class DragDropHandler implements View.OnDragListener {
   // Selects the screen that handles the drop; set by the constructor used.
   public final int id;
   /**
    * Holds the screen passed to the constructor. Its runtime type must match id, because onDrag
    * casts it without checking.
    */
   public final Object target;

   @Override
   public final boolean onDrag(View view, DragEvent event) {
      int id = this.id;
      boolean handled = false;
      // recommendation and o carry a secondary match out of its search loop, and they stay null
      // when nothing matches.
      ImpulseRecommendation recommendation = null;
      Object o = null;
      // Returning true for ACTION_DRAG_STARTED is what keeps further drag events coming to this
      // view.
      switch (id) {
         case 0: {
            // Case 0: a drop adds the product to the cart together with the primary and the
            // secondary recommendation that share its id.
            ProductDetailActivity activity = (ProductDetailActivity) this.target;
            switch (event.getAction()) {
               case DragEvent.ACTION_DROP: {
                  // Only the first clip item is read, and its text must be in a form
                  // Product.Companion.parse accepts.
                  ClipData.Item itemAt = event.getClipData().getItemAt(0);
                  CharSequence text = itemAt.getText();
                  Product product = Product.Companion.parse(text.toString());
                  Iterable iterable = activity.primaryRecommendations;
                  ImpulseRecommendation recommendation1 = null;
                  if (iterable != null) {
                     for (Object o1 : iterable) {
                        // Recommendation ids are strings and product ids are ints, so each
                        // candidate is parsed; a non-numeric id throws NumberFormatException out
                        // of onDrag. The first match wins.
                        if (Integer.parseInt(((ImpulseRecommendation) o1).getProductId()) == product.getProductId()) {
                           recommendation1 = (ImpulseRecommendation) o1;
                           break;
                        }
                     }
                  }
                  Iterable iterable1 = activity.secondaryRecommendations;
                  if (iterable1 != null) {
                     for (Object o1 : iterable1) {
                        if (Integer.parseInt(((ImpulseRecommendation) o1).getProductId()) == product.getProductId()) {
                           o = o1;
                           break;
                        }
                     }
                     // If the loop finds nothing, o is still null, so recommendation is null too.
                     recommendation = (ImpulseRecommendation) o;
                  }
                  // The list always has two slots, primary then secondary, and either may be null;
                  // a product found only in the secondary list gives [null, match].
                  List list = CollectionsKt.listOf(new ImpulseRecommendation[]{recommendation1, recommendation});
                  CartManager.addProduct(CartManager.Companion.getInstance(), product, activity, OrderItemOrigin.SEE_MORE, 0, list, null,
                          new ProductDroppedCallback(view, activity), 40);
               }
               // falls through: a drop is handled as well
               case DragEvent.ACTION_DRAG_STARTED:
               case DragEvent.ACTION_DRAG_LOCATION:
               case DragEvent.ACTION_DRAG_ENDED:
               case DragEvent.ACTION_DRAG_ENTERED:
               case DragEvent.ACTION_DRAG_EXITED:
                  handled = true;
                  break;
               default:
                  break;
            }
            return handled;
         }
         case 1: {
            // Case 1: the search screen receives the product, and the view is invalidated so it
            // redraws.
            ProductsSearchActivity activity = (ProductsSearchActivity) this.target;
            switch (event.getAction()) {
               case DragEvent.ACTION_DROP: {
                  ClipData.Item itemAt = event.getClipData().getItemAt(0);
                  CharSequence text = itemAt.getText();
                  activity.onProductDropped(Product.Companion.parse(text.toString()));
                  view.invalidate();
               }
               // falls through: a drop is handled as well
               case DragEvent.ACTION_DRAG_STARTED:
               case DragEvent.ACTION_DRAG_LOCATION:
               case DragEvent.ACTION_DRAG_ENDED:
               case DragEvent.ACTION_DRAG_ENTERED:
               case DragEvent.ACTION_DRAG_EXITED:
                  handled = true;
                  break;
               default:
                  break;
            }
            return handled;
         }
         case 2: {
            // Case 2: on the catalog, the selected category decides which shared recommendation
            // list, if any, is searched for tracking. The drop is passed on to the fragment either
            // way.
            CatalogFragment fragment = (CatalogFragment) this.target;
            switch (event.getAction()) {
               case DragEvent.ACTION_DROP: {
                  ClipData.Item itemAt = event.getClipData().getItemAt(0);
                  CharSequence text = itemAt.getText();
                  Product product = Product.Companion.parse(text.toString());
                  Category category = fragment.getViewModel().getSelectedCategory().getValue();
                  // Category id -2 searches ImpulseRecommendations.recommendations and id 0
                  // further down searches secondaryRecommendations. Any other id, or no selected
                  // category, skips tracking.
                  if (category != null && category.getId() == -2) {
                     Iterator iterator = ((ArrayList) ImpulseRecommendations.recommendations).iterator();
                     ImpulseRecommendation recommendation1 = null;
                     while (iterator.hasNext()) {
                        Object o1 = iterator.next();
                        if (Integer.parseInt(((ImpulseRecommendation) o1).getProductId()) == product.getProductId()) {
                           recommendation1 = (ImpulseRecommendation) o1;
                           break;
                        }
                     }
                     // A match fires its tracking URL and then its url, each through
                     // RequestExecutor.track with ResultIgnorer and each only when non-null.
                     if (recommendation1 != null) {
                        String trackingUrl = recommendation1.getTrackingUrl();
                        if (trackingUrl != null) {
                           RequestExecutor.track(FuelKt.httpGet(trackingUrl, null), ResultIgnorer.INSTANCE);
                        }
                     }
                     if (recommendation1 != null) {
                        String url = recommendation1.getUrl();
                        if (url != null) {
                           RequestExecutor.track(FuelKt.httpGet(url, null), ResultIgnorer.INSTANCE);
                        }
                     }
                  }
                  // Same lookup and tracking as above, run against the secondary list.
                  if (category != null && category.getId() == 0) {
                     Iterator iterator = ((ArrayList) ImpulseRecommendations.secondaryRecommendations).iterator();
                     ImpulseRecommendation recommendation1 = null;
                     while (iterator.hasNext()) {
                        Object o1 = iterator.next();
                        if (Integer.parseInt(((ImpulseRecommendation) o1).getProductId()) == product.getProductId()) {
                           recommendation1 = (ImpulseRecommendation) o1;
                           break;
                        }
                     }
                     if (recommendation1 != null) {
                        String trackingUrl = recommendation1.getTrackingUrl();
                        if (trackingUrl != null) {
                           RequestExecutor.track(FuelKt.httpGet(trackingUrl, null), ResultIgnorer.INSTANCE);
                        }
                     }
                     if (recommendation1 != null) {
                        String url = recommendation1.getUrl();
                        if (url != null) {
                           RequestExecutor.track(FuelKt.httpGet(url, null), ResultIgnorer.INSTANCE);
                        }
                     }
                  }
                  // The fragment gets the product whether or not a recommendation matched.
                  fragment.onProductDropped(product);
                  view.invalidate();
               }
               // falls through: a drop is handled as well
               case DragEvent.ACTION_DRAG_STARTED:
               case DragEvent.ACTION_DRAG_LOCATION:
               case DragEvent.ACTION_DRAG_ENDED:
               case DragEvent.ACTION_DRAG_ENTERED:
               case DragEvent.ACTION_DRAG_EXITED:
                  handled = true;
                  break;
               default:
                  break;
            }
            return handled;
         }
         case 3: {
            // Case 3: the product list sheet receives the product.
            ProductListBottomSheet sheet = (ProductListBottomSheet) this.target;
            switch (event.getAction()) {
               case DragEvent.ACTION_DROP: {
                  ClipData.Item itemAt = event.getClipData().getItemAt(0);
                  CharSequence text = itemAt.getText();
                  sheet.onProductDropped(Product.Companion.parse(text.toString()));
                  view.invalidate();
               }
               // falls through: a drop is handled as well
               case DragEvent.ACTION_DRAG_STARTED:
               case DragEvent.ACTION_DRAG_LOCATION:
               case DragEvent.ACTION_DRAG_ENDED:
               case DragEvent.ACTION_DRAG_ENTERED:
               case DragEvent.ACTION_DRAG_EXITED:
                  handled = true;
                  break;
               default:
                  break;
            }
            return handled;
         }
         default: {
            // Every other id, which among the constructors shown is only 4, belongs to the
            // recommended products sheet.
            RecommendedProductsBottomSheet sheet = (RecommendedProductsBottomSheet) this.target;
            switch (event.getAction()) {
               // Unlike the other cases, lifecycle events break to the shared return true, and a
               // drop does not fall through to them.
               case DragEvent.ACTION_DRAG_STARTED:
               case DragEvent.ACTION_DRAG_LOCATION:
               case DragEvent.ACTION_DRAG_ENDED:
               case DragEvent.ACTION_DRAG_ENTERED:
               case DragEvent.ACTION_DRAG_EXITED:
                  break;
               case DragEvent.ACTION_DROP: {
                  ClipData.Item itemAt = event.getClipData().getItemAt(0);
                  CharSequence text = itemAt.getText();
                  Product product = Product.Companion.parse(text.toString());
                  // Searches the sheet's regular recommendations and then its ads recommendations;
                  // each match, or null, is passed to addToCartAndRefresh.
                  Iterator<ImpulseRecommendation> iterator = sheet.recommendations.iterator();
                  ImpulseRecommendation recommendation1 = null;
                  while (iterator.hasNext()) {
                     Object o1 = iterator.next();
                     if (Integer.parseInt(((ImpulseRecommendation) o1).getProductId()) == product.getProductId()) {
                        recommendation1 = (ImpulseRecommendation) o1;
                        break;
                     }
                  }
                  Iterator<ImpulseRecommendation> iterator1 = sheet.adsRecommendations.iterator();
                  while (iterator1.hasNext()) {
                     Object o1 = iterator1.next();
                     if (Integer.parseInt(((ImpulseRecommendation) o1).getProductId()) == product.getProductId()) {
                        o = o1;
                        break;
                     }
                  }
                  sheet.addToCartAndRefresh(product, recommendation1, (ImpulseRecommendation) o);
                  view.invalidate();
                  break;
               }
               default:
                  // Actions not listed return false.
                  return handled;
            }
            return true;
         }
      }
   }

   /**
    * Each constructor fixes the selector for its screen type, and id 4 reaches the switch's
    * default branch.
    */
   public DragDropHandler(ProductDetailActivity target) {
      id = 0;
      this.target = target;
   }

   public DragDropHandler(ProductsSearchActivity target) {
      id = 1;
      this.target = target;
   }

   public DragDropHandler(CatalogFragment target) {
      id = 2;
      this.target = target;
   }

   public DragDropHandler(ProductListBottomSheet target) {
      id = 3;
      this.target = target;
   }

   public DragDropHandler(RecommendedProductsBottomSheet target) {
      id = 4;
      this.target = target;
   }
}
