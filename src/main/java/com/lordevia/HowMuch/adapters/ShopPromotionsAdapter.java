/*
 * Binds a list of promotions into RecyclerView cards, each showing the promotion text and the
 * first shop attached to it: its type, today's hours, open or closed status, rating, likes,
 * distance from the user and a round logo. The grid flag picks one of two item layouts when
 * holders are created. On bind, the current weekday selects the shop's schedule for today, and the
 * clock time is compared with that day's opening hours. A tap on the shop area reads the row
 * position stored in the view's tag, attaches only that promotion to the shop and passes the shop
 * to the deals controller.
 */
package com.lordevia.HowMuch.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.lordevia.HowMuch.HomeShopPromotionViewHolder;
import com.lordevia.HowMuch.R;
import com.lordevia.HowMuch.activity.BaseActivity;
import com.lordevia.HowMuch.controllers.DealsController;
import com.lordevia.HowMuch.models.Promotion;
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

public class ShopPromotionsAdapter extends BaseRecycleViewAdapter<Promotion, HomeShopPromotionViewHolder> {

    private Context context;
    List<Promotion> promotions;
    private int dayOfWeek;
    /**
     * Pattern handed to the shop to format today's hours line, such as 9:00AM; one instance is
     * shared by every bind.
     */
    private SimpleDateFormat shopTimingFormat;
    private DealsController shopDealsController;
    /**
     * Read only in onCreateViewHolder, so a change affects holders created afterwards, not rows
     * already built.
     */
    private boolean showGrid;
    private View.OnClickListener onClickListener;

    public ShopPromotionsAdapter(Context context, List<Promotion> promotions, DealsController shopDealsController, boolean showGrid) {
        super(context, promotions);
        this.context = context;
        this.promotions = promotions;
        // This is read here, and read again on every bind. Calendar numbers the days 1 (Sunday)
        // to 7 (Saturday).
        dayOfWeek = Calendar.getInstance(Locale.getDefault()).get(Calendar.DAY_OF_WEEK);
        shopTimingFormat = new SimpleDateFormat("h:mma");
        this.shopDealsController = shopDealsController;
        this.showGrid = showGrid;
    }

    @Override
    public HomeShopPromotionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = getInflater().inflate(showGrid ? R.layout.item_shop_grid_promotion : R.layout.item_shop_list_promotion, parent, false);
        return new HomeShopPromotionViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final HomeShopPromotionViewHolder holder, int position) {
        Promotion promotion = getObject(position);
        // Each promotion is expected to carry at least one shop; only the first is shown, and it
        // is the one passed on a click.
        final Shop shop = getObject(position).getShop().get(0);
        holder.getPromotionParent().setVisibility(View.VISIBLE);
        holder.getPromotionText().setText(promotion.getDescription());
        holder.getPromotionMessage().setText(promotion.getName());
        holder.getPromotionCode().setText("Code: " + promotion.getCode());
        holder.getShopName().setText(shop.getName().toUpperCase());
        holder.getShopAddress().setText(shop.getAddress());

        // Type 0 shows as a grocery store and 1 as a medical store; any other value sets neither
        // the icon nor the label.
        if (shop.getShopType() == 0) {
            holder.getShopType().setImageResource(R.drawable.grocery_icon);
            holder.getShopTypeName().setText("Grocery Store");
        } else if (shop.getShopType() == 1) {
            holder.getShopType().setImageResource(R.drawable.medical_icon);
            holder.getShopTypeName().setText("Medical Store");
        }

        if (shop.getWeeklySchedules() != null) {
            dayOfWeek = Calendar.getInstance(Locale.getDefault()).get(Calendar.DAY_OF_WEEK);
            String timings = shop.getDayOfWeekScheduleString(dayOfWeek, shopTimingFormat, getContext().getString(R.string.format_str_to_str));
            holder.getShopTimings().setText(timings);
            // A null schedule for today means the shop is shown as closed for the whole day.
            ShopSchedule shopSchedule = shop.getDayOfWeekSchedule(dayOfWeek);
            if (shopSchedule == null) {
                holder.getShopStatus().setText("Closed");
                holder.getShopStatusColor().setImageResource(R.drawable.shop_closed);
            } else {
                // The stored times are full timestamps; the quoted 'T' and 'Z' are matched as
                // literal characters, so each value is read in the device's default time zone.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                try {
                    // Formatting to hour, minute and AM/PM and parsing back drops the date, which
                    // puts all three values on the same base day so only the time of day is
                    // compared.
                    DateFormat formatter = new SimpleDateFormat("hh:mm a");
                    String startTime = formatter.format(simpleDateFormat.parse(shopSchedule.getStartTime()));
                    String endTime = formatter.format(simpleDateFormat.parse(shopSchedule.getEndTime()));
                    String currentTime = formatter.format(Calendar.getInstance().getTime());
                    Date currentTimeDate = formatter.parse(currentTime);
                    Date startTimeDate = formatter.parse(startTime);
                    Date endTimeDate = formatter.parse(endTime);

                    long currentTimeLong = currentTimeDate.getTime();
                    long startTimeLong = startTimeDate.getTime();
                    long endTimeLong = endTimeDate.getTime();

                    // When start is not after end, the shop is open between them; otherwise the
                    // hours cross midnight, and it is open after start or before end. Example:
                    // 9:00 PM to 2:00 AM gives start greater than end, so 11:30 PM counts as open
                    // and 3:00 PM as closed.
                    if (startTimeLong <= endTimeLong
                            ? (currentTimeLong >= startTimeLong && currentTimeLong <= endTimeLong)
                            : (currentTimeLong >= startTimeLong || currentTimeLong <= endTimeLong)) {
                        holder.getShopStatus().setText("Open");
                        holder.getShopStatusColor().setImageResource(R.drawable.shop_open);
                    } else {
                        holder.getShopStatus().setText("Closed");
                        holder.getShopStatusColor().setImageResource(R.drawable.shop_closed);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                    holder.getShopStatus().setText("Closed");
                    holder.getShopStatusColor().setImageResource(R.drawable.shop_closed);
                }
            }
        } else {
            holder.getShopStatus().setText("Closed");
            holder.getShopStatusColor().setImageResource(R.drawable.shop_closed);
        }


        // The click handler reads the row from this tag at tap time rather than from the bind's
        // position parameter.
        holder.getShopParent().setTag(position);
        holder.getShopRatings().setText(shop.getRating() + "");
        holder.getShopLikes().setText(shop.getLikes() + "");
        holder.getShopParent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int) v.getTag();
                Promotion promotion = getObject(position);
                Shop shop = getObject(position).getShop().get(0);
                // The shop's promotion list is replaced with a one-item list holding only the
                // tapped promotion before the shop goes to the controller.
                ArrayList<Promotion> promotions = new ArrayList<>();
                promotions.add(promotion);
                shop.setPromotions(promotions);
                shopDealsController.itemClick(shop);
            }
        });

        if (shop.isLiked()) {
            holder.getShopLikeHeart().setImageResource(R.drawable.favh_icon);
        } else {
            holder.getShopLikeHeart().setImageResource(R.drawable.likes);
        }

        holder.getShopLikeParent().setTag(position);

        // Distance is shown only when the shared last known location is set; otherwise the
        // location row is hidden and the text reads N/A.
        if (BaseActivity.lastKnownLocation != null) {
            holder.getLocationHolder().setVisibility(View.VISIBLE);
            Log.e("UserLocation", "Usr-Lat: " + BaseActivity.lastKnownLocation.getLatitude() + " User-Lng: " + BaseActivity.lastKnownLocation.getLongitude());
            Location shopLocation = new Location("");
            shopLocation.setLatitude(shop.getLatitude());
            shopLocation.setLongitude(shop.getLongitude());
            // distanceTo returns metres, so dividing by 1000 gives kilometres to two decimal
            // places: 2500 m shows as 2.50 KM.
            holder.getShopDistance().setText(String.valueOf(String.format(Locale.getDefault(), "%.2f KM", shopLocation.distanceTo(BaseActivity.lastKnownLocation) / 1000)));
        } else {
            holder.getLocationHolder().setVisibility(View.GONE);
            holder.getShopDistance().setText("N/A");
        }

        // A null or empty logo URL skips loading and shows the not-available image with the
        // progress bar hidden.
        if (shop.getLogoLarge() != null && !shop.getLogoLarge().isEmpty()) {
            try {
                Drawable mDefaultBackground = context.getResources().getDrawable(R.drawable.not_available);
                Glide
                        .with(getContext())
                        .load(shop.getLogoLarge())
                        .listener(new RequestListener<String, GlideDrawable>() {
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
                Timber.e("onBindViewHolder : " + e.getMessage());
            }
        } else {
            holder.getShopImage().setImageResource(R.drawable.not_available);
            holder.getProgressBar().setVisibility(View.INVISIBLE);
        }
    }

    public boolean isShowGrid() {
        return showGrid;
    }

    public void setShowGrid(boolean showGrid) {
        this.showGrid = showGrid;
    }
}
