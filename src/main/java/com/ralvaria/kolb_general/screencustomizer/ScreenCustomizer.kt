/*
 * Lets customizers read a JSON array asset into a typed list through Gson.
 */
package com.ralvaria.kolb_general.screencustomizer

import android.content.Context
import android.util.Log

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.io.IOException

open class ScreenCustomizer {

    fun <T> loadJSONFromAsset(context: Context, filePath: String, classType: Class<T>): ArrayList<T> {
        lateinit var jsonString: String
        try {
            jsonString = context.assets.open(filePath).bufferedReader().use { it.readText() }
        } catch (e: IOException) {
            Log.e("loadJSONFromAsset", "Error: ${e.message}")
        }

        val objectMapper = Gson()
        // T is erased, so ArrayList<classType> is built at runtime; without it Gson would fill the
        // list with generic maps.
        val type = TypeToken.getParameterized(ArrayList::class.java, classType).type

        return objectMapper.fromJson(jsonString, type)
    }
}
