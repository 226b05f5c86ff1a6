package com.lordevia.HowMuch.models;

import com.lordevia.HowMuch.fragments.ShopOrders;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's order history: the same "orders" reply as fragments.ShopOrders, under the names the
 * history screen uses.
 */
public class Orders extends ShopOrders {

    public List<Order> getOrders() {
        return getOrdersArray();
    }

    public void setOrders(List<Order> orders) {
        setOrdersArray(new ArrayList<>(orders));
    }
}
