/*
 * Shows five tappable rows, each opening a fixed Google Play store listing through a view intent.
 * The activity itself is the click listener for all five rows and chooses the link by the clicked
 * view's id. When no installed app can handle the link, a toast is shown instead of the activity
 * crashing.
 */
package com.lordevia.HowMuch.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lordevia.HowMuch.R;

public class MoreApps extends AppCompatActivity implements View.OnClickListener {

    /**
     * One row per linked listing; each row is only wired to the shared click listener in onCreate.
     */
    private LinearLayout howmuchlink,touchreadinglink,realityhunt,gogi,cartoonqaida;

    static {
        // Runs once at class load so AppCompat can load vector drawables referenced from resources
        // on older platform versions.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_apps);

        howmuchlink=(LinearLayout) findViewById(R.id.howmuchlink);
        touchreadinglink=(LinearLayout) findViewById(R.id.touchreadinglink);
        realityhunt=(LinearLayout) findViewById(R.id.realityhuntlink);
        gogi=(LinearLayout) findViewById(R.id.gogistuidoslink);
        cartoonqaida=(LinearLayout) findViewById(R.id.cartoonqaidalink);

        // All rows share this activity as their listener, so onClick needs a branch for every id
        // registered here.
        howmuchlink.setOnClickListener(this);
        touchreadinglink.setOnClickListener(this);
        realityhunt.setOnClickListener(this);
        gogi.setOnClickListener(this);
        cartoonqaida.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids that match no branch are ignored. Each branch builds an ACTION_VIEW intent for an
        // https store URL, and the system passes it to whichever app claims such links.
        if (v.getId() == R.id.howmuchlink) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.HowMuch.SamplePoultry&hl=en"));
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException anfe) {
                // startActivity throws ActivityNotFoundException when nothing can handle the
                // intent; catching it keeps this screen open and just shows the message.
                Toast.makeText(this, " Sorry, Not able to open!", Toast.LENGTH_SHORT).show();
            }
        } else if (v.getId() == R.id.touchreadinglink) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.examplestudio.touchreading&hl=en"));
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException anfe) {
                Toast.makeText(this, " Sorry, Not able to open!", Toast.LENGTH_SHORT).show();
            }
        } else if (v.getId() == R.id.realityhuntlink) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.examplestudio.realityhunt&hl=en"));
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException anfe) {
                Toast.makeText(this, " Sorry, Not able to open!", Toast.LENGTH_SHORT).show();
            }
        } else if (v.getId() == R.id.gogistuidoslink) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.examplestudio.gogi&hl=en"));
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException anfe) {
                Toast.makeText(this, " Sorry, Not able to open!", Toast.LENGTH_SHORT).show();
            }
        } else if (v.getId() == R.id.cartoonqaidalink) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=air.com.examplestudio.cartoonqaida&hl=en"));
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException anfe) {
                Toast.makeText(this, " Sorry, Not able to open!", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
