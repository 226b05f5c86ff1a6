package com.lordevia.HowMuch.ui;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.brisatec.android.rxrecycleradapter.RxDataSource;
import com.brisatec.android.rxrecycleradapter.SimpleViewHolder;
import com.lordevia.HowMuch.R;
import com.lordevia.HowMuch.databinding.ItemCartBinding;
import com.lordevia.HowMuch.views.PredicateLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.functions.Action1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The UI support classes as the cart and the product screens use them.
 */
@RunWith(RobolectricTestRunner.class)
public class UiClassesTest {

    @Test
    public void rxDataSourceShowsAListAndItsUpdates() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);
        RxDataSource<String> source = new RxDataSource<>(new ArrayList<>(Arrays.asList("Milk", "Eggs", "Rice")));
        @SuppressWarnings("unchecked")
        rx.Observable<SimpleViewHolder<String, ItemCartBinding>> rows = source.bindRecyclerView(list, R.layout.item_cart);
        rows.subscribe(new Action1<SimpleViewHolder<String, ItemCartBinding>>() {
            @Override
            public void call(SimpleViewHolder<String, ItemCartBinding> row) {
                row.getViewDataBinding().labelProductName.setText(row.getItem());
            }
        });
        assertEquals(Arrays.asList("Milk", "Eggs", "Rice"), shown(list));

        source.getRxAdapter().getDataSet().remove(1);
        source.getRxAdapter().notifyDataSetChanged();
        assertEquals(Arrays.asList("Milk", "Rice"), shown(list));

        source.getRxAdapter().updateDataSet(new ArrayList<>(Arrays.asList("Tea")));
        assertEquals(Arrays.asList("Tea"), shown(list));
    }

    @Test
    public void predicateLayoutChecksTheButtonAskedAndWrapsItsRows() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        PredicateLayout group = new PredicateLayout(activity);
        for (int i = 0; i < 6; i++) {
            RadioButton button = (RadioButton) LayoutInflater.from(activity).inflate(R.layout.item_variant, group, false);
            button.setId(i);
            button.setText("Size " + i + " kg");
            group.addView(button);
        }

        group.check(2);
        group.check(4);
        assertEquals(4, group.getCheckedRadioButtonId());
        assertTrue(((RadioButton) group.getChildAt(4)).isChecked());
        assertFalse(((RadioButton) group.getChildAt(2)).isChecked());

        int width = 300;
        group.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        group.layout(0, 0, width, group.getMeasuredHeight());
        View first = group.getChildAt(0);
        View last = group.getChildAt(5);
        assertTrue(last.getTop() > first.getTop());
        for (int i = 0; i < 6; i++) {
            assertTrue(group.getChildAt(i).getRight() <= width);
        }
        assertTrue(group.getMeasuredHeight() >= last.getBottom());
    }

    /** The product names of the rows the list lays out. */
    private static List<String> shown(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.label_product_name)).getText().toString());
        }
        return names;
    }
}
