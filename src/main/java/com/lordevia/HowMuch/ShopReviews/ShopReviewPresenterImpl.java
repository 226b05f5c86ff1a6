/*
 * Fetches a shop's reviews over the network through Retrofit, ten per page, and feeds them to a
 * ShopReviewView. The inner scroll listener and the shared reviewsCallback share the paging state
 * in nextPage, hasMorePages and isLoading. loadData requests the current page. After the first
 * non-empty reply, the listener requests further pages as the list scrolls. Each non-empty reply
 * advances nextPage by one, and an empty page after the first stops paging.
 */
package com.lordevia.HowMuch.ShopReviews;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.lordevia.HowMuch.models.Shop;
import com.lordevia.HowMuch.models.ShopReviews;
import com.lordevia.HowMuch.network.NetworkHelper;
import com.lordevia.HowMuch.util.SessionManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShopReviewPresenterImpl implements ShopReviewPresenter {
    ShopReviewView shopReviewView;
    Context context;
    Shop mShop;
    public RecyclerViewScrollListener mRecyclerViewScrollListener;

    public ShopReviewPresenterImpl(ShopReviewView shopReviewView, Context context, Shop shop){
        this.shopReviewView = shopReviewView;
        this.context = context;
        this.mShop = shop;
        // One listener per presenter. Its fields hold the page counter that loadData also reads.
        mRecyclerViewScrollListener = new RecyclerViewScrollListener(context, shop);
    }

    @Override
    public void loadData() {
        if(shopReviewView != null) {
            shopReviewView.showLoading(true);
        }

        // Requests whatever nextPage holds, which is 1 on a fresh presenter, with a page size of
        // 10. isLoading is set only on the scroll path, not here.
        Call<ShopReviews> call =
                NetworkHelper.getServices().getShopReviews(
                        SessionManager.getSpreeKey(),
                        mShop.getSlug(),
                        mShop.getId(),
                        mRecyclerViewScrollListener.nextPage,
                        10);
        call.enqueue(reviewsCallback);
    }

    @Override
    public RecyclerViewScrollListener getScrollListener() {
        return mRecyclerViewScrollListener;
    }

    /**
     * Returns the same object as getScrollListener.
     */
    public RecyclerViewScrollListener getRecyclerViewScrollListener() {
        return mRecyclerViewScrollListener;
    }

    public class RecyclerViewScrollListener extends RecyclerView.OnScrollListener {
        Shop mShop;
        private Context mContext;
        /**
         * The 1-based page to request next. Only a non-empty reply increments it.
         */
        int nextPage = 1;
        /**
         * Stays false until the first non-empty page arrives, so scrolling cannot request anything
         * before loadData has succeeded.
         */
        boolean hasMorePages;
        /**
         * Set when a scroll starts a request and cleared by either callback, so scrolling starts
         * no second request while its own is pending.
         */
        boolean isLoading;
        public RecyclerViewScrollListener(Context context, Shop shop){
            this.mShop = shop;
            mContext = context;
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            int visibleItemCount = recyclerView.getLayoutManager().getChildCount();
            int totalItemCount = recyclerView.getLayoutManager().getItemCount();
            int pastVisibleItems;
            // GridLayoutManager is a subclass of LinearLayoutManager, so both branches call the
            // same method. Any other layout manager fails the cast.
            if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                pastVisibleItems = ((GridLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
            }
            else{
                pastVisibleItems = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
            }

            if (hasMorePages && !isLoading) {
                // Fires once the visible rows pass the middle. For example, with 20 items, first
                // visible 6 and 5 visible, 11 > 10 requests nextPage. Integer division rounds
                // down, so 9 items compare against 4.
                if (visibleItemCount + pastVisibleItems > totalItemCount/ 2) {
                    isLoading = true;
                    //load the next page of reviews
                    if(shopReviewView != null){
                        shopReviewView.showLoading(true);
                    }
                    Call<ShopReviews>call = NetworkHelper.getServices().getShopReviews(
                            SessionManager.getSpreeKey(),
                            mShop.getSlug(),
                            mShop.getId(),
                            nextPage,
                            10);
                    call.enqueue(reviewsCallback);
                }
            }

            // Hides the spinner once the list is scrolled to its last item while a scroll request
            // is still pending.
            if (isLoading && (visibleItemCount + pastVisibleItems >= totalItemCount)) {
                if(shopReviewView != null) {
                    shopReviewView.showLoading(false);
                }
            }
        }
    }

    private Callback<ShopReviews> reviewsCallback = new Callback<ShopReviews>() {
        @Override
        public void onResponse(Call<ShopReviews> call, Response<ShopReviews> response) {
            // Cleared first so that an unsuccessful or empty reply does not block the next scroll.
            mRecyclerViewScrollListener.isLoading = false;
            if(response.isSuccessful()) {
                ShopReviews shopReviews = response.body();
                if(shopReviews != null) {
                    // A null or empty review list counts as no more data.
                    if(shopReviews.getReviews() != null && !shopReviews.getReviews().isEmpty()){
                        mRecyclerViewScrollListener.hasMorePages = true;
                        mRecyclerViewScrollListener.nextPage += 1;
                        //populate data in view

                        if(shopReviewView != null) {
                            shopReviewView.populateData(shopReviews);
                            shopReviewView.showMainView(true);
                        }
                    } else{
                        if(shopReviewView != null) {
                            //check if it is not an infinite scrolling thing
                            if(mRecyclerViewScrollListener.nextPage == 1) {
                                shopReviewView.showNoReviewsFound(true);
                            } else{
                                mRecyclerViewScrollListener.hasMorePages = false;
                            }
                        }
                    }
                }
            }
            // Runs for every reply, including unsuccessful HTTP codes, which change nothing else
            // apart from clearing isLoading.
            if(shopReviewView != null) {
                shopReviewView.showLoading(false);
            }
        }

        @Override
        public void onFailure(Call<ShopReviews> call, Throwable t) {
            // A network failure shows the no-reviews message only when no page is on screen yet.
            mRecyclerViewScrollListener.isLoading = false;
            // nextPage is unchanged on failure, so the next request asks for the same page again.
            if(shopReviewView != null) {
                shopReviewView.showLoading(false);
                if(mRecyclerViewScrollListener.nextPage == 1) {
                    shopReviewView.showNoReviewsFound(true);
                }
            }
        }
    };
}
