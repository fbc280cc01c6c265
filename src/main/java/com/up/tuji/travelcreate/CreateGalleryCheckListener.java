/*
 * On click, toggles the selected flag of the fragment's current item, marks the fragment as
 * changed and refreshes its select icon. It does nothing when there is no current item.
 */
package com.up.tuji.travelcreate;

import android.view.View;

class CreateGalleryCheckListener implements View.OnClickListener {
    final CreateGalleryFragment fragment;
    
    CreateGalleryCheckListener(CreateGalleryFragment fragment) {
	this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
	if (fragment.currentItem == null)
	    return;

	fragment.changed = true;

	if (fragment.currentItem.selected) {
	    fragment.currentItem.selected = false;
	} else {
	    fragment.currentItem.selected = true;
	}

	fragment.updateSelectIcon(true);
    }
}
