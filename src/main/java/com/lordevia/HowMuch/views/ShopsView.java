/*
 * Shop list contract over an MvpLceView of a List of Shop. It adds separate sorted and plain
 * setters, visibility toggles, access to the current list and a like-state refresh from ShopLike
 * entries.
 */
package com.lordevia.HowMuch.views;

import com.lordevia.HowMuch.models.Shop;
import com.lordevia.HowMuch.models.ShopLike;
import com.hannesdorfmann.mosby.mvp.lce.MvpLceView;

import java.util.List;

public interface ShopsView extends MvpLceView<List<Shop>> {

    void setSortedShops(List<Shop> data);

    void setShops(List<Shop> data);

    void showTapButton(boolean show);

    void showNoResultFound(boolean show);

    void loadingView(boolean show);

    List<Shop> getShoplist();

    void likeUnLikeToggle(List<ShopLike> shopLikes);
}
