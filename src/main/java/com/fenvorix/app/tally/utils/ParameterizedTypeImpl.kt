package com.fenvorix.app.tally.utils

import java.lang.reflect.Type

/**
 * Pairs this raw class with type arguments, e.g. List with String.
 */
fun Class<*>.toParameterizedType(args: Array<Type>?) = ParameterizedTypeImpl(this, args)
