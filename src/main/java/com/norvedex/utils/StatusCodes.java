/*
 * Shared integer constants 0, 1 and 2 that implementing classes can use.
 */
package com.norvedex.utils;

public interface StatusCodes {
    int STATE_ZERO = 0;
    int STATE_ONE = 1;
    int STATE_TWO = 2;
}
