package app.bytes

import okio.Buffer
import okio.Options
import okio.Segment
import okio.asUtf8ToByteArray

private val HEX_DIGITS = "0123456789abcdef".asUtf8ToByteArray()

internal val okio_HEX_DIGITS: ByteArray get() = HEX_DIGITS

internal fun Buffer.okio_readUtf8Line(newline: Long): String {
  return when {
    newline > 0 && getByte(newline - 1) == '\r'.code.toByte() -> {
      // Read everything until '\r\n', then skip the '\r\n'.
      val result = readUtf8(newline - 1L)
      skip(2L)
      result
    }
    else -> {
      // Read everything until '\n', then skip the '\n'.
      val result = readUtf8(newline)
      skip(1L)
      result
    }
  }
}

/**
 * Walks the trie of `options` over the bytes at the head of this buffer without consuming them.
 * Returns the index of the matched option. If the bytes diverge from every option, returns the
 * index of the longest option that is a prefix of them, or -1. If the buffer ends before a match
 * is decided, returns -2 when `selectTruncated` is set.
 */
internal fun Buffer.okio_selectPrefix(options: Options, selectTruncated: Boolean = false): Int {
  val head = head ?: return if (selectTruncated) -2 else -1

  var s: Segment? = head
  var data = head.data
  var pos = head.pos
  var limit = head.limit

  val trie = options.trie
  var trieIndex = 0

  var prefixIndex = -1

  navigateTrie@ while (true) {
    val trieLength = trie[trieIndex++]
    val prefixIndexCandidate = trie[trieIndex++]
    if (prefixIndexCandidate != -1) {
      prefixIndex = prefixIndexCandidate
    }

    if (s == null) {
      break
    }

    if (trieLength < 0) {
      // Scan mode: the next bytes must match a fixed run of trie bytes
      val trieIndexEnd = trieIndex + trieLength * -1
      while (true) {
        val byte = data[pos++].toInt() and 0xff
        if (byte != trie[trieIndex++]) {
          return prefixIndex // Trie doesn't match input
        }
        val scanComplete = trieIndex == trieIndexEnd

        if (pos == limit) {
          s = s!!.next!!
          pos = s.pos
          data = s.data
          limit = s.limit
          if (s === head) {
            if (!scanComplete) break@navigateTrie // The buffer ended before the run did.
            s = null // We are done scanning. We will return after we check nextStep.
          }
        }

        if (scanComplete) {
          val nextStep = trie[trieIndex]
          if (nextStep >= 0) return nextStep // We have found the next step!
          trieIndex = -nextStep // Navigate to the next trie position
          break // Continue scanning
        }
      }
    } else {
      // Select mode: match one byte against the choices of this trie node
      val selectChoiceCount = trieLength
      val byte = data[pos++].toInt() and 0xff
      val selectLimit = trieIndex + selectChoiceCount
      while (true) {
        if (trieIndex == selectLimit) return prefixIndex // No choice matches this byte
        if (byte == trie[trieIndex]) break
        trieIndex++
      }
      val nextStep = trie[trieIndex + selectChoiceCount]

      if (pos == limit) {
        s = s.next!!
        pos = s.pos
        data = s.data
        limit = s.limit
        if (s === head) {
          s = null // We are done scanning. We will return after we check nextStep.
        }
      }

      if (nextStep >= 0) return nextStep // We have found the next step!
      trieIndex = -nextStep // Navigate to the next trie position
    }
  }

  return if (selectTruncated) -2 else prefixIndex
}
