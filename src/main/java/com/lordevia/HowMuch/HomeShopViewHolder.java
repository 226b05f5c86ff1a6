/*
 * Caches the widgets of one ordinary shop list row so a RecyclerView adapter can bind shop data
 * without searching the view tree each time. The constructor looks up eighteen child views by
 * resource id in the inflated row; getters return those references and setters overwrite them. It
 * mirrors HomeShopPromotionViewHolder, except that a deals container and a deal text view stand
 * where that class keeps its promotion views.
 */
package com.lordevia.HowMuch;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class HomeShopViewHolder extends RecyclerView.ViewHolder {

    private ImageView shopImage;
    private TextView shopName;
    private TextView shopLikesCount;
    private ImageView shopLikeHeart;
    private FrameLayout shopLikeParent;
    private TextView shopAddress;
    private TextView shopDistance;
    private TextView shopTimings;
    private LinearLayout shopParent;
    private TextView shopRatings;
    private ProgressBar progressBar;
    private ImageView shopStatusColor;
    private ImageView shopType;
    private TextView shopStatus;
    /**
     * Deals badge: dealsParent is looked up under deals_parent and dealsText under deal_percent,
     * so the text view's id and field name differ.
     */
    private FrameLayout dealsParent;
    private TextView dealsText;
    private TextView shopTypeName;
    private LinearLayout locationHolder;

    /**
     * Each lookup is cast explicitly to the field's type, so a layout that puts another widget
     * class under one of these ids throws ClassCastException while the holder is built. An id
     * absent from the row yields null, which the cast passes through into the field.
     */
    public HomeShopViewHolder(View itemView) {
        super(itemView);

        // These lookups run once per holder; recycled holders are rebound through the cached
        // references.
        shopParent = (LinearLayout) itemView.findViewById(R.id.shop_parent);
        shopImage = (ImageView) itemView.findViewById(R.id.iv_shop_image);
        shopType = (ImageView) itemView.findViewById(R.id.shop_type);
        shopName = (TextView) itemView.findViewById(R.id.label_shop_name);
        shopLikesCount = (TextView) itemView.findViewById(R.id.shop_likes_count);
        shopLikeHeart = (ImageView) itemView.findViewById(R.id.shop_like_heart);
        shopLikeParent = (FrameLayout) itemView.findViewById(R.id.shop_like_parent);
        shopAddress = (TextView) itemView.findViewById(R.id.label_shop_address);
        shopDistance = (TextView) itemView.findViewById(R.id.label_shop_distance);
        shopTimings = (TextView) itemView.findViewById(R.id.label_shop_timing);
        shopRatings = (TextView) itemView.findViewById(R.id.shop_rating);
        // The progress bar is found under loadingView; renaming that id in the row layout leaves
        // this field null.
        progressBar = (ProgressBar) itemView.findViewById(R.id.loadingView);
        shopStatus = (TextView) itemView.findViewById(R.id.shop_status);
        shopStatusColor = (ImageView) itemView.findViewById(R.id.shop_status_color);
        dealsParent = (FrameLayout) itemView.findViewById(R.id.deals_parent);
        dealsText = (TextView) itemView.findViewById(R.id.deal_percent);
        shopTypeName = (TextView) itemView.findViewById(R.id.shop_type_name);
        locationHolder = (LinearLayout) itemView.findViewById(R.id.location_box);
    }

    public ImageView getShopImage() {
        return shopImage;
    }

    /**
     * Like every setter here, this only swaps the cached reference. It neither adds the given view
     * to the row nor removes the old one, so later getter calls return the given view whether or
     * not it sits inside this row.
     */
    public void setShopImage(ImageView shopImage) {
        this.shopImage = shopImage;
    }

    public TextView getShopName() {
        return shopName;
    }

    public void setShopName(TextView shopName) {
        this.shopName = shopName;
    }

    /**
     * The getter and setter for shopLikesCount use the shorter ShopLikes name.
     */
    public TextView getShopLikes() {
        return shopLikesCount;
    }

    public void setShopLikes(TextView shopLikes) {
        this.shopLikesCount = shopLikes;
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

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    public void setProgressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    public ImageView getShopLikeHeart() {
        return shopLikeHeart;
    }

    public void setShopLikeHeart(ImageView shopLikeHeart) {
        this.shopLikeHeart = shopLikeHeart;
    }

    public FrameLayout getShopLikeParent() {
        return shopLikeParent;
    }

    public void setShopLikeParent(FrameLayout shopLikeParent) {
        this.shopLikeParent = shopLikeParent;
    }

    public ImageView getShopStatusColor() {
        return shopStatusColor;
    }

    public void setShopStatusColor(ImageView shopStatusColor) {
        this.shopStatusColor = shopStatusColor;
    }

    public TextView getShopStatus() {
        return shopStatus;
    }

    public void setShopStatus(TextView shopStatus) {
        this.shopStatus = shopStatus;
    }

    /**
     * Returns the text view found under the deal_percent id.
     */
    public TextView getDealsText() {
        return dealsText;
    }

    public void setDealsText(TextView dealsText) {
        this.dealsText = dealsText;
    }

    public FrameLayout getDealsParent() {
        return dealsParent;
    }

    public void setDealsParent(FrameLayout dealsParent) {
        this.dealsParent = dealsParent;
    }

    public ImageView getShopType() {
        return shopType;
    }

    public void setShopType(ImageView shopType) {
        this.shopType = shopType;
    }

    public TextView getShopTypeName() {
        return shopTypeName;
    }

    public void setShopTypeName(TextView shopTypeName) {
        this.shopTypeName = shopTypeName;
    }

    /**
     * Returned as LinearLayout, matching the cast applied in the constructor.
     */
    public LinearLayout getLocationHolder() {
        return locationHolder;
    }

    public void setLocationHolder(LinearLayout locationHolder) {
        this.locationHolder = locationHolder;
    }
}
