/*
 * Lists products in a vertical grid backed by a ProductAdapter that starts with an empty list and
 * receives this activity as one of its arguments. onCreate finds the product grid, a progress bar
 * and the cart views, sizes the grid by device class and attaches the adapter. onClick maps a
 * tapped item view back to its adapter position, fetches that Product and wraps it in a Bundle
 * under the key "Product".
 */
package com.lordevia.HowMuch.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lordevia.HowMuch.R;
import com.lordevia.HowMuch.adapters.ProductAdapter;
import com.lordevia.HowMuch.models.Product;

import java.util.ArrayList;

import org.parceler.Parcels;

public class FavoriteActivity extends AppCompatActivity implements View.OnClickListener{

    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    RecyclerView rv;
    ProgressBar fl;

    TextView textView_movableCart;
    TextView textView_actionCart;
    ImageView imageView_movableCart;
    ImageView imageView_actionCart;
    FrameLayout frameLayout_movableCartHolder;
    FrameLayout frameLayout_actionCart;

    private ProductAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite);

        rv = (RecyclerView) findViewById(R.id.ProductFavoriterecyclerView);
        fl = (ProgressBar) findViewById(R.id.productfavoriteloadview);

        textView_movableCart = (TextView) findViewById(R.id.movable_cart_count);
        textView_actionCart = (TextView) findViewById(R.id.label_cart_count);

        imageView_movableCart = (ImageView) findViewById(R.id.moveable_cart);
        imageView_actionCart = (ImageView) findViewById(R.id.cart_bar_button);

        frameLayout_movableCartHolder = (FrameLayout) findViewById(R.id.moveable_cart_holder);
        frameLayout_actionCart = (FrameLayout) findViewById(R.id.action_cart);

        // Two columns by default; when the boolean resource tablet is true the grid switches to
        // four, so each row holds 2 or 4 products.
        int COLUMNS = 2;
        if (getResources().getBoolean(R.bool.tablet)) {
            COLUMNS = 4;
        }

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, COLUMNS);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);

        rv.setLayoutManager(gridLayoutManager);

        mAdapter = new ProductAdapter(getApplicationContext(), new ArrayList<>(),FavoriteActivity.this,true,false,null,null,null);
        rv.setAdapter(mAdapter);

        // Declares that changes to the adapter's content do not alter the RecyclerView's own size,
        // so it can skip a full relayout on updates.
        rv.setHasFixedSize(true);

    }

    /**
     * Product Page
     *
     * @param v product view which has been clicked
     */
    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();

        // v must be a direct item view of rv; for any other view this returns
        // RecyclerView.NO_POSITION, which is -1.
        int position = rv.getChildLayoutPosition(v);

        Product selectedProduct=(Product) mAdapter.getObject(position);

        // Parcels.wrap builds a Parcelable wrapper around the product so it can be stored in the
        // Bundle.
        bundle.putParcelable("Product", Parcels.wrap(selectedProduct));
    }

}
