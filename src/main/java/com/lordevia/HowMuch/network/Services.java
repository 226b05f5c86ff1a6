/*
 * Declares the Retrofit HTTP endpoints the app calls for shops, products and variants, cart line
 * items, checkout steps, orders, reviews and comments, users and login, locations, deals and
 * promotions. Each method describes one request. Retrofit fills {placeholders} from @Path
 * arguments, appends @Query arguments to the URL, sends @Header arguments as headers and
 * serializes @Body objects with the configured converter. The returned Call does nothing until it
 * is executed or enqueued. Most calls pass the session token as the Authorization header, and many
 * also send Device-Token and X-Country headers. Retrofit leaves out null @Query, @Header and
 * @Field values, so boxed Integer, Double and Boolean parameters act as optional filters while
 * primitive ints are always sent.
 */
package com.lordevia.HowMuch.network;

import com.lordevia.HowMuch.fragments.ShopOrders;
import com.lordevia.HowMuch.models.Countries;
import com.lordevia.HowMuch.models.Deals;
import com.lordevia.HowMuch.models.DefaultUser;
import com.lordevia.HowMuch.models.LineItem;
import com.lordevia.HowMuch.models.Order;
import com.lordevia.HowMuch.models.OrderComplete;
import com.lordevia.HowMuch.models.OrderContainer;
import com.lordevia.HowMuch.models.OrderLike;
import com.lordevia.HowMuch.models.OrderResendContainer;
import com.lordevia.HowMuch.models.Orders;
import com.lordevia.HowMuch.models.ParamsContainer;
import com.lordevia.HowMuch.models.Product;
import com.lordevia.HowMuch.models.ProductLike;
import com.lordevia.HowMuch.models.Promotions;
import com.lordevia.HowMuch.models.ReviewComment;
import com.lordevia.HowMuch.models.ReviewComments;
import com.lordevia.HowMuch.models.ReviewEdit;
import com.lordevia.HowMuch.models.SProducts;
import com.lordevia.HowMuch.models.ShipmentIdContainer;
import com.lordevia.HowMuch.models.Shop;
import com.lordevia.HowMuch.models.ShopLike;
import com.lordevia.HowMuch.models.ShopReviews;
import com.lordevia.HowMuch.models.SpreeModel;
import com.lordevia.HowMuch.models.User;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface Services {

    /**
     * Posts to one shop's orders path. Call<Void> means only the HTTP status matters, because the
     * response body is discarded.
     */
    @POST("/api/v2/shops/{shop_id}/orders.json")
    Call<Void> createOrder(@Header("Authorization") String authToken,
                           @Path("shop_id") int shopId,
                           @Body OrderResendContainer orderResendContainer,
                           @Header("X-Country") String countryIso,
                           @Header("Device-Token") String token);

    /**
     * page and per_page are primitives and always go out. A null name, description, address, lat
     * or lng drops that filter from the query string.
     */
    @GET("/api/v2/shops.json")
    Call<PagedResponse> getShops(@Header("Authorization") String authToken,
                                 @Query("page") int page,
                                 @Query("per_page") int perPage,
                                 @Query("name") String name,
                                 @Query("description") String description,
                                 @Query("address") String address,
                                 @Header("X-Country") String countryIso,
                                 @Query("lat") Double lat,
                                 @Query("lng") Double lng,
                                 @Header("Device-Token") String token);

    /**
     * The response must be a top-level JSON array, since it is decoded straight into a List rather
     * than a paged wrapper.
     */
    @GET("/api/v2/shops/user_likes.json")
    Call<List<ShopLike>> getShopLikes(@Header("Authorization") String authToken,
                                      @Header("Device-Token") String token);

    /**
     * This and getShopDetailWithId fill the same path position, one with a slug string and one
     * with a numeric id.
     */
    @GET("/api/v2/shops/{shop_slug}.json")
    Call<Shop> getShopDetailWithSlug(@Header("Authorization") String authToken,
                                     @Path("shop_slug") String shopSlug);

    @GET("/api/v2/shops/{shop_id}.json")
    Call<Shop> getShopDetailWithId(@Header("Authorization") String authToken,
                                   @Path("shop_id") int shopId);

    /**
     * The taxonomy id is fixed in the path. Only the q search text varies.
     */
    @GET("/api/v2/taxonomies/24/taxons")
    Call<PagedResponse> getBrands(@Header("Authorization") String authToken,
                                  @Query("q") String search);

    /**
     * per_page is fixed inside the relative URL, and no auth header is sent. This hits
     * selected_countries, unlike getHowMuchCountries, which hits countries and decodes into a
     * Countries model.
     */
    @GET("/api/v2/selected_countries?per_page=250")
    Call<PagedResponse> getCountries();

    @GET("/api/v2/products.json?")
    Call<PagedResponse> getProducts(@Header("Authorization") String authToken,
                                    @Query("shop") Integer shopId,
                                    @Query("page") int page,
                                    @Query("updated_since") String updateSince,
                                    @Query("per_page") int perPage,
                                    @Query("keywords") String query,
                                    @Query("search[has_images]") Boolean hasImage,
                                    @Query("search[price_range_from]") Integer priceFrom,
                                    @Query("search[price_range_to]") Integer priceTo,
                                    @Query("search[brand_ids]") ArrayList<String> brandIds,
                                    @Query("search[category_ids]") String categoryId,
                                    @Query("search[option_value_ids]") ArrayList<String> optionValueIds,
                                    @Query("search[has_shops]") Boolean hasShop,
                                    @Header("X-Country") String countryIso,
                                    @Header("Device-Token") String token,
                                    @Query("display") String displayType);

    /**
     * Same as the previous overload except that category ids go out as a repeated list parameter.
     * The last argument is sent as the display query value.
     */
    @GET("/api/v2/products.json?")
    Call<PagedResponse> getProducts(@Header("Authorization") String authToken,
                                    @Query("shop") Integer shopId,
                                    @Query("page") int page,
                                    @Query("updated_since") String updateSince,
                                    @Query("per_page") int perPage,
                                    @Query("keywords") String query,
                                    @Query("search[has_images]") Boolean hasImage,
                                    @Query("search[price_range_from]") Integer priceFrom,
                                    @Query("search[price_range_to]") Integer priceTo,
                                    @Query("search[brand_ids]") ArrayList<String> brandIds,
                                    @Query("search[category_ids]") ArrayList<String> categoryId,
                                    @Query("search[option_value_ids]") ArrayList<String> optionValue,
                                    @Query("search[has_shops]") Boolean hasShop,
                                    @Header("X-Country") String countryIso,
                                    @Header("Device-Token") String token,
                                    @Query("display") String newProduct);

    /**
     * Here option value ids come before category ids, which is the reverse of the overload above,
     * so callers pass them in this order. This overload sends no display parameter.
     */
    @GET("/api/v2/products.json?")
    Call<PagedResponse> getProducts(@Header("Authorization") String authToken,
                                    @Query("shop") Integer shopId,
                                    @Query("page") int page,
                                    @Query("updated_since") String updateSince,
                                    @Query("per_page") int perPage,
                                    @Query("keywords") String query,
                                    @Query("search[has_images]") Boolean hasImage,
                                    @Query("search[price_range_from]") Integer priceFrom,
                                    @Query("search[price_range_to]") Integer priceTo,
                                    @Query("search[brand_ids]") ArrayList<String> brandIds,
                                    @Query("search[option_value_ids]") ArrayList<String> optionValue,
                                    @Query("search[category_ids]") ArrayList<String> categoryId,
                                    @Query("search[has_shops]") Boolean hasShop,
                                    @Header("X-Country") String countryIso,
                                    @Header("Device-Token") String token);

    /**
     * PUT on a variant's like path with an empty argument list besides the id. The server's answer
     * is decoded into ProductLike.
     */
    @PUT("/api/v2/variants/{id}/like")
    Call<ProductLike> updateLike(@Header("Authorization") String authToken,
                                       @Path("id") int id,
                                       @Header("Device-Token") String token);

    /**
     * shop_id is an int here and is always added. Use the overload below to request the product
     * without any shop_id.
     */
    @GET("/api/v2/products/{product_slug}.json")
    Call<Product> getProductDetail(@Header("Authorization") String authToken,
                                   @Path("product_slug") String productSlug,
                                   @Query("shop_id") int shopId,
                                   @Header("Device-Token") String token);

    @GET("/api/v2/products/{product_slug}.json")
    Call<Product> getProductDetail(@Header("Authorization") String authToken,
                                   @Path("product_slug") String productSlug,
                                   @Header("Device-Token") String token);

    /**
     * Looks a product up by its sku query value rather than by slug.
     */
    @GET("/api/v2/products/get_product/")
    Call<Product> getScannedProduct(@Header("Authorization") String authToken,
                                    @Query("sku") String sku,
                                    @Header("Device-Token") String token);

    /**
     * Takes no Device-Token and decodes into SProducts, unlike the variant-based suggestion call
     * below, which returns a PagedResponse.
     */
    @GET("/api/v2/products/{shop_id}/you_may_like_products")
    Call<SProducts> getSuggestedProducts(
            @Header("Authorization") String authToken,
            @Path("shop_id") int shopId);

    @GET("/api/v2/shops/{shop_id}/variants/you_may_like")
    Call<PagedResponse> getSuggestedVariantProducts(
            @Header("Authorization") String authToken,
            @Path("shop_id") int shopId,
            @Header("Device-Token") String token);

    /**
     * Favorites scoped to one shop. The overload below hits the shop-independent path with the
     * same paging.
     */
    @GET("/api/v2/shops/{id}/variants/favorites")
    Call<PagedResponse> getShopFavoriteProducts(
            @Header("Authorization") String authToken,
            @Path("id") int shopId,
            @Query("page") int index,
            @Header("Device-Token") String token);

    @GET("/api/v2/variants/favorites")
    Call<PagedResponse> getShopFavoriteProducts(
            @Header("Authorization") String authToken,
            @Query("page") int index,
            @Header("Device-Token") String token);

    /**
     * The fixed Content-Type header declares the serialized ParamsContainer body as JSON. The
     * order is addressed by its string number, not a numeric id.
     */
    @Headers("Content-Type:application/json")
    @POST("/api/v2/orders/{order_number}/line_items.json")
    Call<LineItem> addLineItemToCart(
            @Path("order_number") String orderNumber,
            @Header("Authorization") String authToken,
            @Body ParamsContainer params,
            @Header("X-Country") String countryIso,
            @Header("Device-Token") String token);

    /**
     * Same body and headers as adding an item, but a PUT addressed to an existing line item id.
     */
    @Headers("Content-Type:application/json")
    @PUT("/api/v2/orders/{order_number}/line_items/{line_item_id}.json")
    Call<LineItem> updateLineItemToCart(
            @Path("order_number") String orderNumber,
            @Path("line_item_id") int lineItemId,
            @Header("Authorization") String authToken,
            @Body ParamsContainer params,
            @Header("X-Country") String countryIso,
            @Header("Device-Token") String token);

    /**
     * Carries no body and no X-Country header, and the path has no .json suffix.
     */
    @DELETE("/api/v2/orders/{order_number}/line_items/{item_id}")
    Call<LineItem> deleteLineItem(
            @Path("order_number") String orderNumber,
            @Path("item_id") int lineItemId,
            @Header("Authorization") String authToken,
            @Header("Device-Token") String token);

    /**
     * orders is a primitive boolean, so the query always carries orders=true or orders=false.
     */
    @GET("/api/v2/users/{user_id}.json")
    Call<User> getUserDetail(
            @Header("Authorization") String authToken,
            @Path("user_id") int userId,
            @Header("Device-Token") String token,
            @Query("orders") boolean orderHistory);

    /**
     * Sent as a form-encoded body whose keys use the bracketed spree_user[...] form. A Guest-Token
     * header goes with it instead of Authorization.
     */
    @FormUrlEncoded
    @POST("/signup.json")
    Call<User> createNewAccount(
            @Field("spree_user[first_name]") String firstName,
            @Field("spree_user[last_name]") String lastName,
            @Field("spree_user[email]") String email,
            @Field("spree_user[password]") String password,
            @Field("spree_user[password_confirmation]") String confirmationPassword,
            @Header("Guest-Token") String token,
            @Header("Device-Token") String deviceToken);

    /**
     * Registers or signs in through an external provider: the provider's access token, email, uid
     * and provider name go as form fields, with no headers at all.
     */
    @FormUrlEncoded
    @POST("/api/v2/omniauth_register.json")
    Call<User> loginWithFaceBook(
            @Field("access_token") String accessToken,
            @Field("email") String email,
            @Field("uid") String uid,
            @Field("provider") String provider);

    /**
     * Form-encoded login. The overload below sends the same credentials as a JSON SpreeModel body.
     * Both carry Device-Token and Device-Type headers and no Authorization.
     */
    @POST("/login.json")
    @FormUrlEncoded
    Call<User> login(@Header("Device-Token") String deviceToken,
                      @Header("Device-Type") String deviceType,
                      @Field("spree_user[email]") String email,
                      @Field("spree_user[password]") String password);

    @POST("/login.json")
    Call<User> login(@Header("Device-Token") String deviceToken,
                      @Header("Device-Type") String deviceType,
                      @Body SpreeModel body);

    /**
     * Only the Authorization header is sent. Call<Void> ignores any body.
     */
    @GET("/logout.json")
    Call<Void> logout(@Header("Authorization") String authToken);

    /**
     * The user id fills the path, and the changed fields travel in the ParamsContainer body.
     */
    @PUT("/api/v2/users/{user_id}.json")
    Call<User> updateUser(

            @Header("Authorization") String token,
            @Path("user_id") int id,
            @Body ParamsContainer orderContainer,
            @Header("Device-Token") String deviceToken);

    /**
     * PUT on the checkout resource itself, with a JSON ParamsContainer body. The updated Order
     * comes back.
     */
    @Headers("Content-Type:application/json")
    @PUT("/api/v2/checkouts/{order_number}.json")
    Call<Order> addAddress(
            @Header("Authorization") String token,
            @Path("order_number") String orderNumber,
            @Body ParamsContainer orderContainer,
            @Header("Device-Token") String deviceToken);

    /**
     * Sends delivery_mode as a single form field on the order's delivery_option sub-path.
     */
    @FormUrlEncoded
    @PUT("/api/v2/checkouts/{order_number}/delivery_option.json")
    Call<Order> updateOrderDeliveryOption(
            @Header("Authorization") String authToken,
            @Path("order_number") String orderNumber,
            @Field("delivery_mode") String mode);

    /**
     * This, updateWithEmail and addAddress share one checkout URL. What changes server-side
     * depends only on the body type each one serializes.
     */
    @PUT("/api/v2/checkouts/{order_number}.json")
    Call<Order> updateOrderWithPaymentMethod(
            @Header("Authorization") String authToken,
            @Path("order_number") String orderNumber,
            @Body ShipmentIdContainer orderContainer);

    @PUT("/api/v2/checkouts/{order_number}.json")
    Call<Order> updateWithEmail(
            @Header("Authorization") String token,
            @Path("order_number") String orderNumber,
            @Body OrderContainer orderContainer);

    /**
     * Three overloads advance checkout: with an OrderContainer body, with a ShipmentIdContainer
     * body, or with no body at all.
     */
    @Headers("Content-Type:application/json")
    @PUT("/api/v2/checkouts/{order_number}/next.json")
    Call<Order> moveOrderToNextState(
            @Header("Authorization") String token,
            @Path("order_number") String orderNumber,
            @Body OrderContainer orderContainer);

    @Headers("Content-Type:application/json")
    @PUT("/api/v2/checkouts/{order_number}/next.json")
    Call<Order> moveOrderToNextState(
            @Header("Authorization") String token,
            @Path("order_number") String orderNumber,
            @Body ShipmentIdContainer orderContainer);

    @Headers("Content-Type:application/json")
    @PUT("/api/v2/checkouts/{order_number}/next.json")
    Call<Order> moveOrderToNextState(
            @Header("Authorization") String token,
            @Path("order_number") String orderNumber);

    /**
     * Steps checkout back one state. No body is declared.
     */
    @Headers("Content-Type:application/json")
    @PUT("/api/v2/checkouts/{order_number}/back.json")
    Call<Order> moveOrderToBackState(
            @Header("Authorization") String token,
            @Path("order_number") String orderNumber);

    /**
     * per_page and page are primitives, so both are always sent.
     */
    @GET("/comments/{comment_order_id}/comments_on_reviews.json")
    Call<ReviewComments> getComments(
            @Header("Authorization") String token,
            @Path("comment_order_id") int commentOrderId,
            @Query("per_page") int perPage,
            @Query("page") int index);

    @PATCH("/comments/{comment_order_id}.json?&editing_comment=true")
    Call<ReviewEdit> editReview(
            @Header("Authorization") String token,
            @Path("comment_order_id") int commentOrderId,
            @Query("comment_id") int commentId,
            @Query("comment[comment]") String comment,
            @Query("rate_id") int rateId,
            @Query("stars") float stars);

    /**
     * Builds the same request as editReview, with the same path, query keys and types.
     */
    @PATCH("/comments/{comment_order_id}.json?&editing_comment=true")
    Call<ReviewEdit> editComment(
            @Header("Authorization") String token,
            @Path("comment_order_id") int commentOrderId,
            @Query("comment_id") int commentId,
            @Query("comment[comment]") String comment,
            @Query("rate_id") int rateId,
            @Query("stars") float stars);

    /**
     * The comment text goes as a URL-encoded query parameter rather than a body. comment_id is a
     * primitive and always present.
     */
    @POST("/comments/{comment_order_id}/comments.json?")
    Call<ReviewComment> postComment(
            @Header("Authorization") String token,
            @Path("comment_order_id") int commentOrderId,
            @Query("comment_id") int commentId,
            @Query("comment[comment]") String comment);

    /**
     * The shop segment, page and page size are fixed in the URL. Only shop_id varies, so this
     * returns a single first page.
     */
    @GET("/shops/chain-mart/reviews.json?page=1&per_page=3&")
    Call<ShopReviews> getShopReviews(
            @Header("Authorization") String token,
            @Query("shop_id") int shopId);

    /**
     * Same reviews resource with slug, shop_id, page and page size all supplied by the caller.
     */
    @GET("/shops/{shop_slug}/reviews.json?")
    Call<ShopReviews> getShopReviews(
            @Header("Authorization") String token,
            @Path("shop_slug") String shopSlug,
            @Query("shop_id") int shopId,
            @Query("page") int index,
            @Query("per_page") int perPage);

    /**
     * Overloaded on argument type. An int state id returns a PagedResponse, while the String
     * overload below filters by country ISO and decodes a plain list of strings.
     */
    @GET("/api/v2/cities")
    Call<PagedResponse> getCities(@Query("state_id") int stateId);

    @GET("/api/v2/cities")
    Call<ArrayList<String>> getCities(@Query("country_iso") String countryIso);

    /**
     * Unauthenticated, like the city lookups. country_id is a primitive and always sent.
     */
    @GET("/api/v2/states")
    Call<PagedResponse> getStates(@Query("country_id") int countryId);

    /**
     * Unauthenticated, with per_page fixed in the URL.
     */
    @GET("/api/v2/countries?per_page=250")
    Call<Countries> getHowMuchCountries();

    /**
     * attempt_number is a primitive and always sent. Call<Void> reports only success or failure.
     */
    @GET("/api/v2/users/{user_id}/phone_numbers/{phone_id}/resend_verification_token")
    Call<Void> resendVerificationCode(@Header("Authorization") String token,
                                      @Path("user_id") int userId,
                                      @Path("phone_id") int phoneId,
                                      @Query("attempt_number") int attemptNo);

    /**
     * The code is posted as a form field. Both ids fill path segments.
     */
    @FormUrlEncoded
    @POST("/api/v2/users/{user_id}/phone_numbers/{phone_id}/verify_phone_number")
    Call<Void> sendVerificationCode(@Header("Authorization") String token,
                                    @Path("user_id") int userId,
                                    @Path("phone_id") int phoneId,
                                    @Field("code") String code);

    /**
     * A null orderToken drops the order_token parameter.
     */
    @GET("/api/v2/orders/{order_number}")
    Call<Order> getOrderDetail(
            @Header("Authorization") String token,
            @Path("order_number") String orderNumber,
            @Query("order_token") String orderToken);

    /**
     * Both the order token and coupon code travel as query parameters on a PUT. Only the status is
     * reported.
     */
    @PUT("/api/v2/orders/{order_id}/apply_coupon_code.json")
    Call<Void> applyCoupon(
            @Header("Authorization") String token,
            @Path("order_id") String orderId,
            @Query("order_token") String orderToken,
            @Query("coupon_code") String couponCode);

    /**
     * JSON ParamsContainer body, with the order token as a query value.
     */
    @Headers("Content-Type:application/json")
    @PUT("/api/v2/orders/{order_number}.json")
    Call<Order> updateOrder(
            @Header("Authorization") String token,
            @Path("order_number") String orderNumber,
            @Query("order_token") String orderToken,
            @Body ParamsContainer params);

    /**
     * The address is addressed through the order's path, and the status is the only result.
     */
    @PUT("/api/v2/orders/{order_number}/addresses/{address_id}")
    Call<Void> updateAddress(
            @Header("Authorization") String token,
            @Path("order_number") String orderId,
            @Path("address_id") int addressId,
            @Body ParamsContainer params);

    /**
     * The second argument fills the order_id path segment. No body is declared.
     */
    @PUT("/api/v2/orders/{order_id}/empty.json")
    Call<Void> emptyCart(
            @Header("Authorization") String token,
            @Path("order_id") String token1);

    /**
     * Unlike the shop-scoped createOrder above, this posts to the general orders path with only
     * Authorization and a ParamsContainer body.
     */
    @POST("/api/v2/orders")
    Call<Void> createOrder(
            @Header("Authorization") String token,
            @Body ParamsContainer params);

    /**
     * The numeric order id fills the like path. The response decodes into OrderLike.
     */
    @PUT("/api/v2/orders/{order_id}/like")
    Call<OrderLike> updateOrderLike(
            @Header("Authorization") String token,
            @Path("order_id") int orderId);

    /**
     * X-Country goes as a header. There is no paging parameter.
     */
    @GET("/api/v2/orders.json")
    Call<Orders> getUserOrderHistory(
            @Header("Authorization") String token,
            @Header("X-Country") String countryIso);

    /**
     * The response is decoded into the ShopOrders type.
     */
    @GET("/api/v2/shops/{shop_id}/orders/shop_order_history")
    Call<ShopOrders> getShopOrders(
            @Header("Authorization") String token,
            @Path("shop_id") int shopId,
            @Header("Device-Token") String deviceToken);

    /**
     * All four device values travel as query parameters on a GET, and any that are null are left
     * out.
     */
    @GET("/api/v2/user_devices")
    Call<PagedResponse> postUserDevices(
            @Header("Authorization") String token,
            @Query("token") String deviceToken,
            @Query("old_token") String oldDeviceToken,
            @Query("app_name") String appName,
            @Query("device_platform") String platform);

    /**
     * The cart is looked up by shop slug. X-Country and Device-Token go as headers.
     */
    @GET("/api/v2/shops/{shop_slug}/orders/current.json")
    Call<Order> getCurrentCart(
            @Path("shop_slug") String shopSlug,
            @Header("Authorization") String token,
            @Header("X-Country") String countryIso,
            @Header("Device-Token") String deviceToken);

    /**
     * The second argument is sent as the Device-Token header.
     */
    @GET("/api/v2/deals.json")
    Call<Deals> getDeals(
            @Header("Authorization") String token,
            @Header("Device-Token") String token1);

    @GET("/api/v2/promotions.json")
    Call<Promotions> getPromotions(
            @Header("Authorization") String authToken,
            @Header("Device-Token") String token);

    /**
     * Returns ShopOrders, the same type as getShopOrders.
     */
    @GET("/api/v2/users/my_cart")
    Call<ShopOrders> getAllCarts(
            @Header("Authorization") String token,
            @Header("Device-Token") String deviceToken);

    /**
     * Retrofit binds parameters by annotation, so the body coming before the path value does not
     * affect the request.
     */
    @POST("/api/v2/orders/{order_number}/feedback.json")
    Call<Order> markOrderComplete(@Header("Authorization") String token,
                                  @Body OrderComplete orderComplete,
                                  @Path("order_number") String orderNumber);

    /**
     * No headers or parameters are sent.
     */
    @GET("/api/v2/users/default")
    Call<DefaultUser> getDefaultUser();

    /**
     * PUT on the shop's like path. The response decodes into Shop, not into a like model.
     */
    @PUT("/api/v2/shops/{shop_id}/like")
    Call<Shop> likeShop(
            @Path("shop_id") int shopId,
            @Header("Authorization") String authToken,
            @Header("Device-Token") String userToken);

    /**
     * The body is a raw Gson JsonObject, so the caller chooses every field name sent.
     */
    @POST("/password/recover.json")
    Call<User> resetPassword(@Header("Authorization") String token,
                             @Body JsonObject body);
}
