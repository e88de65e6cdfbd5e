package com.fenvevo.base.common.util

/**
 * Returns a new string, masking the current string. The result contains the [showFirst]
 * chars unmasked at the beginning of the string, the [showLast] chars
 * unmasked at the end of the string, and everything in between will be masked with
 * [maskChar].
 *
 * For example, the telephone number `+491771234567` can be masked
 * by using this function in the following way, when defining [maskChar] as `*`:
 *
 * ```
 * "+491771234567".mask(4, 2, '*') =>
 * "+491*******67"
 * ```
 */
fun String.mask(showFirst: Int, showLast: Int, maskChar: Char): String {
    return when {
        // Any invalid or overlapping range returns the string unmasked rather than throwing.
        showFirst < 0 -> this
        showLast < 0 -> this
        showFirst > this.length -> this
        showLast > this.length -> this
        // Equal to length is allowed and then masks nothing: "abcd".mask(2, 2, '*') stays "abcd".
        showFirst + showLast > length -> this
        else -> {
            buildString {
                append(this@mask, 0, showFirst)

                // Masks length - showFirst - showLast chars: 13 - 4 - 2 = 7 for the phone example.
                for (i in showFirst until (this@mask.length - showLast)) {
                    append(maskChar)
                }

                append(this@mask, this@mask.length - showLast, this@mask.length)
            }
        }
    }
}
