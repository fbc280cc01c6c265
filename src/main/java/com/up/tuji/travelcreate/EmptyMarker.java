/*
 * Empty class with no fields and no behaviour beyond a no-argument constructor.
 */
package com.up.tuji.travelcreate;

class EmptyMarker {
    public EmptyMarker() {
    }
}
