package com.fenvevo.reader.core.utils

/**
 * Conversions between reader bytes and numbers.
 */
object HexUtils {

    /**
     * Reads the bytes as one unsigned big-endian number, e.g. [0xFF, 0xFA] gives 65530.
     */
    fun binaryBsToInt(bytes: ByteArray): Int =
        bytes.fold(0) { value, byte -> (value shl 8) or (byte.toInt() and 0xFF) }

    /**
     * Example: 65530 gives "0xFFFA".
     */
    fun intToHexString(value: Int): String = "0x%04X".format(value)
}
