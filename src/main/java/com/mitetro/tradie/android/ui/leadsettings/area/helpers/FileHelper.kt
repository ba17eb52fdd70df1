/*
 * Reads a raw resource as text, line by line, and optionally parses that text as JSON into a
 * requested type with Gson. loadJson is built on loadStringFile, so both share its newline
 * handling and its error wrapping.
 */
package com.mitetro.tradie.android.ui.leadsettings.area.helpers

import android.content.Context
import com.google.gson.Gson
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

class FileHelper (val context: Context) {
	
	fun loadStringFile(resourceId : Int) : String {
		try {
			//This will read a regular text file
			val inputStream = context.resources.openRawResource(resourceId)
			
			val `in` = BufferedReader(InputStreamReader(inputStream))
			val sb = StringBuilder()
			
			// Each line gets a trailing newline, the last one included, so "a\nb" comes back as
			// "a\nb\n".
			var line: String? = `in`.readLine()
			while (line != null) {
				sb.append(line).append("\n")
				line = `in`.readLine()
			}
			
			`in`.close()
			inputStream.close()
			
			return sb.toString()
		} catch (e: IOException) {
			// Read failures surface as IllegalArgumentException, which callers need not declare.
			throw IllegalArgumentException(e)
		}
		
	}
	
	/**
	 * Must be inline with reified T so that T::class.java can be given to Gson.
	 */
	inline fun <reified T : Any> loadJson(resourceId: Int) : T {
		val jsonString = loadStringFile(resourceId)
		val gson = Gson()
		return gson.fromJson(jsonString, T::class.java)
	}
}
