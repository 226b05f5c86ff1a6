/*
 * Shows one product's details and lets the user put one of its variants into a shop's cart. The
 * product comes in through the constructor bundle. onAttach fills the name, image slider,
 * description and price, and either fetches the full product or uses the passed one directly, then
 * builds one radio button per variant. Checking a variant loads the shops that sell it into the
 * adapter. A shop row's buttons fetch that shop's current cart, then add or increment a line item
 * through updateCart or updateCartAndMove. Afterwards the cart badge is refreshed or the cart
 * screen opens.
 */
package com.lordevia.HowMuch.controllers;

import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lordevia.HowMuch.Keys;
import com.lordevia.HowMuch.Navigation;
import com.lordevia.HowMuch.R;
import com.lordevia.HowMuch.activity.NavbarActivity;
import com.lordevia.HowMuch.adapters.ProductShopAdapter;
import com.lordevia.HowMuch.databinding.ControllerProductDetailBinding;
import com.lordevia.HowMuch.fragments.ShopOrders;
import com.lordevia.HowMuch.models.LineItem;
import com.lordevia.HowMuch.models.Order;
import com.lordevia.HowMuch.models.ParamsContainer;
import com.lordevia.HowMuch.models.Product;
import com.lordevia.HowMuch.models.Shop;
import com.lordevia.HowMuch.models.Variant;
import com.lordevia.HowMuch.models.VariantImage;
import com.lordevia.HowMuch.network.NetworkHelper;
import com.lordevia.HowMuch.util.SessionManager;
import com.lordevia.HowMuch.util.Utils;
import com.bluelinelabs.conductor.RouterTransaction;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.pixplicity.easyprefs.library.Prefs;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

/**
 * Acts as the click listener for the shop rows and their buttons, since the adapter receives this
 * controller. It also listens for the variant radio buttons, which share onCheckedChanged.
 */
public class ProductDetailsController extends BaseController implements View.OnClickListener, CompoundButton.OnCheckedChangeListener{


    /**
     * Created in onCreateView and used by every later callback, so network responses assume the
     * view has been inflated.
     */
    ControllerProductDetailBinding mBinding;
    /**
     * Starts as the product from the bundle and is replaced by the server copy when the detail
     * request succeeds.
     */
    private Product mProduct;
    private ProductShopAdapter mRecyclerAdapter;
    /**
     * Stays null until a variant radio button is checked; both cart flows refuse to add an item
     * while it is null.
     */
    private Variant selectedVariant;
    private Order mOrder;

    /**
     * When true, onAttach skips the detail request and builds variants from the product it was
     * given.
     */
    private boolean scan_flag = false;
    private boolean likeFlag = false;
    /**
     * Set to the first variant's id on attach and updated whenever a variant is checked.
     */
    private int variantId = 0;


    static {
        // Lets vector drawables referenced from resources be used on older platform versions
        // through the support library.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Expects the bundle to hold a Parceler-wrapped Product under the key "Product"; scan_flag
     * stays false, so the full product is fetched on attach.
     */
    public ProductDetailsController(Bundle bundle) {
        mProduct = Parcels.unwrap(bundle.getParcelable("Product"));
    }

    /**
     * Same bundle contract as the single-argument constructor; flag becomes scan_flag and decides
     * whether onAttach requests product details.
     */
    public ProductDetailsController(Bundle bundle, boolean flag) {
        mProduct = Parcels.unwrap(bundle.getParcelable("Product"));
        scan_flag = flag;

    }

    /**
     * Inflates the data-binding layout without attaching it to the container, and wires both cart
     * controls to the same all-carts screen.
     */
    @NonNull
    @Override
    protected View onCreateView(@NonNull LayoutInflater inflater,
                                @NonNull ViewGroup container) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.controller_product_detail, container, false);

        mBinding.moveableCartHolder.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View v) {
                    getRouter().pushController(RouterTransaction.with(AllCartController.newInstance()));

                }

        });


        mBinding.cartBarButton.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                getRouter().pushController(RouterTransaction.with(AllCartController.newInstance()));

            }
        });

        return mBinding.getRoot();
    }

    /**
     * Rebuilt on every attach: toolbar, cart badge request, shop list, variant setup, name,
     * slider, price and description. Views that only get added to, such as the slider, receive new
     * entries on each attach.
     */
    @Override
    protected void onAttach(@NonNull View view) {
        super.onAttach(view);

        Toolbar toolbar = (Toolbar)mBinding.toolbar;

        if (toolbar !=null) {

            mNavbarActivity.setSupportActionBar(toolbar);

            toolbar.setNavigationIcon(R.drawable.ic_action_menu);
            accountRightOption = (ImageView) toolbar.findViewById(R.id.account_button);
            accountRightOption.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A current user id of 0 is treated as not signed in and opens sign-in; any
                    // other id opens the profile content.
                    int id = SessionManager.getInstance(getActivity()).getCurrentUser().getId();
                    if (id != 0) {
                        Utils.openUserProfileContent(Keys.CONTENT_PROFILE, getApplicationContext());

                    } else {
                        Navigation.startSignInActivity(getApplicationContext());
                    }
                }
            });


        }


        // The badge shows the number of orders the server returns, one per shop cart. For example,
        // three orders set both count labels to "3", and an empty list hides the holder and the
        // label.
        NetworkHelper.getServices().getAllCarts(SessionManager.getSpreeKey(), NavbarActivity.getDeviceToken(getApplicationContext())).enqueue(new Callback<ShopOrders>() {
            @Override
            public void onResponse(Call<ShopOrders> call, Response<ShopOrders> response) {

                if(response.isSuccessful()){
                    ArrayList<Order> objects = response.body().getOrdersArray();
                    if(!objects.isEmpty()) {
                        mBinding.moveableCartHolder.setVisibility(View.VISIBLE);
                        mBinding.movableCartCount.setText(""+ objects.size());
                        mBinding.labelCartCount.setVisibility(View.VISIBLE);
                        mBinding.labelCartCount.setText("" + objects.size());
                    }else{
                        mBinding.moveableCartHolder.setVisibility(View.GONE);
                        mBinding.labelCartCount.setVisibility(View.GONE);
                    }
                }
                else{
                    String errorMessage = NetworkHelper.parseError(response).getErrorMessage();
                    Utils.showErrorDialog(getActivity(), errorMessage);
                }
            }

            @Override
            public void onFailure(Call<ShopOrders> call, Throwable t) {
                Utils.showErrorDialog(getActivity(), t.getMessage());

            }
        });

        // A fresh, empty adapter is created on each attach; onCheckedChanged fills it once a
        // variant is selected.
        Log.v("barcode", mProduct.toString());

        mBinding.rvShops.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerAdapter = new ProductShopAdapter(getActivity(), new ArrayList<>(), this);
        mBinding.rvShops.setAdapter(mRecyclerAdapter);
        mBinding.globalLoadingView.setVisibility(View.VISIBLE);
        // Without scan_flag the loading overlay stays until productDetailCallback hides it. With
        // it, the overlay is hidden at once and variants come from the passed product, which fills
        // the adapter right away.
        if(!scan_flag)
            Utils.makeServerRequest(getActivity(), NetworkHelper.getServices().getProductDetail(SessionManager.getSpreeKey(), mProduct.getSlug(), NavbarActivity.getDeviceToken(getApplicationContext())), productDetailCallback);
        else {
            mBinding.globalLoadingView.setVisibility(View.GONE);
            if (mProduct.getVariants() != null && !mProduct.getVariants().isEmpty()) {
                initVariants(mProduct.getVariants());
            }
        }
        // Name, images and description below come from the product passed in, not from the later
        // server response.
        Toast.makeText(getApplicationContext(),mProduct.getName(),Toast.LENGTH_SHORT).show();
        mBinding.labelProductName.setText(mProduct.getName());

        // Adds one slide per product image, centred inside its frame. Auto-cycling is switched
        // off, so the user swipes manually. With no images, a not-available view is shown.
        if(mProduct.getProductImages() != null && mProduct.getProductImages().size() > 0) {
            for (VariantImage variantImage : mProduct.getProductImages()) {
                TextSliderView sliderView = new TextSliderView(getActivity());
                sliderView.image(variantImage.getProductUrl()).setScaleType(BaseSliderView.ScaleType.CenterInside);
                mBinding.slider.addSlider(sliderView);
            }

            mBinding.slider.setPresetTransformer(SliderLayout.Transformer.Accordion);

            mBinding.slider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
            mBinding.slider.stopAutoCycle();
        } else {
            mBinding.imageViewNotAvailable.setVisibility(View.VISIBLE);
        }

        // The adapter is empty here only when variants were not built synchronously, as in the
        // request path. Then the first variant's price fills the label as a placeholder, e.g. a
        // price of 12.5 with no stored currency shows "Rs 12.50". When the adapter is already
        // filled, onCheckedChanged has already set the first shop's price.
        if(mProduct.getVariants() != null && mProduct.getVariants().size() > 0) {

            if (mRecyclerAdapter.getItemCount() == 0) {
                mBinding.labelProductPrice.setText(Prefs.getString("currency", "Rs") + " " + String.format("%.2f", mProduct.getVariants().get(0).getPrice()));
            }

            variantId = mProduct.getVariants().get(0).getId();
            // likeFlag is only assigned in this controller; nothing shown reads it.
            likeFlag = mProduct.getVariants().get(0).getLiked();

        }

        // The description is treated as HTML, so markup in it is rendered as styled text.
        if(mProduct.getDescription() != null && !mProduct.getDescription().isEmpty()) {
            mBinding.productDetails.setText(Html.fromHtml(mProduct.getDescription()));
        }
    }

    /**
     * Stops the slider when the hosting activity stops so it does not keep cycling in the
     * background.
     */
    @Override
    protected void onActivityStopped(Activity activity) {
        super.onActivityStopped(activity);

        mBinding.slider.stopAutoCycle();
    }

    /**
     * The adapter puts the row's position in each view's tag as an Integer, and it is read back to
     * find the Shop. Buy now and add to cart both first fetch that shop's current cart. They
     * differ only in the callback: cartResponseAndMove opens the cart, while cartResponse stays
     * here.
     */
    @Override
    public void onClick(View view) {


        switch (view.getId()) {
            case R.id.btn_buy_now:
                mBinding.globalLoadingView.setVisibility(View.VISIBLE);


                Integer addToCartPosition = (Integer) view.getTag();
                Shop shop = mRecyclerAdapter.getObject(addToCartPosition);
                // The country code comes from preferences, and the literal is only used when none
                // is stored.
                Utils.makeServerRequest(getActivity(), NetworkHelper.getServices().getCurrentCart(shop.getSlug(), SessionManager.getSpreeKey(),
                        Prefs.getString("CountryCode", "178"), NavbarActivity.getDeviceToken(getApplicationContext())), cartResponseAndMove);

                break;
            case R.id.btn_add_to_cart:
                mBinding.globalLoadingView.setVisibility(View.VISIBLE);

                Integer addToCartPosition1 = (Integer) view.getTag();
                Shop shop1 = mRecyclerAdapter.getObject(addToCartPosition1);
                Utils.makeServerRequest(getActivity(), NetworkHelper.getServices().getCurrentCart(shop1.getSlug(), SessionManager.getSpreeKey(),
                        Prefs.getString("CountryCode", "178"), NavbarActivity.getDeviceToken(getApplicationContext())), cartResponse);


                break;
            // A tap on the row itself opens that shop's detail screen, passing the Shop wrapped
            // with Parceler under the key "Shop".
            case R.id.product_shop_parent:
            {
                RelativeLayout holder = (RelativeLayout) view;

                Bundle bundle = new Bundle();
                bundle.putParcelable("Shop",Parcels.wrap((Shop) mRecyclerAdapter.getObject((Integer) holder.getTag())));
                getRouter().pushController(RouterTransaction.with(((NavbarActivity) getActivity()).getShopDetailController(bundle)));
                break;
            }
        }
    }

    /**
     * Hides the overlay on every outcome. On success it replaces mProduct and rebuilds the variant
     * buttons from the fresh data. A 401 or 403 logs the session out. Other errors show the parsed
     * server message, and transport failures are logged and shown as a generic toast.
     */
    private Callback<Product> productDetailCallback = new Callback<Product>() {
        @Override
        public void onResponse(Call<Product> call, Response<Product> response) {
            mBinding.globalLoadingView.setVisibility(View.GONE);
            if(response.isSuccessful()) {
                mProduct = response.body();

                if(mProduct.getVariants() != null && !mProduct.getVariants().isEmpty()) {
                    initVariants(mProduct.getVariants());
                }
            } else if(response.code() == 401 || response.code() == 403) {
                SessionManager.getInstance(getActivity()).logout();
            } else {
                String errorMessage = NetworkHelper.parseError(response).getErrorMessage();
                Utils.showErrorDialog(getActivity(), errorMessage);
            }
        }

        @Override
        public void onFailure(Call<Product> call, Throwable t) {
            mBinding.globalLoadingView.setVisibility(View.GONE);
            Timber.e("Failed: " + call.request().url() + " Due To: " + t.getMessage());
            Utils.showShortToast(getActivity(), getActivity().getString(R.string.error_message_general));
        }
    };

    /**
     * Clears earlier buttons first, so repeated calls do not duplicate the variant list.
     */
    private void initVariants(List<Variant> variants) {
        mBinding.containerVariants.removeAllViews();

        LayoutInflater inflater = getActivity().getLayoutInflater();
        for(int i = 0; i < variants.size(); i++) {
            RadioButton button = (RadioButton) inflater.inflate(R.layout.item_variant, mBinding.containerVariants, false);
            // The view id doubles as the variant index, read back in onCheckedChanged
            button.setId(i);

            String optionsText = variants.get(i).getOptionsText();
            // A variant with empty options text is labelled "N/A" so its button is never blank.
            if(optionsText.isEmpty()) {
                optionsText = "N/A";
            }
            button.setText(optionsText);

            button.setOnCheckedChangeListener(this);
            mBinding.containerVariants.addView(button);
        }
        // Checks the button whose id is 0, the first variant, which runs onCheckedChanged for
        // index 0 and fills the shop list and price. Every product with variants therefore starts
        // with one selected.
        mBinding.containerVariants.check(0);
        variantId = variants.get(0).getId();
    }

    /**
     * Reacts only to the button becoming checked, so the matching uncheck of the previous button
     * does nothing. The button id is used as the index into mProduct's variants, which works
     * because initVariants set ids 0 to n-1 from that same list.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if(isChecked) {
            mRecyclerAdapter.clear();
            selectedVariant = mProduct.getVariants().get(compoundButton.getId());
            // The variant resolves its shops through the product's shops-by-id lookup. The list
            // replaces the adapter contents, and its first shop's variant price becomes the
            // displayed price.
            ArrayList<Shop> shops = mProduct.getVariants().get(compoundButton.getId()).getShops(mProduct.getShopsById());
            mRecyclerAdapter.addAll(shops);
            if(mRecyclerAdapter.getItemCount() > 0) {
                mBinding.cvProductsContainer.setVisibility(View.VISIBLE);
                mBinding.labelProductPrice.setText(Prefs.getString("currency", "Rs") + " " + String.format("%.2f", shops.get(0).getVariantPrice()));
            } else {
                // With no shop selling this variant, the whole shop container is hidden and the
                // price label keeps its previous text.
                mBinding.cvProductsContainer.setVisibility(View.GONE);
            }

            variantId = selectedVariant.getId();

        }

    }

    /**
     * Receives the shop's current cart for the add-to-cart button. It stores the order, saves its
     * token in the session, and passes it to updateCart. A 401 or 403 logs out, and other failures
     * show an error.
     */
    private Callback<Order> cartResponse = new Callback<Order>() {
        @Override
        public void onResponse(Call<Order> call, Response<Order> response) {
            mBinding.globalLoadingView.setVisibility(View.GONE);
            if(response.isSuccessful()) {
                mOrder = response.body();
                SessionManager.getInstance(getActivity()).saveOrderToken(mOrder.getToken());
                updateCart(mOrder);

            } else if(response.code() == 401 || response.code() == 403) {
                SessionManager.getInstance(getActivity()).logout();
            } else {
                String errorMessage = NetworkHelper.parseError(response).getErrorMessage();
                Utils.showErrorDialog(getActivity(), errorMessage);
            }
        }

        @Override
        public void onFailure(Call<Order> call, Throwable t) {
            mBinding.globalLoadingView.setVisibility(View.GONE);
            t.printStackTrace();
            Utils.showShortToast(getActivity(), getActivity().getString(R.string.error_message_general));
        }
    };

    /**
     * The parameter shadows the mOrder field; from cartResponse both refer to the same order. A
     * new line item with quantity 1 is built for the selected variant and looked up in the order's
     * items. A match is sent as an update with quantity plus one, for example stored 2 becomes 3
     * under the existing item id. Otherwise the new item is posted to the order.
     */
    private void updateCart(Order mOrder) {
        if(selectedVariant == null) {
            Utils.showInfoDialog(getActivity(), "Please select the product variant");
        } else {
            ParamsContainer newLineItemParam = new ParamsContainer();

            LineItem newLineItem = new LineItem();
            newLineItem.setOrderNumber(mOrder.getNumber());

            if(selectedVariant != null) {
                newLineItem.setVariantId(selectedVariant.getId());
            } else {
                newLineItem.setVariantId(mProduct.getVariants().get(0).getId());
            }

            newLineItem.setWeightedQuantity((double) 1);
            newLineItemParam.setLineItem(newLineItem);

            Call<LineItem> lineItemResponse;
            // indexOf and contains depend on LineItem equality, which decides whether a fresh item
            // with only order number, variant id and quantity matches a stored one.
            final int existingIndex = mOrder.getLineItems().indexOf(newLineItem);
            if(mOrder.getLineItems().contains(newLineItem)) {
                int lineItemIndex = mOrder.getLineItems().indexOf(newLineItem);
                // The stored item object is changed in place, so the local order already shows the
                // raised quantity before the server replies.
                newLineItem = mOrder.getLineItems().get(lineItemIndex);
                newLineItem.setWeightedQuantity(newLineItem.getWeightedQuantity() + 1);
                newLineItemParam.setLineItem(newLineItem);
                lineItemResponse = NetworkHelper.getServices().updateLineItemToCart(mOrder.getNumber(), newLineItem.getId(), SessionManager.getSpreeKey(), newLineItemParam, Prefs.getString("CountryCode", "178"), NavbarActivity.getDeviceToken(getApplicationContext()));
            } else {
                lineItemResponse = NetworkHelper.getServices().addLineItemToCart(newLineItem.getOrderNumber(), SessionManager.getSpreeKey(), newLineItemParam, Prefs.getString("CountryCode", "178"), NavbarActivity.getDeviceToken(getApplicationContext()));
            }

            Utils.makeServerRequest(getActivity(), lineItemResponse, new Callback<LineItem>() {
                @Override
                public void onResponse(Call<LineItem> call, Response<LineItem> response) {
                    if(response.isSuccessful()) {
                        Utils.showInfoDialog(getActivity(), "Item added successfully!");
                        // The local order copy is updated by replacing or appending the returned
                        // item and adding one to the total quantity.
                        if (existingIndex >= 0) {
                            mOrder.getLineItems().set(existingIndex, response.body());
                        } else {
                            mOrder.getLineItems().add(response.body());
                        }
                        mOrder.setTotalQuantity(mOrder.getTotalQuantity() + 1);

                        // After a successful add, the cart list is fetched again so the badge
                        // counts match the server.
                        NetworkHelper.getServices().getAllCarts(SessionManager.getSpreeKey(), NavbarActivity.getDeviceToken(getApplicationContext())).enqueue(new Callback<ShopOrders>() {
                            @Override
                            public void onResponse(Call<ShopOrders> call, Response<ShopOrders> response) {

                                if(response.isSuccessful()){
                                    ArrayList<Order> objects = response.body().getOrdersArray();
                                    if(!objects.isEmpty()) {
                                        mBinding.moveableCartHolder.setVisibility(View.VISIBLE);
                                        mBinding.movableCartCount.setText(""+ objects.size());
                                        mBinding.labelCartCount.setText("" + objects.size());
                                        mBinding.labelCartCount.setVisibility(View.VISIBLE);
                                    }else{
                                        mBinding.moveableCartHolder.setVisibility(View.GONE);
                                        mBinding.labelCartCount.setVisibility(View.GONE);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<ShopOrders> call, Throwable t) {
                            Utils.showErrorDialog(getActivity(), "Error");

                            }
                        });


                    } else if(response.code() == 401 || response.code() == 403) {
                        SessionManager.getInstance(getActivity()).logout();
                    } else {
                        String errorMessage = NetworkHelper.parseError(response).getErrorMessage();
                        Utils.showErrorDialog(getActivity(), errorMessage);
                    }
                }

                @Override
                public void onFailure(Call<LineItem> call, Throwable t) {
                    Utils.showShortToast(getActivity(), getActivity().getString(R.string.error_message_general));
                }
            });

        }
    }

    /**
     * Receives the shop's current cart for the buy-now button. It mirrors cartResponse, but hands
     * the order to updateCartAndMove so a success opens that shop's cart.
     */
    private Callback<Order> cartResponseAndMove = new Callback<Order>() {
        @Override
        public void onResponse(Call<Order> call, Response<Order> response) {
            mBinding.globalLoadingView.setVisibility(View.GONE);
            if(response.isSuccessful()) {
                mOrder = response.body();
                SessionManager.getInstance(getActivity()).saveOrderToken(mOrder.getToken());
                updateCartAndMove(mOrder);

            } else if(response.code() == 401 || response.code() == 403) {
                SessionManager.getInstance(getActivity()).logout();
            } else {
                String errorMessage = NetworkHelper.parseError(response).getErrorMessage();
                Utils.showErrorDialog(getActivity(), errorMessage);
            }
        }

        @Override
        public void onFailure(Call<Order> call, Throwable t) {
            mBinding.globalLoadingView.setVisibility(View.GONE);
            t.printStackTrace();
            Utils.showShortToast(getActivity(), getActivity().getString(R.string.error_message_general));
        }
    };

    /**
     * Builds and sends the line item exactly as updateCart does, using the same add-or-increment
     * choice. On success it opens the cart screen for the order's shop instead of refreshing the
     * badge. The overlay is shown before the request and hidden when the line item call ends.
     */
    private void updateCartAndMove(Order mOrder1) {
        mBinding.globalLoadingView.setVisibility(View.VISIBLE);
        if(selectedVariant == null) {
            Utils.showInfoDialog(getActivity(), "Please select the product variant");
        } else {
            ParamsContainer newLineItemParam = new ParamsContainer();

            LineItem newLineItem = new LineItem();
            newLineItem.setOrderNumber(mOrder1.getNumber());

            if(selectedVariant != null) {
                newLineItem.setVariantId(selectedVariant.getId());
            } else {
                newLineItem.setVariantId(mProduct.getVariants().get(0).getId());
            }

            newLineItem.setWeightedQuantity((double) 1);
            newLineItemParam.setLineItem(newLineItem);

            Call<LineItem> lineItemResponse;
            final int existingIndex = mOrder1.getLineItems().indexOf(newLineItem);
            if(mOrder1.getLineItems().contains(newLineItem)) {
                int lineItemIndex = mOrder1.getLineItems().indexOf(newLineItem);
                newLineItem = mOrder1.getLineItems().get(lineItemIndex);
                newLineItem.setWeightedQuantity(newLineItem.getWeightedQuantity() + 1);
                newLineItemParam.setLineItem(newLineItem);
                lineItemResponse = NetworkHelper.getServices().updateLineItemToCart(mOrder1.getNumber(), newLineItem.getId(), SessionManager.getSpreeKey(), newLineItemParam, Prefs.getString("CountryCode", "178"), NavbarActivity.getDeviceToken(getApplicationContext()));
            } else {
                lineItemResponse = NetworkHelper.getServices().addLineItemToCart(newLineItem.getOrderNumber(), SessionManager.getSpreeKey(), newLineItemParam, Prefs.getString("CountryCode", "178"), NavbarActivity.getDeviceToken(getApplicationContext()));
            }

            Utils.makeServerRequest(getActivity(), lineItemResponse, new Callback<LineItem>() {
                @Override
                public void onResponse(Call<LineItem> call, Response<LineItem> response) {
                    mBinding.globalLoadingView.setVisibility(View.GONE);
                    if(response.isSuccessful()) {
                        Utils.showInfoDialog(getActivity(), "Item added successfully!");
                        // The server's item replaces the matched one, or is appended when no item
                        // matched.
                        if (existingIndex >= 0) {
                            mOrder1.getLineItems().set(existingIndex, response.body());
                        } else {
                            mOrder1.getLineItems().add(response.body());
                        }
                        mOrder1.setTotalQuantity(mOrder1.getTotalQuantity() + 1);

                        // After an item is added the list is non-empty here, so the cart screen is
                        // normally pushed; the empty branch shows a short toast instead.
                        if(mOrder1.getLineItems() != null && !mOrder1.getLineItems().isEmpty()) {
                            getRouter().pushController(RouterTransaction.with(CartController.newInstace(mOrder1.getShop())));
                        } else {
                            Toast.makeText(getApplicationContext(), "Cart is empty", Toast.LENGTH_SHORT).show();
                        }
                    } else if(response.code() == 401 || response.code() == 403) {
                        SessionManager.getInstance(getActivity()).logout();
                    } else {
                        String errorMessage = NetworkHelper.parseError(response).getErrorMessage();
                        Utils.showErrorDialog(getActivity(), errorMessage);
                    }
                }

                @Override
                public void onFailure(Call<LineItem> call, Throwable t) {
                    mBinding.globalLoadingView.setVisibility(View.GONE);
                    Utils.showShortToast(getActivity(), getActivity().getString(R.string.error_message_general));
                }
            });

        }
    }
    /**
     * Adds nothing to the base back handling.
     */
    @Override
    public boolean handleBack() {
        return super.handleBack();
    }


}
