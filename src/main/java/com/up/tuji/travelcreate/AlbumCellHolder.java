/*
 * Holds the cover image, name text and check-mark view of one album row, so AlbumListAdapter can
 * fill them without repeated lookups.
 */
package com.up.tuji.travelcreate;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class AlbumCellHolder {

    public ImageView coverView;
    public TextView nameText;
    public View checkMark;

    final AlbumListAdapter adapter;
    
    public AlbumCellHolder(AlbumListAdapter albumListAdapter) {
	super();
	adapter = albumListAdapter;
    }
}
