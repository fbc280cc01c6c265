package com.up.tuji.traveledit;

import com.up.tuji.client.metadata.FootMark;
import com.up.tuji.client.metadata.Scene;

/**
 * day is the footmark's index in the travel, or -1 for cover and date rows. moveItem changes type
 * and day in place.
 */
public class GridItem {
    // 类型：0 足迹，1 足迹占位，2 场景，3 空位，4 足迹（只剩头部），5 封面，6 封面占位，7 日期，8 日期占位
    int type;
    int day;
    FootMark footMark;
    Scene scene;
    
    public GridItem(Scene scene, FootMark footMark, int type, int day) {
        this.scene = scene;
        this.footMark = footMark;
        this.type = type;
        this.day = day;
    }
}
