/*
 * Holds a drawer row's title, drawable and selected flag; HomeActivity.selectMenu marks only the
 * picked row selected, then redraws the list.
 */
package com.lordeto.rider.screens.home.home_activity.model;

import androidx.annotation.DrawableRes;

/**
 * One row of the drawer menu, built by hand. Starts unselected.
 */
public class MenuItemModel {

    private String title;
    @DrawableRes
    private int image;
    private boolean selected;

    public MenuItemModel(String title, @DrawableRes int image) {
        this.title = title;
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    @DrawableRes
    public int getImage() {
        return image;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Callers notify the adapter afterwards; setting the flag alone does not redraw the row.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
