/*
 * Maps a Scene, together with its Image and FilterImage, to one flat row of scene_cloud_v3 and
 * back. The row is linked to its footmark through footMarkId. The constructor copies the image
 * fields into columns. When footMarkId is negative, it may read the stored row with the same scene
 * id to keep that row's link. asScene builds a fresh Scene, Location, Image and FilterImage from
 * the columns on every call, and unlike the footmark and travel mappers it never deletes rows.
 */
package com.up.tuji.db.model;

import com.up.tuji.client.metadata.FilterImage;
import com.up.tuji.client.metadata.Image;
import com.up.tuji.client.metadata.Location;
import com.up.tuji.client.metadata.Scene;
import com.up.tuji.db.Model;
import com.up.tuji.db.annotation.Column;
import com.up.tuji.db.annotation.Table;
import com.up.tuji.db.query.Delete;
import com.up.tuji.db.query.Select;

import java.util.ArrayList;
import java.util.List;

@Table(name = "scene_cloud_v3")
public class DBCloudScene extends Model {
    @Column(name = "footMarkId")
    private long footMarkId;
    @Column(name = "createTime")
    private long createTime;
    @Column(name = "status")
    private int status;
    @Column(name = "imageId")
    private long imageId;
    @Column(name = "url")
    private String url;
    @Column(name = "thumbUrl")
    private String thumbUrl;
    @Column(name = "width")
    private Integer width;
    @Column(name = "height")
    private Integer height;
    @Column(name = "MD5")
    private String MD5;
    @Column(name = "filterType")
    private int filterType;
    @Column(name = "selected")
    private int selected;
    @Column(name = "description")
    private String description;
    /**
     * These coordinate defaults are kept when the Scene has no location and are copied unchanged
     * into the Location that asScene builds.
     */
    @Column(name = "longitude")
    private double longitude = -36000.0;
    @Column(name = "latitude")
    private double latitude = -36000.0;
    @Column(name = "altitude")
    private double altitude = -36000.0;
    @Column(name = "sceneIndex")
    private int sceneIndex;
    @Column(name = "isCheckTime")
    private int isCheckTime;

    public DBCloudScene() {
        super();
    }

    public DBCloudScene(Scene scene) {
        // Delegates with queryFootmarkId true, which enables the lookup of a stored footMarkId.
        this(scene, true);
    }

    public DBCloudScene(Scene scene, boolean queryFootmarkId) {
        super();
        // mId is set first because the footMarkId lookup loads the stored row by it.
        mId = scene.getSceneId();
        selected = scene.getSelected();
        description = scene.getText();
        Location location = scene.getLocation();
        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            altitude = location.getAltitude();
        }
        createTime = scene.getCreateTime();
        footMarkId = scene.getFootMarkId();
        status = scene.getImage().getStatus();
        // For example, scene 9 arriving with footMarkId -1 takes the footMarkId of stored row 9
        // when that row exists, and otherwise keeps -1.
        if (footMarkId < 0 && queryFootmarkId) {
            // 支持没有footMarkId的时候，使用sceneId作为key，查询已保存的数据是否存在，若存在，则记录对应关联的footMarkId
            DBCloudScene dbCloudScene = DBCloudScene.load(mId);
            if (dbCloudScene != null) {
                footMarkId = dbCloudScene.getFootMarkId();
            }
        }
        Image image = scene.getImage();
        imageId = image.getImageId();
        url = image.getUrl();
        thumbUrl = image.getThumbUrl();
        width = image.getWidth();
        height = image.getHeight();
        MD5 = image.getMD5();
        FilterImage filterImage = scene.getFilterImage();
        // Without a FilterImage, filterType stays 0, yet asScene still builds a FilterImage with
        // type 0.
        if (filterImage != null) {
            filterType = filterImage.getType();
        }
        isCheckTime = scene.getIsCheckTime();
        sceneIndex = scene.getSceneIndex();
    }

    public static void deleteAll() {
        new Delete().from(DBCloudScene.class).execute();
    }

    public static List<Scene> getAll() {
        // Rows are read newest first by createTime, and every row becomes a Scene with no
        // filtering.
        List<DBCloudScene> dbCloudScenes = new Select().from(DBCloudScene.class).orderBy("createTime DESC").execute();
        List<Scene> scenes = new ArrayList<Scene>();
        if (dbCloudScenes != null) {
            for (DBCloudScene dbCloudScene : dbCloudScenes) {
                scenes.add(dbCloudScene.asScene());
            }
        }
        return scenes;
    }

    public static DBCloudScene load(long id){
        return load(DBCloudScene.class, id);
    }

    public Scene asScene() {
        Scene scene = new Scene();
        scene.setSelected(selected);
        scene.setText(description);
        Location location = new Location();
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAltitude(altitude);
        scene.setLocation(location);
        scene.setCreateTime(createTime);
        scene.setSceneId(mId);
        scene.setFootMarkId(footMarkId);
        // The image's createTime is not stored separately, so it is restored from the scene's
        // createTime.
        Image image = new Image();
        image.setImageId(imageId);
        image.setUrl(url);
        image.setThumbUrl(thumbUrl);
        image.setMD5(MD5);
        image.setCreateTime(createTime);
        image.setWidth(width);
        image.setHeight(height);
        image.setStatus(status);
        scene.setImage(image);
        FilterImage filterImage = new FilterImage();
        // The FilterImage reuses the image id, because only filterType is stored for it.
        filterImage.setImageId(imageId);
        filterImage.setType(filterType);
        scene.setFilterImage(filterImage);
        scene.setIsCheckTime(isCheckTime);
        scene.setSceneIndex(sceneIndex);
        return scene;
    }

    public long getFootMarkId() {
        return footMarkId;
    }

    public void setFootMarkId(long footMarkId) {
        this.footMarkId = footMarkId;
    }
}
