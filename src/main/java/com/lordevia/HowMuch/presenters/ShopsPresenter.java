/*
 * Loads pages of shops from the server, optionally near the shared last known location, and pushes
 * them into the attached ShopsView. Each request ends in one of two callbacks. The coordinate
 * search goes to shopsSearchCallback, which hands results to setShops; keyword searches and scroll
 * paging go to shopsCallback, which hands them to setSortedShops. For a logged-in session, either
 * callback first requests the user's shop likes and flags matching shops before showing them.
 * Paging state (next page, keywords, in-flight flag) lives in the inner scroll listener: the
 * search methods reset it to page 1 before loading, and shopsCallback clears the in-flight flag.
 */
package com.lordevia.HowMuch.presenters;

import android.content.Context;
import android.location.Location;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.lordevia.HowMuch.activity.BaseActivity;
import com.lordevia.HowMuch.activity.NavbarActivity;
import com.lordevia.HowMuch.adapters.ShopAdapter;
import com.lordevia.HowMuch.models.Shop;
import com.lordevia.HowMuch.models.ShopLike;
import com.lordevia.HowMuch.network.NetworkHelper;
import com.lordevia.HowMuch.network.PagedResponse;
import com.lordevia.HowMuch.util.SessionManager;
import com.lordevia.HowMuch.util.Utils;
import com.lordevia.HowMuch.views.ShopsView;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.pixplicity.easyprefs.library.Prefs;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class ShopsPresenter extends MvpBasePresenter<ShopsView> {
    private Context mContext;
    /**
     * Holds only the request started by loadShops(String). Calling that method again cancels this
     * call, and its onFailure then sees isCanceled() and skips showing the tap button.
     */
    Call<PagedResponse> loadShopsCall;
    /**
     * Must be added to the shop list's RecyclerView for scroll paging to run. It shares nextPage,
     * keywords and isLoading with the search methods and with shopsCallback.
     */
    public RecyclerViewScrollListener mRecyclerViewScrollListener;

    public ShopsPresenter(Context context) {
        mContext = context;
        mRecyclerViewScrollListener = new RecyclerViewScrollListener();
    }

    /**
     * Receives the first page of a coordinate search. Unlike shopsCallback, it never touches the
     * scroll listener's isLoading flag, and it shows results with setShops rather than
     * setSortedShops.
     */
    private Callback<PagedResponse>
            shopsSearchCallback =
            new Callback<PagedResponse>() {
                @Override
                public void onResponse(Call<PagedResponse> call, final Response<PagedResponse> response) {

                    // Mosby gives null once the view is detached, so a response arriving after the
                    // screen is gone is dropped here.
                    ShopsView view = getView();
                    if (view == null) {
                        return;
                    }

                    if (response.isSuccessful()) {

                        final ArrayList<Shop> shops = response.body().getShops();

                        // An empty page turns on the no-results state but still flows on below, so
                        // the view also receives the empty list.
                        if (shops.isEmpty()) {
                            view.showNoResultFound(true);
                        } else {
                            view.showNoResultFound(false);
                        }
                        view.showTapButton(false);
                        view.loadingView(false);

                        // Anonymous users see the shops at once. A logged-in user gets the shops
                        // only after a second request for their likes ends; if that request
                        // returns 401 or 403, the session is logged out instead.
                        if (!SessionManager.getInstance(mContext).isLogin()) {
                            view.setShops(shops);
                            view.showContent();
                        } else {


                            Utils.makeServerRequest(mContext,
                                    NetworkHelper.getServices()
                                            .getShopLikes(SessionManager.getSpreeKey(),
                                                    NavbarActivity.getDeviceToken(mContext)),
                                    new Callback<List<ShopLike>>() {
                                        @Override
                                        public void onResponse(Call<List<ShopLike>> call, Response<List<ShopLike>> response) {
                                            if (response.isSuccessful()) {
                                                final List<ShopLike> shopLikes = response.body();


                                                ShopsView view = getView();
                                                if (view == null) {
                                                    return;
                                                }

                                                // For each like, the inner loop stops at the first
                                                // shop with the same id, so a repeated shop id in
                                                // the page is flagged only once. The cost is likes ×
                                                // shops: for example, 20 likes over a 50-shop page
                                                // is at most 1,000 comparisons.
                                                for (int i = 0; i < shopLikes.size(); i++) {

                                                    for (int j = 0; j < shops.size(); j++) {
                                                        if (shopLikes.get(i).getShopId() == shops.get(j).getId()) {
                                                            final Shop curShop = shops.get(j);
                                                            curShop.setLiked(true);
                                                            shops.set(j, curShop);
                                                            break;
                                                        }
                                                    }
                                                }

                                                view.setShops(shops);
                                                view.showContent();
                                            } else {
                                                // On an error response of the likes request 401
                                                // and 403 end the session; otherwise the shops are
                                                // shown without likes.
                                                if (response.code() == 401 || response.code() == 403) {
                                                    SessionManager.getInstance(mContext).logout();
                                                } else {
                                                    //HANDLE ERROR
                                                    Timber.e("onResponse : error");
                                                    ShopsView view = getView();
                                                    if (view != null) {
                                                        view.setShops(shops);
                                                        view.showContent();
                                                    }
                                                }
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<List<ShopLike>> call, final Throwable t) {
                                            //HANDLE ERROR
                                            Timber.e("onFailure : " + t.getMessage());
                                            // A transport failure of the likes request also falls
                                            // back to showing the page, with no shop marked liked.
                                            ShopsView view = getView();
                                            if (view != null) {
                                                view.setShops(shops);
                                                view.showContent();
                                            }
                                        }
                                    }
                            );

                        }
                    } else {

                        // A 401 or 403 on the shop request logs the session out. Any other status
                        // shows the server's parsed error message and brings the tap button back.
                        if (response.code() == 401 || response.code() == 403) {
                            SessionManager.getInstance(mContext).logout();
                        } else {
                            String error = NetworkHelper.parseError(response).getErrorMessage();
                            Utils.showErrorDialog(mContext, error);
                            view.showTapButton(true);
                            view.showLoading(false);
                            view.loadingView(false);
                        }

                    }
                }

                @Override
                public void onFailure(Call<PagedResponse> call, final Throwable t) {
                    ShopsView view = getView();
                    if (view == null) {
                        return;
                    }
                    // Connectivity is checked only to pick the dialog text. Both branches clear
                    // the loading state and show the tap button.
                    if (Utils.isNetworkAvailable(mContext)) {
                        Utils.showInfoDialog(mContext, "Unkown Error Occured");
                        view.loadingView(false);
                        view.showLoading(false);
                        view.showTapButton(true);

                    } else {
                        view.loadingView(false);
                        view.showLoading(false);
                        view.showTapButton(true);
                        Utils.showInfoDialog(mContext, "No Internet Connection!");

                    }

                }
            };

    /**
     * Receives keyword-search results and every later page requested by the scroll listener, and
     * passes them to setSortedShops.
     */
    private Callback<PagedResponse>
            shopsCallback =
            new Callback<PagedResponse>() {
                @Override
                public void onResponse(Call<PagedResponse> call, final Response<PagedResponse> response) {
                    // Cleared before the view check, so paging can resume even if this response is
                    // dropped; left true, onScrolled would never request another page.
                    mRecyclerViewScrollListener.isLoading = false;

                    ShopsView view = getView();
                    if (view == null) {
                        return;
                    }

                    if (response.isSuccessful()) {

                        final ArrayList<Shop> shops = response.body().getShops();

                        if (shops.isEmpty()) {
                            view.showNoResultFound(true);
                        } else {
                            view.showNoResultFound(false);
                        }
                        view.showTapButton(false);
                        view.loadingView(false);

                        if (!SessionManager.getInstance(mContext).isLogin()) {
                            view.setSortedShops(shops);
                            view.showContent();
                        } else {


                            Utils.makeServerRequest(mContext,
                                    NetworkHelper.getServices()
                                            .getShopLikes(SessionManager.getSpreeKey(),
                                                    NavbarActivity.getDeviceToken(mContext)),
                                    new Callback<List<ShopLike>>() {
                                        @Override
                                        public void onResponse(Call<List<ShopLike>> call, Response<List<ShopLike>> response) {
                                            if (response.isSuccessful()) {
                                                final List<ShopLike> shopLikes = response.body();


                                                ShopsView view = getView();
                                                if (view == null) {
                                                    return;
                                                }

                                                // Same like-matching as in shopsSearchCallback: for
                                                // each like, only the first shop with that id is
                                                // flagged.
                                                for (int i = 0; i < shopLikes.size(); i++) {

                                                    for (int j = 0; j < shops.size(); j++) {
                                                        if (shopLikes.get(i).getShopId() == shops.get(j).getId()) {
                                                            final Shop curShop = shops.get(j);
                                                            curShop.setLiked(true);
                                                            shops.set(j, curShop);
                                                            break;
                                                        }
                                                    }
                                                }

                                                view.setSortedShops(shops);
                                                view.showContent();
                                            } else {
                                                if (response.code() == 401 || response.code() == 403) {
                                                    SessionManager.getInstance(mContext).logout();
                                                } else {
                                                    //HANDLE ERROR
                                                    Timber.e("onResponse : error");
                                                    ShopsView view = getView();
                                                    if (view != null) {
                                                        view.setSortedShops(shops);
                                                        view.showContent();
                                                    }
                                                }
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<List<ShopLike>> call, final Throwable t) {
                                            //HANDLE ERROR
                                            Timber.e("onFailure : " + t.getMessage());
                                            ShopsView view = getView();
                                            if (view != null) {
                                                view.setSortedShops(shops);
                                                view.showContent();
                                            }
                                        }
                                    }
                            );

                        }
                    } else {

                        if (response.code() == 401 || response.code() == 403) {
                            SessionManager.getInstance(mContext).logout();
                        } else {
                            String error = NetworkHelper.parseError(response).getErrorMessage();
                            Utils.showErrorDialog(mContext, error);
                            view.showTapButton(true);
                            view.showLoading(false);
                            view.loadingView(false);
                        }

                    }
                }

                @Override
                public void onFailure(Call<PagedResponse> call, final Throwable t) {
                    // Also reset on failure and cancellation, so a later scroll can retry the
                    // page.
                    mRecyclerViewScrollListener.isLoading = false;
                    ShopsView view = getView();
                    if (view == null) {
                        return;
                    }

                    view.loadingView(false);
                    view.showLoading(false);

                    // A call cancelled by loadShops(String) arrives here as a failure. Skipping it
                    // keeps a superseded request from showing the tap button or the offline dialog
                    // over the newer search.
                    if (!call.isCanceled()) {
                        if (Utils.isNetworkAvailable(mContext)) {
                            view.showTapButton(true);
                        } else {
                            view.showTapButton(true);
                            Utils.showInfoDialog(mContext, "No Internet Connection!");
                        }
                    }
                }
            };

    /**
     * Starts page 1 (50 shops) of a keyword search, near the last known location when there is
     * one. lat and lng are boxed so that a missing location is passed as null rather than 0.
     */
    public void loadShops(String searchTerm) {
        ShopsView view = getView();
        if (view != null) {
            view.showLoading(false);
            view.showNoResultFound(false);
        }

        Double lat = BaseActivity.lastKnownLocation == null ? null : BaseActivity.lastKnownLocation.getLatitude();
        Double lng = BaseActivity.lastKnownLocation == null ? null : BaseActivity.lastKnownLocation.getLongitude();

        // Cancels an earlier keyword request still in flight, so it cannot deliver its page after
        // this one; the cancelled call goes to onFailure instead.
        if (loadShopsCall != null) {
            loadShopsCall.cancel();
        }

        // The country comes from the saved CountryCode preference, with a fixed fallback when none
        // is stored.
        loadShopsCall = NetworkHelper.getServices()
                .getShops(SessionManager.getSpreeKey(), 1, 50, searchTerm, null, null,
                        Prefs.getString("CountryCode", "PK"),
                        lat, lng,
                        NavbarActivity.getDeviceToken(mContext));
        loadShopsCall.enqueue(shopsCallback);
    }

    /**
     * Same first-page request, but without coordinates. The call is not kept in loadShopsCall, so
     * a later loadShops(String) does not cancel it.
     */
    public void loadShopsWithOutLocation(String searchTerm) {
        ShopsView view = getView();
        if (view != null) {
            view.showLoading(false);
            view.showNoResultFound(false);
        }

        NetworkHelper.getServices()
                .getShops(SessionManager.getSpreeKey(), 1, 50, searchTerm, null, null, Prefs.getString("CountryCode", "PK"), null, null,
                        NavbarActivity.getDeviceToken(mContext))
                .enqueue(shopsCallback);
    }

    /**
     * Runs a location search with an empty keyword and writes the coordinates into
     * BaseActivity.lastKnownLocation, so later keyword searches and scroll pages use them too.
     */
    public void loadShops(double latitude, double longitude) {
        ShopsView view = getView();
        if (view != null) {
            view.showLoading(false);
            view.showNoResultFound(false);
        }

        if (BaseActivity.lastKnownLocation != null) {
            BaseActivity.lastKnownLocation.setLatitude(latitude);
            BaseActivity.lastKnownLocation.setLongitude(longitude);

        } else {
            // With no location yet, a new Location under the "gps" provider name is created to
            // hold the given coordinates.
            BaseActivity.lastKnownLocation = new Location("gps");
            BaseActivity.lastKnownLocation.setLongitude(longitude);
            BaseActivity.lastKnownLocation.setLatitude(latitude);
        }

        NetworkHelper.getServices()
                .getShops(SessionManager.getSpreeKey(), 1, 50, "", null, null, Prefs.getString("CountryCode", "PK"), latitude, longitude,
                        NavbarActivity.getDeviceToken(mContext))
                .enqueue(shopsSearchCallback);
    }

    /**
     * Does nothing when the adapter is null. Otherwise it resets paging to page 1 with the new
     * keywords and clears the adapter before loading, so the scroll listener's next request is
     * page 2 of this query.
     */
    public void searchForShops(String query, ShopAdapter shopAdapter) {
        if (shopAdapter != null) {
            mRecyclerViewScrollListener.keywords = query;
            mRecyclerViewScrollListener.nextPage = 1;
            shopAdapter.clear();
            loadShops(query);
        }
    }

    /**
     * Same reset as searchForShops, followed by a request without coordinates.
     */
    public void searchForShopsWithOutLocation(String query, ShopAdapter shopAdapter) {
        if (shopAdapter != null) {
            mRecyclerViewScrollListener.keywords = query;
            mRecyclerViewScrollListener.nextPage = 1;
            shopAdapter.clear();
            loadShopsWithOutLocation(query);
        }
    }

    /**
     * Requests the next page once the end of the list is on screen. hasMorePages starts false, so
     * nothing is requested until it is set true; isLoading allows only one page request in flight
     * at a time.
     */
    public class RecyclerViewScrollListener extends RecyclerView.OnScrollListener {
        int nextPage = 1;
        boolean hasMorePages;
        boolean isLoading;
        String keywords;

        /**
         * Only the enclosing presenter can construct it. As an inner class, it uses the
         * presenter's context and shopsCallback.
         */
        private RecyclerViewScrollListener() {
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {


            int visibleItemCount = recyclerView.getLayoutManager().getChildCount();

            int totalItemCount = recyclerView.getLayoutManager().getItemCount();

            // Requires a LinearLayoutManager; any other layout manager makes this cast throw
            // ClassCastException.
            int pastVisibleItems = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();


            if (hasMorePages && !isLoading) {

                // True once the last item is on screen. For example, with 50 items, first visible
                // position 44 and 6 children laid out, 44 + 6 = 50 >= 50, so page 2 is requested.
                if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                    // Set before the request and cleared only in shopsCallback, so further scroll
                    // events during the load do not enqueue duplicate pages.
                    isLoading = true;
                    // Incremented first, so the request asks for the new page number.
                    nextPage++;

                    // Coordinates are read at scroll time, so a location set by loadShops(double,
                    // double) after the first page applies to later pages.
                    Double lat = BaseActivity.lastKnownLocation == null ? null : BaseActivity.lastKnownLocation.getLatitude();
                    Double lng = BaseActivity.lastKnownLocation == null ? null : BaseActivity.lastKnownLocation.getLongitude();

                    NetworkHelper.getServices()
                            .getShops(SessionManager.getSpreeKey(), nextPage, 50, keywords, null, null,
                                    Prefs.getString("CountryCode", "PK"),
                                    lat, lng,
                                    NavbarActivity.getDeviceToken(mContext))
                            .enqueue(shopsCallback);
                }
            }
        }
    }
}
