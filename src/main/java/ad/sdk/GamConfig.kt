package ad.sdk

/**
 * The GAM settings AdManager.handleGamAdUnit decodes: GamParameters, whose flags a and d are
 * the stats sync and the interaction upload.
 */
typealias GamConfig = GamParameters

val GamParameters.syncEnabled: Boolean? get() = a

val GamParameters.interactionEnabled: Boolean? get() = d

val GamConfigSerializer = GamParameters.serializer()

/** The JSON the GAM settings are read with. */
object ConfigParser {
    val instance = SdkDataRepository.jsonConverter
}
