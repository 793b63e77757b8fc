/*
 * Helpers for UTF-8 data. charIndexOfCodePoint decodes forward, counting code points and UTF-16
 * chars, to map a code point index to a char index. commonWrite copies a range of a ByteString
 * into an okio Buffer, parseHexDigit converts one hex char, and a shared empty char array is
 * exposed. The functions do not depend on each other.
 */
package app.bytes

import okio.Buffer
import okio.ByteString

/**
 * Returns the index, in UTF-16 chars, of the code point at `codePointIndex` in this UTF-8 byte
 * array, or the decoded length if there are fewer code points. Returns -1 if a code point before
 * it is malformed, is U+FFFD, or is a control character other than '\n' and '\r'.
 */
internal fun ByteArray.charIndexOfCodePoint(codePointIndex: Int): Int {
    val length = size
    var index = 0
    var charCount = 0
    // Each count is compared before it is incremented, so a match at the start of the target code
    // point returns the char offset reached so far.
    var codePointCount = 0
    while (index < length) {
        val byte0 = this[index].toInt()
        // Bytes are signed, so a non-negative byte0 is ASCII; every lead and continuation byte is
        // negative.
        if (byte0 >= 0) {
            // Single-byte code points are read as a run
            if (codePointCount++ == codePointIndex) return charCount
            if (byte0 != '\n'.code && byte0 != '\r'.code && (byte0 in 0..31 || byte0 in 127..159) || byte0 == 0xfffd) {
                return -1
            }
            charCount += if (byte0 < 0x10000) 1 else 2
            index++
            while (index < length && this[index] >= 0) {
                // Following ASCII bytes are consumed in this inner loop without going back through
                // the lead-byte dispatch.
                val byte = this[index++].toInt()
                if (codePointCount++ == codePointIndex) return charCount
                if (byte != '\n'.code && byte != '\r'.code && (byte in 0..31 || byte in 127..159) || byte == 0xfffd) {
                    return -1
                }
                charCount += if (byte < 0x10000) 1 else 2
            }
            continue
        }

        val codePoint: Int
        val byteCount: Int
        when {
            (byte0 shr 5) == -2 -> {
                // A signed shift of -2 means the 110xxxxx lead. If the array ends early, the
                // offset is still returned when this is the target code point, otherwise -1.
                if (length <= index + 1) return if (codePointCount == codePointIndex) charCount else -1

                val byte1 = this[index + 1].toInt()
                // Continuation bytes must match 10xxxxxx.
                if ((byte1 and 0xc0) != 0x80) return if (codePointCount == codePointIndex) charCount else -1

                // The XOR removes the sign-extended lead bits and the continuation marker: C3 A9
                // gives 0xE9.
                codePoint = byte1 xor 0xf80 xor (byte0 shl 6)
                // Values below 0x80 are overlong two-byte encodings.
                if (codePoint < 0x80) return if (codePointCount == codePointIndex) charCount else -1
                byteCount = 2
            }
            (byte0 shr 4) == -2 -> {
                if (length <= index + 2) return if (codePointCount == codePointIndex) charCount else -1

                val byte1 = this[index + 1].toInt()
                if ((byte1 and 0xc0) != 0x80) return if (codePointCount == codePointIndex) charCount else -1

                val byte2 = this[index + 2].toInt()
                if ((byte2 and 0xc0) != 0x80) return if (codePointCount == codePointIndex) charCount else -1

                codePoint = byte2 xor -0x1e080 xor (byte1 shl 6) xor (byte0 shl 12)
                if (codePoint < 0x800) return if (codePointCount == codePointIndex) charCount else -1
                // Surrogate values are not valid as encoded code points.
                if (codePoint in 0xd800..0xdfff) return if (codePointCount == codePointIndex) charCount else -1
                byteCount = 3
            }
            (byte0 shr 3) == -2 -> {
                if (length <= index + 3) return if (codePointCount == codePointIndex) charCount else -1

                val byte1 = this[index + 1].toInt()
                if ((byte1 and 0xc0) != 0x80) return if (codePointCount == codePointIndex) charCount else -1

                val byte2 = this[index + 2].toInt()
                if ((byte2 and 0xc0) != 0x80) return if (codePointCount == codePointIndex) charCount else -1

                val byte3 = this[index + 3].toInt()
                if ((byte3 and 0xc0) != 0x80) return if (codePointCount == codePointIndex) charCount else -1

                codePoint = byte3 xor 0x381f80 xor (byte2 shl 6) xor (byte1 shl 12) xor (byte0 shl 18)
                if (codePoint > 0x10ffff) return if (codePointCount == codePointIndex) charCount else -1
                if (codePoint in 0xd800..0xdfff) return if (codePointCount == codePointIndex) charCount else -1
                // A four-byte form must decode to 0x10000..0x10FFFF; smaller values are overlong.
                if (codePoint < 0x10000) return if (codePointCount == codePointIndex) charCount else -1
                byteCount = 4
            }
            else -> return if (codePointCount == codePointIndex) charCount else -1
        }

        // The target is matched before validation, so a disallowed code point at the target itself
        // is still located.
        if (codePointCount++ == codePointIndex) return charCount
        // Disallowed before the target: controls 0..31 and 127..159 other than \n and \r, and
        // U+FFFD.
        if (codePoint != '\n'.code && codePoint != '\r'.code && (codePoint in 0..31 || codePoint in 127..159) || codePoint == 0xfffd) {
            return -1
        }
        // Supplementary code points take a surrogate pair: U+1F600 (F0 9F 98 80) adds 2 chars.
        charCount += if (codePoint < 0x10000) 1 else 2
        index += byteCount
    }
    return charCount
}

/** Writes `byteCount` bytes of this byte string, starting at `offset`, to `buffer`. */
internal fun ByteString.commonWrite(buffer: Buffer, offset: Int, byteCount: Int) {
    buffer.write(data, offset, byteCount)
}

/**
 * Accepts either case: 'C' gives 12 and '7' gives 7. Any other char throws
 * IllegalArgumentException.
 */
internal fun Char.parseHexDigit(): Int {
    return when (this) {
        in '0'..'9' -> this - '0'
        in 'a'..'f' -> this - 'a' + 10
        in 'A'..'F' -> this - 'A' + 10
        else -> throw IllegalArgumentException("Unexpected hex digit: $this")
    }
}

/**
 * A single shared empty array, so callers that need an empty CharArray do not allocate one.
 */
private val EMPTY_CHARS = CharArray(0)

internal val okio_EMPTY_CHARS: CharArray get() = EMPTY_CHARS
