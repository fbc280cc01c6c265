/*
 * Maps a Travel to a row of travel_cloud_v4 and back, flattening its location, cover image, crop
 * rectangle, audio id, filter type and theme into columns. asTravel rebuilds the Travel from the
 * footmarks stored with the same travelId, and each footmark in turn loads its scenes, so reading
 * one travel walks three tables. A footmark with no scenes is deleted and dropped. A travel left
 * with no footmarks deletes its own row and returns null. getAll applies this to the 20 newest
 * rows by createTime, so listing travels can delete both footmark and travel rows.
 */
package com.up.tuji.db.model;

import com.up.tuji.client.metadata.Audio;
import com.up.tuji.client.metadata.FilterImage;
import com.up.tuji.client.metadata.FootMark;
import com.up.tuji.client.metadata.Image;
import com.up.tuji.client.metadata.Location;
import com.up.tuji.client.metadata.Rect;
import com.up.tuji.client.metadata.Theme;
import com.up.tuji.client.metadata.Travel;
import com.up.tuji.db.Cache;
import com.up.tuji.db.Model;
import com.up.tuji.db.annotation.Column;
import com.up.tuji.db.annotation.Table;
import com.up.tuji.db.query.Delete;
import com.up.tuji.db.query.Select;

import java.util.ArrayList;
import java.util.List;

@Table(name = "travel_cloud_v4")
public class DBCloudTravel extends Model {
    @Column(name = "title")
    private String title;
    @Column(name = "description")
    private String description;
    @Column(name = "endTime")
    private long endTime;
    @Column(name = "startTime")
    private long startTime;
    @Column(name = "longitude")
    private double longitude = -36000.0;
    @Column(name = "latitude")
    private double latitude = -36000.0;
    @Column(name = "altitude")
    private double altitude = -36000.0;
    @Column(name = "address")
    private String address;
    @Column(name = "type")
    private int type;
    @Column(name = "coverUrl")
    private String coverUrl;
    @Column(name = "coverId")
    private long coverImageId;
    @Column(name = "createTime")
    private long createTime;
    @Column(name = "lastModifyTime")
    private long lastModifyTime;
    @Column(name = "travelId")
    private long travelId;
    /**
     * A value of -1 means no audio: asTravel attaches an Audio only when audioId is above 0, so
     * both -1 and 0 yield none.
     */
    @Column(name = "audioId")
    private long audioId = -1;
    @Column(name = "status")
    private int status;
    /**
     * The crop fields keep -1.0 when the Travel has no crop rect. asTravel attaches a Rect only if
     * isRectValid accepts the four stored values.
     */
    @Column(name = "cropX")
    private float cropX = -1.0F;
    @Column(name = "cropY")
    private float cropY = -1.0F;
    @Column(name = "cropW")
    private float cropW = -1.0F;
    @Column(name = "cropH")
    private float cropH = -1.0F;
    @Column(name = "filterType")
    private int filterType;
    @Column(name = "DESTravelId")
    private String DESTravelId;
    @Column(name = "isCheckTime")
    private int isCheckTime;
    /**
     * Without a theme, themeId and themeVersion stay 0 and themeUrl stays null, yet asTravel
     * always builds a Theme from them.
     */
    @Column(name = "themeId")
    private int themeId = 0;
    @Column(name = "themeUrl")
    private String themeUrl;
    @Column(name = "themeVersion")
    private int themeVersion = 0;

    public DBCloudTravel() {
        super();
    }

    public DBCloudTravel(Travel travel) {
        super();
        // The row key comes from the Travel's uid. travelId is a separate column that links
        // footmarks, and asTravel restores both.
        mId = travel.getUid();
        title = travel.getTitle();
        description = travel.getText();
        endTime = travel.getEndTime();
        startTime = travel.getStartTime();
        Location location = travel.getLocation();
        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            altitude = location.getAltitude();
        }
        createTime = travel.getCreateTime();
        lastModifyTime = travel.getLastModifyTime();
        address = travel.getAddress();
        type = travel.getType();
        // Without a cover image, coverUrl stays null and coverImageId stays 0.
        if (travel.getCoverImage() != null) {
            coverUrl = travel.getCoverImage().getUrl();
            coverImageId = travel.getCoverImage().getImageId();
        }
        travelId = travel.getTravelId();
        status = travel.getStatus();
        if (travel.getCropRect() != null) {
            Rect rect = travel.getCropRect();
            cropX = rect.getX();
            cropY = rect.getY();
            cropH = rect.getHeight();
            cropW = rect.getWidth();
        }
        if (travel.getAudio() != null) {
            audioId = travel.getAudio().getAudioId();
        }
        FilterImage filterImage = travel.getCoverFilterImage();
        if (filterImage != null) {
            filterType = filterImage.getType();
        }
        DESTravelId = travel.getDESTravelId();
        isCheckTime = travel.getIsCheckTime();
        if (travel.getTheme() != null) {
            themeId = travel.getTheme().getNum();
            themeVersion = travel.getTheme().getVersionNum();
            themeUrl = travel.getTheme().getUrl();
        }
    }

    public static void deleteAll() {
        new Delete().from(DBCloudTravel.class).execute();
    }

    // 最多返回20条
    public static List<Travel> getAll() {
        // The 20 newest rows by createTime are read before any filtering. Rows that asTravel
        // rejects make the result shorter than 20, and older rows beyond the limit are neither
        // returned nor checked.
        List<DBCloudTravel> dbCloudTravels = new Select().from(DBCloudTravel.class).orderBy("createTime DESC").limit(20).execute();
        List<Travel> travels = new ArrayList<Travel>();
        if (dbCloudTravels != null) {
            for (int index = 0; index < dbCloudTravels.size(); index++) {
                Travel travel = dbCloudTravels.get(index).asTravel();
                if (travel != null) {
                    travels.add(travel);
                }
            }
        }
        return travels;
    }

    private List<FootMark> getFootMarks() {
        List<FootMark> footMarks = new ArrayList<FootMark>();
        List<DBCloudFootMark> dbCloudFootMarks =
                getMany(DBCloudFootMark.class, "travelId", travelId, "startTime ASC");
        if (dbCloudFootMarks != null && dbCloudFootMarks.size() > 0) {
            for (int i = 0; i < dbCloudFootMarks.size(); i++) {
                FootMark footMark = dbCloudFootMarks.get(i).asFootMark();
                if (footMark != null) {
                    footMarks.add(footMark);
                }
            }
        }
        return footMarks;
    }

    public static DBCloudTravel load(long id){
        return load(DBCloudTravel.class, id);
    }

    public Travel asTravel() {
        // Footmarks are loaded first because the travel is only valid when at least one survives.
        // Each asFootMark call may delete its own row.
        List<FootMark> footMarks = getFootMarks();
        Travel travel = null;
        if (footMarks != null && footMarks.size() > 0) {// 若返回的数据FootMarks为空，则视作该数据无效
            travel = new Travel();
            travel.setTravelId(travelId);
            travel.setTitle(title);
            travel.setText(description);
            travel.setEndTime(endTime);
            travel.setStartTime(startTime);
            Location location = new Location();
            location.setLatitude(latitude);
            location.setLongitude(longitude);
            location.setAltitude(altitude);
            travel.setLocation(location);
            travel.setCreateTime(createTime);
            travel.setLastModifyTime(lastModifyTime);
            travel.setAddress(address);
            travel.setFootMarks(footMarks);
            travel.setType(type);
            travel.setUid(mId);
            travel.setStatus(status);
            // The cover Image gets only the URL, and coverImageId goes onto the FilterImage below.
            Image coverImage = new Image();
            coverImage.setUrl(coverUrl);
            travel.setCoverImage(coverImage);
            Rect rect = new Rect();
            rect.setX(cropX);
            rect.setY(cropY);
            rect.setWidth(cropW);
            rect.setHeight(cropH);
            if (rect.isRectValid()) {// 验证Rect的有效性
                travel.setCropRect(rect);
            }
            if (audioId > 0) {// 若已设置音频ID
                Audio audio = new Audio();
                audio.setAudioId(audioId);
                travel.setAudio(audio);
            }
            // Every Travel rebuilt from this table has isLocal set to 0.
            travel.setIsLocal(0);
            FilterImage filterImage = new FilterImage();
            filterImage.setType(filterType);
            filterImage.setImageId(coverImageId);
            travel.setCoverFilterImage(filterImage);
            travel.setDESTravelId(DESTravelId);
            travel.setIsCheckTime(isCheckTime);
            // A Theme is always attached, with num 0, version 0 and a null URL for a travel saved
            // without one.
            Theme theme = new Theme();
            theme.setNum(themeId);
            theme.setVersionNum(themeVersion);
            theme.setUrl(themeUrl);
            travel.setTheme(theme);
        } else {
            // Deleting here removes the travel once all its footmarks have been dropped, and the
            // caller receives null.
            this.delete();
        }
        return travel;
    }

    /**
     * 获取从属于本数据的对象的列表，以指定列等于给定值作为查询条件。
     *
     * @param type            从属对象的类型
     * @param columnName      外键列名
     * @param foreignKeyValue 外键的值
     * @param orderBy         排序关键字
     * @param <T>             从属对象的类型
     * @return 从属对象的列表
     */
    protected <T extends Model> List<T> getMany(Class<T> type, String columnName, long foreignKeyValue, String orderBy) {
        // For example, type DBCloudFootMark, column travelId and value 5 give a clause of the form
        // table-name.travelId=? with 5 bound as its parameter, so the value is passed as a query
        // argument instead of being spliced into the SQL. The table name comes from
        // Cache.getTableName.
        String foreignKey = Cache.getTableName(type) + "." + columnName + "=?";
        return new Select().from(type).where(foreignKey, foreignKeyValue).orderBy(orderBy).execute();
    }
}
