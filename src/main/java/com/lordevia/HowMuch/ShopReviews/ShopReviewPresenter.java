/*
 * Presenter contract: start a reviews request and expose the paging scroll listener.
 */
package com.lordevia.HowMuch.ShopReviews;

public interface ShopReviewPresenter {
    void loadData();
    ShopReviewPresenterImpl.RecyclerViewScrollListener getScrollListener();
}
