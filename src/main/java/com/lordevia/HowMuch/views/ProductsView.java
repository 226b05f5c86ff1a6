/*
 * Product list contract over an MvpLceView of an ArrayList of Product. It adds paged results from
 * a PagedResponse, access to the current list, and flags for end of list, no results and a tap
 * button.
 */
package com.lordevia.HowMuch.views;

import com.lordevia.HowMuch.models.Product;
import com.lordevia.HowMuch.network.PagedResponse;
import com.hannesdorfmann.mosby.mvp.lce.MvpLceView;

import java.util.ArrayList;
import java.util.List;

public interface ProductsView extends MvpLceView<ArrayList<Product>> {

    void showProgress(boolean pullToRefresh);

    void setFilteredData(PagedResponse data, boolean loadNext);

    void setFilteredDataOnFresh(PagedResponse data, boolean loadNext);

    List<Product> getProductlist();

    void endOfListReached(boolean val);

    void showNoResultFound(boolean val);

    void showTapButton(boolean val);
}
