/*
 * Maps a footmark between the client FootMark object and a footMark_v3 row. The constructor copies
 * a FootMark's fields into columns and stores its poi array as JSON text. When the incoming travel
 * id is negative and loading is allowed, it reads the stored row to keep that row's travel id.
 * asFootMark goes the other way, fetching the scenes that point at this row through DBScene's
 * footMarkId column; a row with no scenes is deleted and yields null, so getAll both filters and
 * prunes such rows while listing them by start time.
 */
package com.up.tuji.db.model;

import android.text.TextUtils;

import com.up.tuji.util.JsonUtils;
import com.up.tuji.client.metadata.FootMark;
import com.up.tuji.client.metadata.Location;
import com.up.tuji.client.metadata.Scene;
import com.up.tuji.db.Model;
import com.up.tuji.db.annotation.Column;
import com.up.tuji.db.annotation.Table;
import com.up.tuji.db.query.Delete;
import com.up.tuji.db.query.Select;

import java.util.ArrayList;
import java.util.List;

@Table(name = "footMark_v3")
public class DBFootMark extends Model {

    @Column(name = "isCheckTime")
    private int isCheckTime;

    @Column(name = "title")
    private String title;

    @Column(name = "description")
    private String description;

    @Column(name = "endTime")
    private long endTime;

    @Column(name = "startTime")
    private long startTime;

    /**
     * Stays -36000.0, as do latitude and altitude, unless the source FootMark carries a Location.
     */
    @Column(name = "longitude")
    private double longitude = -36000.0;

    @Column(name = "latitude")
    private double latitude = -36000.0;

    @Column(name = "altitude")
    private double altitude = -36000.0;

    @Column(name = "address")
    private String address;

    @Column(name = "puzzleId")
    private long puzzleId;

    @Column(name = "travelId")
    private long travelId;

    /**
     * Poi strings kept as one JSON array text; null when the source had no poi array.
     */
    @Column(name = "pois")
    private String pois;

    public DBFootMark() {
    }

    public DBFootMark(FootMark footMark) {
        this(footMark, true);
    }

    /**
     * Passing false for loadTravelId skips the database read of the existing row; the
     * single-argument constructor passes true.
     */
    public DBFootMark(FootMark footMark, boolean loadTravelId) {
        mId = footMark.getFootMarkId();
        title = footMark.getTitle();
        description = footMark.getText();
        endTime = footMark.getEndTime();
        startTime = footMark.getStartTime();

        final Location location = footMark.getLocation();
        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            altitude = location.getAltitude();
        }

        puzzleId = footMark.getPuzzleId();
        address = footMark.getAddress();
        travelId = footMark.getTravelId();
        // A negative incoming travel id is not stored as is: with travelId -1 and a stored row
        // whose travelId is 7 the result is 7; with no stored row it stays -1.
        if (travelId < 0 && loadTravelId) {
            // mId must already be assigned here, because the stored row is found by that id.
            final DBFootMark self = DBFootMark.load(mId);
            if (self != null) {
                // 保留原来的travelId
                travelId = self.getTravelId();
            }
        }
        String[] poiArray = footMark.getPois();
        if (poiArray != null) {
            pois = JsonUtils.toJson(poiArray);
        }

        isCheckTime = footMark.getIsCheckTime();
    }

    public static void deleteAll() {
        new Delete().from(DBFootMark.class).execute();
    }

    /**
     * Returns FootMarks ordered by start time ascending, as a new list that is never null and is
     * empty when nothing is stored. Rows without scenes are left out and, through asFootMark,
     * deleted from the table.
     */
    public static List<FootMark> getAll() {
        final List<DBFootMark> sources = new Select().from(DBFootMark.class)
            .orderBy("startTime ASC").execute();
        final List<FootMark> array = new ArrayList<FootMark>();
        if (sources != null) {
            for (int i = 0; i < sources.size(); i++) {
                final FootMark footMark = sources.get(i).asFootMark();
                if (footMark != null) {
                    array.add(footMark);
                }
            }
        }
        return array;
    }

    /**
     * Child DBScene rows are matched on their footMarkId column and ordered by sceneIndex, with
     * ties broken by createTime.
     */
    private List<Scene> getScenes() {
        final List<Scene> array = new ArrayList<Scene>();
        final List<DBScene> sources = getMany(DBScene.class, "footMarkId",
            "sceneIndex ASC, createTime ASC");
        if (null != sources && sources.size() > 0) {
            for (int i = 0; i < sources.size(); i++) {
                array.add(sources.get(i).asScene());
            }
        }
        return array;
    }

    public static DBFootMark load(long footMarkId) {
        return Model.load(DBFootMark.class, footMarkId);
    }

    /**
     * Calling this on a row with no scenes deletes that row and returns null, so callers must
     * check the result and not reuse the row afterwards.
     */
    public FootMark asFootMark() {
        // FootMark下没有Scene的视为非法数据
        final List<Scene> scenes = getScenes();
        if (scenes != null && scenes.size() > 0) {
            final FootMark footMark = new FootMark();
            footMark.setFootMarkId(mId);
            footMark.setTitle(title);
            footMark.setText(description);
            footMark.setEndTime(endTime);
            footMark.setStartTime(startTime);
            final Location location = new Location();
            location.setLatitude(latitude);
            location.setLongitude(longitude);
            location.setAltitude(altitude);
            footMark.setLocation(location);
            footMark.setPuzzleId(puzzleId);
            footMark.setAddress(address);
            footMark.setScenes(scenes);
            footMark.setTravelId(travelId);
            // A null or empty pois column leaves the FootMark's poi array unset rather than
            // setting an empty array.
            if (!TextUtils.isEmpty(pois)) {
                String[] poiArray = JsonUtils.fromJson(pois, String[].class);
                footMark.setPois(poiArray);
            }

            footMark.setIsCheckTime(isCheckTime);

            return footMark;
        } else {
            // 数据不合法, 删除
            delete();
            return null;
        }
    }

    public long getTravelId() {
        return travelId;
    }

    public void setTravelId(long travelId) {
        this.travelId = travelId;
    }
}
