/*
 * Converts sizes between bytes, kilobytes and megabytes using a factor of 1024 and returns a
 * Float. Each sealed object names the unit of its input, and its toByte, toKB and toMB methods
 * scale that value into the target unit. Callers pick the source object and the target method; for
 * example, KiloByteUnit.toMB(2048) gives 2.0.
 */
package storage.units

sealed class UnitConverter {

    object ByteUnit : UnitConverter() {

        override fun toByte(value: Int): Float {
            return value.toFloat()
        }

        override fun toByte(value: Long): Float {
            return value.toFloat()
        }

        override fun toKB(value: Int): Float {
            // Float division keeps the fraction, so 1536 bytes gives 1.5 KB instead of a truncated
            // 1.
            return value / 1024.0f
        }

        override fun toKB(value: Long): Float {
            return value / 1024.0f
        }

        override fun toMB(value: Int): Float {
            // Divides by 1024 twice, so 1048576 bytes gives 1.0 MB.
            return value / 1024.0f / 1024.0f
        }

        override fun toMB(value: Long): Float {
            return value / 1024.0f / 1024.0f
        }
    }

    object KiloByteUnit : UnitConverter() {

        override fun toByte(value: Int): Float {
            return value * 1024.0f
        }

        override fun toByte(value: Long): Float {
            return value * 1024.0f
        }

        override fun toKB(value: Int): Float {
            return value.toFloat()
        }

        override fun toKB(value: Long): Float {
            return value.toFloat()
        }

        override fun toMB(value: Int): Float {
            return value / 1024.0f
        }

        override fun toMB(value: Long): Float {
            return value / 1024.0f
        }
    }

    object MegaByteUnit: UnitConverter() {
        override fun toByte(value: Int): Float {
            // Float arithmetic avoids Int overflow: 4096 MB gives 4294967296 bytes, which is above
            // Int.MAX_VALUE. Large results may still be rounded.
            return value * 1024.0f * 1024.0f
        }

        override fun toByte(value: Long): Float {
            return value * 1024.0f * 1024.0f
        }

        override fun toKB(value: Int): Float {
            return value * 1024.0f
        }

        override fun toKB(value: Long): Float {
            return value * 1024.0f
        }

        override fun toMB(value: Int): Float {
            return value.toFloat()
        }

        override fun toMB(value: Long): Float {
            return value.toFloat()
        }

    }

    /**
     * Every object overrides all six methods, and its Int and Long overloads scale by the same
     * factor.
     */
    abstract fun toByte(value: Int): Float
    abstract fun toByte(value: Long): Float

    abstract fun toKB(value: Int): Float
    abstract fun toKB(value: Long): Float

    abstract fun toMB(value: Int): Float
    abstract fun toMB(value: Long): Float
}
