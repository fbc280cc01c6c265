/*
 * Empty class with no members or behaviour.
 */
package com.up.tuji.util;

public class Placeholder {
}
