/*
 * Groups fixed app names, a phone-number limit, web addresses, date and time patterns, a
 * preference key and sign-in channel codes as compile-time constants.
 */
package com.lordevia.HowMuch.util;

public class Constants {

    public static final String APP_NAME = "Sample Store";
    public static final String DISPLAY_APP_NAME = "Howmuch Shopping";
    public static final String HOWMUCH_NAME = "howmuch";
    public static final int PHONE_NUMBERS_LIMIT = 5;

    public static final int shopID = 89;
    public static final boolean isChickenShopOpen = true;
    public static final String APP_URL = "www.samplestore.example";
    public static final String APP_STORE_URL = "https://play.google.com/store/apps/details?id=com.example.samplestore&hl=en";
    public static final String ORDER_HISTORY_DATE_FORMAT = "M/dd/yyyy";
    public static final String SHOP_TIMING_FORMAT = "h:mma";
    public static final String PRIVACY_APP_URL = "https://www.shopping.example/privacy-policy/";
    public static final String PIN_CODE_FLAG = "PIN_CODE_FLAG";
    /**
     * Integer codes telling the sign-in channel apart: 0 for Spree, 1 for Facebook.
     */
    public static class LoginChanel {
        public static final int CHANEL_SPREE = 0;
        public static final int CHANEL_FACEBOOK = 1;

    }

}
