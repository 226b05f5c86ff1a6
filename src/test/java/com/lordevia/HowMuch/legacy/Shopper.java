package com.lordevia.HowMuch.legacy;

import android.content.Context;

import com.lordevia.HowMuch.TestSupport;
import com.lordevia.HowMuch.controllers.HomeController;
import com.lordevia.HowMuch.models.Address;
import com.lordevia.HowMuch.models.LineItem;
import com.lordevia.HowMuch.models.Order;
import com.lordevia.HowMuch.models.ParamsContainer;
import com.lordevia.HowMuch.models.Phone;
import com.lordevia.HowMuch.models.Product;
import com.lordevia.HowMuch.models.Shop;
import com.lordevia.HowMuch.models.User;
import com.lordevia.HowMuch.models.UserParams;
import com.lordevia.HowMuch.network.NetworkHelper;
import com.lordevia.HowMuch.network.Services;
import com.lordevia.HowMuch.util.SessionManager;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Response;

/**
 * What the host and the app's other screens would have done before a legacy activity opens:
 * a guest token (as NavbarActivity fetches it), a verified phone, a shop or product from the
 * server, items in a cart. All through the app's own Services.
 */
final class Shopper {

    private static final AtomicInteger count = new AtomicInteger();

    private Shopper() {
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    static Services api() {
        TestSupport.server();
        return NetworkHelper.getServices();
    }

    /** As NavbarActivity does for a guest: the default user's token goes into HomeController.token. */
    static void guest() throws IOException {
        HomeController.token = ok(api().getDefaultUser().execute()).getAccess_token();
    }

    /**
     * Adds a phone number and an address to the signed-in user, as the profile form sends them;
     * the phone verified with the code the server texts when asked.
     */
    static User addPhone(User user, boolean verify) throws IOException {
        Phone phone = new Phone();
        phone.setPhoneNumber("+92300" + (1000000 + count.incrementAndGet()));
        ArrayList<Phone> phones = new ArrayList<>();
        phones.add(phone);
        Address address = new Address();
        address.setAddress1("House 1, Street 1");
        address.setCity("Islamabad");
        address.setStateId(2001);
        address.setCountryId(178);
        UserParams params = new UserParams();
        params.setPhoneNumbers(phones);
        params.setAddress(address);
        ParamsContainer container = new ParamsContainer();
        container.setUserParams(params);
        user = ok(api().updateUser(SessionManager.getSpreeKey(), user.getId(), container, "").execute());
        if (verify) {
            int phoneId = user.getPhoneNumbers().get(0).getId();
            PrintStream out = System.out;
            ByteArrayOutputStream texted = new ByteArrayOutputStream();
            System.setOut(new PrintStream(texted, true));
            try {
                ok(api().resendVerificationCode(SessionManager.getSpreeKey(), user.getId(), phoneId, 1).execute());
            } finally {
                System.setOut(out);
            }
            Matcher code = Pattern.compile("verification code is (\\d+)").matcher(texted.toString());
            if (!code.find()) {
                throw new AssertionError("no code texted: " + texted);
            }
            ok(api().sendVerificationCode(SessionManager.getSpreeKey(), user.getId(), phoneId, code.group(1)).execute());
            user = ok(api().getUserDetail(SessionManager.getSpreeKey(), user.getId(), "", false).execute());
        }
        SessionManager.getInstance(app()).setCurrentUser(user);
        return user;
    }

    static Shop shop(int id) throws IOException {
        return ok(api().getShopDetailWithId(SessionManager.getSpreeKey(), id).execute());
    }

    static Product product(String slug) throws IOException {
        return ok(api().getProductDetail(SessionManager.getSpreeKey(), slug, "").execute());
    }

    /** Puts quantity of the variant into the current user's cart at the shop, as the shop screens do. */
    static Order addToCart(Shop shop, int variantId, double quantity) throws IOException {
        Order cart = ok(api().getCurrentCart(shop.getSlug(), SessionManager.getSpreeKey(), "178", "").execute());
        LineItem item = new LineItem();
        item.setOrderNumber(cart.getNumber());
        item.setVariantId(variantId);
        item.setWeightedQuantity(quantity);
        ParamsContainer params = new ParamsContainer();
        params.setLineItem(item);
        ok(api().addLineItemToCart(cart.getNumber(), SessionManager.getSpreeKey(), params, "178", "").execute());
        return ok(api().getCurrentCart(shop.getSlug(), SessionManager.getSpreeKey(), "178", "").execute());
    }

    static Order cart(Shop shop) throws IOException {
        return ok(api().getCurrentCart(shop.getSlug(), SessionManager.getSpreeKey(), "178", "").execute());
    }

    private static <T> T ok(Response<T> response) throws IOException {
        if (!response.isSuccessful()) {
            throw new AssertionError(response.code() + " " + response.errorBody().string());
        }
        return response.body();
    }
}
