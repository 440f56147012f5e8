/*
 * Drives a whole checkout against the backend through the app's own service calls. Each
 * asynchronous call stores its result in an AtomicReference, and Await polls that reference while
 * idling the main looper. In place, the first market's id feeds the offer, delivery-method,
 * payment and slot lookups, and the chosen method's id feeds the last two. The cart, the client's
 * phone and the CurrentOrder singleton are filled before createOrder is called. The order is then
 * read back from the phone's order list, while fillForm only types values into the checkout
 * screen's fields.
 */
package support;

import com.caltanor.core.enums.DeliveryType;
import com.caltanor.core.model.DeliveryMethod;
import com.caltanor.core.model.Market;
import com.caltanor.core.model.OperatingDay;
import com.caltanor.core.model.OperatingTime;
import com.caltanor.core.model.PaymentType;
import com.caltanor.core.orders.model.Order;
import com.caltanor.core.products.model.Mix;
import com.caltanor.core.products.model.Product;
import com.caltanor.core.singletons.ClientAddresss;
import com.caltanor.core.singletons.CurrentOrder;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import app.api.ApiClient;
import app.cart.CartManager;
import app.cart.Client;
import databinding.InformationActivityBinding;
import datasource.MarketDataSource;
import kc.DateUtils;
import kotlin.Pair;
import kotlin.Unit;

/** Places orders in the stub backend through the app's API, as the payment step does. */
public final class Orders {
    private Orders() {
    }

    /**
     * Places an order of two units of an offer for [phone] in the first market serving [cep], with
     * the first delivery method, its first free slot and a payment type other than cash, and returns
     * it as the orders endpoint lists it.
     */
    public static Order place(String cep, String phone) {
        MarketDataSource api = ApiClient.INSTANCE.getService();
        AtomicReference<List<Market>> markets = new AtomicReference<>();
        api.getMarketsByNeighborhood(cep, null, 67, (list, error) -> {
            markets.set(list);
            return Unit.INSTANCE;
        });
        // Await.value waits only for a non-null list, so a call that reports just an error times
        // out after 20 seconds, and an empty list fails here on get(0).
        String marketId = Await.value(markets).get(0).getId();
        AtomicReference<List<Mix>> offers = new AtomicReference<>();
        api.getOffers(marketId, null, 0, (list, error) -> {
            offers.set(list);
            return Unit.INSTANCE;
        });
        Product product = Await.value(offers).get(0).getProducts().get(0);
        // Clearing first leaves the cart holding only this product, keyed by its id with a
        // quantity of 2.
        CartManager.Companion.getInstance().items.clear();
        CartManager.Companion.getInstance().items.put(product.getId(), new Pair<>(product, 2));
        Client.getInstance().phoneNumber = phone;
        AtomicReference<List<DeliveryMethod>> methods = new AtomicReference<>();
        api.getDeliveryMethods(marketId, DeliveryType.DELIVERY, ClientAddresss.Companion.getInstance().getNeighborhoodId(), cep, "physical", null,
                (list, error) -> {
                    methods.set(list);
                    return Unit.INSTANCE;
                });
        DeliveryMethod method = Await.value(methods).get(0);
        AtomicReference<List<PaymentType>> payments = new AtomicReference<>();
        // Payment types and slots are both requested before either is awaited, so the two calls
        // are in flight together; payments is only read at the setPaymentType step.
        api.getPaymentTypes(method.getId(), marketId, (list, error) -> {
            payments.set(list);
            return Unit.INSTANCE;
        });
        AtomicReference<List<OperatingDay>> days = new AtomicReference<>();
        api.getNextAvailableTimes(method.getId(), ClientAddresss.Companion.getInstance().getNeighborhoodId(), marketId, (list, error) -> {
            days.set(list);
            return Unit.INSTANCE;
        });
        // Days are scanned in the order they come and their slots flattened, so the earliest
        // enabled slot wins; with no enabled slot, get() throws NoSuchElementException.
        OperatingTime slot = Await.value(days).stream().flatMap(d -> d.getOperatingTimes().stream())
                .filter(OperatingTime::getEnabled).findFirst().get();
        CurrentOrder order = CurrentOrder.getInstance();
        order.setDeliveryMethod(method);
        order.setDeliveryTimes(DateUtils.formatDate(slot.getStartTime()), DateUtils.formatDate(slot.getEndTime()));
        // The constant is on the left, so a payment type with a null company passes the filter
        // rather than throwing.
        order.setPaymentType(Await.value(payments).stream().filter(p -> !"cash".equals(p.getCompany())).findFirst().get());
        AtomicReference<Integer> orderId = new AtomicReference<>();
        AtomicReference<String> failure = new AtomicReference<>();
        api.createOrder(marketId, (id, number, status, problems, error) -> {
            orderId.set(id);
            failure.set(error);
            return Unit.INSTANCE;
        });
        // This waits on either reference, since a refused order sets only the error and
        // Await.value would then wait out its timeout.
        Await.until(() -> orderId.get() != null || failure.get() != null);
        if (failure.get() != null) {
            throw new AssertionError("order refused: " + failure.get());
        }
        AtomicReference<List<Order>> orders = new AtomicReference<>();
        api.getOrders(phone, 67, (list, error) -> {
            orders.set(list);
            return Unit.INSTANCE;
        });
        // The order is matched by the id createOrder returned among those listed for the phone; no
        // match throws NoSuchElementException.
        return Await.value(orders).stream().filter(o -> o.getId() == orderId.get()).findFirst().get();
    }

    /** A checkout form that passes: the fields typed as a customer types them, through their masks. */
    public static void fillForm(InformationActivityBinding binding) {
        // Only the texts are set; nothing here submits or validates the form.
        binding.nameEditText.setText("Maria Silva");
        binding.documentEditText.setText("52998224725");
        binding.birthDateEditText.setText("01021990");
        binding.emailEditText.setText("maria@example.com");
        binding.cepEditText.setText("80420090");
        binding.streetEditText.setText("Rua Bento Viana");
        binding.numberEditText.setText("100");
        binding.neighborhoodEditText.setText("Batel");
    }
}
