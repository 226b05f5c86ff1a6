/*
 * Holds the icon, main text, info text and enclosing linear layout of one menu row, each looked up
 * once when the holder is built. An adapter reads them through the getters to bind data, and the
 * setters replace only the cached reference.
 */
package com.lordevia.HowMuch.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordevia.HowMuch.R;

public class MenuItemViewHolder extends RecyclerView.ViewHolder {
    private ImageView menuIcon;
    private TextView menuText, menuInfo;
    private LinearLayout item_parent;

    public MenuItemViewHolder(View itemView) {
        super(itemView);
        menuIcon = (ImageView) itemView.findViewById(R.id.iv_icon);
        menuInfo = (TextView) itemView.findViewById(R.id.label_menu_info);
        menuText = (TextView) itemView.findViewById(R.id.label_menu_text);
        // The enclosing layout is exposed alongside the icon and texts, so callers can work on the
        // row as a whole rather than on single child views. A missing id leaves this field null.
        item_parent = (LinearLayout)itemView.findViewById(R.id.item_parent);
    }

    public TextView getMenuInfo() {
        return menuInfo;
    }

    public void setMenuInfo(TextView menuInfo) {
        this.menuInfo = menuInfo;
    }

    public ImageView getMenuIcon() {
        return menuIcon;
    }

    public void setMenuIcon(ImageView menuIcon) {
        this.menuIcon = menuIcon;
    }

    public TextView getMenuText() {
        return menuText;
    }

    public void setMenuText(TextView menuText) {
        this.menuText = menuText;
    }

    public LinearLayout getItem_parent() {
        return item_parent;
    }

    public void setItem_parent(LinearLayout item_parent) {
        this.item_parent = item_parent;
    }
}
