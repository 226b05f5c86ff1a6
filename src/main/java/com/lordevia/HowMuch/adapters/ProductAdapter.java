/*
 * Binds products to a RecyclerView as a list or a grid, with a trailing loading row when endless
 * scrolling is on. Each row can pick a shop, add its first variant to the cart, and toggle a like
 * on the server. Adding to cart takes two chained requests: getCurrentCart fetches the order for
 * the shop held in the shared shop field, then addItemToCart adds or increments a line item and
 * pushes the new total into static cart badges through updateCartCount. A like reply updates the
 * row, the cached variant, a REFRESH_PRODUCT local broadcast and whichever favorite controller was
 * passed in. addAll and addAllUpdateProductCount copy cart quantities from an order onto products
 * by matching each product's first variant id.
 */
package com.lordevia.HowMuch.adapters;

import android.annotation.SuppressLint;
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
 * The three constructors differ only in which controller they keep: a HomeController, a
 * FavoriteController plus a HomeController, or a GeneralFavoriteController. The others stay null,
 * and the like and cart callbacks null-check the favorite controllers before using them.
 */
@SuppressWarnings("Project specific constants lesser than 3 characters")
public class ProductAdapter extends BaseRecycleViewAdapter<Product, ProductViewHolder> {

    /**
     * When true, each bound product row hides its shop spinner body. It is read only while
     * binding, so it must be set before rows are bound to take effect on them.
     */
    private boolean insideShop;

    public interface UpdateProductLikes {
        void updateProductLike();
    }

    private Context context;
    /**
     * The list passed to the constructor, which is also handed to the base class. addAll appends
     * to it, and the click callbacks index into it with the position stored in a view tag.
     */
    private List<Product> products;
    /**
     * Attached to every product row and to the shop name label. The label's tag is a
     * ShopProductPosition, or null when the product has no shops.
     */
    private View.OnClickListener onClickListener;
    /**
     * The caller's default for showing the add-to-cart control. A row with at least one shop shows
     * it anyway, through the per-row copy made in onBindViewHolder.
     */
    private boolean canAddToCart;
    /**
     * Chooses between the grid and list item layouts in onCreateViewHolder.
     */
    private boolean gridShow;
    private FavoriteController favoriteController;
    private GeneralFavoriteController generalFavoriteController;
    /**
     * The shop picker dialog opened last from any row. The picker's item click dismisses whatever
     * is stored here, which is the dialog just shown, because the field is assigned before the
     * user can tap an item.
     */
    private MaterialDialog dialog;
    /**
     * Adapter-wide, not per row. Each bind of a row with shops overwrites it with that row's first
     * shop, and each add-to-cart tap overwrites it with the spinner's choice. getCurrentCart reads
     * whatever was stored last.
     */
    private Shop shop;
    /**
     * Read only by updateCartCount, to show or hide the home cart badge.
     */
    private HomeController homeController;
    /**
     * The cart returned by the most recent successful getCurrentCart call.
     */
    private Order order;

    /**
     * Keeps a HomeController for cart badge updates; the favorite controllers stay null.
     */
    public ProductAdapter(Context context, List<Product> products, View.OnClickListener clickListener, boolean gridShow, boolean canAddToCart, Shop shop, HomeController homeController) {
        super(context, products);
        this.products = products;
        this.context = context;
        this.onClickListener = clickListener;
        this.gridShow = gridShow;
        this.canAddToCart = canAddToCart;
        this.shop = shop;
        this.homeController = homeController;
    }

    /**
     * Keeps both a FavoriteController for like updates and a HomeController for cart badges.
     */
    public ProductAdapter(Context context, List<Product> products, View.OnClickListener clickListener, boolean gridShow, boolean canAddToCart, Shop shop, FavoriteController favoriteController,HomeController homeController) {
        super(context, products);
        this.products = products;
        this.context = context;
        this.onClickListener = clickListener;
        this.gridShow = gridShow;
        this.canAddToCart = canAddToCart;
        this.shop = shop;
        this.favoriteController = favoriteController;
        this.homeController = homeController;
    }

    /**
     * Keeps only a GeneralFavoriteController, which also gets updateCartCount calls after a
     * successful add; homeController stays null.
     */
    public ProductAdapter(Context context, List<Product> products, View.OnClickListener clickListener, boolean gridShow, boolean canAddToCart, Shop shop, GeneralFavoriteController generalFavoriteController) {
        super(context, products);
        this.products = products;
        this.context = context;
        this.onClickListener = clickListener;
        this.gridShow = gridShow;
        this.canAddToCart = canAddToCart;
        this.shop = shop;
        this.generalFavoriteController = generalFavoriteController;
    }

    // View type 0 is the loading row at the end of the list, 1 is a product row
    @Override
    public int getItemViewType(int position) {
        // Example: with getItemCount at 11 and the flag set, position 10 yields 0 and positions 0
        // to 9 yield 1. With the flag clear, every position is a product row.
        return getEndlessScrollingFlag() && position == getItemCount() - 1 ? 0 : 1;
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any view type other than 0 or 1.
        ProductViewHolder holder = null;
        if (viewType == 1) {
            View itemView;
            if (gridShow)
                itemView = this.getInflater().inflate(R.layout.item_product_grid, parent, false);
            else
                itemView = this.getInflater().inflate(R.layout.item_product_list, parent, false);
            // Only product rows get the caller's click listener; the loading row gets none.
            itemView.setOnClickListener(onClickListener);
            holder = new ProductViewHolder(itemView, viewType);
        } else if (viewType == 0) {
            View itemView = this.getInflater().inflate(R.layout.progressbar_as_listitem, parent, false);
            holder = new ProductViewHolder(itemView, viewType);
        }
        return holder;
    }

    /**
     * Builds the spinner listener for one row. On each selection it shows the chosen shop's name,
     * retags the label with the new shop index, and shows that shop's variant price. The holder,
     * shop list and positions are the ones captured at bind time.
     */
    public AdapterView.OnItemSelectedListener getOnShopSelectedListener(final ProductViewHolder holder, final ArrayList<Shop> shops, final int productPosition, final int variantPosition) {
        return new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Shop shop = shops.get(position);
                holder.getTvShopName().setText(shop.getName());
                holder.getTvShopName().setTag(new ShopProductPosition(productPosition, position, variantPosition));
                // Example: a variant price of 12.5 with no stored currency shows "Rs 12.50" in a
                // locale that uses a dot as the decimal separator.
                holder.getProductPrice().setText(Prefs.getString("currency", "Rs") + " " + String.format("%.2f", shop.getVariantPrice()));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        };
    }

    @Override
    public void onBindViewHolder(final ProductViewHolder holder, int position) {
        // The loading row only needs its progress bar set spinning.
        if (holder.getItemViewType() == 0) {
            holder.getProgressBarItem().setIndeterminate(true);
        } else {
            final Product product = this.getObject(position);
            // Starts from the adapter-wide setting and may be raised below for this row alone.
            boolean rowCanAddToCart = canAddToCart;
            if (insideShop) {
                holder.getSpShopBody().setVisibility(View.GONE);
            }

            if (product.getVariants() != null && !product.getVariants().isEmpty()) {
                // Shops come from the first variant only, resolved against the product's
                // shops-by-id data. Other variants are never consulted here.
                final ArrayList<Shop> shops = product.getVariants().get(0).getShops(product.getShopsById());
                if (!shops.isEmpty()) {
                    holder.getSpShops().setAdapter(new ShopSpinnerAdapter(context, shops));
                    holder.getSpShops().setOnItemSelectedListener(getOnShopSelectedListener(holder, shops, position, 0));
                    // Overwrites the adapter-wide shop with this row's first shop, recomputed by a
                    // second getShops call. The price below reads it, and so does getCurrentCart
                    // if a tap happens before any other row is bound.
                    shop = product.getVariants().get(0).getShops(product.getShopsById()).get(0);
                    holder.getTvShopName().setText(shop.getName());
                    holder.getSpShops().setEnabled(true);
                    holder.getTvShopName().setEnabled(true);
                    // Tag shape: this product position, shop index 0 and variant index 0. The
                    // spinner listener replaces it when the selection changes.
                    holder.getTvShopName().setTag(new ShopProductPosition(position, 0, 0));
                    holder.getTvShopName().setOnClickListener(onClickListener);

                    holder.getBtnShowShops().setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SuppressLint("ResourceAsColor")
                        public void onClick(View v) {
                            final View view = getInflater().inflate(R.layout.dialog_list_of_shops, null);

                            // Detaches the view if it already has a parent, before it is given to
                            // the dialog as its custom view.
                            final ViewGroup parent = (ViewGroup) view.getParent();
                            if (parent != null) {
                                parent.removeView(view);
                            }

                            // The names array is built in the same order as shops, so index i in
                            // the dialog list, in shops and in the spinner all refer to the same
                            // shop.
                            String[] shopNames = new String[shops.size()];
                            for (int i = 0; i < shopNames.length; i++) {
                                shopNames[i] = shops.get(i).getName();
                            }

                            dialogAdapter adapter = new dialogAdapter(context, shopNames);
                            RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.shops_list);
                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                            recyclerView.setLayoutManager(linearLayoutManager);
                            recyclerView.setAdapter(adapter);
                            adapter.setOnClickListener(new dialogAdapter.ClickListener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    holder.getTvShopName().setText(shops.get(position).getName());
                                    // When the position changes, moving the spinner fires the
                                    // row's OnItemSelectedListener, which also updates the label
                                    // tag and the price. This keeps the dialog choice and the
                                    // spinner in step.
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
                                    .buttonsGravity(GravityEnum.CENTER)
                                    .neutralColorRes(R.color.home_primary_color)
                                    .onNeutral(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                                            materialDialog.dismiss();
                                        }
                                    })
                                    .show();
                            // Set after show(), so it relabels the neutral button on the open
                            // dialog.
                            dialog.setActionButton(DialogAction.NEUTRAL, "Dismiss");
                        }
                    });

                    // This is a per-row flag, so later binds keep the caller's setting.
                    rowCanAddToCart = true;

                    holder.getBtnShowShops().setVisibility(View.VISIBLE);
                } else {
                    // No shop carries the first variant. The label becomes inert, the picker
                    // button is hidden, and rowCanAddToCart keeps the adapter default.
                    holder.getTvShopName().setText("Not in store");
                    holder.getTvShopName().setTag(null);
                    holder.getTvShopName().setOnClickListener(null);
                    holder.getTvShopName().setClickable(false);
                    holder.getBtnShowShops().setVisibility(View.GONE);
                }
            }

            if (rowCanAddToCart) {

                holder.getParentAddToCart().setVisibility(View.VISIBLE);
                // Stores the bind position; the click handler reads it back to pick the variant.
                holder.getParentAddToCart().setTag(position);

                holder.getParentAddToCart().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // The tag index picks the variant from the adapter's list, while the
                        // captured position picks the product whose shops are resolved again. Both
                        // hold the bind position.
                        int index = (int) v.getTag();
                        final LinearLayout addToCartViw = (LinearLayout) v;
                        final TextView productCount = (TextView) v.findViewById(R.id.product_cart_count);

                        final Variant variant = products.get(index).getVariants().get(0);

                        Product product = getObject(position);
                        ArrayList<Shop> shops = product.getVariants().get(0).getShops(product.getShopsById());
                        // With no shops the tap does nothing, and the control is not dimmed.
                        if (!shops.isEmpty()) {
                            // The shop currently shown by the row's spinner becomes the
                            // adapter-wide shop, which getCurrentCart reads for the cart request.
                            // Example: with the spinner at item 2, the shop is shops.get(2).
                            shop = shops.get(holder.getSpShops().getSelectedItemPosition());
                            getCurrentCart(productCount, variant, position, addToCartViw);
                        }

                    }
                });

                // Stock is judged only by the first shop-variant price of the first variant. If
                // that price is missing or out of stock, the add control is hidden and the
                // out-of-stock view is shown, overriding the VISIBLE set above.
                if (product.getVariants() != null && !product.getVariants().isEmpty() && !product.getVariants().get(0).getShopVariantPrices().isEmpty() && product.getVariants().get(0).getShopVariantPrices().get(0).isInStock()) {
                    holder.getOutOfStockView().setVisibility(View.GONE);
                    holder.getParentAddToCart().setVisibility(View.VISIBLE);
                } else {
                    holder.getOutOfStockView().setVisibility(View.VISIBLE);
                    holder.getParentAddToCart().setVisibility(View.GONE);
                    holder.getProductVariantSpinner().setVisibility(View.GONE);
                }
            } else {
                // Rows that cannot add to cart disable the shop controls, hide the add control and
                // show the out-of-stock view.
                holder.getSpShops().setEnabled(false);
                holder.getTvShopName().setEnabled(false);
                holder.getParentAddToCart().setVisibility(View.GONE);
                holder.getOutOfStockView().setVisibility(View.VISIBLE);
            }

            // A count of zero or less clears the badge instead of showing 0.
            if (product.getProductCartCount() > 0) {
                holder.getProductCartCount().setText(product.getProductCartCount() + "");
            } else {
                holder.getProductCartCount().setText("");
            }

            holder.getProductName().setText(product.getName());

            if (product.getVariants() != null && product.getVariants().size() > 0) {

                holder.getProductVariant().setVisibility(View.VISIBLE);
                holder.getProductVariantSpinner().setVisibility(View.GONE);

                // Requires both a stored shop and shops for this row. A shop left over from
                // another row's bind therefore never prices a product that has no shops; such a
                // product shows a blank price.
                if (shop != null && !product.getVariants().get(0).getShops(product.getShopsById()).isEmpty()) {
                    // Uses the shared shop field, which this bind set to the row's first shop.
                    holder.getProductPrice().setText(Prefs.getString("currency", "Rs") + " " + String.format("%.2f", shop.getVariantPrice()));
                } else {
                    holder.getProductPrice().setText("");
                }

                // The variant text and like count always come from the first variant.
                holder.getProductVariant().setText(product.getVariants().get(0).getOptionsText());
                holder.getProductLikeCount().setText("" + (product.getVariants().get(0).getLikes_count()));

                // Liked shows favh_icon and not liked shows red_heart; the like callback sets the
                // same pair.
                if (product.getVariants().get(0).getLiked()) {
                    holder.getProductHeartLike().setImageResource(R.drawable.favh_icon);
                } else {
                    holder.getProductHeartLike().setImageResource(R.drawable.red_heart);
                }
            }

            if (product.getProductImage() != null) {
                String productUrl = product.getProductImage().getProductUrl();
                // An empty URL hides the progress bar at once. Any other value, null included,
                // shows it until a listener callback hides it.
                if(productUrl != null && productUrl.isEmpty()) {
                    holder.getProgressBar().setVisibility(View.INVISIBLE);
                }else {
                    holder.getProgressBar().setVisibility(View.VISIBLE);
                }
                Drawable mDefaultBackground = context.getResources().getDrawable(R.drawable.not_available);
                // Both listener callbacks return false, so Glide still applies its own result: the
                // loaded image on success, or the not_available error drawable on failure.
                Glide.with(this.getContext())
                        .load(productUrl)
                        .listener(new RequestListener<String, GlideDrawable>() {
                            @Override
                            public boolean onException(Exception e, String model, Target<GlideDrawable> target,
                                                       boolean isFirstResource) {
                                holder.getProductImage().setImageResource(R.drawable.not_available);
                                holder.getProgressBar().setVisibility(View.INVISIBLE);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GlideDrawable resource, String model,
                                                           Target<GlideDrawable> target, boolean isFromMemoryCache,
                                                           boolean isFirstResource) {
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

            // Stores the bind position; the like handler reads it back to find the product.
            holder.getProductLikeParent().setTag(position);
            holder.getProductLikeParent().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // Without a session the request is never sent, and the user gets an info
                    // dialog instead.
                    if(SessionManager.getInstance(context).isLogin()) {
                        final int index = (int) v.getTag();

                        final Product product = products.get(index);
                        final Variant variant = product.getVariants().get(0);
                        final TextView productLikeCount = (TextView) v.findViewById(R.id.product_like_count);
                        final ImageView productHeartLike = (ImageView) v.findViewById(R.id.product_like_heart);

                        // The toast reflects the cached liked flag before the request; the server
                        // reply decides the real state.
                        if (variant.getLiked()) {
                            Toast.makeText(context, "Removing from favorites", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(context, "Adding to favorites", Toast.LENGTH_LONG).show();
                        }

                        // The same updateLike request for the first variant is sent whether or not
                        // the variant is liked, and the liked flag in the reply picks the branch
                        // below.
                        Utils.makeServerRequest(context,
                                NetworkHelper.getServices().updateLike(SessionManager.getSpreeKey(), product.getVariants().get(0).getId(), NavbarActivity.getDeviceToken(context)), new Callback<ProductLike>() {
                                    @Override
                                    public void onResponse(Call<ProductLike> call, Response<ProductLike> response) {
                                        if (response.isSuccessful()) {
                                            ProductLike productLike = response.body();

                                            if (productLike.isLiked()) {

                                                // The shown count and the stored count are both the
                                                // cached count plus one. Example: 4 likes becomes 5.
                                                productLikeCount.setText("" + (variant.getLikes_count() + 1));
                                                productHeartLike.setImageResource(R.drawable.favh_icon);

                                                variant.setLiked(true);
                                                variant.setLikes_count(variant.getLikes_count() + 1);

                                                products.get(index).getVariants().set(0, variant);
                                                // Announces the change as a local REFRESH_PRODUCT
                                                // broadcast carrying the variant id and the new
                                                // liked flag.
                                                Intent mIntent = new Intent("REFRESH_PRODUCT");
                                                mIntent.putExtra("id", product.getVariants().get(0).getId());
                                                mIntent.putExtra("checked", productLike.isLiked());
                                                mIntent.putExtra("increment", false);
                                                LocalBroadcastManager.getInstance(context).sendBroadcast(mIntent);

                                                // The liked path passes the whole product to the
                                                // favorite controller; the unliked path below passes
                                                // only the variant id.
                                                if (favoriteController != null)
                                                    favoriteController.notifyDataSetChanged(products.get(index));
                                                else if (generalFavoriteController != null) {
                                                    generalFavoriteController.notifyDataSetChanged(products.get(index));
                                                }
                                            } else {
                                                // A successful reply with liked false counts as an
                                                // unlike unless its status is 401 or 403, which logs
                                                // the user out instead. Example: 5 likes becomes 4.
                                                if (response.code() != 401 && response.code() != 403) {
                                                    productLikeCount.setText("" + (variant.getLikes_count() - 1));
                                                    productHeartLike.setImageResource(R.drawable.red_heart);

                                                    variant.setLiked(false);
                                                    variant.setLikes_count(variant.getLikes_count() - 1);

                                                    products.get(index).getVariants().set(0, variant);
                                                    Intent mIntent = new Intent("REFRESH_PRODUCT");
                                                    mIntent.putExtra("id", product.getVariants().get(0).getId());
                                                    mIntent.putExtra("checked", productLike.isLiked());
                                                    mIntent.putExtra("increment", false);
                                                    LocalBroadcastManager.getInstance(context).sendBroadcast(mIntent);

                                                    if (favoriteController != null)
                                                        favoriteController.notifyDataSetChanged(variant.getId());
                                                    else if (generalFavoriteController != null) {
                                                        generalFavoriteController.notifyDataSetChanged(variant.getId());
                                                    }
                                                } else {
                                                    SessionManager.getInstance(context).logout();
                                                }
                                            }
                                        } else {
                                            // Unauthorized or forbidden ends the session; any
                                            // other error shows the message parsed from the server
                                            // reply.
                                            if (response.code() == 401 || response.code() == 403) {
                                                SessionManager.getInstance(context).logout();
                                            } else {
                                                String errorMsz = NetworkHelper.parseError(response).getErrorMessage();
                                                Utils.showErrorDialog(context, errorMsz);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<ProductLike> call, Throwable t) {
                                        // A network failure shows a generic error, and the row is
                                        // left unchanged.
                                        Utils.showErrorDialog(context, "Error");
                                    }
                                });
                    }
                    else {
                        Utils.showInfoDialog(context, "Please login to use this feature!");
                    }
                }
            });
        }
    }

    /**
     * Second step after getCurrentCart. It builds a line item of quantity 1 for the variant. When
     * the order already holds an equal line item, as LineItem.equals decides for an item carrying
     * only the order number, variant id and quantity, it increments that item and sends an update
     * instead of an add.
     */
    public void addItemToCart(final TextView productCount, Order order, Variant selectedVariant, final int position, final LinearLayout addToCartView) {
        ParamsContainer paramsContainer = new ParamsContainer();
        LineItem lineItem = new LineItem();
        lineItem.setOrderNumber(order.getNumber());
        lineItem.setVariantId(selectedVariant.getId());
        lineItem.setWeightedQuantity(1);
        paramsContainer.setLineItem(lineItem);

        Timber.e("addItemToCart : " + Prefs.getString("CountryCode", "178"));

        Call<LineItem> lineItemCall;
        // Found before the request so the callback can replace the existing entry; -1 means the
        // server's line item is appended instead.
        final int existingIndex = order.getLineItems().indexOf(lineItem);

        if (order.getLineItems().contains(lineItem)) {
            int index = order.getLineItems().indexOf(lineItem);
            lineItem = order.getLineItems().get(index);
            // Example: an existing quantity of 2 is sent as 3. The cached item inside order is
            // changed before the server replies.
            lineItem.setWeightedQuantity(lineItem.getWeightedQuantity() + 1);
            paramsContainer.setLineItem(lineItem);

            lineItemCall = NetworkHelper.getServices().updateLineItemToCart(order.getNumber(), lineItem.getId(),
                    SessionManager.getSpreeKey(), paramsContainer, Prefs.getString("CountryCode", "178"), NavbarActivity.getDeviceToken(context));

        } else {
            lineItemCall = NetworkHelper.getServices().addLineItemToCart(lineItem.getOrderNumber(),
                    SessionManager.getSpreeKey(), paramsContainer, Prefs.getString("CountryCode", "178"), NavbarActivity.getDeviceToken(context));
        }

        Utils.makeServerRequest(context,
                lineItemCall, new Callback<LineItem>() {
                    @Override
                    public void onResponse(Call<LineItem> call, Response<LineItem> response) {
                        // Restores the control that getCurrentCart dimmed and disabled, on every
                        // outcome.
                        addToCartView.setAlpha(1.0f);
                        addToCartView.setEnabled(true);
                        if (response.isSuccessful()) {
                            if (generalFavoriteController != null) {
                                generalFavoriteController.updateCartCount();
                            }
                            // The local count is the product's previous count plus one, whatever
                            // the server returns. Because count is a double, the label reads "3.0"
                            // when 2 becomes 3.
                            double count = products.get(position).getProductCartCount() + 1;
                            products.get(position).setProductCartCount(count);
                            productCount.setText("" +count);

                            if (existingIndex >= 0) {
                                // The server's line item replaces the cached one, so the order
                                // holds the ids and quantities the server returned.
                                order.getLineItems().set(existingIndex, response.body());
                            } else {
                                order.getLineItems().add(response.body());
                            }

                            // The total quantity rises by one per successful tap. The new total
                            // drives the badges in updateCartCount, and the order is shared
                            // through ShopDetailsController.shopOrder.
                            order.setTotalQuantity(order.getTotalQuantity() + 1);
                            updateCartCount(order.getTotalQuantity(), order);
                            ShopDetailsController.shopOrder = order;
                            Utils.showInfoDialog(context, "Item added to cart successfully!");
                        } else {
                            if (response.code() == 401 || response.code() == 403) {
                                SessionManager.getInstance(context).logout();
                            } else {
                                String errorMsz = NetworkHelper.parseError(response).getErrorMessage();
                                Utils.showErrorDialog(context, errorMsz);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<LineItem> call, Throwable t) {
                        addToCartView.setAlpha(1.0f);
                        addToCartView.setEnabled(true);
                    }
                });
    }

    /**
     * First step of adding to cart. It dims and disables the tapped control so repeated taps wait,
     * then asks the server for the current cart of the shop held in the shop field. On success it
     * saves the order token and hands off to addItemToCart. Each path that does not hand off
     * restores full opacity and re-enables the control here.
     */
    public void getCurrentCart(final TextView productCount, final Variant selectedVariant, final int index, final LinearLayout addToCartView) {
        addToCartView.setEnabled(false);
        addToCartView.setAlpha(0.5f);
        String spreeApiKey = SessionManager.getSpreeKey();
        Utils.makeServerRequest(context,
                NetworkHelper.getServices().getCurrentCart(shop.getSlug(), spreeApiKey, Prefs.getString("CountryCode", "178"), NavbarActivity.getDeviceToken(context)), new Callback<Order>() {
                    @Override
                    public void onResponse(Call<Order> call, Response<Order> response) {
                        if (response.isSuccessful()) {
                            // Cached in the field and in the static
                            // ShopDetailsController.shopOrder before the add request starts.
                            order = response.body();

                            SessionManager.getInstance(context).saveOrderToken(order.getToken());
                            ShopDetailsController.shopOrder = order;
                            Toast.makeText(context, "Adding item to Cart!", Toast.LENGTH_SHORT).show();
                            // The control stays dimmed; addItemToCart's callbacks restore it.
                            addItemToCart(productCount, order, selectedVariant, index, addToCartView);
                        } else {
                            if (response.code() == 401 || response.code() == 403) {
                                addToCartView.setAlpha(1.0f);
                                addToCartView.setEnabled(true);
                                SessionManager.getInstance(context).logout();
                            } else {
                                addToCartView.setAlpha(1.0f);
                                addToCartView.setEnabled(true);
                                String errorMsz = NetworkHelper.parseError(response).getErrorMessage();
                                Utils.showErrorDialog(context, errorMsz);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<Order> call, Throwable t) {
                        addToCartView.setAlpha(1.0f);
                        addToCartView.setEnabled(true);
                    }
                });

    }

    /**
     * Before appending, sets each incoming product's cart count from the order. A product whose
     * first variant id equals a line item's variant id takes that item's weighted quantity;
     * otherwise its count is 0. With a null order, counts are left as they came. Example: line
     * items for variant 7 with quantity 2 and variant 9 with quantity 1 give a product whose first
     * variant is 9 a count of 1.
     */
    public void addAll(ArrayList<Product> products, Order order) {
        if (order != null) {
            ArrayList<LineItem> lineItems = order.getLineItems();
            for (int i = 0; i < products.size(); i++) {
                boolean flag = false;
                for (int j = 0; j < lineItems.size(); j++) {
                    // Products without variants never match and fall to 0. If several line items
                    // share a variant, the last one in the order wins, because the loop does not
                    // stop at the first match.
                    if (!products.get(i).getVariants().isEmpty() && lineItems.get(j).getVariant().getId() == products.get(i).getVariants().get(0).getId()) {
                        products.get(i).setProductCartCount(lineItems.get(j).getWeightedQuantity());
                        flag = true;
                    }
                }
                if (flag == false) {
                    products.get(i).setProductCartCount(0);
                }

            }
        }

        // Appends after the counts are set, then redraws every row.
        this.products.addAll(products);
        this.notifyDataSetChanged();
    }

    /**
     * Counts only the held products list, and returns zero when that list is null.
     */
    public int getCount() {
        return products != null ? products.size() : 0;
    }

    /**
     * Applies the same matching as addAll to the products already held, then redraws. With a null
     * order it only redraws.
     */
    public void addAllUpdateProductCount(Order order) {
        if (order != null) {
            ArrayList<LineItem> lineItems = order.getLineItems();
            for (int i = 0; i < products.size(); i++) {
                boolean flag = false;
                for (int j = 0; j < lineItems.size(); j++) {
                    if (!products.get(i).getVariants().isEmpty() && lineItems.get(j).getVariant().getId() == products.get(i).getVariants().get(0).getId()) {
                        products.get(i).setProductCartCount(lineItems.get(j).getWeightedQuantity());
                        flag = true;
                    }
                }
                if (flag == false) {
                    products.get(i).setProductCartCount(0);
                }
            }
        }

        this.notifyDataSetChanged();
    }

    /**
     * Shows or hides cart badges that the controllers hold as static views. With a positive count,
     * if the shop details label exists, both shop screens are updated, the shop product screen
     * only when its label exists, which also stores the order there; otherwise the home badge is
     * updated. With zero or less, badges are hidden only when the shop details label exists.
     */
    public void updateCartCount(int count, Order order) {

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

                    ShopProductController.shopProductOrder = order;
                }
            } else {
                // The home badge is touched only when a HomeController was passed in and its cart
                // parent view exists.
                if (homeController != null && homeController.homeCartParent != null) {
                    homeController.homeCartParent.setVisibility(View.VISIBLE);
                    homeController.homeLabelCartCount.setVisibility(View.VISIBLE);
                    homeController.homeCartCount.setText("" + count);
                    homeController.homeLabelCartCount.setText("" + count);
                }
            }
        } else {
            // Hiding runs only while the shop details label exists, and here homeController must
            // be non-null because its field is read without a check.
            if (ShopDetailsController.shopLabelCartCount != null) {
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
    }

    public boolean isInsideShop() {
        return insideShop;
    }

    @Override
    public void setEndlessScrollingFlag(boolean endReached) {
        super.setEndlessScrollingFlag(endReached);
    }

    @Override
    public boolean getEndlessScrollingFlag() {
        return super.getEndlessScrollingFlag();
    }

    /**
     * Read on the next bind of each row, as described on the field.
     */
    public void setInsideShop(boolean insideShop) {
        this.insideShop = insideShop;
    }

    /**
     * Tag value placed on a row's shop name label. It holds the product's adapter position, the
     * index into that product's first-variant shop list, and a variant index that this adapter
     * always sets to 0.
     */
    public class ShopProductPosition {
        private int productPosition;
        private int shopPosition;
        private int variantPosition;

        public ShopProductPosition(int productPosition, int shopPosition, int variantPosition) {
            this.productPosition = productPosition;
            this.shopPosition = shopPosition;
            this.variantPosition = variantPosition;
        }

        public int getShopPosition() {
            return shopPosition;
        }

        public void setShopPosition(int shopPosition) {
            this.shopPosition = shopPosition;
        }

        public int getProductPosition() {
            return productPosition;
        }

        public void setProductPosition(int productPosition) {
            this.productPosition = productPosition;
        }

        public int getVariantPosition() {
            return variantPosition;
        }

        public void setVariantPosition(int variantPosition) {
            this.variantPosition = variantPosition;
        }
    }
}
