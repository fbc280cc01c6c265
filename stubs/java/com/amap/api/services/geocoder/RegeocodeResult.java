// Stand-in for the AMap search SDK (com.amap.api.services): a reverse geocoding answer.
package com.amap.api.services.geocoder;

public class RegeocodeResult {
}
