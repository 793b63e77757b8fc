package ad.sdk

import kotlinx.serialization.Serializable

// The short property names are also the serialized keys.
@Serializable
data class GamParameters(
    val a: Boolean? = false,
    val b: String? = "",
    val c: String? = "",
    val d: Boolean? = false,
)
