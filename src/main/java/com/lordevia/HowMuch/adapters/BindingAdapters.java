/*
 * Binds shop and product data to views from layout expressions. It loads an image URL through
 * Glide, shows the distance from the device's last known location to a shop, shows today's opening
 * hours and sets a liked or not-liked heart icon. Each method is static and is called by the
 * data-binding framework when its attribute's value changes.
 */
package com.lordevia.HowMuch.adapters;

import android.databinding.BindingAdapter;
import android.location.Location;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordevia.HowMuch.R;
import com.lordevia.HowMuch.activity.BaseActivity;
import com.lordevia.HowMuch.models.Shop;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Contains a collection of Data Binding {@link BindingAdapter}s.
 */
public class BindingAdapters {

        /**
         * Shared pattern for schedule times, so that half past nine in the morning renders as
         * 9:30AM in the default locale.
         */
        final static SimpleDateFormat shopTimingFormat = new SimpleDateFormat("h:mma");


    @BindingAdapter("bind:image")
    public static void loadImage(ImageView imageView, String url) {
        Glide.with(imageView.getContext())
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(imageView);
    }

    @BindingAdapter("app:distance")
    public static void setShopDistance(TextView textView, Shop shop) {
        if (BaseActivity.lastKnownLocation != null) {
            Log.e("UserLocation", "Usr-Lat: " + BaseActivity.lastKnownLocation.getLatitude() + " User-Lng: " + BaseActivity.lastKnownLocation.getLongitude());
            Location shopLocation = new Location("");
            shopLocation.setLatitude(shop.getLatitude());
            shopLocation.setLongitude(shop.getLongitude());
            // distanceTo returns metres, so dividing by 1000 gives kilometres; 1534 m shows as
            // "1.53 KM".
            textView.setText(String.valueOf(String.format(Locale.getDefault(), "%.2f KM", shopLocation.distanceTo(BaseActivity.lastKnownLocation) / 1000)));
            textView.setVisibility(View.VISIBLE);
        } else {
            // Without a known device location the distance row is removed from the layout.
            textView.setVisibility(View.GONE);
        }
    }

    @BindingAdapter("app:shop_timings")
    public static void setShopTimings(TextView textView, Shop shop) {
        // With a null shop the text view keeps whatever it showed before.
        if (shop != null) {
            // Shows only the schedule for the current weekday, using the string
            // resource as the range format.
            final int currentDayOfWeek = Calendar.getInstance(Locale.getDefault()).get(Calendar.DAY_OF_WEEK);
            final String timings = shop.getDayOfWeekScheduleString(currentDayOfWeek, shopTimingFormat, textView.getContext().getString(R.string.format_str_to_str));
            textView.setText(timings);
        }
    }

    @BindingAdapter("app:liked")
    public static void isLiked(ImageView view, boolean isLiked) {
        if (isLiked) {
            view.setImageDrawable(ContextCompat.getDrawable(view.getContext(), R.drawable.ic_favorite_green));
        } else {
            view.setImageDrawable(ContextCompat.getDrawable(view.getContext(), R.drawable.ic_favorite_white));
        }
    }
}
