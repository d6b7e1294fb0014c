/*
 * Reformats a JSON string with indentation by parsing it into a tree and writing it back out.
 */
package com.fenvorix.app.tally.utils

import com.google.gson.GsonBuilder
import com.google.gson.JsonParser

object Class2json {
    private fun formatJson(content: String): String = GsonBuilder().setPrettyPrinting().create().toJson(JsonParser().parse(content))
}
