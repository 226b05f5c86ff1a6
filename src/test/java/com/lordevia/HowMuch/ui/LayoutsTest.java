package com.lordevia.HowMuch.ui;

import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.lordevia.HowMuch.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Every layout of the app opens under the app theme: those that a binding serves give that binding
 * with all its views, the others inflate and lay out at a phone's size.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    /** The layouts that DataBinderMapper binds. */
    private static final List<String> BOUND = Arrays.asList("activity_edit_address", "activity_navbar_container",
            "activity_shop_product_detail", "cart_dialog_fragment", "controller_account", "controller_cart",
            "controller_checkout", "controller_home", "controller_order_history", "controller_order_success",
            "controller_product_detail", "controller_products", "controller_profile", "controller_shop_details",
            "controller_shop_product", "controller_shop_review", "controller_shops", "controller_user_profile",
            "forgot_password", "fragment_checkout", "fragment_order_history", "fragment_show_profile", "home_app_bar",
            "home_tool_bar_layout", "item_cart", "item_order_detail", "item_shop", "item_shop_grid",
            "item_shop_grid_promotion", "item_shop_list", "item_shop_list_promotion", "navigation_view",
            "navigation_view_right", "user_profile_app_bar");

    @Test
    public void eachBoundLayoutGivesItsBindingWithEveryView() throws Exception {
        Activity activity = themedActivity();
        StringBuilder missing = new StringBuilder();
        for (String name : BOUND) {
            ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(activity), layout(name),
                    new FrameLayout(activity), false);
            assertEquals(name, camel(name) + "Binding", binding == null ? null : binding.getClass().getSimpleName());
            binding.executePendingBindings();
            nullViews(binding, name, missing);
        }
        assertEquals("", missing.toString());
    }

    @Test
    public void everyOtherLayoutInflatesAndLaysOut() throws Exception {
        Activity activity = themedActivity();
        String[] files = new File("src/main/res/layout").list();
        int others = 0;
        StringBuilder failed = new StringBuilder();
        for (String file : files) {
            String name = file.replace(".xml", "");
            if (BOUND.contains(name)) {
                continue;
            }
            others++;
            try {
                View view = LayoutInflater.from(activity).inflate(layout(name), new FrameLayout(activity), false);
                view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
                view.layout(0, 0, 720, 1280);
            } catch (RuntimeException e) {
                failed.append(name).append(": ").append(e).append('\n');
            }
        }
        assertEquals("", failed.toString());
        assertTrue(others > 50);
    }

    private static Activity themedActivity() {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).create().get();
        activity.setTheme(R.style.AppTheme);
        return activity;
    }

    private static int layout(String name) throws Exception {
        return R.layout.class.getField(name).getInt(null);
    }

    private static String camel(String name) {
        StringBuilder out = new StringBuilder();
        for (String part : name.split("_")) {
            out.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
        }
        return out.toString();
    }

    /** Appends the binding's view fields (and those of its included bindings) that are null. */
    private static void nullViews(ViewDataBinding binding, String path, StringBuilder missing) throws Exception {
        for (Field field : binding.getClass().getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            field.setAccessible(true);
            Object value = field.get(binding);
            if (View.class.isAssignableFrom(field.getType()) || ViewDataBinding.class.isAssignableFrom(field.getType())) {
                if (value == null) {
                    missing.append(path).append('.').append(field.getName()).append('\n');
                } else if (value instanceof ViewDataBinding) {
                    nullViews((ViewDataBinding) value, path + "." + field.getName(), missing);
                }
            }
        }
    }
}
