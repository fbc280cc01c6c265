/*
 * Maps a FootMark to a row of footMark_cloud_v3 and back. It links upward to a travel through
 * travelId and downward to DBCloudScene rows that carry its id in footMarkId. Building from a
 * FootMark copies its fields, serializes pois to JSON and may read the existing row to recover a
 * missing travelId. Reading back through asFootMark loads the scenes first. When there are none,
 * it deletes this row and returns null, so getAll and any other caller of asFootMark can remove
 * rows as a side effect.
 */
package com.up.tuji.db.model;

import android.text.TextUtils;

import com.up.tuji.client.metadata.FootMark;
import com.up.tuji.client.metadata.Location;
import com.up.tuji.client.metadata.Scene;
import com.up.tuji.db.Model;
import com.up.tuji.db.annotation.Column;
import com.up.tuji.db.annotation.Table;
import com.up.tuji.db.query.Delete;
import com.up.tuji.db.query.Select;
import com.up.tuji.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

@Table(name = "footMark_cloud_v3")
public class DBCloudFootMark extends Model {
    @Column(name = "travelId")
    private long travelId;
    @Column(name = "title")
    private String title;
    @Column(name = "description")
    private String description;
    @Column(name = "endTime")
    private long endTime;
    @Column(name = "startTime")
    private long startTime;
    /**
     * These coordinate defaults are kept when the FootMark has no location, and asFootMark copies
     * them unchanged into the rebuilt Location.
     */
    @Column(name = "longitude")
    private double longitude = -36000.0;
    @Column(name = "latitude")
    private double latitude = -36000.0;
    @Column(name = "altitude")
    private double altitude = -36000.0;
    @Column(name = "puzzleId")
    private long puzzleId;
    @Column(name = "address")
    private String address;
    @Column(name = "pois")
    private String pois;
    @Column(name = "stampName")
    private String stampName;
    @Column(name = "isCheckTime")
    private int isCheckTime;

    public DBCloudFootMark() {
        super();
    }

    public DBCloudFootMark(FootMark footMark) {
        // Delegates with queryTravelId true, so a negative travelId triggers a database read of
        // the stored row.
        this(footMark, true);
    }

    public DBCloudFootMark(FootMark footMark, boolean queryTravelId) {
        super();
        // mId must be set before the travelId lookup below, because that lookup loads by it.
        mId = footMark.getFootMarkId();
        title = footMark.getTitle();
        description = footMark.getText();
        endTime = footMark.getEndTime();
        startTime = footMark.getStartTime();
        Location location = footMark.getLocation();
        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            altitude = location.getAltitude();
        }
        puzzleId = footMark.getPuzzleId();
        address = footMark.getAddress();
        travelId = footMark.getTravelId();
        // For example, a FootMark arriving with travelId -1 and id 42 takes the travelId of stored
        // row 42 if that row exists, and otherwise keeps -1. Passing false skips this read.
        if (travelId < 0 && queryTravelId) {
            // 支持没有travelId的时候，使用footMarkId作为key，查询已保存的数据是否存在，若存在，则记录对应关联的travelId
            DBCloudFootMark dbCloudFootMark = DBCloudFootMark.load(mId);
            if (dbCloudFootMark != null) {
                travelId = dbCloudFootMark.getTravelId();
            }
        }
        String[] poisArr = footMark.getPois();
        // pois stays null when the FootMark has none, and asFootMark then leaves the rebuilt
        // FootMark's pois unset.
        if (poisArr != null) {
            pois = JsonUtils.toJson(poisArr);
        }
        isCheckTime = footMark.getIsCheckTime();
    }

    public static void deleteAll() {
        new Delete().from(DBCloudFootMark.class).execute();
    }

    public static List<FootMark> getAll() {
        // Rows are read in ascending startTime order. Rows without scenes come back null from
        // asFootMark, are deleted there, and are left out of the list.
        List<DBCloudFootMark> dbList = new Select().from(DBCloudFootMark.class).orderBy("startTime ASC").execute();
        List<FootMark> footMarks = new ArrayList<FootMark>();
        if (dbList != null) {
            for (int index = 0; index < dbList.size(); index++) {
                FootMark footMark = dbList.get(index).asFootMark();
                if (footMark != null) {
                    footMarks.add(footMark);
                }
            }
        }
        return footMarks;
    }

    private List<Scene> getScenes() {
        List<Scene> scenes = new ArrayList<Scene>();
        // Uses the inherited three-argument getMany keyed on the footMarkId column, ordering
        // scenes by sceneIndex and then createTime, both ascending.
        List<DBCloudScene> dbCloudScenes =
                getMany(DBCloudScene.class, "footMarkId", "sceneIndex ASC, createTime ASC");
        if (dbCloudScenes != null && dbCloudScenes.size() > 0) {
            for (int i = 0; i < dbCloudScenes.size(); i++) {
                scenes.add(dbCloudScenes.get(i).asScene());
            }
        }
        return scenes;
    }

    public static DBCloudFootMark load(long id){
        return load(DBCloudFootMark.class, id);
    }

    public FootMark asFootMark() {
        // Scenes are loaded first because they decide whether this row is valid at all.
        List<Scene> scenes = getScenes();
        FootMark footMark = null;
        if (scenes != null && scenes.size() > 0) {// 若有场景
            footMark = new FootMark();
            footMark.setFootMarkId(mId);
            footMark.setTitle(title);
            footMark.setText(description);
            footMark.setEndTime(endTime);
            footMark.setStartTime(startTime);
            Location location = new Location();
            location.setLatitude(latitude);
            location.setLongitude(longitude);
            location.setAltitude(altitude);
            footMark.setLocation(location);
            footMark.setPuzzleId(puzzleId);
            footMark.setAddress(address);
            footMark.setScenes(scenes);
            footMark.setTravelId(travelId);
            if (!TextUtils.isEmpty(pois)) {
                String[] poisArr = (String[]) JsonUtils.fromJson(pois, String[].class);
                footMark.setPois(poisArr);
            }
            footMark.setIsCheckTime(isCheckTime);
        } else {// 若无场景，则该足迹数据无效
            // Deleting here means a footmark whose scenes are all gone disappears from storage on
            // its first read, and the caller gets null.
            this.delete();
        }
        return footMark;
    }

    public long getTravelId() {
        return travelId;
    }

    public void setTravelId(long travelId) {
        this.travelId = travelId;
    }
}
