package com.zendevia.common

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import kotlin.reflect.KClass

/**
 * Reads a sealed type from JSON by the name in [typeField]: the nested subclass with that simple
 * name is read, and a missing or unknown name gives the [unknown] type. Writes the subclass as it is.
 */
class SealedTypeAdapterFactory<T : Any> private constructor(
    private val baseType: KClass<T>,
    private val unknown: KClass<out T>,
    private val typeField: String,
) : TypeAdapterFactory {

    override fun <R : Any?> create(gson: Gson, type: TypeToken<R>): TypeAdapter<R>? {
        if (type.rawType != baseType.java) return null
        val subclasses = baseType.java.declaredClasses
            .filter { baseType.java.isAssignableFrom(it) }
            .associateBy { it.simpleName }

        @Suppress("UNCHECKED_CAST")
        return object : TypeAdapter<T>() {
            override fun write(out: JsonWriter, value: T?) {
                if (value == null) {
                    out.nullValue()
                } else {
                    gson.toJson(value, value.javaClass, out)
                }
            }

            override fun read(reader: JsonReader): T? {
                val json: JsonElement = JsonParser.parseReader(reader)
                if (json.isJsonNull) return null
                val name = json.takeIf { it.isJsonObject }?.asJsonObject?.get(typeField)
                    ?.takeIf { it.isJsonPrimitive }?.asString
                val subclass = subclasses[name]
                return read(json, subclass ?: unknown.java)
            }

            /** An object's single instance, else the class read from the JSON. */
            private fun read(json: JsonElement, subclass: Class<*>): T {
                val instance = subclass.declaredFields.firstOrNull { it.name == "INSTANCE" }?.get(null)
                return baseType.java.cast(instance ?: gson.fromJson(json, subclass))
            }
        }.nullSafe() as TypeAdapter<R>
    }

    companion object {
        fun <T : Any> of(baseType: KClass<T>, unknown: KClass<out T>, typeField: String): SealedTypeAdapterFactory<T> =
            SealedTypeAdapterFactory(baseType, unknown, typeField)
    }
}
