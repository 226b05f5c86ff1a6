/*
 * Shows a single image: the URL comes from the creating Bundle, and Glide loads it into a plain
 * ImageView built in code.
 */
package com.lordevia.HowMuch.controllers;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatDelegate;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bluelinelabs.conductor.Controller;
import com.bumptech.glide.Glide;

public class ImageController extends Controller {

    String mImageUrl;
    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * The caller must put the URL under "ImageUrl"; it is read once here and reused each time the
     * view is created.
     */
    public ImageController(Bundle bundle) {
        mImageUrl = bundle.getString("ImageUrl");
    }

    @Override
    @NonNull
    protected View onCreateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        ImageView imageView = new ImageView(getActivity());
        // the activity ties the load to the activity's lifecycle, so it is cancelled when the
        // activity is destroyed
        Glide.with(getActivity()).load(mImageUrl).into(imageView);
        return imageView;
    }
}
