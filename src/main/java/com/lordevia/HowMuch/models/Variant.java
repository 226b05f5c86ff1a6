/*
 * Models one product variant as mapped by Gson from JSON: price, dimensions, stock and state
 * flags, identifiers, and nested option values, images and per-shop prices. Parceler parcels it
 * through its getters and setters. Most members are plain accessors; three carry logic.
 * getOptionsText falls back to a price label, getShopVariantPrices sorts its stored list in place
 * on every call, and getShops turns in-stock shop prices into Shop objects taken from a map
 * supplied by the caller.
 */
package com.lordevia.HowMuch.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import org.parceler.Parcel;

@Parcel (value = Parcel.Serialization.BEAN,analyze = {Variant.class})
public class Variant {
	public boolean getLiked() {
		return liked;
	}

	public void setLiked(boolean liked) {
		this.liked = liked;
	}

	// ids
	@SerializedName("id")
	private int id;
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	
	@SerializedName("price")
	private double price;
	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}


	// identification
	@SerializedName("sku")
	private String sku;
	public String getSku() {
		return sku;
	}

	public void setSku(String sku) {
		this.sku = sku;
	}

	@SerializedName("weight")
	private float weight;

	public float getWeight() {
		return weight;
	}

	public void setWeight(float weight) {
		this.weight = weight;
	}

	@SerializedName("height")
	private float height;

	public float getHeight() {
		return height;
	}

	public void setHeight(float height) {
		this.height = height;
	}

	@SerializedName("width")
	private float width;

	public float getWidth() {
		return width;
	}

	public void setWidth(float width) {
		this.width = width;
	}

	@SerializedName("depth")
	private float depth;

	public float getDepth() {
		return depth;
	}

	public void setDepth(float depth) {
		this.depth = depth;
	}

	@SerializedName("is_master")
	private boolean isMaster;

	public boolean isMaster() {
		return isMaster;
	}

	// setIsMaster and setMaster below both write isMaster; the parcel reader calls setMaster.
	public void setIsMaster(boolean isMaster) {
		this.isMaster = isMaster;
	}

	@SerializedName("upc")
	private String upc;

	public String getUpc() {
		return upc;
	}

	public void setUpc(String upc) {
		this.upc = upc;
	}

	@SerializedName("options_text")
	private String optionsText;

	// Falls back to the price when there is no options text
	public String getOptionsText() {
		// Example: with null or "" text and a price of 12.5 the result is "Price: 12.5";
		// String.valueOf(double) always prints a decimal part, so a price of 10 gives "Price:
		// 10.0".
		if(optionsText == null || optionsText.isEmpty())
			return "Price: "+String.valueOf(this.price);
		return optionsText;
	}

	public void setOptionsText(String optionsText) {
		this.optionsText = optionsText;
	}
	
	@SerializedName("is_destroyed")
	private boolean isDestroyed;

	public boolean isDestroyed() {
		return isDestroyed;
	}

	public void setIsDestroyed(boolean isDestroyed) {
		this.isDestroyed = isDestroyed;
	}

	@SerializedName("display_price")
	private String displayPrice;

	public String getDisplayPrice() {
		return displayPrice;
	}

	public void setDisplayPrice(String displayPrice) {
		this.displayPrice = displayPrice;
	}
	
	// Associations
	@SerializedName("option_values")
	private ArrayList<OptionValue> optionValues;

	public ArrayList<OptionValue> getOptionValues() {
		return optionValues;
	}

	public void setOptionValues(ArrayList<OptionValue> optionValues) {
		this.optionValues = optionValues;
	}

	@SerializedName("images")
	private ArrayList<VariantImage> images;

	public ArrayList<VariantImage> getImages() {
		return images;
	}

	public void setImages(ArrayList<VariantImage> images) {
		this.images = images;
	}
	// Replaced on every getShops call; setShops can set it, but getShops never reads it.
	private ArrayList<Shop> shops;
	// Builds the list of shops that have this variant in stock, each carrying its price
	public ArrayList<Shop> getShops(HashMap<Integer, Shop> shopsById) {
		shops=new ArrayList<Shop>();
		// Iterates the field directly rather than through the sorting getter, so the order is
		// whatever the list holds now, cheapest first only if getShopVariantPrices already ran.
		for(ShopVariantPrice svp:shopVariantPrices){
			if(svp.isInStock()){
				Shop shop=shopsById.get(svp.getShopId());
				// The Shop comes from the caller's map and is changed, not copied, so a shop
				// shared by several variants keeps the price from the latest call. Example: shop 3
				// at 9.5 in stock and shop 5 at 7.0 out of stock yield a list holding only shop 3,
				// with its variant price set to 9.5.
				shop.setVariantPrice(svp.getPrice());
				shops.add(shop);
			}
		}
		return shops;
	}

	public void setShops(ArrayList<Shop> shops) {
		this.shops = shops;
	}

	
	// states
	public void setMaster(boolean isMaster) {
		this.isMaster = isMaster;
	}

	public void setDestroyed(boolean isDestroyed) {
		this.isDestroyed = isDestroyed;
	}

	@SerializedName("gtin")
	private String gtin;

	public String getGtin() {
		return gtin;
	}

	public void setGtin(String gtin) {
		this.gtin = gtin;
	}

	@SerializedName("in_stock")
	private boolean inStock;

	public boolean isInStock() {
		return inStock;
	}

	public void setInStock(boolean inStock) {
		this.inStock = inStock;
	}

	@SerializedName("is_backorderable")
	private boolean isBackorderable;

	public boolean isBackorderable() {
		return isBackorderable;
	}

	public void setBackorderable(boolean isBackorderable) {
		this.isBackorderable = isBackorderable;
	}

	@SerializedName("description")
	private String description;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@SerializedName("name")
	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@SerializedName("product_id")
	private int productId;

	public int getProductId() {
		return productId;
	}

	public void setProductId(int productId) {
		this.productId = productId;
	}
	// liked has no @SerializedName; the parcel code carries it through getLiked and setLiked.
	private boolean liked;
	
	
	@SerializedName("slug")
	private String slug;

	public String getSlug() {
		return slug;
	}

	public void setSlug(String slug) {
		this.slug = slug;
	}

	@SerializedName("total_on_hand")
	private int totalOnHand;
	
	public int getTotalOnHand() {
		return totalOnHand;
	}

	public void setTotalOnHand(int totalOnHand) {
		this.totalOnHand = totalOnHand;
	}

	@SerializedName("votable_id")
	private int votable_id;

	public int getVotable_id() {
		return votable_id;
	}

	public void setVotable_id(int votable_id) {
		this.votable_id = votable_id;
	}

	
	@SerializedName("shop_variant_prices")
	private ArrayList<ShopVariantPrice> shopVariantPrices;

	// Returns the shop prices sorted from cheapest to most expensive
	public ArrayList<ShopVariantPrice> getShopVariantPrices() {
		// Sorting happens in place on every call, so callers and the parcel writer all see and
		// reorder the same stored list; Collections.sort is stable, so equal prices keep their
		// relative order. Example: prices 12.0, 8.5, 10.0 become 8.5, 10.0, 12.0.
		Collections.sort(shopVariantPrices,new Comparator<ShopVariantPrice>() {
			@Override
			public int compare(ShopVariantPrice o1, ShopVariantPrice o2) {
				return Double.compare(o1.getPrice(), o2.getPrice());
			}
		});
		return shopVariantPrices;
	}
	public void setShopVariantPrices(ArrayList<ShopVariantPrice> shopVariantPrices) {
		this.shopVariantPrices = shopVariantPrices;
	}

	@SerializedName("likes_count")
	private int likes_count;

	public int getLikes_count() {
		return likes_count;
	}

	public void setLikes_count(int likes_count) {
		this.likes_count = likes_count;
	}
}
