/*
 * Receives a resolved address name together with the object it describes.
 */
package com.up.tuji.util;

public interface AddressCallback {
    void onResult(String addressStr, Object obj);
}
