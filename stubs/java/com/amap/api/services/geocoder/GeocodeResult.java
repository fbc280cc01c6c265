// Stand-in for the AMap search SDK (com.amap.api.services): a forward geocoding answer.
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
