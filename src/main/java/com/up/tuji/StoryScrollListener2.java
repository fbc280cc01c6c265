/*
 * Watches the scroll state of StoryActivity's list so that its work runs once, when scrolling
 * comes to rest. The previous state is kept in activity.pendingFlag. When the new state is idle
 * (0) and the previous one was not, it shows the current scene, selects its foot mark, shows the
 * toolbar and syncs the wheel. For the owner it may also show the edit-text tip.
 */
package com.up.tuji;

import android.view.View;
import android.widget.AbsListView;

import com.up.tuji.client.metadata.FootMark;
import com.up.tuji.util.HelpPrefs;

class StoryScrollListener2 implements AbsListView.OnScrollListener {
    final StoryActivity activity;

    StoryScrollListener2(StoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        int position = activity.gallery.getSelectedItemPosition();
        // Requiring a non-idle previous state means repeated idle notifications don't redo this
        // work.
        if (scrollState == 0 && activity.pendingFlag != 0) { // 滚动停止时更新当前场景
            activity.showCurrentScene();
            FootMark mark = activity.sceneAdapter.getFootMark(position);
            StoryActivity.selectMarker(activity, mark);
            if (!activity.isOthers
                    && !HelpPrefs.getInstance().hasShown("edit_text_tips")
                    && activity.sceneAdapter.getItemViewType(position) == 3) {
                activity.showEditTip();
            }
            activity.showToolbar();
            activity.wheelView.setCurrentItem(position);
        }
        // Any non-idle state hides the edit overlay while the list moves.
        if (scrollState != 0) {
            activity.overlayView.setVisibility(View.GONE);
        }
        // This must come last so that the checks above still see the previous state.
        activity.pendingFlag = scrollState;
    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i1, int i2) {

    }
}
