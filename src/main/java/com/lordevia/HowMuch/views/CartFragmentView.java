/*
 * Contract for a cart screen. It covers loading, content and error display, the order to show,
 * price refreshes with or without a discount, checkout, item deletion, progress dialogs and a
 * handoff to a user flow. It does this without extending MvpLceView.
 */
package com.lordevia.HowMuch.views;

import com.lordevia.HowMuch.models.LineItem;
import com.lordevia.HowMuch.models.Order;

import java.util.HashMap;

public interface CartFragmentView {

    void showLoading(boolean pullToRefresh);

    void showProgress(boolean pullToRefresh);

    void setData(Order data);

    void showContent();

    /**
     * Takes an Exception, where MvpLceView's showError takes a Throwable.
     */
    void showError(Exception e, boolean pullToRefresh);

    void checkout(double subTotal, int items, Order data);

    void updatedPrice(double subTotal, double total);

    void updatedPrice(double subTotal, double discount, double total);

    void emptyCartGoBack();

    void itemDeleted(int position);

    void showProgressDialog();

    void hideProgressDialog();

    void updateDeletedItems(HashMap<Integer, LineItem> lineItemsToDelete, Order order);

    public void launchUserController();
}
