/*
 * Caches the views of one row that pairs a shop with a product: the shop's image, name, distance,
 * likes and address, the product's price at that shop, two text views used as add-to-cart and
 * buy-now controls, and the row's relative layout. The constructor looks each view up once.
 * Adapters then bind text and listeners through the getters, and setters only replace the stored
 * reference.
 */
package com.lordevia.HowMuch.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordevia.HowMuch.R;

public class ProductShopViewHolder extends RecyclerView.ViewHolder {
    private ImageView shopImage;
    /**
     * addToCart and buyNow are typed as TextView even though their ids name buttons. The layout
     * must declare them as TextView or a subclass such as Button, or the cast in the constructor
     * throws ClassCastException.
     */
    private TextView shopName, shopDistance, shopLikes, shopAddress,
            productPriceAtShop, addToCart, buyNow;

    private RelativeLayout rl;

    public ProductShopViewHolder(View itemView) {
        super(itemView);
        shopImage = (ImageView)itemView.findViewById(R.id.iv_shop_image);
        shopName = (TextView)itemView.findViewById(R.id.label_shop_name);
        shopDistance = (TextView)itemView.findViewById(R.id.label_shop_distance);
        shopLikes = (TextView)itemView.findViewById(R.id.label_shop_likes);
        shopAddress = (TextView)itemView.findViewById(R.id.label_shop_address);
        addToCart = (TextView)itemView.findViewById(R.id.btn_add_to_cart);
        buyNow = (TextView)itemView.findViewById(R.id.btn_buy_now);
        productPriceAtShop = (TextView)itemView.findViewById(R.id.label_product_price_at_shop);
        // rl wraps the whole row, giving callers one view to act on for the entire shop entry.
        rl = (RelativeLayout)itemView.findViewById(R.id.product_shop_parent);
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

    public TextView getShopDistance() {
        return shopDistance;
    }

    public void setShopDistance(TextView shopDistance) {
        this.shopDistance = shopDistance;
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

    public TextView getAddToCart() {
        return addToCart;
    }

    public void setAddToCart(TextView addToCart) {
        this.addToCart = addToCart;
    }

    public TextView getBuyNow() {
        return buyNow;
    }

    public void setBuyNow(TextView buyNow) {
        this.buyNow = buyNow;
    }

    public TextView getProductPriceAtShop() {
        return productPriceAtShop;
    }

    public void setProductPriceAtShop(TextView productPriceAtShop) {
        this.productPriceAtShop = productPriceAtShop;
    }

    public RelativeLayout getRl() {
        return rl;
    }

    public void setRl(RelativeLayout rl) {
        this.rl = rl;
    }
}
