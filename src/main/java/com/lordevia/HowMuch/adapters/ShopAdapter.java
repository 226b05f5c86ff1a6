/*
 * Binds shops into RecyclerView rows, using a grid or list layout that is chosen when each view
 * holder is created. Each bind fills in the latest deal, the type icon, today's timings, and an
 * open/closed status based on the current time of day. It also sets the rating, likes, the
 * distance from BaseActivity.lastKnownLocation and a circle-cropped logo loaded through Glide. A
 * row tap passes the shop to ShopsController. A heart tap from a logged-in session sends a like
 * request, puts the server's copy of the shop in place of the matching entry in the shops list,
 * then fetches the user's likes, marks those shops liked and redraws every row. Row positions
 * reach the click handlers through Integer view tags set during bind.
 */
package com.lordevia.HowMuch.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lordevia.HowMuch.HomeShopViewHolder;
import com.lordevia.HowMuch.R;
import com.lordevia.HowMuch.activity.BaseActivity;
import com.lordevia.HowMuch.activity.NavbarActivity;
import com.lordevia.HowMuch.controllers.ShopsController;
import com.lordevia.HowMuch.models.Deal;
import com.lordevia.HowMuch.models.Shop;
import com.lordevia.HowMuch.models.ShopLike;
import com.lordevia.HowMuch.models.ShopSchedule;
import com.lordevia.HowMuch.network.NetworkHelper;
import com.lordevia.HowMuch.util.SessionManager;
import com.lordevia.HowMuch.util.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class ShopAdapter extends BaseRecycleViewAdapter<Shop, HomeShopViewHolder> {
    private Context context;
    /**
     * Starts as the list passed to the base class; the like callbacks search it by shop id and
     * overwrite entries in place, and setShops swaps it for another list.
     */
    private List<Shop> shops;
    /**
     * Calendar weekday number, from 1 for Sunday to 7 for Saturday, used to pick today's schedule
     * from the shop.
     */
    private int dayOfWeek;
    /**
     * Built without an explicit locale, so it follows the default locale (in English, for example,
     * 3:05PM); it is handed to the shop together with the format_str_to_str string to build
     * today's timing text.
     */
    private SimpleDateFormat shopTimingFormat;
    private ShopsController shopsController;
    private View.OnClickListener onClickListener;
    /**
     * Read only in onCreateViewHolder, so it decides the layout of holders created after it is
     * set.
     */
    private boolean showGrid;
    /**
     * Loaded once in the constructor and given to Glide as the image to show when a logo load
     * fails.
     */
    Drawable mDefaultBackground;

    public ShopAdapter(Context context, List<Shop> objects,
                       ShopsController shopsController, boolean showGrid) {
        super(context, objects);
        this.context = context;
        this.shops = objects;
        // Today's weekday is read here, and read again on every bind.
        dayOfWeek = Calendar.getInstance(Locale.getDefault()).get(Calendar.DAY_OF_WEEK);
        shopTimingFormat = new SimpleDateFormat("h:mma");
        this.shopsController = shopsController;
        this.showGrid = showGrid;
        mDefaultBackground= context.getResources().getDrawable(R.drawable.not_available);
    }

    @Override
    public HomeShopViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutID;
        if (showGrid)
            layoutID = R.layout.item_shop_grid;
        else
            layoutID = R.layout.item_shop_list;
        // attachToRoot is false because the RecyclerView adds the returned row to the parent
        // itself.
        View itemView = getInflater().inflate(layoutID, parent, false);
        return new HomeShopViewHolder(itemView);
    }

    /**
     * Holders are recycled, so most views below are set in both branches of each check; otherwise
     * a row could keep the previous shop's deal, status or distance.
     */
    @Override
    public void onBindViewHolder(final HomeShopViewHolder holder, int position) {
        Shop shop = getObject(position);
        ArrayList<Deal> deals = shop.getDeals();
        if (deals != null && !deals.isEmpty()) {
            // The newest deal is taken as the last element, for example index 2 when the shop has
            // three deals.
            Deal deal = deals.get(deals.size() - 1);
            holder.getDealsParent().setVisibility(View.VISIBLE);
            holder.getDealsText().setText(deal.getDealMassage());
        } else {
            holder.getDealsParent().setVisibility(View.GONE);
        }

        // Only type codes 0 and 1 are mapped; for any other code the icon and name keep whatever
        // an earlier bind of this holder set.
        if (shop.getShopType() == 0) {
            holder.getShopType().setImageResource(R.drawable.grocery_icon);
            holder.getShopTypeName().setText("Grocery");
        } else if (shop.getShopType() == 1) {
            holder.getShopType().setImageResource(R.drawable.medical_icon);
            holder.getShopTypeName().setText("Pharmacy");
        }

        holder.getShopName().setText(shop.getName().toUpperCase());
        holder.getShopAddress().setText(shop.getAddress());
        // A shop with no weekly schedules shows Closed, and its timing text is not set in this
        // branch.
        if (shop.getWeeklySchedules() != null) {
            dayOfWeek = Calendar.getInstance(Locale.getDefault()).get(Calendar.DAY_OF_WEEK);
            String timings = shop.getDayOfWeekScheduleString(dayOfWeek, shopTimingFormat,
                    getContext().getString(R.string.format_str_to_str));
            holder.getShopTimings().setText(timings);
            ShopSchedule shopSchedule;
            // No schedule for today's weekday means Closed, even though the timing text for the
            // day was set just above.
            shopSchedule = shop.getDayOfWeekSchedule(dayOfWeek);
            if (shopSchedule == null) {
                holder.getShopStatus().setText("Closed");
                holder.getShopStatusColor().setImageResource(R.drawable.shop_closed);
            } else {
                // The 'T' and 'Z' are matched as literal text, so start and end timestamps are
                // read in the device's default time zone.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                try {
                    // The same formatter is used to format and to parse, so the locale's AM/PM
                    // text round-trips.
                    DateFormat formatter = new SimpleDateFormat("hh:mm a");
                    String openTime = formatter.format(simpleDateFormat.parse(shopSchedule.getStartTime()));
                    String closeTime = formatter.format(simpleDateFormat.parse(shopSchedule.getEndTime()));
                    String currentTime = formatter.format(Calendar.getInstance().getTime());
                    Date time, openingTime, closingTime;
                    // Formatting to hh:mm a and parsing back drops the date and the seconds, so
                    // all three Dates fall on the same base day and only the time of day is
                    // compared. Example: a current time of 9:00:45 PM becomes 09:00 PM, which
                    // equals a 09:00 PM close, so the check below gives Open.
                    time = formatter.parse(currentTime);
                    openingTime = formatter.parse(openTime);
                    closingTime = formatter.parse(closeTime);
                    long timeInMilli, openTimeInMilli, closeTimeInMilli;
                    timeInMilli = time.getTime();
                    openTimeInMilli = openingTime.getTime();
                    closeTimeInMilli = closingTime.getTime();
                    // Both ends are inclusive. Example: open 09:00 AM, close 09:00 PM, now 02:30
                    // PM gives Open. A close time earlier than the open time means the hours run
                    // past midnight, so either bound alone gives Open.
                    if (closeTimeInMilli < openTimeInMilli
                            ? (timeInMilli >= openTimeInMilli || timeInMilli <= closeTimeInMilli)
                            : (timeInMilli >= openTimeInMilli && timeInMilli <= closeTimeInMilli)) {
                        holder.getShopStatus().setText("Open");
                        holder.getShopStatusColor().setImageResource(R.drawable.shop_open);
                    } else {
                        holder.getShopStatus().setText("Closed");
                        holder.getShopStatusColor().setImageResource(R.drawable.shop_closed);
                    }
                } catch (ParseException e) {
                    // A start or end string that does not match the pattern, or any other parse
                    // failure here, marks the shop Closed.
                    e.printStackTrace();
                    holder.getShopStatus().setText("Closed");
                    holder.getShopStatusColor().setImageResource(R.drawable.shop_closed);
                }
            }
        } else {
            holder.getShopStatus().setText("Closed");
            holder.getShopStatusColor().setImageResource(R.drawable.shop_closed);
        }
        // The position is rewritten on every bind because a holder moves between positions; the
        // row listener reads it back at click time.
        holder.getShopParent().setTag(position);

        holder.getShopRatings().setText(shop.getRating() + "");
        holder.getShopLikes().setText(shop.getLikes() + "");
        // A new listener replaces the previous one on the recycled view each time the row is
        // bound.
        holder.getShopParent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag gives the position from the most recent bind of this view, and the shop
                // is looked up from it when the tap happens.
                int itemPosition = (Integer) v.getTag();
                shopsController.itemClick(getObject(itemPosition));
            }
        });

        // The heart image reflects the liked flag the shop carries right now, which the like
        // callbacks below update.
        if (shop.isLiked()) {
            holder.getShopLikeHeart().setImageResource(R.drawable.favh_icon);
        } else {
            holder.getShopLikeHeart().setImageResource(R.drawable.likes);
        }
        // Integer position tag that the heart listener reads back through the heart's grandparent
        // view.
        holder.getShopLikeParent().setTag(position);
        (holder.getShopLikeHeart()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Requires the heart's parent's parent to be a FrameLayout carrying the Integer
                // position tag; any other nesting in the item layout makes the cast or the
                // unboxing fail at tap time.
                FrameLayout frameLayout = (FrameLayout) view.getParent().getParent();
                int itemPosition = (Integer) frameLayout.getTag();
                // This looks up the item through getObject, as row binding does.
                final Shop shop = getObject(itemPosition);
                final ImageView shopLikeHeart = (ImageView) view.findViewById(R.id.shop_like_heart);
                final TextView shopLikeCount = (TextView) view.findViewById(R.id.shop_likes_count);
                // Without a login session only a toast is shown and no request is sent.
                if (SessionManager.getInstance(context).isLogin()) {
                    Utils.showShortToast(context, "Please wait...");
                    Call<Shop> call = NetworkHelper.getServices()
                            .likeShop(shop.getId(), SessionManager.getSpreeKey(), NavbarActivity
                                    .getDeviceToken(context));
                    Utils.makeServerRequest(context, call, new Callback<Shop>() {
                        @Override
                        public void onResponse(Call<Shop> call, Response<Shop> response) {
                            // On success, the server's Shop takes the place of the local entry
                            // with the same id, so the counts and liked state come from the
                            // server's reply.
                            if (response.isSuccessful()) {
                                for (int i = 0; i < shops.size(); i++) {
                                    if (shops.get(i).getId() == response.body().getId()) {
                                        shops.set(i, response.body());
                                        // The follow-up request that loads the user's liked shops
                                        // is sent once for each entry whose id matches, so the
                                        // list must hold each id only once to send it a single
                                        // time.
                                        Call<List<ShopLike>> callLike = NetworkHelper.getServices()
                                                .getShopLikes(SessionManager.getSpreeKey(),
                                                NavbarActivity.getDeviceToken(context));
                                        Utils.makeServerRequest(context, callLike, new Callback<List<ShopLike>>() {
                                            @Override
                                            public void onResponse(Call<List<ShopLike>> call, Response<List<ShopLike>> response) {
                                                if (response.isSuccessful()) {
                                                    List<ShopLike> shopLikes = response.body();
                                                    // For each liked record, the first shop with the
                                                    // same id is marked liked and the inner loop stops.
                                                    // Shops with no record keep their current liked
                                                    // value, which for the replaced shop is the one from
                                                    // the like response.
                                                    for (int i = 0; i < shopLikes.size(); i++) {
                                                        for (int j = 0; j < shops.size(); j++) {
                                                            if (shopLikes.get(i).getShopId() == shops.get(j).getId()) {
                                                                Shop shop = shops.get(j);
                                                                shop.setLiked(true);
                                                                shops.set(j, shop);
                                                                break;
                                                            }
                                                        }
                                                    }
                                                    // Redraws every row so hearts and like counts show
                                                    // the updated list.
                                                    notifyDataSetChanged();
                                                } else if (response.code() == 401 || response.code() == 403) {
                                                    // A 401 or 403 on the likes fetch ends the local
                                                    // session.
                                                    SessionManager.getInstance(context).logout();
                                                } else {
                                                    Timber.e("onResponse : error");
                                                }
                                            }

                                            @Override
                                            public void onFailure(Call<List<ShopLike>> call, Throwable t) {
                                                Timber.e("onFailure : " + t.getMessage());
                                            }
                                        });
                                    }
                                }
                            } else {
                                // The same session rule applies to the like call; any other
                                // failing status shows the error message parsed from the response
                                // body in a dialog.
                                if (response.code() == 401 || response.code() == 403) {
                                    SessionManager.getInstance(context).logout();
                                } else {
                                    String errorMessage;
                                    errorMessage = NetworkHelper.parseError(response).getErrorMessage();
                                    Utils.showErrorDialog(context, errorMessage);
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<Shop> call, Throwable t) {
                            // Retrofit calls this on transport failures; HTTP error statuses
                            // arrive in onResponse instead.
                            Utils.showShortToast(context, "Oops! Unable to connect!");
                        }
                    });
                } else {
                    Toast.makeText(context, "Please login to like/unlike shop...", Toast.LENGTH_SHORT)
                            .show();
                }
            }
        });

        // Calculating user current distance from the shop
        if (BaseActivity.lastKnownLocation != null) {
            holder.getLocationHolder().setVisibility(View.VISIBLE);
            Log.e("UserLocation", "Usr-Lat: " + BaseActivity.lastKnownLocation.getLatitude() +
                    " User-Lng: " + BaseActivity.lastKnownLocation.getLongitude());
            // The empty provider name does not matter, because distanceTo uses only the
            // coordinates.
            Location shopLocation = new Location("");
            shopLocation.setLatitude(shop.getLatitude());
            shopLocation.setLongitude(shop.getLongitude());
            // distanceTo returns metres as a float; dividing by 1000 and formatting to two places
            // turns 1534.7 m into 1.53 KM, with the default locale's decimal separator.
            holder.getShopDistance()
                    .setText(String.valueOf(String.format(Locale.getDefault(), "%.2f KM", (shopLocation.distanceTo(BaseActivity.lastKnownLocation)) / 1000)));
        } else {
            // Without a known user location the distance area is hidden.
            holder.getShopDistance().setText("N/A");
            holder.getLocationHolder().setVisibility(View.GONE);
        }

        // A null or empty logo URL both fall back to the not_available image with the progress bar
        // hidden.
        if (shop.getLogoLarge() != null && !shop.getLogoLarge().isEmpty()) {
            try {
                // RESULT disk caching stores the circle-cropped output, so a later load of the
                // same URL can skip the transform.
                Glide.with(getContext())
                        .load(shop.getLogoLarge())
                        .listener(new RequestListener<String, GlideDrawable>() {
                            // Both callbacks only hide the progress bar and return false, so Glide
                            // still sets the loaded image or the error drawable itself.
                            @Override
                            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                holder.getProgressBar().setVisibility(View.INVISIBLE);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                holder.getProgressBar().setVisibility(View.INVISIBLE);
                                return false;
                            }
                        })
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .bitmapTransform(new CropCircleTransformation(context))
                        .error(mDefaultBackground)
                        .into(holder.getShopImage());
                Timber.e("Setting image");
            } catch (IllegalArgumentException e) {
                // If Glide refuses to start the load with IllegalArgumentException, the exception
                // is only logged, and the image and progress bar stay as they were.
                Timber.e("onBindViewHolder : " + e.getMessage());
            }
        } else {
            // Also hides the progress bar, since no load will finish to hide it.
            holder.getShopImage().setImageResource(R.drawable.not_available);
            holder.getProgressBar().setVisibility(View.INVISIBLE);
        }
    }

    public boolean isShowGrid() {
        return showGrid;
    }

    /**
     * Only stores the flag; holders that already exist keep their layout, and only holders created
     * later use the new one.
     */
    public void setShowGrid(boolean showGrid) {
        this.showGrid = showGrid;
    }

    /**
     * Replaces the list that the like callbacks search and redraws all rows.
     */
    public void setShops(List<Shop> shops) {
        this.shops = shops;
        notifyDataSetChanged();
    }
}
