/*
 * Declares an empty package-private class with no members.
 */
package com.up.tuji.adapter;

class PlaceholderHolder {
}
