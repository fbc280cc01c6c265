/*
 * Final class that declares no fields or methods.
 */
package com.up.tuji;

public final class EmptyHolder {
}
