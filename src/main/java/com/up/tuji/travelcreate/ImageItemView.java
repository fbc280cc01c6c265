/*
 * Photo cell with a check box. bind loads the item's image and sets the check icon from
 * item.selected; when overlaid, it shows an overlay and hides the check box instead. Taps on the
 * check box toggle the item's selection and bounce the icon. Taps elsewhere go to the listener
 * given to setOnClickListener, which is stored here rather than registered with the view.
 */
package com.up.tuji.travelcreate;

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

public class ImageItemView extends RelativeLayout implements View.OnClickListener {

    private ImageView checkView;
    private ImageItem item;
    private ImageView photoView;
    /**
     * Outside listener only. The view itself stays registered as the real click listener, because
     * the override below never passes listeners to super.
     */
    private OnClickListener clickListener;
    private Animation bounceAnimation;

    private View overlay;

    public ImageItemView(Context context) {
        super(context);
        init(context, null, 0);
    }

    private void refreshCheck() {
        updateCheckIcon(false);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        // The layout is attached to this view before its children are looked up by id.
        LayoutInflater.from(context).inflate(R.layout.widget_image_item, this, true);
        checkView = (ImageView) findViewById(R.id.image_view);
        photoView = (ImageView) findViewById(R.id.photo_view);
        overlay = findViewById(R.id.overlay);
        checkView.setOnClickListener(this);
        // super is called because the overridden setOnClickListener only stores the listener.
        // Registering this view here routes every click through onClick.
        super.setOnClickListener(this);

        // 选中时勾选框的弹跳动画
        bounceAnimation = new ScaleAnimation(1.15f, 1f, 1.15f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        bounceAnimation.setInterpolator(new BounceInterpolator());
        bounceAnimation.setDuration(500);
    }

    /**
     * The animation runs only when the change came from a tap and the item ends up selected. A
     * null item shows the unselected icon.
     */
    private void updateCheckIcon(boolean onClicked) {
        if (item != null && item.selected) {
            checkView.setImageResource(R.drawable.selected_green);
            if (onClicked)
                checkView.startAnimation(bounceAnimation);
        } else {
            checkView.setImageResource(R.drawable.unselected);
        }
    }

    /**
     * Returns the new selection state, or false when no item is bound.
     */
    private boolean toggleSelected() {
        if (item != null) {
            item.selected = !item.selected;
            updateCheckIcon(true);
            return item.selected;
        }

        return false;
    }

    /**
     * A null item leaves the previous photo and check icon in place, but the overlay visibility is
     * still applied.
     */
    public void bind(ImageItem item, boolean overlaid) {
        this.item = item;
        if (this.item != null) {
            ImageLoader.getInstance().displayImage(FileUtils.toFileUrl(item.image.getUrl()), photoView);
            refreshCheck();
        }

        // Overlaid cells hide the check box completely (GONE), so they cannot be toggled through
        // it.
        if (overlaid) {
            overlay.setVisibility(View.VISIBLE);
            checkView.setVisibility(View.GONE);
        } else {
            overlay.setVisibility(View.GONE);
            checkView.setVisibility(View.VISIBLE);
        }
    }

    public ImageItem getImageItem() {
        return item;
    }

    @Override
    public void onClick(View v) {
        // Clicks on the check box toggle the selection. Any other click, including one on the cell
        // body, is passed on with the clicked view.
        if (v.getId() == R.id.image_view) {
            toggleSelected();
        } else if (clickListener != null) {
            clickListener.onClick(v);
        }
    }

    public void setImageItem(ImageItem item) {
        bind(item, false);
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        this.clickListener = listener;
    }

}
