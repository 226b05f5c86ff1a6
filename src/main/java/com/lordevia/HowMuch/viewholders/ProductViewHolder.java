/*
 * Holds the views of either one product list row or one loading row, depending on the view type
 * passed in. A product row caches these views: the image, name and price; a variant label with its
 * spinner and border; the like count and heart; the cart count and add-to-cart area; the side bars
 * and out-of-stock text; and a shop name, shop spinner and show-shops image. A loading row caches
 * only its progress bar. Getters return whatever the constructor found, so a field not looked up
 * for the row's type stays null.
 */
package com.lordevia.HowMuch.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.lordevia.HowMuch.R;

public class ProductViewHolder extends RecyclerView.ViewHolder{

    /**
     * Every field below except progressBarItem is filled only for a non-zero view type, and
     * progressBarItem is filled only for type 0.
     */
    private ImageView productImage,productHeartLike,btnShowShops;
    private TextView productName, productPrice,productVariant,productLikeCount,productCartCount,outOfStockView,tvShopName;
    /**
     * progressBar is the indicator inside a product row, a different view from progressBarItem,
     * which is the only view of a loading row.
     */
    private ProgressBar progressBar,progressBarItem;
    private LinearLayout productLikeParent,parentAddToCart,productVariantSpinnerBorder,spShopBody;
    private View leftSideBar,rightSideBar;
    private Spinner productVariantSpinner,spShops;

    /**
     * ViewType decides which ids are looked up, so it must match the layout inflated into
     * itemView. With a mismatch, any id absent from that layout leaves its field null.
     */
    public ProductViewHolder(View itemView, int ViewType) {
        super(itemView);
        // view type 0 is a loading row holding only a progress bar
        if(ViewType == 0) {
            progressBarItem = (ProgressBar) itemView.findViewById(R.id.itemProgressBar);
        }
        else {

            productImage = (ImageView) itemView.findViewById(R.id.iv_product_image);
            productName = (TextView) itemView.findViewById(R.id.label_product_name);
            productPrice = (TextView) itemView.findViewById(R.id.label_product_price);
            productVariant = (TextView) itemView.findViewById(R.id.product_variant);
            // The variant is reachable both as a text label and as a spinner with its own
            // bordering layout. The holder keeps all three and leaves the choice of which to show
            // to the caller.
            productVariantSpinner = (Spinner)itemView.findViewById(R.id.product_variant_spinner);
            productVariantSpinnerBorder = (LinearLayout)itemView.findViewById(R.id.product_variant_spinner_border);
            progressBar = (ProgressBar) itemView.findViewById(R.id.loadingView);
            productLikeCount = (TextView) itemView.findViewById(R.id.product_like_count);
            productCartCount = (TextView) itemView.findViewById(R.id.product_cart_count);
            productHeartLike = (ImageView) itemView.findViewById(R.id.product_like_heart);
            // Likes and cart each come as a count label plus a separate container, so the number
            // and the container can be updated independently.
            productLikeParent = (LinearLayout) itemView.findViewById(R.id.product_like_parent);
            parentAddToCart = (LinearLayout)itemView.findViewById(R.id.addToCart);
            // The side bars are held as plain View, so only View operations such as visibility
            // changes are available without a further cast.
            leftSideBar = (View)itemView.findViewById(R.id.left_side_bar);
            rightSideBar = (View)itemView.findViewById(R.id.right_side_bar);
            outOfStockView = (TextView)itemView.findViewById(R.id.out_of_stock_text);
            // The shop name label, the show-shops image, the shop spinner and its enclosing body
            // are looked up together here. The holder itself never links them, so any toggling
            // between them is done by the caller.
            tvShopName = (TextView)itemView.findViewById(R.id.tv_shop_name);
            btnShowShops = (ImageView) itemView.findViewById(R.id.btn_show_shops);
            spShops = (Spinner)itemView.findViewById(R.id.sp_shops);
            spShopBody = (LinearLayout)itemView.findViewById(R.id.spn_shop_body);
        }
    }

    /**
     * Returns null for a product row, since only view type 0 resolves this view.
     */
    public ProgressBar getProgressBarItem() {
        return progressBarItem;
    }

    public void setProgressBarItem(ProgressBar progressBarItem) {
        this.progressBarItem = progressBarItem;
    }

    /**
     * Like every product-row getter below, this returns null when the holder was built with view
     * type 0.
     */
    public ImageView getProductImage() {
        return productImage;
    }

    public void setProductImage(ImageView productImage) {
        this.productImage = productImage;
    }

    public TextView getProductName() {
        return productName;
    }

    public void setProductName(TextView productName) {
        this.productName = productName;
    }

    public TextView getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(TextView productPrice) {
        this.productPrice = productPrice;
    }

    public TextView getProductVariant() {
        return productVariant;
    }

    public void setProductVariant(TextView productVariant) {
        this.productVariant = productVariant;
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    public void setProgressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    public TextView getProductLikeCount() {
        return productLikeCount;
    }

    public void setProductLikeCount(TextView productLikeCount) {
        this.productLikeCount = productLikeCount;
    }

    public ImageView getProductHeartLike() {
        return productHeartLike;
    }

    public void setProductHeartLike(ImageView productHeartLike) {
        this.productHeartLike = productHeartLike;
    }

    public LinearLayout getProductLikeParent() {
        return productLikeParent;
    }

    public void setProductLikeParent(LinearLayout productLikeParent) {
        this.productLikeParent = productLikeParent;
    }

    public LinearLayout getParentAddToCart() {
        return parentAddToCart;
    }

    public void setParentAddToCart(LinearLayout parentAddToCart) {
        this.parentAddToCart = parentAddToCart;
    }

    public TextView getProductCartCount() {
        return productCartCount;
    }

    public void setProductCartCount(TextView productCartCount) {
        this.productCartCount = productCartCount;
    }

    public View getLeftSideBar() {
        return leftSideBar;
    }

    public void setLeftSideBar(View leftSideBar) {
        this.leftSideBar = leftSideBar;
    }

    public View getRightSideBar() {
        return rightSideBar;
    }

    public void setRightSideBar(View rightSideBar) {
        this.rightSideBar = rightSideBar;
    }

    public TextView getOutOfStockView() {
        return outOfStockView;
    }

    public void setOutOfStockView(TextView outOfStockView) {
        this.outOfStockView = outOfStockView;
    }

    public Spinner getProductVariantSpinner() {
        return productVariantSpinner;
    }

    public void setProductVariantSpinner(Spinner productVariantSpinner) {
        this.productVariantSpinner = productVariantSpinner;
    }

    public LinearLayout getProductVariantSpinnerBorder() {
        return productVariantSpinnerBorder;
    }

    public void setProductVariantSpinnerBorder(LinearLayout productVariantSpinnerBorder) {
        this.productVariantSpinnerBorder = productVariantSpinnerBorder;
    }

    public TextView getTvShopName() {
        return tvShopName;
    }

    public void setTvShopName(TextView tvShopName) {
        this.tvShopName = tvShopName;
    }

    public ImageView getBtnShowShops() {
        return btnShowShops;
    }

    public void setBtnShowShops(ImageView btnShowShops) {
        this.btnShowShops = btnShowShops;
    }

    public Spinner getSpShops() {
        return spShops;
    }

    public void setSpShops(Spinner spShops) {
        this.spShops = spShops;
    }

    public LinearLayout getSpShopBody() {
        return spShopBody;
    }

    public void setSpShopBody(LinearLayout spShopBody) {
        this.spShopBody = spShopBody;
    }
}
