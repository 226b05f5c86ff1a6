/*
 * Conductor controller that shows a shop's reviews: a header with reviewer text and picture, and a
 * paged RecyclerView list. It acts as the view for a ShopReviewPresenterImpl, which it builds with
 * the shop unpacked from its arguments. The presenter fetches pages and calls back populateData
 * and the show methods. The presenter and adapter live as long as the controller, so a rebuilt
 * view is reattached to them instead of starting over. mShopReviews keeps the last response so the
 * header can be redrawn.
 */
package com.lordevia.HowMuch.ShopReviews;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.lordevia.HowMuch.R;
import com.lordevia.HowMuch.activity.NavbarActivity;
import com.lordevia.HowMuch.databinding.ControllerShopReviewBinding;
import com.lordevia.HowMuch.models.Shop;
import com.lordevia.HowMuch.models.ShopReviews;
import com.bluelinelabs.conductor.Controller;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;

import org.parceler.Parcels;

public class ShopReviewController extends Controller implements ShopReviewView{

    private ShopReviewPresenter shopReviewPresenter;
    private Shop mShop;
    private com.lordevia.HowMuch.adapters.ReviewAdapter reviewAdapter;
    ControllerShopReviewBinding mBinding;
    private LinearLayoutManager linearLayoutManager;
    private ShopReviews mShopReviews;

    /**
     * Packs the shop with Parceler under the "Shop" key that the constructor reads back.
     * RETAIN_DETACH keeps the view while the controller is detached.
     */
    public static ShopReviewController newInstance(Shop shop) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("Shop", Parcels.wrap(shop));
        ShopReviewController shopReviewController = new ShopReviewController(bundle);
        shopReviewController.setRetainViewMode(RetainViewMode.RETAIN_DETACH);
        return shopReviewController;
    }

    /**
     * Reads the shop from the key written by newInstance. With a null bundle, mShop stays null.
     */
    public ShopReviewController(Bundle bundle) {
        if (bundle != null) {
            mShop = (Shop) Parcels.unwrap(bundle.getParcelable("Shop"));
        }
    }

    @NonNull
    @Override
    protected View onCreateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        mBinding = (ControllerShopReviewBinding) DataBindingUtil.inflate(inflater, R.layout.controller_shop_review, container, false);
        // ADJUST_NOTHING stops the window from resizing when the soft keyboard appears.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        // Created only once per controller, so the paging state in its scroll listener survives
        // view rebuilds.
        if(shopReviewPresenter == null) {
            shopReviewPresenter = new ShopReviewPresenterImpl(this, getApplicationContext(), mShop);
        }

        //Initialize RecyclerView with Adapter
        if(reviewAdapter == null) {
            reviewAdapter = new com.lordevia.HowMuch.adapters.ReviewAdapter(getApplicationContext(), new ArrayList<>(),
                    (NavbarActivity) getActivity(), mShop);
            linearLayoutManager = new LinearLayoutManager(getApplicationContext());
            mBinding.reviewRv.setLayoutManager(linearLayoutManager);
            mBinding.reviewRv.setAdapter(reviewAdapter);
        } else {
            // A rebuilt view has a fresh RecyclerView from the new binding, so it needs a new
            // layout manager plus the kept adapter.
            linearLayoutManager = new LinearLayoutManager(getApplicationContext());
            mBinding.reviewRv.setLayoutManager(linearLayoutManager);
            mBinding.reviewRv.setAdapter(reviewAdapter);
            // When items are already present, onAttach does not add the listener, so it is added
            // here to keep paging on the new RecyclerView.
            if(reviewAdapter.getItemCount() > 0) {
                mBinding.reviewRv.addOnScrollListener(shopReviewPresenter.getScrollListener());
            }
        }
        return mBinding.getRoot();
    }

    @Override
    protected void onAttach(@NonNull View view) {
        // An empty adapter means nothing has loaded yet, so page 1 is fetched and the paging
        // scroll listener is registered only then. Otherwise the controller redraws the header from
        // the last stored response.
        if(reviewAdapter.getItemCount() == 0){
            shopReviewPresenter.loadData();
            mBinding.reviewRv.addOnScrollListener(shopReviewPresenter.getScrollListener());
        } else{
            showMainView(true);
            populateReviewHeader(mShopReviews);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(getActivity() != null){
        }
    }
    @Override
    public void populateData(ShopReviews shopReviews) {
        // Stored so onAttach can redraw the header later without a new request.
        this.mShopReviews = shopReviews;
        populateReviewHeader(shopReviews);
        populateRecyclerView(shopReviews);
    }

    @Override
    public void showLoading(boolean visibility) {
        // GONE also removes the view from layout, unlike INVISIBLE.
        mBinding.loadingMainView.setVisibility((visibility)?View.VISIBLE:View.GONE);
    }

    @Override
    public void showNoReviewsFound(boolean visibility) {
        mBinding.noReviewTv.setVisibility((visibility)?View.VISIBLE:View.GONE);
    }

    @Override
    public void showMainView(boolean visibility) {
        mBinding.shopReviewMain.setVisibility((visibility)?View.VISIBLE:View.GONE);
    }

    public void populateReviewHeader(ShopReviews shopReviews) {
        mBinding.reviewAuthorLineTv.setText(mShopReviews.getReviewDescription().getReview());
        if(getActivity() != null) {
            // Glide.with(activity) ties the load to that activity's lifecycle, so the picture
            // loads only while an activity is attached.
            Glide.with(getActivity()).load(shopReviews.getReviewDescription().getReviewerPic()).listener(new RequestListener<String, GlideDrawable>() {
                @Override
                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                    mBinding.loadingView.setVisibility(View.GONE);
                    // Returning false lets Glide carry on normally, which here means showing the
                    // avatar_review error drawable. The spinner is hidden on either outcome.
                    return false;
                }

                @Override
                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    mBinding.loadingView.setVisibility(View.GONE);
                    return false;
                }
            }).error(R.drawable.avatar_review).into(mBinding.reviewAuthorImage);
        }
    }

    /**
     * Called for every non-empty page. The layout-manager branch runs only if the RecyclerView has
     * none yet; otherwise the reviews go straight to the existing adapter.
     */
    public void populateRecyclerView(ShopReviews shopReviews) {
        //check if this is the first time loading mrecyclerview
        if(mBinding.reviewRv.getLayoutManager() == null) {
            linearLayoutManager = new LinearLayoutManager(getApplicationContext());
            mBinding.reviewRv.setLayoutManager(linearLayoutManager);
            reviewAdapter.addAll(shopReviews.getReviews());
            mBinding.reviewRv.setAdapter(reviewAdapter);
        } else{
            reviewAdapter.addAll(shopReviews.getReviews());
        }
    }

    /**
     * loadData requests the presenter's current nextPage, so after two loaded pages this fetches
     * page 3, not page 1.
     */
    public void refreshData(){
        shopReviewPresenter.loadData();
    }

}
