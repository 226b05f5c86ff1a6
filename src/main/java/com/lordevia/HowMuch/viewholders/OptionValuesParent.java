/*
 * Shows the header row of an expandable option group, with a title and a checkbox whose state
 * flips on every click of the row.
 */
package com.lordevia.HowMuch.viewholders;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lordevia.HowMuch.R;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;

public class OptionValuesParent extends GroupViewHolder {
    private TextView optionTitle;

    private CheckBox checkBox;

    public CheckBox getCheckBox() {
        return checkBox;
    }

    public void setCheckBox(CheckBox checkBox) {
        this.checkBox = checkBox;
    }

    public void setChecked(boolean state) {
        checkBox.setChecked(state);
    }

    public OptionValuesParent(View itemView) {
        super(itemView);

        optionTitle = (TextView) itemView.findViewById(R.id.activity_textview);
        checkBox = (CheckBox) itemView.findViewById(R.id.activity_check_box);
    }

    public void setOptionTitle(ExpandableGroup group) {
        optionTitle.setText(group.getTitle());
    }

    /**
     * The base class handles the click first, then the box is inverted. An unchecked box becomes
     * checked, and a second click clears it again. setCheckBox changes which box this acts on.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        checkBox.setChecked(!checkBox.isChecked());
    }
}
