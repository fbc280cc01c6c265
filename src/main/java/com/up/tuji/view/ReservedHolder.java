/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.up.tuji.view;

class ReservedHolder {
}
