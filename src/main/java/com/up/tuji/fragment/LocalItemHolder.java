/*
 * Holds the views of one local list row, the row view and its auto-switching image, tied to the
 * owning fragment.
 */
package com.up.tuji.fragment;

import android.view.View;

import com.up.tuji.view.AutoImageSwitcher;

public class LocalItemHolder
{
    final LocalFragment owner;

    public AutoImageSwitcher imageSwitcher;
    public View itemView;

    public LocalItemHolder(LocalFragment owner)
    {
        this.owner = owner;
    }
}
