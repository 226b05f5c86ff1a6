package com.lordevia.HowMuch.legacy;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.lordevia.HowMuch.R;
import com.lordevia.HowMuch.activity.FavoriteActivity;
import com.lordevia.HowMuch.adapters.ProductAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * FavoriteActivity started from its intent: its layout with the favourites grid, two columns on a
 * phone. Its code loads nothing into the grid (no request is made), so the grid stays empty.
 */
@RunWith(RobolectricTestRunner.class)
public class FavoriteActivityTest {

    @Test
    public void showsTheFavouritesGrid() {
        FavoriteActivity activity = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.ProductFavoriterecyclerView);
        assertTrue(grid.isShown());
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertTrue(grid.getAdapter() instanceof ProductAdapter);
        assertEquals(0, grid.getAdapter().getItemCount());
    }
}
