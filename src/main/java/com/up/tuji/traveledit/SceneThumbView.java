/*
 * A scene thumbnail cell that shows the scene's image and a check icon reflecting the scene's
 * selected flag, where 1 means selected. Only the check icon registers this view as its click
 * handler. A tap on the icon flips the flag on the Scene object itself and plays a bouncing
 * scale-down on the icon. Every click that reaches onClick is then passed to the listener stored
 * by setOnClickListener.
 */
package com.up.tuji.traveledit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.up.tuji.R;
import com.up.tuji.util.FileUtils;
import com.up.tuji.client.metadata.Scene;

public class SceneThumbView extends RelativeLayout implements
        View.OnClickListener {
    private Scene scene;
    private ImageView checkIcon;
    private ImageView photoView;
    private Animation animation;
    private OnClickListener clickListener;

    public SceneThumbView(Context context) {
        super(context);

        init(context, null, 0);
    }

    /**
     * Redraws the check state without animation, for use when a scene is (re)bound.
     */
    private void refresh() {
        updateCheck(false);
    }

    private void init(Context context, AttributeSet attrs,
                      int defStyle) {
        LayoutInflater.from(context).inflate(
                R.layout.scene_thumb_layout, this, true);
        checkIcon = (ImageView) findViewById(R.id.scene_check);
        checkIcon.setOnClickListener(this);
        photoView = (ImageView) findViewById(R.id.scene_photo);
        // Scales from 115% down to 100% around the icon's center, with a bounce over 500 ms.
        animation = new ScaleAnimation(1.15f, 1.0f, 1.15f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setInterpolator(new BounceInterpolator());
        animation.setDuration(500);
    }

    private void updateCheck(boolean withAnimation) {
        // A null scene, or any selected value other than 1, shows the unchecked icon.
        if (scene != null && scene.getSelected() == 1) {
            checkIcon.setImageResource(R.drawable.scene_checked);
            // The animation plays only on a user toggle, never when a reused view is rebound.
            if (withAnimation) {
                checkIcon.startAnimation(animation);
            }
        } else {
            checkIcon.setImageResource(R.drawable.scene_unchecked);
        }
    }

    /**
     * Mutates the Scene in place, so every holder of this object sees the new state. A value of 1
     * becomes 0, and any other value becomes 1.
     */
    private void toggleSelected() {
        if (scene != null) {
            if (scene.getSelected() == 1) {
                scene.setSelected(0);
            } else {
                scene.setSelected(1);
            }
            updateCheck(true);
        }
    }

    public Scene getScene() {
        return scene;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.scene_check) {
            toggleSelected();
        }

        // The listener is called after the toggle, so it sees the updated selection.
        if (clickListener != null) {
            clickListener.onClick(view);
        }
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        clickListener = listener;
    }

    public void setScene(Scene scene) {
        this.scene = scene;
        // Passing null clears the field but leaves the previous image and check state on screen.
        if (this.scene != null) {
            ImageLoader.getInstance().displayImage(
                    FileUtils.toFileUrl(this.scene.getImage().getUrl()), photoView);
            refresh();
        }
    }
}
