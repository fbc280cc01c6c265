/*
 * Named time span, start inclusive and end exclusive, read from JSON.
 */
package com.up.tuji.util;

import com.up.tuji.client.Tuji;

/***
 * 节假日范围
 *
 */
public class HolidayRange extends Tuji {

    long start, end;
    private String name;

    public String getName() {
        return name;
    }

}
