/*
 * Feeds a ViewPager with ImageFragments, creating each one in getItem from the large URL of the
 * VariantImage at that position.
 */
package com.lordevia.HowMuch.adapters;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.lordevia.HowMuch.fragments.ImageFragment;
import com.lordevia.HowMuch.models.VariantImage;

import java.util.List;

public class ImageViewPagerAdapter extends ViewPagerListAdapter<VariantImage> {

    public ImageViewPagerAdapter(FragmentManager fm, @NonNull List<VariantImage> dataObjects) {
        super(fm, dataObjects);
    }

    @Override
    public Fragment getItem(int position) {
        return ImageFragment.newInstance(getDataObject(position).getLargeUrl());
    }
}
