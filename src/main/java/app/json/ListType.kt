/*
 * Describes List<clazz> as a ParameterizedType with no owner, so a Gson parse can target a list of
 * a class known only at runtime.
 */
package app.json

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

class ListType internal constructor(private val clazz: Class<*>) : ParameterizedType {

    override fun getActualTypeArguments(): Array<Type> {
        return arrayOf(clazz)
    }

    override fun getOwnerType(): Type? {
        return null
    }

    override fun getRawType(): Type {
        return List::class.java
    }
}
