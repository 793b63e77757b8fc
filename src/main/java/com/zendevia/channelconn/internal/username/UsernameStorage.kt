/*
 * Wraps the key-value store in which a successful update saves or clears the chat username.
 */
package com.zendevia.channelconn.internal.username

import com.zendevia.storage.KeyValueStorage

public class UsernameStorage(
    public val storage: KeyValueStorage
)
