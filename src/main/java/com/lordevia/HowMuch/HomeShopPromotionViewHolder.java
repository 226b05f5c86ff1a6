/*
 * Caches the child widgets of one shop list row that shows a promotion, so a RecyclerView adapter
 * can fill the row without searching the view tree on every bind. The constructor looks up each
 * widget once by resource id in the inflated row and keeps it in a field. Getters hand out those
 * same references, and setters only swap the stored one. The row layout should carry all twenty
 * ids before the holder is built.
 */
package com.lordevia.HowMuch;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class HomeShopPromotionViewHolder extends RecyclerView.ViewHolder {

    private ImageView shopImage;
    private TextView shopName;
    /**
     * Read and written through getShopLikes and setShopLikes, whose names drop the Count suffix.
     */
    private TextView shopLikesCount;
    private ImageView shopLikeHeart;
    private FrameLayout shopLikeParent;
    private TextView shopAddress;
    private TextView shopDistance;
    private TextView shopTimings;
    private LinearLayout shopParent;
    private TextView shopRatings;
    /**
     * Found under the loadingView id rather than a shop-prefixed one.
     */
    private ProgressBar progressBar;
    private ImageView shopStatusColor;
    private ImageView shopType;
    private TextView shopStatus;
    /**
     * promotionParent, promotionText, promotionMessage and promotionCode stand where
     * HomeShopViewHolder keeps its deals views; the other sixteen fields and their ids match that
     * class.
     */
    private FrameLayout promotionParent;
    private TextView promotionText;
    private TextView shopTypeName;
    private LinearLayout locationHolder;
    private TextView promotionMessage;
    private TextView promotionCode;

    /**
     * itemView is the inflated row, which super stores as the holder's itemView. The generic
     * findViewById infers each target type from the field being assigned, so a widget of another
     * class under one of these ids throws ClassCastException here. An id missing from the row
     * leaves its field null.
     */
    public HomeShopPromotionViewHolder(View itemView) {
        super(itemView);

        // Every lookup happens only in this constructor; a recycled holder is rebound through the
        // cached fields without repeating the search.
        shopParent = itemView.findViewById(R.id.shop_parent);
        shopImage = itemView.findViewById(R.id.iv_shop_image);
        shopType = itemView.findViewById(R.id.shop_type);
        shopName = itemView.findViewById(R.id.label_shop_name);
        shopLikesCount = itemView.findViewById(R.id.shop_likes_count);
        shopLikeHeart = itemView.findViewById(R.id.shop_like_heart);
        shopLikeParent = itemView.findViewById(R.id.shop_like_parent);
        shopAddress = itemView.findViewById(R.id.label_shop_address);
        shopDistance = itemView.findViewById(R.id.label_shop_distance);
        shopTimings = itemView.findViewById(R.id.label_shop_timing);
        shopRatings = itemView.findViewById(R.id.shop_rating);
        progressBar = itemView.findViewById(R.id.loadingView);
        shopStatus = itemView.findViewById(R.id.shop_status);
        shopStatusColor = itemView.findViewById(R.id.shop_status_color);
        shopTypeName = itemView.findViewById(R.id.shop_type_name);
        locationHolder = itemView.findViewById(R.id.location_box);
        promotionParent = itemView.findViewById(R.id.promotion_parent);
        promotionText = itemView.findViewById(R.id.promotion_text);
        promotionMessage = itemView.findViewById(R.id.promotion_message);
        promotionCode = itemView.findViewById(R.id.promotion_code);

    }

    public ImageView getShopImage() {
        return shopImage;
    }

    /**
     * Each setter only reassigns the cached field. The given view is not added to the row and the
     * old one stays in it, so afterwards the getter returns the new view whether or not it belongs
     * to this row.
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
     * The location box from location_box, returned as the LinearLayout type its field was
     * assigned.
     */
    public LinearLayout getLocationHolder() {
        return locationHolder;
    }

    public void setLocationHolder(LinearLayout locationHolder) {
        this.locationHolder = locationHolder;
    }

    public TextView getPromotionCode() {
        return promotionCode;
    }

    public void setPromotionCode(TextView promotionCode) {
        this.promotionCode = promotionCode;
    }

    /**
     * promotionMessage has a getter only, so it always holds the view found under
     * promotion_message in the constructor.
     */
    public TextView getPromotionMessage() {
        return promotionMessage;
    }

    public TextView getPromotionText() {
        return promotionText;
    }

    public void setPromotionText(TextView promotionText) {
        this.promotionText = promotionText;
    }

    public FrameLayout getPromotionParent() {
        return promotionParent;
    }

    public void setPromotionParent(FrameLayout promotionParent) {
        this.promotionParent = promotionParent;
    }
}
