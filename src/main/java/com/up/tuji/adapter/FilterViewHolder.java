/*
 * Caches the views of one filter preview row; FilterAdapter.getView creates it and stores it as
 * the row's tag.
 */
package com.up.tuji.adapter;

import android.view.View;
import android.widget.ImageView;

import com.up.tuji.view.AutoFitTextView;

public class FilterViewHolder {
 final FilterAdapter adapter;
 public ImageView previewView;
 public View selectionView;
 public AutoFitTextView nameView;
 public View clickView;
 /**
  * Set to the row position, used as an index into filterTypes rather than a type value.
  */
 public int filterType;

 public FilterViewHolder(FilterAdapter adapter) {
     this.adapter = adapter;
 }
}
