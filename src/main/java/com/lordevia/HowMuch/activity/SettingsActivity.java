/*
 * Settings screen built from tappable rows. onCreate makes this activity the click listener for
 * seven rows, and onClick routes each click by view id. The profile, order history, products and
 * stores rows reopen NavbarActivity with a content-type extra. The password row starts
 * UpdatePasswordActivity for a result, which onActivityResult confirms with a dialog. The logout
 * row ends the session and returns to Login.
 */
package com.lordevia.HowMuch.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;

import com.lordevia.HowMuch.Keys;
import com.lordevia.HowMuch.R;
import com.lordevia.HowMuch.models.User;
import com.lordevia.HowMuch.util.SessionManager;
import com.lordevia.HowMuch.util.Utils;

public class SettingsActivity extends AppCompatActivity implements View.OnClickListener  {

    private  LinearLayout myaccount;
    private LinearLayout changepassword;
    private LinearLayout orderhistory;
    /**
     * This switch gets no click listener of its own. The notification row's click flips it, so the
     * whole row acts as the switch.
     */
    private Switch notswitch;



    private LinearLayout notification;
    private LinearLayout products;
    private LinearLayout shops;
    private  LinearLayout logout;



    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_settings);

        myaccount = (LinearLayout) findViewById(R.id.account_setting);
        changepassword = (LinearLayout) findViewById(R.id.change_password_setting);
        orderhistory =(LinearLayout)findViewById(R.id.order_history_setting);
        notification =(LinearLayout)findViewById(R.id.notification_setting);
        products =(LinearLayout)findViewById(R.id.product_setting);
        shops=(LinearLayout)findViewById(R.id.shop_setting);
        logout =(LinearLayout)findViewById(R.id.logout_setting);
        notswitch=(Switch)findViewById(R.id.notifaction_switch);
        // Every row shares this activity as its listener. A new row therefore needs both a
        // registration here and a matching id branch in onClick. A registered row with no branch
        // falls into the final else and logs the user out.
        myaccount.setOnClickListener(this);
        changepassword.setOnClickListener(this);
        orderhistory.setOnClickListener(this);
        notification.setOnClickListener(this);
        products.setOnClickListener(this);
        shops.setOnClickListener(this);
        logout.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        if(v.getId() == R.id.account_setting) {

            Intent intent = new Intent(getApplicationContext(), NavbarActivity.class);
            // SINGLE_TOP with CLEAR_TOP brings an existing NavbarActivity in the task to the
            // front, dropping activities above it, instead of stacking a new copy. The
            // content-type extra picks what it shows.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra(Keys.KEY_CONTENT_TYPE, Keys.CONTENT_PROFILE);
            startActivity(intent);


        }else if (v.getId()== R.id.change_password_setting) {

            // getCurrentUser is used without a null check, so a current user must exist when this
            // row is tapped.
            User user = SessionManager.getInstance(this).getCurrentUser();
            // login channel 1 is Facebook
            if (user.getLoginChanel() == 1) {

                Utils.showInfoDialog(this, "Facebook user can't change their password");
            } else {
                Intent changePasswordIntent = new Intent(getApplicationContext(), UpdatePasswordActivity.class);
                // onActivityResult matches the returned result to this request by its request
                // code.
                startActivityForResult(changePasswordIntent, RC_CHANGE_PASSWORD);
            }

        } else if(v.getId() == R.id.order_history_setting){

            Intent TrackOrderintent = new Intent(getApplicationContext(), NavbarActivity.class);
            TrackOrderintent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            TrackOrderintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            TrackOrderintent.putExtra(Keys.KEY_CONTENT_TYPE, Keys.CONTENT_ORDER_HISTORY);
            startActivity(TrackOrderintent);

        }
        else if(v.getId() == R.id.notification_setting){

            // Only the switch's checked state changes here. Nothing in this class reads or stores
            // it.
            notswitch.toggle();


        }

        else if(v.getId() == R.id.product_setting){


            Intent TrackOrderintent = new Intent(getApplicationContext(), NavbarActivity.class);
            TrackOrderintent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            TrackOrderintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            TrackOrderintent.putExtra(Keys.KEY_CONTENT_TYPE, Keys.CONTENT_PRODUCTS);
            startActivity(TrackOrderintent);


        }

        else if(v.getId() == R.id.shop_setting){

            Intent TrackOrderintent = new Intent(getApplicationContext(), NavbarActivity.class);
            TrackOrderintent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            TrackOrderintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            TrackOrderintent.putExtra(Keys.KEY_CONTENT_TYPE, Keys.CONTENT_STORES);
            startActivity(TrackOrderintent);

        }
        else{

            // The session is cleared before Login starts. finish() then removes this screen, so
            // back does not return to settings after logout.
            SessionManager.getInstance(this).logout();
            Intent loginIntent = new Intent(getApplicationContext(),Login.class);
            loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(loginIntent);
            finish();

        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled password change shows no dialog.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case RC_CHANGE_PASSWORD:
                    Utils.showInfoDialog(this, "Password changed successfully!");
                    break;
            }
        }
    }
    /**
     * A final field with a constant initializer is a constant expression, which the case label
     * above requires. It can be declared below its use because fields are in scope throughout the
     * class.
     */
    private final int RC_CHANGE_PASSWORD = 101;
}
