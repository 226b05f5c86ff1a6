/*
 * Shows one child entry of an expandable option list: a title, a count and a checkbox inside a
 * relative layout. onBind fills the title and count from an OptionValues item. setOptionTitle
 * writes a group's title into the same title view, so whichever of the two runs last decides the
 * text.
 */
package com.lordevia.HowMuch.viewholders;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordevia.HowMuch.R;
import com.lordevia.HowMuch.models.OptionValues;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;
import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder;

public class OptionValuesChild extends ChildViewHolder {
    private TextView optionTitle, optionCount;
    private CheckBox checkBox;
    private RelativeLayout relativeLayout;

    public OptionValuesChild(View itemView) {
        super(itemView);
        optionTitle = (TextView) itemView.findViewById(R.id.activity_option_child_textview);
        checkBox = (CheckBox) itemView.findViewById(R.id.activity_check_box);
        relativeLayout = (RelativeLayout) itemView.findViewById(R.id.activity_option_value_child);
        optionCount = (TextView) itemView.findViewById(R.id.activity_option_child_count);
    }

    public RelativeLayout getRelativeLayout() {
        return relativeLayout;
    }

    public void setRelativeLayout(RelativeLayout relativeLayout) {
        this.relativeLayout = relativeLayout;
    }

    public void onBind(OptionValues optionValue) {
        optionTitle.setText(optionValue.getOptionTile());
        // Appending an empty string turns the count into text, so a count of 3 shows as "3". If
        // getCount returns an int, passing it bare would pick the setText overload that expects a
        // resource id.
        optionCount.setText(optionValue.getCount() + "");
    }

    public void setOptionTitle(ExpandableGroup group) {
        optionTitle.setText(group.getTitle());
    }

    public CheckBox getCheckBox() {
        return checkBox;
    }
}
