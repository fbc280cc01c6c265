/*
 * Receives progress reports as a status code and a percentage.
 */
package com.up.tuji.util;

public interface ProgressListener {
    void onProgress(int status, int pct);
}
