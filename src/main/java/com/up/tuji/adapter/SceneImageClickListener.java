/*
 * Lets a tap on a scene thumbnail toggle its checkbox: the image's tag holds the CheckBox, and the
 * checkbox's tag holds the row position.
 */
package com.up.tuji.adapter;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;

class SceneImageClickListener implements OnClickListener {
    final SceneSelectAdapter adapter;
    SceneImageClickListener(SceneSelectAdapter adapter) {
        this.adapter = adapter;
    }
    public void onClick(View v) {
        CheckBox checkbox = (CheckBox) v.getTag();
        checkbox.setChecked(!checkbox.isChecked());
        int position = (Integer) checkbox.getTag();
        // Toggling the box already fires SceneCheckListener, which stores the same value; this put
        // repeats that write.
        adapter.checkedStates.put(position, checkbox.isChecked());
    }
}
