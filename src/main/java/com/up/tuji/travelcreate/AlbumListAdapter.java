/*
 * Adapts a list of ImageBucket albums for a list widget. setAlbums rebuilds the list with an added
 * all-photos entry first and any camera bucket right after it. getView shows each album's cover
 * and name, and shows a check mark on the row whose bucket id matches selectedAlbum.
 * setSelectedAlbum changes that id and asks the widget to redraw.
 */
package com.up.tuji.travelcreate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.up.tuji.R;
import com.up.tuji.adapter.TujiBaseAdapter;
import com.up.tuji.util.FileUtils;

import java.util.ArrayList;
import java.util.List;

public class AlbumListAdapter extends TujiBaseAdapter {

    private Context context;
    private LayoutInflater inflater;

    private List<ImageBucket> albums = new ArrayList<ImageBucket>();

    /**
     * Bucket id that getView compares against each row to decide where the check mark shows.
     */
    private String selectedAlbum = "";

    public AlbumListAdapter(Context context) {
        super();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Returns null instead of throwing when the position is out of range.
     */
    public ImageBucket getAlbum(int position) {
        return albums != null && position >= 0 && position < albums.size() ? albums.get(position) : null;
    }

    /**
     * Returns the selected id after rebuilding. For a null or empty input it returns an empty
     * string, leaves the list empty and keeps the previous selection.
     */
    public String setAlbums(List<ImageBucket> albums) {
        this.albums.clear();

        if (albums == null || albums.size() == 0) {
            return "";
        }
        // 相机相簿单独放在前面
        for (ImageBucket b : albums) {
            // The camera match ignores case. The bucket is copied under the display name 相机 and
            // inserted at index 0, so it sits at index 1 once the all-photos entry goes in front,
            // and its id becomes the selection. If several buckets match, the last one ends up
            // first.
            if (b.bucketName.toLowerCase().equalsIgnoreCase("camera")) {
                ImageBucket camera = new ImageBucket();
                camera.bucketId = b.bucketId;
                selectedAlbum = camera.bucketId;
                camera.bucketName = "相机";
                camera.coverPath = b.coverPath;
                this.albums.add(0, camera);
            } else {
                this.albums.add(b);
            }
        }

        // 在所有之前插入了一个“所有照片”相簿
        ImageBucket ib = new ImageBucket();
        ib.bucketId = "";
        ib.bucketName = "所有照片";
        // The cover comes from the first bucket of the input list, not of the rebuilt one.
        ib.coverPath = albums.get(0).coverPath;
        this.albums.add(0, ib);

        return selectedAlbum;
    }

    /**
     * Redraws so that the check mark moves to the row with this id.
     */
    public void setSelectedAlbum(String selectedAlbum) {
        this.selectedAlbum = selectedAlbum;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return albums != null ? albums.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getAlbum(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        AlbumCellHolder holder = null;
        // A row is inflated fresh when there is no view to reuse or the view carries no holder
        // tag.
        if (v == null || v.getTag() == null) {
            v = inflater.inflate(R.layout.item_select_album, null);
            holder = new AlbumCellHolder(this);
            holder.coverView = (ImageView) v.findViewById(R.id.album_cover);
            holder.nameText = (TextView) v.findViewById(R.id.text_view);
            holder.checkMark = v.findViewById(R.id.image_view);
        } else {
            holder = (AlbumCellHolder) v.getTag();
        }

        // The comparison ignores case. A null selectedAlbum leaves every check mark hidden, and
        // INVISIBLE keeps the mark's space so row layout does not shift.
        if (selectedAlbum != null && getAlbum(position).bucketId.equalsIgnoreCase(selectedAlbum)) {
            holder.checkMark.setVisibility(View.VISIBLE);
        } else {
            holder.checkMark.setVisibility(View.INVISIBLE);
        }

        // The cover path is turned into a file URL before the shared image loader fetches it into
        // the row.
        ImageLoader.getInstance().displayImage(FileUtils.toFileUrl(getAlbum(position).coverPath), holder.coverView);

        holder.nameText.setText(getAlbum(position).bucketName);

        return v;
    }

}
