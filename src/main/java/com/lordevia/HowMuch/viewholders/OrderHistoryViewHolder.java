/*
 * Caches the serial number, shop name, date and order price labels of one order history row, so an
 * adapter can write into them on each bind without searching the row again.
 */
package com.lordevia.HowMuch.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lordevia.HowMuch.R;

public class OrderHistoryViewHolder extends RecyclerView.ViewHolder {
    private TextView serialNumber, shopName, date, orderPrice;

    /**
     * All four labels are resolved from itemView once, and a label whose id the layout lacks stays
     * null, so its getter returns null. Setters change only the held reference.
     */
    public OrderHistoryViewHolder(View itemView) {
        super(itemView);
        serialNumber = (TextView) itemView.findViewById(R.id.label_serial_number);
        shopName = (TextView) itemView.findViewById(R.id.label_shop_name);
        date = (TextView) itemView.findViewById(R.id.label_date);
        orderPrice = (TextView) itemView.findViewById(R.id.label_order_price);
    }

    public TextView getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(TextView serialNumber) {
        this.serialNumber = serialNumber;
    }

    public TextView getShopName() {
        return shopName;
    }

    public void setShopName(TextView shopName) {
        this.shopName = shopName;
    }

    public TextView getDate() {
        return date;
    }

    public void setDate(TextView date) {
        this.date = date;
    }

    public TextView getOrderPrice() {
        return orderPrice;
    }

    public void setOrderPrice(TextView orderPrice) {
        this.orderPrice = orderPrice;
    }
}
