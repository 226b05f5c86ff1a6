/*
 * MvpLceView typed to a single Order, with no extra methods declared.
 */
package com.lordevia.HowMuch.views;

import com.lordevia.HowMuch.models.Order;
import com.hannesdorfmann.mosby.mvp.lce.MvpLceView;

public interface OrderHistoryView extends MvpLceView<Order> {
}
