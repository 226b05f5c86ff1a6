package com.lordevia.HowMuch.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.lordevia.HowMuch.MyFirebaseInstanceIDService;
import com.lordevia.HowMuch.MyFirebaseMessagingService;
import com.lordevia.HowMuch.R;
import com.lordevia.HowMuch.adapters.MenuAdapter;
import com.lordevia.HowMuch.application.HowmuchApplication;
import com.lordevia.HowMuch.models.OptionValues;
import com.lordevia.HowMuch.models.User;
import com.lordevia.HowMuch.util.SessionManager;
import com.lordevia.HowMuch.util.Utils;
import com.getsentry.raven.android.Raven;
import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;

import timber.log.Timber;

/**
 * Shared base for screens: a progress dialog tied to a count of outstanding requests, the
 * navigation drawer, a network check and toasts.
 */
public class BaseActivity extends AppCompatActivity {

    DrawerLayout mDrawerLayout;
    RecyclerView mMenuRecyclerView;
    View pageLoadIndicator;

    /**
     * Static, so one value is shared by every activity; it stays null until some code assigns it.
     */
    public static Location lastKnownLocation;
    private Toolbar mToolbar;
    private MyFirebaseInstanceIDService myServiceForID;
    private MyFirebaseMessagingService myService;

    /**
     * Static caches, shared by all activities for as long as the process lives.
     */
    protected static LinkedTreeMap<String,ArrayList<OptionValues>> optionValuesMap=new LinkedTreeMap<>();

    protected static LinkedTreeMap<String,List<Object>> brandsMap =new LinkedTreeMap<>();
    protected static LinkedTreeMap<String,List<Object>> categoryMap =new LinkedTreeMap<>();

    /**
     * To show progress dialog while loading data from server
     */
    private ProgressDialog progressDialog;
    /**
     * Requests started through makeServerRequest and not yet closed by hideProgressDialog(Call).
     * Example: two requests give 2; the first completion leaves 1 and the dialog stays; the second
     * gives 0 and dismisses it.
     */
    private int calls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String SENTRY_DSN = getResources().getString(R.string.sentry_key);
        // Runs in every subclass's onCreate, so this initialization repeats on each activity
        // creation, using the key from the string resource.
        Raven.init(getApplicationContext(), SENTRY_DSN);

    }

    @Override
    protected void onNewIntent(Intent intent) {

    }

    /**
     * Sets up navigation drawer
     */
    void initNavigationMenu() {
        Timber.e("initNavigationMenu : ");
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);

        // The menu icon and the unlocked drawer only apply when logged in; otherwise the drawer
        // stays locked closed.
        if (SessionManager.getInstance(this).isLogin()) {
            mToolbar.setNavigationIcon(R.drawable.ic_action_menu);
        }

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerLayout.setDrawerLockMode(SessionManager.getInstance(this).isLogin() ?
                DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        mMenuRecyclerView = (RecyclerView) findViewById(R.id.rv_menu);
        mMenuRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mMenuRecyclerView.setAdapter(new MenuAdapter(this, Utils.getMenuItems(), mDrawerLayout));

    }

    /**
     * Returns last known location of device
     *
     * @return last known location
     */
    public Location getLastKnownLocation() {

        return lastKnownLocation;
    }

    /**
     * Show progress dialog
     */
    public void showProgressDialog() {
        // Showing a dialog for a window that is not attached throws IllegalArgumentException, and
        // for a window whose token is no longer valid BadTokenException; both are only logged.
        try {
            // Created once and reused; not cancelable, so the back key cannot close it while
            // requests run.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this, R.style.HowMuchDialog);
                progressDialog.setMessage("Please Wait...");
                progressDialog.setCancelable(false);
            }

            progressDialog.show();
        }catch(IllegalArgumentException e)
        {
            Timber.e("showProgressDialog : not attached");
        }catch(WindowManager.BadTokenException e)
        {
            Timber.e("showProgressDialog : window not available");
        }
    }

    /**
     * hide progress dialog
     */
    public void hideProgressDialog() {
        // Dismisses no matter how many requests are outstanding, and leaves the counter unchanged.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Hide progress dialog for one call.
     *
     * @param completedCall to be completed
     * @param <T>           type of call
     */
    public <T> void hideProgressDialog(Call<T> completedCall) {
        try {
            calls--;
            // Dismissed only when no counted request remains; "<= 0" also covers extra calls that
            // push the counter below zero.
            if (progressDialog != null && calls <= 0 && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }catch(IllegalArgumentException e)
        {
            Timber.e("hideProgressDialog : Not attached to windows");
        }
    }

    /**
     * returns application class object
     *
     * @return application class object
     */
    public HowmuchApplication getHowMuchApplication() {
        return (HowmuchApplication) getApplication();
    }

    /**
     * checks the network availability in the phone
     *
     * @return true if network is available
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(
                CONNECTIVITY_SERVICE);

        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Checks network availability and makes a server request to retrive the data
     *
     * @param call     The created call
     * @param callback To handle the reponse
     * @param <T>      Type of HowMuchResponse payload
     */
    public <T> void makeServerRequest(Call<T> call, Callback<T> callback) {
        // Without a network the call is never enqueued, so its callback never runs and the counter
        // and dialog stay as they were; only a toast is shown.
        if (isNetworkAvailable()) {
            calls++;

            showProgressDialog();

            call.enqueue(callback);
        } else {
            showShortToast(getString(R.string.error_message_network));
        }
    }

    /**
     * Opens the navigation drawer when the home button of the app bar is clicked
     *
     * @param item clicked menu item
     * @return true if the item was handled
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                // Needs initNavigationMenu to have run first, otherwise mDrawerLayout is null.
                mDrawerLayout.openDrawer(Gravity.START);
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public void showShortToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * Shows the page load indicator while content is getting loaded from server.
     */
    public void showPageLoadIndicator() {
        if (pageLoadIndicator != null) {
            pageLoadIndicator.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hide the page load indicator
     */
    public void hidePageLoadIndicator() {
        if (pageLoadIndicator != null) {
            pageLoadIndicator.setVisibility(View.GONE);
        }
    }

    /**
     * To hide the keyboard
     */
    public void hideKeyboard() {
        // Check if no view has focus:
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }


    /**
     * Depends on initNavigationMenu for mToolbar and mDrawerLayout; if either of those or the
     * current user is null, the NullPointerException is caught and the remaining updates are
     * skipped.
     */
    public void refreshNavBar()
    {
        try {
            if (SessionManager.getInstance(this).isLogin()) {
                mToolbar.setNavigationIcon(R.drawable.ic_action_menu);
            }

            mDrawerLayout.setDrawerLockMode(SessionManager.getInstance(this).isLogin() ?
                    DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

            User user = SessionManager.getInstance(this).getCurrentUser();
            ((TextView) findViewById(R.id.label_user_name)).setText(user.getFirstName() + " " + user.getLastName());
            ((TextView) findViewById(R.id.label_email)).setText(user.getEmail());
        }catch(NullPointerException e){}
    }

    @Override
    public void onDestroy() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();

    }
}
