/*
 * Models a catalog product that Gson reads from JSON and that Parceler carries between Android
 * components using bean serialization, which goes through the getters and setters. Besides the
 * server fields it keeps derived state that is filled lazily: a shop lookup by id, a combined
 * image list, a cover image, and maps that group the variants' option values by option type for
 * drop-down selection. initializeDropDownValues must run before getOptionValues, getMapVariants,
 * getDropDownMap or dropDownList hold anything. The option-key lookups then turn a selection of
 * option value ids back into a variant or its position.
 */
package com.lordevia.HowMuch.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;

import org.parceler.Parcel;

@Parcel(analyze = Product.class, value = Parcel.Serialization.BEAN)
public class Product {
    @SerializedName("id")
    private int id;

    @SerializedName("name")
    private String name;

    @SerializedName("description")
    private String description;

    @SerializedName("slug")
    private String slug;

    @SerializedName("is_destroyed")
    private boolean isDestroyed;

    @SerializedName("taxon_ids")
    private ArrayList<Integer> taxonIds;

    @SerializedName("product_properties")
    private ArrayList<ProductProperty> productProperties;

    @SerializedName("variants")
    private ArrayList<Variant> variants;

    @SerializedName("shops")
    private ArrayList<Shop> shops;

    @SerializedName("images")
    private ArrayList<VariantImage> images;

    @SerializedName("in_stock")
    private boolean inStock;


    /**
     * Read from the master key; getVariants uses it as the only variant when the variants list is
     * empty.
     */
    @SerializedName("master")
    private Variant masterVariant;

    ArrayList<VariantImage> productImages;



    /**
     * These maps are filled only by initializeDropDownValues and stay null until it runs.
     */
    private HashMap<Integer,String> optionValues;
    private HashMap<Integer,HashMap<Integer,String>> mapVariants;
    /**
     * Groups option values by option type: option type id to a map of option value id to that
     * value's name.
     */
    private HashMap<Integer,HashMap<Integer,String>> dropDownMap;
    private HashMap<Integer,Integer> optionValues2;
    private HashMap<HashMap<Integer,Integer>,Integer> mapVariants2;
    private HashMap<Integer,String> dropDownOptions;

    /**
     * Cached result of getProductImage.
     */
    VariantImage productImage;

    private double productCartCount;

    /**
     * Built on the first getShopsById call and not rebuilt, so it does not reflect later setShops
     * calls.
     */
    HashMap<Integer, Shop> shopsById;

    /**
     * Option type ids copied from dropDownMap's keys, in the HashMap's key-set order rather than
     * JSON order.
     */
    public ArrayList<Integer> dropDownList;



    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public boolean isDestroyed() {
        return isDestroyed;
    }

    public void setIsDestroyed(boolean destroyed) {
        isDestroyed = destroyed;
    }

    public ArrayList<Integer> getTaxonIds() {
        return taxonIds;
    }

    public void setTaxonIds(ArrayList<Integer> taxonIds) {
        this.taxonIds = taxonIds;
    }

    public ArrayList<ProductProperty> getProductProperties() {
        return productProperties;
    }

    public void setProductProperties(ArrayList<ProductProperty> productProperties) {
        this.productProperties = productProperties;
    }

    // Falls back to the master variant when the product has no variants.
    public ArrayList<Variant> getVariants() {
        // The fallback replaces the field itself, so after one call variants holds the master
        // variant and later calls return that same list.
        if(variants.isEmpty())
        {
            variants = new ArrayList<Variant>();
            variants.add(masterVariant);
        }
        return variants;
    }

    /**
     * Reads the field directly, so unlike getVariants it does not fall back to the master variant;
     * returns null when no id matches.
     */
    public Variant getVariant(int variantId) {
        if(variants.size() > 0)
        {
            for(int i = 0;i < variants.size();i++)
            {
                Variant temp = variants.get(i);
                if(temp.getId() == variantId){
                    return variants.get(i);
                }
            }
        }
        return null;
    }

    public void setVariants(ArrayList<Variant> variants) {
        this.variants = variants;
    }

    public ArrayList<Shop> getShops() {
        return shops;
    }

    public void setShops(ArrayList<Shop> shops) {
        this.shops = shops;
    }

    /**
     * Maps each shop's id to its shop; when two shops share an id, the later one in the list wins.
     */
    public HashMap<Integer, Shop> getShopsById() {
        if(shopsById == null)
        {
            shopsById = new HashMap<>();
            for (Shop shop : shops){
                shopsById.put(shop.getId(),shop);
            }
        }

        return shopsById;
    }

    public ArrayList<VariantImage> getImages() {
        return images;
    }

    public void setImages(ArrayList<VariantImage> images) {
        this.images = images;
    }

    /**
     * Concatenates, in order, the product's own images, then each variant's images followed by
     * that variant's shop prices' images, keeping duplicates. The result is cached;
     * setProductImages(null) makes the next call rebuild it.
     */
    public ArrayList<VariantImage> getProductImages() {
        if(productImages == null)
        {
            productImages = new ArrayList<>();
            productImages.addAll(getImages());
            for (Variant variant : getVariants()){
                productImages.addAll(variant.getImages());

                for(ShopVariantPrice shopVariantPrice : variant.getShopVariantPrices()){
                    productImages.addAll(shopVariantPrice.getImages());
                }
            }
        }

        return productImages;
    }

    public void setProductImages(ArrayList<VariantImage> productImages) {
        this.productImages = productImages;
    }

    // First available image: product images, then each variant's images, then its shop prices' images.
    public VariantImage getProductImage()
    {
        // Only a found image is cached; when none exists the field stays null and the search runs
        // again on the next call.
        if(productImage == null){
            if(getImages().size() > 0){
                productImage = getImages().get(0);
                return productImage;
            }

            for (Variant variant : getVariants()){
                if(variant.getImages() != null){
                    if(variant.getImages().size() > 0){
                        productImage = variant.getImages().get(0);
                        return productImage;
                    }
                }

                for(ShopVariantPrice shopVariantPrice : variant.getShopVariantPrices()){
                    if(shopVariantPrice.getImages() != null && shopVariantPrice.getImages().size() > 0){
                        productImage = shopVariantPrice.getImages().get(0);
                        return  productImage;
                    }
                }
            }
        }
        return productImage;
    }

    public double getProductCartCount() {
        return productCartCount;
    }

    public void setProductCartCount(double productCartCount) {
        this.productCartCount = productCartCount;
    }

    public boolean isInStock() {
        return inStock;
    }

    public void setInStock(boolean inStock) {
        this.inStock = inStock;
    }

    public Variant getMasterVariant() { return masterVariant; }

    public void setMasterVariant(Variant masterVariant) {
        this.masterVariant = masterVariant;
    }

    public HashMap<Integer, String> getOptionValues() {
        return optionValues;
    }

    public HashMap<Integer, HashMap<Integer, String>> getMapVariants() {
        return mapVariants;
    }
    /**
     * Copies dropDownMap's keys into dropDownList, one entry per option type id.
     */
    public void setDropDownList(HashMap<Integer,HashMap<Integer,String>> dropDownMap ) {
        dropDownList = new ArrayList<>();
        dropDownList = new ArrayList<Integer>(dropDownMap.keySet());
    }

    public HashMap<Integer,HashMap<Integer,String>> getDropDownMap()
    {
        return  dropDownMap;
    }

    /**
     * Replaces all three maps on each call, so results from an earlier call are discarded.
     */
    public void initializeDropDownValues()
    {
        optionValues = new HashMap<>();
        mapVariants = new HashMap<>();
        dropDownMap = new HashMap<>();

        ArrayList<Variant> variantList = getVariants();
        if(variantList.size() > 0) {
            for (int i = 0; i < variantList.size(); i++) {
                if(variantList.get(i).getOptionValues().size() > 0) {
                    for (int j = 0; j < variantList.get(i).getOptionValues().size(); j++) {
                        // Each option value id maps to its option type name, and the variant id
                        // maps to the optionValues map itself.
                        optionValues.put(variantList.get(i).getOptionValues().get(j).getId(), variantList.get(i).getOptionValues().get(j).getOptionTypeName());
                        mapVariants.put(variantList.get(i).getId(), optionValues);
                        // The very first option value always starts a new group; every later one
                        // joins its option type's group or starts one. Example: variants {Red type
                        // 1, S type 2} and {Blue type 1, S type 2} yield dropDownMap {1: {Red,
                        // Blue}, 2: {S}}, with S stored once because both variants use the same
                        // value id.
                        if(i == 0 && j == 0)
                        {
                            int optionTypeId = variantList.get(i).getOptionValues().get(j).getOptionTypeId();
                            dropDownOptions = new HashMap<>();
                            dropDownOptions.put(variantList.get(i).getOptionValues().get(j).getId(),variantList.get(i).getOptionValues().get(j).getName());
                            dropDownMap.put(optionTypeId,dropDownOptions);

                        }
                        else
                        {
                            int optionTypeId = variantList.get(i).getOptionValues().get(j).getOptionTypeId();
                            if(dropDownMap.containsKey(optionTypeId))
                            {
                                dropDownMap.get(optionTypeId).put(variantList.get(i).getOptionValues().get(j).getId(),variantList.get(i).getOptionValues().get(j).getName());
                            }
                            else
                            {
                                dropDownOptions = new HashMap<>();
                                dropDownOptions.put(variantList.get(i).getOptionValues().get(j).getId(),variantList.get(i).getOptionValues().get(j).getName());
                                dropDownMap.put(optionTypeId,dropDownOptions);
                            }
                        }
                    }
                }
            }
            // dropDownList is set only here, after every variant has been grouped.
            setDropDownList(dropDownMap);
        }
    }

    /**
     * Compares position by position: the variant's j-th option value id against optionKey's j-th
     * entry, stopping at the first mismatch. With optionKey [3, 7], a variant with values [3, 7]
     * is returned and one with [3, 8] is skipped. A variant with no option values leaves the flag
     * false and never matches. optionKey needs at least as many entries as the variant has values.
     */
    public Variant getVariantFromOptionKey(ArrayList<Integer> optionKey)
    {
        for(int i =0 ; i < getVariants().size();i++)
        {
            boolean isMySelectedVariant = false;
            Variant tempVariant = getVariants().get(i);
            ArrayList<OptionValue> tempOptionKeys = tempVariant.getOptionValues();
            for(int j=0;j < tempVariant.getOptionValues().size(); j++)
            {
                if(tempOptionKeys.get(j).getId() == optionKey.get(j))
                {
                    isMySelectedVariant = true;
                }
                else
                {
                    isMySelectedVariant = false;
                }

                if(isMySelectedVariant == false)
                    break;


            }
            if(isMySelectedVariant == true)
                return tempVariant;

        }
        return null;
    }

    /**
     * Ignores order: counts how many pairs of the variant's option value ids and optionKey entries
     * are equal, and returns the first index in getVariants whose count equals optionKey's size,
     * or -1. For optionKey [7, 3], a variant with values [3, 7] counts 2 and returns its index.
     */
    public int getVariantPositionFromOptionKey(ArrayList<Integer> optionKey)
    {
        for(int i =0 ; i < getVariants().size();i++)
        {
            int counter = 0;
            Variant tempVariant = getVariants().get(i);
            ArrayList<OptionValue> tempOptionKeys = tempVariant.getOptionValues();
            for(int j=0;j < tempOptionKeys.size(); j++)
            {
                OptionValue tempOptionValue = tempVariant.getOptionValues().get(j);
                for (int k=0; k < optionKey.size(); k++)
                    if(tempOptionValue.getId() == optionKey.get(k))
                    {
                        counter +=  1;
                    }
            }
            if(counter == optionKey.size()) {
                return i;
            }
        }
        return -1;
    }
}
