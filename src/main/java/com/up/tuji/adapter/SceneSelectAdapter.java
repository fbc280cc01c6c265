/*
 * Grid adapter for picking scenes. Each cell shows a scene thumbnail and a checkbox, and check
 * marks are kept per position in a SparseBooleanArray so they survive view recycling. Taps on
 * either the image or the box update that array, and getCheckedScenes returns the checked scenes
 * whose image URL ends in .jpg or .png.
 */
package com.up.tuji.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.up.tuji.R;
import com.up.tuji.client.metadata.Scene;
import com.up.tuji.util.FileUtils;

import java.util.ArrayList;
import java.util.List;

public class SceneSelectAdapter extends TujiBaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<Scene> scenes;
    
    /**
     * Maps position to checked flag; positions never set read as false. It is package-visible so
     * both click listeners can write to it.
     */
    SparseBooleanArray checkedStates;
    private OnCheckedChangeListener checkListener = new SceneCheckListener(this);
    
    public SceneSelectAdapter(Context context, List<Scene> scenes) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        checkedStates = new SparseBooleanArray();
        this.scenes = new ArrayList<Scene>();
        this.scenes = scenes;
    }
    public ArrayList<Scene> getCheckedScenes() {
        ArrayList<Scene> checkedScenes = new ArrayList<Scene>();
        for (int i=0; i<scenes.size(); i++) {
            // Only positions inside the current list are read. For example, if positions 0 and 2
            // are checked with URLs a.JPG and b.mp4, only the first scene is returned, because the
            // suffix test lowercases the URL.
            if (checkedStates.get(i)) {
                Scene scene = scenes.get(i);
                // 只有图片场景才需要添加
                String url = scene.getImage().getUrl().toLowerCase();
                if (url.endsWith(".jpg") || url.endsWith(".png"))
                    checkedScenes.add(scene);
            }
        }
        return checkedScenes;
    }
    @Override
    public int getCount() {
        return scenes.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = inflater.inflate(R.layout.scene_select_item, null);
        }
        CheckBox checkbox = (CheckBox) view.findViewById(R.id.sceneSelectItemCheckView);
        ImageView imgView = (ImageView) view.findViewById(R.id.sceneSelectItemImageView);
        // Any failure while reading the URL or starting the load is printed, and the cell keeps
        // whatever image it had.
        try {
            String url = scenes.get(position).getImage().getUrl();
            // only accept jpg/png
            if (url.toLowerCase().endsWith(".jpg") || url.toLowerCase().endsWith(".png")) {
                ImageLoader.getInstance().displayImage(
                        FileUtils.toFileUrl(url), imgView);
            } else {
                // Clearing the bitmap stops a recycled cell from showing another scene's image.
                imgView.setImageBitmap(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A new image listener is made on every bind; it holds no row state and reads the checkbox
        // from the image's tag.
        imgView.setOnClickListener(new SceneImageClickListener(this));
        imgView.setTag(checkbox);
        // Tags are set before setChecked, so on a recycled cell the check listener already
        // attached writes to the right position.
        checkbox.setTag(position);
        checkbox.setChecked(checkedStates.get(position));
        // Attached after setChecked, so the first bind of a new cell does not trigger a write.
        checkbox.setOnCheckedChangeListener(checkListener);
        return view;
    }
}
