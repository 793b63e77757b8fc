/*
 * Models the token response that Gson deserializes, and derives from it two absolute expiry times
 * and the identifiers carried in the id token. The expiry getters accept either a lifetime in
 * seconds or an epoch-millisecond timestamp. toJson writes the timestamps back under the same
 * keys, so a result rebuilt from that JSON keeps its original expiry. The id token payload is
 * decoded again on every read of encodedUserId or encodedClientId.
 */
package com.zendevia.authentication.internal

import android.util.Base64
import com.google.gson.annotations.SerializedName
import java.nio.charset.Charset
import java.util.Calendar
import org.json.JSONException
import org.json.JSONObject

internal data class TokenResult(
    @SerializedName("access_token")
    val accessToken: String,

    @SerializedName("id_token")
    val idToken: String,

    @SerializedName("refresh_token")
    val refreshToken: String,

    @SerializedName("refresh_token_expires_in")
    val refreshTokenExpiresIn: Long,

    @SerializedName("token_expires_in")
    val tokenExpiresIn: Long
) {

    private val encodedClientId: String?
        get() = moreInfo?.encodedClientId

    val encodedUserId: String?
        get() = moreInfo?.encodedUserId

    private fun getJson(strEncoded: String): String {
        // The segment is URL-safe base64, as in a JWT; its '-' and '_' are mapped to the
        // standard alphabet so Base64.DEFAULT can decode it.
        val decodedBytes = Base64.decode(strEncoded.replace('-', '+').replace('_', '/'), Base64.DEFAULT)
        return String(decodedBytes, Charset.forName(UTF_8_CHARSET))
    }

    /**
     * Splits the id token on dots, base64-decodes the second segment and reads encoded_user_id and
     * oaid from its JSON. It yields null when the token has fewer than two segments or either key
     * is missing.
     */
    private val moreInfo: TokenMoreInfo?
        get() {
            var tokenMoreInfo: TokenMoreInfo? = null
            val parts = idToken.split(SPLIT_REGEX.toRegex())
            if (parts.size > 1) {
                val decoded = getJson(parts[1])
                val jObject = JSONObject(decoded)
                try {
                    val encodedUserId = jObject.getString("encoded_user_id")
                    val encodedClientId = jObject.getString("oaid")
                    tokenMoreInfo = TokenMoreInfo(encodedClientId = encodedClientId, encodedUserId = encodedUserId)
                } catch (e: JSONException) {
                    // return null
                }
            }
            return tokenMoreInfo
        }

    /**
     * Treats a value as an absolute epoch-millisecond timestamp only when it is later than this
     * moment ten years ago; a lifetime such as 3600 is far below that, so it fails.
     */
    private fun isValidTimestamp(timestamp: Long): Boolean {
        val calendar = Calendar.getInstance()
        calendar[Calendar.YEAR] = calendar[Calendar.YEAR] - TIMESTAMP_YEAR_BUFFER
        return timestamp > calendar.time.time
    }

    val accessTokenExpireTimeStamp: Long
        get() {
            if (isValidTimestamp(tokenExpiresIn)) return tokenExpiresIn
            // For a lifetime of 3600 seconds this is (3600 - 60) * 1000 = 3,540,000 ms from now,
            // so the access token counts as expired one minute early.
            val millisBeforeRetrieveTokenAgain =
                (tokenExpiresIn.toInt() - ONE_MINUTE_IN_SECONDS) * ONE_SECOND_IN_MILLIS
            val calendar = Calendar.getInstance()
            calendar.add(Calendar.MILLISECOND, millisBeforeRetrieveTokenAgain)
            return calendar.time.time
        }

    val refreshTokenExpireTimeStamp: Long
        get() {
            if (isValidTimestamp(refreshTokenExpiresIn)) return refreshTokenExpiresIn
            // The refresh token gets no one-minute margin: 86400 seconds becomes now plus
            // 86,400,000 ms.
            val millisBeforeRetrieveTokenAgain = refreshTokenExpiresIn * ONE_SECOND_IN_MILLIS
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = calendar.timeInMillis + millisBeforeRetrieveTokenAgain
            return calendar.time.time
        }

    fun toJson(): String {
        return JSONObject().apply {
            put("token_expires_in", accessTokenExpireTimeStamp)
            put("refresh_token", refreshToken)
            put("access_token", accessToken)
            put("refresh_token_expires_in", refreshTokenExpireTimeStamp)
            put("id_token", idToken)
        }.toString()
    }

    companion object {
        private const val UTF_8_CHARSET = "UTF-8"
        private const val TIMESTAMP_YEAR_BUFFER = 10
        private const val ONE_SECOND_IN_MILLIS = 1000
        private const val SPLIT_REGEX = "\\."
        private const val ONE_MINUTE_IN_SECONDS = 60
    }

    override fun toString(): String {
        return "TokenResult(accessToken='$accessToken', refreshToken='$refreshToken', idToken='$idToken', " +
            "encodedUserId='$encodedUserId', encodedClientId='$encodedClientId', " +
            "accessTokenExpireTimeStamp=$accessTokenExpireTimeStamp, " +
            "refreshTokenExpireTimeStamp=$refreshTokenExpireTimeStamp)"
    }
}
