/*
 * Persists a trip as a row of the travel_v3 table and converts between that row and the client
 * Travel object. The Travel constructor copies scalar fields but stores only the ids of the cover
 * image and audio, the theme number and version, and the four crop edges. asTravel rebuilds a
 * Travel from those columns, loading the cover image through DBImage and the footmarks through
 * DBFootMark rows. A row whose trip has no footmarks is deleted the moment asTravel runs, so
 * getAll both reads and prunes the table.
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
import com.up.tuji.db.Model;
import com.up.tuji.db.annotation.Column;
import com.up.tuji.db.annotation.Table;
import com.up.tuji.db.query.Delete;
import com.up.tuji.db.query.Select;

import java.util.ArrayList;
import java.util.List;

@Table(name = "travel_v3")
public class DBTravel extends Model {

    @Column(name = "uid")
    private long uid;

    /**
     * These three coordinates keep the -36000.0 default when the source Travel has no Location,
     * and asTravel still builds a Location from them, so readers get that value back rather than a
     * null location.
     */
    @Column(name = "longitude")
    private double longitude = -36000.0;

    @Column(name = "latitude")
    private double latitude = -36000.0;

    @Column(name = "altitude")
    private double altitude = -36000.0;

    @Column(name = "title")
    private String title;

    @Column(name = "description")
    private String description;

    @Column(name = "endTime")
    private long endTime;

    @Column(name = "url")
    private String url;

    @Column(name = "startTime")
    private long startTime;

    @Column(name = "createTime")
    private long createTime;

    @Column(name = "lastModifyTime")
    private long lastModifyTime;

    @Column(name = "address")
    private String address;

    @Column(name = "type")
    private int type;

    @Column(name = "coverImageId")
    private long coverImageId;

    @Column(name = "isCoverEdited")
    private int isCoverEdited = 0;

    @Column(name = "status")
    private int status;

    /**
     * The crop edges start at -1 and are overwritten only when the Travel has a crop rectangle;
     * asTravel attaches a Rect only when Rect.isRectValid accepts these values.
     */
    @Column(name = "cropX")
    private float cropX = -1;

    @Column(name = "cropY")
    private float cropY = -1;

    @Column(name = "cropW")
    private float cropW = -1;

    @Column(name = "cropH")
    private float cropH = -1;

    /**
     * Defaults to -1; asTravel treats any value not above zero as no audio, so both -1 and 0 give
     * a Travel without an Audio.
     */
    @Column(name = "audioId")
    private long audioId = -1;

    @Column(name = "filterType")
    private int filterType;

    @Column(name = "isCheckTime")
    private int isCheckTime;

    @Column(name = "timeOffset")
    private long timeOffset;

    @Column(name = "isUserCreate")
    private int isUserCreate;

    /**
     * Theme number and version stay 0 when the Travel has no theme, yet asTravel always attaches a
     * Theme built from them.
     */
    @Column(name = "themeId")
    private int themeId = 0;

    @Column(name = "themeVersion")
    private int themeVersion = 0;

    public DBTravel() {
    }


    public static void deleteAll() {
        new Delete().from(DBTravel.class).execute();
    }

    /**
     * Returns trips ordered by startTime ascending and skips rows for which asTravel returns null;
     * because asTravel deletes such rows, each call can remove rows from the table. A null query
     * result yields an empty list.
     */
    public static List<Travel> getAll() {
        List<DBTravel> processes = new Select().from(DBTravel.class).orderBy("startTime ASC").execute();

        List<Travel> result = new ArrayList<>();
        if (processes != null) {
            for (int i = 0; i < processes.size(); i++) {
                Travel travel = processes.get(i).asTravel();
                if (travel != null) {
                    result.add(travel);
                }
            }
        }
        return result;
    }

    public DBTravel(Travel travel) {
        // The row id is the trip id, which is what load(travelId) looks up.
        mId = travel.getTravelId();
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
        // Only the cover image id is stored; asTravel reloads the image itself through DBImage.
        if (travel.getCoverImage() != null) {
            coverImageId = travel.getCoverImage().getImageId();
        }
        isCoverEdited = travel.getIsCoverEdited();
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

        // filterType stays 0 when there is no cover filter image; the filter's image id is not
        // kept separately, since asTravel rebuilds it from coverImageId.
        FilterImage coverFilterImage = travel.getCoverFilterImage();
        if (coverFilterImage != null) {
            filterType = coverFilterImage.getType();
        }

        isCheckTime = travel.getIsCheckTime();
        timeOffset = travel.getTimeOffset();
        isUserCreate = travel.getIsUserCreate();
        if (travel.getTheme() != null) {
            themeId = travel.getTheme().getNum();
            themeVersion = travel.getTheme().getVersionNum();
        }
    }

    /**
     * Returns null when DBImage.load finds nothing for coverImageId.
     */
    private Image getCoverImage() {
        Image ret = null;
        DBImage dbImage = DBImage.load(coverImageId);
        if (dbImage != null) {
            ret = dbImage.asImage();
        }
        return ret;
    }

    private List<FootMark> getFootMarks() {
        List<FootMark> footMarks = new ArrayList<FootMark>();
        // Asks getMany for DBFootMark rows by the travelId column, ordered by startTime ascending;
        // null entries from asFootMark are dropped and the returned list is never null.
        List<DBFootMark> process = getMany(DBFootMark.class, "travelId", "startTime ASC");

        if (process != null && process.size() > 0) {
            for (int i = 0; i < process.size(); i++) {
                FootMark footMark = process.get(i).asFootMark();
                if (footMark != null) {
                    footMarks.add(footMark);
                }
            }
        }

        return footMarks;
    }

    public static DBTravel load(long travelId) {
        return Model.load(DBTravel.class, travelId);
    }


    public Travel asTravel() {
        List<FootMark> footMarks = getFootMarks();
        Travel travel = null;
        // A trip with no footmarks is not returned: the else branch deletes this row and the
        // method returns null.
        if (footMarks != null && footMarks.size() > 0) {
            travel = new Travel();
            travel.setTravelId(mId);
            travel.setTitle(title);
            travel.setText(description);
            travel.setEndTime(endTime);
            travel.setStartTime(startTime);

            Location location = new Location();
            location.setLatitude(latitude);
            location.setLongitude(longitude);
            location.setAltitude(altitude);
            travel.setLocation(location);
            // Every Travel built here is marked local.
            travel.setIsLocal(1);
            travel.setCreateTime(createTime);
            travel.setLastModifyTime(lastModifyTime);
            travel.setAddress(address);
            travel.setFootMarks(footMarks);
            travel.setType(type);
            travel.setCoverImage(getCoverImage());
            travel.setIsCoverEdited(isCoverEdited);
            travel.setStatus(status);

            Rect rect = new Rect();
            rect.setX(cropX);
            rect.setY(cropY);
            rect.setWidth(cropW);
            rect.setHeight(cropH);
            if (rect.isRectValid()) {
                travel.setCropRect(rect);
            }
            if (audioId > 0) {
                Audio audio = new Audio();
                audio.setAudioId(audioId);
                travel.setAudio(audio);
            }

            // The cover filter image is always attached, pairing filterType with coverImageId even
            // when no cover was stored.
            FilterImage coverFilterImage = new FilterImage();
            coverFilterImage.setType(filterType);
            coverFilterImage.setImageId(coverImageId);
            travel.setCoverFilterImage(coverFilterImage);

            travel.setIsCheckTime(isCheckTime);
            travel.setTimeOffset(timeOffset);
            travel.setIsUserCreate(isUserCreate);
            Theme theme = new Theme();
            theme.setNum(themeId);
            theme.setVersionNum(themeVersion);
            travel.setTheme(theme);

        } else {
            this.delete();
        }
        return travel;
    }
}
