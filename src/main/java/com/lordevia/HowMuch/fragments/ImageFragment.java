/*
 * Shows a single image from a URL. newInstance stores the URL in the fragment arguments,
 * onCreateView inflates the item layout, and onActivityCreated reads the URL back and has Glide
 * load it into the layout's image view.
 */
package com.lordevia.HowMuch.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lordevia.HowMuch.R;
import com.bumptech.glide.Glide;

public  class ImageFragment extends BaseFragment
{
  private static final String KEY_IMAGE_URL = "ImageUrl";
  private String imageUrl;

  public ImageFragment() {}

  /**
   * Stores the URL under the same "ImageUrl" key that onActivityCreated reads back. A null URL is
   * stored as given.
   */
  public static ImageFragment newInstance(String imageUrl)
  {
    Bundle args = new Bundle();
    args.putString("ImageUrl", imageUrl);
    ImageFragment fragment = new ImageFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  @Nullable
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    return inflater.inflate(R.layout.item_image, container, false);
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState)
  {
    super.onActivityCreated(savedInstanceState);
    if (getArguments() != null) {
      this.imageUrl = getArguments().getString("ImageUrl");
      
      // This runs here and not in onCreateView because getView() returns the inflated layout only
      // after onCreateView has returned. With no arguments, nothing is loaded and the image view
      // stays empty.
      Glide.with(getActivity()).load(this.imageUrl).into((ImageView)getView().findViewById(R.id.image));
    }
  }
}
