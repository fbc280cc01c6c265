/*
 * When the description field loses focus, copies its text into the foot mark on the current pager
 * page. The mark is saved as a DBFootMark only if the text changed.
 */
package com.up.tuji;

import android.view.View;

import com.up.taghere.domain.metadata.FootMark;
import com.up.tuji.db.model.DBFootMark;
import com.up.tuji.util.TagHereConverter;

class DescriptionFocusListener implements View.OnFocusChangeListener {

	final TravelActivity activity;

	DescriptionFocusListener(TravelActivity ac) {
		activity = ac;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus) {
			FootMark mark = activity.footMarkAdapter
					.getFootMark(activity.pager.getCurrentItem());
			if (mark != null) {
				String originalText = mark.getDescription();
				String newText = activity.description.getText().toString();
				
				// A null original counts as empty and the comparison ignores case. So an empty
				// field left empty, or a change only in letter case, saves nothing.
				if ((newText != null || originalText != null)
						&& !(originalText == null ? "" : originalText)
								.equalsIgnoreCase(newText)) {
					mark.setDescription(newText);
					DBFootMark dBFootMark = new DBFootMark(TagHereConverter.toClient(mark));
					dBFootMark.save();
				}
			}
		}
	}
}
