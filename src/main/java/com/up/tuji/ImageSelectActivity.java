/*
 * Lets the user check scenes and returns them as an Object array in "selected_scenes" with
 * RESULT_OK. Scene loading is put off 200 ms through a Handler to ImageSelectScenesLoader, which
 * receives this activity. Until selectAdapter is set, the save button does nothing. firstTime
 * comes from the "first_time" extra and defaults to 0.
 */
package com.up.tuji;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.up.tuji.adapter.SceneSelectAdapter;
import com.up.tuji.client.metadata.Scene;

import java.util.List;

public class ImageSelectActivity extends TActivity implements View.OnClickListener {

    List<Scene> scenes;
    SceneSelectAdapter selectAdapter;
    long firstTime = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_image_select);

        Intent intent = getIntent();
        if(intent != null) {
            Bundle resultBundle = intent.getExtras();
            if(resultBundle != null) {
                firstTime = resultBundle.getLong("first_time", 0);
            }
        }

        // The Handler is created on the main thread in onCreate, so the loader runs there after
        // the layout is set.
        new Handler().postDelayed(new ImageSelectScenesLoader(this), 200L);

        findViewById(R.id.title_save).setOnClickListener(this);
        findViewById(R.id.title_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        switch (id) {
            case R.id.title_save:
                // A save before the adapter exists is ignored rather than returning an empty
                // selection.
                if (selectAdapter == null) {
                    break;
                }
                List<Scene> selectedScenes = selectAdapter.getCheckedScenes();
                Intent intent = new Intent();
                Bundle resultBundle = new Bundle();
                // toArray gives an Object[], so the caller must cast each element back to Scene.
                resultBundle.putSerializable("selected_scenes", selectedScenes.toArray());
                intent.putExtras(resultBundle);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.title_back:
                // Finishing without setResult leaves the caller with RESULT_CANCELED.
                finish();
                break;
        }
    }
}
