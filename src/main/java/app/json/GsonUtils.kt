/*
 * Holds one shared Gson whose String adapter turns null strings into "" when reading and writing.
 * Around it are helpers that parse with that Gson, serialize with it or with newly built Gson
 * instances, and find the type argument a subclass binds, so a caller can parse a response into
 * that type.
 */
package app.json

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

object GsonUtils {
    private val gson: Gson = GsonBuilder()
        .registerTypeAdapter(String::class.java, NullToEmptyStringAdapter())
        .create()

    fun getGson(): Gson {
        return gson
    }

    /**
     * Takes the first generic interface when there is one, else the generic superclass, and
     * returns its first type argument. For example, a subclass of ResultObserver<BaseResult> with
     * no interfaces yields BaseResult, while a non-parameterized parent or any reflection error
     * yields null.
     */
    fun getGenericType(o: Any): Type? {
        return try {
            val type = if (o.javaClass.genericInterfaces.isEmpty()) {
                o.javaClass.genericSuperclass
            } else {
                o.javaClass.genericInterfaces[0]
            } ?: return null
            if (type !is ParameterizedType) return null
            type.actualTypeArguments[0]
        } catch (ignored: Exception) {
            null
        }
    }

    fun <T> fromJson(json: String?, type: Type?): T? {
        if (json.isNullOrBlank() || type == null) return null
        return gson.fromJson(json, type)
    }

    fun <T> fromJson(json: String?, clazz: Class<T>): T? {
        if (json.isNullOrBlank()) return null
        return gson.fromJson(json, clazz)
    }

    fun toJson2(obj: Any?): String {
        return obj?.let { gson.toJson(it) } ?: ""
    }

    /** Serializes with a plain Gson, which leaves null fields out instead of writing "". */
    fun toJsonExcludeNull(obj: Any?): String = GsonBuilder().create().toJson(obj)

    fun toLenientJson(obj: Any): String? {
        val g = GsonBuilder().setLenient().create()
        return g.toJson(obj)
    }

    fun toMap(json: String?): Map<*, *>? {
        return fromJson(json, Map::class.java)
    }
}
