/*
 * Lets Room store a string list as one JSON text column via Gson; the TypeToken keeps the
 * List<String> element type that erasure would drop.
 */
package org.bravevel.scanner.database

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

object TypeConverter {
    @androidx.room.TypeConverter fun fromString(value: String): List<String> {
        val listType = object : TypeToken<List<String>>() {}.type
        return Gson().fromJson(value, listType)
    }

    @androidx.room.TypeConverter fun toString(value: List<String>): String = Gson().toJson(value)
}
