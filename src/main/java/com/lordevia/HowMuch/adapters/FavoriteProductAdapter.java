/*
 * Shows products in a RecyclerView as grid or list cells, and lets the user toggle a like or add
 * the product's first variant to the cart, both through server requests. Binding tags each like
 * container and add-to-cart button with its adapter position, and the click handlers read that tag
 * back to find the product in the products list. A like request that comes back unliked removes
 * the product from the list and asks whichever controller was supplied to refresh. Adding to the
 * cart is a two-step chain: getCurrentCart fetches the shop's order and stores it in the order
 * field, then calls addItemToCart, which either increments a matching line item or posts a new
 * one.
 */
package com.lordevia.HowMuch.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lordevia.HowMuch.R;
import com.lordevia.HowMuch.activity.NavbarActivity;
import com.lordevia.HowMuch.controllers.FavoriteController;
import com.lordevia.HowMuch.controllers.GeneralFavoriteController;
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
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.pixplicity.easyprefs.library.Prefs;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class FavoriteProductAdapter extends BaseRecycleViewAdapter<Product, ProductViewHolder> {
    /**
     * The same list reference handed to the base adapter's constructor; click handlers index into
     * it, and the unlike path removes from it.
     */
    List<Product> products;
    private View.OnClickListener onClickListener;
    private boolean gridShow;
    private boolean canAddToCart;
    private Context context;
    private Shop shop;
    /**
     * Replaced by getCurrentCart on each successful fetch, then passed straight into
     * addItemToCart.
     */
    private Order order;
    /**
     * Each constructor sets only one of these two controllers and leaves the other null; the
     * unlike path checks favoriteController first.
     */
    private FavoriteController favoriteController;
    private GeneralFavoriteController generalFavoriteController;

    public FavoriteProductAdapter(Context context, List<Product> objects, View.OnClickListener onClickListener, boolean gridShow, boolean canAddToCart, Shop shop, FavoriteController favoriteController) {
        super(context, objects);
        this.products = objects;
        this.context = context;
        this.onClickListener = onClickListener;
        this.gridShow = gridShow;
        this.canAddToCart = canAddToCart;
        this.shop = shop;
        this.favoriteController = favoriteController;
    }

    public FavoriteProductAdapter(Context context, List<Product> objects, View.OnClickListener onClickListener, boolean gridShow, boolean canAddToCart, Shop shop, GeneralFavoriteController generalFavoriteController) {
        super(context, objects);
        this.products = objects;
        this.context = context;
        this.onClickListener = onClickListener;
        this.gridShow = gridShow;
        this.canAddToCart = canAddToCart;
        this.shop = shop;
        this.generalFavoriteController = generalFavoriteController;
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // gridShow picks the cell layout, and every cell root gets the caller's click listener.
        view = getInflater().inflate(gridShow ? R.layout.item_product_grid : R.layout.item_product_list, parent, false);
        view.setOnClickListener(onClickListener);
        return new ProductViewHolder(view, 1);
    }


    @Override
    public void onBindViewHolder(final ProductViewHolder holder, int position) {

        final Product product = getObject(position);
        if (canAddToCart) {
            holder.getParentAddToCart().setVisibility(View.VISIBLE);
            // The tag holds the position from the last bind, so it stays correct only while the
            // list is unchanged or the cells have been rebound since.
            holder.getParentAddToCart().setTag(position);
            holder.getParentAddToCart().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final int index = (int) view.getTag();

                    TextView productCount = (TextView) view.findViewById(R.id.product_like_count);
                    // Always the first variant, so the tapped product must have at least one
                    // variant or get(0) throws.
                    final Variant selectedVariant = products.get(index).getVariants().get(0);
                    getCurrentCart(productCount, selectedVariant);


                }
            });

        } else {
            holder.getParentAddToCart().setVisibility(View.GONE);
        }
        holder.getProductName().setText(product.getName());
        // Price, variant text, like count and heart are set only when a variant exists, and the
        // price also needs that variant's first shop price.
        if (product.getVariants() != null && product.getVariants().size() > 0) {
            // Example: with no stored currency and a price of 12.5 this shows "Rs 12.50";
            // String.format uses the default locale, so the decimal separator can differ.
            holder.getProductPrice().setText(Prefs.getString("currency", "Rs") + " " + String.format("%.2f", product.getVariants().get(0).getShopVariantPrices().get(0).getPrice()));
            holder.getProductVariant().setText(product.getVariants().get(0).getOptionsText());
            holder.getProductLikeCount().setText("" + product.getVariants().get(0).getLikes_count());

            if (product.getVariants().get(0).getLiked()) {
                holder.getProductHeartLike().setImageResource(R.drawable.favh_icon);
            } else {
                holder.getProductHeartLike().setImageResource(R.drawable.red_heart);
            }
        }
        if (product.getProductImage() != null) {
            String productUrl = product.getProductImage().getProductUrl();
            Timber.e("onBindViewHolder : " + productUrl);
            // An empty URL hides the spinner up front, but Glide is still called with it.
            if (productUrl.isEmpty()) {
                holder.getProgressBar().setVisibility(View.INVISIBLE);
            } else {
                holder.getProgressBar().setVisibility(View.VISIBLE);
            }
            Glide.with(getContext()).load(productUrl).listener(new RequestListener<String, GlideDrawable>() {
                @Override
                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                    holder.getProductImage().setImageResource(R.drawable.not_available);
                    holder.getProgressBar().setVisibility(View.INVISIBLE);
                    // Returning false lets Glide carry on with its default handling after the
                    // placeholder is set.
                    return false;
                }

                @Override
                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {

                    // Assumes Glide delivered a bitmap-backed drawable; any other drawable type
                    // makes this cast throw.
                    Bitmap result = ((GlideBitmapDrawable) resource.getCurrent()).getBitmap();
                    // A completely blank bitmap is treated as a missing image
                    Bitmap noImageBitMap = Bitmap.createBitmap(result.getWidth(), result.getHeight(), result.getConfig());
                    // createBitmap returns a bitmap of the same size and config with all pixels
                    // zero, so sameAs is true only when every decoded pixel is zero.
                    if (!result.sameAs(noImageBitMap)) {
                        holder.getProductImage().setImageBitmap(result);
                    } else {
                        holder.getProductImage().setImageResource(R.drawable.not_available);
                    }
                    holder.getProgressBar().setVisibility(View.INVISIBLE);
                    return false;
                }
            }).into(holder.getProductImage());
        } else {
            // With no image record at all, the placeholder is shown and the spinner hidden without
            // any load.
            holder.getProductImage().setImageResource(R.drawable.not_available);
            holder.getProgressBar().setVisibility(View.INVISIBLE);
        }

        holder.getProductLikeParent().setTag(position);
        holder.getProductLikeParent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Liking needs a logged-in session; guests get an info dialog and no request is
                // made.
                if (SessionManager.getInstance(context).isLogin()) {
                    final int index = (int) view.getTag();
                    final Product product = products.get(index);
                    final Variant variant = product.getVariants().get(0);
                    // Both views are looked up inside the tapped like container, so the cell
                    // layout must place them under it.
                    final TextView productLikeCount = (TextView) view.findViewById(R.id.product_like_count);
                    final ImageView productHeartLike = (ImageView) view.findViewById(R.id.product_like_heart);

                    // The toast reflects the state before the request; the reply decides the final
                    // state.
                    if (variant.getLiked()) {
                        Toast.makeText(context, "Removing from favorites", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(context, "Adding to favorites", Toast.LENGTH_LONG).show();
                    }

                    // The request carries only the session key, the first variant's id and the
                    // device token; the reply's isLiked gives the resulting state.
                    Utils.makeServerRequest(context, NetworkHelper.getServices().updateLike(SessionManager.getSpreeKey(), product.getVariants().get(0).getId(), NavbarActivity.getDeviceToken(context)), new Callback<ProductLike>() {
                        @Override
                        public void onResponse(Call<ProductLike> call, final Response<ProductLike> response) {

                            if (response.isSuccessful()) {
                                final ProductLike productLike = response.body();
                                if (productLike.isLiked()) {
                                    // Example: with likes_count 5, a liked reply shows 6 and
                                    // stores 6 on the variant, which is the same object already
                                    // held in the list.
                                    productLikeCount.setText("" + (variant.getLikes_count() + 1));
                                    productHeartLike.setImageResource(R.drawable.favh_icon);
                                    variant.setLiked(true);
                                    variant.setLikes_count(variant.getLikes_count() + 1);
                                    products.get(index).getVariants().set(0, variant);
                                } else {
                                    productLikeCount.setText("" + (variant.getLikes_count() - 1));
                                    productHeartLike.setImageResource(R.drawable.red_heart);
                                    variant.setLiked(false);
                                    variant.setLikes_count(variant.getLikes_count() - 1);
                                    products.get(index).getVariants().set(0, variant);
                                    // Removing shifts later products down by one, so their cells'
                                    // position tags are off until they are rebound.
                                    products.remove(index);
                                    if (favoriteController != null)
                                        favoriteController.notifyDataSetChanged();
                                    else if (generalFavoriteController != null)
                                        generalFavoriteController.notifyDataSetChanged();
                                }

                            } else if (response.code() == 401 || response.code() == 403) {
                                //401 Unauthorized 403 Forbidden
                                SessionManager.getInstance(context).logout();
                            } else {
                                // Other HTTP errors have their error body parsed and its message
                                // shown in a dialog.
                                String message = NetworkHelper.parseError(response).getErrorMessage();
                                Utils.showErrorDialog(context, message);
                            }
                        }

                        @Override
                        public void onFailure(Call<ProductLike> call, Throwable t) {
                            // A network or conversion failure shows a generic error dialog.
                            Utils.showErrorDialog(context, "Error");
                        }
                    });
                } else {
                    Utils.showInfoDialog(context, "Please login to use this feature!");

                }
            }
        });

    }

    /**
     * Builds a one-unit line item for the variant in the given order, then either updates a
     * matching line item already in the order or posts a new one. On success the local order is
     * patched to follow the server: the returned item replaces its match or is appended, and
     * totalQuantity grows by one.
     */
    public void addItemToCart(final TextView productCount, Order order, Variant selectedVariant) {

        ParamsContainer paramsContainer = new ParamsContainer();
        final LineItem lineItem = new LineItem();
        lineItem.setOrderNumber(order.getNumber());
        lineItem.setVariantId(selectedVariant.getId());
        lineItem.setWeightedQuantity(1.0);
        paramsContainer.setLineItem(lineItem);
        Timber.e("addItemToCart : " + Prefs.getString("CountryCode", "178"));

        Call<LineItem> lineItemCall;
        // Matching uses LineItem.equals against the freshly built item, so what counts as the same
        // line depends on that class.
        if (order.getLineItems().contains(lineItem)) {
            int index = order.getLineItems().indexOf(lineItem);
            final LineItem lineItem1 = order.getLineItems().get(index);
            // Example: an existing weighted quantity of 2.0 becomes 3.0, and that whole existing
            // item, with its id, is sent as the update.
            lineItem1.setWeightedQuantity(lineItem1.getWeightedQuantity() + 1);
            paramsContainer.setLineItem(lineItem1);

            lineItemCall = NetworkHelper.getServices().updateLineItemToCart(order.getNumber(), lineItem1.getId(), SessionManager.getSpreeKey(), paramsContainer, Prefs.getString("CountryCode", "178"), NavbarActivity.getDeviceToken(context));

        } else {
            lineItemCall = NetworkHelper.getServices().addLineItemToCart(lineItem.getOrderNumber(), SessionManager.getSpreeKey(), paramsContainer, Prefs.getString("CountryCode", "178"), NavbarActivity.getDeviceToken(context));
        }

        Utils.makeServerRequest(context, lineItemCall, new Callback<LineItem>() {
            @Override
            public void onResponse(Call<LineItem> call, Response<LineItem> response) {

                if (response.isSuccessful()) {
                    // indexOf again relies on LineItem.equals to find the slot of the item the
                    // server returned.
                    int existing = order.getLineItems().indexOf(response.body());
                    if (existing >= 0) {
                        order.getLineItems().set(existing, response.body());
                    } else {
                        order.getLineItems().add(response.body());
                    }
                    // One unit is counted per successful call, matching the single unit requested.
                    order.setTotalQuantity(order.getTotalQuantity() + 1);
                    Utils.showInfoDialog(context, "Item added successfully!");

                } else if (response.code() == 401 || response.code() == 403) {
                    //401 Unauthorized 403 Forbidden
                    SessionManager.getInstance(context).logout();
                } else {
                    String message = NetworkHelper.parseError(response).getErrorMessage();
                    Utils.showErrorDialog(context, message);
                }
            }

            @Override
            public void onFailure(Call<LineItem> call, Throwable t) {
            }
        });
    }

    /**
     * First step of add-to-cart: fetches the current cart for this shop's slug, keeps it in the
     * order field and saves its token in the session, then adds the item. addItemToCart therefore
     * works against the freshly fetched line items on every tap.
     */
    public void getCurrentCart(final TextView productCount, final Variant selectedVariant) {
        String spreeApiKey = SessionManager.getSpreeKey();
        Utils.makeServerRequest(context, NetworkHelper.getServices().getCurrentCart(shop.getSlug(), spreeApiKey, Prefs.getString("CountryCode", "178"), NavbarActivity.getDeviceToken(context)), new Callback<Order>() {
            @Override
            public void onResponse(Call<Order> call, Response<Order> response) {

                if (response.isSuccessful()) {
                    order = response.body();
                    SessionManager.getInstance(context).saveOrderToken(order.getToken());

                    Toast.makeText(context, "Adding item to Cart!", Toast.LENGTH_SHORT).show();
                    addItemToCart(productCount, order, selectedVariant);

                } else if (response.code() == 401 || response.code() == 403) {
                    //401 Unauthorized 403 Forbidden
                    SessionManager.getInstance(context).logout();

                } else {
                    String message = NetworkHelper.parseError(response).getErrorMessage();
                    Utils.showErrorDialog(context, message);
                }

            }

            @Override
            public void onFailure(Call<Order> call, Throwable t) {
            }
        });
    }
}
