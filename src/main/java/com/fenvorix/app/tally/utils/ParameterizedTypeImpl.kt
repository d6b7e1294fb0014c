package com.fenvorix.app.tally.utils

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * Pairs this raw class with type arguments, e.g. List with String.
 */
fun Class<*>.toParameterizedType(vararg args: Type) = ParameterizedTypeImpl(this, args)

/**
 * A top-level type such as List<ConfigItem>, for Gson to read generic JSON.
 */
class ParameterizedTypeImpl(private val raw: Class<*>, private val args: Array<out Type>) : ParameterizedType {
    override fun getRawType(): Type = raw

    override fun getActualTypeArguments(): Array<Type> = arrayOf(*args)

    override fun getOwnerType(): Type? = null
}
