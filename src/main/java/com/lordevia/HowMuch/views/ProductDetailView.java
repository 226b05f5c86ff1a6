/*
 * MvpLceView over an Order, adding cart-count updates, a move to the cart and a dark overlay
 * toggle.
 */
package com.lordevia.HowMuch.views;

import com.lordevia.HowMuch.models.Order;
import com.hannesdorfmann.mosby.mvp.lce.MvpLceView;

public interface ProductDetailView extends MvpLceView<Order> {

    void updateCartCount(int count);

    void moveToCart();

    void showDarkOverlay();
    void hideDarkOverlay();

}
