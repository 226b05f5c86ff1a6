/*
 * Constant action names, numeric ids, a topic name and a preferences name shared by notification
 * code.
 */
package com.lordevia.HowMuch;

public class Config {

    public static final String REGISTRATION_COMPLETE = "registrationComplete";
    /**
     * PushCastReciever re-sends broadcasts under this action, so a listener must register for this
     * exact string.
     */
    public static final String PUSH_NOTIFICATION = "openShopProduct";
    public static final int NOTIFICATION_ID = 100;
    public static final int NOTIFICATION_ID_BIG_IMAGE = 101;
    public static final String TOPIC_GLOBAL = "global";

    public static final String SHARED_PREF = "ah_firebase";
}
