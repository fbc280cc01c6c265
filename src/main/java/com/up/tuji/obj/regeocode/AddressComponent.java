package com.up.tuji.obj.regeocode;

import com.up.tuji.client.Tuji;

/**
 * One component of a reverse-geocoding Result. Nothing reads its members yet.
 */
@SuppressWarnings("serial")
public class AddressComponent extends Tuji {
}
