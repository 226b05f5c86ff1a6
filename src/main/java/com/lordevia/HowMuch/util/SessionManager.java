/*
 * Keeps one process-wide instance that holds the default SharedPreferences and caches the sync
 * cursors (two page numbers and an updated-since date). These cursors are read lazily and written
 * through with commit. The logged-in user and the API key live in the Prefs library store instead.
 * getCurrentUser rebuilds the user from stored JSON, and getSpreeKey turns the stored key into a
 * Bearer header. logout chains asynchronous calls: a server logout, then, on success, Google and
 * Facebook sign-out and cookie clearing, then a request for a default-user token, ending with a
 * REFRESH_DATA local broadcast. getInstance must run before logout, because logout relies on the
 * Context captured there.
 */
package com.lordevia.HowMuch.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;

import com.lordevia.HowMuch.R;
import com.lordevia.HowMuch.application.HowmuchApplication;
import com.lordevia.HowMuch.controllers.HomeController;
import com.lordevia.HowMuch.models.DefaultUser;
import com.lordevia.HowMuch.models.User;
import com.lordevia.HowMuch.network.NetworkHelper;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.pixplicity.easyprefs.library.Prefs;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class SessionManager {
    /**
     * Created by the first getInstance call; later calls return it whatever Context they pass.
     */
    private static SessionManager sessionManager = null;

    public static final String KEY_CURRENT_USER_API_KEY = "APIKey";
    public static final String KEY_COOKIES = "Cookies";

    /**
     * Copied from HomeController.token when this class initializes, so a later reassignment of
     * that field is not seen here.
     */
    public static final String DEFAULT_USER_API_KEY = HomeController.token;
    private int pageNumberToSync;
    private int shopPageNumberToSync;
    private SharedPreferences sharedPreferences;
    private Date updatedSince;
    /**
     * Only the first Context given to getInstance is kept; logout uses it for resources, Google
     * sign-in, broadcasts and the error dialog.
     */
    private static  Context context;

    public static SessionManager getInstance(Context c) {
        if (sessionManager == null) {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(c);
            sessionManager = new SessionManager(sharedPreferences);
            context = c;
        }

        return sessionManager;
    }

    private SessionManager(SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
    }

    public SharedPreferences getSharedPreferences() {
        return sharedPreferences;
    }

    /**
     * Sets a fixed calendar day but keeps the current time of day from Calendar.getInstance(), so
     * results of separate calls differ by clock time.
     */
    public Date getDbCreationTime() {
        Calendar cal = Calendar.getInstance();
        cal.set(2015,7,12);
        return cal.getTime();
    }
    /**
     * Loads "updated_since" once, falling back to getDbCreationTime formatted as yyyy-MM-dd;
     * parsing drops the time of day. On a ParseException the field stays null, null is returned,
     * and the next call tries again.
     */
    public Date getUpdatedSince(){
        if ( updatedSince == null){
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            String updatedSinceStr =  sharedPreferences.getString("updated_since", df.format(getDbCreationTime()) );
            try {
                updatedSince = df.parse(updatedSinceStr);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return updatedSince;
    }
    /**
     * The cached field keeps the full time, but only the yyyy-MM-dd day is persisted, so after a
     * restart the value reloads as midnight of that day.
     */
    public void setUpdatedSince(Date updatedSince){
        this.updatedSince = updatedSince;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        editor.putString("updated_since", df.format(updatedSince));
        editor.commit();
    }

    /**
     * Values below 1 mean not loaded, so storage is read (default 1); e.g. after
     * setPageNumberToSync(0) each get rereads the stored 0 and returns 0.
     */
    public int getPageNumberToSync() {
        if (pageNumberToSync < 1) {
            pageNumberToSync = sharedPreferences.getInt("page_number_to_sync", 1);
        }
        return pageNumberToSync;
    }

    public void setPageNumberToSync(int pageNumberToSync) {
        this.pageNumberToSync = pageNumberToSync;
        sharedPreferences.edit().putInt("page_number_to_sync", pageNumberToSync).commit();
    }


    /**
     * The placeholder user is built anew on each call and never stored, so isLogin stays false
     * while it is in use.
     */
    public User getCurrentUser() {
        User user;
        if (Prefs.getString("User","").equals("")) {
            user = new User();
            user.setId(0);
            user.setSpreeApiKey(DEFAULT_USER_API_KEY);
        } else {
            user = HowmuchApplication.getGson().fromJson(Prefs.getString("User",""), User.class);
        }
        return user;
    }


    /**
     * Login state is only whether a non-empty "User" JSON string exists in Prefs.
     */
    public boolean isLogin() {
        return !Prefs.getString("User","").equals("");
    }

    public void logout() {

        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(context.getString(R.string.default_web_client_id))
                .requestId()
                .requestEmail()
                .build();

        final GoogleSignInClient mGoogleSignInClient = GoogleSignIn.getClient(context, gso);

        // The server logout carries the current Bearer key; local sign-out runs only on a
        // successful response, and an unsuccessful HTTP status changes nothing and shows nothing.
        NetworkHelper.getServices().logout(SessionManager.getSpreeKey()).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {

                    // Google sign-out is attempted only when an account is signed in.
                    GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(context);
                    if (account != null){
                         mGoogleSignInClient.signOut();
                    }
                    LoginManager.getInstance().logOut();
                    // Clears both the live cookie store and the persisted copy, so getCookies
                    // returns null afterwards.
                    NetworkHelper.getCookieStore().removeAll();
                    sharedPreferences.edit().putString(KEY_COOKIES, null).commit();

                    // From here isLogin() is false, but the API key in Prefs keeps its previous
                    // value until the default-user call returns.
                    Prefs.remove("User");
                    // Fetches an anonymous token to replace the user's key; on every outcome
                    // REFRESH_DATA is broadcast so listeners reload.
                    NetworkHelper.getServices().getDefaultUser().enqueue(new Callback<DefaultUser>() {
                        @Override
                        public void onResponse(Call<DefaultUser> call, Response<DefaultUser> response) {
                            if (response.isSuccessful()) {
                                Prefs.putString(KEY_CURRENT_USER_API_KEY, response.body().getAccess_token());
                            } else {
                                // With no stored key, getSpreeKey falls back to
                                // HomeController.token.
                                Prefs.remove(KEY_CURRENT_USER_API_KEY);
                            }

                            Intent broadcastIntent = new Intent("REFRESH_DATA");
                            LocalBroadcastManager.getInstance(context).sendBroadcast(broadcastIntent);
                        }

                        @Override
                        public void onFailure(Call<DefaultUser> call, Throwable t) {
                            Prefs.remove(KEY_CURRENT_USER_API_KEY);
                            Intent broadcastIntent = new Intent("REFRESH_DATA");
                            LocalBroadcastManager.getInstance(context).sendBroadcast(broadcastIntent);
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                // A transport failure only shows a dialog; the user stays logged in.
                Utils.showErrorDialog(context, "Error");
            }
        });

    }

    /**
     * Uses the same Gson instance as getCurrentUser so the JSON round-trips; the API key under
     * KEY_CURRENT_USER_API_KEY is stored separately and not touched here.
     */
    public void setCurrentUser(User user) {
        Prefs.putString("User",HowmuchApplication.getGson().toJson(user));

    }


    /**
     * Same lazy rule as getPageNumberToSync, using the key "last_shop_page_number".
     */
    public int getShopPageNumberToSync() {
        if (shopPageNumberToSync < 1) {
            shopPageNumberToSync = sharedPreferences.getInt("last_shop_page_number", 1);
        }
        return shopPageNumberToSync;
    }

    public void setShopPageNumberToSync(int shopPageNumberToSync) {
        this.shopPageNumberToSync = shopPageNumberToSync;
        sharedPreferences.edit().putInt("last_shop_page_number", shopPageNumberToSync).commit();

    }

    public void saveOrderToken(String orderToken) {
        String KEY_ORDER_TOKEN = "OrderToken";
        sharedPreferences.edit().putString(KEY_ORDER_TOKEN, orderToken).commit();
    }

    public String getOrderToken() {
        return null;
    }

    /**
     * Cookies go in the default SharedPreferences, unlike the user and API key, which are in
     * Prefs.
     */
    public void saveCookies(String cookies) {
        Timber.e("saveCookies");
        sharedPreferences.edit().putString(KEY_COOKIES, cookies).commit();
    }

    public String getCookies() {
        String cookies = sharedPreferences.getString(KEY_COOKIES, null);
        Timber.e("getCookies");
        return cookies;
    }

    /**
     * Static and reading Prefs directly, so it needs no instance; e.g. stored key "abc" yields
     * "Bearer abc".
     */
    public  static String getSpreeKey(){
        String key =  Prefs.getString(KEY_CURRENT_USER_API_KEY, HomeController.token);

        if(key==null){
            return "Bearer "+key;
        }
        else {
            Timber.e("getSpreeKey");
            return "Bearer "+key;
        }
    }
}
