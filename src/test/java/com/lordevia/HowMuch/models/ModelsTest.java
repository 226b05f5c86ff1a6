package com.lordevia.HowMuch.models;

import android.content.Intent;
import android.os.Parcel;

import com.lordevia.HowMuch.TestSupport;
import com.lordevia.HowMuch.network.NetworkHelper;
import com.lordevia.HowMuch.network.PagedResponse;
import com.lordevia.HowMuch.network.Services;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import okhttp3.Cookie;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The models as the app reads them: replies of the stand-in server through
 * NetworkHelper.getServices(), carried through an Intent with Parcels as the screens hand them on,
 * and the error replies through parseError.
 */
@RunWith(RobolectricTestRunner.class)
public class ModelsTest {

    private static final SimpleDateFormat TIME = new SimpleDateFormat("h:mma", Locale.US);

    private Services services;

    @Before
    public void setUp() {
        TestSupport.server();
        services = NetworkHelper.getServices();
    }

    @Test
    public void shopWithSchedulesAndMinimumDeliveryThroughIntent() throws IOException {
        Shop shop = throughIntent(services.getShopDetailWithId(null, 89).execute().body());

        assertEquals("Chain Mart", shop.getName());
        assertEquals(Integer.valueOf(500), shop.getMinimumDelivery());
        assertEquals(7, shop.getWeeklySchedules().size());
        assertEquals("10:00AM to 8:00PM", shop.getDayOfWeekScheduleString(1, TIME, "%1$s to %2$s"));
        assertEquals("WELCOME10", shop.getPromotions().get(0).getCode());
        assertEquals("10% off all dairy this week", shop.getDeals().get(0).getDealMassage());
        assertEquals("Islamabad", shop.getNewAddress().getCity());

        // A day without a schedule is closed; a shop without a minimum has none.
        shop.getWeeklySchedules().remove(shop.getDayOfWeekSchedule(3));
        assertEquals("Closed", shop.getDayOfWeekScheduleString(3, TIME, "%1$s to %2$s"));
        assertNull(services.getShopDetailWithId(null, 91).execute().body().getMinimumDelivery());
    }

    @Test
    public void productWithVariantsAndImagesThroughIntent() throws IOException {
        Product product = throughIntent(services.getProductDetail(null, "apples", 89, null).execute().body());

        assertEquals("Apples", product.getName());
        assertTrue(product.getImages().get(0).getLargeUrl().endsWith("images/apples.png"));
        assertEquals(89, product.getShops().get(0).getId());
        Variant green = product.getVariant(402);
        assertTrue(green.getImages().get(0).getSmallUrl().endsWith("images/apples-green.png"));
        assertEquals("Green", green.getOptionValues().get(1).getName());
        assertEquals(2, green.getOptionValues().get(1).getOptionTypeId());
        assertEquals(89, green.getShopVariantPrices().get(0).getShopId());
        assertEquals(300, green.getShopVariantPrices().get(0).getPrice(), 0);
        assertTrue(green.getShopVariantPrices().get(0).isInStock());
    }

    @Test
    public void orderWithLineItemsShipmentsAndPaymentMethodsThroughIntent() throws IOException {
        User user = services.login(null, "android", "ayesha@example.com", "secret123").execute().body();
        Order order = throughIntent(services.getOrderDetail("Bearer " + user.getSpreeApiKey(), "R100000001", null)
                .execute().body());

        assertEquals("Chain Mart", order.getShop().getName());
        assertEquals(2, order.getLineItems().size());
        assertEquals(101, order.getLineItems().get(0).getVariant().getId());
        assertEquals(2, order.getLineItems().get(0).getWeightedQuantity(), 0);
        ShippingRate rate = order.getShipments().get(0).getShippingRates().get(1);
        assertEquals("Express Delivery", rate.getName());
        assertEquals(300, rate.getCost(), 0);
        PaymentMethod card = order.getPayments().get(1);
        assertEquals(2, card.getPaymentId());
        assertTrue(card.getPaymentUrl().endsWith("/gateway/R100000001"));
        assertNull(order.getPayments().get(0).getPaymentUrl());
    }

    @Test
    public void pagedProductListWithFacets() throws IOException {
        PagedResponse page = services.getProducts(null, 89, 2, null, 4, null, null, null, null, null, (String) null,
                null, null, "PK", null, null).execute().body();

        assertEquals(4, page.getProducts().size());
        assertEquals(2, page.getCurrentPage());
        assertTrue(page.getTotalCount() > 8);
        assertEquals((page.getTotalCount() + 3) / 4, page.getPages());
        assertEquals("price", page.getFacets().get(0).get(0));
        assertEquals("brands", page.getFacets().get(2).get(0));
    }

    @Test
    public void parseErrorReadsBothErrorShapes() throws IOException {
        Response<User> wrongPassword = services.login(null, "android", "ayesha@example.com", "nope").execute();
        assertEquals("Invalid email or password.", NetworkHelper.parseError(wrongPassword).getErrorMessage());

        Response<User> badSignUp = services.createNewAccount("A", "B", "not-an-email", "abc", "abc", null, null).execute();
        assertEquals("email: is invalid.\npassword: is too short (minimum is 6 characters).",
                NetworkHelper.parseError(badSignUp).getErrorMessage());

        Response<?> html = Response.error(502, ResponseBody.create(MediaType.parse("text/html"), "<html>Bad gateway</html>"));
        assertEquals("Unknown error occurred", NetworkHelper.parseError(html).getErrorMessage());
    }

    @Test
    public void cookiesOutliveTheClient() {
        HttpUrl url = HttpUrl.parse(System.getProperty("howmuch.server") + "/login.json");
        NetworkHelper.init(RuntimeEnvironment.getApplication());
        NetworkHelper.getCookieStore().saveFromResponse(url, java.util.Collections.singletonList(
                Cookie.parse(url, "_session=abc; Max-Age=3600; Path=/")));

        NetworkHelper.init(RuntimeEnvironment.getApplication());
        assertEquals("abc", NetworkHelper.getCookieStore().loadForRequest(url).get(0).value());

        NetworkHelper.getCookieStore().removeAll();
        NetworkHelper.init(RuntimeEnvironment.getApplication());
        assertTrue(NetworkHelper.getCookieStore().loadForRequest(url).isEmpty());
    }

    @Test
    public void facetOptionValuesAreOneWhenTheirIdsAre() {
        OptionValues red = new OptionValues();
        red.setOptionTypeId("31");
        OptionValues reloaded = new OptionValues();
        reloaded.setOptionTypeId("31");
        OptionValues green = new OptionValues();
        green.setOptionTypeId("32");
        assertEquals(red, reloaded);
        assertFalse(red.equals(green));
    }

    /** The model wrapped into an Intent, written to a Parcel and read back as a new Intent would be. */
    private static <T> T throughIntent(T model) {
        Intent intent = new Intent().putExtra("model", Parcels.wrap(model));
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent read = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        read.setExtrasClassLoader(ModelsTest.class.getClassLoader());
        T copy = Parcels.unwrap(read.getParcelableExtra("model"));
        assertNotSame(model, copy);
        return copy;
    }
}
