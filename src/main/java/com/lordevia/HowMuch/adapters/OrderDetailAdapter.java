/*
 * Lists an order's line items, one row each with the variant name, the weighted quantity and the
 * line total.
 */
package com.lordevia.HowMuch.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.lordevia.HowMuch.R;
import com.lordevia.HowMuch.models.LineItem;
import com.lordevia.HowMuch.viewholders.OrderDetailViewHolder;

import java.util.List;

public class OrderDetailAdapter extends BaseRecycleViewAdapter<LineItem,OrderDetailViewHolder> {

    public OrderDetailAdapter(Context context, @NonNull List<LineItem> objects) {
        super(context,objects);

    }

    @Override
    public OrderDetailViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new OrderDetailViewHolder(getInflater().inflate(R.layout.item_order_detail, viewGroup, false));
    }
    @Override
    public void onBindViewHolder(OrderDetailViewHolder viewHolder, int i) {
        LineItem product = getObject(i);
        // The line total is the price times the weighted quantity, rounded to two decimals; a
        // price of 2.5 and a weighted quantity of 3 show as 7.50. The default locale decides the
        // decimal separator.
        viewHolder.getProductPrice().setText(String.format("%.2f",(product.getPrice() * product.getWeightedQuantity())));
        viewHolder.getName().setText(product.getVariant().getName());
        viewHolder.getQuantity().setText(String.valueOf(product.getWeightedQuantity()));
    }

}
