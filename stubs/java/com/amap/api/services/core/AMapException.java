package com.amap.api.services.core;

/**
 * Stand-in for the AMap search SDK's AMapException (a search request the SDK refuses).
 */
public class AMapException extends Exception {
}
