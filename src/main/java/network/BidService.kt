package network

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json
import org.json.JSONObject
import serializer.bidrequest.BannerBidRequestSerializer
import serializer.bidrequest.InterstitialBidRequestSerializer
import serializer.bidrequest.RewardedBidRequestSerializer
import tech.jalvalor.cracklertbsdk.bidmanager.data.request.BannerBidRequest
import tech.jalvalor.cracklertbsdk.bidmanager.data.request.InterstitialBidRequest
import tech.jalvalor.cracklertbsdk.bidmanager.data.request.RewardedBidRequest
import tech.jalvalor.cracklertbsdk.bidmanager.data.response.BidResponse
import java.net.HttpURLConnection
import java.net.URL

/**
 * The RTB SDK's bidder: posts an OpenRTB-style bid request for one format to the ad server and
 * returns its status, message and, on 200, the winning bid.
 */
object BidService {
    const val BASE_URL = "https://rtb.crackle.example/openrtb/"

    class Result(val code: Int, val message: String, val body: BidResponse?)

    suspend fun requestBanner(request: BannerBidRequest): Result =
        post("banner", BannerBidRequestSerializer, request)

    suspend fun requestInterstitial(request: InterstitialBidRequest): Result =
        post("interstitial", InterstitialBidRequestSerializer, request)

    suspend fun requestRewarded(request: RewardedBidRequest): Result =
        post("rewarded", RewardedBidRequestSerializer, request)

    private val json = Json { encodeDefaults = true }

    private suspend fun <T> post(format: String, serializer: KSerializer<T>, request: T): Result =
        withContext(Dispatchers.IO) {
            val connection = URL(BASE_URL + format).openConnection() as HttpURLConnection
            try {
                connection.requestMethod = "POST"
                connection.doOutput = true
                connection.connectTimeout = 5000
                connection.readTimeout = 5000
                connection.setRequestProperty("Content-Type", "application/json")
                connection.outputStream.use { it.write(json.encodeToString(serializer, request).toByteArray()) }
                val code = connection.responseCode
                val message = connection.responseMessage ?: ""
                val body = if (code == 200) connection.inputStream.bufferedReader().use { parse(it.readText()) } else null
                Result(code, message, body)
            } finally {
                connection.disconnect()
            }
        }

    private fun parse(text: String): BidResponse {
        val o = JSONObject(text)
        return BidResponse(
            o.getDouble("price"), o.getString("adm"), o.optString("cur", "USD"),
            o.optString("demandpartner"), o.optInt("creativewidth"), o.optInt("creativeheight"),
            o.optString("clicktracker"), o.optString("imptracker"), o.optString("flquarttracker"),
            o.optString("slquarttracker"), o.optString("tlquarttracker"), o.optString("frquarttracker"),
            o.optInt("expirytime", 10800), o.optInt("logenabled"), o.optString("rewardedUrl")
        )
    }
}
