/*
 * View side of the reviews screen: the presenter pushes data into it and toggles its loading,
 * empty and main states.
 */
package com.lordevia.HowMuch.ShopReviews;

import com.lordevia.HowMuch.models.ShopReviews;

public interface ShopReviewView {
    void populateData(ShopReviews shopReviews);
    void showLoading(boolean visibility);
    void showNoReviewsFound(boolean visibility);
    void showMainView(boolean visibility);
}
