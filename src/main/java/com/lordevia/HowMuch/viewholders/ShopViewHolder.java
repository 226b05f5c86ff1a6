/*
 * Caches the views of one shop list row: its image, name, likes, address, distance, opening
 * timings, rating and the enclosing linear layout. The constructor looks each view up once within
 * itemView. An adapter then writes shop data into them through the getters, and a setter only
 * replaces the reference the holder keeps, leaving the row unchanged.
 */
package com.lordevia.HowMuch.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordevia.HowMuch.R;

public class ShopViewHolder extends RecyclerView.ViewHolder {
    private ImageView shopImage;
    private TextView shopName, shopLikes, shopAddress, shopDistance, shopTimings,shopRatings;
    /**
     * shopParent covers the whole row, giving callers one view for row-level handling.
     */
    private LinearLayout shopParent;

    public ShopViewHolder(View itemView) {
        super(itemView);

        // The parent layout is resolved first, but the order does not matter, because each lookup
        // searches the item view on its own.
        shopParent = (LinearLayout)itemView.findViewById(R.id.shop_parent);
        shopImage = (ImageView) itemView.findViewById(R.id.iv_shop_image);
        shopName = (TextView) itemView.findViewById(R.id.label_shop_name);
        shopLikes = (TextView) itemView.findViewById(R.id.label_shop_likes);
        shopAddress = (TextView) itemView.findViewById(R.id.label_shop_address);
        shopDistance = (TextView) itemView.findViewById(R.id.label_shop_distance);
        shopTimings = (TextView) itemView.findViewById(R.id.label_shop_timing);
        // The rating view is cast to TextView like the other labels, so the layout must declare it
        // as a TextView or a subclass, or construction fails with ClassCastException.
        shopRatings = (TextView) itemView.findViewById(R.id.shop_rating);
    }

    public ImageView getShopImage() {
        return shopImage;
    }

    public void setShopImage(ImageView shopImage) {
        this.shopImage = shopImage;
    }

    public TextView getShopName() {
        return shopName;
    }

    public void setShopName(TextView shopName) {
        this.shopName = shopName;
    }

    public TextView getShopLikes() {
        return shopLikes;
    }

    public void setShopLikes(TextView shopLikes) {
        this.shopLikes = shopLikes;
    }

    public TextView getShopAddress() {
        return shopAddress;
    }

    public void setShopAddress(TextView shopAddress) {
        this.shopAddress = shopAddress;
    }

    public TextView getShopDistance() {
        return shopDistance;
    }

    public void setShopDistance(TextView shopDistance) {
        this.shopDistance = shopDistance;
    }

    public TextView getShopTimings() {
        return shopTimings;
    }

    public void setShopTimings(TextView shopTimings) {
        this.shopTimings = shopTimings;
    }

    public LinearLayout getShopParent() {
        return shopParent;
    }

    public void setShopParent(LinearLayout shopParent) {
        this.shopParent = shopParent;
    }

    public TextView getShopRatings() {
        return shopRatings;
    }

    public void setShopRatings(TextView shopRatings) {
        this.shopRatings = shopRatings;
    }
}
