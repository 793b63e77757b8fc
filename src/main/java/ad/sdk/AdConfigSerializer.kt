/*
 * Converts ContentItem to and from a structure of 38 required elements through
 * kotlinx.serialization, under the serial name tech.jalvalor.core_sdk.core.o2. Writing passes
 * every field to ContentItem.write$Self between beginStructure and endStructure. Reading puts each
 * element into its own nullable local and records which element indices arrived in two Int bit
 * masks. It then passes the masks, all 38 values and a final null to the ContentItem constructor.
 * Element 10 is a list of ListItem read with ListItemSerializer, and every other element is a
 * String; the descriptor, both decode branches and childSerializers all address elements by the
 * same index 0..37, so they must change together.
 */
package ad.sdk

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.UnknownFieldException
import tech.jalvalor.core_sdk.core.ContentItem

/**
 * Holds no state of its own. The same instance is both the serializer and the owner passed to its
 * own descriptor, which is why `this` goes into the descriptor constructor.
 */
public object AdConfigSerializer : GeneratedSerializer<ContentItem> {
  /**
   * Element names are numeric strings from "1" to "40" with "2" and "24" absent, so index and name
   * differ: index 0 is "1", index 21 is "23" and index 22 is "25". Every element is added with
   * optional set to false. The count 38 given to the constructor must equal the number of
   * addElement calls.
   */
  override val descriptor: SerialDescriptor =
      PluginGeneratedSerialDescriptor("tech.jalvalor.core_sdk.core.o2", this, 38).apply {
        addElement("1", false)
        addElement("3", false)
        addElement("4", false)
        addElement("5", false)
        addElement("6", false)
        addElement("7", false)
        addElement("8", false)
        addElement("9", false)
        addElement("10", false)
        addElement("11", false)
        addElement("12", false)
        addElement("13", false)
        addElement("14", false)
        addElement("15", false)
        addElement("16", false)
        addElement("17", false)
        addElement("18", false)
        addElement("19", false)
        addElement("20", false)
        addElement("21", false)
        addElement("22", false)
        addElement("23", false)
        addElement("25", false)
        addElement("26", false)
        addElement("27", false)
        addElement("28", false)
        addElement("29", false)
        addElement("30", false)
        addElement("31", false)
        addElement("32", false)
        addElement("33", false)
        addElement("34", false)
        addElement("35", false)
        addElement("36", false)
        addElement("37", false)
        addElement("38", false)
        addElement("39", false)
        addElement("40", false)
      }

  /**
   * The field writes sit between the start and end of the structure. ContentItem.write$Self writes
   * against this same descriptor, so its indices must agree with the ones deserialize reads.
   */
  public override fun serialize(encoder: Encoder, `value`: ContentItem) {
    // Read once and reused for the begin, write and end calls.
    val serialDesc = descriptor
    // Returns the composite encoder that write$Self writes into; the endStructure call below
    // closes it.
    val output = encoder.beginStructure(serialDesc)
    ContentItem.`write$Self`(value, output, serialDesc)
    output.endStructure(serialDesc)
  }

  /**
   * Reads ContentItem in whichever of two modes the decoder chooses, and throws
   * UnknownFieldException on an index outside 0..37 or -1.
   */
  public override fun deserialize(decoder: Decoder): ContentItem {
    val serialDesc = descriptor
    // Bit masks of decoded elements: 0..31 and 32..37
    val inputClassDiscriminator: Int
    val inputClassDiscriminator2: Int
    // Opens the structure; every element read below goes through this composite decoder.
    val input = decoder.beginStructure(serialDesc)
    // Stays true until decodeElementIndex reports the end of the structure with -1.
    var inputShouldDecodeElementDiscriminator = true
    // Each local starts as null, so an element missing from the input reaches the constructor as
    // null with its mask bit left clear.
    var input1: String? =
        null
    var input2: String? =
        null
    var input3: String? =
        null
    var input4: String? =
        null
    var input5: String? =
        null
    var input6: String? =
        null
    var input7: String? =
        null
    var input8: String? =
        null
    var input9: String? =
        null
    var input10: String? =
        null
    // The only non-String slot, holding element 10.
    var input11: List<ListItem>? =
        null
    var input12: String? =
        null
    var input13: String? =
        null
    var input14: String? =
        null
    var input15: String? =
        null
    var input16: String? =
        null
    var input17: String? =
        null
    var input18: String? =
        null
    var input19: String? =
        null
    var input20: String? =
        null
    var input21: String? =
        null
    var input22: String? =
        null
    var input23: String? =
        null
    var input24: String? =
        null
    var input25: String? =
        null
    var input26: String? =
        null
    var input27: String? =
        null
    var input28: String? =
        null
    var input29: String? =
        null
    var input30: String? =
        null
    var input31: String? =
        null
    var input32: String? =
        null
    var input33: String? =
        null
    var input34: String? =
        null
    var input35: String? =
        null
    var input36: String? =
        null
    var input37: String? =
        null
    var input38: String? =
        null
    // In sequential mode the decoder promises every element in index order, so all 38 are read
    // without asking for indices.
    if (input.decodeSequentially()) {
      input1 =
          input.decodeStringElement(serialDesc, 0)
      input2 =
          input.decodeStringElement(serialDesc, 1)
      input3 =
          input.decodeStringElement(serialDesc, 2)
      input4 =
          input.decodeStringElement(serialDesc, 3)
      input5 =
          input.decodeStringElement(serialDesc, 4)
      input6 =
          input.decodeStringElement(serialDesc, 5)
      input7 =
          input.decodeStringElement(serialDesc, 6)
      input8 =
          input.decodeStringElement(serialDesc, 7)
      input9 =
          input.decodeStringElement(serialDesc, 8)
      input10 =
          input.decodeStringElement(serialDesc, 9)
      // No earlier value exists in this mode, so null is passed as the previous value.
      input11 = input.decodeSerializableElement(serialDesc, 10, ListSerializer(ListItemSerializer),
          null)
      input12 =
          input.decodeStringElement(serialDesc, 11)
      input13 =
          input.decodeStringElement(serialDesc, 12)
      input14 =
          input.decodeStringElement(serialDesc, 13)
      input15 =
          input.decodeStringElement(serialDesc, 14)
      input16 =
          input.decodeStringElement(serialDesc, 15)
      input17 =
          input.decodeStringElement(serialDesc, 16)
      input18 =
          input.decodeStringElement(serialDesc, 17)
      input19 =
          input.decodeStringElement(serialDesc, 18)
      input20 =
          input.decodeStringElement(serialDesc, 19)
      input21 =
          input.decodeStringElement(serialDesc, 20)
      input22 =
          input.decodeStringElement(serialDesc, 21)
      input23 =
          input.decodeStringElement(serialDesc, 22)
      input24 =
          input.decodeStringElement(serialDesc, 23)
      input25 =
          input.decodeStringElement(serialDesc, 24)
      input26 =
          input.decodeStringElement(serialDesc, 25)
      input27 =
          input.decodeStringElement(serialDesc, 26)
      input28 =
          input.decodeStringElement(serialDesc, 27)
      input29 =
          input.decodeStringElement(serialDesc, 28)
      input30 =
          input.decodeStringElement(serialDesc, 29)
      input31 =
          input.decodeStringElement(serialDesc, 30)
      input32 =
          input.decodeStringElement(serialDesc, 31)
      input33 =
          input.decodeStringElement(serialDesc, 32)
      input34 =
          input.decodeStringElement(serialDesc, 33)
      input35 =
          input.decodeStringElement(serialDesc, 34)
      input36 =
          input.decodeStringElement(serialDesc, 35)
      input37 =
          input.decodeStringElement(serialDesc, 36)
      input38 =
          input.decodeStringElement(serialDesc, 37)
      // -1 has all 32 bits set, marking elements 0..31 present. 63 is binary 111111, marking
      // elements 32..37 in the second mask.
      inputClassDiscriminator = -1
      inputClassDiscriminator2 = 63
    } else {
      // Collects presence bits: element i below 32 sets bit i here, and element 32 + j sets bit j
      // in inputIndex2.
      var inputIndex = 0
      var inputIndex2 = 0
      while (inputShouldDecodeElementDiscriminator) {
        // The decoder chooses the next element, so elements may arrive in any order. A repeated
        // element overwrites the earlier value, and its bit stays set.
        val inputIndex1 = input.decodeElementIndex(serialDesc)
        when (inputIndex1) {
          0 -> {
            input1 =
                input.decodeStringElement(serialDesc, 0)
            inputIndex = inputIndex or 1
          }
          1 -> {
            input2 =
                input.decodeStringElement(serialDesc, 1)
            inputIndex = inputIndex or 2
          }
          2 -> {
            input3 =
                input.decodeStringElement(serialDesc, 2)
            inputIndex = inputIndex or 4
          }
          3 -> {
            input4 =
                input.decodeStringElement(serialDesc, 3)
            inputIndex = inputIndex or 8
          }
          4 -> {
            input5 =
                input.decodeStringElement(serialDesc, 4)
            inputIndex = inputIndex or 16
          }
          5 -> {
            input6 =
                input.decodeStringElement(serialDesc, 5)
            inputIndex = inputIndex or 32
          }
          6 -> {
            input7 =
                input.decodeStringElement(serialDesc, 6)
            inputIndex = inputIndex or 64
          }
          7 -> {
            input8 =
                input.decodeStringElement(serialDesc, 7)
            inputIndex = inputIndex or 128
          }
          8 -> {
            input9 =
                input.decodeStringElement(serialDesc, 8)
            inputIndex = inputIndex or 256
          }
          9 -> {
            input10 =
                input.decodeStringElement(serialDesc, 9)
            inputIndex = inputIndex or 512
          }
          10 -> {
            // The list read so far is handed over as the previous value, and the decoder decides
            // whether it is built on or replaced.
            input11 = input.decodeSerializableElement(serialDesc, 10, ListSerializer(ListItemSerializer),
                input11)
            // 1024 is 1 shl 10, the bit for element 10.
            inputIndex = inputIndex or 1024
          }
          11 -> {
            input12 =
                input.decodeStringElement(serialDesc, 11)
            inputIndex = inputIndex or 2048
          }
          12 -> {
            input13 =
                input.decodeStringElement(serialDesc, 12)
            inputIndex = inputIndex or 4096
          }
          13 -> {
            input14 =
                input.decodeStringElement(serialDesc, 13)
            inputIndex = inputIndex or 8192
          }
          14 -> {
            input15 =
                input.decodeStringElement(serialDesc, 14)
            inputIndex = inputIndex or 16384
          }
          15 -> {
            input16 =
                input.decodeStringElement(serialDesc, 15)
            inputIndex = inputIndex or 32768
          }
          16 -> {
            input17 =
                input.decodeStringElement(serialDesc, 16)
            inputIndex = inputIndex or 65536
          }
          17 -> {
            input18 =
                input.decodeStringElement(serialDesc, 17)
            inputIndex = inputIndex or 131072
          }
          18 -> {
            input19 =
                input.decodeStringElement(serialDesc, 18)
            inputIndex = inputIndex or 262144
          }
          19 -> {
            input20 =
                input.decodeStringElement(serialDesc, 19)
            inputIndex = inputIndex or 524288
          }
          20 -> {
            input21 =
                input.decodeStringElement(serialDesc, 20)
            inputIndex = inputIndex or 1048576
          }
          21 -> {
            input22 =
                input.decodeStringElement(serialDesc, 21)
            inputIndex = inputIndex or 2097152
          }
          22 -> {
            input23 =
                input.decodeStringElement(serialDesc, 22)
            inputIndex = inputIndex or 4194304
          }
          23 -> {
            input24 =
                input.decodeStringElement(serialDesc, 23)
            inputIndex = inputIndex or 8388608
          }
          24 -> {
            input25 =
                input.decodeStringElement(serialDesc, 24)
            inputIndex = inputIndex or 16777216
          }
          25 -> {
            input26 =
                input.decodeStringElement(serialDesc, 25)
            inputIndex = inputIndex or 33554432
          }
          26 -> {
            input27 =
                input.decodeStringElement(serialDesc, 26)
            inputIndex = inputIndex or 67108864
          }
          27 -> {
            input28 =
                input.decodeStringElement(serialDesc, 27)
            inputIndex = inputIndex or 134217728
          }
          28 -> {
            input29 =
                input.decodeStringElement(serialDesc, 28)
            inputIndex = inputIndex or 268435456
          }
          29 -> {
            input30 =
                input.decodeStringElement(serialDesc, 29)
            inputIndex = inputIndex or 536870912
          }
          30 -> {
            input31 =
                input.decodeStringElement(serialDesc, 30)
            inputIndex = inputIndex or 1073741824
          }
          31 -> {
            input32 =
                input.decodeStringElement(serialDesc, 31)
            // Int.MIN_VALUE is 1 shl 31, the sign bit, which marks element 31; the mask turns
            // negative once it is set.
            inputIndex = inputIndex or Int.MIN_VALUE
          }
          32 -> {
            input33 =
                input.decodeStringElement(serialDesc, 32)
            // From element 32 on, the first mask has no bits left, so numbering restarts at bit 0
            // of the second mask: element 32 sets 1 and element 37 sets 32.
            inputIndex2 = inputIndex2 or 1
          }
          33 -> {
            input34 =
                input.decodeStringElement(serialDesc, 33)
            inputIndex2 = inputIndex2 or 2
          }
          34 -> {
            input35 =
                input.decodeStringElement(serialDesc, 34)
            inputIndex2 = inputIndex2 or 4
          }
          35 -> {
            input36 =
                input.decodeStringElement(serialDesc, 35)
            inputIndex2 = inputIndex2 or 8
          }
          36 -> {
            input37 =
                input.decodeStringElement(serialDesc, 36)
            inputIndex2 = inputIndex2 or 16
          }
          37 -> {
            input38 =
                input.decodeStringElement(serialDesc, 37)
            inputIndex2 = inputIndex2 or 32
          }
          -1 -> inputShouldDecodeElementDiscriminator = false
          else -> throw UnknownFieldException(inputIndex1)
        }
      }
      // Only elements actually seen have their bits set. For example, input holding elements 0, 10
      // and 33 gives masks 1025 and 2.
      inputClassDiscriminator =
          inputIndex
      inputClassDiscriminator2 =
          inputIndex2
    }
    // Called after the last element is read, so the decoder leaves the structure before
    // ContentItem is built.
    input.endStructure(serialDesc)
    // The arguments are the two masks, then the values in element order 0..37, then null as the
    // last argument.
    return ContentItem(
      inputClassDiscriminator,
      inputClassDiscriminator2,
      input1,
      input2,
      input3,
      input4,
      input5,
      input6,
      input7,
      input8,
      input9,
      input10,
      input11,
      input12,
      input13,
      input14,
      input15,
      input16,
      input17,
      input18,
      input19,
      input20,
      input21,
      input22,
      input23,
      input24,
      input25,
      input26,
      input27,
      input28,
      input29,
      input30,
      input31,
      input32,
      input33,
      input34,
      input35,
      input36,
      input37,
      input38,
      null,
    )
  }

  /**
   * The order matches the descriptor indices: position 10 is the ListItem list serializer and the
   * other 37 are String serializers. The descriptor is built with this object as its serializer
   * and takes its element types from this array, so adding or moving an element means changing the
   * array too.
   */
  public override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer(),
      String.serializer(), String.serializer(), String.serializer(), String.serializer(),
      String.serializer(), String.serializer(), String.serializer(), String.serializer(),
      String.serializer(), ListSerializer(ListItemSerializer), String.serializer(),
      String.serializer(), String.serializer(), String.serializer(), String.serializer(),
      String.serializer(), String.serializer(), String.serializer(), String.serializer(),
      String.serializer(), String.serializer(), String.serializer(), String.serializer(),
      String.serializer(), String.serializer(), String.serializer(), String.serializer(),
      String.serializer(), String.serializer(), String.serializer(), String.serializer(),
      String.serializer(), String.serializer(), String.serializer(), String.serializer(),
      String.serializer(), String.serializer())
}
