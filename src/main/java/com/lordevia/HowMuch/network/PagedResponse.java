package com.lordevia.HowMuch.network;

import com.lordevia.HowMuch.models.Country;
import com.lordevia.HowMuch.models.FProducts;
import com.lordevia.HowMuch.models.Shop;
import com.lordevia.HowMuch.models.State;
import com.lordevia.HowMuch.models.Taxon;
import com.lordevia.HowMuch.models.Variant;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a list reply. Each endpoint fills the list it serves ("products", from FProducts,
 * "shops", "taxons", ...) and the paging keys; the other lists stay null. facets is the product
 * search's positional facet data, as read by the filters (numbers arrive as Double, objects as
 * LinkedTreeMap).
 */
public class PagedResponse extends FProducts {

    @SerializedName("shops")
    private ArrayList<Shop> shops;

    @SerializedName("taxons")
    private ArrayList<Taxon> taxons;

    @SerializedName("countries")
    private ArrayList<Country> countries;

    @SerializedName("states")
    private ArrayList<State> states;

    @SerializedName("cities")
    private ArrayList<String> cities;

    @SerializedName("facets")
    private List<List<Object>> facets;

    @SerializedName("liked_by_user")
    private ArrayList<Variant> likedByUser;

    @SerializedName("current_page")
    private int currentPage;

    @SerializedName("pages")
    private int pages;

    @SerializedName("total_count")
    private int totalCount;

    public ArrayList<Shop> getShops() {
        return shops;
    }

    public ArrayList<Taxon> getTaxons() {
        return taxons;
    }

    public ArrayList<Country> getCountries() {
        return countries;
    }

    public ArrayList<State> getStates() {
        return states;
    }

    public ArrayList<String> getCities() {
        return cities;
    }

    public List<List<Object>> getFacets() {
        return facets;
    }

    public ArrayList<Variant> getLikedByUser() {
        return likedByUser;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getPages() {
        return pages;
    }

    public int getTotalCount() {
        return totalCount;
    }
}
