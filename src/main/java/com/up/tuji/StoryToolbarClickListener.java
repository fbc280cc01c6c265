/*
 * Handles StoryActivity's toolbar buttons by view id. Five buttons each start an upload of the
 * current travel through UploadManager, with their own code from 1001 to 1005 and no callback, and
 * hide the like button. The like button toggles the like on the source travel and refreshes its
 * look. Any other id does nothing.
 */
package com.up.tuji;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.up.tuji.util.AccountManager;
import com.up.tuji.util.TravelLikeUtils;
import com.up.tuji.util.UploadManager;

class StoryToolbarClickListener implements View.OnClickListener {
    final StoryActivity activity;

    StoryToolbarClickListener(StoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_display:
                // These codes match the travelSource values that SceneMenuListener sets: display
                // 1002, comic 1005, book 1001, wechat 1004, weibo 1003.
                UploadManager.getInstance().uploadWithCallback(activity.travel, 1002, null);
                activity.hideLikeButton();
                break;
            case R.id.btn_comic:
                UploadManager.getInstance().uploadWithCallback(activity.travel, 1005, null);
                activity.hideLikeButton();
                break;
            case R.id.btn_book:
                activity.hideLikeButton();
                UploadManager.getInstance().uploadWithCallback(activity.travel, 1001, null);
                break;
            // Without an account a hint shows and LoginActivity opens, and the toggle and button
            // update are skipped. Likes act on sourceTravel, uploads on travel.
            case R.id.btn_like:
                if (AccountManager.getInstance().getAccount() == null) {
                    Toast.makeText(activity.context, activity.context.getString(R.string.login_hint), Toast.LENGTH_LONG).show();
                    Intent intent = new Intent();
                    intent.setClass(activity.context, LoginActivity.class);
                    activity.context.startActivity(intent);
                    break;
                }
                // updateLikeButton runs after the toggle so that the button shows the new state.
                TravelLikeUtils.toggleLike(activity.sourceTravel);
                activity.updateLikeButton();
                break;
            case R.id.btn_wechat:
                UploadManager.getInstance().uploadWithCallback(activity.travel, 1004, null);
                activity.hideLikeButton();
                break;
            case R.id.btn_weibo:
                UploadManager.getInstance().uploadWithCallback(activity.travel, 1003, null);
                activity.hideLikeButton();
                break;
        }
    }
}
