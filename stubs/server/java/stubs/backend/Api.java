// Part of the stand-in for the app's backend (see BackendStub): the /mapp/v2 routes. Each answer is
// computed from the data file (Catalog) and from what earlier calls stored (State), in the shapes
// that the app's handlers in app/responses and its models (com.caltanor.core.*) read.
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;

/**
 * Serves the backend's /mapp/v2 routes from an in-process mock server. The constructor seeds stock
 * from the catalogue and registers each route. dispatch matches a request's method and path to one
 * handler and runs it while holding the State's monitor. Handlers read fixed data through Catalog
 * and read and change the shared State: stock, orders, customers, lists, chats and ratings. Orders
 * connect most of these. Creating one checks stock, delivery windows counted from stored orders,
 * and discounts derived from earlier orders. Stock leaves on creation and comes back on cancel or
 * when the items are replaced. Most refusals are thrown as Reply failures, while order and cart
 * checks return 422 problem bodies. Chat messages also reach the WebSockets opened through
 * chatSocket.
 */
final class Api {
    private final Catalog catalog;
    private final State state;
    /**
     * Registration order matters: within each pass of dispatch, the first route whose pattern
     * matches is the one used.
     */
    private final List<Route> routes = new ArrayList<>();
    /** The open chat WebSockets per chat id; guarded by the state's lock. */
    private final Map<Integer, List<WebSocket>> chatSockets = new HashMap<>();

    Api(Catalog catalog, State state) {
        this.catalog = catalog;
        this.state = state;
        // Each construction resets State's stock entry for every catalogue item to the data file's
        // "stock" (0 when absent). The stock lives in State, keyed by item id, so that orders can
        // move it up and down.
        for (JsonObject item : catalog.list("items")) {
            state.stock.put(Json.integer(item, "id"), Json.dbl(item, "stock", 0));
        }
        // markets and their catalogue
        get("/markets", this::markets);
        get("/markets/drivethru_markets", this::driveThruMarkets);
        get("/markets/by_neighborhood", this::marketsByNeighborhood);
        get("/markets/{m}", this::market);
        get("/markets/{m}/categories", this::categories);
        get("/markets/{m}/categories/{c}/subcategories", this::subcategories);
        get("/markets/{m}/items", this::items);
        get("/markets/{m}/items/offers", this::offers);
        get("/markets/{m}/items/club_offers", this::clubOffers);
        get("/markets/{m}/items/search", this::search);
        get("/markets/{m}/items/ads_products", this::adsProducts);
        get("/markets/{m}/items/by_barcode", this::byBarcode);
        get("/markets/{m}/items/{id}", this::productDetails);
        get("/markets/{m}/crm_recommendations_for_you", this::recommendationsForYou);
        get("/markets/{m}/crm_recommendations_buy_also", this::buyAlso);
        // The mock API's name for the same question (app.api.mock.MerconnectApiMock.getBuyAlsoRecommendations).
        get("/markets/{m}/crm_recommended_items", this::buyAlso);
        get("/markets/{m}/banners", this::banners);
        get("/markets/{m}/banners/{id}", this::bannerItems);
        get("/markets/{m}/flipbooks", this::flipbooks);
        get("/markets/{m}/flipbooks/{id}", this::flipbook);
        get("/markets/{m}/market_app_infos", this::marketAppInfos);
        get("/markets/{m}/custom_bags", this::customBags);
        get("/markets/{m}/missing_items_options", this::missingItemOptions);
        // checkout
        get("/markets/{m}/delivery_methods", this::deliveryMethods);
        get("/markets/{m}/delivery_methods/{dm}/full_address_tax", this::fullAddressTax);
        get("/markets/{m}/payment_types", this::paymentTypes);
        get("/markets/{m}/next_available_times", this::nextAvailableTimes);
        get("/markets/{m}/times", this::deliveryTimes);
        get("/discount_coupons", this::coupons);
        // POST handlers read their JSON through Call.body(); GET handlers read query parameters
        // through Call.param.
        post("/discount_manager/discounts", this::discounts);
        get("/friend_campaigns/credit", this::friendCampaignCredit);
        // The cart check always answers 200 with its problem list, while order creation answers
        // 422 with the same problem shape.
        post("/markets/{m}/orders/check", this::checkCart);
        post("/markets/{m}/orders/create", this::createOrder);
        // orders
        get("/orders", this::orders);
        get("/orders/{id}/status", this::orderStatus);
        get("/orders/{id}/order_items", this::orderItems);
        post("/orders/{id}/cancel", this::cancelOrder);
        post("/orders/{id}/update_delivery_schedule_time", this::updateDeliveryTime);
        post("/orders/{id}/update_order_items", this::updateOrderItems);
        post("/orders/{id}/notify_that_customer_arrived_at_market", this::customerArrived);
        post("/order_logs", this::orderLog);
        post("/markets/{m}/ratings", this::rateOrder);
        get("/markets/{m}/ratings/visible", this::visibleRatings);
        get("/markets/{m}/custom_reviews", this::customReview);
        post("/markets/{m}/custom_review_answer_sets", this::answerCustomReview);
        // shopping lists
        get("/caltanor_market_lists", this::productLists);
        post("/caltanor_market_lists/save", this::saveProductList);
        post("/caltanor_market_lists/invite", this::inviteToList);
        post("/caltanor_market_lists/leave", this::leaveList);
        get("/caltanor_market_lists/{id}", this::productListItems);
        // PATCH and DELETE are registered through route directly. If a path is known only under
        // another method, dispatch answers 405 rather than 404.
        route("PATCH", "/caltanor_market_lists/{id}", this::renameList);
        route("DELETE", "/caltanor_market_lists/{id}", this::deleteList);
        get("/caltanor_market_lists/{id}/users", this::listUsers);
        post("/caltanor_market_lists/{id}/market_list_reminders/save", this::saveReminder);
        get("/caltanor_market_lists/{id}/get_reminder", this::getReminder);
        // chat
        post("/chats", this::createChat);
        post("/chats/create_order_chat", this::createOrderChat);
        post("/chats/send_push_notification", this::pushNotification);
        post("/chats/{id}/send_message", this::sendMessage);
        // customers and the app
        get("/customers/by_phone", this::customerByPhone);
        post("/customers/save", this::saveCustomer);
        get("/customers/{id}/send_data_mail", this::sendDataMail);
        post("/product_suggestions", this::productSuggestion);
        get("/brands/{id}", this::brand);
        get("/app_notices", this::appNotice);
        get("/app_infos", this::appInfos);
        get("/app_version/get", this::appVersion);
        get("/caltanor_authentication_flags/chosen", this::authProvider);
    }

    // ---- routing

    private interface Handler {
        /**
         * Returns the answer for a matched call or throws a Reply failure. It is always called
         * with the State's lock held, so it may read and change State freely.
         */
        MockResponse handle(Call call);
    }

    /**
     * pattern holds the path's segments without the leading slash, and a segment in braces is a
     * variable. Example: "/markets/{m}/items" is stored as ["markets", "{m}", "items"].
     */
    private record Route(String method, String[] pattern, Handler handler) {
    }

    /** A matched request: the path variables and the request itself. */
    static final class Call {
        final BackendStub.Request request;
        /**
         * Filled by match: one entry per variable segment, keyed by the name without braces,
         * valued with the URL-decoded segment.
         */
        final Map<String, String> vars = new HashMap<>();

        Call(BackendStub.Request request) {
            this.request = request;
        }

        String var(String name) {
            return vars.get(name);
        }

        /**
         * A segment that is not an integer, or a name with no variable (parseInt of null also
         * throws NumberFormatException), answers as not found. So /orders/abc/status gets the same
         * 404 as an unknown order id.
         */
        int id(String name) {
            try {
                return Integer.parseInt(vars.get(name));
            } catch (NumberFormatException e) {
                throw Reply.notFound(name + " " + vars.get(name));
            }
        }

        /**
         * Query parameters come from the request itself, not from the path variables.
         */
        String param(String name) {
            return request.param(name);
        }

        JsonObject body() {
            return request.json();
        }
    }

    private void route(String method, String path, Handler handler) {
        // substring(1) drops the leading slash so the split yields no empty first segment;
        // dispatch splits incoming paths the same way.
        routes.add(new Route(method, path.substring(1).split("/"), handler));
    }

    private void get(String path, Handler handler) {
        route("GET", path, handler);
    }

    private void post(String path, Handler handler) {
        route("POST", path, handler);
    }

    MockResponse dispatch(String method, String path, BackendStub.Request request) {
        // One trailing slash is dropped, so "/orders/7/" becomes "/orders/7" and splits to
        // ["orders", "7"], the same as the route's pattern.
        String trimmed = path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
        String[] parts = trimmed.substring(1).split("/");
        boolean pathKnown = false;
        // Two passes over all routes. The first accepts only routes without variables, the second
        // only routes with at least one. A literal route of the same length therefore always wins
        // over a variable route, whatever the registration order.
        for (boolean literalOnly : new boolean[]{true, false}) {
            for (Route route : routes) {
                Call call = match(route, parts, request, literalOnly);
                if (call == null) {
                    continue;
                }
                // A path that matches under another method is remembered, so that a full miss
                // answers 405 instead of 404.
                if (!route.method.equals(method)) {
                    pathKnown = true;
                    continue;
                }
                // Every handler runs holding the State's monitor, so requests, replyFromMarket and
                // the socket callbacks touch State and chatSockets one at a time. The lock is
                // released whether the handler returns or throws.
                synchronized (state) {
                    return route.handler.handle(call);
                }
            }
        }
        return pathKnown ? Reply.status(405, method + " not allowed on " + path) : Reply.status(404, "no such path " + path);
    }

    /** Literal routes are tried first so that /markets/by_neighborhood does not read as /markets/{m}. */
    private static Call match(Route route, String[] parts, BackendStub.Request request, boolean literalOnly) {
        // Segment counts must be equal, so "/markets/{m}" never matches "/markets/3/items".
        if (route.pattern.length != parts.length) {
            return null;
        }
        Call call = new Call(request);
        boolean hasVar = false;
        for (int i = 0; i < parts.length; i++) {
            String p = route.pattern[i];
            if (p.startsWith("{")) {
                hasVar = true;
                // Decoding with UTF-8 turns escapes such as %20 (and "+") back into characters
                // before the handler sees the value.
                call.vars.put(p.substring(1, p.length() - 1), java.net.URLDecoder.decode(parts[i], java.nio.charset.StandardCharsets.UTF_8));
            } else if (!p.equals(parts[i])) {
                return null;
            }
        }
        // hasVar differs from literalOnly exactly when the route belongs to the current pass.
        // Example: /markets/by_neighborhood matches its own literal route in the first pass,
        // before /markets/{m} is tried in the second.
        return hasVar != literalOnly ? call : null;
    }

    // ---- shared lookups

    private JsonObject market(Call c, String var) {
        // Both market lookups throw a 404 failure instead of returning null, so handlers use the
        // result without checks. This one reads a path variable; marketById takes ids sent as
        // query or body fields.
        JsonObject market = catalog.market(c.var(var));
        if (market == null) {
            throw Reply.notFound("market " + c.var(var));
        }
        return market;
    }

    private JsonObject marketById(String id) {
        JsonObject market = catalog.market(id);
        if (market == null) {
            throw Reply.notFound("market " + id);
        }
        return market;
    }

    private static String marketId(JsonObject market) {
        return Json.str(market, "id");
    }

    private JsonObject brandOf(JsonObject market) {
        return catalog.brand(Json.integer(market, "brand_id"));
    }

    private JsonObject order(int id) {
        JsonObject order = state.orders.get(id);
        if (order == null) {
            throw Reply.notFound("order " + id);
        }
        return order;
    }

    private JsonObject customerByPhone(String phone) {
        // Both the wanted number and each stored telephone go through Json.phone before comparing.
        // A value that normalises to null finds nobody, and the first match met while iterating
        // State's customers is returned.
        String wanted = Json.phone(phone);
        for (JsonObject c : state.customers.values()) {
            if (wanted != null && wanted.equals(Json.phone(Json.str(c, "telephone")))) {
                return c;
            }
        }
        return null;
    }

    /** A customer named by phone number or by document (CPF). */
    private JsonObject customerByPhoneOrDocument(String value) {
        JsonObject byPhone = customerByPhone(value);
        if (byPhone != null) {
            return byPhone;
        }
        // The document is compared by its digits only; a value with no digits matches no customer
        // by document.
        String digits = Json.digits(value);
        for (JsonObject c : state.customers.values()) {
            if (digits != null && !digits.isEmpty() && digits.equals(Json.digits(Json.str(c, "document")))) {
                return c;
            }
        }
        return null;
    }

    /** Club prices go to identified customers: a CPF or the id of a stored customer. */
    private boolean clubMember(Call c) {
        Integer customerId = c.request.intParam("customer_id");
        // Any cpf parameter counts, even one naming no stored customer. A customer_id counts only
        // when State holds that customer.
        return c.param("cpf") != null || (customerId != null && state.customers.containsKey(customerId));
    }

    private double stock(JsonObject item) {
        // Items that were never seeded read as 0, so they count as out of stock everywhere.
        return state.stock.getOrDefault(Json.integer(item, "id"), 0.0);
    }

    private JsonObject productJson(JsonObject item, boolean clubMember, boolean publicity) {
        // Prices and promotions are evaluated at the current instant, so time-bounded promotions
        // apply as of the request.
        return catalog.productJson(item, stock(item), clubMember, publicity, Instant.now());
    }

    /** Items as {"mixes": [...]}: items sharing a "mix_id" form one mix, in the order given. */
    private MockResponse mixes(List<JsonObject> items, boolean clubMember, List<JsonObject> publicity) {
        // LinkedHashMap keeps groups in first-seen order, so publicity groups (added first) come
        // before the listed items.
        Map<Integer, JsonArray> groups = new LinkedHashMap<>();
        for (JsonObject item : publicity) {
            // Publicity items are keyed by their negated id, so they never share a group with a
            // catalogue mix. Math.abs restores the id on output. Example: ad item 12 and items
            // with mix_id 12 become two separate mixes, both with id 12.
            groups.computeIfAbsent(-Json.integer(item, "id"), k -> new JsonArray()).add(productJson(item, clubMember, true));
        }
        for (JsonObject item : items) {
            // Items sharing a mix_id join the group made for the first of them; an item without
            // one forms its own group under its item id.
            int key = Json.integer(item, "mix_id", Json.integer(item, "id"));
            groups.computeIfAbsent(key, k -> new JsonArray()).add(productJson(item, clubMember, false));
        }
        JsonArray mixes = new JsonArray();
        for (Map.Entry<Integer, JsonArray> e : groups.entrySet()) {
            JsonObject mix = new JsonObject();
            mix.addProperty("id", Math.abs(e.getKey()));
            mix.add("products", e.getValue());
            mixes.add(mix);
        }
        JsonObject body = new JsonObject();
        body.add("mixes", mixes);
        return Reply.ok(body);
    }

    private List<JsonObject> page(List<JsonObject> items, Integer page) {
        // Pages are 1-based, and a null, zero or negative page reads as page 1.
        int p = page == null || page < 1 ? 1 : page;
        // Example with pageSize 20 and 45 items: page 3 runs from 40 to 45 (five items), and page
        // 4 starts at 45 and is empty rather than failing.
        int from = Math.min(items.size(), (p - 1) * catalog.pageSize);
        return items.subList(from, Math.min(items.size(), from + catalog.pageSize));
    }

    /** Market items for catalogue product ids (recommendations and ads name catalogue products). */
    private List<JsonObject> itemsOfProducts(String marketId, List<Integer> productIds) {
        // Keeps the order of the given ids, skips products the market does not sell and drops
        // repeats. Callers that rank ids therefore keep their ranking.
        List<JsonObject> out = new ArrayList<>();
        for (int productId : productIds) {
            JsonObject item = catalog.itemOfProduct(marketId, productId);
            if (item != null && !out.contains(item)) {
                out.add(item);
            }
        }
        return out;
    }

    private List<JsonObject> publicity(Call c, String marketId) {
        // The ads to mix in come from the ads_product_ids parameter and are resolved to this
        // market's items.
        return itemsOfProducts(marketId, c.request.intsParam("ads_product_ids"));
    }

    private boolean inStock(JsonObject item) {
        return stock(item) > 0;
    }

    // ---- markets

    private MockResponse markets(Call c) {
        JsonArray out = new JsonArray();
        // brandParam throws for a missing or unknown brand_id, so market lists never answer across
        // all brands.
        for (JsonObject m : catalog.markets(brandParam(c))) {
            out.add(Catalog.simplifiedMarketJson(m));
        }
        return Reply.ok(out);
    }

    private Integer brandParam(Call c) {
        Integer brandId = c.request.intParam("brand_id");
        // An absent brand_id and one the catalogue does not know answer the same 404.
        if (brandId == null || catalog.brand(brandId) == null) {
            throw Reply.notFound("brand " + brandId);
        }
        return brandId;
    }

    private MockResponse driveThruMarkets(Call c) {
        JsonArray out = new JsonArray();
        for (JsonObject m : catalog.markets(brandParam(c))) {
            if (catalog.hasDriveThru(m)) {
                out.add(Catalog.simplifiedMarketJson(m));
            }
        }
        return Reply.ok(out);
    }

    /**
     * The brand's markets that deliver to the postal code's neighbourhood (or to the one the
     * customer picked), with the address known for the code, for ClientAddresss. 404 when none.
     */
    private MockResponse marketsByNeighborhood(Call c) {
        Integer brandId = brandParam(c);
        // Only the digits of the postal code are used, so formatted and bare codes look up the
        // same city, street and neighbourhood.
        String cep = Json.digits(c.param("cep"));
        JsonObject city = catalog.city(cep);
        if (city == null) {
            throw new Reply.Failure(404, "no market serves postal code " + cep);
        }
        // The street and the code's own neighbourhood may be unknown even when the city is known;
        // both then stay null in the answer.
        JsonObject street = catalog.street(cep);
        JsonObject neighborhood = catalog.neighborhoodOfCep(cep);
        Integer chosen = c.request.intParam("neighborhood_id");
        List<JsonObject> cityNeighborhoods = catalog.neighborhoodsOfCity(city);
        // A chosen neighbourhood replaces the one found from the code, but it must belong to the
        // code's city or the request answers 404.
        if (chosen != null) {
            JsonObject picked = catalog.neighborhood(chosen);
            if (picked == null || !cityNeighborhoods.contains(picked)) {
                throw Reply.notFound("neighbourhood " + chosen + " in " + Json.str(city, "name"));
            }
            neighborhood = picked;
        }
        JsonArray markets = new JsonArray();
        for (JsonObject m : catalog.markets(brandId)) {
            // With a neighbourhood, only markets serving it count. Without one (a code known only
            // at city level), a market counts if it serves any of the city's neighbourhoods.
            boolean serves = neighborhood != null
                    ? Catalog.serves(m, Json.integer(neighborhood, "id"))
                    : cityNeighborhoods.stream().anyMatch(n -> Catalog.serves(m, Json.integer(n, "id")));
            if (serves) {
                markets.add(Catalog.marketJson(m));
            }
        }
        // Matching no market gives the same 404 as an unknown postal code.
        if (markets.isEmpty()) {
            throw new Reply.Failure(404, "no market serves postal code " + cep);
        }
        JsonArray neighborhoods = new JsonArray();
        for (JsonObject n : cityNeighborhoods) {
            neighborhoods.add(Json.pick(n, "id", "name"));
        }
        JsonObject body = new JsonObject();
        body.add("markets", markets);
        body.addProperty("cep", cep);
        body.addProperty("street", street == null ? null : Json.str(street, "street"));
        body.addProperty("neighborhood", neighborhood == null ? null : Json.str(neighborhood, "name"));
        body.addProperty("neighborhood_id", neighborhood == null ? null : Json.integer(neighborhood, "id"));
        body.addProperty("city", Json.str(city, "name"));
        body.addProperty("state", Json.str(city, "state"));
        // The street is marked editable only when the code names no street.
        body.addProperty("can_edit_street", street == null);
        body.add("neighborhoods", neighborhoods);
        return Reply.ok(body);
    }

    private MockResponse market(Call c) {
        return Reply.ok(Catalog.marketJson(market(c, "m")));
    }

    private MockResponse brand(Call c) {
        JsonObject brand = catalog.brand(c.id("id"));
        if (brand == null) {
            throw Reply.notFound("brand " + c.var("id"));
        }
        // Only these fields of the brand are sent; other fields of the brand's data stay out of
        // the answer.
        return Reply.ok(Json.pick(brand, "id", "name", "logo_url", "modules", "crm_module", "impulse_api_key",
                "impulse_secret_key", "ads_api_key", "has_general_chat", "should_skip_delivery_methods_modal",
                "use_units_bulk_amount", "offer_images"));
    }

    // ---- catalogue

    private MockResponse categories(Call c) {
        JsonObject body = new JsonObject();
        // The null parent asks for the market's top-level categories; subcategories calls the same
        // lookup with a parent id.
        body.add("categories", Json.array(catalog.categoriesOf(marketId(market(c, "m")), null)));
        return Reply.ok(body);
    }

    private MockResponse subcategories(Call c) {
        String marketId = marketId(market(c, "m"));
        int categoryId = c.id("c");
        JsonObject category = catalog.category(categoryId);
        // Only a category without parent_id has subcategories here, so asking with a subcategory's
        // id answers 404.
        if (category == null || Json.has(category, "parent_id")) {
            throw Reply.notFound("category " + categoryId);
        }
        JsonObject body = new JsonObject();
        body.add("subcategories", Json.array(catalog.categoriesOf(marketId, categoryId)));
        return Reply.ok(body);
    }

    /** /items?items_ids=… (those items) or /items?category_id=… (a category's or subcategory's items). */
    private MockResponse items(Call c) {
        String marketId = marketId(market(c, "m"));
        List<JsonObject> items = new ArrayList<>();
        // Listing by ids ignores stock and mixes in no ads. Unknown ids and items of other markets
        // are dropped silently.
        if (c.param("items_ids") != null) {
            for (int id : c.request.intsParam("items_ids")) {
                JsonObject item = catalog.item(id);
                if (item != null && marketId.equals(Json.str(item, "market_id"))) {
                    items.add(item);
                }
            }
            return mixes(items, clubMember(c), List.of());
        }
        Integer categoryId = c.request.intParam("category_id");
        if (categoryId == null || catalog.category(categoryId) == null) {
            throw Reply.notFound("category " + categoryId);
        }
        for (JsonObject item : catalog.itemsOf(marketId)) {
            // Listing by category shows only items in stock and adds the requested ads as
            // publicity.
            if (catalog.inCategory(item, categoryId) && inStock(item)) {
                items.add(item);
            }
        }
        return mixes(items, clubMember(c), publicity(c, marketId));
    }

    private MockResponse offers(Call c) {
        String marketId = marketId(market(c, "m"));
        List<JsonObject> items = new ArrayList<>();
        Instant now = Instant.now();
        for (JsonObject item : catalog.itemsOf(marketId)) {
            // An item counts as an offer when Catalog finds a promotion active now; offers are
            // neither paged nor limited to club promotions.
            if (catalog.promotion(item, now) != null && inStock(item)) {
                items.add(item);
            }
        }
        return mixes(items, clubMember(c), publicity(c, marketId));
    }

    private MockResponse clubOffers(Call c) {
        String marketId = marketId(market(c, "m"));
        List<JsonObject> items = new ArrayList<>();
        Instant now = Instant.now();
        for (JsonObject item : catalog.itemsOf(marketId)) {
            JsonObject promotion = catalog.promotion(item, now);
            // Only promotions of kind "club_exclusive" are listed, and these are paged, unlike the
            // plain offers.
            if (promotion != null && "club_exclusive".equals(Json.str(promotion, "kind")) && inStock(item)) {
                items.add(item);
            }
        }
        return mixes(page(items, c.request.intParam("page")), clubMember(c), List.of());
    }

    /** Items whose description (or barcode) holds every word of the query, accents ignored. */
    private MockResponse search(Call c) {
        String marketId = marketId(market(c, "m"));
        // The query is folded like the descriptions and split on whitespace after trimming. A
        // blank query yields one empty word, which the check below rejects, so it matches nothing.
        String[] words = Json.fold(c.param("query")).trim().split("\\s+");
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject item : catalog.itemsOf(marketId)) {
            JsonObject p = catalog.product(Json.integer(item, "product_id"));
            // The barcode is appended unfolded after the folded description, so a query of digits
            // can match it.
            String text = Json.fold(Json.str(p, "description")) + " " + Json.str(p, "barcode");
            boolean all = true;
            for (String w : words) {
                // Each word must appear somewhere in the text, in any order. Example: "leite
                // integral" matches "Leite Integral 1L", and "integral leite" matches it too.
                all &= text.contains(w);
            }
            if (all && !words[0].isEmpty()) {
                items.add(item);
            }
        }
        // Sorting happens before paging. In-stock items come first (false sorts before true), then
        // by folded description. Out-of-stock items stay in the results, unlike the category and
        // offer lists.
        items.sort(Comparator.comparing((JsonObject i) -> !inStock(i))
                .thenComparing(i -> Json.fold(Json.str(catalog.product(Json.integer(i, "product_id")), "description"))));
        return mixes(page(items, c.request.intParam("page")), clubMember(c), List.of());
    }

    private MockResponse adsProducts(Call c) {
        String marketId = marketId(market(c, "m"));
        List<JsonObject> items = itemsOfProducts(marketId, c.request.intsParam("product_ids"));
        items.removeIf(i -> !inStock(i));
        // All advertised items go in as publicity: negative-keyed mixes flagged as ads, with no
        // ordinary items.
        return mixes(List.of(), clubMember(c), items);
    }

    private MockResponse byBarcode(Call c) {
        String marketId = marketId(market(c, "m"));
        // Only digits of the parameter are compared with the stored barcode. The first of the
        // market's items with that barcode answers; none answers 404.
        String barcode = Json.digits(c.param("barcode"));
        for (JsonObject item : catalog.itemsOf(marketId)) {
            JsonObject p = catalog.product(Json.integer(item, "product_id"));
            if (barcode != null && barcode.equals(Json.str(p, "barcode"))) {
                JsonObject body = new JsonObject();
                body.add("product", productJson(item, clubMember(c), false));
                return Reply.ok(body);
            }
        }
        throw Reply.notFound("barcode " + barcode);
    }

    /** The item and, as related products, the advertised ones first, then others of its subcategory. */
    private MockResponse productDetails(Call c) {
        String marketId = marketId(market(c, "m"));
        JsonObject item = catalog.item(c.id("id"));
        // An item of another market answers 404 just like an unknown id.
        if (item == null || !marketId.equals(Json.str(item, "market_id"))) {
            throw Reply.notFound("item " + c.var("id"));
        }
        boolean member = clubMember(c);
        // product_ids filters only the subcategory items below; advertised items are added
        // whatever it holds.
        List<Integer> exclude = c.request.intsParam("product_ids");
        JsonObject product = catalog.product(Json.integer(item, "product_id"));
        JsonArray related = new JsonArray();
        List<JsonObject> ads = publicity(c, marketId);
        for (JsonObject ad : ads) {
            // The item being shown is left out of its own related ads.
            if (ad != item) {
                related.add(productJson(ad, member, true));
            }
        }
        for (JsonObject other : catalog.itemsOf(marketId)) {
            JsonObject p = catalog.product(Json.integer(other, "product_id"));
            // Related items share the product's section_id, are in stock and are not already among
            // the ads. Objects.equals also pairs two products that both lack a section_id.
            if (other != item && !ads.contains(other) && inStock(other)
                    && Objects.equals(Json.integer(p, "section_id"), Json.integer(product, "section_id"))
                    && !exclude.contains(Json.integer(p, "product_id"))) {
                related.add(productJson(other, member, false));
            }
        }
        JsonObject body = new JsonObject();
        body.add("product", productJson(item, member, false));
        body.add("related_products", related);
        return Reply.ok(body);
    }

    /** What the customer bought before (most often first), then items of the given products' subcategories. */
    private MockResponse recommendationsForYou(Call c) {
        String marketId = marketId(market(c, "m"));
        List<Integer> given = c.request.intsParam("product_ids");
        // LinkedHashMap keeps products in first-bought order, which decides ties in the ranking
        // below.
        Map<Integer, Integer> counts = new LinkedHashMap<>();
        Integer customerId = c.request.intParam("customer_id");
        JsonObject customer = customerId == null ? null : state.customers.get(customerId);
        if (customer != null) {
            // Only this customer's live orders at this market count, since ordersOfPhone leaves
            // out cancelled ones.
            for (JsonObject o : ordersOfPhone(Json.str(customer, "telephone"))) {
                if (marketId.equals(Json.str(o, "market_id"))) {
                    for (JsonObject line : Json.objects(o, "items")) {
                        // Each order line adds one, whatever its amount. Example: product 5 in
                        // three orders and product 9 in one ranks 5 before 9.
                        counts.merge(Json.integer(line, "product_id"), 1, Integer::sum);
                    }
                }
            }
        }
        List<Integer> ranked = new ArrayList<>(counts.keySet());
        // List.sort is stable, so products bought equally often keep their first-bought order.
        ranked.sort((a, b) -> counts.get(b) - counts.get(a));
        List<JsonObject> items = itemsOfProducts(marketId, ranked);
        for (JsonObject p : givenProducts(given)) {
            for (JsonObject item : catalog.itemsOf(marketId)) {
                // The section_id of each given product is used as the category to fill from (-1
                // when it has none). Items already ranked are not added twice.
                if (catalog.inCategory(item, Json.integer(p, "section_id", -1)) && !items.contains(item)) {
                    items.add(item);
                }
            }
        }
        // The products the app already has, and anything out of stock, are removed last, after
        // both sources are merged.
        items.removeIf(i -> given.contains(Json.integer(i, "product_id")) || !inStock(i));
        // Only the first page is answered; the page parameter is not read here.
        return mixes(page(items, 1), clubMember(c), List.of());
    }

    private List<JsonObject> givenProducts(List<Integer> productIds) {
        // Ids that name no catalogue product are dropped.
        List<JsonObject> out = new ArrayList<>();
        for (int id : productIds) {
            JsonObject p = catalog.product(id);
            if (p != null) {
                out.add(p);
            }
        }
        return out;
    }

    /** The market's items of the products to buy also: the ids the recommendation service picked (ads as publicity). */
    private MockResponse buyAlso(Call c) {
        String marketId = marketId(market(c, "m"));
        // The ids come from the caller as chosen by the recommendation service. This handler only
        // resolves them to the market's items, keeps those in stock and returns the first page.
        List<JsonObject> items = itemsOfProducts(marketId, c.request.intsParam("product_ids"));
        items.removeIf(i -> !inStock(i));
        return mixes(page(items, 1), clubMember(c), publicity(c, marketId));
    }

    private MockResponse banners(Call c) {
        JsonArray out = new JsonArray();
        for (JsonObject b : Json.objects(market(c, "m"), "banners")) {
            // The list shows only id, title and image; the banner's items come from the banner
            // route.
            out.add(Json.pick(b, "id", "title", "image_url"));
        }
        JsonObject body = new JsonObject();
        body.add("banners", out);
        return Reply.ok(body);
    }

    private MockResponse bannerItems(Call c) {
        JsonObject market = market(c, "m");
        int bannerId = c.id("id");
        for (JsonObject b : Json.objects(market, "banners")) {
            // A banner without an id reads as -1 and never equals a parsed path id of an existing
            // banner.
            if (bannerId == Json.integer(b, "id", -1)) {
                List<JsonObject> items = new ArrayList<>();
                // The banner's item_ids are resolved one by one, and unknown or out-of-stock items
                // are skipped. An item of another market is not filtered here.
                for (int id : Json.ints(b, "item_ids")) {
                    JsonObject item = catalog.item(id);
                    if (item != null && inStock(item)) {
                        items.add(item);
                    }
                }
                return mixes(items, clubMember(c), List.of());
            }
        }
        throw Reply.notFound("banner " + bannerId);
    }

    private MockResponse flipbooks(Call c) {
        JsonObject body = new JsonObject();
        // Flipbooks are returned as stored in the market's data; a single one is found by id
        // below.
        body.add("flipbooks", Json.array(Json.objects(market(c, "m"), "flipbooks")));
        return Reply.ok(body);
    }

    private MockResponse flipbook(Call c) {
        int id = c.id("id");
        for (JsonObject f : Json.objects(market(c, "m"), "flipbooks")) {
            if (id == Json.integer(f, "id", -1)) {
                return Reply.ok(f);
            }
        }
        throw Reply.notFound("flipbook " + id);
    }

    private MockResponse marketAppInfos(Call c) {
        JsonObject body = new JsonObject();
        body.add("app_infos", Json.array(Json.objects(market(c, "m"), "app_infos")));
        return Reply.ok(body);
    }

    private MockResponse appInfos(Call c) {
        JsonObject body = new JsonObject();
        // App infos exist at two levels: the global list here, and each market's own list under
        // /markets/{m}/market_app_infos.
        body.add("app_infos", Json.array(catalog.list("app_infos")));
        return Reply.ok(body);
    }

    private MockResponse customBags(Call c) {
        JsonObject body = new JsonObject();
        body.add("custom_bags", Json.array(Json.objects(market(c, "m"), "custom_bags")));
        return Reply.ok(body);
    }

    private MockResponse missingItemOptions(Call c) {
        JsonObject body = new JsonObject();
        body.add("missing_items_options", Json.array(Json.objects(market(c, "m"), "missing_items_options")));
        return Reply.ok(body);
    }

    /** The market's notice, else its brand's; 404 when neither has one. */
    private MockResponse appNotice(Call c) {
        // market_id is optional, but when given it must name a market or the request answers 404.
        JsonObject market = c.param("market_id") == null ? null : marketById(c.param("market_id"));
        Integer brandId = c.request.intParam("brand_id");
        // An explicit brand_id takes precedence over the market's brand, and an unknown brand_id
        // leaves no brand to fall back on.
        JsonObject brand = brandId == null ? (market == null ? null : brandOf(market)) : catalog.brand(brandId);
        JsonObject notice = market == null ? null : Json.obj(market, "notice");
        if (notice == null) {
            notice = Json.obj(brand, "notice");
        }
        if (notice == null) {
            throw Reply.notFound("notice");
        }
        return Reply.ok(notice);
    }

    private MockResponse appVersion(Call c) {
        for (JsonObject v : catalog.list("app_versions")) {
            // The platform parameter is read under the name "plataform" and compared with the
            // data's "platform" field. The first entry matching both app and platform answers.
            if (Objects.equals(Json.str(v, "app"), c.param("app")) && Objects.equals(Json.str(v, "platform"), c.param("plataform"))) {
                return Reply.ok(Json.pick(v, "update_available", "force_update"));
            }
        }
        throw Reply.notFound("app " + c.param("app") + " on " + c.param("plataform"));
    }

    /** The market's login provider, else its brand's, else "none". */
    private MockResponse authProvider(Call c) {
        // market_id is required, since an unknown or missing market answers 404 before any
        // provider is looked up.
        JsonObject market = marketById(c.param("market_id"));
        String provider = Json.str(market, "auth_provider");
        if (provider == null) {
            provider = Json.str(brandOf(market), "auth_provider");
        }
        return Reply.ok(Json.object("auth_provider", provider == null ? "none" : provider));
    }

    // ---- delivery and payment

    /**
     * The market's methods of the asked mode that serve the neighbourhood (named or found from the
     * postal code), each with its tax there; restricted by person type and document where the market
     * says so.
     */
    private MockResponse deliveryMethods(Call c) {
        JsonObject market = market(c, "m");
        String mode = c.param("mode");
        // Catalog resolves the neighbourhood from the explicit id or from the postal code, and the
        // result may be null when neither names one.
        Integer neighborhoodId = catalog.resolveNeighborhood(c.request.intParam("neighborhood_id"), c.param("cep"));
        String personType = c.param("person_type");
        String document = Json.digits(c.param("document"));
        JsonArray out = new JsonArray();
        for (JsonObject dm : catalog.deliveryMethods(marketId(market))) {
            String type = Json.str(dm, "type");
            // Without a mode, methods of every type are listed.
            if (mode != null && !mode.equals(type)) {
                continue;
            }
            // The person-type filter applies only when the market enables it and the method lists
            // person types. A method without a list stays open to everyone.
            if (Json.bool(market, "restrict_delivery_methods_by_person_type") && Json.has(dm, "person_types")
                    && !Json.strings(dm, "person_types").contains(personType)) {
                continue;
            }
            // The document filter works the same way: the document's digits must appear in the
            // method's list.
            if (Json.bool(market, "restrict_delivery_methods_by_document") && Json.has(dm, "documents")
                    && !Json.strings(dm, "documents").contains(document)) {
                continue;
            }
            boolean delivery = "delivery".equals(type);
            // A postal code of no known neighbourhood gets the market's methods; the full address prices them later.
            if (delivery && neighborhoodId != null && !Catalog.serves(market, neighborhoodId)) {
                continue;
            }
            // A full-address delivery without a neighbourhood is listed with tax 0, to be priced
            // later by full_address_tax. Every other method takes Catalog.tax, and a null tax
            // drops the method.
            Double tax = delivery && "full_address".equals(Json.str(dm, "calculation_method")) && neighborhoodId == null
                    ? Double.valueOf(0) : catalog.tax(dm, neighborhoodId);
            if (tax == null) {
                continue;
            }
            JsonObject json = Json.pick(dm, "id", "display_name", "type", "calculation_method", "preparation_time", "needs_full_address");
            json.addProperty("tax", tax);
            // round_trip and next_time are derived by Catalog from the method and the tax just
            // found.
            json.addProperty("round_trip", Catalog.roundTrip(dm, tax));
            json.addProperty("next_time", catalog.nextTime(market, dm));
            out.add(json);
        }
        JsonObject body = new JsonObject();
        body.add("delivery_methods", out);
        return Reply.ok(body);
    }

    /**
     * The tax to the given address: the neighbourhood is the postal code's (a street's CEP names its
     * own neighbourhood), else the chosen one; a street may add its "surcharge".
     */
    private MockResponse fullAddressTax(Call c) {
        JsonObject market = market(c, "m");
        // The method must belong to this market; an id of another market's method answers 404.
        JsonObject method = catalog.deliveryMethod(marketId(market), c.id("dm"));
        if (method == null) {
            throw Reply.notFound("delivery method " + c.var("dm"));
        }
        JsonObject fromCep = c.param("cep") == null ? null : catalog.neighborhoodOfCep(c.param("cep"));
        // The postal code's own neighbourhood takes precedence over the neighborhood_id parameter.
        Integer neighborhoodId = fromCep != null ? Json.integer(fromCep, "id") : c.request.intParam("neighborhood_id");
        // Street and number are required even though only the postal code affects the price. The
        // check comes after the method lookup, so an unknown method still answers 404 first.
        if (c.param("street") == null || c.param("number") == null) {
            throw new Reply.Failure(422, "street and number are required");
        }
        Double tax = catalog.tax(method, neighborhoodId);
        // A delivery method must also be served by the market in that neighbourhood; a pickup
        // method needs only a tax.
        if (tax == null || ("delivery".equals(Json.str(method, "type")) && !Catalog.serves(market, neighborhoodId))) {
            throw new Reply.Failure(422, "the market does not deliver to this address");
        }
        JsonObject street = c.param("cep") == null ? null : catalog.street(c.param("cep"));
        // The street of the postal code may add a surcharge; without a known street it adds 0.
        // Example: tax 7.5 and surcharge 2 give 9.5.
        double total = Json.money(tax + Json.dbl(street, "surcharge", 0));
        return Reply.ok(Json.object("tax", total, "round_trip", Catalog.roundTrip(method, total)));
    }

    private MockResponse paymentTypes(Call c) {
        JsonObject market = market(c, "m");
        Integer methodId = c.request.intParam("delivery_method_id");
        // An unknown delivery_method_id answers 404 instead of listing every payment type.
        if (methodId != null && catalog.deliveryMethod(marketId(market), methodId) == null) {
            throw Reply.notFound("delivery method " + methodId);
        }
        JsonArray out = new JsonArray();
        for (JsonObject pt : catalog.paymentTypes(marketId(market))) {
            // With no method given, every payment type is listed. A type without
            // delivery_method_ids accepts every method.
            if (methodId == null || !Json.has(pt, "delivery_method_ids") || Json.ints(pt, "delivery_method_ids").contains(methodId)) {
                out.add(Catalog.paymentTypeJson(pt));
            }
        }
        JsonObject body = new JsonObject();
        body.add("payment_types", out);
        return Reply.ok(body);
    }

    private JsonObject deliveryMethodParam(Call c, JsonObject market) {
        JsonObject method = catalog.deliveryMethod(marketId(market), c.request.intParam("delivery_method_id"));
        if (method == null) {
            throw Reply.notFound("delivery method " + c.param("delivery_method_id"));
        }
        return method;
    }

    /**
     * Counts live bookings of one window: orders of the market and method, not cancelled, whose
     * stored start parses to the same instant. exceptOrder leaves out one order, so a reschedule
     * does not take its own seat. Orders without a start time are skipped.
     */
    private int booked(String marketId, int methodId, Instant start, Integer exceptOrder) {
        int count = 0;
        for (JsonObject o : state.orders.values()) {
            if (marketId.equals(Json.str(o, "market_id")) && methodId == Json.integer(o, "delivery_method_id", -1)
                    && !"cancelled".equals(Json.str(o, "status")) && !Objects.equals(exceptOrder, Json.integer(o, "id"))
                    && Json.has(o, "deliver_start_time") && !Json.str(o, "deliver_start_time").isEmpty()
                    && Catalog.parseTime(Json.str(o, "deliver_start_time")).equals(start)) {
                count++;
            }
        }
        return count;
    }

    /** The next windows of a delivery method still open. */
    private MockResponse nextAvailableTimes(Call c) {
        JsonObject market = market(c, "m");
        JsonObject method = deliveryMethodParam(c, market);
        int methodId = Json.integer(method, "id");
        JsonObject body = new JsonObject();
        // The lambda lets Catalog ask how many orders hold a window start, so it can mark windows
        // as taken; the offset is 0 here.
        body.add("operating_days", Json.array(catalog.operatingDays(market, method, 0,
                s -> booked(marketId(market), methodId, s, null), true)));
        return Reply.ok(body);
    }

    /**
     * The delivery grid for the cart: items whose product needs "preparation_days" push the first
     * window back, with a warning. A reschedule does not count the order's own window as taken.
     * Without a delivery method, the market's own hours (its information screen).
     */
    private MockResponse deliveryTimes(Call c) {
        JsonObject market = market(c, "m");
        // delivery_method_id is optional here. Without it no method is passed, and Catalog builds
        // the days from the market alone.
        JsonObject method = c.param("delivery_method_id") == null ? null : deliveryMethodParam(c, market);
        Integer reschedule = c.request.intParam("order_id_for_reschedule");
        if (reschedule != null) {
            // Only checks that the order exists (404 otherwise); its id is then left out of the
            // booking count.
            order(reschedule);
        }
        int preparationDays = 0;
        for (int id : c.request.intsParam("item_ids")) {
            JsonObject item = catalog.item(id);
            if (item != null) {
                // The longest preparation among the cart's items wins. Example: items with
                // preparation_days 1 and 3 give 3.
                preparationDays = Math.max(preparationDays, Json.integer(catalog.product(Json.integer(item, "product_id")), "preparation_days", 0));
            }
        }
        // Without a method the id is -1. Every stored order carries a real method id, so no
        // booking counts.
        int methodId = Json.integer(method, "id", -1);
        JsonObject body = new JsonObject();
        // Days become minutes for the offset. Example: preparation_days 2 pushes the first window
        // back by 2880 minutes.
        body.add("operating_days", Json.array(catalog.operatingDays(market, method, preparationDays * 24 * 60,
                s -> booked(marketId(market), methodId, s, reschedule), false)));
        // No warning without preparation days; otherwise a Portuguese sentence, singular "dia" for
        // exactly one day.
        body.addProperty("warning", preparationDays == 0 ? null
                : "Alguns itens do carrinho precisam de " + preparationDays + (preparationDays == 1 ? " dia" : " dias") + " de preparo.");
        return Reply.ok(body);
    }

    // ---- discounts

    private boolean couponValid(JsonObject coupon, String marketId, Instant now) {
        String starts = Json.str(coupon, "starts_at");
        String ends = Json.str(coupon, "ends_at");
        // No market_ids list means every market. starts_at is inclusive and ends_at exclusive.
        // Example: with ends_at at 10:00, a request at exactly 10:00 finds the coupon invalid.
        return (!Json.has(coupon, "market_ids") || Json.strings(coupon, "market_ids").contains(marketId))
                && (starts == null || !now.isBefore(Catalog.parseTime(starts)))
                && (ends == null || now.isBefore(Catalog.parseTime(ends)));
    }

    /** Coupons open to everyone in the market, plus those given to this CPF. */
    private MockResponse coupons(Call c) {
        String marketId = marketId(marketById(c.param("market_id")));
        String cpf = Json.digits(c.param("cpf"));
        JsonArray out = new JsonArray();
        for (JsonObject coupon : catalog.list("coupons")) {
            // Coupons carrying a cpf are shown only when the cpf parameter's digits equal it, so
            // without a cpf parameter no personal coupon appears.
            if (couponValid(coupon, marketId, Instant.now()) && (!Json.has(coupon, "cpf") || Json.str(coupon, "cpf").equals(cpf))) {
                out.add(Json.pick(coupon, "code", "title", "description", "kind", "value", "min_subtotal", "ends_at"));
            }
        }
        JsonObject body = new JsonObject();
        body.add("coupons", out);
        return Reply.ok(body);
    }

    private List<JsonObject> ordersOfPhone(String phone) {
        List<JsonObject> out = new ArrayList<>();
        String wanted = Json.phone(phone);
        for (JsonObject o : state.orders.values()) {
            // Stored orders already hold Json.phone's form, so only the wanted side is normalised.
            // Cancelled orders are left out; a null number yields an empty list.
            if (wanted != null && wanted.equals(Json.str(o, "phone_number")) && !"cancelled".equals(Json.str(o, "status"))) {
                out.add(o);
            }
        }
        return out;
    }

    private JsonObject friendCampaign(JsonObject market) {
        for (JsonObject campaign : catalog.list("friend_campaigns")) {
            // The first campaign of the market's brand is used.
            if (Objects.equals(Json.integer(campaign, "brand_id"), Json.integer(market, "brand_id"))) {
                return campaign;
            }
        }
        return null;
    }

    /**
     * The discounts of a code: a coupon of the data file, or another customer's friend code (first
     * order only); none without a code. A code that is neither answers 422.
     */
    JsonObject discountsFor(JsonObject market, String phone, String code, String cpf, double subtotal, double deliveryTax,
                            boolean freeOfDeliveryTax, Integer exceptOrder) {
        String marketId = marketId(market);
        // True when the phone has no live order other than exceptOrder. Example: while order 8 is
        // updated and it is the phone's only live order, the customer still counts as on a first
        // order.
        boolean firstOrder = ordersOfPhone(phone).stream().noneMatch(o -> !Objects.equals(Json.integer(o, "id"), exceptOrder));
        // A delivery the customer does not pay counts as 0, both for a free_delivery coupon and
        // for the cap on the total.
        double payableDelivery = freeOfDeliveryTax ? 0 : deliveryTax;
        JsonArray discounts = new JsonArray();
        double total = 0;
        Instant now = Instant.now();
        if (code != null) {
            JsonObject coupon = null;
            for (JsonObject candidate : catalog.list("coupons")) {
                // Codes compare case-insensitively, and only coupons valid now for this market are
                // candidates. When several share a code, the last in the list wins.
                if (code.equalsIgnoreCase(Json.str(candidate, "code")) && couponValid(candidate, marketId, now)) {
                    coupon = candidate;
                }
            }
            if (coupon != null) {
                // A personal coupon needs the same CPF digits; a personal coupon used without a
                // cpf is refused.
                if (Json.has(coupon, "cpf") && !Json.str(coupon, "cpf").equals(Json.digits(cpf))) {
                    throw new Reply.Failure(422, "coupon " + code + " belongs to another customer");
                }
                if (subtotal < Json.dbl(coupon, "min_subtotal", 0)) {
                    throw new Reply.Failure(422, "coupon " + code + " needs a subtotal of " + Json.dbl(coupon, "min_subtotal", 0));
                }
                if (Json.bool(coupon, "first_order_only") && !firstOrder) {
                    throw new Reply.Failure(422, "coupon " + code + " is for a first order");
                }
                total = discountValue(coupon, subtotal, payableDelivery);
                discounts.add(Json.object("title", Json.str(coupon, "title"), "is_friend_discount", false, "value", total, "code", Json.str(coupon, "code")));
            } else {
                // A code that is no coupon is looked up as a customer's friend code, and again the
                // last matching customer wins.
                JsonObject friend = null;
                for (JsonObject customer : state.customers.values()) {
                    if (code.equalsIgnoreCase(Json.str(customer, "friend_code"))) {
                        friend = customer;
                    }
                }
                JsonObject campaign = friendCampaign(market);
                // A friend code also needs a campaign for the market's brand; without one the code
                // answers as an unknown coupon.
                if (friend == null || campaign == null) {
                    throw new Reply.Failure(422, "unknown coupon " + code);
                }
                // Customers may not use their own friend code, and a friend code works only on a
                // first order.
                if (Objects.equals(Json.phone(Json.str(friend, "telephone")), Json.phone(phone)) || !firstOrder) {
                    throw new Reply.Failure(422, "friend code " + code + " is for a new customer's first order");
                }
                // The friend discount is the campaign's fixed amount capped at the subtotal.
                // Example: friend_discount 15 on a subtotal of 10 gives 10.
                total = Math.min(Json.dbl(campaign, "friend_discount", 0), subtotal);
                discounts.add(Json.object("title", Json.str(campaign, "title") + ": indicação de " + Json.str(friend, "name"),
                        "is_friend_discount", true, "value", total, "code", Json.str(friend, "friend_code")));
            }
        }
        JsonObject manager = new JsonObject();
        manager.add("discounts", discounts);
        // The total never exceeds what the customer pays before discounts. Example: a fixed 50 on
        // a subtotal of 30 with a payable delivery of 5 gives 30, already capped inside
        // discountValue.
        manager.addProperty("total", Json.money(Math.min(total, subtotal + payableDelivery)));
        return manager;
    }

    /** "percent" of the subtotal, a "fixed" amount, or the delivery tax ("free_delivery"). */
    private static double discountValue(JsonObject rule, double subtotal, double deliveryTax) {
        double value = Json.dbl(rule, "value", 0);
        // A missing kind becomes the string "null" through String.valueOf and falls to the fixed
        // branch.
        return Json.money(switch (String.valueOf(Json.str(rule, "kind"))) {
            // Example: value 10 on a subtotal of 80 gives 8. free_delivery ignores the value and
            // returns the delivery tax, and the fixed branch caps the value at the subtotal.
            case "percent" -> subtotal * value / 100.0;
            case "free_delivery" -> deliveryTax;
            default -> Math.min(value, subtotal);
        });
    }

    private MockResponse discounts(Call c) {
        JsonObject body = c.body();
        JsonObject market = marketById(Json.str(body, "market_id"));
        // The discount preview counts every live order of the phone, since no order is excluded
        // from the first-order test.
        return Reply.ok(discountsFor(market, Json.str(body, "customer_phone"), Json.str(body, "coupon_code"), Json.str(body, "cpf"),
                Json.dbl(body, "order_subtotal", 0), Json.dbl(body, "delivery_tax_that_the_customer_will_pay", 0),
                Json.bool(body, "is_free_of_delivery_tax"), null));
    }

    /** Credit earned by referrals (orders placed with the customer's friend code) less credit used. */
    double friendCredit(JsonObject campaign, JsonObject customer, Integer exceptOrder) {
        if (customer == null) {
            return 0;
        }
        // Only orders other than exceptOrder, and not cancelled, affect the credit.
        String code = Json.str(customer, "friend_code");
        String phone = Json.phone(Json.str(customer, "telephone"));
        double credit = 0;
        for (JsonObject o : state.orders.values()) {
            if ("cancelled".equals(Json.str(o, "status")) || Objects.equals(exceptOrder, Json.integer(o, "id"))) {
                continue;
            }
            // Each live order placed with this customer's friend code earns one
            // credit_per_referral, whoever placed it.
            if (code != null && code.equalsIgnoreCase(Json.str(o, "friend_code"))) {
                credit += Json.dbl(campaign, "credit_per_referral", 0);
            }
            // Each live order of the customer's own phone placed without a friend code spends the
            // friend_campaign_discount it used.
            if (phone != null && phone.equals(Json.str(o, "phone_number")) && !Json.has(o, "friend_code")) {
                credit -= Json.dbl(o, "friend_campaign_discount", 0);
            }
        }
        // Clamped at zero. Example: three referrals at 10 and one order that used 12 give 18.
        return Json.money(Math.max(0, credit));
    }

    private MockResponse friendCampaignCredit(Call c) {
        JsonObject market = marketById(c.param("market_id"));
        JsonObject campaign = friendCampaign(market);
        if (campaign == null) {
            throw Reply.notFound("friend campaign");
        }
        // The phone_number parameter may hold a phone number or a CPF; an unknown customer has 0
        // credit.
        JsonObject customer = customerByPhoneOrDocument(c.param("phone_number"));
        Double subtotal = c.request.doubleParam("order_subtotal");
        JsonObject info = new JsonObject();
        info.add("id", campaign.get("id"));
        info.add("title", campaign.get("title"));
        double credit = friendCredit(campaign, customer, null);
        info.addProperty("credit", credit);
        // The campaign's share of the subtotal, whatever the customer has: the app caps what is applied at both.
        info.addProperty("credit_limit_per_order", Json.money((subtotal == null ? 0 : subtotal) * Json.dbl(campaign, "credit_limit_share", 0)));
        return Reply.ok(info);
    }

    // ---- cart and orders

    /**
     * Checks cart lines ({item_id, amount[, price]}) against the market: unknown items, amounts over
     * the stock (plus what [order] already holds) and prices that changed are problems.
     */
    private List<JsonObject> problems(String marketId, List<JsonObject> lines, boolean clubMember, JsonObject order) {
        // Amounts the order already holds count as available again, because replacing its items
        // first returns them to stock. Example: stock 2 with 3 held by the order allows a new
        // amount of 5.
        Map<Integer, Double> held = new HashMap<>();
        if (order != null) {
            for (JsonObject line : Json.objects(order, "items")) {
                held.merge(Json.integer(line, "item_id"), Json.dbl(line, "amount", 0), Double::sum);
            }
        }
        List<JsonObject> problems = new ArrayList<>();
        Instant now = Instant.now();
        for (JsonObject line : lines) {
            Integer itemId = Json.integer(line, "item_id");
            JsonObject item = catalog.item(itemId);
            // Amounts are whole units; a missing amount reads as 0 and is reported as insufficient
            // stock.
            int amount = Json.integer(line, "amount", 0);
            // Unknown items and items of another market are both reported as "unavailable", with
            // no price or description.
            if (item == null || !marketId.equals(Json.str(item, "market_id"))) {
                problems.add(Json.object("item_id", itemId, "kind", "unavailable", "message", "Item indisponível neste mercado",
                        "available_amount", 0, "current_price", null, "description", null));
                continue;
            }
            String description = Json.str(catalog.product(Json.integer(item, "product_id")), "description");
            double available = stock(item) + held.getOrDefault(itemId, 0.0);
            double price = catalog.unitPrice(item, amount, clubMember, now);
            // Amounts of zero or less, or above the available quantity, are insufficient stock.
            // The available amount is cut to an int for the message and the field.
            if (amount <= 0 || amount > available) {
                problems.add(Json.object("item_id", itemId, "kind", "insufficient_stock",
                        "message", "Só há " + (int) available + " unidade(s) de " + description,
                        "available_amount", (int) available, "current_price", price, "description", description));
            } else if (Json.has(line, "price") && Math.abs(Json.dbl(line, "price", 0) - price) > 0.004) {
                problems.add(Json.object("item_id", itemId, "kind", "price_changed",
                        "message", "O preço de " + description + " mudou",
                        "available_amount", (int) available, "current_price", price, "description", description));
            }
        }
        return problems;
    }

    private static MockResponse problemsReply(int status, List<JsonObject> problems, String error) {
        JsonObject body = new JsonObject();
        body.add("problems", Json.array(problems));
        // The error key is present only when an error text is given, as in createOrder's refusals.
        if (error != null) {
            body.addProperty("error", error);
        }
        return Reply.json(status, body);
    }

    private MockResponse checkCart(Call c) {
        String marketId = marketId(market(c, "m"));
        List<JsonObject> lines = Json.objects(Json.obj(c.body(), "order"), "order_items_attributes");
        // No order is passed, so only the current stock counts, and the answer is 200 even with
        // problems.
        return problemsReply(200, problems(marketId, lines, clubMember(c), null), null);
    }

    /** The order's lines at the server's prices. */
    private JsonArray lines(List<JsonObject> attributes, boolean clubMember) {
        JsonArray items = new JsonArray();
        Instant now = Instant.now();
        for (JsonObject line : attributes) {
            JsonObject item = catalog.item(Json.integer(line, "item_id"));
            JsonObject product = catalog.product(Json.integer(item, "product_id"));
            int amount = Json.integer(line, "amount", 0);
            // Each price is recomputed by Catalog for the amount and club status, and any price
            // the app sent is not used. Both callers run problems first, so every item_id here
            // names an item of the market.
            double price = catalog.unitPrice(item, amount, clubMember, now);
            items.add(Json.object("item_id", Json.integer(item, "id"), "product_id", Json.integer(product, "product_id"),
                    "description", Json.str(product, "description"), "image_url", Json.str(product, "image_url"),
                    "category_id", Json.integer(product, "category_id"), "amount", amount, "price", price,
                    "total", Json.money(price * amount)));
        }
        return items;
    }

    private void moveStock(JsonElement items, int sign) {
        for (JsonElement e : items.getAsJsonArray()) {
            JsonObject line = e.getAsJsonObject();
            // A sign of -1 takes the amounts out of stock and +1 puts them back; merge creates an
            // entry for an item not seen before.
            state.stock.merge(Json.integer(line, "item_id"), sign * Json.dbl(line, "amount", 0), Double::sum);
        }
    }

    /** subtotal + delivery + service + bags - discounts, from what the order holds. */
    private JsonObject totals(JsonObject order) {
        double subtotal = 0;
        for (JsonObject line : Json.objects(order, "items")) {
            subtotal += Json.dbl(line, "total", 0);
        }
        double delivery = Json.dbl(order, "delivery_tax", 0);
        double service = Json.dbl(order, "service_tax", 0);
        double bags = Json.dbl(order, "custom_bags_value", 0);
        double discounts = Json.dbl(order, "discounts", 0) + Json.dbl(order, "friend_campaign_discount", 0);
        // Example: items 40, delivery 5, service 2, bags 1, discounts 10 and friend discount 3
        // give a total of 35. Discounts larger than everything give 0, never a negative total.
        return Json.object("subtotal", Json.money(subtotal), "delivery_tax", delivery, "service_tax", service,
                "custom_bags_value", bags, "discounts", Json.money(discounts),
                "total", Json.money(Math.max(0, subtotal + delivery + service + bags - discounts)));
    }

    /**
     * Creates the order that CurrentOrder.toJson() describes. Cart problems answer 422 with
     * {"problems": [...]}; other refusals answer 422 with {"problems": [], "error": "..."}. On success
     * the stock is taken and the answer is the order ({"id", "market_id", "number", ...}).
     */
    private MockResponse createOrder(Call c) {
        JsonObject market = market(c, "m");
        String marketId = marketId(market);
        JsonObject body = c.body();
        JsonObject o = Json.obj(body, "order");
        if (o == null) {
            return problemsReply(422, List.of(), "order is missing");
        }
        JsonObject client = Json.obj(o, "client_attributes");
        // The phone number is stored in Json.phone's form, which the later phone comparisons rely
        // on.
        String phone = Json.phone(Json.str(client, "phone_number"));
        if (phone == null) {
            return problemsReply(422, List.of(), "client_attributes.phone_number is required");
        }
        JsonObject customer = customerByPhone(phone);
        // Club prices apply when the body carries a non-empty cpf or the phone belongs to a stored
        // customer.
        boolean member = Json.present(Json.str(body, "cpf")) || customer != null;
        List<JsonObject> attributes = Json.objects(o, "order_items_attributes");
        if (attributes.isEmpty()) {
            return problemsReply(422, List.of(), "the cart is empty");
        }
        // Problems are checked against current stock only, because a new order holds nothing yet.
        List<JsonObject> problems = problems(marketId, attributes, member, null);
        if (!problems.isEmpty()) {
            return problemsReply(422, problems, "cart problems");
        }
        JsonObject method = catalog.deliveryMethod(marketId, Json.integer(o, "delivery_method_id"));
        if (method == null) {
            return problemsReply(422, List.of(), "unknown delivery method");
        }
        JsonObject address = Json.obj(client, "address_attributes");
        // The address gives the neighbourhood either by id or through its postal code.
        Integer neighborhoodId = catalog.resolveNeighborhood(Json.integer(address, "neighborhood_id"), Json.str(address, "cep"));
        boolean delivery = "delivery".equals(Json.str(method, "type"));
        Double tax = catalog.tax(method, neighborhoodId);
        if (tax == null || (delivery && !Catalog.serves(market, neighborhoodId))) {
            return problemsReply(422, List.of(), "the market does not deliver to this address");
        }
        // A full-address delivery adds the surcharge of the postal code's street (0 without one),
        // as full_address_tax does.
        if (delivery && "full_address".equals(Json.str(method, "calculation_method"))) {
            tax = Json.money(tax + Json.dbl(catalog.street(Json.str(address, "cep")), "surcharge", 0));
        }
        JsonObject paymentType = null;
        // The payment type must belong to the market; the last one with the sent id wins.
        for (JsonObject pt : catalog.paymentTypes(marketId)) {
            if (Objects.equals(Json.integer(pt, "id"), Json.integer(o, "payment_type_id"))) {
                paymentType = pt;
            }
        }
        // A payment type with a delivery_method_ids list must include the chosen method.
        if (paymentType == null || (Json.has(paymentType, "delivery_method_ids")
                && !Json.ints(paymentType, "delivery_method_ids").contains(Json.integer(method, "id")))) {
            return problemsReply(422, List.of(), "this payment type is not accepted for this delivery method");
        }
        boolean online = Json.bool(paymentType, "is_online_payment");
        JsonObject order = new JsonObject();
        // Ids come from State's single counter, which lists, chats and customers also draw from,
        // so an order id is never reused by another kind of record.
        int id = state.newId();
        order.addProperty("id", id);
        // Example: market "3" and id 42 give number "300042". Locale.ROOT keeps the digits ASCII.
        order.addProperty("number", marketId + String.format(Locale.ROOT, "%05d", id));
        order.addProperty("market_id", marketId);
        order.addProperty("status", "received");
        order.addProperty("created_at", Catalog.TIME_OUT.format(ZonedDateTime.now(catalog.zone(market))));
        order.addProperty("phone_number", phone);
        order.addProperty("customer_id", customer == null ? null : Json.integer(customer, "id"));
        order.add("cpf", body.get("cpf"));
        order.add("client", client);
        order.add("items", lines(attributes, member));
        // Checked after the lines are priced but before anything is stored or stock moves. A
        // refusal here still leaves the id drawn.
        for (JsonObject line : Json.objects(order, "items")) {
            for (JsonObject forbidden : Json.objects(paymentType, "forbidden_categories")) {
                if (Objects.equals(Json.integer(line, "category_id"), Json.integer(forbidden, "id"))) {
                    return problemsReply(422, List.of(), Json.str(paymentType, "display_name") + " does not pay for " + Json.str(forbidden, "name"));
                }
            }
        }
        order.addProperty("delivery_method_id", Json.integer(method, "id"));
        order.addProperty("delivery_type", Json.str(method, "type"));
        order.addProperty("neighborhood_id", neighborhoodId);
        order.addProperty("payment_type_id", Json.integer(paymentType, "id"));
        // Online payments store the tax as found; other payments store the round-trip amount
        // Catalog derives from it.
        order.addProperty("delivery_tax", online ? tax : Catalog.roundTrip(method, tax));
        order.addProperty("service_tax", Json.dbl(market, "service_tax", 0));
        JsonObject bag = null;
        for (JsonObject b : Json.objects(market, "custom_bags")) {
            if (Objects.equals(Json.integer(b, "id"), Json.integer(o, "custom_bag_id"))) {
                bag = b;
            }
        }
        // A bag id the market does not have is refused, while an order without custom_bag_id
        // simply has no bag.
        if (Json.has(o, "custom_bag_id") && bag == null) {
            return problemsReply(422, List.of(), "unknown custom bag");
        }
        order.addProperty("custom_bag_id", bag == null ? null : Json.integer(bag, "id"));
        // Bag value times amount. Example: bags of 0.5 and an amount of 3 give 1.5.
        order.addProperty("custom_bags_value", bag == null ? 0 : Json.money(Json.dbl(bag, "value", 0) * Json.dbl(o, "custom_bag_amount", 0)));
        double subtotal = Json.dbl(totals(order), "subtotal", 0);
        String couponCode = Json.str(o, "coupon_code");
        String friendCode = Json.str(o, "friend_code");
        double discounts = 0;
        // When both codes are given, the coupon code is the one checked.
        if (couponCode != null || friendCode != null) {
            try {
                discounts = Json.dbl(discountsFor(market, phone, couponCode != null ? couponCode : friendCode, Json.str(body, "cpf"),
                        subtotal, Json.dbl(order, "delivery_tax", 0), false, null), "total", 0);
            } catch (Reply.Failure refused) {
                return problemsReply(refused.status, List.of(), refused.getMessage());
            }
        }
        order.addProperty("coupon_code", couponCode);
        order.addProperty("friend_code", friendCode);
        order.add("friend_campaign_id", o.get("friend_campaign_id"));
        // A coupon's result goes to "discounts". A friend code's result goes to
        // friend_campaign_discount instead, so it is counted once in totals.
        order.addProperty("discounts", couponCode != null || friendCode == null ? discounts : 0);
        // Without a friend code the app may spend earned friend credit, sent as
        // friend_campaign_discount.
        double credit = friendCode == null ? Json.dbl(o, "friend_campaign_discount", 0) : discounts;
        if (friendCode == null && credit > 0) {
            JsonObject campaign = friendCampaign(market);
            double limit = subtotal * Json.dbl(campaign, "credit_limit_share", 0);
            // Spent credit must not exceed the credit earned, nor the campaign's share of the
            // subtotal, each with a 0.004 tolerance. Example: subtotal 100 and share 0.1 allow at
            // most 10.
            if (campaign == null || credit > friendCredit(campaign, customer, null) + 0.004 || credit > limit + 0.004) {
                return problemsReply(422, List.of(), "friend campaign credit not available");
            }
        }
        order.addProperty("friend_campaign_discount", credit);
        JsonObject totals = totals(order);
        double total = Json.dbl(totals, "total", 0);
        // The two-argument Json.dbl is treated as giving null for a missing limit, and then any
        // total is accepted.
        Double max = Json.dbl(paymentType, "max_order_value");
        if (max != null && total > max) {
            return problemsReply(422, List.of(), "the total is above what " + Json.str(paymentType, "display_name") + " accepts");
        }
        // Example: 3 parcels on a total of 90 need an installment_list entry with
        // number_of_parcels 3 and min_value of 90 or less. A single parcel needs no entry.
        int parcels = Json.integer(o, "installment_number_of_parcels", 1);
        if (parcels > 1 && Json.objects(paymentType, "installment_list").stream().noneMatch(
                i -> Json.integer(i, "number_of_parcels", 1) == parcels && total >= Json.dbl(i, "min_value", 0))) {
            return problemsReply(422, List.of(), parcels + " installments are not available for this total");
        }
        double cash = Json.dbl(o, "cash", 0);
        // Applies only to cash payments with an amount given; a cash value of 0 passes.
        if ("cash".equals(Json.str(paymentType, "company")) && cash > 0 && cash < total) {
            return problemsReply(422, List.of(), "the cash given is below the total");
        }
        // A method with preparation_time is express, and its window is not checked against the
        // grid.
        boolean express = Json.has(method, "preparation_time");
        String start = Json.str(o, "deliver_start_time");
        String end = Json.str(o, "deliver_end_time");
        if (!express) {
            String refusal = slotRefusal(market, method, start, end, null);
            if (refusal != null) {
                return problemsReply(422, List.of(), refusal);
            }
        }
        order.addProperty("deliver_start_time", start);
        order.addProperty("deliver_end_time", end);
        order.addProperty("express", express);
        order.addProperty("installments", parcels);
        order.addProperty("cash", cash);
        order.add("totals", totals);
        order.addProperty("total", total);
        order.add("missing_items_option", o.get("missing_items_option"));
        order.add("antifraud_session_id", o.get("antifraud_session_id"));
        order.add("app_generated_token", o.get("app_generated_token"));
        // Only online payments above the type's antifraud_limit go to "in_analysis". Without a
        // limit, MAX_VALUE keeps every order approved.
        order.addProperty("antifraud_status", online && total > Json.dbl(paymentType, "antifraud_limit", Double.MAX_VALUE) ? "in_analysis" : "approved");
        order.add("logs", new JsonArray());
        // Stock moves only after every check has passed, and the order is stored in the same step,
        // so a refused order takes no stock.
        moveStock(order.get("items"), -1);
        state.orders.put(id, order);
        return Reply.ok(orderJson(order));
    }

    /** Null when [start]-[end] is an open window of the method, else why not. */
    private String slotRefusal(JsonObject market, JsonObject method, String start, String end, Integer exceptOrder) {
        // Both ends of the window are required, even when empty strings are sent.
        if (start == null || start.isEmpty() || end == null || end.isEmpty()) {
            return "a delivery window is required";
        }
        Instant s = Catalog.parseTime(start);
        Instant e = Catalog.parseTime(end);
        int methodId = Json.integer(method, "id");
        for (JsonObject day : catalog.operatingDays(market, method, 0, t -> booked(marketId(market), methodId, t, exceptOrder), false)) {
            for (JsonObject slot : Json.objects(day, "operating_times")) {
                // Windows are compared as instants, so the same time written with another offset
                // still matches the slot.
                if (Catalog.parseTime(Json.str(slot, "start_time")).equals(s) && Catalog.parseTime(Json.str(slot, "end_time")).equals(e)) {
                    // A window found but not enabled is refused with its own message; not finding
                    // the window at all gives "no such delivery window".
                    return Json.bool(slot, "enabled") ? null : "this delivery window is no longer available";
                }
            }
        }
        return "no such delivery window";
    }

    private static JsonObject orderJson(JsonObject order) {
        JsonObject out = Json.pick(order, "id", "number", "status", "created_at", "total", "delivery_type",
                "deliver_start_time", "deliver_end_time", "antifraud_status", "delivery_method_id");
        // State keeps market_id as a string, while the order answer carries it as a number.
        out.addProperty("market_id", Integer.parseInt(Json.str(order, "market_id")));
        return out;
    }

    private MockResponse orders(Call c) {
        Integer brandId = brandParam(c);
        List<JsonObject> mine = ordersOfPhoneAll(c.param("phone_number"));
        JsonArray out = new JsonArray();
        // Walks the list backwards, so the newest appear first. Cancelled orders are included, and
        // only orders of the brand's markets are kept.
        for (int i = mine.size() - 1; i >= 0; i--) {
            JsonObject market = catalog.market(Json.str(mine.get(i), "market_id"));
            if (brandId.equals(Json.integer(market, "brand_id"))) {
                out.add(orderJson(mine.get(i)));
            }
        }
        return Reply.ok(out);
    }

    private List<JsonObject> ordersOfPhoneAll(String phone) {
        String wanted = Json.phone(phone);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : state.orders.values()) {
            if (wanted != null && wanted.equals(Json.str(o, "phone_number"))) {
                out.add(o);
            }
        }
        return out;
    }

    private MockResponse orderStatus(Call c) {
        JsonObject order = order(c.id("id"));
        String status = Json.str(order, "antifraud_status");
        return Reply.ok(Json.object("antifraud_status", status, "status", Json.str(order, "status"),
                "message", "in_analysis".equals(status) ? "O pagamento do pedido " + Json.str(order, "number") + " está em análise." : null));
    }

    private MockResponse orderItems(Call c) {
        JsonObject body = new JsonObject();
        // deepCopy keeps the answer's array apart from the stored order's items.
        body.add("order_items", order(c.id("id")).get("items").deepCopy());
        return Reply.ok(body);
    }

    private static void requireOpen(JsonObject order) {
        // Only orders in status "received" can be cancelled, rescheduled, edited or marked as
        // arrived.
        if (!"received".equals(Json.str(order, "status"))) {
            throw new Reply.Failure(422, "order " + Json.str(order, "number") + " is " + Json.str(order, "status"));
        }
    }

    private MockResponse cancelOrder(Call c) {
        JsonObject order = order(c.id("id"));
        JsonObject body = c.body();
        // Both sides are normalised phone numbers; a body without a phone number is refused with
        // 403.
        if (!Objects.equals(Json.phone(Json.str(body, "phone_number")), Json.str(order, "phone_number"))) {
            throw new Reply.Failure(403, "the order belongs to another phone number");
        }
        requireOpen(order);
        order.addProperty("status", "cancelled");
        order.add("cancellation_reason", body.get("cancellation_reason"));
        // The order's amounts go back to stock, and a cancelled order no longer counts in
        // bookings, credit or first-order checks.
        moveStock(order.get("items"), 1);
        return Reply.ok(orderJson(order));
    }

    private MockResponse updateDeliveryTime(Call c) {
        JsonObject order = order(c.id("id"));
        requireOpen(order);
        JsonObject body = c.body();
        JsonObject market = catalog.market(Json.str(order, "market_id"));
        JsonObject method = catalog.deliveryMethod(marketId(market), Json.integer(order, "delivery_method_id"));
        String start = Json.str(body, "new_deliver_start_time");
        String end = Json.str(body, "new_deliver_end_time");
        // The order's own id is left out of the booking count, so moving to another window does
        // not count its current seat.
        String refusal = slotRefusal(market, method, start, end, Json.integer(order, "id"));
        if (refusal != null) {
            throw new Reply.Failure(422, refusal);
        }
        order.addProperty("deliver_start_time", start);
        order.addProperty("deliver_end_time", end);
        return Reply.ok(orderJson(order));
    }

    /** Replaces the order's items; {"totals", "problems": []}, or 422 with the problems. */
    private MockResponse updateOrderItems(Call c) {
        JsonObject order = order(c.id("id"));
        requireOpen(order);
        JsonObject body = c.body();
        List<JsonObject> attributes = Json.objects(Json.obj(body, "order"), "order_items_attributes");
        // Club prices apply when the body has a cpf or the order was placed by a stored customer.
        boolean member = Json.present(Json.str(body, "cpf")) || Json.has(order, "customer_id");
        // Passing the order lets its held amounts count as available, matching the stock returned
        // just below.
        List<JsonObject> problems = problems(Json.str(order, "market_id"), attributes, member, order);
        if (attributes.isEmpty() || !problems.isEmpty()) {
            return problemsReply(422, problems, attributes.isEmpty() ? "an order needs items" : "cart problems");
        }
        // Old items go back to stock before the new ones are taken, so the stock always reflects
        // only the current lines.
        moveStock(order.get("items"), 1);
        order.add("items", lines(attributes, member));
        moveStock(order.get("items"), -1);
        JsonObject market = catalog.market(Json.str(order, "market_id"));
        // A coupon code stored on the order is reused before a friend code.
        String code = Json.has(order, "coupon_code") ? Json.str(order, "coupon_code") : Json.str(order, "friend_code");
        double subtotal = Json.dbl(totals(order), "subtotal", 0);
        if (code != null) {
            // The order itself is excluded, so it does not spoil its own first-order status when
            // the discount is recomputed for the new subtotal.
            double discount = Json.dbl(discountsFor(market, Json.str(order, "phone_number"), code, Json.str(order, "cpf"),
                    subtotal, Json.dbl(order, "delivery_tax", 0), false, Json.integer(order, "id")), "total", 0);
            order.addProperty(Json.has(order, "coupon_code") ? "discounts" : "friend_campaign_discount", discount);
        }
        JsonObject totals = totals(order);
        order.add("totals", totals);
        order.addProperty("total", Json.dbl(totals, "total", 0));
        JsonObject reply = new JsonObject();
        reply.add("totals", totals);
        reply.add("problems", new JsonArray());
        return Reply.ok(reply);
    }

    private MockResponse customerArrived(Call c) {
        JsonObject order = order(c.id("id"));
        requireOpen(order);
        // Only drive-thru orders can report the customer's arrival; the time is stamped in the
        // market's zone.
        if (!"drivethru".equals(Json.str(order, "delivery_type"))) {
            throw new Reply.Failure(422, "order " + Json.str(order, "number") + " is not a drive-thru order");
        }
        order.addProperty("customer_arrived_at", Catalog.TIME_OUT.format(ZonedDateTime.now(catalog.zone(catalog.market(Json.str(order, "market_id"))))));
        return Reply.ok(orderJson(order));
    }

    private MockResponse orderLog(Call c) {
        JsonObject log = Json.obj(c.body(), "order_log");
        // A log without order_id looks up -1 and answers 404.
        JsonObject order = order(Json.integer(log, "order_id", -1));
        order.getAsJsonArray("logs").add(Json.object("message", Json.str(log, "message"), "at", Instant.now().toString()));
        return Reply.ok(new JsonObject());
    }

    private JsonObject orderByNumber(String marketId, String number) {
        for (JsonObject o : state.orders.values()) {
            if (marketId.equals(Json.str(o, "market_id")) && Objects.equals(number, Json.str(o, "number"))) {
                return o;
            }
        }
        throw Reply.notFound("order " + number);
    }

    private MockResponse rateOrder(Call c) {
        String marketId = marketId(market(c, "m"));
        JsonObject rating = Json.obj(c.body(), "rating");
        JsonObject order = orderByNumber(marketId, Json.str(rating, "order_number"));
        for (String key : new String[]{"r_delivery_time", "r_items_quality", "r_items_variety"}) {
            // Each of the three scores must be 1 to 5, and a missing score reads as 0, so all
            // three are required.
            int stars = Json.integer(rating, key, 0);
            if (stars < 1 || stars > 5) {
                throw new Reply.Failure(422, key + " must be 1 to 5");
            }
        }
        // Only one rating per order number across all markets.
        if (state.ratings.stream().anyMatch(r -> Objects.equals(Json.str(r, "order_number"), Json.str(order, "number")))) {
            throw new Reply.Failure(422, "order " + Json.str(order, "number") + " was already rated");
        }
        JsonObject stored = Json.pick(rating, "order_number", "review", "r_delivery_time", "r_items_quality", "r_items_variety");
        stored.addProperty("market_id", marketId);
        // The reviewer's name comes from the order's client data, not from the rating body.
        stored.addProperty("customer_name", Json.str(Json.obj(order, "client"), "name"));
        stored.addProperty("created_at", Catalog.TIME_OUT.format(ZonedDateTime.now(catalog.zone(catalog.market(marketId)))));
        state.ratings.add(stored);
        return Reply.ok(stored);
    }

    /** Ratings of the market that carry a written review, newest first. */
    private MockResponse visibleRatings(Call c) {
        String marketId = marketId(market(c, "m"));
        JsonArray out = new JsonArray();
        // Walks the ratings backwards, so the newest come first. Ratings without a non-blank
        // review are left out.
        for (int i = state.ratings.size() - 1; i >= 0; i--) {
            JsonObject r = state.ratings.get(i);
            String review = Json.str(r, "review");
            if (marketId.equals(Json.str(r, "market_id")) && review != null && !review.isBlank()) {
                out.add(Json.pick(r, "customer_name", "review", "r_delivery_time", "r_items_quality", "r_items_variety", "created_at"));
            }
        }
        JsonObject body = new JsonObject();
        body.add("ratings", out);
        return Reply.ok(body);
    }

    private MockResponse customReview(Call c) {
        JsonObject review = Json.obj(market(c, "m"), "custom_review");
        if (review == null) {
            throw Reply.notFound("custom review");
        }
        return Reply.ok(review);
    }

    private MockResponse answerCustomReview(Call c) {
        JsonObject market = market(c, "m");
        JsonObject set = Json.obj(c.body(), "custom_review_answer_set");
        JsonObject review = Json.obj(market, "custom_review");
        // The answer set must name the review of this market; a missing set or any other review id
        // answers 404.
        if (set == null || review == null || !Objects.equals(Json.integer(review, "id"), Json.integer(set, "custom_review_id"))) {
            throw Reply.notFound("custom review " + (set == null ? null : Json.integer(set, "custom_review_id")));
        }
        if (Json.has(set, "order_id")) {
            // An order_id is optional but must name a stored order.
            order(Json.integer(set, "order_id"));
        }
        List<Integer> questionIds = new ArrayList<>();
        for (JsonObject q : Json.objects(review, "questions")) {
            questionIds.add(Json.integer(q, "id"));
        }
        for (JsonObject answer : Json.objects(set, "custom_review_answers_attributes")) {
            // Every answer must belong to one of the review's questions, or the whole set is
            // refused and nothing is stored.
            if (!questionIds.contains(Json.integer(answer, "custom_review_question_id"))) {
                throw new Reply.Failure(422, "question " + Json.integer(answer, "custom_review_question_id") + " is not in this review");
            }
        }
        // A copy is stored so that the body object and the stored answers stay separate.
        JsonObject stored = set.deepCopy();
        stored.addProperty("market_id", marketId(market));
        state.reviewAnswers.add(stored);
        return Reply.ok(stored);
    }

    // ---- shopping lists

    private JsonObject list(int id) {
        JsonObject list = state.lists.get(id);
        if (list == null) {
            throw Reply.notFound("list " + id);
        }
        return list;
    }

    private static boolean isOwner(JsonObject list, String phone) {
        // A null phone is never an owner, so callers need not check for it.
        return phone != null && phone.equals(Json.str(list, "owner_phone"));
    }

    private static boolean isMember(JsonObject list, String phone) {
        // Members are stored in Json.phone's form, as inviteToList adds them.
        return isOwner(list, phone) || Json.strings(list, "members").contains(phone);
    }

    private String ownerName(JsonObject list) {
        JsonObject owner = customerByPhone(Json.str(list, "owner_phone"));
        return owner == null ? null : Json.str(owner, "name");
    }

    /** The lists of the market that the phone number owns or was invited to: [{id, name}]. */
    private MockResponse productLists(Call c) {
        String marketId = marketId(marketById(c.param("market_id")));
        String phone = Json.phone(c.param("phone_number"));
        JsonArray out = new JsonArray();
        for (JsonObject list : state.lists.values()) {
            // Only the market's lists that the phone owns or was invited to, each flagged with
            // whether the phone is the owner.
            if (marketId.equals(Json.str(list, "market_id")) && isMember(list, phone)) {
                JsonObject json = Json.pick(list, "id", "name");
                json.addProperty("is_owner", isOwner(list, phone));
                out.add(json);
            }
        }
        return Reply.ok(out);
    }

    private static Integer listItemId(JsonObject entry) {
        // item_id takes precedence over product_id when an entry has both.
        return Json.has(entry, "item_id") ? Json.integer(entry, "item_id") : Json.integer(entry, "product_id");
    }

    /**
     * Creates a list (no id) or changes one the phone number belongs to. The entries name the item
     * under "product_id" (the app sends Product.id, the item id) or "item_id", with "amount";
     * should_override_items replaces the items, otherwise amounts add up.
     */
    private MockResponse saveProductList(Call c) {
        JsonObject body = c.body();
        String marketId = marketId(marketById(Json.str(body, "market_id")));
        String phone = Json.phone(Json.str(body, "phone_number"));
        if (phone == null) {
            throw new Reply.Failure(422, "phone_number is required");
        }
        JsonObject list;
        if (Json.has(body, "id")) {
            list = list(Json.integer(body, "id"));
            // Any member, owner or invited, may change a list.
            if (!isMember(list, phone)) {
                throw new Reply.Failure(403, "the list belongs to another phone number");
            }
        } else {
            String name = Json.str(body, "name");
            // A new list needs a non-blank name; an existing one keeps its name unless a new one
            // is sent.
            if (name == null || name.isBlank()) {
                throw new Reply.Failure(422, "a new list needs a name");
            }
            list = new JsonObject();
            // The list id comes from the same counter as orders and chats.
            int id = state.newId();
            list.addProperty("id", id);
            list.addProperty("market_id", marketId);
            list.addProperty("owner_phone", phone);
            list.add("members", new JsonArray());
            list.add("items", new JsonArray());
            list.add("reminder", JsonNull.INSTANCE);
            state.lists.put(id, list);
        }
        if (Json.has(body, "name") && !Json.str(body, "name").isBlank()) {
            list.addProperty("name", Json.str(body, "name"));
        }
        Map<Integer, Integer> items = new LinkedHashMap<>();
        // With should_override_items the existing items are dropped first, so only the sent
        // additions remain.
        if (!Json.bool(body, "should_override_items")) {
            for (JsonObject entry : Json.objects(list, "items")) {
                items.put(Json.integer(entry, "item_id"), Json.integer(entry, "amount", 1));
            }
        }
        for (JsonObject entry : Json.objects(body, "products_to_add")) {
            Integer itemId = listItemId(entry);
            JsonObject item = catalog.item(itemId);
            // Every added item must be of the list's market, else 404. Items checked before it
            // have not been saved, because the list is rewritten only at the end.
            if (item == null || !Json.str(list, "market_id").equals(Json.str(item, "market_id"))) {
                throw Reply.notFound("item " + itemId);
            }
            // Amounts add up, and each added entry counts at least 1. Example: item 7 held twice
            // plus an entry of amount 0 gives 3.
            items.merge(itemId, Math.max(1, Json.integer(entry, "amount", 1)), Integer::sum);
        }
        for (JsonObject entry : Json.objects(body, "products_to_remove")) {
            // Removals run after additions, so an item both added and removed in one call ends up
            // removed.
            items.remove(listItemId(entry));
        }
        JsonArray stored = new JsonArray();
        items.forEach((itemId, amount) -> stored.add(Json.object("item_id", itemId, "amount", amount)));
        list.add("items", stored);
        return Reply.ok(Json.pick(list, "id", "name"));
    }

    /**
     * {"items": [{"amount", "product"}], "is_owner", "owner_name"}. The app sends no phone number
     * here; is_owner is true only when a phone_number parameter names the owner.
     */
    private MockResponse productListItems(Call c) {
        JsonObject list = list(c.id("id"));
        JsonArray items = new JsonArray();
        for (JsonObject entry : Json.objects(list, "items")) {
            JsonObject item = catalog.item(Json.integer(entry, "item_id"));
            items.add(Json.object("item_id", Json.integer(item, "id"), "amount", Json.integer(entry, "amount", 1)));
            // Products in a list are shown without club prices and without ads.
            items.get(items.size() - 1).getAsJsonObject().add("product", productJson(item, false, false));
        }
        JsonObject body = new JsonObject();
        body.add("items", items);
        body.addProperty("is_owner", isOwner(list, Json.phone(c.param("phone_number"))));
        body.addProperty("owner_name", ownerName(list));
        body.add("name", list.get("name"));
        return Reply.ok(body);
    }

    private MockResponse renameList(Call c) {
        JsonObject list = list(c.id("id"));
        JsonObject body = c.body();
        // Any member may rename a list.
        if (!isMember(list, Json.phone(Json.str(body, "phone_number")))) {
            throw new Reply.Failure(403, "the list belongs to another phone number");
        }
        String name = Json.str(body, "name");
        if (name == null || name.isBlank()) {
            throw new Reply.Failure(422, "name is required");
        }
        list.addProperty("name", name);
        return Reply.ok(Json.pick(list, "id", "name"));
    }

    private MockResponse deleteList(Call c) {
        JsonObject list = list(c.id("id"));
        // Only the owner, named by the phone_number query parameter, may delete; members and a
        // missing parameter get 403.
        if (!isOwner(list, Json.phone(c.param("phone_number")))) {
            throw new Reply.Failure(403, "only the owner deletes a list");
        }
        state.lists.remove(Json.integer(list, "id"));
        return Reply.ok(Json.pick(list, "id", "name"));
    }

    private MockResponse inviteToList(Call c) {
        JsonObject body = c.body();
        JsonObject list = list(Json.integer(body, "id", -1));
        String phone = Json.phone(Json.str(body, "phone_number"));
        if (phone == null) {
            throw new Reply.Failure(422, "phone_number is required");
        }
        // The owner and already invited numbers are refused, so the member list holds no repeats.
        if (isMember(list, phone)) {
            throw new Reply.Failure(422, "this phone number is already in the list");
        }
        list.getAsJsonArray("members").add(phone);
        return Reply.ok(Json.object("id", Json.integer(list, "id"), "users", listUsers(list)));
    }

    private MockResponse leaveList(Call c) {
        JsonObject body = c.body();
        JsonObject list = list(Json.integer(body, "id", -1));
        String phone = Json.phone(Json.str(body, "phone_number"));
        // The owner cannot leave; the owner deletes the list instead.
        if (isOwner(list, phone)) {
            throw new Reply.Failure(422, "the owner deletes the list instead of leaving it");
        }
        if (!isMember(list, phone)) {
            throw new Reply.Failure(404, "this phone number is not in the list");
        }
        // The members array is rebuilt from the Java list after removing the phone.
        List<String> members = Json.strings(list, "members");
        members.remove(phone);
        list.add("members", Json.stringArray(members));
        return Reply.ok(Json.object("id", Json.integer(list, "id"), "users", listUsers(list)));
    }

    /** The owner's phone number, then the invited ones. */
    private static List<String> listUsers(JsonObject list) {
        List<String> users = new ArrayList<>();
        users.add(Json.str(list, "owner_phone"));
        users.addAll(Json.strings(list, "members"));
        return users;
    }

    private MockResponse listUsers(Call c) {
        return Reply.ok(Json.object("users", listUsers(list(c.id("id")))));
    }

    /** Sets the list's reminder; all three fields null removes it. */
    private MockResponse saveReminder(Call c) {
        JsonObject list = list(c.id("id"));
        JsonObject body = c.body();
        // The reminder is cleared only when the body holds none of the three fields.
        if (!Json.has(body, "weekday") && !Json.has(body, "time_interval") && !Json.has(body, "send_time")) {
            list.add("reminder", JsonNull.INSTANCE);
            return Reply.ok(new JsonObject());
        }
        Integer weekday = Json.integer(body, "weekday");
        String sendTime = Json.str(body, "send_time");
        // Weekday runs from 0 to 6; leaving it out is allowed.
        if (weekday != null && (weekday < 0 || weekday > 6)) {
            throw new Reply.Failure(422, "weekday must be 0 to 6");
        }
        // Accepts 24-hour HH:mm with optional seconds. Example: "09:30" and "23:59:59" pass, while
        // "24:00" and "9:30" fail.
        if (sendTime != null && !sendTime.matches("([01]\\d|2[0-3]):[0-5]\\d(:[0-5]\\d)?")) {
            throw new Reply.Failure(422, "send_time must be HH:mm");
        }
        // Only the three reminder fields are stored, so other body fields are not kept.
        JsonObject reminder = Json.pick(body, "weekday", "time_interval", "send_time");
        list.add("reminder", reminder);
        return Reply.ok(reminder);
    }

    private MockResponse getReminder(Call c) {
        JsonObject reminder = Json.obj(list(c.id("id")), "reminder");
        // With no reminder the answer still has all three fields, set to null.
        return Reply.ok(reminder == null ? Json.object("weekday", null, "time_interval", null, "send_time", null) : reminder);
    }

    // ---- chat

    private JsonObject chat(int id) {
        JsonObject chat = state.chats.get(id);
        if (chat == null) {
            throw Reply.notFound("chat " + id);
        }
        return chat;
    }

    private JsonObject newChat(String marketId, String phone, String name, String playerId, Integer orderId) {
        JsonObject chat = new JsonObject();
        int id = state.newId();
        chat.addProperty("id", id);
        chat.addProperty("market_id", marketId);
        chat.addProperty("phone_number", phone);
        chat.addProperty("name", name);
        chat.addProperty("player_id", playerId);
        // A null order id marks the market's general chat with the phone; createOrderChat passes
        // the order's id.
        chat.addProperty("order_id", orderId);
        chat.add("messages", new JsonArray());
        state.chats.put(id, chat);
        return chat;
    }

    /** The customer's chat with the market, opened on the first call. */
    private MockResponse createChat(Call c) {
        JsonObject body = c.body();
        String marketId = marketId(marketById(Json.str(body, "market_id")));
        String phone = Json.phone(Json.str(body, "phone_number"));
        if (phone == null) {
            throw new Reply.Failure(422, "phone_number is required");
        }
        for (JsonObject chat : state.chats.values()) {
            // The phone's general chat with the market is reused, and the player_id is replaced
            // with the one just sent.
            if (marketId.equals(Json.str(chat, "market_id")) && phone.equals(Json.str(chat, "phone_number")) && !Json.has(chat, "order_id")) {
                chat.add("player_id", body.get("player_id"));
                return Reply.ok(Json.object("id", Json.integer(chat, "id")));
            }
        }
        JsonObject chat = newChat(marketId, phone, Json.str(body, "name"), Json.str(body, "player_id"), null);
        return Reply.ok(Json.object("id", Json.integer(chat, "id")));
    }

    private MockResponse createOrderChat(Call c) {
        JsonObject order = order(Json.integer(c.body(), "order_id", -1));
        for (JsonObject chat : state.chats.values()) {
            // One chat per order: a second call returns the existing chat's id.
            if (Objects.equals(Json.integer(chat, "order_id"), Json.integer(order, "id"))) {
                return Reply.ok(Json.object("id", Json.integer(chat, "id")));
            }
        }
        JsonObject chat = newChat(Json.str(order, "market_id"), Json.str(order, "phone_number"),
                Json.str(Json.obj(order, "client"), "name"), null, Json.integer(order, "id"));
        return Reply.ok(Json.object("id", Json.integer(chat, "id")));
    }

    private MockResponse sendMessage(Call c) {
        JsonObject chat = chat(c.id("id"));
        String text = Json.str(c.body(), "text");
        if (text == null || text.isBlank()) {
            throw new Reply.Failure(422, "text is required");
        }
        // Messages sent through this route are from the customer's side.
        return Reply.ok(addMessage(chat, text, false));
    }

    /** Stores a message in the chat, dated in its market's time zone, and sends it to the chat's open sockets. */
    private JsonObject addMessage(JsonObject chat, String text, boolean fromMarket) {
        ZonedDateTime now = ZonedDateTime.now(catalog.zone(catalog.market(Json.str(chat, "market_id"))));
        // Date and time are formatted separately, as dd/MM/yyyy and HH:mm, in the market's zone.
        JsonObject message = Json.object("content", text,
                "created_at_date", DateTimeFormatter.ofPattern("dd/MM/yyyy").format(now),
                "created_at_time", DateTimeFormatter.ofPattern("HH:mm").format(now),
                "is_from_market", fromMarket);
        chat.getAsJsonArray("messages").add(message);
        // The caller must hold the State's lock, since chatSockets is read here. dispatch and
        // replyFromMarket both take it before calling.
        for (WebSocket socket : chatSockets.getOrDefault(Json.integer(chat, "id"), List.of())) {
            socket.send(BackendStub.GSON.toJson(message));
        }
        return message;
    }

    /** A message of the market's side in the chat [chatId], as the market's staff would write it. */
    JsonObject replyFromMarket(int chatId, String text) {
        synchronized (state) {
            // Called outside dispatch, so it takes the lock itself. It returns a copy, so the
            // stored message cannot be changed through the result.
            return addMessage(chat(chatId), text, true).deepCopy();
        }
    }

    /**
     * The chat's WebSocket (/mapp/v1/chats/{id}): on opening it gets the chat's past messages, then
     * every new one, one JSON message per text frame.
     */
    MockResponse chatSocket(int chatId) {
        synchronized (state) {
            // An unknown chat is refused with a 404 before the upgrade, rather than after the
            // socket opens.
            chat(chatId);
        }
        return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                synchronized (state) {
                    // Registration and the replay of past messages happen under one lock. A
                    // message added meanwhile is therefore either in the replay or sent
                    // afterwards, never both or neither.
                    chatSockets.computeIfAbsent(chatId, id -> new ArrayList<>()).add(webSocket);
                    for (JsonElement message : chat(chatId).getAsJsonArray("messages")) {
                        webSocket.send(BackendStub.GSON.toJson(message));
                    }
                }
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                // Answers the peer's close with the same code, then stops sending to this socket.
                webSocket.close(code, null);
                forget(webSocket);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                forget(webSocket);
            }

            private void forget(WebSocket webSocket) {
                synchronized (state) {
                    // A chat with no registered sockets gives a fresh empty list, so removing does
                    // nothing.
                    chatSockets.getOrDefault(chatId, new ArrayList<>()).remove(webSocket);
                }
            }
        });
    }

    private MockResponse pushNotification(Call c) {
        JsonObject body = c.body();
        JsonObject chat = chat(Json.integer(body, "chat_id", -1));
        JsonObject push = Json.pick(body, "player_ids", "text", "chat_id", "market_id");
        // The stored chat_id is the chat's own id, replacing whatever the body sent.
        push.addProperty("chat_id", Json.integer(chat, "id"));
        state.pushNotifications.add(push);
        return Reply.ok(push);
    }

    // ---- customers and suggestions

    private static JsonObject customerJson(JsonObject customer) {
        return Json.pick(customer, "id", "name", "telephone", "email", "document", "birth_date", "gender", "address");
    }

    /** {"customer": {...}} for a known phone number, {"customer": null} otherwise. */
    private MockResponse customerByPhone(Call c) {
        // The brand is only validated here; customers are not separated by brand.
        brandParam(c);
        JsonObject customer = customerByPhone(c.param("q"));
        JsonObject body = new JsonObject();
        body.add("customer", customer == null ? JsonNull.INSTANCE : customerJson(customer));
        return Reply.ok(body);
    }

    /** Stores the customer (by id, else by phone number); new customers get an id and a friend code. */
    private MockResponse saveCustomer(Call c) {
        JsonObject sent = Json.obj(c.body(), "customer");
        String phone = sent == null ? null : Json.phone(Json.str(sent, "telephone"));
        if (phone == null) {
            throw new Reply.Failure(422, "customer.telephone is required");
        }
        JsonObject customer;
        if (Json.has(sent, "id")) {
            customer = state.customers.get(Json.integer(sent, "id"));
            if (customer == null) {
                throw Reply.notFound("customer " + Json.integer(sent, "id"));
            }
        } else {
            customer = customerByPhone(phone);
        }
        // Another customer with the same normalised phone blocks the save, including a save by id
        // that changes the telephone.
        JsonObject other = customerByPhone(phone);
        if (other != null && other != customer) {
            throw new Reply.Failure(422, "another customer has this phone number");
        }
        if (customer == null) {
            customer = new JsonObject();
            int id = state.newId();
            customer.addProperty("id", id);
            // Example: a name folding to "alexandra maria" with id 12 gives "ALEXAN12". A name
            // starting with a non-letter gives "AMIGO12".
            String first = Json.fold(Json.str(sent, "name")).replaceAll("[^a-z].*$", "");
            customer.addProperty("friend_code", (first.isEmpty() ? "AMIGO" : first.substring(0, Math.min(6, first.length())).toUpperCase(Locale.ROOT)) + id);
            state.customers.put(id, customer);
        }
        for (String key : new String[]{"name", "telephone", "email", "document", "birth_date", "gender", "address"}) {
            // Only fields present in the body are copied, so a partial save keeps the rest. The
            // telephone is stored as sent, because every comparison normalises it.
            if (sent.has(key)) {
                customer.add(key, sent.get(key).deepCopy());
            }
        }
        JsonObject body = new JsonObject();
        body.add("customer", customerJson(customer));
        return Reply.ok(body);
    }

    private MockResponse sendDataMail(Call c) {
        JsonObject customer = state.customers.get(c.id("id"));
        if (customer == null) {
            throw Reply.notFound("customer " + c.var("id"));
        }
        String email = Json.str(customer, "email");
        if (email == null || email.isBlank()) {
            throw new Reply.Failure(422, "the customer has no e-mail address");
        }
        JsonObject mail = Json.object("customer_id", Json.integer(customer, "id"), "email", email, "sent_at", Instant.now().toString());
        // The mail is only recorded in State with its time; the answer is the recorded entry.
        state.dataMails.add(mail);
        return Reply.ok(mail);
    }

    private MockResponse productSuggestion(Call c) {
        JsonObject suggestion = Json.obj(c.body(), "product_suggestion");
        // Only validates that the market exists (404 otherwise).
        marketById(Json.str(suggestion, "market_id"));
        String message = Json.str(suggestion, "message");
        if (message == null || message.isBlank()) {
            throw new Reply.Failure(422, "message is required");
        }
        JsonObject stored = Json.pick(suggestion, "market_id", "player_id", "message");
        state.suggestions.add(stored);
        return Reply.ok(stored);
    }
}
