/*
 * Pages through every scene of a travel in footmark order, starting at the scene that was tapped,
 * and shows each scene's creation time and a selected or unselected button. setTravelAndScene must
 * run before the view is created, because initViews reads travel, scenes, currentIndex and
 * currentScene. Each page change replaces currentScene and redraws the date and the button. After
 * the fragment is popped, the host reads selectionChanged and currentSceneId to refresh and scroll
 * its grid.
 */
package com.up.tuji.traveledit;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.up.tuji.R;
import com.up.tuji.util.HolidayTable;
import com.up.tuji.client.metadata.FootMark;
import com.up.tuji.client.metadata.Scene;
import com.up.tuji.client.metadata.Travel;
import com.up.tuji.fragment.TFragment;
import com.up.tuji.view.touchgallery.GalleryViewPager;

import java.util.ArrayList;
import java.util.List;

public class EditGalleryFragment extends TFragment implements ViewPager.OnPageChangeListener  {
    private GalleryViewPager pager;
    private SceneGalleryAdapter sceneAdapter;
    private Travel travel;
    /**
     * Index into scenes of the requested scene. If no id matches, it keeps its prior value (0 in a
     * new fragment).
     */
    private int currentIndex = 0;
    private long sceneId = 0;
    private List<Scene> scenes = new ArrayList<Scene>();
    Scene currentScene;
    private TextView dateText;
    private ImageView selectButton;
    /**
     * Exposed to the host through isSelectionChanged once the gallery closes.
     */
    boolean selectionChanged = false;
    private Animation pulseAnimation;

    /**
     * Shows the selected icon only for a non-null scene whose selected flag is 1, pulsing it when
     * animate is true. Any other case shows the unselected icon.
     */
    void updateSelectButton(boolean animate) {
        if(currentScene != null && currentScene.getSelected() == 1) {
            selectButton.setImageResource(R.drawable.btn_selected);
            if(animate) {
                selectButton.startAnimation(pulseAnimation);
            }
        } else {
            selectButton.setImageResource(R.drawable.btn_unselected);
        }
    }

    private void refreshSelectButton() {
        updateSelectButton(false);
    }

    /**
     * Flattens the scenes of all footmarks into one list and clears any earlier list first. For
     * footmarks {A, B} and {C} with C's id, scenes is [A, B, C] and currentIndex is 2.
     */
    public void setTravelAndScene(Travel travel, long sceneId) {
        this.travel = travel;
        this.sceneId = sceneId;
        scenes.clear();
        if(travel != null) {
            for (FootMark footMark : travel.getFootMarks()) {
                List<Scene> list = footMark.getScenes();
                for (int i = 0; i < list.size(); i++) {
                    Scene scene = list.get(i);
                    if (scene.getSceneId() == sceneId) {
                        currentIndex = scenes.size();
                        currentScene = scene;
                    }

                    scenes.add(scene);
                }
            }
        }
    }

    @Override
    protected void initViews() {
        dateText = (TextView) findView(R.id.scene_info_date);
        // Creation dates are shown only for local travels. INVISIBLE keeps the space the date
        // occupies in the layout.
        if(travel.getIsLocal() != 1) {
            dateText.setVisibility(View.INVISIBLE);
        } else {
            dateText.setVisibility(View.VISIBLE);
        }

        selectButton = (ImageView) findView(R.id.scene_info_select);
        selectButton.setOnClickListener(new SceneSelectListener(this));

        pager = (GalleryViewPager)findView(R.id.scene_pager);
        sceneAdapter = new SceneGalleryAdapter(context, scenes);
        pager.setAdapter(sceneAdapter);
        // Opens on the requested scene rather than the first one.
        pager.setCurrentItem(currentIndex);
        pager.setOnPageChangeListener(this);

        // Needs currentScene to be set, which happens only when setTravelAndScene found the
        // requested id.
        dateText.setText(HolidayTable.formatDate(currentScene.getCreateTime(), "M月d日  HH:mm"));

        refreshSelectButton();

    }

    public boolean isSelectionChanged() {
        return selectionChanged;
    }

    /**
     * Valid only after initViews has created the pager, and only while scenes is not empty.
     */
    public long currentSceneId() {
        return scenes.get(pager.getCurrentItem()).getSceneId();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        this.registerEnabled = false;
        // A bounce from 115% down to normal size around the button's centre over 500 ms;
        // updateSelectButton plays it when a scene becomes selected.
        pulseAnimation = new ScaleAnimation(1.15f, 1, 1.15f, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        Interpolator interpolator = new BounceInterpolator();
        pulseAnimation.setInterpolator(interpolator);
        pulseAnimation.setDuration(500);

        return super.createView(inflater, container, savedInstanceState, R.layout.fragment_scene_gallery);
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Takes the scene from the adapter, so the date and button always follow the visible page.
        currentScene = sceneAdapter.getSceneAt(position);
        dateText.setText(HolidayTable.formatDate(currentScene.getCreateTime(), "M月d日  HH:mm"));
        refreshSelectButton();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


}
