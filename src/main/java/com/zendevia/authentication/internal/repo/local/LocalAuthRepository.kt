package com.zendevia.authentication.internal.repo.local

import com.zendevia.authentication.internal.TokenResult
import com.zendevia.storage.KeyValueStorage
import org.json.JSONException
import org.json.JSONObject

/**
 * Keeps the last token in the key-value storage, as [TokenResult.toJson] writes it (expiry as
 * timestamps).
 */
internal class LocalAuthRepository(private val storage: KeyValueStorage) {

    fun getSavedToken(): TokenResult? {
        val json = storage.getString(TOKEN_KEY)
        if (json.isEmpty()) return null
        return try {
            val obj = JSONObject(json)
            TokenResult(
                accessToken = obj.getString("access_token"),
                idToken = obj.optString("id_token"),
                refreshToken = obj.optString("refresh_token"),
                refreshTokenExpiresIn = obj.optLong("refresh_token_expires_in"),
                tokenExpiresIn = obj.optLong("token_expires_in"),
            )
        } catch (e: JSONException) {
            storage.clearValue(TOKEN_KEY)
            null
        }
    }

    fun saveToken(tokenResult: TokenResult?) {
        if (tokenResult == null) {
            storage.clearValue(TOKEN_KEY)
        } else {
            storage.setValue(TOKEN_KEY, tokenResult.toJson())
        }
    }

    private companion object {
        const val TOKEN_KEY = "fw_auth_token"
    }
}
