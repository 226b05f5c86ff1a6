/*
 * Two int constants: _all fixed at 0 and shop at 1.
 */
package com.minimize.android.rxrecycleradapter;

public class BR {
    public static final int _all = 0;
    public static final int shop = 1;
}
