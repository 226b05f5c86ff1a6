/*
 * Shows the app's About page: the site URL, a logo, and buttons for the privacy policy and the
 * store listing. onCreateView installs the toolbar on the hosting NavbarActivity, so the
 * controller must run inside that activity and its layout must contain a toolbar. Both buttons
 * send clicks to onClick, which tells them apart by view id.
 */
package com.lordevia.HowMuch.controllers;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lordevia.HowMuch.R;
import com.lordevia.HowMuch.activity.NavbarActivity;
import com.lordevia.HowMuch.adapters.TimingAdapter;
import com.lordevia.HowMuch.models.Shop;
import com.bluelinelabs.conductor.Controller;

import java.text.SimpleDateFormat;

public class AppAboutUsController extends Controller implements View.OnClickListener {
    private TextView urlTextView;
    private TimingAdapter timingAdapter;
    private RecyclerView timingRecyclerView;
    private Shop mShop;
    private SimpleDateFormat shopTimingFormat;
    private ImageView mapImage;
    private Button rateUsButton;
    private Button privacyPolicyButton;
    private ImageView imageView;
    private TextView mondayTiming, tuesdayTiming, wednesdayTiming, thursdayTiming, fridayTiming, saturdayTiming, sundayTiming;

    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    public static AppAboutUsController newInstance() {
        AppAboutUsController aboutUsController = new AppAboutUsController();
        // RETAIN_DETACH keeps the inflated page while detached, so returning to it does not
        // inflate it again.
        aboutUsController.setRetainViewMode(RetainViewMode.RETAIN_DETACH);
        return aboutUsController;
    }

    @NonNull
    @Override
    protected View onCreateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        LinearLayout resultView = (LinearLayout) inflater.inflate(R.layout.activity_about_us, container, false);
        Toolbar toolbar = (Toolbar) resultView.findViewById(R.id.toolbar);
        ((NavbarActivity) getActivity()).setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_action_menu);
        privacyPolicyButton = (Button) resultView.findViewById(R.id.privacy_policy);
        rateUsButton = (Button) resultView.findViewById(R.id.rate_us);
        urlTextView = (TextView) resultView.findViewById(R.id.textView4);
        urlTextView.setText("www.shop.example");
        imageView = (ImageView) resultView.findViewById(R.id.imageView5);
        // The condition compares two fixed strings. "Sample Shop" does not contain "howmuch", so
        // the logo drawable is always set here.
        if (!"Sample Shop".contains("howmuch"))
            imageView.setImageResource(R.drawable.islamabad_logo);
        // Registering this controller for both buttons is what makes the else branch in onClick
        // mean the rate button.
        privacyPolicyButton.setOnClickListener(this);
        rateUsButton.setOnClickListener(this);
        return resultView;
    }

    @Override
    public void onClick(View view) {
        // The privacy-policy id opens the policy page in whatever app handles web view intents.
        if (view.getId() == R.id.privacy_policy) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.app.example/privacy-policy/"));
            startActivity(browserIntent);
        } else {
            // The action string is the value of Intent.ACTION_VIEW. The store app or a browser
            // opens the listing, and a toast is shown if neither is installed.
            Intent viewIntent =
                    new Intent("android.intent.action.VIEW",
                            Uri.parse("https://play.google.com/store/apps/details?id=com.example.shop&hl=en"));
            try {
                startActivity(viewIntent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getApplicationContext(), " Sorry, Not able to open!", Toast.LENGTH_SHORT).show();
            }
        }
    }

}
