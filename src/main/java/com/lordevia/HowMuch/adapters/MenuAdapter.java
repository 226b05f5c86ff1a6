/*
 * Binds navigation drawer rows from MenuItem objects, and acts as the click and touch listener for
 * every row. A click closes the left drawer, reads the row's position tag and dispatches on the
 * item's title. Most titles reopen NavbarActivity with a content-type extra, some start another
 * activity, one opens a web listing through a view intent, and Logout ends the session and opens
 * the login screen. Touches only recolor the row and its icon and pass the event on, so the click
 * still fires.
 */
package com.lordevia.HowMuch.adapters;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lordevia.HowMuch.Keys;
import com.lordevia.HowMuch.R;
import com.lordevia.HowMuch.activity.ChatActivity;
import com.lordevia.HowMuch.activity.Login;
import com.lordevia.HowMuch.activity.MoreApps;
import com.lordevia.HowMuch.activity.NavbarActivity;
import com.lordevia.HowMuch.models.MenuItem;
import com.lordevia.HowMuch.util.SessionManager;
import com.lordevia.HowMuch.viewholders.MenuItemViewHolder;

import java.util.List;

public class MenuAdapter extends BaseRecycleViewAdapter<MenuItem, MenuItemViewHolder> implements View.OnClickListener, View.OnTouchListener {
    /**
     * Closed on every click, before the chosen screen opens.
     */
    private DrawerLayout drawerLayout;

    public MenuAdapter(Context context, List<MenuItem> objects, DrawerLayout drawerLayout) {
        super(context, objects);
        this.drawerLayout = drawerLayout;
    }

    @Override
    public MenuItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = getInflater().inflate(R.layout.item_menu, parent, false);
        return new MenuItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MenuItemViewHolder holder, int position) {
        MenuItem item = getObject(position);
        holder.getMenuIcon().setImageResource(item.getIconId());
        holder.getMenuText().setText(item.getMenuTex());
        holder.getMenuInfo().setText(item.getMenuItemInfo());
        // The position tag is how the shared listener finds the tapped item, since one adapter
        // instance listens for all rows.
        holder.getItem_parent().setTag(position);
        holder.getItem_parent().setOnClickListener(this);
        holder.getItem_parent().setOnTouchListener(this);
    }

    @Override
    public void onClick(View view) {
        // The row's item_parent must be a LinearLayout, here and in onTouch, or the cast throws.
        LinearLayout itemLayout = (LinearLayout) view;
        ImageView iv_icon = (ImageView) itemLayout.findViewById(R.id.iv_icon);

        Integer position = (Integer) itemLayout.getTag();
        MenuItem menuItem = getObject(position);
        // The drawer closes even when the title matches no branch, and then nothing else happens.
        drawerLayout.closeDrawer(Gravity.LEFT);

        // Menu entries are dispatched by their title; the number is the NavbarActivity content type
        if (menuItem.getMenuTex().equals("Home")) {
            openHomeScreenContent(Keys.CONTENT_STORES);


        } else if (menuItem.getMenuTex().equals("My Cart")) {

            // The helper only forwards its content type, so the constant alone picks the screen:
            // Promotions reaches CONTENT_DEALS through openAllCarts.
            openAllCarts(Keys.CONTENT_All_CARTS);
        } else if (menuItem.getMenuTex().equals("Promotions")) {
            openAllCarts(Keys.CONTENT_DEALS);

        } else if (menuItem.getMenuTex().equals("Favorite")) {
            openGeneralFavoriteProduct(Keys.CONTENT_F_PRODUCT);

        } else if (menuItem.getMenuTex().equals("Settings")) {
            openSettings(Keys.CONTENT_SETTINGS);

        } else if (menuItem.getMenuTex().equals("Logout")) {
            // Logout has no content type; it clears the session instead of switching
            // NavbarActivity content.
            handleLogoutClick();

        } else if (menuItem.getMenuTex().equals("About Us")) {
            openAboutUs(Keys.CONTENT_ABOUT_US);


        } else if (menuItem.getMenuTex().equals("More Apps")) {
            // More Apps and Chat start their own activities with the same flag set the helpers
            // use.
            Intent intent = new Intent(getContext(), MoreApps.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);


        } else if (menuItem.getMenuTex().equals("Chat")) {
            Intent intent = new Intent(getContext(), ChatActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);

        } else if (menuItem.getMenuTex().equals("Rate Us")) {

            // ActivityNotFoundException, thrown when no installed app can handle the URI, is
            // caught and reported with a toast.
            Intent viewIntent =
                    new Intent("android.intent.action.VIEW",
                            Uri.parse("https://play.google.com/store/apps/details?id=com.HowMuch.IslamabadChicken&hl=en"));
            try {
                viewIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                viewIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(viewIntent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getContext(), " Sorry, Not able to open!",
                        Toast.LENGTH_SHORT).show();
            }

        } else if (menuItem.getMenuTex().equals("Share")) {

            // Share is handled inline, but it follows the helper pattern and asks NavbarActivity
            // for CONTENT_SHARE.
            Intent intent = new Intent(getContext(), NavbarActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra(Keys.KEY_CONTENT_TYPE, Keys.CONTENT_SHARE);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
        }
    }

    /**
     * Each open helper starts NavbarActivity with the content-type extra. SINGLE_TOP with
     * CLEAR_TOP reuses an existing NavbarActivity on the back stack, which then receives the extra
     * through onNewIntent. NEW_TASK lets startActivity work from a context that is not an
     * Activity.
     */
    private void openHomeScreenContent(int contentType) {
        Intent intent = new Intent(getContext(), NavbarActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(Keys.KEY_CONTENT_TYPE, contentType);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
    }

    private void openGeneralFavoriteProduct(int contentType) {

        Intent intent = new Intent(getContext(), NavbarActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(Keys.KEY_CONTENT_TYPE, contentType);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
    }

    private void openAllCarts(int contentType) {
        Intent intent = new Intent(getContext(), NavbarActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(Keys.KEY_CONTENT_TYPE, contentType);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
    }

    private void openDeals(int contentType) {
        Intent intent = new Intent(getContext(), NavbarActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(Keys.KEY_CONTENT_TYPE, contentType);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);

    }

    private void openAboutUs(int contentType) {
        Intent intent = new Intent(getContext(), NavbarActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(Keys.KEY_CONTENT_TYPE, contentType);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
    }

    /**
     * The order of the flag calls does not matter, since addFlags only ORs bits into the set.
     */
    private void openSettings(int contentType) {
        Intent intent = new Intent(getContext(), NavbarActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(Keys.KEY_CONTENT_TYPE, contentType);
        getContext().startActivity(intent);
    }

    private void openUserProfileContent(int contentType) {
        Intent intent = new Intent(getContext(), NavbarActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(Keys.KEY_CONTENT_TYPE, contentType);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
    }

    /**
     * The session is logged out before Login opens, so the login screen starts with no session.
     */
    private void handleLogoutClick() {
        SessionManager.getInstance(getContext()).logout();
        Intent intent = new Intent(getContext(), Login.class);
        getContext().startActivity(intent);
    }

    /**
     * A press sets the pressed background and icon tint, and release or cancel restores the
     * resting colors. Returning false leaves the event unconsumed, so the view's own click
     * handling and onClick still run.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        LinearLayout ll = (LinearLayout) view;
        ImageView iv_icon = (ImageView) ll.findViewById(R.id.iv_icon);
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            ll.setBackgroundColor(Color.parseColor("#4f4f4f"));
            iv_icon.setColorFilter(Color.parseColor("#03cf93"), PorterDuff.Mode.SRC_IN);

        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
            iv_icon.setColorFilter(Color.parseColor("#868686"), PorterDuff.Mode.SRC_IN);
            ll.setBackgroundColor(Color.parseColor("#ececec"));
        }
        return false;
    }
}
