/*
 * Empty class with no fields; Gson writes an instance as {}.
 */
package com.lordevia.HowMuch.models;

public class PasswordUpdateEmail {
}
