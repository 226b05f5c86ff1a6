/*
 * Binds deals into RecyclerView rows that use the shop row layouts, with grid or list chosen per
 * view holder. Each row shows the deal text with its shop's name, address, type, today's timings
 * and open/closed status, rating, likes, liked heart, distance from BaseActivity.lastKnownLocation
 * and a circle-cropped logo. A row tap wraps the tapped deal in a one-item list, sets that list as
 * the shop's deals and hands the shop to DealsController.
 */
package com.lordevia.HowMuch.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.lordevia.HowMuch.HomeShopViewHolder;
import com.lordevia.HowMuch.R;
import com.lordevia.HowMuch.activity.BaseActivity;
import com.lordevia.HowMuch.controllers.DealsController;
import com.lordevia.HowMuch.models.Deal;
import com.lordevia.HowMuch.models.Shop;
import com.lordevia.HowMuch.models.ShopSchedule;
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

import timber.log.Timber;

public class ShopDealsAdapter extends BaseRecycleViewAdapter<Deal, HomeShopViewHolder> {
    /**
     * Kept from the constructor; binding and clicks read rows through getObject.
     */
    List<Deal> deals;
    private Context context;
    /**
     * Calendar weekday number, 1 for Sunday to 7 for Saturday, used to pick the shop's schedule
     * for today.
     */
    private int dayOfWeek;
    private SimpleDateFormat shopTimingFormat;
    private DealsController shopDealsController;
    private View.OnClickListener onClickListener;
    /**
     * Read only in onCreateViewHolder, so changing it affects only holders created afterwards.
     */
    private boolean showGrid;


    public ShopDealsAdapter(Context context, List<Deal> objects,
                            DealsController shopDealsController, boolean showGrid) {

        super(context, objects);
        this.context = context;
        this.deals = objects;
        // Today's weekday is read here, and read again on every bind.
        dayOfWeek = Calendar.getInstance(Locale.getDefault()).get(Calendar.DAY_OF_WEEK);
        shopTimingFormat = new SimpleDateFormat("h:mma");
        this.shopDealsController = shopDealsController;
        this.showGrid = showGrid;
    }

    @Override
    public HomeShopViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutID;
        if (showGrid)
            layoutID = R.layout.item_shop_grid;
        else
            layoutID = R.layout.item_shop_list;
        View itemView = getInflater().inflate(layoutID, parent, false);
        return new HomeShopViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final HomeShopViewHolder holder, int position) {
        Deal deal = getObject(position);
        // Each deal must carry its shop, because the name and address lookups below use it
        // directly.
        final Shop shop = getObject(position).getShop();
        // The deal panel is always shown here, since every row is itself a deal.
        holder.getDealsParent().setVisibility(View.VISIBLE);
        holder.getDealsText().setText(deal.getDealMassage());

        holder.getShopName().setText(shop.getName().toUpperCase());
        holder.getShopAddress().setText(shop.getAddress());

        // Only type codes 0 and 1 set the icon and label; any other code leaves what an earlier
        // bind of this holder showed.
        if (shop.getShopType() == 0) {
            holder.getShopType().setImageResource(R.drawable.grocery_icon);
            holder.getShopTypeName().setText("Grocery Store");
        } else if (shop.getShopType() == 1) {
            holder.getShopType().setImageResource(R.drawable.medical_icon);
            holder.getShopTypeName().setText("Medical Store");
        }

        // A shop with no weekly schedules shows Closed, and its timing text is not set in this
        // branch.
        if (shop.getWeeklySchedules() != null) {
            dayOfWeek = Calendar.getInstance(Locale.getDefault()).get(Calendar.DAY_OF_WEEK);
            String timings = shop.getDayOfWeekScheduleString(dayOfWeek, shopTimingFormat,
                    getContext().getString(R.string.format_str_to_str));
            holder.getShopTimings().setText(timings);
            ShopSchedule shopSchedule;
            shopSchedule = shop.getDayOfWeekSchedule(dayOfWeek);
            if (shopSchedule == null) {
                holder.getShopStatus().setText("Closed");
                holder.getShopStatusColor().setImageResource(R.drawable.shop_closed);
            } else {
                // The 'T' and 'Z' are literal text, so schedule timestamps are read in the
                // device's default time zone.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                try {
                    DateFormat formatter = new SimpleDateFormat("hh:mm a");
                    String openTime = formatter.format(simpleDateFormat.parse(shopSchedule.getStartTime()));
                    String closeTime = formatter.format(simpleDateFormat.parse(shopSchedule.getEndTime()));
                    String currentTime = formatter.format(Calendar.getInstance().getTime());
                    Date time, openingTime, closingTime;
                    // The hh:mm a round trip keeps only hours, minutes and AM/PM on a common base
                    // day. Example: a current time of 7:59:59 AM becomes 07:59 AM, which is before
                    // an 08:00 AM opening, so the row shows Closed.
                    time = formatter.parse(currentTime);
                    openingTime = formatter.parse(openTime);
                    closingTime = formatter.parse(closeTime);
                    long timeInMilli, openTimeInMilli, closeTimeInMilli;
                    timeInMilli = time.getTime();
                    openTimeInMilli = openingTime.getTime();
                    closeTimeInMilli = closingTime.getTime();

                    // Hours past midnight are handled by the first branch. Example: with an open
                    // time of 10:00 PM and a close time of 02:00 AM, a current time of 11:30 PM
                    // passes the opening bound and gives Open, while 03:00 AM passes neither bound
                    // and gives Closed.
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
                    // A schedule time that fails to parse shows the shop as Closed.
                    e.printStackTrace();
                    holder.getShopStatus().setText("Closed");
                    holder.getShopStatusColor().setImageResource(R.drawable.shop_closed);
                }
            }
        } else {
            holder.getShopStatus().setText("Closed");
            holder.getShopStatusColor().setImageResource(R.drawable.shop_closed);
        }

        // The position is rewritten on each bind because holders are recycled; the row listener
        // reads it back at tap time.
        holder.getShopParent().setTag(position);
        holder.getShopRatings().setText(shop.getRating() + "");
        holder.getShopLikes().setText(shop.getLikes() + "");
        holder.getShopParent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int itemPosition = (Integer) v.getTag();
                // The deal and its shop are looked up again from the tagged position when the tap
                // happens, not taken from this bind.
                Deal deal = getObject(itemPosition);
                Shop shop = getObject(itemPosition).getShop();
                // setDeals replaces the shop's deals with a list holding only the tapped deal, so
                // the controller sees just that one; the change stays on the shop object
                // afterwards.
                ArrayList<Deal> deals = new ArrayList<>();
                deals.add(deal);
                shop.setDeals(deals);
                shopDealsController.itemClick(shop);

            }
        });

        // The heart only displays the shop's liked flag; this adapter attaches no click listener
        // to it.
        if (shop.isLiked()) {
            holder.getShopLikeHeart().setImageResource(R.drawable.favh_icon);
        } else {
            holder.getShopLikeHeart().setImageResource(R.drawable.likes);
        }
        holder.getShopLikeParent().setTag(position);

        // Calculating user current distance from the shop
        if (BaseActivity.lastKnownLocation != null) {
            holder.getLocationHolder().setVisibility(View.VISIBLE);
            Log.e("UserLocation", "Usr-Lat: " + BaseActivity.lastKnownLocation.getLatitude() +
                    " User-Lng: " + BaseActivity.lastKnownLocation.getLongitude());
            Location shopLocation = new Location("");
            shopLocation.setLatitude(shop.getLatitude());
            shopLocation.setLongitude(shop.getLongitude());
            // The distance in metres is divided by 1000 and shown with two decimals, so 850 m
            // displays as 0.85 KM.
            holder.getShopDistance()
                    .setText(String.valueOf(String.format(Locale.getDefault(), "%.2f KM", (shopLocation.distanceTo(BaseActivity.lastKnownLocation)) / 1000)));
        } else {
            // Without a known user location the distance area is hidden and its text reset.
            holder.getLocationHolder().setVisibility(View.GONE);
            holder.getShopDistance().setText("N/A");
        }

        if (shop.getLogoLarge() != null && !shop.getLogoLarge().isEmpty()) {
            try {
                // Loaded on each bind that has a logo URL and given to Glide as the error image.
                Drawable mDefaultBackground = context.getResources().getDrawable(R.drawable.not_available);
                // SOURCE disk caching keeps the downloaded file, and skipMemoryCache makes each
                // bind decode and crop it again. The transparent placeholder clears the logo a
                // recycled holder showed until the new one loads.
                Glide.with(getContext())
                        .load(shop.getLogoLarge())
                        .listener(new RequestListener<String, GlideDrawable>() {
                            // On failure the not_available image is set directly and the progress
                            // bar hidden; returning false still lets Glide apply the error
                            // drawable.
                            @Override
                            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                holder.getShopImage().setImageResource(R.drawable.not_available);
                                holder.getProgressBar().setVisibility(View.INVISIBLE);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                holder.getProgressBar().setVisibility(View.INVISIBLE);
                                return false;
                            }
                        })
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .skipMemoryCache(true)
                        .bitmapTransform(new CropCircleTransformation(context))
                        .error(mDefaultBackground)
                        .placeholder(R.drawable.transparent)
                        .into(holder.getShopImage());
                Timber.e("Setting image");
            } catch (IllegalArgumentException e) {
                // If Glide refuses to start the load with IllegalArgumentException, the exception
                // is only logged, and the row keeps its current image and progress bar.
                Timber.e("onBindViewHolder : " + e.getMessage());
            }
        } else {
            // With no logo URL the fallback image is set at once and the progress bar is hidden.
            holder.getShopImage().setImageResource(R.drawable.not_available);
            holder.getProgressBar().setVisibility(View.INVISIBLE);
        }
    }

    public boolean isShowGrid() {
        return showGrid;
    }

    /**
     * Stores the flag only; rows already created keep the layout they were inflated with.
     */
    public void setShowGrid(boolean showGrid) {
        this.showGrid = showGrid;
    }
}
