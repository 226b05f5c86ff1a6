package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Req;
import stubserver.Store.Comment;
import stubserver.Store.Country;
import stubserver.Store.Ctx;
import stubserver.Store.Item;
import stubserver.Store.Order;
import stubserver.Store.Phone;
import stubserver.Store.Product;
import stubserver.Store.Shop;
import stubserver.Store.State;
import stubserver.Store.Taxon;
import stubserver.Store.User;
import stubserver.Store.Variant;

import static stubserver.Store.error;
import static stubserver.Store.fieldError;
import static stubserver.Store.intOf;
import static stubserver.Store.list;
import static stubserver.Store.needOwner;
import static stubserver.Store.needUser;
import static stubserver.Store.notFound;
import static stubserver.Store.num;
import static stubserver.Store.obj;
import static stubserver.Store.str;

/** The stand-in server's routes: one per endpoint of the app's Services.java that this build calls, plus the gateway page. */
final class Api {

    /** A route's work: a JsonElement answers 200, a Reply answers itself, null answers 204. */
    interface Handler { Object run(Req r, Ctx c, Matcher m); }

    /**
     * One registered endpoint; the path is compiled once here and later tested with matches(), so
     * it must cover the whole request path, not a part of it.
     */
    private static final class Route {
        final String method; final Pattern path; final Handler handler;
        Route(String method, String path, Handler handler) { this.method = method; this.path = Pattern.compile(path); this.handler = handler; }
    }

    /**
     * Every handler works on this one store, so a change made by one request is seen by all later
     * ones.
     */
    private final Store s;
    /**
     * Kept in registration order; route() stops at the first match, so earlier entries win over
     * later ones that could match the same path.
     */
    private final List<Route> routes = new ArrayList<>();

    Api(Store store) {
        s = store;
        // users and sessions
        on("GET", "/api/v2/users/default", (r, c, m) -> {
            // The new guest token is sent twice: as access_token in the body and as a guest_token
            // cookie, which guestCookie reads back at login and Facebook sign-in.
            String guest = s.newGuest();
            Reply reply = Reply.json(200, obj("access_token", guest, "require_phone_verification", true));
            reply.headers.put("Set-Cookie", "guest_token=" + guest + "; Path=/");
            return reply;
        });
        on("POST", "/signup.json", this::signup);
        on("POST", "/login.json", this::login);
        on("POST", "/api/v2/omniauth_register.json", this::facebook);
        // With a signed-in user, the spreeApiKey is replaced by a new s.hex(40) value; with none,
        // nothing changes. Either way the handler returns null, so the answer is 204.
        on("GET", "/logout.json", (r, c, m) -> { if (c.user != null) c.user.spreeApiKey = s.hex(40); return null; });
        on("POST", "/password/recover.json", this::recover);
        on("GET", "/api/v2/users/my_cart", this::allCarts);
        // me() rejects any id but the caller's own; orders=true in the query adds the caller's
        // completed order history under "orders".
        on("GET", "/api/v2/users/(\\d+)\\.json", (r, c, m) -> userJson(me(c, m), c, r.qb("orders")));
        on("PUT", "/api/v2/users/(\\d+)\\.json", this::updateUser);
        on("GET", "/api/v2/users/(\\d+)/phone_numbers/(\\d+)/resend_verification_token", this::resendCode);
        on("POST", "/api/v2/users/(\\d+)/phone_numbers/(\\d+)/verify_phone_number", this::verifyCode);
        // shops
        on("GET", "/api/v2/shops/user_likes\\.json", (r, c, m) -> {
            JsonArray a = new JsonArray();
            for (int id : needUser(c).likedShops) a.add(obj("shop_id", id, "liked", true, "votes_up", s.shopLikes(id)));
            return a;
        });
        on("PUT", "/api/v2/shops/(\\d+)/like", (r, c, m) -> {
            User u = needUser(c); Shop shop = s.shop(m.group(1));
            // When remove reports nothing removed, the id is added, so each PUT flips the like and
            // a second one undoes the first.
            if (!u.likedShops.remove(shop.id)) u.likedShops.add(shop.id);
            return s.shopJson(shop, c, true);
        });
        on("GET", "/api/v2/shops/([^/]+)/orders/current\\.json", (r, c, m) -> s.orderJson(s.currentCart(c, s.shop(m.group(1))), c));
        on("GET", "/api/v2/shops/(\\d+)/orders/shop_order_history", (r, c, m) -> history(c, s.shop(m.group(1)).id));
        on("POST", "/api/v2/shops/(\\d+)/orders\\.json", (r, c, m) -> {
            JsonObject order = r.body("order");
            // An order object whose line_items is missing or not an array is refused with 422
            // before any cart is touched.
            if (order == null || !order.has("line_items") || !order.get("line_items").isJsonArray()) throw fieldError(422, "line_items", "can't be blank");
            return Reply.json(201, s.orderJson(s.reorder(c, s.shop(m.group(1)), order.getAsJsonArray("line_items")), c));
        });
        // At most six suggestions are returned, on one page of six.
        on("GET", "/api/v2/shops/(\\d+)/variants/you_may_like", (r, c, m) -> Store.paged("products", suggestions(c, s.shop(m.group(1)).id), 1, 6));
        on("GET", "/api/v2/shops/(\\d+)/variants/favorites", (r, c, m) -> favorites(r, c, s.shop(m.group(1)).id));
        // The lazy group and optional suffix let "/api/v2/shops/5.json" give group(1) = "5", with
        // ".json" going to group 2, while "/api/v2/shops/5" also matches.
        on("GET", "/api/v2/shops/([^/]+?)(\\.json)?", (r, c, m) -> s.shopJson(s.shop(m.group(1)), c, true));
        // catalogue
        on("GET", "/api/v2/taxonomies/(\\d+)/taxons", this::taxons);
        on("GET", "/api/v2/products\\.json", this::products);
        on("GET", "/api/v2/products/([^/]+?)\\.json", (r, c, m) -> {
            Product p = s.product(m.group(1));
            // shop_id is optional; when given, it is resolved through s.shop, and a product with
            // no variant sold there answers 404 with the product's name.
            Integer shop = r.q("shop_id") == null ? null : s.shop(r.q("shop_id")).id;
            if (shop != null && s.soldIn(p, shop).isEmpty()) throw error(404, p.name + " is not sold in this shop");
            return s.productJson(p, shop, c, s.soldIn(p, shop));
        });
        on("PUT", "/api/v2/variants/(\\d+)/like", (r, c, m) -> {
            User u = needUser(c); Variant v = s.variants.get(Integer.valueOf(m.group(1)));
            if (v == null) throw notFound();
            // The answer carries the new like state and the variant's total likes, so the client
            // need not count them itself.
            boolean liked = !u.likedVariants.remove(v.id);
            if (liked) u.likedVariants.add(v.id);
            return obj("liked", liked, "votes_up", s.variantLikes(v.id), "variant_id", v.id);
        });
        on("GET", "/api/v2/variants/favorites", (r, c, m) -> favorites(r, c, null));
        on("GET", "/api/v2/selected_countries", (r, c, m) -> {
            List<JsonElement> all = new ArrayList<>();
            for (Country co : s.countries) if (co.selected) all.add(s.countryJson(co));
            // Without query parameters this answers page 1 with up to 250 countries, which is
            // enough to fill a picker in one call.
            return Store.paged("countries", all, r.qi("page", 1), r.qi("per_page", 250));
        });
        on("GET", "/api/v2/countries", (r, c, m) -> {
            List<JsonElement> all = new ArrayList<>();
            for (Country co : s.countries) all.add(s.countryJson(co));
            return Store.paged("countries", all, r.qi("page", 1), r.qi("per_page", 250));
        });
        on("GET", "/api/v2/states", (r, c, m) -> {
            List<JsonElement> all = new ArrayList<>();
            // country_id defaults to 0, which matches no country unless one has that id. The abbr
            // field is filled with the state's name.
            for (Country co : s.countries) if (co.id == r.qi("country_id", 0))
                for (State st : co.states) all.add(obj("id", st.id, "name", st.name, "abbr", st.name, "country_id", co.id));
            return Store.paged("states", all, 1, 250);
        });
        on("GET", "/api/v2/cities", this::cities);
        on("GET", "/api/v2/promotions\\.json", (r, c, m) -> {
            JsonArray a = new JsonArray();
            for (Store.Promotion p : s.activePromotions()) a.add(s.promotionJson(p, c));
            return obj("promotions", a);
        });
        // cart and orders
        on("POST", "/api/v2/orders/([^/]+)/line_items\\.json", this::addLineItem);
        on("PUT", "/api/v2/orders/([^/]+)/line_items/(\\d+)\\.json", (r, c, m) -> {
            // editable is checked before the item lookup, so an order that may no longer change is
            // refused before any quantity is touched.
            Order o = s.ownOrder(c, m.group(1), r.q("order_token")); Store.editable(o);
            Item i = s.item(o, Integer.parseInt(m.group(2)));
            s.setQuantity(o, i, quantity(r.body("line_item")));
            return s.lineItemJson(i, o, c);
        });
        on("DELETE", "/api/v2/orders/([^/]+)/line_items/(\\d+)(\\.json)?", (r, c, m) -> {
            Order o = s.ownOrder(c, m.group(1), r.q("order_token")); Store.editable(o);
            Item i = s.item(o, Integer.parseInt(m.group(2)));
            // The item total is taken before the quantity drops to 0 and is passed to lineItemJson
            // along with the emptied item.
            double before = Store.itemTotal(o);
            s.setQuantity(o, i, 0);
            return s.lineItemJson(i, o, c, before);
        });
        on("GET", "/api/v2/orders\\.json", (r, c, m) -> history(c, null));
        on("PUT", "/api/v2/orders/([^/]+)/apply_coupon_code\\.json", (r, c, m) -> {
            Order o = s.ownOrder(c, m.group(1), r.q("order_token"));
            s.applyCoupon(o, r.q("coupon_code"));
            // The answer echoes o.coupon as it stands after applyCoupon, not the code sent in the
            // query.
            return obj("success", "The coupon code was successfully applied to your order.", "coupon_code", o.coupon);
        });
        on("PUT", "/api/v2/orders/([^/]+)/addresses/(\\d+)", this::updateAddress);
        // Returning null makes route() answer 204 with no body.
        on("PUT", "/api/v2/orders/([^/]+)/empty\\.json", (r, c, m) -> { s.emptyCart(s.ownOrder(c, m.group(1), r.q("order_token"))); return null; });
        on("PUT", "/api/v2/orders/(\\d+)/like", (r, c, m) -> {
            User u = needUser(c); Order o = s.order(m.group(1));
            // Only an order that has a review can be liked; the like is kept per order id in
            // likedReviews.
            if (s.review(o) == null) throw fieldError(422, "base", "This order has no review to like");
            boolean liked = !u.likedReviews.remove(o.id);
            if (liked) u.likedReviews.add(o.id);
            return obj("liked", liked, "votes_up", s.reviewLikes(o.id), "order_id", o.id);
        });
        on("POST", "/api/v2/orders/([^/]+)/feedback\\.json", (r, c, m) -> {
            // A request with no JSON body is treated as an empty object, so it fails the price
            // check below with 422 instead of failing on null.
            JsonObject b = r.json == null ? new JsonObject() : r.json;
            double rating = num(b.get("rating")), price = num(b.get("price"));
            if (Double.isNaN(price) || price <= 0) throw fieldError(422, "price", "must be greater than 0");
            // A missing rating becomes 0 stars, so {"price": 120} alone is accepted as a zero-star
            // review; the comment may be null.
            return s.orderJson(s.feedback(c, s.order(m.group(1)), Double.isNaN(rating) ? 0 : (float) rating, str(b, "comment"), price), c);
        });
        on("PUT", "/api/v2/orders/([^/]+?)\\.json", this::updateOrder);
        on("GET", "/api/v2/orders/([^/]+?)(\\.json)?", (r, c, m) -> s.orderJson(s.ownOrder(c, m.group(1), r.q("order_token")), c));
        // checkout
        on("PUT", "/api/v2/checkouts/([^/]+)/delivery_option\\.json", (r, c, m) -> {
            Order o = s.ownOrder(c, m.group(1), null);
            // The delivery mode is read from the form body first and from the query string only
            // when the form has none.
            s.setDeliveryMode(o, r.f("delivery_mode") != null ? r.f("delivery_mode") : r.q("delivery_mode"));
            return s.orderJson(o, c);
        });
        on("PUT", "/api/v2/checkouts/([^/]+)/next\\.json", (r, c, m) -> {
            Order o = s.ownOrder(c, m.group(1), r.q("order_token"));
            boolean rateChosen = s.applyCheckout(o, r.body("order"));
            // If a rate was chosen and the order now sits in "payment", it stays there; in every
            // other case s.next moves it on one step.
            if (!(rateChosen && o.state.equals("payment"))) s.next(o);
            return s.orderJson(o, c);
        });
        on("PUT", "/api/v2/checkouts/([^/]+)/back\\.json", (r, c, m) -> {
            Order o = s.ownOrder(c, m.group(1), r.q("order_token"));
            s.back(o);
            return s.orderJson(o, c);
        });
        // This plain PUT on a checkout behaves as the next.json route above: apply the body, then
        // advance unless a rate was just chosen in "payment".
        on("PUT", "/api/v2/checkouts/([^/]+?)(\\.json)?", (r, c, m) -> {
            Order o = s.ownOrder(c, m.group(1), r.q("order_token"));
            boolean rateChosen = s.applyCheckout(o, r.body("order"));
            if (!(rateChosen && o.state.equals("payment"))) s.next(o);
            return s.orderJson(o, c);
        });
        // reviews and comments
        on("GET", "/shops/([^/]+)/reviews\\.json", this::reviews);
        on("GET", "/comments/(\\d+)/comments_on_reviews\\.json", (r, c, m) -> {
            Comment review = s.comments.get(Integer.valueOf(m.group(1)));
            // Only top-level comments (parentId 0) count as reviews; replies, and ids with no
            // comment, answer 404.
            if (review == null || review.parentId != 0) throw notFound();
            List<JsonElement> all = new ArrayList<>();
            for (Comment cm : s.commentsOn(review.id)) all.add(s.commentJson(cm, c));
            // Replies are paged five at a time by default; total_comments_on_reviews gives the
            // full count, so the client can tell how many pages remain.
            JsonObject page = Store.paged("comments_on_reviews", all, r.qi("page", 1), r.qi("per_page", 5));
            page.addProperty("total_comments_on_reviews", all.size());
            return page;
        });
        on("POST", "/comments/(\\d+)/comments\\.json", (r, c, m) -> {
            User u = needUser(c);
            Comment review = s.comments.get(Integer.valueOf(m.group(1)));
            if (review == null || review.parentId != 0) throw notFound();
            // The reply text is read with r.q under the key comment[comment] and stored trimmed;
            // text that is blank after trimming is refused with 422.
            String text = r.q("comment[comment]");
            if (text == null || text.trim().isEmpty()) throw fieldError(422, "comment", "can't be blank");
            return Reply.json(201, s.commentJson(s.addComment(u.id, review.orderId, review.id, text.trim()), c));
        });
        // rate_id defaults to 0, and stars is narrowed from double to float before editComment
        // receives it.
        on("PATCH", "/comments/(\\d+)\\.json", (r, c, m) -> s.reviewEditJson(s.editComment(c, Integer.parseInt(m.group(1)),
                r.q("comment[comment]"), r.qi("rate_id", 0), (float) r.qd("stars")), c));
        // the stand-in payment gateway
        on("GET", "/gateway/([^/]+)", this::gateway);
    }

    private void on(String method, String path, Handler h) { routes.add(new Route(method, path, h)); }

    Reply route(Req r) {
        // The context is built before any route is tried, so it is built even for requests that
        // end in 404.
        Ctx c = s.ctx(r.base, r.header("Authorization"));
        for (Route route : routes) {
            Matcher m = route.path.matcher(r.path);
            // Both the HTTP method and the full-path match are required; a path whose pattern fits
            // under another method falls through to later routes.
            if (!route.method.equals(r.method) || !m.matches()) continue;
            Object out = route.handler.run(r, c, m);
            if (out == null) return Reply.empty(204);
            if (out instanceof Reply) return (Reply) out;
            // Any other non-null result must be a JsonElement, as this cast needs; it is answered
            // with 200.
            return Reply.json(200, (JsonElement) out);
        }
        // The 404 is thrown rather than returned.
        throw error(404, "No route for " + r.method + " " + r.path);
    }

    // ---- users ----
    private User me(Ctx c, Matcher m) {
        // needUser runs first, so a caller with no user fails there before the id is compared.
        User u = needUser(c);
        if (u.id != Integer.parseInt(m.group(1))) throw error(403, "You can only see and change your own account");
        return u;
    }
    private JsonObject userJson(User u, Ctx c, boolean withOrders) {
        JsonObject o = s.userJson(u, c, true);
        // history answers only completed orders of this user, newest first.
        if (withOrders) o.add("orders", history(c, null).get("orders"));
        return o;
    }
    private Object signup(Req r, Ctx c, Matcher m) {
        String email = r.f("spree_user[email]"), pw = r.f("spree_user[password]");
        JsonObject errors = new JsonObject();
        if (email == null || !email.trim().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) errors.add("email", list("is invalid"));
        else if (s.userByEmail(email.trim()) != null) errors.add("email", list("has already been taken"));
        // Email and password errors are gathered together, so one 422 can report both, as
        // {"errors":{"email":[...],"password":[...]}}.
        if (pw == null || pw.length() < 6) errors.add("password", list("is too short (minimum is 6 characters)"));
        else if (!pw.equals(r.f("spree_user[password_confirmation]"))) errors.add("password_confirmation", list("doesn't match Password"));
        if (errors.size() > 0) throw new ApiError(422, obj("errors", errors));
        User u = s.createUser(email, pw, r.f("spree_user[first_name]"), r.f("spree_user[last_name]"));
        String guest = r.header("Guest-Token");
        // A leading "Bearer" and any spaces after it are removed, so "Bearer abc" and "abc" give
        // the same guest token.
        guest = guest == null ? null : guest.replaceFirst("^Bearer\\s*", "").trim();
        // When adoptGuest accepts the guest token, that token becomes the new user's spreeApiKey.
        if (s.adoptGuest(u, guest)) u.spreeApiKey = guest;
        return s.userJson(u, c, true);
    }
    private Object login(Req r, Ctx c, Matcher m) {
        JsonObject body = r.body("spree_user");
        // Credentials are taken from a JSON spree_user object when the body has one, otherwise
        // from form fields of the same names.
        String email = body != null ? str(body, "email") : r.f("spree_user[email]");
        String pw = body != null ? str(body, "password") : r.f("spree_user[password]");
        User u = email == null ? null : s.userByEmail(email.trim());
        // An unknown email, an account with no password (as Facebook sign-in creates) and a wrong
        // password all give the same 401.
        if (u == null || u.password == null || !u.password.equals(pw)) throw error(401, "Invalid email or password.");
        // loginChanel is set to 0 here and to 1 by Facebook sign-in.
        u.loginChanel = 0;
        s.adoptGuest(u, guestCookie(r));
        return s.userJson(u, c, true);
    }
    private Object facebook(Req r, Ctx c, Matcher m) {
        String token = r.f("access_token"), uid = r.f("uid"), email = r.f("email");
        if (token == null || token.isEmpty() || uid == null || uid.isEmpty()) throw error(422, "Facebook sign-in needs an access token and a user id");
        User u = null;
        // The lookup order is by uid, then by email, then creating an account. In the uid loop the
        // last user with that uid wins.
        for (User x : s.users.values()) if (uid.equals(x.uid)) u = x;
        if (u == null && email != null && !email.isEmpty()) u = s.userByEmail(email);
        if (u == null) {
            String mail = email != null && !email.isEmpty() ? email : uid + "@facebook.example";
            // The account is created with a null password, so login() refuses it until a password
            // is set.
            u = s.createUser(mail, null, mail.substring(0, mail.indexOf('@')), "");
        }
        u.uid = uid; u.loginChanel = 1;
        s.adoptGuest(u, guestCookie(r));
        return s.userJson(u, c, true);
    }
    /** The guest token of the guest_token cookie that /api/v2/users/default sets, or null. */
    private static String guestCookie(Req r) {
        // String.valueOf turns a missing Cookie header into "null", which does not match, so the
        // result is null. The pattern accepts the cookie first in the header or after a ";".
        Matcher g = Pattern.compile("(?:^|;\\s*)guest_token=([^;]+)").matcher(String.valueOf(r.header("Cookie")));
        return g.find() ? g.group(1) : null;
    }
    private Object recover(Req r, Ctx c, Matcher m) {
        String email = str(r.body("spree_user"), "email");
        if (email == null || email.trim().isEmpty()) throw fieldError(422, "email", "can't be blank");
        User u = s.userByEmail(email.trim());
        if (u == null) throw fieldError(422, "email", "not found");
        // The reset link is printed to standard output; the answer carries only the user's id and
        // email.
        System.out.println("[mail] to " + u.email + ": password reset link " + r.base + "/password/reset?token=" + s.hex(20));
        return obj("id", u.id, "email", u.email);
    }
    private Object updateUser(Req r, Ctx c, Matcher m) {
        User u = me(c, m);
        JsonObject up = r.body("user") != null ? r.body("user") : new JsonObject();
        String email = str(up, "email"), pw = str(up, "password");
        // A new email is checked only when it differs from the current one ignoring case, so
        // resending your own address in other case is not "already taken".
        if (email != null && !email.trim().equalsIgnoreCase(u.email)) {
            if (!email.trim().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw fieldError(422, "email", "is invalid");
            if (s.userByEmail(email.trim()) != null) throw fieldError(422, "email", "has already been taken");
        }
        if (pw != null && !pw.isEmpty()) {
            // A password change needs password_old to equal the current password. Accounts with no
            // password cannot change it here.
            if (u.password == null || !u.password.equals(str(up, "password_old"))) throw fieldError(422, "password_old", "is incorrect");
            if (pw.length() < 6) throw fieldError(422, "password", "is too short (minimum is 6 characters)");
            if (!pw.equals(str(up, "password_confirmation"))) throw fieldError(422, "password_confirmation", "doesn't match Password");
            u.password = pw;
        }
        // Checks for the password come before any field is written, so a refused password leaves
        // the email and name unchanged.
        if (email != null && !email.trim().isEmpty()) u.email = email.trim();
        if (str(up, "first_name") != null) u.firstName = str(up, "first_name");
        if (str(up, "last_name") != null) u.lastName = str(up, "last_name");
        if (up.has("phone_numbers") && up.get("phone_numbers").isJsonArray()) s.updatePhones(u, up.getAsJsonArray("phone_numbers"));
        // The shipping address comes from a top-level "address" body first, else from
        // user.address.
        JsonObject ship = r.body("address") != null ? r.body("address") : up.has("address") && up.get("address").isJsonObject() ? up.getAsJsonObject("address") : null;
        if (ship != null) u.shipAddress = s.address(ship, u.shipAddress);
        // Without a bill_address the billing address copies the shipping one, so sending only
        // user.address sets both.
        JsonObject bill = up.has("bill_address") && up.get("bill_address").isJsonObject() ? up.getAsJsonObject("bill_address") : ship;
        if (bill != null) u.billAddress = s.address(bill, u.billAddress);
        return s.userJson(u, c, true);
    }
    private Object resendCode(Req r, Ctx c, Matcher m) {
        User u = me(c, m);
        Phone p = s.phone(u, Integer.parseInt(m.group(2)));
        if (p.isVerified) throw fieldError(422, "phone_number", "is already verified");
        // attempt_number defaults to 1; a sixth or later attempt is refused with 422 and no new
        // code.
        int attempt = r.qi("attempt_number", 1);
        if (attempt > 5) throw error(422, "Too many attempts; please try again later");
        s.newCode(u, p, attempt);
        return obj("message", "Verification code sent to " + p.phoneNumber);
    }
    private Object verifyCode(Req r, Ctx c, Matcher m) {
        User u = me(c, m);
        Phone p = s.phone(u, Integer.parseInt(m.group(2)));
        String code = r.f("code") != null ? r.f("code") : r.q("code");
        // An already verified phone answers success without checking the code, so repeating the
        // call is harmless; a wrong code otherwise gives 400.
        if (!p.isVerified) {
            if (code == null || p.code == null || !p.code.equals(code.trim())) throw fieldError(400, "code", "is invalid");
            p.isVerified = true; p.code = null;
        }
        return obj("message", "Phone number verified", "phone_number", p.phoneNumber, "is_verified", true);
    }

    // ---- shops and catalogue ----
    private static boolean has(String text, String part) {
        // A blank or null part matches everything, and the check ignores case; a null text is
        // compared as the string "null".
        return part == null || part.trim().isEmpty() || String.valueOf(text).toLowerCase().contains(part.trim().toLowerCase());
    }
    private Object taxons(Req r, Ctx c, Matcher m) {
        List<JsonElement> all = new ArrayList<>();
        // Root taxons (parentId 0) are left out; the taxonomy must equal the path id, and the name
        // must contain q when q is given.
        for (Taxon t : s.taxons.values())
            if (String.valueOf(t.taxonomyId).equals(m.group(1)) && t.parentId != 0 && has(t.name, r.q("q")))
                all.add(obj("id", t.id, "name", t.name, "pretty_name", t.name, "parent_id", t.parentId, "taxonomy_id", t.taxonomyId,
                        "permalink", "brands/" + t.name.toLowerCase().replaceAll("[^a-z0-9]+", "-")));
        return Store.paged("taxons", all, r.qi("page", 1), r.qi("per_page", 100));
    }
    private Object cities(Req r, Ctx c, Matcher m) {
        List<String> names = new ArrayList<>();
        for (Country co : s.countries)
            for (State st : co.states)
                if (st.id == r.qi("state_id", -1)) names.addAll(st.cities);
        return obj("cities", names, "count", names.size(), "current_page", 1, "pages", 1);
    }
    /** True when taxon id or one of its ancestors is in wanted. */
    private boolean under(int id, List<Integer> wanted) {
        // The loop climbs parent links until s.taxons has no entry. With wanted = [3] and taxon 7
        // whose parent is 3, the second step returns true.
        for (Taxon t = s.taxons.get(id); t != null; t = s.taxons.get(t.parentId)) if (wanted.contains(t.id)) return true;
        return false;
    }
    private Object products(Req r, Ctx c, Matcher m) {
        // A missing shop, or one that does not parse as a positive number, means the search runs
        // over all shops.
        Integer shop = r.q("shop") == null || r.qi("shop", 0) <= 0 ? null : s.shop(r.q("shop")).id;
        String keywords = r.q("keywords") == null ? "" : r.q("keywords").trim().toLowerCase();
        List<Integer> brands = r.ids("search[brand_ids]"), cats = r.ids("search[category_ids]"), ovs = r.ids("search[option_value_ids]");
        String from = r.q("search[price_range_from]"), to = r.q("search[price_range_to]");
        List<Product> matched = new ArrayList<>();
        Map<Product, List<Variant>> shown = new LinkedHashMap<>();
        for (Product p : s.products) {
            List<Variant> vs = new ArrayList<>();
            for (Variant v : s.soldIn(p, shop)) if (ovs.isEmpty() || hasAny(v.optionValueIds, ovs)) vs.add(v);
            // A product with no remaining variant is dropped only when a shop, option values or
            // has_shops were asked for; otherwise it can still be listed.
            if (vs.isEmpty() && (shop != null || !ovs.isEmpty() || r.qb("search[has_shops]"))) continue;
            StringBuilder text = new StringBuilder(p.name + " " + p.description);
            boolean brandOk = brands.isEmpty(), catOk = cats.isEmpty();
            for (int t : p.taxonIds) {
                text.append(' ').append(s.taxons.get(t).name);
                // A brand must be one of the product's own taxons, while a category also matches
                // through any ancestor by under().
                brandOk |= brands.contains(t);
                catOk |= under(t, cats);
            }
            boolean words = true;
            // Each keyword must appear somewhere in the name, description or taxon names, so "red
            // apple" needs both words. An empty keyword string splits to [""], which every text
            // contains.
            for (String w : keywords.split("\\s+")) words &= text.toString().toLowerCase().contains(w);
            double min = Double.MAX_VALUE;
            // The price compared below is the lowest price of the kept variants in the chosen
            // shop, or in any shop. With prices 50 and 80 and a price_range_from of 60, the
            // minimum of 50 fails.
            for (Variant v : vs) for (Map.Entry<Integer, Store.Price> e : v.prices.entrySet()) if (shop == null || e.getKey().equals(shop)) min = Math.min(min, e.getValue().price);
            // With no price at all, min stays Double.MAX_VALUE, which passes any lower bound and
            // fails any upper bound.
            boolean priceOk = (from == null || from.isEmpty() || min >= Double.parseDouble(from)) && (to == null || to.isEmpty() || min <= Double.parseDouble(to));
            if (!words || !brandOk || !catOk || !priceOk || (r.qb("search[has_images]") && p.images.isEmpty())) continue;
            matched.add(p);
            shown.put(p, vs);
        }
        List<JsonElement> all = new ArrayList<>();
        // display=variant gives one product entry per kept variant instead of one per product.
        boolean perVariant = "variant".equals(r.q("display"));
        for (Product p : matched) {
            if (!perVariant) all.add(s.productJson(p, shop, c, shown.get(p)));
            else for (Variant v : shown.get(p)) { List<Variant> one = new ArrayList<>(); one.add(v); all.add(s.productJson(p, shop, c, one)); }
        }
        JsonObject page = Store.paged("products", all, r.qi("page", 1), r.qi("per_page", 25));
        // Facets are counted over every matched product, not only over the page returned.
        page.add("facets", facets(matched, shown, shop));
        page.add("liked_by_user", s.likedByUser(c));
        return page;
    }
    private static boolean hasAny(List<Integer> have, List<Integer> wanted) {
        for (int id : have) if (wanted.contains(id)) return true;
        return false;
    }
    /** [["price",{min,max}], ["shops",{id:[name,n]}], ["brands",{id:[name,n]}], ["categories",{id:[name,n,listed,is_root,parent_id]}], ["option_values",{id:[name,n,type_id,name,position,type]}]]. */
    private JsonArray facets(List<Product> matched, Map<Product, List<Variant>> shown, Integer shop) {
        // min starts at MAX_VALUE and is reported as 0 when nothing matched; max starts at 0.
        double min = Double.MAX_VALUE, max = 0;
        Map<Integer, Integer> shopCount = new LinkedHashMap<>(), taxonCount = new LinkedHashMap<>(), ovCount = new LinkedHashMap<>();
        for (Product p : matched) {
            List<Integer> shopsOf = new ArrayList<>(), ovsOf = new ArrayList<>(), taxa = new ArrayList<>();
            for (Variant v : shown.get(p)) {
                for (Map.Entry<Integer, Store.Price> e : v.prices.entrySet()) {
                    if (shop != null && !e.getKey().equals(shop)) continue;
                    min = Math.min(min, e.getValue().price); max = Math.max(max, e.getValue().price);
                    // Each product adds at most one to a shop, option value or taxon count,
                    // however many of its variants share it.
                    if (!shopsOf.contains(e.getKey())) shopsOf.add(e.getKey());
                }
                for (int ov : v.optionValueIds) if (!ovsOf.contains(ov)) ovsOf.add(ov);
            }
            // Ancestors are counted too, so a parent category's count includes the products of its
            // subcategories.
            for (int t : p.taxonIds) for (Taxon x = s.taxons.get(t); x != null; x = s.taxons.get(x.parentId)) if (!taxa.contains(x.id)) taxa.add(x.id);
            for (int id : shopsOf) shopCount.merge(id, 1, Integer::sum);
            for (int id : ovsOf) ovCount.merge(id, 1, Integer::sum);
            for (int id : taxa) taxonCount.merge(id, 1, Integer::sum);
        }
        JsonObject shopsF = new JsonObject(), brandsF = new JsonObject(), catsF = new JsonObject(), ovF = new JsonObject();
        for (Map.Entry<Integer, Integer> e : shopCount.entrySet()) shopsF.add(e.getKey().toString(), list(s.shops.get(e.getKey()).name, e.getValue()));
        for (Map.Entry<Integer, Integer> e : taxonCount.entrySet()) {
            Taxon t = s.taxons.get(e.getKey());
            // Brand-taxonomy roots are left out of the brand facet. Categories list listed = not
            // root, is_root and the parent id.
            if (String.valueOf(t.taxonomyId).equals(Store.BRANDS)) { if (t.parentId != 0) brandsF.add(t.id + "", list(t.name, e.getValue())); }
            else catsF.add(t.id + "", list(t.name, e.getValue(), t.parentId != 0, t.parentId == 0, t.parentId));
        }
        // Option values are numbered 1, 2, 3 in the order they were first met among the matched
        // products.
        int position = 0;
        for (Map.Entry<Integer, Integer> e : ovCount.entrySet()) {
            Store.OptionValue ov = s.optionValues.get(e.getKey());
            ovF.add(ov.id + "", list(ov.name, e.getValue(), ov.type.id, ov.name, ++position, ov.type.presentation));
        }
        return list(list("price", obj("min", matched.isEmpty() ? 0 : min, "max", max)), list("shops", shopsF),
                list("brands", brandsF), list("categories", catsF), list("option_values", ovF));
    }
    private Object favorites(Req r, Ctx c, Integer shop) {
        User u = needUser(c);
        List<JsonElement> all = new ArrayList<>();
        for (int id : u.likedVariants) {
            Variant v = s.variants.get(id);
            // Liked variants that no longer exist are skipped, and so are variants with no price
            // in the given shop; favourites are paged twelve at a time by default.
            if (v == null || (shop != null && !v.prices.containsKey(shop))) continue;
            List<Variant> one = new ArrayList<>(); one.add(v);
            all.add(s.productJson(v.product, shop, c, one));
        }
        JsonObject page = Store.paged("products", all, r.qi("page", 1), r.qi("per_page", 12));
        page.add("liked_by_user", s.likedByUser(c));
        return page;
    }
    /** The shop's products its customers like most. */
    private List<JsonElement> suggestions(Ctx c, int shop) {
        List<Product> ps = new ArrayList<>();
        for (Product p : s.products) if (!s.soldIn(p, shop).isEmpty()) ps.add(p);
        // Products are sorted by their variants' total likes, negated, so the most liked come
        // first.
        ps.sort(Comparator.comparingInt((Product p) -> { int n = 0; for (Variant v : p.variants) n += s.variantLikes(v.id); return -n; }));
        List<JsonElement> out = new ArrayList<>();
        for (Product p : ps.subList(0, Math.min(6, ps.size()))) out.add(s.productJson(p, shop, c, s.soldIn(p, shop)));
        return out;
    }

    // ---- carts, orders, checkout ----
    private static double quantity(JsonObject line) {
        // weighted_quantity is used unless it is missing or 0; then quantity is used, and if that
        // is missing too the result is 0. {"weighted_quantity":0,"quantity":2} gives 2.
        double q = line == null ? Double.NaN : num(line.get("weighted_quantity"));
        if (Double.isNaN(q) || q == 0) q = line == null ? Double.NaN : num(line.get("quantity"));
        return Double.isNaN(q) ? 0 : q;
    }
    private Object addLineItem(Req r, Ctx c, Matcher m) {
        Order o = s.ownOrder(c, m.group(1), r.q("order_token"));
        Store.editable(o);
        JsonObject line = r.body("line_item");
        // A missing or zero variant_id is refused before the quantity is read.
        if (line == null || intOf(line, "variant_id") == 0) throw fieldError(422, "variant_id", "can't be blank");
        double q = quantity(line);
        if (q <= 0) throw fieldError(422, "quantity", "must be greater than 0");
        // The new line answers 201, with the line as lineItemJson renders it within its order.
        return Reply.json(201, s.lineItemJson(s.addItem(o, intOf(line, "variant_id"), q), o, c));
    }
    /** line_items_attributes ({"0":{...}} or a list): lines by id get the quantity (0 removes), lines by variant are added or set. */
    private Object updateOrder(Req r, Ctx c, Matcher m) {
        Order o = s.ownOrder(c, m.group(1), r.q("order_token"));
        Store.editable(o);
        JsonObject order = r.body("order");
        if (order == null) throw fieldError(422, "order", "can't be blank");
        for (JsonObject line : lines(order.get("line_items_attributes"))) {
            int id = intOf(line, "id");
            Item found = null;
            // An id of 0 matches by variant instead; if several lines match, the last one wins.
            for (Item i : o.items) if ((id != 0 && i.id == id) || (id == 0 && i.variantId == intOf(line, "variant_id"))) found = i;
            if (found != null) s.setQuantity(o, found, quantity(line));
            else if (id != 0) throw notFound();
            else if (quantity(line) > 0) s.addItem(o, intOf(line, "variant_id"), quantity(line));
        }
        // An email in the order body is stored through applyCheckout, as a checkout step would
        // store it.
        if (str(order, "email") != null) s.applyCheckout(o, obj("email", str(order, "email")));
        return s.orderJson(o, c);
    }
    private static List<JsonObject> lines(JsonElement attrs) {
        List<JsonObject> out = new ArrayList<>();
        if (attrs == null || attrs.isJsonNull()) return out;
        // Both a JSON array and an object keyed "0", "1", … are accepted, and their entries are
        // read in the order the JSON gives.
        if (attrs.isJsonArray()) for (JsonElement e : attrs.getAsJsonArray()) out.add(e.getAsJsonObject());
        else for (Map.Entry<String, JsonElement> e : attrs.getAsJsonObject().entrySet()) out.add(e.getValue().getAsJsonObject());
        return out;
    }
    private Object updateAddress(Req r, Ctx c, Matcher m) {
        Order o = s.ownOrder(c, m.group(1), null);
        Store.editable(o);
        int id = Integer.parseInt(m.group(2));
        JsonObject in = r.body("address");
        if (in == null) throw fieldError(422, "address", "can't be blank");
        // The address id may be the order's shipping or billing address, or the owner's saved
        // shipping address; any other id answers 404.
        boolean ship = o.shipAddress != null && intOf(o.shipAddress, "id") == id, bill = o.billAddress != null && intOf(o.billAddress, "id") == id;
        User u = o.userId == 0 ? null : s.users.get(o.userId);
        boolean user = u != null && u.shipAddress != null && intOf(u.shipAddress, "id") == id;
        if (!ship && !bill && !user) throw notFound();
        in.addProperty("id", id);
        // Ship is checked before bill, and bill before the user's address, when picking the
        // address whose coordinates are kept.
        JsonObject old = ship ? o.shipAddress : bill ? o.billAddress : u.shipAddress;
        for (String k : new String[]{"latitude", "longitude"}) if (!in.has(k) && old.has(k)) in.add(k, old.get(k)); // an update keeps what it does not send
        JsonObject a = s.address(in, null);
        // For delivery orders the new address is checked by checkShipAddress before anything is
        // stored, so a refused address changes nothing.
        if (o.delivery) s.checkShipAddress(o, a);
        if (ship || user) o.shipAddress = a;
        // The billing address is replaced when it was the one matched, or when the order had none.
        if (bill || o.billAddress == null) o.billAddress = a;
        if (user) { u.shipAddress = a; u.billAddress = a; }
        while (o.delivery && (o.state.equals("payment") || o.state.equals("delivery"))) s.back(o); // a changed address voids the rates: back to "address", as the app moves an order for an added one
        // Returning null answers 204.
        return null;
    }
    private JsonObject history(Ctx c, Integer shop) {
        User u = needUser(c);
        List<Order> done = new ArrayList<>();
        // Only this user's completed orders count, optionally of one shop; they are sorted newest
        // first by completedAt and sent as a single page.
        for (Order o : s.orders) if (o.userId == u.id && o.state.equals("complete") && (shop == null || o.shopId == shop)) done.add(o);
        done.sort(Comparator.comparingLong((Order o) -> o.completedAt).reversed());
        JsonArray a = new JsonArray();
        for (Order o : done) a.add(s.orderJson(o, c));
        return obj("orders", a, "count", a.size(), "current_page", 1, "pages", 1);
    }
    private Object allCarts(Req r, Ctx c, Matcher m) {
        needOwner(c);
        JsonArray a = new JsonArray();
        // Completed orders and empty carts are left out, so the result holds only open carts that
        // have items.
        for (Order o : s.orders) if (Store.owns(c, o) && !o.state.equals("complete") && !o.items.isEmpty()) a.add(s.orderJson(o, c));
        return obj("orders", a);
    }

    // ---- reviews ----
    private Object reviews(Req r, Ctx c, Matcher m) {
        Shop shop = s.shop(m.group(1));
        List<Comment> rs = s.reviews(shop);
        List<JsonElement> all = new ArrayList<>();
        double stars = 0;
        // The shop's rating is the mean of all review stars, not just those on the page. Stars 4,
        // 5 and 3 give "… is rated 4.0 out of 5 by 3 customers".
        for (Comment rv : rs) { all.add(s.reviewJson(rv, c)); stars += rv.stars; }
        JsonObject page = Store.paged("reviews", all, r.qi("page", 1), r.qi("per_page", 10));
        String line = rs.isEmpty() ? "No reviews yet. Be the first to rate " + shop.name + "."
                : String.format(java.util.Locale.ENGLISH, "%s is rated %.1f out of 5 by %d customer%s", shop.name, stars / rs.size(), rs.size(), rs.size() == 1 ? "" : "s");
        page.add("review_description", obj("review", line, "reviewer_pic", Store.url(c, shop.logo)));
        return page;
    }

    // ---- the stand-in payment gateway ----
    private Object gateway(Req r, Ctx c, Matcher m) {
        Order o = s.order(m.group(1));
        Store.Payment p = s.payments.get(o.number);
        // The payment record, with its amount from s.total, is made on the first visit to this
        // page. Later visits reuse that amount and paid flag.
        if (p == null) s.payments.put(o.number, p = new Store.Payment(o.number, s.total(o)));
        String status = p.paid ? "paid" : "unpaid";
        Reply reply = Reply.html(200, "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>Card payment</title>"
                + "<meta name=\"payment-status\" content=\"" + status + "\"></head>\n<body><h1>Card payment</h1>\n"
                + "<p>Order " + o.number + " at " + s.shops.get(o.shopId).name + "</p>\n"
                + "<p>Amount: Rs " + String.format(java.util.Locale.ENGLISH, "%,.2f", p.amount) + "</p>\n"
                + "<p>Status: <span id=\"status\">" + status + "</span></p>\n</body></html>\n");
        // The status is given three ways: in a meta tag, in the #status span, and in this header.
        reply.headers.put("X-Payment-Status", status);
        return reply;
    }
}
