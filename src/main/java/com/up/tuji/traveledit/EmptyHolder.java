/*
 * Declares an empty package-private class with no fields or behavior.
 */
package com.up.tuji.traveledit;

class EmptyHolder {
}
