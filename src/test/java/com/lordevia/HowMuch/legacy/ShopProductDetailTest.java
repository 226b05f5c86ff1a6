/*
 * Tests ShopProductDetail started with a product and shop from its getStartIntent. The test checks
 * that the price label follows the selected variant, formatted to two decimals. It adds the second
 * variant to the shop's cart twice, comparing the server cart and the count badge after each add.
 * Then it checks the cart button's target and the count returned on Back.
 */
package com.lordevia.HowMuch.legacy;

import android.app.Activity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lordevia.HowMuch.R;
import com.lordevia.HowMuch.TestSupport;
import com.lordevia.HowMuch.activity.PurchaseActivity;
import com.lordevia.HowMuch.activity.ShopProductDetail;
import com.lordevia.HowMuch.models.LineItem;
import com.lordevia.HowMuch.models.Order;
import com.lordevia.HowMuch.models.Product;
import com.lordevia.HowMuch.models.Shop;
import com.lordevia.HowMuch.models.Variant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * ShopProductDetail started from its intent (product and shop): the variant picker and its price,
 * add to cart into the shop's cart (a second tap raises the quantity), the cart count handed back
 * on Back, and the cart opening PurchaseActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopProductDetailTest {

    @Test
    public void addsTheChosenVariantToTheShopsCart() throws Exception {
        TestSupport.signedInUser();
        Shop shop = Shopper.shop(89);
        Product yogurt = Shopper.product("plain-yogurt");
        Variant second = yogurt.getVariants().get(1);
        ActivityController<ShopProductDetail> controller = Robolectric.buildActivity(ShopProductDetail.class,
                ShopProductDetail.getStartIntent(Shopper.app(), yogurt, shop)).setup();
        ShopProductDetail activity = controller.get();
        View root = activity.getWindow().getDecorView();
        assertTrue(TestSupport.shows(root, "Plain Yogurt"));
        assertTrue(TestSupport.shows(root, "Chain Mart"));
        TextView price = (TextView) activity.findViewById(R.id.label_product_price);
        // The first variant is selected at start; "%.2f" means a price of 45.5 would read "45.50".
        assertEquals(String.format("%.2f", yogurt.getVariants().get(0).getPrice()), price.getText().toString());

        RadioGroup variants = (RadioGroup) activity.findViewById(R.id.container_variants);
        ((RadioButton) variants.getChildAt(1)).setChecked(true);
        assertEquals(String.format("%.2f", second.getPrice()), price.getText().toString());

        // Adding waits until the cart button is wired, which happens once the cart reply is in.
        TestSupport.waitUntil(() -> activity.findViewById(R.id.action_cart).hasOnClickListeners());
        activity.findViewById(R.id.btn_add_to_cart).performClick();
        TestSupport.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Item added to cart successfully", ShadowToast.getTextOfLatestToast());
        // The first tap gives one unit of the second variant in the server cart.
        assertEquals(1, quantity(Shopper.cart(shop), second.getId()), 0);
        // Reset so the next wait can only end on the toast from the second tap.
        ShadowToast.reset();
        activity.findViewById(R.id.btn_add_to_cart).performClick();
        TestSupport.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        // quantity reads the first matching line, so 2 here means the second tap raised the same
        // line rather than adding another.
        assertEquals(2, quantity(Shopper.cart(shop), second.getId()), 0);
        TestSupport.waitUntil(() -> activity.findViewById(R.id.label_cart_count).isShown()
                && "2".equals(((TextView) activity.findViewById(R.id.label_cart_count)).getText().toString()));

        activity.findViewById(R.id.action_cart).performClick();
        assertEquals(PurchaseActivity.class.getName(),
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());

        activity.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Back returns RESULT_OK with the badge's count under KEY_CART_COUNT; -1 would mean the
        // extra was missing.
        assertEquals(2, shadowOf(activity).getResultIntent().getIntExtra(ShopProductDetail.KEY_CART_COUNT, -1));
    }

    /**
     * Returns 0 when the variant has no line in the cart, matching how the assertions use delta 0.
     */
    private static double quantity(Order cart, int variantId) {
        for (LineItem item : cart.getLineItems()) {
            if (item.getVariant().getId() == variantId) {
                return item.getWeightedQuantity();
            }
        }
        return 0;
    }
}
