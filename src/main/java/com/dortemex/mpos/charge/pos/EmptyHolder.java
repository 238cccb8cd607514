/*
 * Final, empty class with no fields or methods.
 */
package com.dortemex.mpos.charge.pos;

public final class EmptyHolder {
}
