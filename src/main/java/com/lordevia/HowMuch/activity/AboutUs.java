/*
 * Shows an about screen with a toolbar, a fixed site address, a logo and two buttons whose clicks
 * the activity handles itself. onCreate inflates the layout, finds the views and registers the
 * activity as listener on both buttons. onClick then turns the clicked button into an ACTION_VIEW
 * intent, so the system picks an app that can open the link.
 */
package com.lordevia.HowMuch.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lordevia.HowMuch.R;

public class AboutUs extends AppCompatActivity implements  View.OnClickListener{

    static {
        // Runs once when the class loads, before any onCreate, so vector drawables such as the
        // toolbar icon can be inflated from resources on older platform versions.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    private Button privacyPolicyButton,rateUsButton;
    private TextView urlTextView;
    private ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_action_menu);


        privacyPolicyButton = (Button) findViewById(R.id.privacy_policy);
        rateUsButton = (Button) findViewById(R.id.rate_us);

        privacyPolicyButton.setOnClickListener(this);
        rateUsButton.setOnClickListener(this);

        urlTextView=(TextView)findViewById(R.id.textView4);
        urlTextView.setText("www.samplestore.example");

        //Load Image
        imageView = (ImageView) findViewById(R.id.imageView5);
        // Both sides are fixed literals and "Sample Store" does not contain "demoshop", so the
        // logo is set on every run.
        if(!"Sample Store".contains("demoshop"))
        {
            imageView.setImageResource(R.drawable.islamabad_logo);

        }

    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.privacy_policy) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.demoshop.example/privacy-policy/"));
            startActivity(browserIntent);
        }else{
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.demoshop.samplestore&hl=en"));
            try {
                startActivity(i);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(AboutUs.this," Sorry, Not able to open!", Toast.LENGTH_SHORT).show();
            }
        }

    }
}
