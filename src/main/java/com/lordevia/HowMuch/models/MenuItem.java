/*
 * Holds one menu entry as an int icon id, a text and an info string. The constructor sets all
 * three, and each setter replaces one of them; nothing here checks or derives values.
 */
package com.lordevia.HowMuch.models;

public class MenuItem {
    private int iconId;
    private String menuTex;
    private String menuItemInfo;

    public MenuItem(int iconId, String menuTex, String menuItemInfo) {
        this.iconId = iconId;
        this.menuTex = menuTex;
        this.menuItemInfo = menuItemInfo;
    }

    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public String getMenuTex() {
        return menuTex;
    }

    public void setMenuTex(String menuTex) {
        this.menuTex = menuTex;
    }

    public String getMenuItemInfo() {
        return menuItemInfo;
    }

    public void setMenuItemInfo(String menuItemInfo) {
        this.menuItemInfo = menuItemInfo;
    }
}
