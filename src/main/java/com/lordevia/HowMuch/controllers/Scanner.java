/*
 * Declares an empty public class with no fields or methods.
 */
package com.lordevia.HowMuch.controllers;

public class Scanner {
}
