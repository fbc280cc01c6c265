/*
 * Records one like on a travel: the travel id, the liking account's id and when it was created.
 * The getters return the boxed fields as stored, so unlike Travel's getters they yield null for
 * any value never set.
 */
package com.up.tuji.client.metadata;

import com.up.tuji.client.Tuji;

public class TravelLike extends Tuji {

    private Long travelId;

    private Long likeAccountId;

    private Long createTime;

    public Long getCreateTime() {
        return createTime;
    }

    public Long getLikeAccountId() {
        return likeAccountId;
    }

    public Long getTravelId() {
        return travelId;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public void setLikeAccountId(Long likeAccountId) {
        this.likeAccountId = likeAccountId;
    }

    public void setTravelId(Long travelId) {
        this.travelId = travelId;
    }

}
