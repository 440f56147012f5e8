// Part of the stand-in for the app's backend (see BackendStub): the data file it ships (brands,
// markets and the areas they serve, catalogue, prices, promotions, delivery and payment rules), read
// once, with the lookups and the rules computed from it.
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public final class Catalog {
    static final DateTimeFormatter TIME_OUT = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssXXX");
    private static final DateTimeFormatter TIME_IN = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss[XXX][XX][X]");

    final JsonObject data;
    final int pageSize;
    private final Map<Integer, JsonObject> productsById = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> itemsById = new LinkedHashMap<>();

    private Catalog(JsonObject data) {
        this.data = data;
        this.pageSize = Json.integer(data, "page_size", 20);
        for (JsonObject p : list("products")) {
            productsById.put(Json.integer(p, "product_id"), p);
        }
        for (JsonObject i : list("items")) {
            itemsById.put(Json.integer(i, "id"), i);
        }
    }

    public static Catalog load(Path file) {
        try {
            return new Catalog(JsonParser.parseString(Files.readString(file, StandardCharsets.UTF_8)).getAsJsonObject());
        } catch (IOException e) {
            throw new UncheckedIOException("cannot read the backend data file " + file.toAbsolutePath(), e);
        }
    }

    List<JsonObject> list(String key) {
        return Json.objects(data, key);
    }

    private JsonObject byId(String listKey, String idKey, Object id) {
        if (id == null) {
            return null;
        }
        for (JsonObject o : list(listKey)) {
            if (Json.has(o, idKey) && o.get(idKey).getAsString().equals(String.valueOf(id))) {
                return o;
            }
        }
        return null;
    }

    boolean acceptsClient(String clientId) {
        return Json.strings(data, "oauth_clients").contains(clientId);
    }

    // ---- brands and markets

    JsonObject brand(Integer id) {
        return byId("brands", "id", id);
    }

    public JsonObject market(String id) {
        return byId("markets", "id", id);
    }

    List<JsonObject> markets(Integer brandId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : list("markets")) {
            if (brandId == null || brandId.equals(Json.integer(m, "brand_id"))) {
                out.add(m);
            }
        }
        return out;
    }

    ZoneId zone(JsonObject market) {
        String tz = Json.str(market, "time_zone");
        return ZoneId.of(tz == null ? "America/Sao_Paulo" : tz);
    }

    static JsonObject marketJson(JsonObject m) {
        return Json.pick(m, "id", "name", "logo_url", "offers_title", "phone_number", "time_zone", "service_tax",
                "should_sum_service_with_delivery_tax", "has_meliuz", "anti_fraud_app_code", "mpay_public_key",
                "drivethru_address", "restrict_delivery_methods_by_document", "restrict_delivery_methods_by_person_type");
    }

    static JsonObject simplifiedMarketJson(JsonObject m) {
        return Json.pick(m, "id", "name", "logo_url", "drivethru_address");
    }

    boolean hasDriveThru(JsonObject market) {
        for (JsonObject dm : deliveryMethods(Json.str(market, "id"))) {
            if ("drivethru".equals(Json.str(dm, "type"))) {
                return true;
            }
        }
        return false;
    }

    // ---- postal codes and neighbourhoods

    JsonObject neighborhood(Integer id) {
        return byId("neighborhoods", "id", id);
    }

    JsonObject street(String cep) {
        return byId("streets", "cep", Json.digits(cep));
    }

    private static boolean inRange(JsonObject o, String cep) {
        String start = Json.str(o, "cep_start");
        String end = Json.str(o, "cep_end");
        return cep != null && cep.length() == 8 && start != null && end != null
                && cep.compareTo(start) >= 0 && cep.compareTo(end) <= 0;
    }

    JsonObject city(String cep) {
        String digits = Json.digits(cep);
        for (JsonObject c : list("cities")) {
            if (inRange(c, digits)) {
                return c;
            }
        }
        return null;
    }

    /** The neighbourhood a postal code lies in: the street's, else the one whose CEP range holds it. */
    JsonObject neighborhoodOfCep(String cep) {
        JsonObject street = street(cep);
        if (street != null) {
            return neighborhood(Json.integer(street, "neighborhood_id"));
        }
        String digits = Json.digits(cep);
        for (JsonObject n : list("neighborhoods")) {
            if (inRange(n, digits)) {
                return n;
            }
        }
        return null;
    }

    List<JsonObject> neighborhoodsOfCity(JsonObject city) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject n : list("neighborhoods")) {
            if (Json.str(city, "name").equals(Json.str(n, "city")) && Json.str(city, "state").equals(Json.str(n, "state"))) {
                out.add(n);
            }
        }
        out.sort((a, b) -> Json.fold(Json.str(a, "name")).compareTo(Json.fold(Json.str(b, "name"))));
        return out;
    }

    static boolean serves(JsonObject market, Integer neighborhoodId) {
        return neighborhoodId != null && Json.ints(market, "neighborhood_ids").contains(neighborhoodId);
    }

    /** The neighbourhood named by id, else the one of the postal code. */
    Integer resolveNeighborhood(Integer neighborhoodId, String cep) {
        if (neighborhoodId != null && neighborhood(neighborhoodId) != null) {
            return neighborhoodId;
        }
        JsonObject n = cep == null ? null : neighborhoodOfCep(cep);
        return n == null ? null : Json.integer(n, "id");
    }

    // ---- catalogue

    JsonObject item(Integer id) {
        return id == null ? null : itemsById.get(id);
    }

    JsonObject product(Integer productId) {
        return productsById.get(productId);
    }

    List<JsonObject> itemsOf(String marketId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject i : itemsById.values()) {
            if (marketId.equals(Json.str(i, "market_id"))) {
                out.add(i);
            }
        }
        return out;
    }

    /** The products the market sells with stock, in catalogue order (for the recommendation stub). */
    public List<JsonObject> productsOf(String marketId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject i : itemsOf(marketId)) {
            JsonObject p = product(Json.integer(i, "product_id"));
            if (p != null && Json.dbl(i, "stock", 0) > 0) {
                out.add(p);
            }
        }
        return out;
    }

    JsonObject itemOfProduct(String marketId, int productId) {
        for (JsonObject i : itemsOf(marketId)) {
            if (productId == Json.integer(i, "product_id", -1)) {
                return i;
            }
        }
        return null;
    }

    JsonObject category(Integer id) {
        return byId("categories", "id", id);
    }

    List<JsonObject> categoriesOf(String marketId, Integer parentId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : list("categories")) {
            Integer parent = Json.integer(c, "parent_id");
            boolean level = parentId == null ? parent == null : parentId.equals(parent);
            if (level && hasItems(marketId, Json.integer(c, "id"))) {
                out.add(Json.pick(c, "id", "display_name", "color"));
            }
        }
        return out;
    }

    /** Whether an item of the market is filed under this category or subcategory. */
    boolean inCategory(JsonObject item, int categoryId) {
        JsonObject p = product(Json.integer(item, "product_id"));
        return p != null && (categoryId == Json.integer(p, "category_id", -1) || categoryId == Json.integer(p, "section_id", -1));
    }

    private boolean hasItems(String marketId, Integer categoryId) {
        for (JsonObject i : itemsOf(marketId)) {
            if (inCategory(i, categoryId)) {
                return true;
            }
        }
        return false;
    }

    /** The promotion running now for the item, if any. */
    JsonObject promotion(JsonObject item, Instant now) {
        int id = Json.integer(item, "id");
        for (JsonObject p : list("promotions")) {
            if (!Json.ints(p, "item_ids").contains(id)) {
                continue;
            }
            String starts = Json.str(p, "starts_at");
            String ends = Json.str(p, "ends_at");
            if ((starts == null || !now.isBefore(parseTime(starts))) && (ends == null || now.isBefore(parseTime(ends)))) {
                return p;
            }
        }
        return null;
    }

    private static int minimumAmount(JsonObject promotion) {
        int min = Integer.MAX_VALUE;
        for (JsonObject row : Json.objects(promotion, "table")) {
            min = Math.min(min, Json.integer(row, "amount", 1));
        }
        return min == Integer.MAX_VALUE ? 1 : min;
    }

    private static boolean promotionApplies(JsonObject promotion, boolean clubMember) {
        return promotion != null && (!"club_exclusive".equals(Json.str(promotion, "kind")) || clubMember);
    }

    /** The unit price of [amount] units: the promotional one when the promotion applies to that amount. */
    double unitPrice(JsonObject item, int amount, boolean clubMember, Instant now) {
        JsonObject promotion = promotion(item, now);
        if (promotionApplies(promotion, clubMember) && amount >= minimumAmount(promotion)) {
            return Json.dbl(promotion, "price", Json.dbl(item, "price", 0));
        }
        return Json.dbl(item, "price", 0);
    }

    /** The item as the app's Product model reads it. */
    JsonObject productJson(JsonObject item, double stock, boolean clubMember, boolean publicity, Instant now) {
        JsonObject p = product(Json.integer(item, "product_id"));
        JsonObject promotion = promotion(item, now);
        double regular = Json.dbl(item, "price", 0);
        double price = unitPrice(item, 1, clubMember, now);
        Double kilo = Json.dbl(p, "amount_in_kilo");
        JsonObject out = new JsonObject();
        out.addProperty("id", Json.integer(item, "id"));
        out.addProperty("product_id", Json.integer(p, "product_id"));
        out.add("barcode", p.get("barcode"));
        out.add("description", p.get("description"));
        out.add("image_url", p.get("image_url"));
        out.addProperty("price", price);
        out.addProperty("original_price", regular);
        out.addProperty("stock", stock);
        out.addProperty("is_offer", promotion != null);
        out.addProperty("has_free_delivery", Json.bool(item, "has_free_delivery"));
        out.add("highest_priority_offer", promotion == null ? JsonNull.INSTANCE : Json.object("kind", Json.str(promotion, "kind")));
        out.addProperty("amount_in_kilo", kilo);
        out.addProperty("kilogram_price", Json.money(kilo == null ? price : price / kilo));
        out.addProperty("promotion_id", promotion == null ? null : Json.integer(promotion, "id"));
        out.addProperty("promotion_kind", promotion == null ? null : Json.str(promotion, "kind"));
        out.add("kind_for_promotion_calculation", promotion == null ? JsonNull.INSTANCE : promotion.get("kind_for_promotion_calculation"));
        out.add("promotion_labels", promotion == null ? JsonNull.INSTANCE : promotion.get("labels"));
        out.add("promotion_table", promotion == null ? JsonNull.INSTANCE : promotion.get("table"));
        out.add("promotion_full_description", promotion == null ? JsonNull.INSTANCE : promotion.get("full_description"));
        out.add("additional_info", p.get("additional_info"));
        out.add("wholesale_pack_amount", p.get("wholesale_pack_amount"));
        out.add("category_id", p.get("category_id"));
        out.addProperty("section_id", Json.integer(p, "section_id", 0));
        out.addProperty("is_publicity", publicity);
        for (Map.Entry<String, JsonElement> e : out.entrySet()) {
            if (e.getValue() == null) {
                e.setValue(JsonNull.INSTANCE);
            }
        }
        return out;
    }

    // ---- delivery, payment and schedule

    List<JsonObject> deliveryMethods(String marketId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject dm : list("delivery_methods")) {
            if (marketId.equals(Json.str(dm, "market_id"))) {
                out.add(dm);
            }
        }
        return out;
    }

    JsonObject deliveryMethod(String marketId, Integer id) {
        for (JsonObject dm : deliveryMethods(marketId)) {
            if (id != null && id.equals(Json.integer(dm, "id"))) {
                return dm;
            }
        }
        return null;
    }

    /**
     * The delivery tax of the method for a neighbourhood (null when the method does not deliver
     * there): "fixed" and "drivethru" charge "tax"; "neighborhood" and "full_address" charge the
     * neighbourhood's entry of "neighborhood_taxes".
     */
    Double tax(JsonObject method, Integer neighborhoodId) {
        String calculation = Json.str(method, "calculation_method");
        if ("neighborhood".equals(calculation) || "full_address".equals(calculation)) {
            JsonObject taxes = Json.obj(method, "neighborhood_taxes");
            return neighborhoodId == null || taxes == null ? null : Json.dbl(taxes, String.valueOf(neighborhoodId));
        }
        return Json.dbl(method, "tax", 0);
    }

    /** The tax when the customer pays on delivery: the driver comes back, which adds "round_trip_extra". */
    static double roundTrip(JsonObject method, double tax) {
        return Json.money(tax + Json.dbl(method, "round_trip_extra", 0));
    }

    List<JsonObject> paymentTypes(String marketId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject pt : list("payment_types")) {
            if (marketId.equals(Json.str(pt, "market_id"))) {
                out.add(pt);
            }
        }
        return out;
    }

    static JsonObject paymentTypeJson(JsonObject pt) {
        return Json.pick(pt, "id", "name", "display_name", "image", "company", "is_online_payment", "max_order_value",
                "installment_list", "forbidden_categories");
    }

    private static int setting(JsonObject method, JsonObject market, String key, int fallback) {
        return Json.integer(method, key, Json.integer(market, key, fallback));
    }

    private List<JsonObject> openingHours(JsonObject method, JsonObject market) {
        List<JsonObject> hours = Json.objects(method, "opening_hours");
        return hours.isEmpty() ? Json.objects(market, "opening_hours") : hours;
    }

    /**
     * The delivery windows of the next days ("days_ahead") as OperatingDay objects. A window is
     * enabled when it starts at least "min_lead_minutes" (+ [extraLeadMinutes]) from now and fewer
     * than "slot_capacity" orders hold it ([booked] counts them). Days without windows are left out.
     */
    List<JsonObject> operatingDays(JsonObject market, JsonObject method, int extraLeadMinutes,
                                   Function<Instant, Integer> booked, boolean enabledOnly) {
        ZoneId zone = zone(market);
        ZonedDateTime now = ZonedDateTime.now(zone);
        int slotMinutes = setting(method, market, "slot_minutes", 60);
        int capacity = setting(method, market, "slot_capacity", 1);
        Instant earliest = now.toInstant().plus(setting(method, market, "min_lead_minutes", 0) + extraLeadMinutes, ChronoUnit.MINUTES);
        List<JsonObject> days = new ArrayList<>();
        for (int d = 0; d < setting(method, market, "days_ahead", 7); d++) {
            LocalDate date = now.toLocalDate().plusDays(d);
            JsonArray times = new JsonArray();
            for (JsonObject hours : openingHours(method, market)) {
                if (!Json.ints(hours, "weekdays").contains(date.getDayOfWeek().getValue())) {
                    continue;
                }
                LocalTime close = LocalTime.parse(Json.str(hours, "close"));
                for (LocalTime start = LocalTime.parse(Json.str(hours, "open"));
                     !start.plusMinutes(slotMinutes).isAfter(close) && start.plusMinutes(slotMinutes).isAfter(start);
                     start = start.plusMinutes(slotMinutes)) {
                    ZonedDateTime s = ZonedDateTime.of(date, start, zone);
                    ZonedDateTime e = s.plusMinutes(slotMinutes);
                    boolean enabled = !s.toInstant().isBefore(earliest) && booked.apply(s.toInstant()) < capacity;
                    if (enabled || !enabledOnly) {
                        times.add(Json.object("start_time", TIME_OUT.format(s), "end_time", TIME_OUT.format(e), "enabled", enabled));
                    }
                }
            }
            if (!times.isEmpty()) {
                JsonObject day = new JsonObject();
                day.add("operating_times", times);
                days.add(day);
            }
        }
        return days;
    }

    /** For an express method ("preparation_time" minutes): the first moment an order placed now is ready. */
    String nextTime(JsonObject market, JsonObject method) {
        Integer preparation = Json.integer(method, "preparation_time");
        if (preparation == null) {
            return null;
        }
        ZoneId zone = zone(market);
        ZonedDateTime ready = ZonedDateTime.now(zone).plusMinutes(preparation).truncatedTo(ChronoUnit.MINUTES);
        for (int d = 0; d < 8; d++) {
            LocalDate date = ready.toLocalDate().plusDays(d);
            for (JsonObject hours : openingHours(method, market)) {
                if (!Json.ints(hours, "weekdays").contains(date.getDayOfWeek().getValue())) {
                    continue;
                }
                ZonedDateTime open = ZonedDateTime.of(date, LocalTime.parse(Json.str(hours, "open")), zone);
                ZonedDateTime close = ZonedDateTime.of(date, LocalTime.parse(Json.str(hours, "close")), zone);
                ZonedDateTime candidate = ready.isAfter(open) ? ready : open.plusMinutes(preparation);
                if (!candidate.isAfter(close)) {
                    return TIME_OUT.format(candidate);
                }
            }
        }
        return null;
    }

    static Instant parseTime(String text) {
        try {
            return OffsetDateTime.parse(text, TIME_IN).toInstant();
        } catch (DateTimeParseException e) {
            throw new Reply.Failure(422, "unreadable time " + text);
        }
    }
}
