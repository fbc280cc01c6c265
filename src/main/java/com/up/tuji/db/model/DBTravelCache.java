/*
 * Caches a trip as a JSON string in the travelCache table, keyed by trip id and stamped with the
 * time it was written. getTravelById decodes the string back into a Travel only while the entry is
 * fresh; the other static methods load, list or delete rows directly.
 */
package com.up.tuji.db.model;

import android.text.TextUtils;

import com.up.tuji.client.metadata.Travel;
import com.up.tuji.db.Model;
import com.up.tuji.db.annotation.Column;
import com.up.tuji.db.annotation.Table;
import com.up.tuji.db.query.Delete;
import com.up.tuji.db.query.Select;
import com.up.tuji.util.JsonUtils;

import java.util.List;

@Table(name = "travelCache")
public class DBTravelCache extends Model {

    @Column(name = "travelString")
    public String travelString;

    @Column(name = "cacheTime")
    public long cacheTime;

    public DBTravelCache() {
        super();
    }

    public DBTravelCache(long id, String travelString) {
        mId = id;
        this.travelString = travelString;
        // cacheTime is set at construction, so freshness is measured from this moment.
        cacheTime = System.currentTimeMillis();
    }

    public static void delete(long travelId) {
        Model.delete(DBTravelCache.class, travelId);
    }

    public static void deleteAll() {
        new Delete().from(DBTravelCache.class).execute();
    }

    public static DBTravelCache get(long id) {
        return Model.load(DBTravelCache.class, id);
    }

    public static List<DBTravelCache> getAll() {
        return new Select().from(DBTravelCache.class).execute();
    }

    // Cached entries are valid for ten minutes
    public static Travel getTravelById(long travelId) {
        Travel ret = null;
        DBTravelCache dbTravelCache = get(travelId);
        if (dbTravelCache != null && !TextUtils.isEmpty(dbTravelCache.travelString)) {
            // Ten minutes is 600,000 ms; an entry aged exactly that or more, a missing row, or an
            // empty string all yield null.
            if (System.currentTimeMillis() - dbTravelCache.cacheTime < 10 * 60 * 1000) {
                ret = (Travel) JsonUtils.fromJson(dbTravelCache.travelString, Travel.class);
            }
        }
        return ret;
    }
}
