/*
 * Wraps a HorizontalPostsAdapter builder and adds map-valued tags beside plain setters. intTags
 * and stringTags hand out proxies over the builder's maps. The putAll extensions on those proxies
 * are members of this class, so they can be called only where a MapDsl is in scope, for example
 * intTags.putAllTags(m).
 */
package app.options

import app.options.collections.DslProxyMap

class MapDsl private constructor(private val _builder: HorizontalPostsAdapter.Builder) {
    companion object {
        @JvmName("create")
        operator fun invoke(builder: HorizontalPostsAdapter.Builder) = MapDsl(builder)
    }

    @JvmName("build")
    operator fun invoke(): HorizontalPostsAdapter = _builder.build()

    /**
     * A fresh proxy is made on every read, wrapping the builder's current map.
     */
    val intTags: DslProxyMap<kotlin.Long, kotlin.Long>
        @JvmName("getIntTagsMap")
        get() = DslProxyMap(_builder.intTagsMap)

    val stringTags: DslProxyMap<kotlin.String, kotlin.String>
        @JvmName("getStringTagsMap")
        get() = DslProxyMap(_builder.stringTagsMap)

    // Puts all entries of the map into the int tags of the wrapped builder.
    @JvmName("putAllIntTags")
    fun DslProxyMap<kotlin.Long, kotlin.Long>.putAllTags(map: Map<kotlin.Long, kotlin.Long>) {
        // The proxy receiver is never used. The qualified this reaches the enclosing wrapper's
        // builder, so the entries land there directly.
        this@MapDsl._builder.putAllIntTags(map)
    }

    // Puts all entries of the map into the string tags of the wrapped builder.
    @JvmName("putAllStringTags")
    fun DslProxyMap<kotlin.String, kotlin.String>.putAllStringTags(map: Map<kotlin.String, kotlin.String>) {
        // Same as the Long variant: the String proxy only selects this overload and plays no other
        // part.
        this@MapDsl._builder.putAllStringTags(map)
    }

    @JvmName("setKey")
    fun key(value: kotlin.String) {
        _builder.key = value
    }

    @JvmName("setValue")
    fun value(value: Value) {
        _builder.value = value
    }

    @JvmName("setScore")
    fun score(score: kotlin.Double) {
        _builder.score = score
    }

    @JvmName("setUnit")
    fun unit(value: Ordering) {
        _builder.unit = value
    }
}
