/*
 * Loading, content and error view for an Order, adding no methods.
 */
package com.lordevia.HowMuch.views;

import com.lordevia.HowMuch.models.Order;
import com.hannesdorfmann.mosby.mvp.lce.MvpLceView;

public interface CheckoutView extends MvpLceView<Order> {

}
