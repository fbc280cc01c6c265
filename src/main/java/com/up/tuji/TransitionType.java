/*
 * Kinds of transition effect; NULL is a constant of its own, not Java null.
 */
package com.up.tuji;

// 切换效果种类

public enum TransitionType {
    PUSH,
    ZOOM,
    FADE,
    NULL
}
