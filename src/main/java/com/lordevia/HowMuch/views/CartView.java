/*
 * Cart screen contract built on Mosby's MvpLceView for an Order, so loading, content, error and
 * setData come from that interface and only cart-specific callbacks are added here.
 */
package com.lordevia.HowMuch.views;

import com.lordevia.HowMuch.models.LineItem;
import com.lordevia.HowMuch.models.Order;
import com.hannesdorfmann.mosby.mvp.lce.MvpLceView;

import java.util.HashMap;

public interface CartView extends MvpLceView<Order> {

    void checkout(double subTotal, int items, Order data);

    /**
     * Variant that carries no discount amount.
     */
    void updatedPrice(double subTotal, double total);

    void updatedPrice(double subTotal, double discount, double total);

    void showProgress(boolean pulling);

    void emptyCartGoBack();

    void itemDeleted(int position);

    void showProgressDialog();

    void hideProgressDialog();

    void updateDeletedItems(HashMap<Integer, LineItem> lineItemsToDelete, Order order);
}
