/*
 * Static helpers for screens: required-field checks on annotated TextView fields via reflection,
 * toast and PrettyDialog alerts, network gating of Retrofit calls, keyboard hiding, a one-shot
 * layout callback, navigation to NavbarActivity, trimming of currency text and the side-menu item
 * list. The methods share no state and can be called in any order.
 */
package com.lordevia.HowMuch.util;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.lordevia.HowMuch.Keys;
import com.lordevia.HowMuch.R;
import com.lordevia.HowMuch.activity.NavbarActivity;
import com.lordevia.HowMuch.annotation.Validate;
import com.lordevia.HowMuch.models.MenuItem;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import libs.mjn.prettydialog.PrettyDialog;
import libs.mjn.prettydialog.PrettyDialogCallback;

import retrofit2.Call;
import retrofit2.Callback;

import timber.log.Timber;

public class Utils {
    /**
     * Looks only at fields declared on the object's runtime class, not its superclasses. It keeps
     * scanning after a failure, so every empty required field gets its error text, and it returns
     * true only if none were empty. An IllegalAccessException stops the scan and returns the
     * result so far.
     */
    public static <T> boolean applyValidation(Context context, T objectToValidate) {
        Class<?> classToValidate = objectToValidate.getClass();
        Field[] candidateFields = classToValidate.getDeclaredFields();

        boolean validated = true;
        try {
            for (int i = 0; i < candidateFields.length; i++) {
                Field field = candidateFields[i];
                Validate validateAnnotation = field.getAnnotation(Validate.class);
                if (validateAnnotation != null) {
                    // isAssignableFrom also accepts subclasses such as EditText.
                    if (TextView.class.isAssignableFrom(field.getType())) {
                        if (validateAnnotation.notEmpty()) {
                            field.setAccessible(true);
                            TextView textView = (TextView) field.get(objectToValidate);
                            if (textView.getText().toString().isEmpty()) {
                                textView.setError(context.getString(validateAnnotation.emptyErrorMessageResId()));
                                validated = false;
                            }
                        }
                    }
                }
            }
        } catch (IllegalAccessException e) {

        }
        return validated;
    }

    public static void showShortToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * The DONE button only cancels the dialog; nothing is reported back to the caller.
     */
    public static void showInfoDialog(Context context, String text) {
        final PrettyDialog prettyDialog = new PrettyDialog(context);
        prettyDialog
                .setIcon(R.drawable.pdlg_icon_info)
                .setTitle("Alert")
                .setMessage(text);
        prettyDialog.addButton(
                "DONE",
                R.color.pdlg_color_white,
                R.color.pdlg_color_red,
                new PrettyDialogCallback() {
                    @Override
                    public void onClick() {
                        prettyDialog.cancel();
                    }
                });
        prettyDialog.show();

    }

    /**
     * Same layout as showInfoDialog, but with a red-tinted close icon and a black message.
     */
    public static void showErrorDialog(Context context,String error) {
        final PrettyDialog prettyDialog = new PrettyDialog(context);
        prettyDialog
                .setIcon(R.drawable.pdlg_icon_close)
                .setIconTint(R.color.pdlg_color_red)
                .setTitle("Alert")
                .setMessageColor(R.color.pdlg_color_black)
                .setMessage(error);
        prettyDialog.addButton(
                "DONE",
                R.color.pdlg_color_white,
                R.color.pdlg_color_red,
                new PrettyDialogCallback() {
                    @Override
                    public void onClick() {
                        prettyDialog.cancel();
                    }
                });
        prettyDialog.show();

    }

    /**
     * With no network the call is never enqueued, so the callback gets neither onResponse nor
     * onFailure and the caller hears nothing.
     */
    public static <T> void makeServerRequest(Context context, Call<T> call, Callback<T> responseCallback) {
        if (isNetworkAvailable(context))
            call.enqueue(responseCallback);
        else {
            Timber.e("makeServerRequest : no network");
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // True only if an active network exists and reports connected; whether the server is
        // reachable is not checked.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Cuts everything up to and including the currency mark, "₨" or "Rs", off a display amount,
     * so "Rs1,250.00" gives "1,250.00". Text without a mark is returned as it is.
     */
    public static String stripCurrency(String text) {
        // "₨" wins when both marks appear, and only the first occurrence counts; e.g. "Total ₨500"
        // gives "500", while "Rs 99" gives " 99" with its leading space kept.
        String marker = text.contains("₨") ? "₨" : "Rs";
        int index = text.indexOf(marker);
        return index < 0 ? text : text.substring(index + marker.length());
    }

    public static void hideKeyboard(Context context) {
        InputMethodManager inputManager = (InputMethodManager)
                context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // From an Activity the keyboard is hidden against the decor view's window token; any other
        // Context toggles the soft input, which can show a keyboard that was hidden.
        if (context instanceof Activity) {
            View decorView = ((Activity) context).getWindow().getDecorView();
            inputManager.hideSoftInputFromWindow(decorView.getWindowToken(), 0);
        } else {
            inputManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
        }
    }

    /**
     * The listener removes itself before calling method, so method runs once, on the first global
     * layout after registration; exceptions from method are printed and swallowed.
     */
    public static void triggerMethodOnceViewIsDisplayed(final View view, final Callable<Void> method){
        final ViewTreeObserver vto = view.getViewTreeObserver();
        vto.addOnGlobalLayoutListener (new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout () {
                // Below API 16 only the older removeGlobalOnLayoutListener name exists.
                if (Build.VERSION.SDK_INT < 16) {
                    view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                try {
                    method.call();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static void openUserProfileContent(int contentType, Context context) {

        Intent intent = new Intent(context, NavbarActivity.class);
        // SINGLE_TOP together with CLEAR_TOP reuses an existing NavbarActivity on the stack,
        // clearing activities above it and delivering the intent to onNewIntent. NEW_TASK lets a
        // non-Activity Context start it.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The extra is always CONTENT_SETTINGS.
        intent.putExtra(Keys.KEY_CONTENT_TYPE, Keys.CONTENT_SETTINGS);
        context.startActivity(intent);
    }

    /**
     * Builds a new list on each call, in the order the side menu shows the items; each item's
     * third argument is empty.
     */
    public static List<MenuItem> getMenuItems() {
        List<MenuItem> listITems = new ArrayList<>();

        MenuItem menuItem1 = new MenuItem(R.drawable.home_icon, "Home", "");
        listITems.add(menuItem1);

        MenuItem menuItem2 = new MenuItem(R.drawable.mycart_icon, "My Cart", "");
        listITems.add(menuItem2);

        String data ="Sample Store";
        // Promotions and More Apps are added only when data contains "howmuch".
        if(data.contains("howmuch")) {
            MenuItem menuItem3 = new MenuItem(R.drawable.bag_icon, "Promotions", "");
            listITems.add(menuItem3);
        }

        MenuItem menuItem4 = new MenuItem(R.drawable.fav_icon, "Favorite", "");
        listITems.add(menuItem4);

        MenuItem menuItem5 = new MenuItem(R.drawable.setting_icon, "Settings", "");
        listITems.add(menuItem5);

        if(data.contains("howmuch")) {
            MenuItem menuItem6 = new MenuItem(R.drawable.moreapps_icon, "More Apps", "");
            listITems.add(menuItem6);
        }

        MenuItem menuItem7 = new MenuItem(R.drawable.aboutus_icon, "About Us", "");
        listITems.add(menuItem7);

        MenuItem menuItem8 = new MenuItem(R.drawable.share_icon, "Share", "");
        listITems.add(menuItem8);

        MenuItem menuItem9 = new MenuItem(R.drawable.rateus_icon, "Rate Us", "");
        listITems.add(menuItem9);

        MenuItem menuItem10 = new MenuItem(R.drawable.chat, "Chat", "");
        listITems.add(menuItem10);

        return  listITems;
    }


}
