package stubserver;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.Reader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;

/**
 * The stand-in server's data and rules: the seeded catalogue (shops, products, promotions,
 * countries, payment methods) and the live state (users, guest tokens, carts and orders, reviews,
 * likes, gateway payments), plus the JSON the app's models read. Callers hold the lock on this
 * object. Tests may reach {@link #payments} to change a gateway payment record.
 */
public final class Store {

    // ---- seeded catalogue (field names map to the seed's snake_case keys) ----
    static final class Shop {
        int id, shopType; String slug, name, description, address, email, domain, phoneNumber, logo, banner;
        double latitude, longitude; Integer minimumDelivery, maxDistance; boolean containsDeliveryPolygon, deliveryOption;
        JsonObject newAddress; List<Schedule> weeklySchedules; List<Rate> shippingMethods; List<Deal> deals;
    }
    static final class Schedule { int dayOfWeek; String startTime, endTime; }
    static final class Rate { int id; String name; double cost; }
    static final class Deal { int id; String dealMassage; }
    static final class OptionType { int id; String name, presentation; List<OptionValue> values; }
    static final class OptionValue { int id; String name; transient OptionType type; }
    static final class Taxon { int id, parentId, taxonomyId; String name; }
    static final class Product {
        int id; String name, slug, description; List<Integer> taxonIds; List<String> images;
        Map<String, String> properties; List<Variant> variants;
    }
    static final class Variant {
        int id; String sku; List<Integer> optionValueIds; List<String> images; Map<Integer, Price> prices;
        transient Product product;
    }
    static final class Price { double price; int stock; }
    static final class Promotion {
        int id; String name, description, code, expiresAt; List<Integer> shopIds; double percent, amount, minItemTotal;
    }
    static final class PaymentMethod { int id; String name; boolean gateway; }
    static final class Country { int id; String iso, iso3, name, currencySymbol; boolean selected; List<State> states; }
    static final class State { int id; String name; List<String> cities; }

    // ---- live state ----
    static final class User {
        int id, loginChanel; String email, password, firstName, lastName, spreeApiKey, uid;
        List<Phone> phoneNumbers = new ArrayList<>(); JsonObject shipAddress, billAddress;
        Set<Integer> likedVariants = new LinkedHashSet<>(), likedShops = new LinkedHashSet<>(), likedReviews = new LinkedHashSet<>();
    }
    static final class Phone { int id; String phoneNumber, network; boolean isVerified; transient String code; }
    static final class Item { int id, variantId; double quantity, price; }
    static final class Order {
        int id, userId, shopId, rateId, paymentMethodId; String number, token, guest, email, coupon;
        String state = "cart", shipmentState = "pending", paymentState = "balance_due";
        boolean delivery, feedback; List<Item> items = new ArrayList<>(); JsonObject shipAddress, billAddress;
        long createdAt, updatedAt, completedAt;
    }
    /** A review (parentId 0, on an order) or a comment on a review (parentId = the review's id). */
    static final class Comment { int id, userId, orderId, parentId; String text; float stars; double price; long createdAt; }
    /** The gateway's record of a card payment for one order. Nothing in the API sets paid. */
    public static final class Payment {
        public final String number; public double amount; public boolean paid;
        Payment(String number, double amount) { this.number = number; this.amount = amount; }
    }
    static final class SeedOrder {
        int userId, shopId, daysAgo, paymentMethodId; boolean delivery; List<Item> items; SeedReview review; List<Integer> likedBy;
    }
    static final class SeedReview { float rating; String comment; List<Comment> comments; }
    static final class Seed {
        List<Shop> shops; List<OptionType> optionTypes; List<Taxon> taxons; List<Product> products; List<Promotion> promotions;
        List<PaymentMethod> paymentMethods; List<Country> countries; List<User> users; List<SeedOrder> orders;
    }

    /** Who is asking (user, guest token or nobody) and the base address for absolute URLs. */
    static final class Ctx {
        final String base; final User user; final String guest;
        Ctx(String base, User user, String guest) { this.base = base; this.user = user; this.guest = guest; }
    }

    static final String BRANDS = "24";
    static final long DAY = 24L * 3600 * 1000;

    final Map<Integer, Shop> shops = new LinkedHashMap<>();
    final Map<Integer, OptionValue> optionValues = new LinkedHashMap<>();
    final Map<Integer, Taxon> taxons = new LinkedHashMap<>();
    final List<Product> products = new ArrayList<>();
    final Map<Integer, Variant> variants = new LinkedHashMap<>();
    final List<Promotion> promotions;
    final List<PaymentMethod> paymentMethods;
    final List<Country> countries;
    final Map<Integer, User> users = new LinkedHashMap<>();
    final Set<String> guests = new HashSet<>();
    final List<Order> orders = new ArrayList<>();
    final Map<Integer, Comment> comments = new LinkedHashMap<>();
    /** Gateway payment records by order number, made when an order reaches the payment step. */
    public final Map<String, Payment> payments = new LinkedHashMap<>();
    /** The last code sent by SMS to this number, as its owner would read it (tests only). */
    public String smsCode(String phoneNumber) {
        for (User u : users.values()) for (Phone p : u.phoneNumbers) if (phoneNumber.equals(p.phoneNumber)) return p.code;
        return null;
    }
    private final Random random = new Random();
    private int nextUser = 100, nextOrder = 1, nextItem = 1, nextPhone = 100, nextAddress = 1000, nextComment = 1;

    Store(Reader seedJson) {
        Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
        Seed seed = gson.fromJson(seedJson, Seed.class);
        for (Shop s : seed.shops) shops.put(s.id, s);
        for (OptionType t : seed.optionTypes) for (OptionValue v : t.values) { v.type = t; optionValues.put(v.id, v); }
        for (Taxon t : seed.taxons) taxons.put(t.id, t);
        for (Product p : seed.products) {
            products.add(p);
            for (Variant v : p.variants) { v.product = p; variants.put(v.id, v); }
        }
        promotions = seed.promotions; paymentMethods = seed.paymentMethods; countries = seed.countries;
        for (User u : seed.users) {
            users.put(u.id, u);
            for (Phone p : u.phoneNumbers) if (!p.isVerified) newCode(u, p, 0);
        }
        for (SeedOrder so : seed.orders) seedOrder(so);
    }

    private void seedOrder(SeedOrder so) {
        User u = users.get(so.userId);
        long at = System.currentTimeMillis() - so.daysAgo * DAY;
        Order o = newOrder(shops.get(so.shopId), u, null);
        o.createdAt = at; o.delivery = so.delivery; o.paymentMethodId = so.paymentMethodId;
        for (Item i : so.items) addItem(o, i.variantId, i.quantity);
        if (so.delivery) {
            o.shipAddress = u.shipAddress; o.billAddress = u.shipAddress;
            o.rateId = shops.get(so.shopId).shippingMethods.get(0).id;
        }
        o.state = "complete"; o.completedAt = at + 3600 * 1000; o.updatedAt = o.completedAt;
        o.shipmentState = "shipped"; o.paymentState = "paid";
        if (so.review != null) {
            Comment r = addComment(u.id, o.id, 0, so.review.comment);
            r.stars = so.review.rating; r.price = total(o); r.createdAt = at + DAY; o.feedback = true;
            for (Comment c : so.review.comments) addComment(c.userId, o.id, r.id, c.text).createdAt = at + 2 * DAY;
        }
        if (so.likedBy != null) for (int uid : so.likedBy) users.get(uid).likedReviews.add(o.id);
    }

    // ---- errors in the app's shapes ----
    static ApiError error(int status, String message) {
        JsonObject o = new JsonObject(); o.addProperty("error", message); return new ApiError(status, o);
    }
    static ApiError fieldError(int status, String field, String message) {
        JsonObject f = new JsonObject(); f.add(field, list(message));
        JsonObject o = new JsonObject(); o.add("errors", f); return new ApiError(status, o);
    }
    static ApiError notFound() { return error(404, "The resource you were looking for could not be found."); }
    static ApiError unauthorized() { return error(401, "You are not authorized to perform that action."); }

    // ---- who is asking ----
    Ctx ctx(String base, String authorization) {
        String key = authorization == null ? null : authorization.replaceFirst("^Bearer\\s*", "").trim();
        if (key == null || key.isEmpty() || key.equals("null")) return new Ctx(base, null, null);
        for (User u : users.values()) if (key.equals(u.spreeApiKey)) return new Ctx(base, u, null);
        return new Ctx(base, null, guests.contains(key) ? key : null);
    }
    static User needUser(Ctx c) { if (c.user == null) throw unauthorized(); return c.user; }
    static void needOwner(Ctx c) { if (c.user == null && c.guest == null) throw unauthorized(); }
    String newGuest() { String t = hex(32); guests.add(t); return t; }
    String hex(int n) { StringBuilder b = new StringBuilder(); while (b.length() < n) b.append(Integer.toHexString(random.nextInt(16))); return b.toString(); }

    // ---- look-ups ----
    Shop shop(String idOrSlug) {
        for (Shop s : shops.values()) if (s.slug.equals(idOrSlug) || String.valueOf(s.id).equals(idOrSlug)) return s;
        throw notFound();
    }
    /** A seeded shop as the API serves it (image addresses relative), for tests to read. */
    public JsonObject shop(int id) {
        Shop s = shops.get(id);
        if (s == null) throw notFound();
        return shopJson(s, new Ctx("", null, null), true);
    }
    Product product(String slugOrId) {
        for (Product p : products) if (p.slug.equals(slugOrId) || String.valueOf(p.id).equals(slugOrId)) return p;
        throw notFound();
    }
    Order order(String numberOrId) {
        for (Order o : orders) if (o.number.equals(numberOrId) || String.valueOf(o.id).equals(numberOrId)) return o;
        throw notFound();
    }
    static boolean owns(Ctx c, Order o) {
        return c.user != null ? o.userId == c.user.id : c.guest != null && o.userId == 0 && c.guest.equals(o.guest);
    }
    /** The order, if the asker owns it or holds its token; 404 when unknown, 401 when not theirs. */
    Order ownOrder(Ctx c, String number, String orderToken) {
        Order o = order(number);
        if (!owns(c, o) && (orderToken == null || !orderToken.equals(o.token))) throw unauthorized();
        return o;
    }
    User userByEmail(String email) {
        for (User u : users.values()) if (u.email != null && u.email.equalsIgnoreCase(email)) return u;
        return null;
    }

    // ---- users ----
    User createUser(String email, String password, String first, String last) {
        User u = new User(); u.id = nextUser++; u.email = email.trim(); u.password = password;
        u.firstName = first; u.lastName = last; u.spreeApiKey = hex(40); users.put(u.id, u); return u;
    }
    /** A guest's carts go to the user who signs up or logs in with that guest token; false when the token is no guest's. */
    boolean adoptGuest(User u, String guestToken) {
        if (guestToken == null || !guests.remove(guestToken)) return false;
        for (Order o : orders) if (guestToken.equals(o.guest) && o.userId == 0) { o.userId = u.id; o.guest = null; }
        return true;
    }
    void newCode(User u, Phone p, int attempt) {
        p.code = String.format("%04d", random.nextInt(10000));
        System.out.println("[sms] to " + p.phoneNumber + " (user " + u.id + ", phone " + p.id + (attempt > 0 ? ", attempt " + attempt : "")
                + "): your verification code is " + p.code);
    }
    Phone phone(User u, int phoneId) {
        for (Phone p : u.phoneNumbers) if (p.id == phoneId) return p;
        throw notFound();
    }
    void updatePhones(User u, JsonArray list) {
        for (JsonElement e : list) {
            JsonObject in = e.getAsJsonObject();
            int id = intOf(in, "id");
            Phone p = null;
            for (Phone q : u.phoneNumbers) if (q.id == id && id != 0) p = q;
            if (intOf(in, "_destroy") == 1) { if (p != null) u.phoneNumbers.remove(p); continue; }
            String number = str(in, "phone_number");
            if (number == null || number.trim().isEmpty()) throw fieldError(422, "phone_number", "can't be blank");
            if (p == null) { p = new Phone(); p.id = nextPhone++; u.phoneNumbers.add(p); }
            String network = str(in, "network");
            if (network != null) p.network = network;
            if (!number.trim().equals(p.phoneNumber)) { p.phoneNumber = number.trim(); p.isVerified = false; newCode(u, p, 0); }
        }
    }

    // ---- addresses ----
    static final String[] ADDRESS_KEYS = {"firstname", "lastname", "address1", "address2", "city", "zipcode", "phone", "email",
            "state_id", "country_id", "latitude", "longitude"};

    JsonObject address(JsonObject in, JsonObject old) {
        if (in == null) return null;
        JsonObject a = new JsonObject();
        int id = intOf(in, "id");
        a.addProperty("id", id != 0 ? id : old != null && intOf(old, "id") != 0 ? intOf(old, "id") : nextAddress++);
        for (String k : ADDRESS_KEYS) {
            JsonElement v = in.get(k);
            if (v == null || v.isJsonNull()) continue;
            if (k.endsWith("_id") || k.equals("latitude") || k.equals("longitude")) {
                double d = num(v);
                if (Double.isNaN(d) || d == 0) continue;
                if (k.endsWith("_id")) a.addProperty(k, (int) d); else a.addProperty(k, d);
            } else a.add(k, v);
        }
        return a;
    }
    static boolean hasGeo(JsonObject a) { return a != null && a.has("latitude") && a.has("longitude"); }
    static boolean needsGeo(Shop s) { return s.maxDistance != null || s.containsDeliveryPolygon; }

    /** 422 unless the ship address is complete and, where the shop needs them, has coordinates. */
    void checkShipAddress(Order o, JsonObject a) {
        if (a == null) throw fieldError(422, "base", "Ship address can't be blank");
        for (String k : new String[]{"address1", "city", "phone", "country_id"})
            if (!a.has(k) || a.get(k).getAsString().trim().isEmpty()) throw fieldError(422, "ship_address." + k, "can't be blank");
        if (needsGeo(shops.get(o.shopId)) && !hasGeo(a)) {
            String msg = "Please mark your address on the map: " + shops.get(o.shopId).name + " needs its location to deliver";
            JsonObject body = new JsonObject();
            body.add("errors", obj("base", list(msg)));
            body.addProperty("is_required_geo_coordinates_invalid_only", true);
            JsonObject ship = addressJson(a); ship.addProperty("is_required_geo_coordinates", true);
            body.add("ship_address", ship);
            throw new ApiError(422, body);
        }
    }

    // ---- carts ----
    Order newOrder(Shop s, User u, String guest) {
        // Order numbers here count up with the order id, so the first is R100000001, whereas Spree
        // draws the nine digits of an order number at random.
        Order o = new Order(); o.id = nextOrder++; o.number = String.format("R%09d", 100000000 + o.id); o.token = hex(20);
        o.shopId = s.id; o.userId = u == null ? 0 : u.id; o.guest = guest; o.delivery = s.deliveryOption;
        o.createdAt = o.updatedAt = System.currentTimeMillis(); orders.add(o); return o;
    }
    Order currentCart(Ctx c, Shop s) {
        needOwner(c);
        for (Order o : orders) if (o.shopId == s.id && !o.state.equals("complete") && owns(c, o)) return o;
        return newOrder(s, c.user, c.user == null ? c.guest : null);
    }
    static void editable(Order o) { if (o.state.equals("complete")) throw error(422, "Order " + o.number + " is already complete"); }
    Item item(Order o, int itemId) {
        for (Item i : o.items) if (i.id == itemId) return i;
        throw notFound();
    }
    Price price(Order o, int variantId) {
        Variant v = variants.get(variantId);
        if (v == null) throw fieldError(422, "variant_id", "is not a known variant");
        Price p = v.prices.get(o.shopId);
        if (p == null) throw fieldError(422, "variant_id", v.product.name + " is not sold in " + shops.get(o.shopId).name);
        return p;
    }
    Item addItem(Order o, int variantId, double quantity) {
        Price p = price(o, variantId);
        for (Item i : o.items) if (i.variantId == variantId) { setQuantity(o, i, i.quantity + quantity); return i; }
        Item i = new Item(); i.id = nextItem++; i.variantId = variantId; i.price = p.price;
        setQuantity(o, i, quantity);
        o.items.add(i);
        return i;
    }
    /** A quantity of zero or less removes the line. Any change restarts the checkout at cart. */
    void setQuantity(Order o, Item i, double quantity) {
        if (quantity > 0) {
            Price p = price(o, i.variantId);
            if (quantity > p.stock && !o.state.equals("complete"))
                throw fieldError(422, "quantity", p.stock == 0 ? "is out of stock" : "only " + p.stock + " available");
            i.quantity = quantity;
        } else o.items.remove(i);
        restart(o);
    }
    void restart(Order o) {
        if (!o.state.equals("complete")) { o.state = "cart"; payments.remove(o.number); }
        o.updatedAt = System.currentTimeMillis();
    }
    void emptyCart(Order o) { editable(o); o.items.clear(); o.coupon = null; restart(o); }

    // ---- totals ----
    static double round(double v) { return Math.round(v * 100) / 100.0; }
    static double itemTotal(Order o) { double t = 0; for (Item i : o.items) t += i.price * i.quantity; return round(t); }
    static double quantity(Order o) { double q = 0; for (Item i : o.items) q += i.quantity; return q; }
    Promotion promotion(String code) {
        if (code == null) return null;
        for (Promotion p : promotions) if (p.code.equalsIgnoreCase(code.trim())) return p;
        return null;
    }
    double discount(Order o) {
        Promotion p = promotion(o.coupon);
        double items = itemTotal(o);
        if (p == null || items < p.minItemTotal) return 0;
        return -round(Math.min(items, p.percent > 0 ? items * p.percent / 100 : p.amount));
    }
    Rate rate(Order o) {
        if (!o.delivery) return null;
        for (Rate r : shops.get(o.shopId).shippingMethods) if (r.id == o.rateId) return r;
        return null;
    }
    double shipTotal(Order o) { Rate r = rate(o); return r == null ? 0 : r.cost; }
    double total(Order o) { return round(itemTotal(o) + discount(o) + shipTotal(o)); }

    void applyCoupon(Order o, String code) {
        editable(o);
        Promotion p = promotion(code);
        if (code == null || code.trim().isEmpty()) throw fieldError(422, "coupon_code", "can't be blank");
        if (p == null) throw error(422, "The coupon code you entered doesn't exist. Please try again.");
        if (p.expiresAt.compareTo(new SimpleDateFormat("yyyy-MM-dd").format(new Date())) < 0) throw error(422, "The coupon code is expired");
        if (!p.shopIds.isEmpty() && !p.shopIds.contains(o.shopId)) throw error(422, "This coupon code can't be used at " + shops.get(o.shopId).name);
        if (itemTotal(o) < p.minItemTotal) throw error(422, "This coupon code needs an item total of at least Rs " + (int) p.minItemTotal);
        if (p.code.equalsIgnoreCase(String.valueOf(o.coupon))) throw error(422, "The coupon code has already been applied to this order");
        o.coupon = p.code;
        o.updatedAt = System.currentTimeMillis();
    }

    // ---- checkout: cart -> address -> delivery -> payment -> complete ----
    void setDeliveryMode(Order o, String mode) {
        editable(o);
        if (!"pickup".equals(mode) && !"delivery".equals(mode)) throw fieldError(422, "delivery_mode", "must be pickup or delivery");
        if (mode.equals("delivery") && !shops.get(o.shopId).deliveryOption) throw error(422, shops.get(o.shopId).name + " does not deliver; please pick up your order");
        o.delivery = mode.equals("delivery");
        restart(o);
    }
    /**
     * Applies email, addresses and payments_attributes. The app sends a shipping rate's id in
     * payments_attributes too (rate ids differ from payment method ids). True when a rate was chosen.
     */
    boolean applyCheckout(Order o, JsonObject in) {
        if (in == null) return false;
        boolean rateChosen = false;
        editable(o);
        String email = str(in, "email");
        if (email != null) {
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw fieldError(422, "email", "is invalid");
            o.email = email;
        }
        if (in.has("ship_address_attributes") && in.get("ship_address_attributes").isJsonObject()) {
            JsonObject a = address(in.getAsJsonObject("ship_address_attributes"), o.shipAddress);
            if (o.delivery) checkShipAddress(o, a);
            o.shipAddress = a;
            if (o.billAddress == null) o.billAddress = o.shipAddress;
        }
        if (in.has("bill_address_attributes") && in.get("bill_address_attributes").isJsonObject())
            o.billAddress = address(in.getAsJsonObject("bill_address_attributes"), o.billAddress);
        if (in.has("payments_attributes") && in.get("payments_attributes").isJsonArray() && in.getAsJsonArray("payments_attributes").size() > 0) {
            int id = intOf(in.getAsJsonArray("payments_attributes").get(0).getAsJsonObject(), "payment_method_id");
            Rate chosen = null;
            for (Rate r : shops.get(o.shopId).shippingMethods) if (r.id == id && o.delivery) chosen = r;
            if (chosen != null && (o.state.equals("delivery") || o.state.equals("payment"))) {
                o.rateId = id; rateChosen = true;
                if (payments.containsKey(o.number)) payments.get(o.number).amount = total(o);
            } else if (paymentMethod(id) != null && o.state.equals("payment")) {
                o.paymentMethodId = id;
            } else throw fieldError(422, "payment_method_id", "is not a " + (o.state.equals("payment") ? "payment method" : "shipping rate") + " of this order");
        }
        o.updatedAt = System.currentTimeMillis();
        return rateChosen;
    }
    PaymentMethod paymentMethod(int id) {
        for (PaymentMethod m : paymentMethods) if (m.id == id) return m;
        return null;
    }
    void next(Order o) {
        Shop s = shops.get(o.shopId);
        switch (o.state) {
            case "cart":
                if (o.items.isEmpty()) throw fieldError(422, "base", "Your cart is empty");
                if (o.userId == 0 && o.email == null) throw fieldError(422, "email", "can't be blank");
                if (o.delivery && s.minimumDelivery != null && itemTotal(o) < s.minimumDelivery)
                    throw fieldError(422, "base", "Order total is less than the minimum amount for delivery - Rs " + s.minimumDelivery);
                if (o.delivery) o.state = "address"; else toPayment(o);
                break;
            case "address":
                checkShipAddress(o, o.shipAddress);
                if (rate(o) == null && !s.shippingMethods.isEmpty()) o.rateId = s.shippingMethods.get(0).id;
                o.state = "delivery";
                break;
            case "delivery":
                if (rate(o) == null) throw fieldError(422, "base", "Please choose a shipping rate");
                toPayment(o);
                break;
            case "payment":
                PaymentMethod m = paymentMethod(o.paymentMethodId);
                if (m == null) throw fieldError(422, "base", "Please choose a payment method");
                Payment p = payments.get(o.number);
                if (m.gateway && (p == null || !p.paid)) throw fieldError(422, "base", "The card payment has not been made");
                complete(o, m.gateway);
                break;
            default:
                break;
        }
        o.updatedAt = System.currentTimeMillis();
    }
    private void toPayment(Order o) {
        o.state = "payment";
        Payment p = payments.get(o.number);
        if (p == null) payments.put(o.number, new Payment(o.number, total(o))); else p.amount = total(o);
    }
    private void complete(Order o, boolean paidByCard) {
        for (Item i : o.items) {
            Price p = price(o, i.variantId);
            if (i.quantity > p.stock) throw fieldError(422, "quantity", variants.get(i.variantId).product.name + ": only " + p.stock + " left");
        }
        for (Item i : o.items) price(o, i.variantId).stock -= (int) Math.ceil(i.quantity);
        o.state = "complete"; o.completedAt = System.currentTimeMillis();
        o.shipmentState = "ready"; o.paymentState = paidByCard ? "paid" : "balance_due";
    }
    void back(Order o) {
        editable(o);
        switch (o.state) {
            case "payment": o.state = o.delivery ? "delivery" : "cart"; payments.remove(o.number); break;
            case "delivery": o.state = "address"; break;
            case "address": o.state = "cart"; break;
            default: throw fieldError(422, "base", "The order is already at its first step");
        }
        o.updatedAt = System.currentTimeMillis();
    }
    /** Puts a past order's items into the current cart of its shop (reorder). */
    Order reorder(Ctx c, Shop s, JsonArray lines) {
        Order cart = currentCart(c, s);
        for (JsonElement e : lines) {
            JsonObject l = e.getAsJsonObject();
            double q = l.has("weighted_quantity") ? num(l.get("weighted_quantity")) : num(l.get("quantity"));
            addItem(cart, intOf(l, "variant_id"), Double.isNaN(q) || q <= 0 ? 1 : q);
        }
        return cart;
    }

    // ---- reviews and comments ----
    Comment addComment(int userId, int orderId, int parentId, String text) {
        Comment c = new Comment(); c.id = nextComment++; c.userId = userId; c.orderId = orderId; c.parentId = parentId;
        c.text = text; c.createdAt = System.currentTimeMillis(); comments.put(c.id, c); return c;
    }
    Comment review(Order o) {
        for (Comment c : comments.values()) if (c.parentId == 0 && c.orderId == o.id) return c;
        return null;
    }
    List<Comment> reviews(Shop s) {
        List<Comment> out = new ArrayList<>();
        for (Comment c : comments.values()) if (c.parentId == 0 && order(String.valueOf(c.orderId)).shopId == s.id) out.add(0, c);
        return out;
    }
    List<Comment> commentsOn(int reviewId) {
        List<Comment> out = new ArrayList<>();
        for (Comment c : comments.values()) if (c.parentId == reviewId) out.add(c);
        return out;
    }
    Order feedback(Ctx c, Order o, float rating, String text, double price) {
        User u = needUser(c);
        if (o.userId != u.id) throw unauthorized();
        if (!o.state.equals("complete")) throw fieldError(422, "base", "Only a completed order can be rated");
        if (o.feedback) throw fieldError(422, "base", "This order has already been rated");
        if (text == null || text.trim().isEmpty()) throw fieldError(422, "comment", "can't be blank");
        if (rating < 0 || rating > 5) throw fieldError(422, "rating", "must be between 0 and 5");
        Comment r = addComment(u.id, o.id, 0, text.trim()); r.stars = rating; r.price = price;
        o.feedback = true; o.shipmentState = "shipped"; o.updatedAt = System.currentTimeMillis();
        return o;
    }
    Comment editComment(Ctx c, int id, String text, int rateId, float stars) {
        User u = needUser(c);
        Comment cm = comments.get(id);
        if (cm == null) throw notFound();
        if (cm.userId != u.id) throw error(403, "You can only edit your own reviews and comments");
        if (text == null || text.trim().isEmpty()) throw fieldError(422, "comment", "can't be blank");
        cm.text = text.trim();
        if (cm.parentId == 0 && rateId == cm.id && stars > 0) cm.stars = Math.min(stars, 5);
        return cm;
    }

    // ---- JSON helpers ----
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], tree(kv[i + 1]));
        return o;
    }
    static JsonArray list(Object... items) { JsonArray a = new JsonArray(); for (Object i : items) a.add(tree(i)); return a; }
    static JsonElement tree(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Collection) { JsonArray a = new JsonArray(); for (Object i : (Collection<?>) v) a.add(tree(i)); return a; }
        return new JsonPrimitive(v.toString());
    }
    static String str(JsonObject o, String k) {
        return o == null || !o.has(k) || o.get(k).isJsonNull() ? null : o.get(k).getAsString();
    }
    static int intOf(JsonObject o, String k) { double d = o == null ? Double.NaN : num(o.get(k)); return Double.isNaN(d) ? 0 : (int) d; }
    static double num(JsonElement e) {
        try { return e == null || e.isJsonNull() ? Double.NaN : Double.parseDouble(e.getAsString().trim()); }
        catch (RuntimeException ex) { return Double.NaN; }
    }
    static String money(double v) { return "\u20a8" + String.format(Locale.ENGLISH, "%,.2f", v); }
    /** The server's date format: ISO 8601 in UTC with milliseconds. */
    static String date(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(millis));
    }
    static String url(Ctx c, String path) { return path == null || path.startsWith("http") ? path : c.base + "/" + path; }
    static JsonObject paged(String key, List<JsonElement> all, int page, int perPage) {
        int per = perPage > 0 ? perPage : 25, cur = Math.max(page, 1);
        int from = Math.min((cur - 1) * per, all.size()), to = Math.min(from + per, all.size());
        return obj(key, all.subList(from, to), "count", to - from, "total_count", all.size(), "current_page", cur,
                "per_page", per, "pages", Math.max(1, (all.size() + per - 1) / per));
    }

    // ---- JSON views (keys as the app's models read them) ----
    JsonObject addressJson(JsonObject a) {
        if (a == null) return null;
        JsonObject o = a.deepCopy();
        for (String k : ADDRESS_KEYS) if (!o.has(k)) o.add(k, k.endsWith("_id") ? new JsonPrimitive(0) : k.equals("latitude") || k.equals("longitude") ? JsonNull.INSTANCE : new JsonPrimitive(""));
        for (Country co : countries) {
            if (co.id != intOf(a, "country_id")) continue;
            o.add("country", countryJson(co));
            for (State st : co.states) if (st.id == intOf(a, "state_id")) o.add("state", obj("id", st.id, "name", st.name));
        }
        return o;
    }
    JsonObject imageJson(Ctx c, String path, int id) {
        String u = url(c, path);
        return obj("id", id, "mini_url", u, "small_url", u, "product_url", u, "large_url", u);
    }
    JsonArray images(Ctx c, List<String> paths, int baseId) {
        JsonArray a = new JsonArray();
        for (int i = 0; i < paths.size(); i++) a.add(imageJson(c, paths.get(i), baseId * 10 + i));
        return a;
    }
    int shopLikes(int shopId) { int n = 0; for (User u : users.values()) if (u.likedShops.contains(shopId)) n++; return n; }
    int variantLikes(int variantId) { int n = 0; for (User u : users.values()) if (u.likedVariants.contains(variantId)) n++; return n; }
    int reviewLikes(int orderId) { int n = 0; for (User u : users.values()) if (u.likedReviews.contains(orderId)) n++; return n; }

    JsonObject shopJson(Shop s, Ctx c, boolean full) {
        List<Comment> rs = reviews(s);
        double stars = 0; for (Comment r : rs) stars += r.stars;
        JsonObject o = obj("id", s.id, "slug", s.slug, "name", s.name, "description", s.description, "address", s.address,
                "email", s.email, "domain", s.domain, "phone_number", s.phoneNumber, "logo", url(c, s.logo),
                "logo_large", url(c, s.logo), "banner", url(c, s.banner), "latitude", s.latitude, "longitude", s.longitude,
                "shop_type", s.shopType, "minimum_delivery", s.minimumDelivery, "max_distance", s.maxDistance,
                "contains_delivery_polygon", s.containsDeliveryPolygon, "delivery_option", s.deliveryOption,
                "likes", shopLikes(s.id), "liked", c.user != null && c.user.likedShops.contains(s.id),
                "rating", rs.isEmpty() ? 0 : round(stars / rs.size()), "reviews_count", rs.size(),
                "new_address", addressJson(s.newAddress));
        JsonArray days = new JsonArray();
        for (Schedule d : s.weeklySchedules)
            days.add(obj("day_of_week", d.dayOfWeek, "start_time", "2000-01-01T" + d.startTime + ":00.000Z",
                    "end_time", "2000-01-01T" + d.endTime + ":00.000Z"));
        o.add("weekly_schedules", days);
        if (!full) return o;
        JsonArray deals = new JsonArray();
        for (Deal d : s.deals) deals.add(obj("id", d.id, "deal_massage", d.dealMassage));
        o.add("deals", deals);
        JsonArray promos = new JsonArray();
        for (Promotion p : activePromotions()) if (p.shopIds.contains(s.id)) promos.add(promotionJson(p, c));
        o.add("promotions", promos);
        return o;
    }
    List<Promotion> activePromotions() {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        List<Promotion> out = new ArrayList<>();
        for (Promotion p : promotions) if (p.expiresAt.compareTo(today) >= 0) out.add(p);
        return out;
    }
    JsonObject promotionJson(Promotion p, Ctx c) {
        JsonArray ss = new JsonArray();
        for (int id : p.shopIds) ss.add(shopJson(shops.get(id), c, false));
        return obj("id", p.id, "name", p.name, "description", p.description, "code", p.code, "expires_at", p.expiresAt, "shop", ss);
    }

    JsonObject variantJson(Variant v, Integer shopId, Ctx c) {
        JsonArray ovs = new JsonArray(); StringBuilder text = new StringBuilder();
        for (int id : v.optionValueIds) {
            OptionValue ov = optionValues.get(id);
            ovs.add(obj("id", ov.id, "name", ov.name, "presentation", ov.name, "option_type_id", ov.type.id,
                    "option_type_name", ov.type.presentation, "option_type_presentation", ov.type.presentation));
            text.append(text.length() > 0 ? ", " : "").append(ov.type.presentation).append(": ").append(ov.name);
        }
        JsonArray svps = new JsonArray(); double min = Double.MAX_VALUE; int onHand = 0;
        for (Map.Entry<Integer, Price> e : v.prices.entrySet()) {
            if (shopId != null && !e.getKey().equals(shopId)) continue;
            Price p = e.getValue();
            min = Math.min(min, p.price); onHand += p.stock;
            svps.add(obj("id", v.id * 1000 + e.getKey(), "shop_id", e.getKey(), "variant_id", v.id, "price", p.price,
                    "display_price", money(p.price), "count_on_hand", p.stock, "in_stock", p.stock > 0, "images", new JsonArray()));
        }
        if (min == Double.MAX_VALUE) min = 0;
        return obj("id", v.id, "product_id", v.product.id, "name", v.product.name, "slug", v.product.slug, "sku", v.sku,
                "description", v.product.description, "price", min, "display_price", money(min), "options_text", text.toString(),
                "option_values", ovs, "images", images(c, v.images, v.id), "shop_variant_prices", svps,
                "in_stock", onHand > 0, "total_on_hand", onHand, "is_master", false, "is_backorderable", false,
                "is_destroyed", false, "likes_count", variantLikes(v.id),
                "liked", c.user != null && c.user.likedVariants.contains(v.id));
    }
    /** A product as seen from one shop (only its prices) or from all (shopId null); only the given variants. */
    JsonObject productJson(Product p, Integer shopId, Ctx c, List<Variant> only) {
        JsonArray vs = new JsonArray(); Set<Integer> shopIds = new LinkedHashSet<>(); boolean inStock = false;
        for (Variant v : only) {
            vs.add(variantJson(v, shopId, c));
            for (Map.Entry<Integer, Price> e : v.prices.entrySet())
                if (shopId == null || e.getKey().equals(shopId)) { shopIds.add(e.getKey()); inStock |= e.getValue().stock > 0; }
        }
        JsonArray ss = new JsonArray();
        for (int id : shopIds) ss.add(shopJson(shops.get(id), c, false));
        JsonArray props = new JsonArray();
        for (Map.Entry<String, String> e : p.properties.entrySet()) props.add(obj("property_name", e.getKey(), "value", e.getValue()));
        JsonObject master = vs.size() > 0 ? vs.get(0).getAsJsonObject().deepCopy() : new JsonObject();
        master.addProperty("is_master", true);
        return obj("id", p.id, "name", p.name, "slug", p.slug, "description", p.description, "taxon_ids", p.taxonIds,
                "images", images(c, p.images, p.id), "variants", vs, "master", master, "shops", ss,
                "product_properties", props, "in_stock", inStock, "is_destroyed", false);
    }
    List<Variant> soldIn(Product p, Integer shopId) {
        List<Variant> out = new ArrayList<>();
        for (Variant v : p.variants) if (shopId == null || v.prices.containsKey(shopId)) out.add(v);
        return out;
    }
    JsonArray likedByUser(Ctx c) {
        JsonArray a = new JsonArray();
        if (c.user != null) for (int id : c.user.likedVariants) a.add(obj("id", id, "votable_id", id, "votable_type", "Spree::Variant"));
        return a;
    }

    JsonObject lineItemJson(Item i, Order o, Ctx c, double itemTotalForApp) {
        Variant v = variants.get(i.variantId);
        JsonArray imgs = images(c, v.images.isEmpty() ? v.product.images : v.images, v.id);
        return obj("id", i.id, "variant_id", i.variantId, "order_number", o.number, "quantity", (int) Math.ceil(i.quantity),
                "weighted_quantity", i.quantity, "price", i.price, "total", round(i.price * i.quantity),
                "single_display_amount", money(i.price), "display_amount", money(i.price * i.quantity),
                "display_item_total", money(itemTotalForApp), "display_order_total", money(itemTotal(o) + discount(o)),
                "variant", variantJson(v, o.shopId, c), "images", imgs);
    }
    JsonObject lineItemJson(Item i, Order o, Ctx c) { return lineItemJson(i, o, c, itemTotal(o)); }

    /** display_total is the items total after discounts (the app adds ship_total itself); total includes shipping. */
    JsonObject orderJson(Order o, Ctx c) {
        Shop s = shops.get(o.shopId);
        double items = itemTotal(o), disc = discount(o), ship = shipTotal(o);
        JsonArray lines = new JsonArray();
        for (Item i : o.items) lines.add(lineItemJson(i, o, c));
        JsonArray shipments = new JsonArray();
        boolean afterAddress = !o.state.equals("cart") && !o.state.equals("address");
        if (o.delivery && afterAddress) {
            JsonArray rates = new JsonArray();
            for (Rate r : s.shippingMethods)
                rates.add(obj("id", r.id, "shipping_method_id", r.id, "name", r.name, "cost", r.cost, "display_cost", money(r.cost), "selected", r.id == o.rateId));
            // The shipment number is the order number with its leading R swapped for H, and the
            // shipment id is the order id, whereas Spree numbers each shipment on its own.
            shipments.add(obj("id", o.id, "number", "H" + o.number.substring(1), "state", o.shipmentState,
                    "selected_shipping_rate_id", o.rateId, "shipping_rates", rates));
        }
        JsonArray methods = new JsonArray();
        if (o.state.equals("payment") || o.state.equals("complete"))
            for (PaymentMethod m : paymentMethods)
                methods.add(obj("id", m.id, "payment_id", m.id, "name", m.name, "method_type", m.gateway ? "gateway" : "cash",
                        "payment_url", m.gateway ? c.base + "/gateway/" + o.number : null));
        String email = o.email != null ? o.email : o.userId != 0 ? users.get(o.userId).email : null;
        Promotion promo = disc != 0 ? promotion(o.coupon) : null;
        // Tax totals are fixed at zero in this stub, whereas Spree adds tax adjustments from
        // whatever tax rates apply to the order's address.
        return obj("id", o.id, "number", o.number, "state", o.state, "token", o.token, "user_id", o.userId, "email", email,
                "item_total", items, "adjustment_total", disc, "promo_total", disc, "ship_total", ship, "total", round(items + disc + ship),
                "payment_total", o.paymentState.equals("paid") ? round(items + disc + ship) : 0, "total_quantity", quantity(o),
                "item_count", o.items.size(), "display_item_total", money(items), "display_adjustment_total", money(disc),
                "display_ship_total", money(ship), "display_total", money(items + disc), "display_tax_total", money(0),
                "display_additional_tax_total", money(0), "display_included_tax_total", money(0), "tax_total", "0.0",
                "currency", "PKR", "coupon_code", promo == null ? null : promo.code,
                "checkout_steps", o.delivery ? list("address", "delivery", "payment", "complete") : list("payment", "complete"),
                "shipment_state", o.shipmentState, "payment_state", o.paymentState, "deliveryOption", o.delivery, "payOffline", true,
                "feedback", o.feedback, "created_at", date(o.createdAt), "updated_at", date(o.updatedAt),
                "completed_at", o.completedAt == 0 ? null : date(o.completedAt), "ship_address", addressJson(o.shipAddress),
                "bill_address", addressJson(o.billAddress), "shop", shopJson(s, c, false), "line_items", lines,
                "shipments", shipments, "payment_methods", methods, "permissions", obj("can_update", !o.state.equals("complete")));
    }

    JsonObject userJson(User u, Ctx c, boolean withKey) {
        JsonArray phones = new JsonArray();
        for (Phone p : u.phoneNumbers)
            phones.add(obj("id", p.id, "phone_number", p.phoneNumber, "network", p.network, "is_verified", p.isVerified,
                    "is_default", phones.size() == 0, "phoneable_id", String.valueOf(u.id), "phoneable_type", "Spree::User"));
        JsonObject o = obj("id", u.id, "email", u.email, "first_name", u.firstName, "last_name", u.lastName,
                "profile_pic_medium", url(c, "images/avatar-" + u.id + ".png"), "login_chanel", u.loginChanel,
                "phone_numbers", phones, "ship_address", addressJson(u.shipAddress), "bill_address", addressJson(u.billAddress));
        if (withKey) o.addProperty("spree_api_key", u.spreeApiKey);
        return o;
    }
    String fullName(int userId) { User u = users.get(userId); return (u.firstName + " " + u.lastName).trim(); }

    JsonObject commentJson(Comment cm, Ctx c) {
        return obj("comment_id", cm.id, "comment_of_review", cm.text, "comment_author_name", fullName(cm.userId),
                "comment_author_image", url(c, "images/avatar-" + cm.userId + ".png"),
                "can_edit_comment", c.user != null && c.user.id == cm.userId, "created_at", date(cm.createdAt));
    }
    JsonObject reviewEditJson(Comment cm, Ctx c) {
        JsonObject o = commentJson(cm, c);
        o.addProperty("user_shop_stars", cm.stars); o.addProperty("user_shop_stars_id", cm.id);
        o.addProperty("can_edit_rate", cm.parentId == 0 && c.user != null && c.user.id == cm.userId);
        return o;
    }
    JsonObject reviewJson(Comment r, Ctx c) {
        boolean mine = c.user != null && c.user.id == r.userId;
        List<Comment> cs = commentsOn(r.id);
        JsonArray first = new JsonArray();
        for (Comment cm : cs.subList(0, Math.min(5, cs.size()))) first.add(commentJson(cm, c));
        return obj("order_comment_id", r.id, "order_comment", r.text, "order_id", r.orderId,
                "review_author_name", fullName(r.userId), "review_author_image", url(c, "images/avatar-" + r.userId + ".png"),
                "voted_up_on_order", c.user != null && c.user.likedReviews.contains(r.orderId), "votes_on_order", reviewLikes(r.orderId),
                "can_edit_review", mine, "can_edit_rate", mine, "user_shop_stars", r.stars, "user_shop_stars_id", r.id,
                "comments_on_reviews", first, "total_comments_on_reviews", cs.size(), "created_at", date(r.createdAt));
    }

    JsonObject countryJson(Country co) {
        return obj("id", co.id, "iso", co.iso, "iso3", co.iso3, "name", co.name, "currency_symbol", co.currencySymbol,
                "states_required", true);
    }
}
