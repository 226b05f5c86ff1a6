/*
 * Lists orders with a one-based serial number, shop name, creation date and display total, and
 * gives every row view the same click listener. Dates arrive as createdAt strings in
 * NetworkHelper's format and are shown as month, day and year.
 */
package com.lordevia.HowMuch.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lordevia.HowMuch.R;
import com.lordevia.HowMuch.models.Order;
import com.lordevia.HowMuch.network.NetworkHelper;
import com.lordevia.HowMuch.viewholders.OrderHistoryViewHolder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class OrderHistoryAdapter extends RecyclerView.Adapter<OrderHistoryViewHolder> {
    private Context context;
    private List<Order> orders;
    /**
     * Month has no leading zero, day always two digits, year four digits. One instance is reused
     * for every row.
     */
    private final SimpleDateFormat dateFormat;
    private View.OnClickListener onClickListener;

    public OrderHistoryAdapter(Context context, @NonNull List<Order> orders, View.OnClickListener onClickListener) {
        this.orders = orders;
        this.context = context;
        this.dateFormat =  new SimpleDateFormat("M/dd/yyyy");
        this.onClickListener = onClickListener;
    }

    @Override
    public OrderHistoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_order_history, viewGroup, false);
        // The listener is attached once per created view, not per bind, and receives the row view
        // itself; getObject maps a position back to its order.
        view.setOnClickListener(onClickListener);
        return new OrderHistoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(OrderHistoryViewHolder viewHolder, int i) {
        Order order = orders.get(i);
        // Serial numbers follow the list position plus one, so the first row shows 1.
        viewHolder.getSerialNumber().setText(String.valueOf(i+1));
        // An order without a shop shows an empty name instead of throwing.
        viewHolder.getShopName().setText(order.getShop() == null ? "" : order.getShop().getName());
        // createdAt is parsed with NetworkHelper's format and reformatted. On a ParseException the
        // date text is cleared.
        try {
             viewHolder.getDate().setText(dateFormat.format(NetworkHelper.dateFormat.parse(order.getCreatedAt())));
        } catch (ParseException e) {
            viewHolder.getDate().setText("");
        }
        viewHolder.getOrderPrice().setText(order.getDisplayTotal());
    }


    @Override
    public int getItemCount() {
        return orders.size();
    }

    public void addAll(List<Order> list) {
        if (this.orders!=null)
            this.orders.addAll(list);
        notifyDataSetChanged();
    }
    public Order getObject(int index) {
        return orders.get(index);
    }
}
