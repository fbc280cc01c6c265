/*
 * Declares a package-private class with no fields or methods.
 */
package com.up.tuji.view.story;

class BlankStub {
}
