/*
 * Nests LoginParams under the JSON key "spree_user" for Gson mapping.
 */
package com.lordevia.HowMuch.models;

import com.google.gson.annotations.SerializedName;

public class SpreeModel {

	@SerializedName("spree_user")
	private LoginParams spree_user;

	public LoginParams getSpree_user() {
		return spree_user;
	}

	public void setSpree_user(LoginParams spree_user) {
		this.spree_user = spree_user;
	}

}
