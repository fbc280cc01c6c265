/*
 * Maps scenes between the client Scene object and scene_v3 rows. Each row links to a footmark
 * through footMarkId and to an image through imageId. Only the image id and the filter type are
 * stored; asScene rebuilds the image by loading the DBImage row and builds a FilterImage from the
 * same id. As in DBFootMark, a negative incoming footMarkId is replaced by the one already stored
 * for this scene id. DBFootMark.getScenes reads these rows by footMarkId and converts them with
 * asScene.
 */
package com.up.tuji.db.model;

import com.up.tuji.client.metadata.FilterImage;
import com.up.tuji.client.metadata.Location;
import com.up.tuji.client.metadata.Scene;
import com.up.tuji.db.Model;
import com.up.tuji.db.annotation.Column;
import com.up.tuji.db.annotation.Table;
import com.up.tuji.db.query.Delete;
import com.up.tuji.db.query.Select;

import java.util.ArrayList;
import java.util.List;

@Table(name = "scene_v3")
public class DBScene extends Model {

    @Column(name = "description")
    private String description;

    @Column(name = "longitude")
    private double longitude = -36000.0;

    @Column(name = "latitude")
    private double latitude = -36000.0;

    @Column(name = "altitude")
    private double altitude = -36000.0;

    @Column(name = "createTime")
    private long createTime;

    @Column(name = "selected")
    private int selected;

    @Column(name = "imageId")
    private long imageId;

    @Column(name = "sceneIndex")
    private int sceneIndex;

    /**
     * Matched by DBFootMark.getScenes to collect a footmark's scenes.
     */
    @Column(name = "footMarkId")
    private long footMarkId;

    /**
     * Only the filter type is stored; asScene rebuilds the filter image id from imageId.
     */
    @Column(name = "filterType")
    private int filterType;

    @Column(name = "isCheckTime")
    private int isCheckTime;

    public DBScene() {

    }

    public DBScene(Scene source) {
        this(source, true);
    }

    public DBScene(Scene source, boolean loadFootMarkId) {
        mId = source.getSceneId();
        selected = source.getSelected();
        description = source.getText();
        final Location location = source.getLocation();
        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            altitude = location.getAltitude();
        }
        createTime = source.getCreateTime();
        sceneIndex = source.getSceneIndex();
        footMarkId = source.getFootMarkId();
        // For example, an incoming footMarkId of -1 with a stored row holding 12 keeps 12; mId is
        // assigned first because load uses it.
        if (footMarkId < 0 && loadFootMarkId) {
            final DBScene self = DBScene.load(mId);
            if (self != null) {
                // 保留原来的footMarkId
                footMarkId = self.getFootMarkId();
            }
        }
        // The source Scene must carry an image; only that image's id is kept.
        imageId = source.getImage().getImageId();

        final FilterImage filterImage = source.getFilterImage();
        if (filterImage != null) {
            filterType = filterImage.getType();
        }

        isCheckTime = source.getIsCheckTime();
    }

    public static void deleteAll() {
        new Delete().from(DBScene.class).execute();
    }

    /**
     * Newest first by createTime; each row also loads its DBImage inside asScene.
     */
    public static List<Scene> getAll() {
        final List<DBScene> items = new Select().from(DBScene.class)
            .orderBy("createTime DESC").execute();
        final List<Scene> scenes = new ArrayList<Scene>();
        if (items != null) {
            for (final DBScene scene : items) {
                scenes.add(scene.asScene());
            }
        }
        return scenes;
    }

    /**
     * Returns the raw rows rather than Scene objects, unlike getAll.
     */
    public static List<DBScene> getByImageId(long imageId) {
        return new Select()
            .from(DBScene.class)
            .where("imageId = ?", imageId)
            .execute();
    }

    public static DBScene load(long sceneId) {
        return Model.load(DBScene.class, sceneId);
    }

    public Scene asScene() {
        final Scene scene = new Scene();
        scene.setSelected(selected);
        scene.setText(description);
        final Location location = new Location();
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAltitude(altitude);
        scene.setLocation(location);
        scene.setCreateTime(createTime);
        scene.setSceneId(mId);
        scene.setFootMarkId(footMarkId);

        // When no DBImage row exists for imageId, the Scene is left without an image, but the
        // FilterImage below still carries the id.
        final DBImage dbImage = DBImage.load(imageId);
        if (dbImage != null) {
            scene.setImage(dbImage.asImage());
        }
        final FilterImage filterImage = new FilterImage();
        filterImage.setImageId(imageId);
        filterImage.setType(filterType);
        scene.setFilterImage(filterImage);
        scene.setSceneIndex(sceneIndex);
        scene.setIsCheckTime(isCheckTime);
        return scene;
    }

    public long getFootMarkId() {
        return footMarkId;
    }

    public void setFootMarkId(long footMarkId) {
        this.footMarkId = footMarkId;
    }
}
