/*
 * Seeds orders, reviews and comments by calling the server's REST endpoints with OkHttp, sending
 * the user's API key as a bearer token. Requests go through call, which turns a non-2xx status or
 * an I/O error into an AssertionError, so a failed setup step fails the test at once. placeOrder
 * must come before rate, since feedback is posted against a completed order's number.
 */
package com.lordevia.HowMuch.orders;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lordevia.HowMuch.TestSupport;
import com.lordevia.HowMuch.models.User;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * What the order and review tests share: a user's orders, ratings and comments, made straight
 * against the stand-in server, as the checkout and the reviews tab would.
 */
final class Shopper {

    /**
     * One client for all instances, so OkHttp reuses its connections across tests.
     */
    private static final OkHttpClient HTTP = new OkHttpClient();

    final String email;
    final String key;

    /** The user, who orders and reviews straight through the server. */
    Shopper(User user) {
        this.email = user.getEmail();
        this.key = user.getSpreeApiKey();
    }

    /** Buys the variant (pickup, cash) at shop 89 and returns the completed order's number. */
    String placeOrder(int variantId, int quantity) {
        return placeOrder(89, variantId, quantity);
    }

    String placeOrder(int shopId, int variantId, int quantity) {
        // The shop's current order is fetched to learn its number, which every later checkout call
        // uses.
        String number = send("GET", "/api/v2/shops/" + shopId + "/orders/current.json", null).get("number").getAsString();
        send("POST", "/api/v2/orders/" + number + "/line_items.json",
                "{\"line_item\":{\"variant_id\":" + variantId + ",\"quantity\":" + quantity + "}}");
        // The delivery option goes as a form body, not JSON, so it bypasses send and goes straight
        // to call.
        call(auth("/api/v2/checkouts/" + number + "/delivery_option.json")
                .put(new FormBody.Builder().add("delivery_mode", "pickup").build()));
        send("PUT", "/api/v2/checkouts/" + number + "/next.json", null);
        JsonObject done = send("PUT", "/api/v2/checkouts/" + number + ".json",
                "{\"order\":{\"payments_attributes\":[{\"payment_method_id\":1}]}}");
        // Any other state means a checkout step was refused; failing here stops feedback being
        // posted for an unfinished order.
        if (!"complete".equals(done.get("state").getAsString())) {
            throw new AssertionError("order not complete: " + done);
        }
        return number;
    }

    /** Rates a completed order (this makes the shop review) and returns the review's id. */
    int rate(String number, String comment) {
        send("POST", "/api/v2/orders/" + number + "/feedback.json",
                "{\"rating\":4,\"comment\":\"" + comment + "\",\"price\":100}");
        // The review id is found by matching the comment text among up to 100 reviews, so each
        // comment must be unique.
        for (com.google.gson.JsonElement r : send("GET", "/shops/chain-mart/reviews.json?per_page=100", null)
                .getAsJsonArray("reviews")) {
            if (r.getAsJsonObject().get("order_comment").getAsString().equals(comment)) {
                return r.getAsJsonObject().get("order_comment_id").getAsInt();
            }
        }
        throw new AssertionError("review not found");
    }

    void comment(int reviewId, String text) {
        // The text goes in the query with only spaces escaped; the parameter name is
        // comment[comment], percent-encoded.
        send("POST", "/comments/" + reviewId + "/comments.json?comment%5Bcomment%5D=" + text.replace(" ", "%20"), null);
    }

    JsonObject send(String method, String path, String json) {
        // GET sends no body; other methods without JSON get an empty body, since OkHttp refuses a
        // null body for POST and PUT.
        RequestBody body = json == null ? (method.equals("GET") ? null : RequestBody.create(null, new byte[0]))
                : RequestBody.create(MediaType.parse("application/json"), json);
        return call(auth(path).method(method, body));
    }

    private Request.Builder auth(String path) {
        return new Request.Builder().url(url(path)).header("Authorization", "Bearer " + key);
    }

    private static String url(String path) {
        return "http://127.0.0.1:" + TestSupport.server().port() + path;
    }

    private static JsonObject call(Request.Builder request) {
        try (Response response = HTTP.newCall(request.build()).execute()) {
            String text = response.body().string();
            if (!response.isSuccessful()) {
                throw new AssertionError(response.code() + " " + text);
            }
            // An empty reply becomes an empty JsonObject; a JSON reply that is not an object
            // throws.
            return text.isEmpty() ? new JsonObject() : new JsonParser().parse(text).getAsJsonObject();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
