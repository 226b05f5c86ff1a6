/*
 * MvpLceView typed to a User, declaring nothing beyond that interface.
 */
package com.lordevia.HowMuch.views;

import com.lordevia.HowMuch.models.User;
import com.hannesdorfmann.mosby.mvp.lce.MvpLceView;

public interface ProfileView extends MvpLceView<User> {
}
