/*
 * Holds the C2D_MESSAGE permission name, prefixed with BuildConfig's APPLICATION_ID value.
 */
package com.lordevia.HowMuch;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.HowMuch.IslamabadChicken.permission.C2D_MESSAGE";
  }
}
