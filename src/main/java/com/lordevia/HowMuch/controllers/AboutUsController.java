/*
 * Shows one shop's details page: description, contact fields, weekly opening hours and a map
 * thumbnail, all read from a Shop passed in through the constructor bundle. newInstance wraps the
 * Shop with Parceler under the key "Shop" and the constructor unwraps it, so the bundle must carry
 * a Shop before onCreateView runs. onCreateView fills the views and wires the email field to a
 * send-mail chooser. It sends taps on the map image to this controller's onClick, which opens
 * MapsActivity with the shop's coordinates.
 */
package com.lordevia.HowMuch.controllers;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordevia.HowMuch.R;
import com.lordevia.HowMuch.activity.MapsActivity;
import com.lordevia.HowMuch.adapters.TimingAdapter;
import com.lordevia.HowMuch.models.Shop;
import com.lordevia.HowMuch.models.ShopSchedule;
import com.lordevia.HowMuch.util.Utils;
import com.bluelinelabs.conductor.Controller;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.parceler.Parcels;

public class AboutUsController extends Controller implements View.OnClickListener{

    private TextView urlTextView;
    private TimingAdapter timingAdapter;
    private RecyclerView timingRecyclerView;
    private Shop mShop;
    private SimpleDateFormat shopTimingFormat;
    private ImageView mapImage;
    private ImageView imageView;
    private TextView mondayTiming, tuesdayTiming, wednesdayTiming, thursdayTiming, fridayTiming, saturdayTiming, sundayTiming;
    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }
    public static AboutUsController newInstance(Shop shop) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("Shop", Parcels.wrap(shop));
        AboutUsController aboutUsController = new AboutUsController(bundle);
        // RETAIN_DETACH keeps the built view while the controller is detached, so the schedule and
        // text are not rebuilt on every reattach.
        aboutUsController.setRetainViewMode(RetainViewMode.RETAIN_DETACH);
        return aboutUsController;

    }

    /**
     * Conductor recreates controllers through this Bundle constructor. The key must match the
     * "Shop" key used in newInstance.
     */
    public AboutUsController(Bundle bundle) {
        if (bundle != null) {
            mShop = Parcels.unwrap(bundle.getParcelable("Shop"));
        }
    }

    @NonNull
    @Override
    protected View onCreateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        final LinearLayout resultView = (LinearLayout) inflater.inflate(R.layout.shop_about_us, container, false);
        final TextView description = (TextView) resultView.findViewById(R.id.description);
        final TextView address = (TextView) resultView.findViewById(R.id.s_address);
        final TextView email = (TextView) resultView.findViewById(R.id.s_email);
        final TextView number = (TextView) resultView.findViewById(R.id.s_number);
        final TextView web = (TextView) resultView.findViewById(R.id.s_web);
        mapImage = (ImageView) resultView.findViewById(R.id.map);
        mondayTiming = (TextView) resultView.findViewById(R.id.mondaytiming);
        tuesdayTiming = (TextView) resultView.findViewById(R.id.tuesdaytiming);
        wednesdayTiming = (TextView) resultView.findViewById(R.id.wednesdaytiming);
        thursdayTiming = (TextView) resultView.findViewById(R.id.thursdaytiming);
        fridayTiming = (TextView) resultView.findViewById(R.id.fridaytiming);
        saturdayTiming = (TextView) resultView.findViewById(R.id.saturdaytiming);
        sundayTiming = (TextView) resultView.findViewById(R.id.sundaytiming);

        // One formatter is shared by all seven days. With an English default locale, 14:30 formats
        // as "2:30PM" and 9:05 as "9:05AM".
        shopTimingFormat = new SimpleDateFormat("h:mma");

        // Map taps go to this controller's onClick below, not to an inline listener.
        mapImage.setOnClickListener(this);
        description.setText(mShop.getDescription());
        address.setText(mShop.getAddress());
        email.setText(mShop.getEmail());
        number.setText(mShop.getPhoneNumber());
        web.setText(mShop.getDomain());
        email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The recipient is read from the TextView at click time, which holds the shop's
                // email set above.
                String[] TO = {email.getText().toString()};
                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.setData(Uri.parse("mailto:"));
                emailIntent.setType("text/plain");
                emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);

                // When no app can take the chooser intent, a dialog is shown instead of the app
                // crashing.
                try {
                    startActivity(Intent.createChooser(emailIntent, "Send mail..."));
                    Log.i("Finished", "");
                } catch (ActivityNotFoundException ex) {
                    Utils.showInfoDialog(getActivity(),"There is no email client installed.");
                }
            }
        });
        // With a null schedule the loop is skipped and every day row keeps the text from the
        // layout.
        ArrayList<ShopSchedule> shopSchedule = mShop.getWeeklySchedules();
        if(shopSchedule!=null){
        // Each entry's dayOfWeek picks the row: 1 is Monday through 6, Saturday. Any other value,
        // including 7 or 0, fills Sunday using day 7. For example, an entry with dayOfWeek 3 sets
        // wednesdayTiming from getDayOfWeekScheduleString(3, ...). Duplicate days simply rewrite
        // the same row.
        for (int i = 0; i < shopSchedule.size(); i++) {
            if (shopSchedule.get(i).getDayOfWeek() == 1) {
                mondayTiming.setText(mShop.getDayOfWeekScheduleString(1,shopTimingFormat,getActivity().getString(R.string.format_str_to_str)));
            } else if (shopSchedule.get(i).getDayOfWeek() == 2) {
                tuesdayTiming.setText(mShop.getDayOfWeekScheduleString(2,shopTimingFormat,getActivity().getString(R.string.format_str_to_str)));
            } else if (shopSchedule.get(i).getDayOfWeek() == 3) {
                wednesdayTiming.setText(mShop.getDayOfWeekScheduleString(3,shopTimingFormat,getActivity().getString(R.string.format_str_to_str)));
            } else if (shopSchedule.get(i).getDayOfWeek() == 4) {
                thursdayTiming.setText(mShop.getDayOfWeekScheduleString(4,shopTimingFormat,getActivity().getString(R.string.format_str_to_str)));
            } else if (shopSchedule.get(i).getDayOfWeek() == 5) {
                fridayTiming.setText(mShop.getDayOfWeekScheduleString(5,shopTimingFormat,getActivity().getString(R.string.format_str_to_str)));
            } else if (shopSchedule.get(i).getDayOfWeek() == 6) {
                saturdayTiming.setText(mShop.getDayOfWeekScheduleString(6,shopTimingFormat,getActivity().getString(R.string.format_str_to_str)));
            } else {
                sundayTiming.setText(mShop.getDayOfWeekScheduleString(7,shopTimingFormat,getActivity().getString(R.string.format_str_to_str)));
            }
        }
        }
        return resultView;
    }

    @Override
    public void onClick(View view) {
        // The coordinates travel as the extras "lat" and "lon", so MapsActivity has to read those
        // same keys.
        Intent intent = new Intent(getApplicationContext(),MapsActivity.class);
        intent.putExtra("lat",mShop.getLatitude());
        intent.putExtra("lon",mShop.getLongitude());
        startActivity(intent);

    }

}
