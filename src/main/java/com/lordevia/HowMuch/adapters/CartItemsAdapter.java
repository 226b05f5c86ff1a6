/*
 * Binds each cart LineItem to a CartItemViewHolder, showing its variant name, weighted quantity
 * and the line total to two decimals, plus the variant's first image loaded through Glide. The
 * delete, plus and minus buttons of every row share one click listener supplied by the caller, and
 * each button is tagged with its row position so that listener can tell which item was tapped.
 */
package com.lordevia.HowMuch.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.lordevia.HowMuch.R;
import com.lordevia.HowMuch.models.LineItem;
import com.lordevia.HowMuch.models.VariantImage;
import com.lordevia.HowMuch.viewholders.CartItemViewHolder;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter that is used to show cart items in recycle view in CartActivity
 */
public class CartItemsAdapter extends BaseRecycleViewAdapter<LineItem, CartItemViewHolder> {
    /**
     * Shared by the delete, plus and minus buttons of all rows; the row is identified only by the
     * view's position tag.
     */
    private View.OnClickListener onClickListener;
    public CartItemsAdapter(Context context, @NonNull List<LineItem> objects, View.OnClickListener onClickListener) {
        super(context, objects);
        this.onClickListener = onClickListener;
    }

    @Override
    public CartItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CartItemViewHolder(getInflater().inflate(R.layout.item_cart, parent, false));
    }

    @Override
    public void onBindViewHolder(CartItemViewHolder holder, int position) {
        LineItem lineItem = getObject(position);
        // The total is price times weighted quantity, e.g. 2.5 × 3 gives "7.50"; String.format
        // uses the default locale, so the decimal separator can be a comma.
        holder.getProductPrice().setText(String.format("%.2f", lineItem.getPrice() * lineItem.getWeightedQuantity()));
        holder.getProductName().setText(lineItem.getVariant().getName());
        holder.getQuantity().setText(String.valueOf(lineItem.getWeightedQuantity()));
        // Tags hold the bound position, so the caller's listener reads it to find the LineItem.
        holder.getDelete().setTag(position);
        holder.getMinus().setTag(position);
        holder.getPlus().setTag(position);
        holder.getDelete().setOnClickListener(onClickListener);
        holder.getPlus().setOnClickListener(onClickListener);
        holder.getMinus().setOnClickListener(onClickListener);
        // Loads the first image's large URL, showing not_available while it loads.
        if (lineItem.getVariant().getImages() != null && lineItem.getVariant().getImages().size() > 0) {
            Glide.with(this.getContext()).load(lineItem.getVariant().getImages().get(0).getLargeUrl()).placeholder(R.drawable.not_available).into(holder.getProductImage());
        } else {
            ArrayList<VariantImage> images = lineItem.getVariant().getImages();
            if (images != null && images.size() > 0) {
                Glide.with(this.getContext()).load(images.get(0).getSmallUrl()).placeholder(R.drawable.not_available).into(holder.getProductImage());
            } else {
                // With no images, the not_available drawable is set directly without Glide.
                holder.getProductImage().setImageResource(R.drawable.not_available);
            }
        }
    }
}
