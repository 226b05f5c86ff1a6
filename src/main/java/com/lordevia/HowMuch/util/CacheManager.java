/*
 * Keeps one process-wide set of search filters: brand, category and option ids, a from/to range,
 * keywords, city, area and some flags, plus the selected shop and the facets. Each caching method
 * folds its change into a sticky dirty flag, which isDirty() reports until clearDirty() or
 * clearAll() resets it. setShop clears the filters whenever a different shop is selected.
 */
package com.lordevia.HowMuch.util;

import com.lordevia.HowMuch.models.Shop;

import java.util.ArrayList;
import java.util.List;

public class CacheManager {

    private Integer cachedRangeFrom;
    private Integer cachedRangeTo;
    private String cachedKeywords;
    private ArrayList<String> cachedBrandIds;
    private ArrayList<String> cachedCategoryIds;
    private ArrayList<String> cachedOptionIds;
    private List<List<Object>> cachedFacets;
    private boolean isDirty;
    private boolean hasShop;
    private boolean hasImages;
    private boolean showAllOptions;
    private String city;
    private String area;
    private Shop shop;

    /**
     * Created eagerly when the class loads; getInstance always returns this one object.
     */
    private static final CacheManager cacheManager = new CacheManager();

    private CacheManager() {
        cachedFacets = new ArrayList<>();
        cachedBrandIds = new ArrayList<>();
        cachedCategoryIds = new ArrayList<>();
        cachedOptionIds = new ArrayList<>();
    }

    /**
     * Resets the filters and clears the dirty flag. hasShop goes back to true, while facets,
     * showAllOptions and the selected shop are left as they are.
     */
    public void clearAll() {
        cachedBrandIds.clear();
        cachedCategoryIds.clear();
        cachedOptionIds.clear();
        cachedRangeFrom = null;
        cachedRangeTo = null;
        cachedKeywords = "";
        city = "";
        area = "";
        isDirty = false;
        hasShop = true;
        hasImages = false;
    }

    public static CacheManager getInstance() {
        return cacheManager;
    }

    public List<List<Object>> getCachedFacets() {
        return cachedFacets;
    }

    public void cacheFacets(List<List<Object>> facets) {
        cachedFacets.clear();
        cachedFacets.addAll(facets);
    }

    /**
     * Returns the live list, so changes made through it do not raise the dirty flag.
     */
    public ArrayList<String> getCachedBrandIds() {
        return cachedBrandIds;
    }

    public ArrayList<String> getCachedCategoryIds() {
        return cachedCategoryIds;
    }

    public void cacheBrandId(String brandId) {

        // contains short-circuits, so add runs only for a new id and dirty is raised only when the
        // list grew; caching an existing id changes nothing.
        setDirty(!cachedBrandIds.contains(brandId) && cachedBrandIds.add(brandId));
    }

    public void removeBrandId(String vendorId) {
        // Raises dirty only when the id was present and got removed.
        setDirty(cachedBrandIds.remove(vendorId));
    }

    public void cacheCategoryId(String brandId) {
        setDirty(!cachedCategoryIds.contains(brandId) && cachedCategoryIds.add(brandId));
    }

    public void removeCategoryId(String taxonId) {
        setDirty(cachedCategoryIds.remove(taxonId));
    }

    public ArrayList<String> getCachedOptionIds() {
        return cachedOptionIds;
    }

    /**
     * Behaves exactly like cacheOptionId.
     */
    public void setCachedOptionIds(String optionId) {
        setDirty(!cachedOptionIds.contains(optionId) && cachedOptionIds.add(optionId));
    }

    public void cacheOptionId(String optionId) {
        setDirty(!cachedOptionIds.contains(optionId) && cachedOptionIds.add(optionId));
    }

    public void removeOptionId(String optionId) {
        setDirty(cachedOptionIds.remove(optionId));
    }

    public void cacheRangeFrom(Integer rangeFrom) {
        // rangeFrom must be non-null, since equals is called on it. Zero is stored as null, so
        // caching 0 twice marks dirty both times: after the first call the cache holds null, and
        // 0.equals(null) is false.
        setDirty(!rangeFrom.equals(cachedRangeFrom));
        cachedRangeFrom = rangeFrom == 0 ? null : rangeFrom;
    }

    public Integer getCachedRangeFrom() {
        return cachedRangeFrom;
    }

    public void cacheRangeTo(Integer rangeTo) {
        setDirty(!rangeTo.equals(cachedRangeTo));
        cachedRangeTo = rangeTo == 0 ? null : rangeTo;
    }

    public Integer getCachedRangeTo() {
        return cachedRangeTo;
    }

    public void cacheKeywords(String keywords) {
        // A null keyword never marks dirty, but it still replaces the cached value.
        setDirty(keywords != null && !keywords.equals(cachedKeywords));
        cachedKeywords = keywords;
    }

    public String getCachedKeywords() {
        return cachedKeywords;
    }

    public boolean isDirty() {
        return isDirty;
    }

    public void setDirty(boolean dirty) {
        // ORs the new value in, so once true it returns to false only through clearDirty() or
        // clearAll().
        isDirty = isDirty ? true : dirty;
    }

    public void clearDirty() {
        isDirty = false;
    }

    public void cacheHasShop(boolean checked) {
        this.hasShop = checked;
    }

    public void cacheShowAllOptions(boolean checked) {
        this.showAllOptions = checked;
    }

    public void cacheHasImages(boolean checked) {
        this.hasImages = checked;
    }

    public void inArea(String area) {
        this.area = area;
    }

    public void inCity(String city) {
        this.city = city;
    }

    public boolean hasShop() {
        return hasShop;
    }

    public boolean hasImages() {
        return hasImages;
    }

    public String getCity() {
        return city;
    }

    public String getArea() {
        return area;
    }

    public Shop getShop() {
        return shop;
    }

    /**
     * Clears all filters when the first shop is set or when the new shop's id differs; passing the
     * same shop again keeps the filters. The argument must be non-null once a shop is held, since
     * its getId is called.
     */
    public void setShop(Shop shop) {
        if (this.shop == null) {
            this.shop = shop;
            clearAll();
        } else if (this.shop.getId() != shop.getId()) {
            this.shop = shop;
            clearAll();
        }
    }

    public boolean isShowAllOptions() {
        return showAllOptions;
    }

    public void setShowAllOptions(boolean showAllOptions) {
        this.showAllOptions = showAllOptions;
    }
}
