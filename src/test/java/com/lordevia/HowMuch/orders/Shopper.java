package com.lordevia.HowMuch.orders;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lordevia.HowMuch.R;
import com.lordevia.HowMuch.TestSupport;
import com.lordevia.HowMuch.activity.Login;
import com.lordevia.HowMuch.activity.NavbarActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the order and review tests share: a shopper who has signed up and placed an order (made
 * straight against the stand-in server, as the checkout would), logging in through the app's
 * Login screen, and the app's start from SplashScreen to the shop home.
 */
final class Shopper {

    static final String PASSWORD = "secret789";
    private static final OkHttpClient HTTP = new OkHttpClient();
    private static int count;

    final String email;
    final String key;

    private Shopper(String email, String key) {
        this.email = email;
        this.key = key;
    }

    /** A new user of the server, with a unique email. */
    static Shopper signUp(String firstName) {
        String email = "shopper" + (++count) + "-" + System.nanoTime() + "@example.com";
        JsonObject user = call(new Request.Builder().url(url("/signup.json")).post(new FormBody.Builder()
                .add("spree_user[first_name]", firstName).add("spree_user[last_name]", "Test")
                .add("spree_user[email]", email).add("spree_user[password]", PASSWORD)
                .add("spree_user[password_confirmation]", PASSWORD).build()));
        return new Shopper(email, user.get("spree_api_key").getAsString());
    }

    /** Buys the variant (pickup, cash) at shop 89 and returns the completed order's number. */
    String placeOrder(int variantId, int quantity) {
        return placeOrder(89, variantId, quantity);
    }

    String placeOrder(int shopId, int variantId, int quantity) {
        String number = send("GET", "/api/v2/shops/" + shopId + "/orders/current.json", null).get("number").getAsString();
        send("POST", "/api/v2/orders/" + number + "/line_items.json",
                "{\"line_item\":{\"variant_id\":" + variantId + ",\"quantity\":" + quantity + "}}");
        call(auth("/api/v2/checkouts/" + number + "/delivery_option.json")
                .put(new FormBody.Builder().add("delivery_mode", "pickup").build()));
        send("PUT", "/api/v2/checkouts/" + number + "/next.json", null);
        JsonObject done = send("PUT", "/api/v2/checkouts/" + number + ".json",
                "{\"order\":{\"payments_attributes\":[{\"payment_method_id\":1}]}}");
        if (!"complete".equals(done.get("state").getAsString())) {
            throw new AssertionError("order not complete: " + done);
        }
        return number;
    }

    /** Rates a completed order (this makes the shop review) and returns the review's id. */
    int rate(String number, String comment) {
        send("POST", "/api/v2/orders/" + number + "/feedback.json",
                "{\"rating\":4,\"comment\":\"" + comment + "\",\"price\":100}");
        for (com.google.gson.JsonElement r : send("GET", "/shops/chain-mart/reviews.json?per_page=100", null)
                .getAsJsonArray("reviews")) {
            if (r.getAsJsonObject().get("order_comment").getAsString().equals(comment)) {
                return r.getAsJsonObject().get("order_comment_id").getAsInt();
            }
        }
        throw new AssertionError("review not found");
    }

    void comment(int reviewId, String text) {
        send("POST", "/comments/" + reviewId + "/comments.json?comment%5Bcomment%5D=" + text.replace(" ", "%20"), null);
    }

    JsonObject send(String method, String path, String json) {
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
            return text.isEmpty() ? new JsonObject() : new JsonParser().parse(text).getAsJsonObject();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Logs this user in through the app's Login screen. */
    void logIn() {
        logIn(email, PASSWORD);
    }

    /** Logs in from the shop home's account button, as a guest who has started the app would. */
    void logInFrom(NavbarActivity app) {
        app.findViewById(R.id.account_button).performClick();
        Intent toLogin = shadowOf(app).getNextStartedActivity();
        logIn(toLogin, email, PASSWORD);
        shadowOf(app).receiveResult(toLogin, Activity.RESULT_OK, null);
    }

    static void logIn(String email, String password) {
        TestSupport.server();
        logIn(new Intent(RuntimeEnvironment.getApplication(), Login.class), email, password);
    }

    private static void logIn(Intent intent, String email, String password) {
        Login login = Robolectric.buildActivity(Login.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.input_email)).setText(email);
        ((EditText) login.findViewById(R.id.input_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        TestSupport.waitUntil(login::isFinishing);
    }

    /** The app's start: SplashScreen, then the NavbarActivity it opens, showing shop 89. */
    static NavbarActivity start() {
        final NavbarActivity app = Robolectric.buildActivity(NavbarActivity.class,
                TestSupport.splash()).setup().get();
        TestSupport.waitUntil(() -> TestSupport.shows(app.getWindow().getDecorView(), "Chain Mart"));
        return app;
    }

    static View root(NavbarActivity app) {
        return app.getWindow().getDecorView();
    }
}
