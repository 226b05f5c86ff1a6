/*
 * Fixed integer identifiers: zero under _all, one under shop.
 */
package com.lordevia.HowMuch;

public class BR {
  public static final int _all = 0;

  public static final int shop = 1;
}
