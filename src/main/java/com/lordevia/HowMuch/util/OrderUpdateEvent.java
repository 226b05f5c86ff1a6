/*
 * Wraps a single Order as an event object; setOrder can replace the order after construction.
 */
package com.lordevia.HowMuch.util;

import com.lordevia.HowMuch.models.Order;

public class OrderUpdateEvent {
    private Order mOrder;

    public OrderUpdateEvent(Order order) {
        mOrder = order;
    }

    public Order getOrder() {
        return mOrder;
    }

    public void setOrder(Order order) {
        this.mOrder = order;
    }
}
