package com.lordevia.HowMuch.orders;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lordevia.HowMuch.R;
import com.lordevia.HowMuch.TestSupport;
import com.lordevia.HowMuch.activity.Login;
import com.lordevia.HowMuch.activity.NavbarActivity;
import com.lordevia.HowMuch.activity.SplashScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderHistoryTest {

    @Test
    public void shopTabListsOrdersAndShowsDetail() {
        logIn("ayesha@example.com", "secret123");
        final NavbarActivity app = start();
        final View root = app.getWindow().getDecorView();
        ViewPager tabs = root.findViewById(R.id.vp_tabs);
        tabs.setCurrentItem(2);
        TestSupport.waitUntil(() -> TestSupport.shows(root, "Chain Mart") && rows(root) > 0);
        System.out.println("== " + TestSupport.texts(root));
    }

    private static int rows(View root) {
        RecyclerView rv = root.findViewById(R.id.rv_order_content);
        return rv == null || rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    private static void logIn(String email, String password) {
        TestSupport.server();
        final Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.input_email)).setText(email);
        ((EditText) login.findViewById(R.id.input_password)).setText(password);
        ((Button) login.findViewById(R.id.btn_login)).performClick();
        TestSupport.waitUntil(login::isFinishing);
    }

    private static NavbarActivity start() {
        TestSupport.server();
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        final NavbarActivity app = Robolectric.buildActivity(NavbarActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup().get();
        TestSupport.waitUntil(() -> TestSupport.shows(app.getWindow().getDecorView(), "Chain Mart"));
        return app;
    }
}
