/*
 * Holds a shared default color value as a compile-time int constant.
 */
package com.baijiayun.bjyutils.drawable

class Constants {

    companion object {
        const val DEFAULT_COLOR = -0x459738
    }
}
