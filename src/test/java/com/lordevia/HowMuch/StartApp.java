package com.lordevia.HowMuch;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.lordevia.HowMuch.activity.NavbarActivity;
import com.lordevia.HowMuch.activity.SplashScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start, as the Android host would run it: the stand-in server up, SplashScreen launched, and
 * after its delay the NavbarActivity it starts, showing the shop home. What each screen shows goes
 * to target/start/ as text and as a PNG of the window. Runs with the tests, and alone as the
 * README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void splashThenShopHome() throws IOException {
        TestSupport.server();
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        assertTrue(TestSupport.shows(TestSupport.root(splash), "version " + BuildConfig.VERSION_NAME));
        record(splash, "1-splash");

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(NavbarActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        final NavbarActivity navbar = Robolectric.buildActivity(NavbarActivity.class, next).setup().get();
        final String shopName = TestSupport.server().store().shop(89).get("name").getAsString();
        TestSupport.waitUntil(() -> TestSupport.shows(TestSupport.root(navbar), shopName));
        record(navbar, "2-shop-home");
    }

    private static void record(Activity activity, String name) throws IOException {
        File dir = new File("target/start");
        View root = TestSupport.root(activity);
        dir.mkdirs();
        Files.write(new File(dir, name + ".txt").toPath(),
                String.join("\n", TestSupport.texts(root)).getBytes(StandardCharsets.UTF_8));
        TestSupport.png(root, new File(dir, name + ".png"));
        System.out.println("== " + name + ": " + TestSupport.texts(root));
    }
}
