/*
 * Shows a product list in which each row lets the user pick a variant and then a shop that stocks
 * it, and shows that row's price, like count and cart count. onBindViewHolder fills a row and
 * attaches spinner listeners: picking a variant rebuilds the shop spinner and the cart button, and
 * picking a shop updates the price. An add-to-cart tap fetches the current cart for the chosen
 * shop in getCurrentCart, which then calls addItemToCart to create or increment a line item, and
 * updateCartCount writes the new total into static cart badges. The fields shop, order and dialog
 * are shared by every row and are overwritten by each bind, selection or request. addAll and
 * addAllUpdateProductCount copy cart quantities from an order's line items onto the products.
 */
package com.lordevia.HowMuch.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.lordevia.HowMuch.R;
import com.lordevia.HowMuch.activity.NavbarActivity;
import com.lordevia.HowMuch.controllers.FavoriteController;
import com.lordevia.HowMuch.controllers.GeneralFavoriteController;
import com.lordevia.HowMuch.controllers.HomeController;
import com.lordevia.HowMuch.controllers.ShopDetailsController;
import com.lordevia.HowMuch.controllers.ShopProductController;
import com.lordevia.HowMuch.models.LineItem;
import com.lordevia.HowMuch.models.Order;
import com.lordevia.HowMuch.models.ParamsContainer;
import com.lordevia.HowMuch.models.Product;
import com.lordevia.HowMuch.models.ProductLike;
import com.lordevia.HowMuch.models.Shop;
import com.lordevia.HowMuch.models.ShopVariantPrice;
import com.lordevia.HowMuch.models.Variant;
import com.lordevia.HowMuch.network.NetworkHelper;
import com.lordevia.HowMuch.util.SessionManager;
import com.lordevia.HowMuch.util.Utils;
import com.lordevia.HowMuch.viewholders.ProductViewHolder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.pixplicity.easyprefs.library.Prefs;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

/**
 * Keeps its own copies of the constructor arguments beside the superclass, so the overridden
 * methods can read them directly; the inflater, context, item lookup and endless-scrolling flag
 * still come from ProductAdapter.
 */
public class ProductAllVariantsAdapter extends ProductAdapter {

    /**
     * Holds the cart returned by the latest successful getCurrentCart; it is replaced on every
     * add-to-cart tap before addItemToCart runs.
     */
    private Order order;
    private List<Product> products;
    private View.OnClickListener onClickListener;
    private Context context;
    private boolean gridShow;
    private boolean canAddToCart;
    /**
     * One shop shared by all rows. Binding a row, choosing a variant, or tapping add-to-cart
     * overwrites it, and getCurrentCart reads its slug, so the add-to-cart click listener sets it
     * again just before the cart request.
     */
    private Shop shop;
    /**
     * Set only by the constructor that takes a FavoriteController and null otherwise; the like
     * listener checks it before forwarding like changes.
     */
    private FavoriteController favoriteController;
    /**
     * The shop-picker dialog shown most recently; the item-click handlers inside the pickers
     * dismiss whatever dialog is stored here.
     */
    private MaterialDialog dialog;
    /**
     * Set only by the third constructor; the like listener uses it only when favoriteController is
     * null.
     */
    private GeneralFavoriteController generalFavoriteController;
    /**
     * Read by updateCartCount for the home badges; the constructor that takes a
     * GeneralFavoriteController leaves it null.
     */
    private HomeController homeController;

    /**
     * Used where only the home screen's cart badges need updating; both favorite controllers stay
     * null, so like changes are not forwarded to any controller.
     */
    public ProductAllVariantsAdapter(Context context, List<Product> products, View.OnClickListener onClickListener, boolean gridShow, boolean canAddToCart, Shop shop, HomeController homeController1) {
        super(context, products, onClickListener, gridShow, canAddToCart, shop,homeController1);

        this.products = products;
        this.context = context;
        this.onClickListener = onClickListener;
        this.gridShow = gridShow;
        this.canAddToCart = canAddToCart;
        this.shop = shop;
        this.homeController = homeController1;

    }
    /**
     * Same as the home constructor, plus a FavoriteController that receives like and unlike
     * updates from getProductLikeListener.
     */
    public ProductAllVariantsAdapter(Context context, List<Product> products, View.OnClickListener onClickListener, boolean gridShow, boolean canAddToCart, Shop shop, FavoriteController favoriteController1, HomeController homeController) {
        super(context, products, onClickListener, gridShow, canAddToCart, shop,favoriteController1,homeController);

        this.products = products;
        this.context = context;
        this.onClickListener = onClickListener;
        this.gridShow = gridShow;
        this.canAddToCart = canAddToCart;
        this.shop = shop;
        this.favoriteController = favoriteController1;
        this.homeController=homeController;

    }
    /**
     * Passes a GeneralFavoriteController for like updates; homeController is not assigned here and
     * stays null.
     */
    public ProductAllVariantsAdapter(Context context, List<Product> products, View.OnClickListener onClickListener, boolean gridShow, boolean canAddToCart, Shop shop, GeneralFavoriteController generalFavoriteController) {
        super(context, products, onClickListener, gridShow, canAddToCart, shop,generalFavoriteController);

        this.products = products;
        this.context = context;
        this.onClickListener = onClickListener;
        this.gridShow = gridShow;
        this.canAddToCart = canAddToCart;
        this.shop = shop;
        this.generalFavoriteController = generalFavoriteController;
    }

    // view type 0 is the progress bar footer, 1 is a product item
    @Override
    public int getItemViewType(int position){
        // The last position is the footer only while the endless-scrolling flag is on. For
        // example, if getItemCount() returns 5 with the flag set, position 4 gets type 0 and
        // positions 0 to 3 get type 1.
        if(super.getEndlessScrollingFlag() && position == getItemCount() - 1) //is footer and progressbar active then set it
            return 0;
        else
            return 1;
    }

    /**
     * Inflates the grid or list row layout depending on gridShow, and sends every row tap to the
     * shared onClickListener. Type 0 gets the progress-bar layout. Any other type returns a null
     * holder, but getItemViewType only produces 0 and 1.
     */
    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ProductViewHolder holder = null;
        if (viewType == 1) {
            View view;
            if (gridShow) {
                view = super.getInflater().inflate(R.layout.item_productallvariant_grid, parent, false);
            } else {
                view = super.getInflater().inflate(R.layout.item_productallvariant_list, parent, false);
            }
            view.setOnClickListener(onClickListener);
            holder = new ProductViewHolder(view, viewType);
        } else if (viewType == 0) {
            View progressbarview = super.getInflater().inflate(R.layout.progressbar_as_listitem, parent, false);
            holder = new ProductViewHolder(progressbarview, viewType);
        }
        return holder;
    }

    /**
     * Fills one row. It sets up the variant spinner, the shop spinner and shop picker for the
     * first variant, cart button visibility and stock state, the cart count, name, price, like
     * state and image. The variant spinner's listener later repeats the shop and cart setup for
     * whichever variant is selected.
     */
    @Override
    public void onBindViewHolder(final ProductViewHolder holder, final int position) {
        if (holder.getItemViewType() == 0) {
            holder.getProgressBarItem().setIndeterminate(true);
        } else {
            // getObject comes from the superclass and returns the product at this adapter
            // position.
            final Product product = super.getObject(position);
            // Starts from the constructor flag and is switched on below only when the first
            // variant is sold in at least one shop.
            boolean rowCanAddToCart = canAddToCart;

            // Inside a single shop the shop selector area is hidden, because the row is already
            // tied to that shop.
            if (super.isInsideShop()) {
                holder.getSpShopBody().setVisibility(View.GONE);
            }

            // The variant adapter is installed before the listener. The spinner reports its
            // selection after layout, and that runs getOnVariantSelectedListener, which redoes the
            // shop and cart setup for the selected variant.
            holder.getProductVariantSpinner().setAdapter(new VariantSpinnerAdapter(context, product.getVariants()));
            holder.getProductVariantSpinner().setOnItemSelectedListener(getOnVariantSelectedListener(holder, product, position));

            if (product.getVariants().size() > 0) {
                // The shops come from the first variant, resolved through the product's
                // shops-by-id map; the first of them becomes the default shop and is written into
                // the shared shop field.
                final ArrayList<Shop> shops = product.getVariants().get(0).getShops(product.getShopsById());
                if (!shops.isEmpty()) {
                    shop = product.getVariants().get(0).getShops(product.getShopsById()).get(0);
                    holder.getSpShops().setAdapter(new ShopSpinnerAdapter(context, shops));
                    holder.getSpShops().setOnItemSelectedListener(getOnShopSelectedListener(holder, shops, position, 0));
                    holder.getTvShopName().setText(shop.getName());
                    holder.getSpShops().setEnabled(true);
                    holder.getTvShopName().setEnabled(true);
                    // The tag is ShopProductPosition(product position, shop index, variant index),
                    // matching the order the shop listener uses. Here it is (position, 0, 0), so
                    // the shared click listener can find this product's first variant in its first
                    // shop.
                    holder.getTvShopName().setTag(new ShopProductPosition(position, 0, 0));
                    holder.getTvShopName().setOnClickListener(onClickListener);
                    holder.getBtnShowShops().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Inflated with no parent, so the parent check only detaches the view
                            // if it is already attached somewhere before it becomes the dialog's
                            // custom view.
                            View view = getInflater().inflate(R.layout.dialog_list_of_shops, null);
                            ViewGroup parent = (ViewGroup) view.getParent();
                            if (parent != null)
                                parent.removeView(view);
                            // Copies the shop names in spinner order, so a tap at index i in the
                            // dialog maps to spinner position i.
                            String[] shopNames = new String[shops.size()];
                            for(int i = 0; i < shopNames.length; i++){
                                shopNames[i] = shops.get(i).getName();
                            }

                            final dialogAdapter adapter = new dialogAdapter(context, shopNames);
                            RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.shops_list);
                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                            recyclerView.setLayoutManager(linearLayoutManager);
                            recyclerView.setAdapter(adapter);
                            // Choosing a name in the dialog also calls setSelection on the shop
                            // spinner, which fires getOnShopSelectedListener to update the price
                            // and the tag; then the dialog stored in the field is closed.
                            adapter.setOnClickListener(new dialogAdapter.ClickListener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    holder.getTvShopName().setText(shops.get(position).getName());
                                    holder.getSpShops().setSelection(position);
                                    dialog.dismiss();
                                }
                            });
                            // Stored in the shared field before the item handler can run, because
                            // that handler dismisses the dialog through this field.
                            dialog = new MaterialDialog.Builder(context)
                                    .title("Select Shop")
                                    .titleColorRes(R.color.home_primary_color)
                                    .titleGravity(GravityEnum.CENTER)
                                    .customView(view, false)
                                    .backgroundColorRes(R.color.darkwhite)
                                    .contentColorRes(R.color.color_light_black)
                                    .neutralColorRes(R.color.home_primary_color)
                                    .buttonsGravity(GravityEnum.CENTER)
                                    .onNeutral(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                                            materialDialog.dismiss();
                                        }
                                    })
                                    .show();
                            // The neutral button label is set after show(), and the onNeutral
                            // callback above closes the dialog when that button is pressed.
                            dialog.setActionButton(DialogAction.NEUTRAL,"Dismiss");
                        }
                    });
                    // This is a per-row flag, so later binds keep the caller's setting.
                    rowCanAddToCart = true;
                    holder.getBtnShowShops().setVisibility(View.VISIBLE);
                } else {
                    // The first variant has no shop, so the row shows a placeholder name, hides
                    // the shop picker button, and keeps the constructor's add-to-cart setting.
                    holder.getTvShopName().setText("Not in store");
                    holder.getBtnShowShops().setVisibility(View.GONE);
                }
            }

            // The button is shown first and then hidden again if the selected variant's first shop
            // price entry is missing or not in stock. In that case the out-of-stock view takes its
            // place.
            if (rowCanAddToCart) {
                holder.getParentAddToCart().setVisibility(View.VISIBLE);
                holder.getParentAddToCart().setTag(position);
                holder.getParentAddToCart().setOnClickListener(getAddToCartClickListener(position, holder));
                // The check reads index 0 of getShopVariantPrices(), so only the first shop price
                // entry decides stock, whichever shop is selected. A selected position of -1 (no
                // selection yet) falls through to the out-of-stock branch.
                if (product.getVariants() != null && !product.getVariants().isEmpty() && holder.getProductVariantSpinner().getSelectedItemPosition() > -1
                        && !product.getVariants().get(holder.getProductVariantSpinner().getSelectedItemPosition()).getShopVariantPrices().isEmpty()
                        && product.getVariants().get(holder.getProductVariantSpinner().getSelectedItemPosition()).getShopVariantPrices().get(0).isInStock()) {
                    holder.getOutOfStockView().setVisibility(View.GONE);
                    holder.getParentAddToCart().setVisibility(View.VISIBLE);
                } else {
                    holder.getOutOfStockView().setVisibility(View.VISIBLE);
                    holder.getParentAddToCart().setVisibility(View.GONE);
                }
            } else {
                // Without add-to-cart, shop selection is turned off and the button is made
                // INVISIBLE rather than GONE, so it still takes up its space in the layout.
                holder.getSpShops().setEnabled(false);
                holder.getTvShopName().setEnabled(false);
                holder.getParentAddToCart().setVisibility(View.INVISIBLE);
            }

            // A product with no variants has nothing to choose or buy, so the variant spinner and
            // its border are hidden and shop selection is disabled.
            if (product.getVariants().isEmpty()) {
                holder.getSpShops().setEnabled(false);
                holder.getTvShopName().setEnabled(false);
                holder.getProductVariantSpinner().setVisibility(View.INVISIBLE);
                holder.getProductVariantSpinnerBorder().setVisibility(View.INVISIBLE);
                holder.getSpShops().setEnabled(false);
                holder.getTvShopName().setEnabled(false);
            }
            // A count of zero or less shows an empty label instead of "0".
            if (product.getProductCartCount() > 0) {
                holder.getProductCartCount().setText("" + product.getProductCartCount());
            } else {
                holder.getProductCartCount().setText("");
            }

            holder.getProductName().setText(product.getName());

            if (product.getVariants() != null && product.getVariants().size() > 0) {
                holder.getProductVariantSpinner().setVisibility(View.VISIBLE);
                holder.getProductVariantSpinnerBorder().setVisibility(View.VISIBLE);

                // With a single variant that has no option values there is nothing to pick, so the
                // spinner stays hidden even though it still holds that variant.
                if (product.getVariants().size() < 2 && product.getVariants().get(0).getOptionValues().isEmpty()) {
                    holder.getProductVariantSpinner().setVisibility(View.INVISIBLE);
                    holder.getProductVariantSpinnerBorder().setVisibility(View.INVISIBLE);
                }
                if (product.getVariants().get(holder.getProductVariantSpinner().getSelectedItemPosition()).getShopVariantPrices() != null
                        && !product.getVariants().get(holder.getProductVariantSpinner().getSelectedItemPosition()).getShopVariantPrices().isEmpty()) {
                    // The text is the stored currency preference (default "Rs"), a space, and the
                    // first variant's first shop price with two decimals; for example, a price of
                    // 12.5 shows as "Rs 12.50". The shop spinner listener later overwrites it with
                    // the chosen shop's price.
                    holder.getProductPrice().setText(Prefs.getString("currency", "Rs") + " " + String.format("%.2f", product.getVariants().get(0).getShopVariantPrices().get(0).getPrice()));
                }
                holder.getProductLikeCount().setText("" + product.getVariants().get(holder.getProductVariantSpinner().getSelectedItemPosition()).getLikes_count());
                // A liked variant shows favh_icon and an unliked one shows red_heart; the like
                // listener swaps the same two drawables.
                if (product.getVariants().get(holder.getProductVariantSpinner().getSelectedItemPosition()).getLiked()) {
                    holder.getProductHeartLike().setImageResource(R.drawable.favh_icon);
                } else {
                    holder.getProductHeartLike().setImageResource(R.drawable.red_heart);
                }
            } else {
                // Without variants there is no price to show, so only the currency label is
                // displayed.
                holder.getProductPrice().setText(Prefs.getString("currency", "Rs"));
            }
            if (product.getProductImage() != null) {
                String productUrl = product.getProductImage().getProductUrl();


                // The spinner is shown only while a non-empty URL is loading. Both Glide callbacks
                // hide it again, and returning false lets Glide go on to show either the loaded
                // image or the error drawable.
                if (productUrl.isEmpty()) {
                    holder.getProgressBar().setVisibility(View.INVISIBLE);
                } else {
                    holder.getProgressBar().setVisibility(View.VISIBLE);

                }
                // Glide shows this drawable when loading fails. onException also sets the same
                // image directly on the view.
                final Drawable mDefaultBackground = context.getResources().getDrawable(R.drawable.not_available);
                Glide.with(getContext())
                        .load(productUrl)
                        .listener(new RequestListener<String, GlideDrawable>() {
                            @Override
                            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                holder.getProductImage().setImageResource(R.drawable.not_available);
                                holder.getProgressBar().setVisibility(View.INVISIBLE);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                holder.getProgressBar().setVisibility(View.INVISIBLE);
                                return false;
                            }
                        })
                        .error(mDefaultBackground)
                        .into(holder.getProductImage());
            } else {
                holder.getProductImage().setImageResource(R.drawable.not_available);
                holder.getProgressBar().setVisibility(View.INVISIBLE);
            }
            // The like area is tagged with the adapter position, which the like listener reads to
            // find the product.
            holder.getProductLikeParent().setTag(position);
            holder.getProductLikeParent().setOnClickListener(getProductLikeListener(holder));
        }
    }

    /**
     * Sends a quantity of one for the chosen variant. If the order already contains an equal line
     * item (found through LineItem.equals), that stored item is raised by one in place and sent as
     * an update; otherwise a new line item is added. For example, an existing quantity of 2 is
     * sent as 3. Every callback restores full alpha and re-enables the button that getCurrentCart
     * dimmed.
     */
    @Override
    public void addItemToCart(final TextView productCount, final Order order, Variant selectedVariant, final int position, final LinearLayout paddToCartParent) {
        ParamsContainer paramsContainer = new ParamsContainer();
        LineItem lineItem = new LineItem();
        lineItem.setOrderNumber(order.getNumber());
        lineItem.setVariantId(selectedVariant.getId());
        lineItem.setWeightedQuantity((double) 1);
        paramsContainer.setLineItem(lineItem);
        Timber.e("addItemToCart : " + Prefs.getString("CountryCode", "178"));
        Call<LineItem> call;
        // Taken before the request so the callback knows whether to replace the line item at this
        // index with the server's copy (index of 0 or more) or to append it (-1).
        final int existingIndex = order.getLineItems().indexOf(lineItem);
        if (order.getLineItems().contains(lineItem)) {
            int index = order.getLineItems().indexOf(lineItem);
            lineItem = order.getLineItems().get(index);
            lineItem.setWeightedQuantity(lineItem.getWeightedQuantity() + 1);
            paramsContainer.setLineItem(lineItem);
            call = NetworkHelper.getServices().updateLineItemToCart(order.getNumber(), lineItem.getId(), SessionManager.getSpreeKey(), paramsContainer, Prefs.getString("CountryCode", "178"), NavbarActivity.getDeviceToken(context));
        } else {
            call = NetworkHelper.getServices().addLineItemToCart(lineItem.getOrderNumber(), SessionManager.getSpreeKey(), paramsContainer, Prefs.getString("CountryCode", "178"), NavbarActivity.getDeviceToken(context));
        }
        Utils.makeServerRequest(context, call, new Callback<LineItem>() {
            @Override
            public void onResponse(Call<LineItem> call, Response<LineItem> response) {
                paddToCartParent.setAlpha(1f);
                paddToCartParent.setEnabled(true);
                if (response.isSuccessful()) {
                    // The product's displayed cart count goes up by one whether the line item was
                    // new or existing, matching the single unit that was sent.
                    double count = products.get(position).getProductCartCount() + 1;
                    products.get(position).setProductCartCount(count);
                    productCount.setText("" + count);
                    if (existingIndex >= 0) {
                        order.getLineItems().set(existingIndex, response.body());
                    } else {
                        order.getLineItems().add(response.body());
                    }
                    // The order's total quantity goes up by one, and the updated order is pushed
                    // to the cart badges and to ShopDetailsController.shopOrder so other screens
                    // see the same cart.
                    order.setTotalQuantity(order.getTotalQuantity() + 1);
                    updateCartCount(order.getTotalQuantity(), order);
                    ShopDetailsController.shopOrder = order;
                    Utils.showInfoDialog(context, "Item added to cart successfully!");
                } else if(response.code() == 401 || response.code() == 403){
                    SessionManager.getInstance(context).logout();
                } else {
                    String error = NetworkHelper.parseError(response).getErrorMessage();
                    Utils.showErrorDialog(context, error);
                }
            }

            @Override
            public void onFailure(Call<LineItem> call, Throwable t) {
                paddToCartParent.setAlpha(1f);
                paddToCartParent.setEnabled(true);
            }
        });
    }

    /**
     * First step of adding to the cart. It dims the button to half alpha and disables it so
     * repeated taps are ignored, then fetches the current cart for the shop field's slug. On
     * success it stores the order and its token and calls addItemToCart, which re-enables the
     * button when that second request finishes. Every failure path re-enables the button here.
     */
    @Override
    public void getCurrentCart(final TextView productCount, final Variant selectedVariant, final int position, final LinearLayout paddToCartParent) {
        paddToCartParent.setEnabled(false);
        paddToCartParent.setAlpha(0.5f);
        final String spreeApiKey = SessionManager.getSpreeKey();
        Utils.makeServerRequest(context, NetworkHelper.getServices().getCurrentCart(shop.getSlug(), spreeApiKey, Prefs.getString("CountryCode", "178"), NavbarActivity.getDeviceToken(context)), new Callback<Order>() {
            @Override
            public void onResponse(Call<Order> call, Response<Order> response) {
                if (response.isSuccessful()) {
                    order = response.body();
                    SessionManager.getInstance(context).saveOrderToken(order.getToken());
                    ShopDetailsController.shopOrder = order;
                    Toast.makeText(context, "Adding item to Cart!", Toast.LENGTH_SHORT).show();
                    // The button stays disabled through this chained call; addItemToCart's
                    // callbacks restore it.
                    addItemToCart(productCount, order, selectedVariant, position, paddToCartParent);
                } else if(response.code() == 401 || response.code() == 403){
                    paddToCartParent.setAlpha(1f);
                    paddToCartParent.setEnabled(true);
                    SessionManager.getInstance(context).logout();
                } else {
                    paddToCartParent.setAlpha(1f);
                    paddToCartParent.setEnabled(true);
                    String error = NetworkHelper.parseError(response).getErrorMessage();
                    Utils.showErrorDialog(context, error);
                }
            }

            @Override
            public void onFailure(Call<Order> call, Throwable t) {
                paddToCartParent.setAlpha(1f);
                paddToCartParent.setEnabled(true);
            }
        });
    }

    /**
     * Before appending, sets each new product's cart count from the order. A product matches a
     * line item when any of its variants has the line item's variant id. If several line items
     * match, the last one checked wins; with no match the count is 0. A null order leaves the
     * incoming counts unchanged. The whole list is then refreshed.
     */
    @Override
    public void addAll(ArrayList<Product> addProducts, Order order) {
        if (order != null) {
            ArrayList<LineItem> lineItems = order.getLineItems();

            for (int j = 0; j < addProducts.size(); j++) {
                boolean isSet = false;
                for (int k = 0; k < lineItems.size(); k++) {
                    for(int m = 0; m < addProducts.get(j).getVariants().size(); m++){
                        if (lineItems.get(k).getVariant().getId() == addProducts.get(j).getVariants().get(m).getId()) {
                            addProducts.get(j).setProductCartCount(lineItems.get(k).getWeightedQuantity());
                            isSet = true;
                        }
                    }
                }
                if (!isSet) {
                    addProducts.get(j).setProductCartCount(0);
                }
            }
        }
        products.addAll(addProducts);
        notifyDataSetChanged();
    }

    /**
     * Does the same matching as addAll over the products already shown, so the counts follow a
     * changed cart without reloading the list. A null order changes nothing but still refreshes
     * the list.
     */
    @Override
    public void addAllUpdateProductCount(Order order) {
        if (order != null) {
            ArrayList<LineItem> lineItems = order.getLineItems();

            for (int j = 0; j < products.size(); j++) {
                boolean isSet = false;
                for (int k = 0; k < lineItems.size(); k++) {
                    for(int m = 0; m < products.get(j).getVariants().size(); m++){
                        if (lineItems.get(k).getVariant().getId() == products.get(j).getVariants().get(m).getId()) {
                            products.get(j).setProductCartCount(lineItems.get(k).getWeightedQuantity());
                            isSet = true;
                        }
                    }
                }
                if (!isSet) {
                    products.get(j).setProductCartCount(0);
                }
            }
        }
        notifyDataSetChanged();
    }

    public interface UpdateProductLikes {
        void setProduct(int productPosition, boolean liked, boolean source);
    }


    /**
     * The clicked view is the add-to-cart layout, and the count label is looked up inside it. The
     * variant comes from the row's variant spinner. When that variant has shops, the shared shop
     * field is set to the shop at the shop spinner's selected index, so getCurrentCart asks for
     * that shop's cart.
     */
    public View.OnClickListener getAddToCartClickListener(final int position, final ProductViewHolder holder) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LinearLayout addToCartView = (LinearLayout) v;
                TextView productCount = (TextView) v.findViewById(R.id.product_cart_count);
                Variant selectedVariant = (products.get(position)).getVariants().get(holder.getProductVariantSpinner().getSelectedItemPosition());
                if (products.get(position).getVariants().get(holder.getProductVariantSpinner().getSelectedItemPosition()).getShops(products.get(position).getShopsById()).size() > 0) {
                    selectedVariant = products.get(position).getVariants().get(holder.getProductVariantSpinner().getSelectedItemPosition());
                    shop = selectedVariant.getShops(products.get(position).getShopsById()).get(holder.getSpShops().getSelectedItemPosition());
                }
                getCurrentCart(productCount, selectedVariant, position, addToCartView);
            }
        };
    }

    /**
     * Only works for a logged-in user. It finds the product from the tag set in onBindViewHolder,
     * takes the variant selected in the row, and asks the server to toggle its like. The isLiked
     * value in the reply decides the result: liked adds one to the count and shows favh_icon,
     * unliked subtracts one and shows red_heart. Both paths update the stored variant, broadcast
     * REFRESH_PRODUCT with the variant id and new state, and notify whichever favorite controller
     * is set.
     */
    public View.OnClickListener getProductLikeListener(final ProductViewHolder holder) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SessionManager.getInstance(context).isLogin()) {
                    final int productPosition = (Integer) v.getTag();
                    final Product product = products.get(productPosition);
                    if (product.getVariants().isEmpty()) {
                        Toast.makeText(context, "No Variant Found", Toast.LENGTH_SHORT).show();
                    } else {
                        final Variant variant = product.getVariants().get(holder.getProductVariantSpinner().getSelectedItemPosition());
                        // The count label and heart are looked up inside the tapped like area, so
                        // only this row's views change.
                        final TextView productLikeCount = (TextView) v.findViewById(R.id.product_like_count);
                        final ImageView productHeartLike = (ImageView) v.findViewById(R.id.product_like_heart);
                        if (variant.getLiked()) {
                            Toast.makeText(context, "Removing from favorites", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(context, "Adding to favorites", Toast.LENGTH_LONG).show();
                        }
                        Utils.makeServerRequest(context, NetworkHelper.getServices().updateLike(SessionManager.getSpreeKey(), variant.getId(), NavbarActivity.getDeviceToken(context)), new Callback<ProductLike>() {
                            @Override
                            public void onResponse(Call<ProductLike> call, Response<ProductLike> response) {
                                if (response.isSuccessful()) {
                                    ProductLike body = response.body();
                                    if (body.isLiked()) {
                                        productLikeCount.setText("" + (variant.getLikes_count() + 1));
                                        productHeartLike.setImageResource(R.drawable.favh_icon);
                                        variant.setLiked(true);
                                        variant.setLikes_count(variant.getLikes_count() + 1);
                                        products.get(productPosition).getVariants().set(holder.getProductVariantSpinner().getSelectedItemPosition(), variant);
                                        // Sent through LocalBroadcastManager, so only receivers in
                                        // this app registered for REFRESH_PRODUCT get the variant
                                        // id and the new liked state.
                                        Intent intent = new Intent("REFRESH_PRODUCT");
                                        intent.putExtra("id", product.getVariants().get(holder.getProductVariantSpinner().getSelectedItemPosition()).getId());
                                        intent.putExtra("checked", body.isLiked());
                                        intent.putExtra("increment", false);
                                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                                        // favoriteController takes priority; the general
                                        // controller is used only when favoriteController is null.
                                        // With neither set, no controller is told.
                                        if(favoriteController != null){
                                            favoriteController.notifyDataSetChanged(products.get(productPosition));
                                        } else if(generalFavoriteController != null){
                                            generalFavoriteController.notifyDataSetChanged(products.get(productPosition));
                                        }
                                    } else {
                                        if(response.code() == 401 || response.code() == 403){
                                            SessionManager.getInstance(context).logout();
                                        } else {
                                            productLikeCount.setText("" + (variant.getLikes_count() - 1));
                                            productHeartLike.setImageResource(R.drawable.red_heart);
                                            variant.setLiked(false);
                                            variant.setLikes_count(variant.getLikes_count() - 1);
                                            products.get(productPosition).getVariants().set(holder.getProductVariantSpinner().getSelectedItemPosition(), variant);
                                            Intent intent = new Intent("REFRESH_PRODUCT");
                                            intent.putExtra("id", product.getVariants().get(holder.getProductVariantSpinner().getSelectedItemPosition()).getId());
                                            intent.putExtra("checked", body.isLiked());
                                            intent.putExtra("increment", false);
                                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                                            if(favoriteController != null){
                                                // Unliking passes only the variant id to the
                                                // controller, while liking passes the whole product.
                                                favoriteController.notifyDataSetChanged(variant.getId());
                                            } else if(generalFavoriteController != null){
                                                generalFavoriteController.notifyDataSetChanged(variant.getId());
                                            }
                                        }
                                    }
                                } else {
                                    // A non-successful response leaves the count, heart and
                                    // variant unchanged and only shows a toast.
                                    Toast.makeText(context, "Error", Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onFailure(Call<ProductLike> call, Throwable t) {
                                Toast.makeText(context, "Error", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                } else {
                    Toast.makeText(context, "Please login to like/unlike the product!", Toast.LENGTH_SHORT).show();
                }
            }
        };
    }

    /**
     * Runs when the user or the initial layout selects a variant. It repeats the bind-time shop
     * setup for that variant: the first shop becomes the shared shop, the shop spinner and picker
     * dialog are rebuilt, and cart visibility and stock state follow that variant's first price
     * entry. The like display is refreshed for that variant.
     */
    public AdapterView.OnItemSelectedListener getOnVariantSelectedListener(final ProductViewHolder holder, final Product product, final int productPosition) {
        return new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long iid) {
                final Variant variant = product.getVariants().get(position);
                final ArrayList<Shop> shops = variant.getShops(product.getShopsById());
                if (!shops.isEmpty()) {
                    holder.getSpShops().setEnabled(true);
                    holder.getTvShopName().setEnabled(true);
                    shop = variant.getShops(product.getShopsById()).get(0);
                    // The price is set here only when the shop selector is hidden (inside a shop);
                    // otherwise the shop spinner's listener writes the price once its new adapter
                    // reports a selection.
                    if(holder.getSpShopBody().getVisibility() == View.GONE && variant.getShopVariantPrices() != null && !variant.getShopVariantPrices().isEmpty()) {
                        holder.getProductPrice().setText(Prefs.getString("currency", "Rs") + " " + String.format("%.2f",
                                variant.getShopVariantPrices().get(0).getPrice()));
                    }
                    holder.getSpShops().setAdapter(new ShopSpinnerAdapter(context, shops));
                    holder.getSpShops().setOnItemSelectedListener(getOnShopSelectedListener(holder, shops, productPosition, position));
                    holder.getTvShopName().setText(shop.getName());
                    holder.getSpShops().setEnabled(true);
                    holder.getTvShopName().setEnabled(true);
                    // The tag again uses the order (product position, shop index, variant index),
                    // with the first shop and the variant just chosen.
                    holder.getTvShopName().setTag(new ShopProductPosition(productPosition, 0, position));
                    holder.getTvShopName().setOnClickListener(onClickListener);
                    holder.getBtnShowShops().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            View view = getInflater().inflate(R.layout.dialog_list_of_shops, null);
                            ViewGroup parent = (ViewGroup) view.getParent();
                            if (parent != null)
                                parent.removeView(view);
                            String[] shopNames = new String[shops.size()];
                            for(int i = 0; i < shopNames.length; i++){
                                shopNames[i] = shops.get(i).getName();
                            }
                            final dialogAdapter adapter = new dialogAdapter(context, shopNames);
                            RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.shops_list);
                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                            recyclerView.setLayoutManager(linearLayoutManager);
                            recyclerView.setAdapter(adapter);
                            // As in the bind-time picker, a dialog tap moves the shop spinner, and
                            // that spinner's listener updates the price and the tag.
                            adapter.setOnClickListener(new dialogAdapter.ClickListener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    holder.getTvShopName().setText(shops.get(position).getName());
                                    holder.getSpShops().setSelection(position);
                                    dialog.dismiss();
                                }
                            });
                            dialog = new MaterialDialog.Builder(context)
                                    .title("Select Shop")
                                    .titleColorRes(R.color.home_primary_color)
                                    .titleGravity(GravityEnum.CENTER)
                                    .customView(view, false)
                                    .backgroundColorRes(R.color.darkwhite)
                                    .contentColorRes(R.color.color_light_black)
                                    .neutralColorRes(R.color.home_primary_color)
                                    .buttonsGravity(GravityEnum.CENTER)
                                    .show();
                            dialog.setActionButton(DialogAction.NEUTRAL,"Dismiss");
                        }
                    });
                    holder.getParentAddToCart().setVisibility(View.VISIBLE);
                    holder.getParentAddToCart().setTag(productPosition);
                    holder.getParentAddToCart().setOnClickListener(getAddToCartClickListener(productPosition, holder));
                    canAddToCart = true;
                    holder.getBtnShowShops().setVisibility(View.VISIBLE);
                } else {
                    holder.getTvShopName().setText("Not in store");
                    holder.getBtnShowShops().setVisibility(View.GONE);
                }
                if (canAddToCart) {
                    holder.getParentAddToCart().setVisibility(View.VISIBLE);
                    holder.getParentAddToCart().setTag(position);
                    holder.getParentAddToCart().setOnClickListener(getAddToCartClickListener(productPosition, holder));
                    // Stock is judged only from the variant's first shop price entry, the same
                    // rule onBindViewHolder uses.
                    if (!variant.getShopVariantPrices().isEmpty() && variant.getShopVariantPrices().get(0).isInStock()) {
                        holder.getOutOfStockView().setVisibility(View.GONE);
                        holder.getParentAddToCart().setVisibility(View.VISIBLE);
                    } else {
                        holder.getOutOfStockView().setVisibility(View.VISIBLE);
                        holder.getParentAddToCart().setVisibility(View.GONE);
                    }
                } else {
                    holder.getSpShops().setEnabled(false);
                    holder.getTvShopName().setEnabled(false);
                    holder.getParentAddToCart().setVisibility(View.INVISIBLE);
                }

                // The spinner's selected index equals the position passed to this callback, so the
                // like count and heart reflect the variant just chosen.
                holder.getProductLikeCount().setText("" + product.getVariants().get(holder.getProductVariantSpinner().getSelectedItemPosition()).getLikes_count());
                if (product.getVariants().get(holder.getProductVariantSpinner().getSelectedItemPosition()).getLiked()) {
                    holder.getProductHeartLike().setImageResource(R.drawable.favh_icon);
                } else {
                    holder.getProductHeartLike().setImageResource(R.drawable.red_heart);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        };
    }

    /**
     * On a shop choice it shows that shop's name, re-tags the name with the chosen shop index, and
     * shows that shop's variant price, for example "Rs 9.00" for 9 when the currency preference is
     * unset. The local shop hides the field and leaves it alone; the add-to-cart click reads the
     * spinner itself.
     */
    @Override
    public AdapterView.OnItemSelectedListener getOnShopSelectedListener(final ProductViewHolder holder, final ArrayList<Shop> shops, final int productPosition, final int variantPosition) {
        return new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Shop shop = shops.get(position);
                holder.getTvShopName().setText(shop.getName());
                holder.getTvShopName().setTag(new ShopProductPosition(productPosition, position, variantPosition));
                holder.getProductPrice().setText(Prefs.getString("currency", "Rs") + " " + String.format("%.2f", shop.getVariantPrice()));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        };
    }

    /**
     * A positive count goes to the shop-details badges when their static views exist, and to the
     * shop-product badges as well if those exist too; otherwise it goes to the home badges. For
     * example, a count of 3 writes "3" into both the label and the cart count. A count of zero or
     * less hides every badge that currently exists.
     */
    @Override
    public void updateCartCount(final int count, Order order) {
        if (count > 0) {
            if (ShopDetailsController.shopLabelCartCount != null) {
                ShopDetailsController.shopLabelCartCount.setVisibility(View.VISIBLE);
                ShopDetailsController.shopCartParent.setVisibility(View.VISIBLE);
                ShopDetailsController.shopLabelCartCount.setText(String.valueOf(count));
                ShopDetailsController.shopCartCount.setText(String.valueOf(count));
                if (ShopProductController.shopProductLabelCartCount != null) {
                    ShopProductController.shopProductLabelCartCount.setVisibility(View.VISIBLE);
                    ShopProductController.shopProductCartParent.setVisibility(View.VISIBLE);
                    ShopProductController.shopProductLabelCartCount.setText(String.valueOf(count));
                    ShopProductController.shopProductCartCount.setText(String.valueOf(count));
                }
            } else {
                if (homeController != null && homeController.homeCartParent != null) {
                    homeController.homeCartParent.setVisibility(View.VISIBLE);
                    homeController.homeLabelCartCount.setVisibility(View.VISIBLE);
                    homeController.homeCartCount.setText("" + count);
                    homeController.homeLabelCartCount.setText("" + count);
                }
            }
        } else {
            if (homeController.homeCartParent != null) {
                homeController.homeCartParent.setVisibility(View.GONE);
                homeController.homeLabelCartCount.setVisibility(View.GONE);
            }

            if (ShopDetailsController.shopLabelCartCount != null) {
                ShopDetailsController.shopLabelCartCount.setVisibility(View.GONE);
                ShopDetailsController.shopCartParent.setVisibility(View.GONE);
            }
            if (ShopProductController.shopProductLabelCartCount != null) {
                ShopProductController.shopProductLabelCartCount.setVisibility(View.GONE);
                ShopProductController.shopProductCartParent.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Passes straight through to ProductAdapter, which holds the flag getItemViewType uses to
     * decide whether the last row is the progress footer.
     */
    @Override
    public void setEndlessScrollingFlag(boolean flag)
    {
        super.setEndlessScrollingFlag(flag);
    }

    /**
     * Returns the superclass flag, which is the same value getItemViewType reads through super.
     */
    @Override
    public boolean getEndlessScrollingFlag(){
        return super.getEndlessScrollingFlag();
    }
}
