/*
 * Shared checkbox listener that records each check change in the adapter's checkedStates, keyed by
 * the position stored as the checkbox's Integer tag.
 */
package com.up.tuji.adapter;

import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

class SceneCheckListener implements OnCheckedChangeListener {
    final SceneSelectAdapter adapter;
    SceneCheckListener(SceneSelectAdapter adapter) {
        this.adapter = adapter;
    }
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // This also fires when getView calls setChecked on a recycled cell; because the tag is
        // already updated by then, it writes back the value just read for that position.
        adapter.checkedStates.put((Integer) buttonView.getTag(), isChecked);
    }
}
