/*
 * Maps images between the client Image object and image_v3 rows. The constructor copies an Image's
 * fields and keeps the -36000.0 coordinates when the image has no location. asImage rebuilds an
 * Image and always attaches a new Location. The static queries run a Select and convert each row
 * through asImage, returning a new list that is empty rather than null when nothing matches;
 * DBScene.asScene uses load and asImage to attach a scene's image.
 */
package com.up.tuji.db.model;

import com.up.tuji.client.metadata.Image;
import com.up.tuji.client.metadata.Location;
import com.up.tuji.db.Model;
import com.up.tuji.db.annotation.Column;
import com.up.tuji.db.annotation.Table;
import com.up.tuji.db.query.Delete;
import com.up.tuji.db.query.Select;

import java.util.ArrayList;
import java.util.List;

@Table(name = "image_v3")
public class DBImage extends Model {

    @Column(name = "longitude")
    private double longitude = -36000.0;

    @Column(name = "latitude")
    private double latitude = -36000.0;

    @Column(name = "altitude")
    private double altitude = -36000.0;

    @Column(name = "createTime")
    private long createTime;

    @Column(name = "status")
    private int status;

    @Column(name = "url")
    private String url;

    @Column(name = "thumbUrl")
    private String thumbUrl;

    /**
     * Boxed, so width and height can hold null, unlike the primitive columns.
     */
    @Column(name = "width")
    private Integer width;

    @Column(name = "height")
    private Integer height;

    @Column(name = "MD5")
    private String MD5;

    @Column(name = "bucketId")
    private String bucketId;

    public DBImage() {
    }

    public DBImage(Image source) {
        this(source, true);
    }

    public DBImage(Image source, boolean isLocalOrigin) {
        // The row id is the client image id, which is what load(imageId) looks up later.
        mId = source.getImageId();
        final Location location = source.getLocation();
        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            altitude = location.getAltitude();
        }
        createTime = source.getCreateTime();
        status = source.getStatus();
        url = source.getUrl();
        thumbUrl = source.getThumbUrl();
        width = source.getWidth();
        height = source.getHeight();
        MD5 = source.getMD5();
        bucketId = source.getBucketId();
    }

    public static void deleteAll() {
        new Delete().from(DBImage.class).execute();
    }

    /**
     * Newest first by createTime.
     */
    public static List<Image> getAll() {
        final List<DBImage> items = new Select().from(DBImage.class)
            .orderBy("createTime DESC")
            .execute();
        final List<Image> images = new ArrayList<Image>();
        if (items != null) {
            for (final DBImage image : items) {
                images.add(image.asImage());
            }
        }
        return images;
    }

    /**
     * Only rows whose bucketId equals the argument, newest first.
     */
    public static List<Image> getByBucketId(String bucketId) {
        final List<DBImage> items = new Select().from(DBImage.class)
            .where("bucketId = ?", bucketId).orderBy("createTime DESC")
            .execute();
        final List<Image> images = new ArrayList<Image>();
        if (items != null) {
            for (final DBImage image : items) {
                images.add(image.asImage());
            }
        }
        return images;
    }

    /**
     * Rows whose status is anything other than 0, with no ordering requested.
     */
    public static List<Image> getOthers() {
        final List<DBImage> items = new Select().from(DBImage.class)
            .where("status != ?", Integer.valueOf(0)).execute();
        final List<Image> images = new ArrayList<Image>();
        if (items != null) {
            for (final DBImage image : items) {
                images.add(image.asImage());
            }
        }
        return images;
    }

    public static DBImage load(long imageId) {
        return Model.load(DBImage.class, imageId);
    }

    /**
     * A Location is always set, so an image saved without one comes back with -36000.0 coordinates
     * rather than a null location.
     */
    public Image asImage() {
        final Image image = new Image();
        final Location location = new Location();
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAltitude(altitude);
        image.setLocation(location);
        image.setCreateTime(createTime);
        image.setImageId(mId);
        image.setStatus(status);
        image.setUrl(url);
        image.setThumbUrl(thumbUrl);
        image.setMD5(MD5);
        image.setCreateTime(createTime);
        image.setWidth(width);
        image.setHeight(height);
        image.setBucketId(bucketId);
        return image;
    }
}
