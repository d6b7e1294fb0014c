/*
 * Expression-style choice where both arguments are evaluated before the Boolean picks one.
 */
package com.fenvorix.app.tally.utils

fun <T> Boolean.ifThenElse(t: T, e: T) = if (this) t else e
