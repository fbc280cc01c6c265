/*
 * Dispatches actions from StoryActivity's scene list, keyed by actionId, back onto the activity.
 * Each call first hides the edit overlay. Edit actions are skipped when the story is someone
 * else's (isOthers), and save actions set travelSource before calling saveTravel. Action 8 opens
 * the overlay at the touch point and wires its title and back button to SceneMenuClickListener and
 * SceneSelectClickListener. What data holds depends on the action: a Scene for 7 and 9, and a list
 * of scene, event and flag for 8.
 */
package com.up.tuji;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.up.tuji.adapter.OnItemActionListener;
import com.up.tuji.client.metadata.Scene;
import com.up.tuji.util.DensityUtils;
import com.up.tuji.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

class SceneMenuListener implements OnItemActionListener {
    final StoryActivity activity;

    SceneMenuListener(StoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int position, int actionId, Object data) {
        activity.overlayView.setVisibility(View.GONE);
        // Any actionId without a case only hides the overlay.
        switch (actionId) {
            case 0:
                if (!activity.isOthers) {
                    StoryActivity.beginEditFootMark(activity, view, activity.sceneAdapter.getFootMark(position));
                }
                break;
            case 1:
                if (!activity.isOthers) {
                    StoryActivity.beginEditTravel(activity, view, activity.travel);
                }
                break;
            case 2:
                // Cases 2, 3, 10, 11 and 12 differ only in the code stored before saveTravel;
                // StoryToolbarClickListener passes the same codes to UploadManager.
                activity.travelSource = 1002;
                activity.saveTravel();
                break;
            case 3:
                activity.travelSource = 1003;
                activity.saveTravel();
                break;
            case 4:
                activity.resetAudio();
                break;
            case 5:
                activity.gallery.play();
                break;
            case 6:
                activity.showToolbar();
                break;
            case 7:
                // Someone else's scene opens GalleryActivity with an array holding only this scene
                // and its id as start_id. The owner instead gets FilterActivity with the scene and
                // the whole travel. Both use request code 102.
                if (activity.isOthers) {
                    List<Scene> scenes = new ArrayList<>();
                    scenes.add((Scene) data);
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    // toArray returns an Object[], which putSerializable accepts because arrays
                    // are Serializable.
                    bundle.putSerializable("scenes", scenes.toArray());
                    bundle.putSerializable("start_id", ((Scene) data).getSceneId());
                    intent.putExtras(bundle);
                    intent.setClass(activity.context, GalleryActivity.class);
                    activity.startActivityForResult(intent, 102);
                } else {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("scene", (Scene) data);
                    bundle.putSerializable("travel", activity.travel);
                    intent.putExtras(bundle);
                    intent.setClass(activity.context, FilterActivity.class);
                    activity.startActivityForResult(intent, 102);
                }
                break;
            case 9:
                if (!activity.isOthers) {
                    StoryActivity.beginEditScene(activity, view, (Scene) data);
                }
                break;
            case 8:
                // 显示编辑框
                if (!activity.isOthers) {
                    int[] coord = new int[2];
                    view.getLocationInWindow(coord);
                    // For action 8, data must be a List holding, in order, the Scene, the
                    // MotionEvent of the touch and a Boolean menu flag; any other shape throws
                    // ClassCastException.
                    List<Object> list = (List<Object>) data;
                    final Scene scene = (Scene) list.get(0);
                    MotionEvent event = (MotionEvent) list.get(1);
                    final Boolean showMenu = (Boolean) list.get(2);
                    // The title reads add_marker only for a scene with no text when the menu flag
                    // is false; otherwise it reads edit_marker.
                    if (TextUtils.isEmpty(scene.getText()) && !showMenu) {
                        activity.titleView.setText(activity.getString(R.string.add_marker));
                    } else {
                        activity.titleView.setText(activity.getString(R.string.edit_marker));
                    }
                    // New listeners are made on every open, so the title and back button act on
                    // the scene and position of the latest touch.
                    activity.titleView.setOnClickListener(new SceneMenuClickListener(this, showMenu, position, scene));
                    activity.backButton.setOnClickListener(new SceneSelectClickListener(this, scene));

                    activity.overlayView.setVisibility(View.VISIBLE);
                    // This puts the touch point 80 dp in from the overlay's top-left: the item's
                    // window position plus the touch offset, minus 80 dp, and for y also minus the
                    // status bar height. Example at a density where 80 dp = 240 px, with a 72 px
                    // status bar: an item at (0, 500) touched at (120, 40) gives x = -120 and y =
                    // 228.
                    activity.overlayView.setX(coord[0] - DensityUtils.dpToPx(80) + event.getX());
                    activity.overlayView.setY(coord[1] - ViewUtils.getStatusBarHeight() - DensityUtils.dpToPx(80) + event.getY());
                }
                break;
            case 13:
                activity.openEditor();
                break;
            case 10:
                activity.travelSource = 1005;
                activity.saveTravel();
                break;
            case 11:
                activity.travelSource = 1001;
                activity.saveTravel();
                break;
            case 12:
                activity.travelSource = 1004;
                activity.saveTravel();
                break;
        }
    }
}
