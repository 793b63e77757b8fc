package app.bytes

import okio.SegmentedByteString

/**
 * Returns the index of `element` if it is in `array`, or `-insertionPoint - 1` otherwise, where
 * `insertionPoint` is the index of the first element in the range that is greater than `element`.
 *
 * @param array the array to search. Must be sorted in natural order.
 * @param element the element to find.
 * @param fromIndex the inclusive index that marks the beginning of the range to search.
 * @param toIndex the exclusive index that marks the end of the range to search.
 */
internal fun binarySearchInts(array: IntArray, element: Int, fromIndex: Int, toIndex: Int): Int {
  var lo = fromIndex
  var hi = toIndex - 1

  while (lo <= hi) {
    val mid = (lo + hi).ushr(1)
    val midVal = array[mid]

    if (midVal < element) {
      lo = mid + 1
    } else if (midVal > element) {
      hi = mid - 1
    } else {
      return mid // element found
    }
  }
  return lo.inv() // -(lo + 1)
}

/** Returns the segment index that contains the byte at `pos`. */
internal fun SegmentedByteString.segment(pos: Int): Int {
  val i = binarySearchInts(directory, pos + 1, 0, segments.size)
  return if (i >= 0) i else i.inv()
}
