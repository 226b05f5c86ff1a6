package com.lordevia.HowMuch.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation for marking views that needs user input validation.
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface Validate {
  // When true, the annotated field is checked for empty input.
  public boolean notEmpty() default false;
  // Resource id of the message shown when that check fails; 0 by default.
  public int emptyErrorMessageResId() default 0;
}
