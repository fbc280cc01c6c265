/*
 * Caches travels in travel_selected as flat rows, storing location, cover url and id, crop
 * rectangle, audio id, filter type, like state and author account as plain columns. The
 * constructor flattens a Travel. asTravel builds new nested objects from those columns. getAll
 * returns at most 20 travels ordered by review time, newest first, and each one is marked as not
 * local.
 */
package com.up.tuji.db.model;

import com.up.tuji.client.account.Account;
import com.up.tuji.client.metadata.Audio;
import com.up.tuji.client.metadata.FilterImage;
import com.up.tuji.client.metadata.Image;
import com.up.tuji.client.metadata.Location;
import com.up.tuji.client.metadata.Rect;
import com.up.tuji.client.metadata.Travel;
import com.up.tuji.client.metadata.TravelLike;
import com.up.tuji.db.Model;
import com.up.tuji.db.annotation.Column;
import com.up.tuji.db.annotation.Table;
import com.up.tuji.db.query.Delete;
import com.up.tuji.db.query.Select;

import java.util.ArrayList;
import java.util.List;

@Table(name = "travel_selected")
public class DBSelectedTravel extends Model {

    @Column(name = "DESTravelId")
    private String DESTravelId;

    /**
     * Stays -1 when the travel has no audio; asTravel recreates an Audio only for ids above 0.
     */
    @Column(name = "audioId")
    private long audioId = -1;

    @Column(name = "title")
    private String title;

    @Column(name = "description")
    private String description;

    @Column(name = "endTime")
    private long endTime;

    @Column(name = "startTime")
    private long startTime;

    @Column(name = "createTime")
    private long createTime;

    @Column(name = "reviewTime")
    private long reviewTime;

    @Column(name = "lastModifyTime")
    private long lastModifyTime;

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

    /**
     * asTravel puts this id on the cover FilterImage, not on the rebuilt cover Image, which gets
     * only the url.
     */
    @Column(name = "coverId")
    private long coverImageId;

    /**
     * All four crop values stay -1.0 when the travel has no crop rect; asTravel attaches the rect
     * only if Rect.isRectValid accepts the stored values.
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

    @Column(name = "isCheckTime")
    private int isCheckTime;

    @Column(name = "viewedCount")
    private long viewedCount;

    @Column(name = "status")
    private int status;

    @Column(name = "likeCount")
    private long likeCount;

    /**
     * 1 when the travel had a TravelLike, else 0.
     */
    @Column(name = "isLiked")
    private int isLiked;

    /**
     * alias, accountId and avatar come from the travel's account and keep their defaults when it
     * has none.
     */
    @Column(name = "alias")
    private String alias;

    @Column(name = "accountId")
    private long accountId;

    @Column(name = "avatar")
    private String avatar;

    public DBSelectedTravel() {
    }

    public DBSelectedTravel(Travel travel) {
        mId = travel.getTravelId();
        title = travel.getTitle();
        description = travel.getText();
        endTime = travel.getEndTime();
        startTime = travel.getStartTime();
        final Location location = travel.getLocation();
        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            altitude = location.getAltitude();
        }
        createTime = travel.getCreateTime();
        reviewTime = travel.getReviewTime();
        lastModifyTime = travel.getLastModifyTime();
        address = travel.getAddress();
        type = travel.getType();
        if (travel.getCoverImage() != null) {
            coverUrl = travel.getCoverImage().getUrl();
            coverImageId = travel.getCoverImage().getImageId();
        }
        status = travel.getStatus();
        if (travel.getCropRect() != null) {
            final Rect cropRect = travel.getCropRect();
            cropX = cropRect.getX();
            cropY = cropRect.getY();
            cropH = cropRect.getHeight();
            cropW = cropRect.getWidth();
        }

        if (travel.getAudio() != null) {
            audioId = travel.getAudio().getAudioId();
        }
        final FilterImage filterImage = travel.getCoverFilterImage();
        if (filterImage != null) {
            filterType = filterImage.getType();
        }
        DESTravelId = travel.getDESTravelId();
        // Every cached travel is stored with isCheckTime 1, whatever the source Travel holds.
        isCheckTime = 1;
        viewedCount = travel.getViewedCount();

        likeCount = travel.getLikeCount();
        // Only the presence of a TravelLike is kept, not its contents; asTravel recreates an empty
        // TravelLike when this is 1.
        isLiked = (travel.getTravelLike() != null) ? 1 : 0;
        if (travel.getAccount() != null) {
            alias = travel.getAccount().getAlias();
            accountId = travel.getAccount().getAccountId();
            avatar = travel.getAccount().getAvatar();
        }
    }

    public static void deleteAll() {
        new Delete().from(DBSelectedTravel.class).execute();
    }

    /**
     * Orders by reviewTime descending and takes at most 20 rows; any further rows stay in the
     * table but are not returned. The result is never null.
     */
    public static List<Travel> getAll() {
        final List<DBSelectedTravel> items = new Select().from(DBSelectedTravel.class)
            .orderBy("reviewTime DESC").limit(20).execute();
        final List<Travel> travels = new ArrayList<Travel>();
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                final Travel travel = items.get(i).asTravel();
                if (null == travel) {
                    continue;
                }
                travels.add(travel);
            }
        }
        return travels;
    }

    public static DBSelectedTravel load(long travelId) {
        return Model.load(DBSelectedTravel.class, travelId);
    }

    public Travel asTravel() {
        Travel travel = new Travel();
        travel.setTravelId(mId);
        travel.setTitle(title);
        travel.setText(description);
        travel.setEndTime(endTime);
        travel.setStartTime(startTime);
        travel.setReviewTime(reviewTime);
        final Location location = new Location();
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAltitude(altitude);
        travel.setLocation(location);
        travel.setCreateTime(createTime);
        travel.setLastModifyTime(lastModifyTime);
        travel.setAddress(address);
        travel.setType(type);
        // The uid is set to the same value as the travel id.
        travel.setUid(mId);
        travel.setStatus(status);

        // A cover Image is always attached, even when no cover url was stored.
        Image coverImage = new Image();
        coverImage.setUrl(coverUrl);
        travel.setCoverImage(coverImage);
        Rect cropRect = new Rect();
        cropRect.setX(cropX);
        cropRect.setY(cropY);
        cropRect.setWidth(cropW);
        cropRect.setHeight(cropH);
        if (cropRect.isRectValid()) {
            travel.setCropRect(cropRect);
        }
        if (audioId > 0) {
            Audio audio = new Audio();
            audio.setAudioId(audioId);
            travel.setAudio(audio);
        }
        // Travels rebuilt from this cache are always marked as not local.
        travel.setIsLocal(0);

        FilterImage filterImage = new FilterImage();
        filterImage.setType(filterType);
        filterImage.setImageId(coverImageId);
        travel.setCoverFilterImage(filterImage);
        travel.setDESTravelId(DESTravelId);
        travel.setIsCheckTime(isCheckTime);
        travel.setLikeCount(likeCount);
        travel.setViewedCount(viewedCount);
        if (isLiked == 1) {
            TravelLike like = new TravelLike();
            travel.setTravelLike(like);
        }
        // An Account is always attached; with no stored author its alias and avatar are null and
        // its accountId is 0.
        Account account = new Account();
        account.setAlias(alias);
        account.setAccountId(accountId);
        account.setAvatar(avatar);
        travel.setAccount(account);
        return travel;
    }

    public long getReviewTime() {
        return reviewTime;
    }

    public long getViewedCount() {
        return viewedCount;
    }

    public void setReviewTime(long reviewTime) {
        this.reviewTime = reviewTime;
    }

    public void setViewedCount(long viewedCount) {
        this.viewedCount = viewedCount;
    }
}
