/*
 * Converts AdMeta to and from a structure of 13 required String elements named "a" through "m",
 * under the serial name tech.jalvalor.core_sdk.core.o5. Writing delegates to AdMeta.write$Self.
 * Reading gathers the values in nullable locals and tracks which of elements 0..12 arrived in one
 * Int bit mask. It then passes the mask, the values in element order and a final null to the
 * AdMeta constructor. The numbers in the local variable names do not follow element indices, so
 * the index passed to decodeStringElement is what ties each local to its element.
 */
package ad.sdk

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.UnknownFieldException
import tech.jalvalor.core_sdk.core.AdMeta

public object AdMetaSerializer : GeneratedSerializer<AdMeta> {
  override val descriptor: SerialDescriptor =
      PluginGeneratedSerialDescriptor("tech.jalvalor.core_sdk.core.o5", this, 13).apply {
        // The index follows addElement order, so "a" is element 0 and "m" is element 12, matching
        // the count 13 above.
        addElement("a", false)
        addElement("b", false)
        addElement("c", false)
        addElement("d", false)
        addElement("e", false)
        addElement("f", false)
        addElement("g", false)
        addElement("h", false)
        addElement("i", false)
        addElement("j", false)
        addElement("k", false)
        addElement("l", false)
        addElement("m", false)
      }

  public override fun serialize(encoder: Encoder, `value`: AdMeta) {
    val serialDesc = descriptor
    val output = encoder.beginStructure(serialDesc)
    // write$Self must use the same element indices that deserialize reads.
    AdMeta.`write$Self`(value, output, serialDesc)
    output.endStructure(serialDesc)
  }

  public override fun deserialize(decoder: Decoder): AdMeta {
    val serialDesc = descriptor
    val inputClassDiscriminator: Int
    val input = decoder.beginStructure(serialDesc)
    var inputShouldDecodeElementDiscriminator = true
    // Each local starts as null, so an absent element reaches the constructor as null with its bit
    // clear.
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
    var input11: String? =
        null
    var input12: String? =
        null
    var input13: String? =
        null
    // Sequential mode reads all 13 elements in index order. Each index always goes to the same
    // local: element 1 goes to input13 and element 12 to input2.
    if (input.decodeSequentially()) {
      input1 =
          input.decodeStringElement(serialDesc, 0)
      input13 =
          input.decodeStringElement(serialDesc, 1)
      input12 =
          input.decodeStringElement(serialDesc, 2)
      input9 =
          input.decodeStringElement(serialDesc, 3)
      input11 =
          input.decodeStringElement(serialDesc, 4)
      input8 =
          input.decodeStringElement(serialDesc, 5)
      input7 =
          input.decodeStringElement(serialDesc, 6)
      input6 =
          input.decodeStringElement(serialDesc, 7)
      input10 =
          input.decodeStringElement(serialDesc, 8)
      input5 =
          input.decodeStringElement(serialDesc, 9)
      input4 =
          input.decodeStringElement(serialDesc, 10)
      input3 =
          input.decodeStringElement(serialDesc, 11)
      input2 =
          input.decodeStringElement(serialDesc, 12)
      // 8191 is 2^13 - 1, with bits 0..12 all set, since every element was read.
      inputClassDiscriminator = 8191
    } else {
      // Element i sets bit i, so element 5 sets 32 and element 12 sets 4096.
      var inputIndex = 0
      while (inputShouldDecodeElementDiscriminator) {
        // Elements come in whatever order the decoder reports them. -1 ends the loop, any other
        // index above 12 throws UnknownFieldException, and a repeated element replaces the earlier
        // value.
        val inputIndex1 = input.decodeElementIndex(serialDesc)
        when (inputIndex1) {
          0 -> {
            input1 =
                input.decodeStringElement(serialDesc, 0)
            inputIndex = inputIndex or 1
          }
          1 -> {
            input13 =
                input.decodeStringElement(serialDesc, 1)
            inputIndex = inputIndex or 2
          }
          2 -> {
            input12 =
                input.decodeStringElement(serialDesc, 2)
            inputIndex = inputIndex or 4
          }
          3 -> {
            input9 =
                input.decodeStringElement(serialDesc, 3)
            inputIndex = inputIndex or 8
          }
          4 -> {
            input11 =
                input.decodeStringElement(serialDesc, 4)
            inputIndex = inputIndex or 16
          }
          5 -> {
            input8 =
                input.decodeStringElement(serialDesc, 5)
            inputIndex = inputIndex or 32
          }
          6 -> {
            input7 =
                input.decodeStringElement(serialDesc, 6)
            inputIndex = inputIndex or 64
          }
          7 -> {
            input6 =
                input.decodeStringElement(serialDesc, 7)
            inputIndex = inputIndex or 128
          }
          8 -> {
            input10 =
                input.decodeStringElement(serialDesc, 8)
            inputIndex = inputIndex or 256
          }
          9 -> {
            input5 =
                input.decodeStringElement(serialDesc, 9)
            inputIndex = inputIndex or 512
          }
          10 -> {
            input4 =
                input.decodeStringElement(serialDesc, 10)
            inputIndex = inputIndex or 1024
          }
          11 -> {
            input3 =
                input.decodeStringElement(serialDesc, 11)
            inputIndex = inputIndex or 2048
          }
          12 -> {
            input2 =
                input.decodeStringElement(serialDesc, 12)
            inputIndex = inputIndex or 4096
          }
          -1 -> inputShouldDecodeElementDiscriminator = false
          else -> throw UnknownFieldException(inputIndex1)
        }
      }
      // Example: input holding only "a" and "c" sets bits 0 and 2, giving 5.
      inputClassDiscriminator =
          inputIndex
    }
    // Closes the structure opened above before AdMeta is built.
    input.endStructure(serialDesc)
    // Arguments follow the element order 0..12
    return AdMeta(
      inputClassDiscriminator,
      input1,
      input13,
      input12,
      input9,
      input11,
      input8,
      input7,
      input6,
      input10,
      input5,
      input4,
      input3,
      input2,
      null,
    )
  }

  /**
   * Thirteen String serializers, one for each descriptor index; this count must stay equal to the
   * descriptor's.
   */
  public override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer(),
      String.serializer(), String.serializer(), String.serializer(), String.serializer(),
      String.serializer(), String.serializer(), String.serializer(), String.serializer(),
      String.serializer(), String.serializer(), String.serializer(), String.serializer())
}
