/*
 * String keys and integer content codes kept as shared constants, so every place that stores a
 * value and every place that reads it use the same literal.
 */
package com.lordevia.HowMuch;

public class Keys
{
    /**
     * Key for one of the content codes below; changing its literal leaves values stored under the
     * old literal unreachable through the new one.
     */
    public static final String KEY_CONTENT_TYPE = "ContenytTpe";
    /**
     * Content codes run from 0 to 11, each distinct; a new code needs an unused value so
     * comparisons on these numbers stay unambiguous.
     */
    public static final int CONTENT_STORES = 0;
    public static final int CONTENT_PRODUCTS = 1;
    public static final int CONTENT_PROFILE = 2;
    public static final int CONTENT_ORDER_HISTORY = 3;
    public static final int CONTENT_F_PRODUCT = 4;
    public static final int CONTENT_All_CARTS = 5;
    public static final int CONTENT_SETTINGS = 6;
    public static final int CONTENT_ABOUT_US = 7;
    public static final int CONTENT_DEALS = 8;
    public static final int CONTENT_SHARE = 9;
    public static final int CONTENT_FORGET_PASSWORD = 10;
    public static final int CONTENT_CHAT = 11;
    /**
     * product_key and variant_key are lower-case, unlike PRODUCT, so "product" and "Product" are
     * two separate keys.
     */
    public static final String product_key = "product";
    public static final String variant_key = "variant";

    public static final String HOME_CONTROLLER = "HOME_CONTROLLER";

    public static final String USER = "User";
    //Order
    public static final String ORDER_NUMBER = "Order_Number";
    public static final String ORDER_TOKEN = "Order_Token";

    //Address
    public static final String ADDRESS = "Address";
    public static final String COUNTRY_CODE = "CountryCode";
    public static final String COUNTRY = "Country";

    //Product
    public static final String PRODUCT = "Product";
    public static final String SHOP = "Shop";
    public static final String CURRENCY = "currency";
    public static final String PRODUCT_YOU_MAY_LIKE = "ProductsYouMayLike";

    public static final String ORDER = "Order";

    public static final String IMAGE_URL = "ImageUrl";
    public static final String ROOT = "Root";

    public static final String PAKISTAN = "pakistan";
}
