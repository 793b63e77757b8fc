/*
 * Builds paths under the app cache directory and turns URLs into file-safe cache keys.
 */
package com.zendevia.imageloader.internal

import android.content.Context
import java.io.File
import java.math.BigInteger
import java.security.MessageDigest

internal object CacheUtils {

    fun getCacheSubdir(context: Context, directoryName: String): String {
        return context.cacheDir.absolutePath + File.separator + directoryName
    }

    fun hashKey(key: String): String {
        val digest = MessageDigest.getInstance("MD5")
        val hash = digest.digest(key.toByteArray(Charsets.UTF_8))
        val bigInt = BigInteger(1, hash)
        // The MD5 digest is read as a positive number in hex, so leading zero digits are dropped
        // and the length can vary.
        return "file_${bigInt.toString(16)}"
    }
}
