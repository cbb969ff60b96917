/*
 * Shared helpers for date strings, Volley error toasts, the app's picture folder and language-key
 * fallback. Dates travel as text in SERVER_DATE_TIME_FORMAT. convertDateFormat is the common
 * converter and turns empty or unparsable input into an empty string. checkIfDateIscurrentDate
 * builds on it by comparing only the yyyy-MM-dd part with today. displayDateTimeFmt and
 * displayTimeFmt are mutable, so a change to either alters every later display that uses them.
 */
package com.draretro.Utility

import android.app.Activity
import android.content.Context
import android.os.Environment
import android.widget.Toast

import com.android.volley.NetworkError
import com.android.volley.NoConnectionError
import com.android.volley.ServerError
import com.android.volley.TimeoutError
import com.android.volley.VolleyError

import java.io.File
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

object KotlinUtils {

    val SERVER_DATE_TIME_FORMAT: String = "yyyy-MM-dd HH:mm:ss"
    var displayDateTimeFmt: String? = "dd-MM-yyyy HH:mm"
    var displayTimeFmt: String? = "HH:mm"

    // Minutes from now until the given date, plus one minute
    @Throws(ParseException::class)
    fun getDifferenceInMinutes(toDate: String): Long {

        val sdf = SimpleDateFormat(SERVER_DATE_TIME_FORMAT, Locale.ENGLISH)
        val targetDate = sdf.parse(
            Utils.convertDateFormat(
                toDate,
                SERVER_DATE_TIME_FORMAT,
                SERVER_DATE_TIME_FORMAT
            )
        )
        // Formatting and re-parsing the current time drops its milliseconds, so both dates are
        // compared in whole seconds.
        val currentDateTime = sdf.parse(sdf.format(Date()))

        val millDiff = targetDate.time - currentDateTime.time
        return try {
            // One minute is added before toMinutes truncates toward zero. A target 90 seconds
            // ahead gives 150000 ms, which is 2 minutes. A target 30 seconds past gives 30000 ms,
            // which is 0.
            TimeUnit.MILLISECONDS.toMinutes(millDiff + 1 * 1000 * 60)
        } catch (e: Exception) {
            1 * 1000
        }
    }

    /**
     * Only the four listed Volley types produce a long toast, and any other error shows nothing.
     * NoConnectionError is a subclass of NetworkError in Volley, so it must be tested first to get
     * its own message.
     */
    fun volleyErrorTypes(activity: Activity, errorInstance: VolleyError) {
        if (errorInstance is TimeoutError) {
            Toast.makeText(
                activity,
                "Network connectivity is too slow. Please try again",
                Toast.LENGTH_LONG
            ).show()
        } else if (errorInstance is NoConnectionError) {
            Toast.makeText(
                activity,
                "Please check your internet connection and try again",
                Toast.LENGTH_LONG
            ).show()
        } else if (errorInstance is ServerError) {
            Toast.makeText(
                activity,
                "Something went wrong. Plaese try again",
                Toast.LENGTH_LONG
            ).show()
        } else if (errorInstance is NetworkError) {
            Toast.makeText(
                activity,
                "Unable to connect to internet. Please check your connection",
                Toast.LENGTH_LONG
            ).show()
        }
    }

    /**
     * Passing null for isTempFolder throws at the !! below. False uses the pictures folder itself.
     */
    fun getStoragePath(context: Context, isTempFolder: Boolean? = false): String {

        val mediaStorageDir = File(
            context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).toString() + (isTempFolder!!.let {
                if (it)
                    Utils.TempImageFolder
                else
                    ""
            }))

        // The folder is created when it is absent, and its path is returned either way.
        if (!mediaStorageDir.exists() || !mediaStorageDir.isDirectory)
            mediaStorageDir.mkdirs()
        return mediaStorageDir.toString()
    }

    /**
     * A null or empty languageKey falls back to defaultKey, which may itself be null.
     */
    fun getLanguageBasedKey(languageKey: String?, defaultKey: String?): String? {
        return when {
            languageKey == null || languageKey == "" -> defaultKey
            else -> languageKey
        }
    }

    /**
     * @param dateStr ==>  date which is  to be converted
     * @param sourceFormat ==> Source from which date to convert -->  source format
     * @param targetFormat ==>  format the date is converted to
     */
    fun convertDateFormat(dateStr: String?, sourceFormat: String, targetFormat: String): String {
        if(dateStr.isNullOrEmpty()){ return "" }

        val formatter = SimpleDateFormat(sourceFormat, Locale.ENGLISH)
        var date: Date? = null
        try {
            date = formatter.parse(dateStr)
            // Only ParseException is caught. Other exceptions, such as those from an invalid
            // pattern, reach the caller.
            return SimpleDateFormat(targetFormat, Locale.ENGLISH).format(date!!)
        } catch (e: ParseException) {
            e.printStackTrace()
            return ""
        }
    }

    /**
     * @ param - dateStr in yyyy-MM-dd HH:mm:ss format
     *
     *        returns true if dateStr falls on the current date
     **/
    fun checkIfDateIscurrentDate(dateStr: String?): Boolean {
        if (dateStr.isNullOrEmpty()) return false

        // Today's date uses the default locale and time zone. An unparsable dateStr converts to
        // "", which never matches, so the result is false.
        val currentDateSdf = SimpleDateFormat("yyyy-MM-dd").format(Date())
        try {
            if ((currentDateSdf == convertDateFormat(
                    dateStr,
                    SERVER_DATE_TIME_FORMAT,
                    "yyyy-MM-dd"
                ))
            )
                return true
        } catch (e: Exception) {
        }
        return false
    }

    fun displayCurrentDateTime(onlyDate: Boolean = false): String {
        try {
            // onlyDate leaves out the time part entirely.
            return SimpleDateFormat(if (onlyDate) "dd-MM-yyyy" else "dd-MM-yyyy HH:mm:ss").format(Date())
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Reached only if formatting throws, giving Date's own toString text.
        return Date().toString()
    }
}
