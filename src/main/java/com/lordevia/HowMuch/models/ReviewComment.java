package com.lordevia.HowMuch.models;

/**
 * One comment on a review: the same object as ReviewEdit, the reply of editing one.
 */
public class ReviewComment extends ReviewEdit {
}
