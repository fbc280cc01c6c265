/*
 * Empty abstract PagerAdapter base; subclasses supply the paging methods.
 */
package com.up.tuji.adapter;

import android.support.v4.view.PagerAdapter;

public abstract class TujiPagerAdapter extends PagerAdapter {

}
