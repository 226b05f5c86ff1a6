/*
 * Declares an empty class that holds no views, fields or behaviour.
 */
package com.lordevia.HowMuch.viewholders;

public class BrandAndCategoryViewHolder {
}
