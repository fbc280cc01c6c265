/*
 * A full-screen pager over the scenes passed as an Object array in "scenes". It opens at the scene
 * whose id is "start_id" and shows that scene's text as the caption. GalleryPageChangeListener
 * receives this activity and showCaption takes a pager position. finish always plays the fade-in
 * and slide-out transition.
 */
package com.up.tuji;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.up.tuji.adapter.SceneGalleryAdapter;
import com.up.tuji.client.metadata.Scene;
import com.up.tuji.view.touchgallery.GalleryViewPager;

import java.util.ArrayList;
import java.util.List;

public class GalleryActivity extends TActivity {

    private GalleryViewPager viewPager;
    private SceneGalleryAdapter pagerAdapter;
    private List<Scene> scenes = new ArrayList<>();
    private long startId = 0;
    private TextView captionView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_gallery);

        viewPager = (GalleryViewPager) findViewById(R.id.view_pager);

        Intent intent = getIntent();
        if(intent != null) {
            Bundle bundle = intent.getExtras();
            if(bundle != null) {
                Object[] tmp = (Object[]) bundle.getSerializable("scenes");
                // With no scenes, onCreate returns before the adapter, page listener and caption
                // are set up, leaving an empty pager.
                if(tmp == null) {
                    return;
                }
                for(int i = 0; i < tmp.length; i++) {
                    Scene scene = (Scene) tmp[i];
                    scenes.add(scene);
                }

                // The id is read with getInt. A value stored under another type yields the default
                // 0.
                startId = bundle.getInt("start_id");
            }
        }

        pagerAdapter = new SceneGalleryAdapter(this, scenes);
        // The same position drives both the starting page and the first caption.
        int position = pagerAdapter.findPositionBySceneId(startId);

        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(position);

        viewPager.setOnPageChangeListener(new GalleryPageChangeListener(this));

        // 图片文字部分
        captionView = (TextView) findViewById(R.id.gallery_caption);
        // 显示文字部分
        showCaption(position);
    }

    @Override
    public void finish() {
        super.finish();

        // Override transitions: we don't want the normal window animation in addition
        // to our custom one
        overridePendingTransition(R.anim.fade_in, R.anim.slide_out_right);
    }

    void showCaption(int position) {
        // Null or empty text makes the caption INVISIBLE, which keeps its space in the layout.
        String text = pagerAdapter.getScene(position).getText();
        if(!TextUtils.isEmpty(text)) {
            captionView.setText(text);
            captionView.setVisibility(View.VISIBLE);
        } else {
            captionView.setVisibility(View.INVISIBLE);
        }
    }
}
