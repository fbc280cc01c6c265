/*
 * Stores a minimal record of a shared travel under a share id, keeping only the travel's id and
 * uuid, and rebuilds a Travel from those two fields. Static helpers load, delete and list these
 * rows through Model.
 */
package com.up.tuji.db.model;

import com.up.taghere.domain.metadata.Travel;
import com.up.tuji.db.Model;
import com.up.tuji.db.annotation.Column;
import com.up.tuji.db.annotation.Table;
import com.up.tuji.db.query.Select;

import java.util.List;

@Table(name = "DBSharedTravel")
public class DBSharedTravel extends Model {
    @Column(name = "travelId")
    private long travelId;
    @Column(name = "uuid")
    private String uuid;

    public DBSharedTravel() {
        super();
    }

    /**
     * The share id goes into mId, the key that delete and get later look rows up by.
     */
    public DBSharedTravel(long shareId, Travel travel) {
        super();
        mId = shareId;
        travelId = travel.getTravelId();
        uuid = travel.getUuid();
    }

    public static void delete(long shareId) {
        Model.delete(DBSharedTravel.class, shareId);
    }

    public static DBSharedTravel get(long shardId) {
        return Model.load(DBSharedTravel.class, shardId);
    }

    public static List<DBSharedTravel> getAll() {
        return new Select().from(DBSharedTravel.class).execute();
    }

    /**
     * Only id and uuid are restored; all other Travel fields keep whatever new Travel() sets.
     */
    public Travel asTravel() {
        Travel travel = new Travel();
        travel.setTravelId(travelId);
        travel.setUuid(uuid);
        return travel;
    }
}
