/*
 * Lists the shops offering a product with name, address, likes, logo and a price whose currency
 * form depends on the stored country preference. Add-to-cart, buy-now and row taps all go to one
 * listener supplied by the caller. Each of those views is tagged with its adapter position so the
 * listener can tell which shop was chosen.
 */
package com.lordevia.HowMuch.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.lordevia.HowMuch.R;
import com.lordevia.HowMuch.models.Shop;
import com.lordevia.HowMuch.viewholders.ProductShopViewHolder;
import com.bumptech.glide.Glide;
import com.pixplicity.easyprefs.library.Prefs;

import java.util.List;

public class ProductShopAdapter extends BaseRecycleViewAdapter<Shop,ProductShopViewHolder> {
    private View.OnClickListener onClickListener;
    public ProductShopAdapter(Context context, @NonNull List<Shop> objects, View.OnClickListener onClickListener) {
        super(context,objects);
        this.onClickListener = onClickListener;
    }

    @Override
    public ProductShopViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ProductShopViewHolder(getInflater().inflate(R.layout.item_product_store, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ProductShopViewHolder viewHolder, int i) {
        Shop shop = getObject(i);
        viewHolder.getShopName().setText(shop.getName());
        viewHolder.getShopAddress().setText(shop.getAddress());
        // With no stored country the default is PK. A price of 120.5 shows as "Rs 120.50" for PK
        // (or with the stored currency in place of Rs) and as "120.50 ZK" for any other country.
        if (Prefs.getString("Country", "PK").equals("PK")) {
            viewHolder.getProductPriceAtShop().setText(Prefs.getString("currency", "Rs") + " " +  String.format("%.2f", shop.getVariantPrice()));
        } else {
            viewHolder.getProductPriceAtShop().setText(String.format("%.2f", shop.getVariantPrice())+" ZK");
        }

        viewHolder.getShopLikes().setText(String.valueOf(shop.getLikes()));
        // Glide loads the shop logo into the row's image view.
        Glide.with(getContext()).load(shop.getLogo()).into(viewHolder.getShopImage());
        // All three tappable views carry the position i, so the shared listener can read the tag
        // and look up the shop with getObject.
        viewHolder.getAddToCart().setTag(i);
        viewHolder.getBuyNow().setTag(i);
        viewHolder.getAddToCart().setOnClickListener(onClickListener);
        viewHolder.getBuyNow().setOnClickListener(onClickListener);
        viewHolder.getRl().setOnClickListener(onClickListener);
        viewHolder.getRl().setTag(i);
    }
}
