/*
 * Plain holder of one item's index, z-order, rotation angle and scale, with no behavior.
 */
package com.up.tuji.view.story;

public class ItemLayoutInfo {
    public int index;
    public int zOrder;
    public float angle;
    public float scale;
}
