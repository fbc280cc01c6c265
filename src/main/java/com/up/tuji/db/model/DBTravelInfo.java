/*
 * Stores per-trip bookkeeping in travelInfo_v3: owner uid, the cloud trip id, a string trip id,
 * the cover image URL and a modified flag. The row id is supplied by the caller and kept separate
 * from cloudTravelId, which holds the Travel's own id. Static helpers load, list and delete rows
 * by id or by uid.
 */
package com.up.tuji.db.model;

import com.up.tuji.client.metadata.Image;
import com.up.tuji.client.metadata.Travel;
import com.up.tuji.db.Model;
import com.up.tuji.db.annotation.Column;
import com.up.tuji.db.annotation.Table;
import com.up.tuji.db.query.Delete;
import com.up.tuji.db.query.Select;

import java.util.List;

@Table(name = "travelInfo_v3")
public class DBTravelInfo extends Model {

    @Column(name = "uid")
    public long uid;

    @Column(name = "cloudTravelId")
    public long cloudTravelId;

    @Column(name = "DESTravelId")
    public String DESTravelId;

    @Column(name = "coverUrl")
    public String coverUrl;

    /**
     * modified starts at 0 and is not set by the Travel constructor; only setModified changes it.
     */
    @Column(name = "modified")
    public int modified = 0;

    public DBTravelInfo() {
        super();
    }

    public DBTravelInfo(long id, Travel travel) {
        mId = id;
        uid = travel.getUid();
        cloudTravelId = travel.getTravelId();
        DESTravelId = travel.getDESTravelId();
        Image coverImage = travel.getCoverImage();
        if (coverImage != null) {
            // coverUrl stays null when the Travel has no cover image.
            coverUrl = coverImage.getUrl();
        }
    }

    public static void delete(long travelId) {
        Model.delete(DBTravelInfo.class, travelId);
    }

    public static void deleteAll() {
        new Delete().from(DBTravelInfo.class).execute();
    }

    public static void deleteByUid(long uid) {
        // Removes every row belonging to the given owner, unlike delete, which targets a single
        // row id.
        new Delete().from(DBTravelInfo.class).where("uid = ?", uid).execute();
    }

    public static DBTravelInfo get(long id) {
        return Model.load(DBTravelInfo.class, id);
    }

    public static List<DBTravelInfo> getAll() {
        return new Select().from(DBTravelInfo.class).execute();
    }

    public static DBTravelInfo getByUid(long uid) {
        return new Select().from(DBTravelInfo.class).where("uid = ?", uid).executeSingle();
    }

    public int getModified() {
        return modified;
    }

    public void setModified(int modified) {
        this.modified = modified;
    }


}
