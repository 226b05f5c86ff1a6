package com.lordevia.HowMuch.models;

/**
 * Reply of PUT /api/v2/variants/{id}/like: the same like toggle reply as OrderLike.
 */
public class ProductLike extends OrderLike {
}
