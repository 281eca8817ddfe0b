/*
 * Shared helpers for the app's screens, storage, networking and phone-number handling, all kept in
 * one companion object. Most helpers read the application context imported from
 * NorraZoApplication, and several read or write SharedPreferenceUtils, so the state they share is
 * process-wide. One set of helpers forms a chain: getPreviewImage picks a snapshot source for a
 * device type, savePreviewThumbnail writes the bitmap on a fixed thread pool into the preview
 * directory, and getPreviewThumbnail reads it back through decodeSampledBitmapFromFile and
 * calculateInSampleSize. Another pair must stay in step: getDecryptedPassword parses exactly the
 * layout that getEncryptedPassword builds. Media helpers choose storage folders by API level, and
 * notifyContentResolver publishes saved videos to MediaStore.
 */
package com.norrazo.utilities

import kotlin.jvm.internal.Ref
import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.location.Geocoder
import android.location.LocationManager
import android.media.MediaScannerConnection
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.BatteryManager
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.LocaleList
import android.os.Looper
import android.provider.MediaStore
import android.telephony.TelephonyManager
import android.util.Base64
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.Toast

import androidx.annotation.RequiresApi
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.room.Room

import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.google.i18n.phonenumbers.Phonenumber
import com.norrazo.R
import com.norrazo.NorraZoApplication.Companion.context
import com.norrazo.app_widget.ModesWidget
import com.norrazo.avplayer.widget.IjkVideoView
import com.norrazo.capability.CapabilityRepository
import com.norrazo.capability.LiveViewLayoutEnum
import com.norrazo.databases.activities.ActivityDatabase
import com.norrazo.databases.clips.ClipDatabase
import com.norrazo.databases.localclips.LocalClipDatabase
import com.norrazo.databases.notifications.NotificationDatabase
import com.norrazo.network.deviceRetrofitService
import com.norrazo.network.models.devices.Channel
import com.norrazo.network.models.devices.Device
import com.norrazo.network.models.tutk.ChannelData
import com.norrazo.network.models.users.UserCreateAddressRequest
import com.norrazo.network.services.TUTKRetrofitServiceHelper
import com.norrazo.repositories.Mode
import com.norrazo.repositories.ModesRepository
import com.norrazo.tutk.TUTKRepository
import com.norrazo.ui.main.AnalyticsRepository
import com.norrazo.ui.main.MainRepository
import com.norrazo.ui.main.live.LiveRepository

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.net.URLEncoder
import java.nio.charset.Charset
import java.text.SimpleDateFormat
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Date
import java.util.Locale
import java.util.Random
import java.util.TimeZone
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.regex.Pattern

import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

import kotlin.math.abs

import timber.log.Timber

/**
 * The class-wide deprecation suppression covers the legacy calls used below, such as the
 * systemUiVisibility flags, Environment.getExternalStorageDirectory, MediaColumns.DATA and the
 * synchronous Geocoder lookup.
 */
@Suppress("DEPRECATION")
class Utils {
    /**
     * Every member lives in the companion, so callers use Utils.x without an instance, and the
     * fields and the executor below are shared by the whole process.
     */
    companion object {
        /**
         * Marker character that getEncryptedPassword writes first and getDecryptedPassword checks
         * first; changing it makes earlier stored values decode to null.
         */
        private const val ALGORITHM_ID = 'A'
        /**
         * Set to true only by setSpecialBuild; nothing here resets it.
         */
        var isSpecialBuild = false
        /**
         * Fallback target edge in pixels, used when a caller passes null or a non-positive width
         * or height to decodeSampledBitmapFromFile.
         */
        private const val DEFAULT_BITMAP_DECODE_SIZE_PX = 1080

        /**
         * A null activity is a no-op. The window token comes from the focused view, so the
         * keyboard closes for the window that actually owns the input.
         */
        fun hideKeyboard(activity: Activity?) {
            activity ?: return
            val inputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            //Find the currently focused view, so we can grab the correct window token from it.
            var view = activity.currentFocus
            //If no view currently has focus, create a new one, just so we can grab a window token from it
            if (view == null) {
                // This view is never added to a hierarchy; it only supplies something to pass to
                // hideSoftInputFromWindow.
                view = View(activity)
            }
            inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
        }

        /**
         * Overload for callers that already hold a view; it uses that view's own context and
         * window token.
         */
        fun hideKeyboard(view: View) {
            val inputMethodManager = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
        }

        /**
         * Builds the four Room databases on the calling thread, then clears them one after another
         * on a new thread. Each clear has its own try/finally, so a failure in one is logged, that
         * database is still closed, and the next one is still cleared. The method returns before
         * any table is emptied, and callers get no completion signal.
         */
        fun clearDatabase() {
            val clipDatabase = Room.databaseBuilder(
                    context,
                    ClipDatabase::class.java, "clip-database").build()
            val localClipDatabase = Room.databaseBuilder(
                    context,
                    LocalClipDatabase::class.java, "local-clip-database").build()
            val notificationDatabase = Room.databaseBuilder(
                    context,
                    NotificationDatabase::class.java, "notification-database").build()
            val activityDatabase = Room.databaseBuilder(
                    context,
                    ActivityDatabase::class.java, "activity-database").build()

            // The clearing runs off the caller's thread because these builders do not set
            // allowMainThreadQueries, and Room rejects queries on the main thread without it.
            Thread {
                try {
                    clipDatabase.clearAllTables()
                } catch (exception: Exception) {
                    Timber.e(exception)
                }
                finally {
                    clipDatabase.close()
                }
                try {
                    localClipDatabase.clearAllTables()
                } catch (exception: Exception) {
                    Timber.e(exception)
                }
                finally {
                    localClipDatabase.close()
                }
                try {
                    notificationDatabase.clearAllTables()
                } catch (exception: Exception) {
                    Timber.e(exception)
                }
                finally {
                    notificationDatabase.close()
                }
                try {
                    activityDatabase.clearAllTables()
                } catch (exception: Exception) {
                    Timber.e(exception)
                }
                finally {
                    activityDatabase.close()
                }
            }.start()
        }

        /**
         * Synchronous counterpart for the clip database alone: allowMainThreadQueries lets it run
         * on the main thread, and it blocks until the tables are cleared. The database is closed
         * even when clearing throws.
         */
        fun clearClipDatabase() {
            val clipDatabase = Room.databaseBuilder(
                context,
                ClipDatabase::class.java, "clip-database").allowMainThreadQueries().build()

            try {
                clipDatabase.clearAllTables()
            } catch (exception: Exception) {
                Timber.e(exception)
            } finally {
                clipDatabase.close()
            }
        }

        /**
         * Matching only ACTION_DOWN counts one press of Enter once, rather than once for the down
         * event and again for the up event.
         */
        fun isEnterPressed(keyCode: Int, event: KeyEvent): Boolean {
            return event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER
        }

        fun isEmailInvalid(email: String) = !Pattern.compile("^[A-Za-z0-9+_.-]+@[A-Za-z0-9.-]+$").matcher(email).matches()

        /**
         * Returns true, meaning invalid, unless the text has at least one digit, at least one
         * letter, and only characters from the allowed set. Examples: "abc123" gives false;
         * "abcdef" gives true because it has no digit; "abc 123" gives true because of the space.
         * Length is checked separately in isPasswordInvalidErrorMessage.
         */
        fun isPasswordInvalid(password: String): Boolean {
            var hasNumbers = false
            var hasLetters = false
            for (element in password) {
                if (element.isDigit()) {
                    hasNumbers = true
                }
                else if (element.isLetter()) {
                    hasLetters = true
                }
            }
            // The allowed set is ASCII letters, digits and !@#$%^&. The backslash only escapes the
            // $ inside the Kotlin string, and non-ASCII letters that passed isLetter are rejected
            // here.
            val containsOnlyLettersAndIntegers = password.matches(Regex("[a-zA-Z0-9!@#\$%^&]+"))
            return !(hasNumbers and hasLetters and containsOnlyLettersAndIntegers)
        }

        /**
         * Shows an overlay view and gives it an empty click listener, so taps are consumed by the
         * overlay and do not reach the views beneath it. A null view does nothing.
         */
        fun blockTouches(view: View?) {
            view?.visibility = View.VISIBLE
            view?.setOnClickListener {
            }
        }

        /**
         * Undoes blockTouches: the overlay is removed from layout and its listener is cleared.
         */
        fun unblockTouches(view: View?) {
            view?.visibility = View.GONE
            view?.setOnClickListener(null)
        }

        /**
         * Checks only that the active network reports a Wi-Fi, cellular or Ethernet transport; it
         * does not test real reachability, which is what isInternetAvailable does. No active
         * network, no capabilities or any other transport gives false.
         */
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        fun isNetworkAvailable(): Boolean {
            var result = false
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            connectivityManager.run {
                connectivityManager.activeNetwork?.run {
                    connectivityManager.getNetworkCapabilities(this)?.run {
                        result = when {
                            hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
                            hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
                            hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> true
                            else -> false
                        }
                    }
                }
            }
            return result
        }

        /**
         * Runs the ping request synchronously with execute(), so the calling thread blocks until a
         * response or failure. Any exception, or a non-2xx response, gives false.
         */
        fun isInternetAvailable(): Boolean {
            return try {
                val serviceCall = deviceRetrofitService.ping()
                val response = serviceCall.execute()
                response.isSuccessful
            } catch (exception: Exception) {
                Timber.e(exception)
                false
            }
        }

        /**
         * A gesture counts as a click when it moved less than 10 units on both axes. For example,
         * (100,100) to (109,95) gives true, while (100,100) to (110,100) gives false because 10 is
         * not below 10.
         */
        fun isClick(startX: Float, endX: Float, startY: Float, endY: Float): Boolean {
            val distanceMoveX = abs(startX - endX)
            val distanceMoveY = abs(startY - endY)
            val maxDistanceMoveForClick = 10
            if (distanceMoveX < maxDistanceMoveForClick && distanceMoveY < maxDistanceMoveForClick) {
                return true
            }
            return false
        }

        /**
         * Copies in 1 KiB chunks. FileOutputStream truncates an existing destination, both streams
         * are closed by use even on failure, and IOException reaches the caller.
         */
        @Throws(IOException::class)
        fun copyFile(source: File, destination: File) {
            FileInputStream(source).use { `in` ->
                FileOutputStream(destination).use { out ->
                    // Transfer bytes from in to out
                    val buf = ByteArray(1024)
                    var len: Int
                    // read returns -1 at end of stream, so the loop stops on any non-positive
                    // count.
                    while (`in`.read(buf).also { len = it } > 0) {
                        out.write(buf, 0, len)
                    }
                }
            }
        }

        /**
         * Formats a duration in milliseconds as mm:ss. For 125500 ms, second = 125 % 60 = 5 and
         * minute = (125500 - 5) / 1000 / 60 = 2, giving "02:05". Minutes are not capped at 59:
         * 3700000 ms gives "61:40".
         */
        fun convertTimeMillisToMinute(time: Long): String = run {
            val second = (time / 1000) % 60
            val minute = ((time - second) / 1000) / 60
            val minuteString  = if (minute < 10) { "0$minute" } else minute.toString()
            val secondString = if (second < 10) { "0$second" } else second.toString()
            "$minuteString:$secondString"
        }

        /**
         * Reads the text as a UTC wall time. DateFormat.parse(String) ignores anything after the
         * seconds, so a fractional part or a trailing Z is dropped, and text it cannot parse
         * throws ParseException instead of returning null.
         */
        fun convertDateToLong(date: String): Long? {
            val df = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
            df.timeZone = TimeZone.getTimeZone("UTC")
            return df.parse(date)?.time
        }

        /** The millis as local-time text in the pattern, e.g. "dd/MM/yyyy". */
        fun getStringFromEpochMillis(millis: Long, pattern: String): String =
            SimpleDateFormat(pattern, Locale.getDefault()).format(Date(millis))

        /** A local "dd/MM/yyyy" date, as the date of birth field shows it, as millis; other text throws. */
        fun getDateMilisFromString(date: String): Long =
            SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).apply { isLenient = false }.parse(date)!!.time

        /**
         * Whole seconds to a minute:second string. For 75, second = 15 and minute = 1, giving
         * "01:15"; for 65 the seconds are padded, giving "01:05". The minute always gets exactly
         * one leading 0, whatever its width.
         */
        fun convertTimeSecondsToMinute(time: Int): String = run {
            val second = time % 60
            val minute = (time - second) / 60
            val result: String = if (second < 10) {
                "0$minute:0$second"
            } else "0$minute:$second"
            result
        }

        /**
         * Sticky immersive full screen: the status and navigation bars are hidden, the layout is
         * stable as if they were absent, and a swipe shows the bars only briefly.
         */
        fun hideSystemUI(window: Window) {
            window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_FULLSCREEN)
        }

        /**
         * Builds 10 characters from 26 uppercase letters and 10 digits. nextFloat is in [0,1), so
         * the index stays within 0..35.
         */
        fun randomStringGenerator():String {
            val charPool : String = "ABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890"
            val characters = 10
            val randomStringActual = StringBuilder()
            val random = java.util.Random()
            while (randomStringActual.length < characters)
                randomStringActual.append(charPool[(random.nextFloat() * charPool.length).toInt()])
            return randomStringActual.toString()
        }

        /**
         * Alpha is reset to 0 first, so the fade always starts fully transparent whatever the view
         * showed before. withEndAction runs onFinished only when the animation ends normally, not
         * when it is cancelled.
         */
        fun animateFadeIn(view: View, speed: Long, onFinished: () -> Unit = {}) {
            view.alpha = 0f
            view.animate().alpha(1f).setDuration(speed).withEndAction(onFinished).start()
        }

        /**
         * Mirror of animateFadeIn: it starts at full opacity, and onFinished runs only on a normal
         * end.
         */
        fun animateFadeOut(view: View, speed: Long, onFinished: () -> Unit = {}) {
            view.alpha = 1f
            view.animate().alpha(0f).setDuration(speed).withEndAction(onFinished).start()
        }

        /**
         * Current offset from UTC in milliseconds, including daylight saving if it applies right
         * now. For example, a zone at UTC+1 that is in DST with a 1 h saving returns 7200000.
         */
        fun getTimezoneWithDaylightSavingsOffset(): Int {
            var timezoneOffsetInMilliseconds = TimeZone.getDefault().rawOffset

            if (TimeZone.getDefault().inDaylightTime(Date())) {
                timezoneOffsetInMilliseconds += TimeZone.getDefault().dstSavings
            }
            return timezoneOffsetInMilliseconds
        }

        /**
         * Uses rawOffset only, so daylight saving is never included in this result.
         */
        fun getTimeZoneString(timeZone: TimeZone): String {
            val timeZoneOffsetInMilliseconds = timeZone.rawOffset
            return getTimeZoneString(timeZoneOffsetInMilliseconds)
        }

        /**
         * Formats a millisecond offset as a sign, two hour digits and the minutes. 19800000 gives
         * 330 minutes, so hours 5 and minutes 30, giving "+0530"; -12600000 gives "-0330"; 0 gives
         * "+0000".
         */
        fun getTimeZoneString(rawOffset: Int): String {
            val offsetMinutesInMilliseconds = rawOffset / 60000
            val hours = offsetMinutesInMilliseconds / 60
            val minutes = offsetMinutesInMilliseconds % 60
            var hoursString = if (abs(hours) < 10) {
                "0${abs(hours)}"
            } else abs(hours).toString()
            hoursString = if (hours >= 0) { "+$hoursString" } else "-$hoursString"
            var minutesString = abs(minutes).toString()
            // Only a zero minute part is padded to "00"; any other value is used as its absolute
            // digits.
            if (minutesString.length == 1 && minutesString == "0") {
                minutesString += "0"
            }
            return hoursString + minutesString
        }

        /**
         * Offset as fractional hours, including DST, e.g. 19800000 ms / 60 / 60 / 1000 = 5.5.
         */
        fun getTimezoneIndex(): Float {
            // Timezone returned in milliseconds
            val timezoneOffsetInMilliseconds = getTimezoneWithDaylightSavingsOffset()

            return timezoneOffsetInMilliseconds / 60f / 60f / 1000f
        }

        /**
         * The output is ALGORITHM_ID, then one position digit, then Base64 of the two-digit
         * length, the original text and a time bucket, with one random alphanumeric character
         * inserted at that position. For "abc", the Base64 input begins "03abc". Any exception
         * returns null.
         */
        fun getEncryptedPassword(original: String): String? {
            return try {
                val strLength = original.length
                var strLen: String = if (strLength < 10) {
                    "0$strLength"
                } else strLength.toString()
                strLen += original
                // Appends the current time in units of 100 seconds, so the same input encodes
                // differently over time; the decoder drops this tail using the length prefix.
                strLen += System.currentTimeMillis() / 100000
                // Base64.DEFAULT adds line breaks, and the Base64.DEFAULT decode in
                // getDecryptedPassword accepts them.
                val byteDage = Base64.encode(strLen.toByteArray(charset("utf-8")), Base64.DEFAULT)
                val encryStr = StringBuilder(String(byteDage))
                val random = Random()
                val code = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"
                val c = code[random.nextInt(code.length)]
                // The position is 0..8, so it is always a single digit, which is the one character
                // the decoder reads.
                val position = random.nextInt(9)
                val encryResult = encryStr.insert(position, c).toString()
                "$ALGORITHM_ID$position$encryResult"
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

        /**
         * Null gives null. Text of 16 characters or fewer is returned unchanged. Longer text must
         * start with ALGORITHM_ID, or the result is null. Otherwise the method drops the marker,
         * reads the position digit, removes the filler character at that index, Base64-decodes the
         * rest, reads the two-digit length and returns that many characters. Any parsing or
         * decoding exception gives null.
         */
        fun getDecryptedPassword(password: String?): String? {
            if (password == null) { return null }
            return try {
                var sourceStr: String? = password
                var empty = password
                if (empty.length > 16) {
                    sourceStr = if (empty[0] == ALGORITHM_ID) {
                        empty = empty.substring(1)
                        var strLen = empty.substring(0, 1)
                        val len = strLen.toInt()
                        empty = empty.substring(1)
                        var encodeStr = empty.substring(0, len)
                        // Skipping index len removes the random filler character that
                        // getEncryptedPassword inserted.
                        encodeStr += empty.substring(len + 1)
                        val temp = String(Base64.decode(encodeStr.toByteArray(), Base64.DEFAULT))
                        strLen = temp.substring(0, 2)
                        val realLen = strLen.toInt()
                        // Characters after the original text, which are the time bucket, are
                        // discarded.
                        temp.substring(2).substring(0, realLen)
                    } else {
                        null
                    }
                }
                sourceStr
            } catch (exception: Exception) {
                null
            }
        }

        /**
         * Always returns a request labelled "Primary" with the given country. Only when the
         * geocoder finds a match are address, city (from subAdminArea), state (adminArea) and
         * postal code filled in. The lookup is synchronous and may block, and any Throwable leaves
         * whatever fields were already set.
         */
        fun getAddress(address: String?, country: String, context: Context): UserCreateAddressRequest {
            val userCreateAddressRequest = UserCreateAddressRequest("Primary", null, null, null, null, country)

            if (address == null) {
                return userCreateAddressRequest
            }

            try {
                val coder = Geocoder(context, Locale.getDefault())
                val addresses = coder.getFromLocationName("$address $country",1)
                if (addresses == null || addresses.isEmpty()) {
                    return userCreateAddressRequest
                }

                val location = addresses[0]
                userCreateAddressRequest.address = address
                userCreateAddressRequest.city = location.subAdminArea
                userCreateAddressRequest.state = location.adminArea
                userCreateAddressRequest.postalCode = location.postalCode
            } catch (exception: Throwable) {
            }
            return userCreateAddressRequest
        }

        /**
         * Returns the first channel entry whose number matches, or null when the device, its
         * channel info, its list or a match is missing.
         */
        fun getChannelData(device: Device?, channelNumber: Int): ChannelData? {
            device ?: return null
            val channelInfo = device.channelInfo ?: return null
            val channels = channelInfo.channels ?: return null

            for (channelData in channels) {
                if (channelData.channel == channelNumber) {
                    return channelData
                }
            }
            return null
        }

        /**
         * Order matters here. The stored token and device are cleared, then the database wipe
         * starts, then cloud mode, remember-me and the given token are saved. clearDatabase
         * returns before its tables are empty.
         */
        fun setSpecialBuild(accessToken: String) {
            isSpecialBuild = true
            SharedPreferenceUtils.clearAccessToken()
            SharedPreferenceUtils.clearDevice()
            clearDatabase()
            SharedPreferenceUtils.setCloudMode("prod")
            SharedPreferenceUtils.setRememberMe(true)
            SharedPreferenceUtils.setAccessToken(accessToken)
        }

        /**
         * True when a drawable is set; for a BitmapDrawable it also requires a non-null bitmap.
         * IllegalStateException gives false.
         */
        fun hasImage(view: ImageView): Boolean {
            return try {
                val drawable = view.drawable
                var hasImage = drawable != null
                if (hasImage && drawable is BitmapDrawable) {
                    hasImage = (drawable as BitmapDrawable).bitmap != null
                }
                hasImage
            }
            catch (exception: IllegalStateException) {
                false
            }
        }

        /**
         * Above Android Q, the path is the app-specific external files dir plus the given subpath.
         * On Q and below it is a NorraZo folder in shared external storage, whose parent is
         * created first because mkdir does not create missing parents. mkdir results are ignored,
         * so the returned File may not exist.
         */
        private fun getDirectory(context: Context, extension: String): File {
            val file: File
            if(android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                file = File(context.getExternalFilesDir(null)?.absolutePath + extension)
            }
            else {
                val parent = File("${Environment.getExternalStorageDirectory().absolutePath}/NorraZo/")
                if (!parent.exists()) {
                    parent.mkdir()
                }

                file = File("${Environment.getExternalStorageDirectory().absolutePath}/NorraZo$extension")
            }

            if (!file.exists()) {
                file.mkdir()
            }
            return file
        }

        /**
         * These wrappers each name a subfolder of the getDirectory base; mergePreviousSaved and
         * notifyContentResolver rely on the same layout.
         */
        fun getPlaybackDirectory(context: Context): File {
            return getDirectory(context, "/playback/")
        }

        fun getScreenshotsDirectory(context: Context): File {
            return getDirectory(context, "/screenshots/")
        }

        fun getLiveDirectory(context: Context): File {
            return getDirectory(context, "/live/")
        }

        fun getTutkLogDirectory(context: Context): File {
            return getDirectory(context, "/tutk_logs/")
        }

        fun getRSLogDirectory(context: Context): File {
            return getDirectory(context, "/rs_logs/")
        }

        fun getPushLogDirectory(context: Context): File {
            return getDirectory(context, "/push_logs/")
        }

        fun getLogDirectory(context: Context): File {
            return getDirectory(context, "/logs/")
        }

        /**
         * The app cache directory, whose old entries are pruned by cleanTempInternalDirectory.
         */
        fun getTempInternalDirectory(context: Context): File {
            return context.cacheDir
        }

        /**
         * The bottom-up walk visits files before their directory, so a directory emptied during
         * the walk can then be deleted too. The age is in milliseconds, converted to whole days by
         * integer division, so an entry must be at least 8 full days old: 7.9 days floors to 7 and
         * is kept. The fold's all-deleted result is discarded.
         */
        fun cleanTempInternalDirectory() {
            getTempInternalDirectory(context).walkBottomUp().fold(true) { result, file ->
                val expirationInSeconds = System.currentTimeMillis() - file.lastModified()
                val isOlderThanSevenDays = expirationInSeconds / 1000 / 60 / 60 / 24 > 7

                if (isOlderThanSevenDays) {
                    (file.delete() || !file.exists()) && result
                }
                else result
            }
        }

        /**
         * Hands each database to its cleaner on the io scheduler; each cleaner is built with a
         * fresh Ref.ObjectRef and invoked with the database. The two subscriptions are
         * independent, so their work can overlap, and the method returns at once.
         */
        fun cleanClipDatabase() {
            val clipDatabase = Room.databaseBuilder(
                context,
                ClipDatabase::class.java, "clip-database").build()

            val localClipDatabase = Room.databaseBuilder(
                context,
                LocalClipDatabase::class.java, "local-clip-database").build()

            var onClipDatabaseCompleteDisposable: Disposable? = null
            onClipDatabaseCompleteDisposable = Observable.just(clipDatabase)
                .subscribeOn(Schedulers.io())
                .subscribe ({
                    CleanClipDatabase(Ref.ObjectRef())(it)
                    // Disposes the subscription once its single item has been handled.
                    onClipDatabaseCompleteDisposable?.dispose()
                }, {
                    Timber.e("Failed to get clip database: %s", it)
                })

            var onLocalClipDatabaseCompleteDisposable: Disposable? = null
            onLocalClipDatabaseCompleteDisposable = Observable.just(localClipDatabase)
                .subscribeOn(Schedulers.io())
                .subscribe ({
                    CleanLocalClipDatabase(Ref.ObjectRef())(it)
                    onLocalClipDatabaseCompleteDisposable?.dispose()
                })
        }

        /**
         * Internal files folder holding one preview image per device, each file named by the
         * device id.
         */
        private fun getPreviewDirectory(context: Context): File {
            val file = File(context.filesDir.absolutePath + "/Preview/")
            if (!file.exists()) {
                file.mkdir()
            }
            return file
        }

        /**
         * Convenience overload that uses the application context.
         */
        fun getPreviewThumbnail(deviceId: String, reqWidthPx: Int? = null, reqHeightPx: Int? = null): Bitmap? = getPreviewThumbnail(context, deviceId, reqWidthPx, reqHeightPx)

        /**
         * Null when no preview is saved for the device; otherwise the file is decoded downsampled
         * for the requested size.
         */
        fun getPreviewThumbnail(context: Context, deviceId: String, reqWidthPx: Int? = null, reqHeightPx: Int? = null): Bitmap? {
            val previewFile = File(getPreviewDirectory(context), deviceId)

            return if (previewFile.exists()) {
                decodeSampledBitmapFromFile(previewFile.absolutePath, reqWidthPx, reqHeightPx)
            } else null
        }

        // Fixed pool of 8 threads dedicated to writing preview thumbnails
        private val thumbnailExecutor: ExecutorService = Executors.newFixedThreadPool(8)
        /**
         * Asynchronous: runs on the shared 8-thread pool, overwrites the device's preview file
         * with PNG data, then passes the bitmap to LiveRepository. PNG is lossless, so the quality
         * argument of 100 has no effect.
         */
        fun savePreviewThumbnail(context: Context, deviceId: String, image: Bitmap) {
            thumbnailExecutor.execute {
                FileOutputStream(File(getPreviewDirectory(context), deviceId)).use { fileOutputStream ->
                    image.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream)
                }
                LiveRepository.setPreviewThumbnail(deviceId, image)
            }
        }

        /**
         * Deletes each entry of the preview folder; list() returns null when the folder cannot be
         * read, and then nothing happens.
         */
        fun clearPreviewDirectory() {
            getPreviewDirectory(context).list()?.forEach {
                File(getPreviewDirectory(context), it).delete()
            }
        }

        /**
         * One-time migration, guarded by a preference flag. It copies the legacy shared NorraZo
         * folder into the app's external files dir, overwriting files and skipping any that fail.
         * Then it scans the live, playback and screenshot folders and registers non-empty files
         * the scanner could not index. The flag is set only on success; on a copy error it returns
         * false so a later call tries again.
         */
        fun mergePreviousSaved(context: Context): Boolean {
            if (!SharedPreferenceUtils.isStorageMerged()) {
                val sourcePath = File("${Environment.getExternalStorageDirectory().absolutePath}/NorraZo/")
                val destinationPath = File(context.getExternalFilesDir(null)?.absolutePath)

                try {
                    sourcePath.copyRecursively(destinationPath, true) { file: File, ioException: IOException ->
                        Timber.e(ioException, "checkFolder")
                        OnErrorAction.SKIP
                    }

                    getLiveDirectory(context).listFiles()?.forEach {
                        val mediaFiles =
                            arrayOf("${getLiveDirectory(context)}/${it.name}")
                        // The scan callback arrives asynchronously; a null uri means the scanner
                        // did not index the file, so it is inserted with the toast turned off.
                        MediaScannerConnection.scanFile(context, mediaFiles, null) { _, uri ->
                            if (uri == null && it.length() > 0L) {
                                notifyContentResolver(context, it.name, it, getLiveDirectory(context), false)
                            }
                        }
                    }

                    getPlaybackDirectory(context).listFiles()?.forEach {
                        val mediaFiles =
                            arrayOf("${getPlaybackDirectory(context)}/${it.name}")
                        MediaScannerConnection.scanFile(context, mediaFiles, null) { _, uri ->
                            if (uri == null && it.length() > 0L) {
                                notifyContentResolver(
                                    context,
                                    it.name,
                                    it,
                                    getPlaybackDirectory(context),
                                    false
                                )
                            }
                        }
                    }

                    getScreenshotsDirectory(context).listFiles()?.forEach {
                        val mediaFiles =
                            arrayOf("${getScreenshotsDirectory(context)}/${it.name}")
                        MediaScannerConnection.scanFile(context, mediaFiles, null) { _, uri ->
                            if (uri == null && it.length() > 0L) {
                                notifyContentResolver(context, it.name, it, getScreenshotsDirectory(context), false)
                            }
                        }
                    }
                    SharedPreferenceUtils.setStorageMerged(true)
                    return true
                } catch (exception: FileAlreadyExistsException) {
                    Timber.e(exception, "checkFolder")
                }
                catch (exception: IOException) {
                    Timber.e(exception, "checkFolder")
                }
                return false
            }
            return true
        }

        /**
         * Above Q, it inserts a MediaStore video row and copies the file's bytes into it through
         * openOutputStream. On Q and below, it inserts a row whose DATA column is the output
         * folder's path. Both paths then scan the file, report the download and optionally show a
         * toast. A null insert result shows the error toast and returns before scanning or
         * reporting.
         */
        fun notifyContentResolver(context: Context, videoFileName: String, output: File, outputDir: File, showToast: Boolean = true) {
            val contentResolver = context.contentResolver
            val values = ContentValues()

            values.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4")
            values.put(MediaStore.MediaColumns.TITLE, videoFileName)


            if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, "Movies/NorraZo")

                val external: Uri = MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)

                val musicContentValues = ContentValues()
                musicContentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, videoFileName)

                val uri = contentResolver.insert(external, musicContentValues)
                if (uri == null) {
                    Timber.e("Cannot find destination URI from contentResolver")
                    if (showToast) {
                        Toast.makeText(context, R.string.playback_video_save_error, Toast.LENGTH_LONG).show()
                    }
                    return
                }


                // A FileNotFoundException is swallowed, so the method still scans, reports the
                // download and may show the saved toast.
                try {
                    val fileOutputStream = contentResolver.openOutputStream(uri)
                    val fis = FileInputStream(output)
                    fis.use { input ->
                        val buf = ByteArray(1024)
                        var len: Int
                        while (input.read(buf).also { len = it } > 0) {
                            fileOutputStream?.write(buf, 0, len)
                        }
                        fileOutputStream?.close()
                    }
                    fis.close()
                } catch (ex: FileNotFoundException) {
                }
            }
            else {
                values.put(MediaStore.MediaColumns.DATA, outputDir.absolutePath)
                contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values)
            }
            MediaScannerConnection.scanFile(context, arrayOf(output.toString()),
                null) { path, uri ->
                    Timber.i("Saved to $path $uri")
                }
            AnalyticsRepository.onVideoDownloaded()
            if (showToast) {
                Toast.makeText(context, R.string.playback_video_save, Toast.LENGTH_LONG).show()
            }
        }

        /**
         * AES in CBC mode with PKCS7 padding. The IV is the UTF-8 bytes of a string resource and
         * the key is the stored user id. With encrypt set, it encrypts and Base64-encodes;
         * otherwise it Base64-decodes and decrypts. Any exception gives null, including a missing
         * user id, a key not 16, 24 or 32 bytes long, an IV not 16 bytes, bad padding or null
         * input.
         */
        fun decryptPushNotificationPayload(inString: String?, encrypt: Boolean = false): String? {
            return try {
                val cipher: Cipher = Cipher.getInstance("AES/CBC/PKCS7Padding")
                val toEncrypt = inString?.toByteArray(charset = Charset.forName("UTF-8"))
                val ivString = context.getString(R.string.push_notification_iv)
                val iv = ivString.toByteArray(charset = Charset.forName("UTF-8"))
                val secret = generateSecretKey()

                if (encrypt) {
                    cipher.init(Cipher.ENCRYPT_MODE, secret, IvParameterSpec(iv))
                    val encryptedString = cipher.doFinal(toEncrypt)
                    val encodedString = Base64.encode(encryptedString, Base64.DEFAULT)
                    String(encodedString)
                } else {
                    cipher.init(Cipher.DECRYPT_MODE, secret, IvParameterSpec(iv))
                    val decodedString = Base64.decode(toEncrypt, Base64.DEFAULT)
                    val decryptedString: ByteArray? = cipher.doFinal(decodedString)

                    String(decryptedString!!)

                }
            } catch (e: Exception) {
                null
            }
        }

        /**
         * Null when no user id is stored, which makes cipher.init fail in the caller.
         */
        private fun generateSecretKey():  SecretKeySpec? {
            return SharedPreferenceUtils.getUserId()?.let {
                val secret = it.toByteArray(charset = Charset.forName("UTF-8"))

                SecretKeySpec(secret, "AES")

            }
        }

        @Suppress("unused")
        fun isTablet(context: Context): Boolean {
            return context.resources.getBoolean(R.bool.isTablet)
        }

        @Suppress("unused")
        fun getLiveViewLayoutEnum(type: Int?): LiveViewLayoutEnum {
            return if (CapabilityRepository.getAspectRatio(type).isNullOrEmpty()) {
                LiveViewLayoutEnum.Rectangle
            } else {
                LiveViewLayoutEnum.fromRatio(CapabilityRepository.getAspectRatio(type)?.first()?.second) ?: LiveViewLayoutEnum.Rectangle
            }
        }

        /**
         * Inserts a space at three kinds of zero-width boundary: before a capital that starts a
         * word after an acronym ("HTTPServer" becomes "HTTP Server"), between a non-capital and a
         * capital ("motionDetected" becomes "motion Detected"), and between a letter and a
         * non-letter ("zone1" becomes "zone 1"). Case is kept, and null gives null.
         */
        fun convertCamelCaseToHumanReadableString(camelCase: String?): String? {
            return camelCase?.replace(String.format("%s|%s|%s",
                "(?<=[A-Z])(?=[A-Z][a-z])",
                "(?<=[^A-Z])(?=[A-Z])",
                "(?<=[A-Za-z])(?=[^A-Za-z])"
            ).toRegex(), " ")
        }

        /**
         * The header value is the default locale list as comma-separated language tags, for
         * example "en-US,fr-FR", with no quality weights.
         */
        fun getAcceptLanguageHeader(): Map<String, String> {
            return mapOf("Accept-Language" to language)
        }

        /**
         * Recomputed on each read, so it follows locale changes made while the app runs.
         */
        private val language: String
            get() {
                val locales = LocaleList.getDefault()
                return locales.toLanguageTags()
            }

        /**
         * Wraps one colour that applies to every view state.
         */
        fun getColorStateList(color: Int): ColorStateList {
            return ColorStateList.valueOf(color)
        }

        /**
         * Returns "user:password" depending on the device type. For the three DVR types, both
         * parts are URL-encoded; any failure, including a null field, is logged and gives "". For
         * FOURTIFY, the credentials come from the lowercased device id before its first "_", so
         * "abcdefghijkl_x" gives "abcdef:ghijkl", and a part shorter than 12 characters makes
         * substring throw. Other types use toString, so a null field becomes the text "null".
         */
        fun getDVRCredentials(device: Device): String {
            var username = ""
            var password = ""

            when(device.type) {
                DeviceTypes.XM_DVR,
                DeviceTypes.LS_DVR,
                DeviceTypes.LONGSE_DVR -> {
                    try {
                        return URLEncoder.encode(device.deviceUser, "utf-8") + ":" +
                                URLEncoder.encode(getDecryptedPassword(device.devicePswd), "utf-8")
                    } catch (exception: Exception) {
                        Timber.e(exception)
                    }
                    return ""
                }
                DeviceTypes.FOURTIFY -> {
                    val credentials = device.deviceId?.lowercase()?.split("_")?.firstOrNull() ?: return ""
                    username = credentials.substring(0,6)
                    password = credentials.substring(6,12)
                    return "$username:$password"
                }
                else -> {
                    username = device.deviceUser.toString()
                    password = getDecryptedPassword(device.devicePswd).toString()

                }

            }

            return "$username:$password"
        }

        /**
         * Does nothing when no ModesWidget is placed. Otherwise it sends an explicit update
         * broadcast to ModesWidget carrying the converted mode and all widget ids.
         */
        fun updateWidgets(mode: Mode?) {
            val context = context

            val widgetComponentName = ComponentName(context, ModesWidget::class.java)
            val ids = AppWidgetManager.getInstance(context).getAppWidgetIds(widgetComponentName)

            if (ids.isEmpty()) {
                return
            }

            val ids2 = AppWidgetManager.getInstance(context).getAppWidgetIds(ComponentName(context, ModesWidget::class.java))
            val updateIntent = Intent(context, ModesWidget::class.java)
            updateIntent.action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
            updateIntent.putExtra("mode", ModesRepository.convertModes(mode))
            updateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids2)
            context.sendBroadcast(updateIntent)
        }

        /**
         * The phone calling code for a region as text, e.g. "GB" gives "44"; libphonenumber
         * returns 0 for a region it does not know.
         */
        fun getCountryPhoneCode(countryCode: String): String {
            return PhoneNumberUtil.getInstance().getCountryCodeForRegion(countryCode).toString()
        }

        /**
         * Null country gives null. Otherwise the calling code and the number are joined with no
         * '+', so "GB" and "7700" give "447700", and a null number is appended as "null".
         */
        fun getFullPhoneNumber(countryCode: String?, phoneNumber: String?): String? {
            val countryStringCode = getCountryPhoneCode(countryCode ?: return null) ?: return null
            return countryStringCode + phoneNumber
        }

        /**
         * Each of the first two characters, expected to be uppercase A to Z, is moved into the
         * block starting at 0x1F1E6; a pair of these code points renders as a flag. For 'U'
         * (0x55): 0x55 - 0x41 = 20, and 20 + 0x1F1E6 = 0x1F1FA. Fewer than two characters throws.
         */
        fun getCountryFlag(countryCode: String): String {
            val firstLetter = Character.codePointAt(countryCode, 0) - 0x41 + 0x1F1E6
            val secondLetter = Character.codePointAt(countryCode, 1) - 0x41 + 0x1F1E6
            return String(Character.toChars(firstLetter)) + String(Character.toChars(secondLetter))
        }

        /**
         * Country name shown in the device's default language.
         */
        fun getCountryName(countryCode: String): String {
            return Locale("", countryCode).displayCountry
        }

        /**
         * Flag, then "+" and the calling code, then the country name, e.g. the flag followed by
         * "+44 United Kingdom" for "GB".
         */
        fun getCountryPhoneCodeFlagAndName(countryCode: String): String {
            return "${getCountryFlag(countryCode)} +${getCountryPhoneCode(countryCode)} ${getCountryName(countryCode)}"
        }

        /**
         * Parsing with no default region needs a number in international form with a leading '+';
         * anything unparsable is logged and gives null.
         */
        fun getCountryCodeFromPhoneNumber(mobileNumber: String?): String? {
            var countryCode: String? = null

            try {
                val util = PhoneNumberUtil.getInstance()
                val phoneNumber: Phonenumber.PhoneNumber = util.parse(mobileNumber, null)
                countryCode = util.getRegionCodeForNumber(phoneNumber)
            } catch (exception: Exception) {
                Timber.e(exception)
            }

            return countryCode
        }

        /**
         * Digits after the country calling code, with formatting removed; unparsable input is
         * logged and gives null.
         */
        fun getNationalSignificantNumber(mobileNumber: String?): String? {
            var nationalSignificantNumber: String? = null

            try {
                val util = PhoneNumberUtil.getInstance()
                val phoneNumber: Phonenumber.PhoneNumber = util.parse(mobileNumber, null)
                nationalSignificantNumber = util.getNationalSignificantNumber(phoneNumber)
            } catch (exception: Exception) {
                Timber.e(exception)
            }

            return nationalSignificantNumber
        }

        /**
         * The country code serves as the default region, so numbers without '+' are read as
         * national numbers. Null or unparsable input gives false.
         */
        fun validatePhoneNumber(mobileNumber: String?, countryCode: String): Boolean {
            mobileNumber ?: return false

            return try {
                val util = PhoneNumberUtil.getInstance()
                val phoneNumber: Phonenumber.PhoneNumber = util.parse(mobileNumber, countryCode)

                util.isValidNumber(phoneNumber)
            } catch (exception: Exception) {
                false
            }
        }

        /**
         * Flag, "+" and the calling code, then the number. A null country code puts the text
         * "null" in both places.
         */
        fun getFormattedPhoneNumber(countryCode: String?, mobileNumber: String?): String {
            return "${countryCode?.let { getCountryFlag(it) }} " +
                    "+${countryCode?.let { getCountryPhoneCode(it) }} " +
                    mobileNumber
        }

        /**
         * Falls back to getCountryCode when no country is given, e.g. "US" and "5551234" give
         * "+15551234"; a null number is appended as "null".
         */
        fun getFullMobileNumber(countryCode: String?, mobileNumber: String?): String {
            var countryPhoneCode = getCountryPhoneCode(countryCode ?: getCountryCode())
            return "+$countryPhoneCode$mobileNumber"
        }

        /**
         * With no calling-from region, libphonenumber formats the number in international form;
         * parse failures are logged and give null.
         */
        fun getParsedPhoneNumber(mobileNumber: String?): String? {
            var phoneNumberFormatted: String? = null
            try {
                val util = PhoneNumberUtil.getInstance()
                val phoneNumber: Phonenumber.PhoneNumber = util.parse(mobileNumber, null)
                phoneNumberFormatted =
                        util.formatOutOfCountryCallingNumber(phoneNumber, null)
            } catch (exception: Exception) {
                Timber.e(exception)
            }
            return phoneNumberFormatted
        }

        /**
         * The mobile network's country, uppercased; it falls back to the default locale's country
         * when telephony is unavailable or reports an empty code.
         */
        fun getCountryCode(): String {
            return (context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)
                ?.networkCountryIso?.takeIf { it.isNotEmpty() }?.uppercase(Locale.ROOT) ?: Locale.getDefault().country
        }

        /**
         * "xxxx" always prints a sign and four digits, e.g. "+0530", and "+0000" for UTC rather
         * than "Z".
         */
        val timeZoneFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("xxxx")
        /**
         * Current offset, including daylight saving, unlike getTimeZoneString(TimeZone), which
         * uses the raw offset.
         */
        val timeZoneString: String
            get() = ZonedDateTime.now(ZoneId.systemDefault()).format(timeZoneFormatter)

        /**
         * Only the night bits of uiMode are compared, so other UI mode flags do not affect the
         * result.
         */
        fun isDarkMode(): Boolean {
            val uiMode = context.resources.configuration.uiMode
            return uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
        }

        /**
         * Chooses the preview source by device type. Some DVR types get nothing; the TUTK-backed
         * types ask the device for a snapshot; the listed camera types grab the player's frame
         * after 1000 ms and fall back to the API when the frame is one solid colour or throws; all
         * other types save the player's frame with no fallback. A null device reaches the else
         * branch and saves nothing, because there is no device id.
         */
        fun getPreviewImage(device: Device? = null, channel: Channel? = null, ijkPlayer: IjkVideoView?) {
            when (device?.type) {
                DeviceTypes.XM_DVR,
                DeviceTypes.XM_DVR_CHANNEL -> {
                    // No preview snapshot is taken for these device types
                }
                DeviceTypes.FOURTIFY,
                DeviceTypes.FORTIFY_CHANNEL,
                DeviceTypes.LS_DVR,
                DeviceTypes.LONGSE_DVR -> {
                    // Channel numbers are 1-based here and the snapshot call takes a 0-based
                    // index, hence minus(1).
                    TUTKRetrofitServiceHelper.getSnapShot(TUTKRepository.getCommandPort(device), channel?.number?.minus(1), device?.deviceId).enqueue(PreviewImageCallback(channel))
                }
                DeviceTypes.FLOOD_LIGHT_4K,
                DeviceTypes.INDOOR_2K,
                DeviceTypes.OUTDOOR_2K,
                DeviceTypes.CORE_CAM,
                DeviceTypes.CORE_CAM_PRO,
                DeviceTypes.SKL_4K,
                DeviceTypes.SKL_DOOR_BELL_4K,
                DeviceTypes.POWERED_DOORBELL_4K,
                DeviceTypes.PT_BATTERY_CAM_4K,
                DeviceTypes.EVO_2K,
                DeviceTypes.EVO_2K_SOLAR,
                DeviceTypes.EVO_4K -> {
                    // The grab runs 1000 ms later on the main thread; if the player is null at
                    // that point, nothing happens.
                    Handler(Looper.getMainLooper()).postDelayed({
                        ijkPlayer?.let { player ->
                            try {
                                player.snapShotXM?.let { previewImage ->
                                    if (previewImage.isBitmapAllSameColour()) {
                                        Timber.i("SnapshotLogs: all the same colour, fetching snapshot from API")
                                        TUTKRetrofitServiceHelper.getSnapShot(TUTKRepository.getCommandPort(device), channel?.number?.minus(1), device?.deviceId).enqueue(PreviewImageCallback(channel))
                                    } else {
                                        Timber.i("SnapshotLogs: successful, saving preview")
                                        device?.deviceId?.let { deviceId ->
                                            savePreviewThumbnail(context, deviceId, previewImage)
                                        }
                                    }
                                }
                            } catch (exception: Exception) {
                                Timber.i("SnapshotLogs: error, fetching from API")
                                Timber.e(exception)
                                TUTKRetrofitServiceHelper.getSnapShot(TUTKRepository.getCommandPort(device), channel?.number?.minus(1), device?.deviceId).enqueue(SnapshotErrorPreviewImageCallback(channel))
                            }
                        }
                    }, 1000)
                }
                else -> {
                    Handler(Looper.getMainLooper()).postDelayed({
                        try {
                            ijkPlayer?.snapShotXM?.let { previewImage ->
                                device?.deviceId?.let { deviceId ->
                                    savePreviewThumbnail(context, deviceId, previewImage)
                                }
                            }
                        } catch (exception: Exception) {
                            Timber.e(exception)
                        }
                    }, 1000)
                }
            }
        }

        /**
         * Compares a 10 by 10 grid of samples against pixel (0,0). On a 1920 by 1080 bitmap the
         * steps are 192 and 108, so the last sample is (1728, 972). break leaves only the inner
         * loop, but the false result stands. An empty bitmap throws in getPixel, which the caller
         * catches.
         */
        private fun Bitmap.isBitmapAllSameColour(): Boolean {
            var allSameColour = true
            val firstColour = this.getPixel(0, 0)
            // Sample a 10x10 grid of pixels spread across the bitmap
            for (x in 0 until 10) {
                for (y in 0 until 10) {
                    val currentColour = this.getPixel((this.width * x) / 10, (this.height * y) / 10)
                    if (firstColour != currentColour) {
                        allSameColour = false
                        break
                    }
                }
            }
            return allSameColour
        }

        /**
         * Missing ends default to 0 and 100, e.g. (10, null) gives 10f..100f, and a null pair
         * gives 0f..100f.
         */
        fun getClosedFloatingPointRange(
            minMaxRange: Pair<Int?, Int?>?,
        ) = (minMaxRange?.first ?: 0).toFloat()..(minMaxRange?.second
            ?: 100).toFloat()

        /**
         * True only when the active network reports a VPN transport; no network or no capabilities
         * gives false.
         */
        fun isVPNEnabled(): Boolean {
            val connectivityManager = context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
            return networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_VPN) ?: false
        }

        /**
         * all is true for an empty list, so a user with no devices counts as having only DVRs.
         */
        fun userOnlyHaveDVRs(): Boolean {
            return MainRepository.deviceList.all {
                it.type == DeviceTypes.RS_DVR || it.type == DeviceTypes.RS_DVR_CHANNEL || it.type == DeviceTypes.XM_DVR || it.type == DeviceTypes.XM_DVR_CHANNEL || it.type == DeviceTypes.LS_DVR || it.type == DeviceTypes.LONGSE_DVR
            }
        }

        /**
         * Also true for an empty device list.
         */
        fun userOnlyHaveSensors(): Boolean {
            return MainRepository.deviceList.all { DeviceTypes.isSensor(it.type) }
        }

        /**
         * Shown only without a rich-notification subscription and when the devices are neither all
         * DVRs nor all sensors, so an empty device list never shows it.
         */
        fun showActivitiesRichNotificationPromotion(): Boolean {
            return !SubscriptionUtils.hasRichNotifications() && !userOnlyHaveDVRs() && !userOnlyHaveSensors()
        }

        fun memoryTest() {
        }

        /**
         * Country names in the default language, rebuilt on each read and sorted by plain string
         * order rather than locale collation.
         */
        val listOfCountries: List<String>
            get() {
                val locales: Array<String> = Locale.getISOCountries()
                val countryList = mutableListOf<String>()
                for (countryCode : String in locales) {
                    val locale = Locale("", countryCode)
                    countryList += locale.displayCountry
                }
                return countryList.sorted()
            }

        /**
         * Checks run in order and the first failure wins: null gives no message, then blank, then
         * length outside 6 to 32, then composition. "abc" gets the length message, "abcdefg" gets
         * the incorrect message, and "abc123" gives null.
         */
        fun isPasswordInvalidErrorMessage(password: String?): Int? {
            return if (password == null) {
                null
            } else if (password.isBlank()) {
                R.string.user_password_blank
            } else if (password.length < 6 || password.length >= 33) {
                R.string.user_password_length_limit
            } else if (isPasswordInvalid(password)) {
                R.string.user_password_incorrect
            } else null
        }

        /**
         * Divides by the screen density, e.g. 110 px at density 2.75 gives 40 dp.
         */
        fun dpFromPx(px: Float): Float {
            return px / context.resources.displayMetrics.density
        }

        fun pxFromDp(dp: Float): Float {
            return dp * context.resources.displayMetrics.density
        }

        /**
         * A null path, an unreadable file or any decode exception gives null.
         */
        fun getImageBitmapFromFile(filePath: String?, reqWidthPx: Int? = null, reqHeightPx: Int? = null): ImageBitmap? {
            filePath ?: return null
            return try {
                decodeSampledBitmapFromFile(filePath, reqWidthPx, reqHeightPx)?.asImageBitmap()
            } catch (exception: Exception) { null }
        }

        /**
         * Two passes: the first reads only the dimensions, the second decodes with the sample size
         * chosen from them.
         */
        private fun decodeSampledBitmapFromFile(filePath: String, reqWidthPx: Int?, reqHeightPx: Int?): Bitmap? {
            val width  = if (reqWidthPx  != null && reqWidthPx  > 0) reqWidthPx  else DEFAULT_BITMAP_DECODE_SIZE_PX
            val height = if (reqHeightPx != null && reqHeightPx > 0) reqHeightPx else DEFAULT_BITMAP_DECODE_SIZE_PX

            val options = BitmapFactory.Options().apply {
                inJustDecodeBounds = true
            }
            BitmapFactory.decodeFile(filePath, options)

            options.inSampleSize = calculateInSampleSize(options, width, height)
            options.inJustDecodeBounds = false

            return BitmapFactory.decodeFile(filePath, options)
        }

        /**
         * Finds the largest power of two that keeps both sides at or above the request. For 4000
         * by 3000 with 1080 requested: 2 gives 2000 by 1500, which is enough, but 4 gives 750 for
         * the height, so the result is 2. Unknown dimensions give 1. The loop ends because the
         * callers always pass positive sizes.
         */
        private fun calculateInSampleSize(options: BitmapFactory.Options, reqWidthPx: Int, reqHeightPx: Int): Int {
            var sampleSize = 1
            val actualHeight = options.outHeight
            val actualWidth  = options.outWidth

            if (actualHeight > 0 && actualWidth > 0) {
                // Keep doubling the sample size while the result stays at least the requested size
                while (true) {
                    val nextSampleSize = sampleSize * 2
                    if (actualHeight / nextSampleSize < reqHeightPx || actualWidth / nextSampleSize < reqWidthPx) {
                        break
                    }
                    sampleSize = nextSampleSize
                }
            }

            return sampleSize
        }

        /**
         * Like getCountryCode, except that an empty network country is returned as "" instead of
         * falling back to the locale.
         */
        fun getLocale(): String {
            return (context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)
                ?.networkCountryIso?.uppercase(Locale.ROOT) ?: Locale.getDefault().country
        }

        /**
         * Removes only '+', '-' and spaces, e.g. "+1 555-1234" gives "15551234"; other characters
         * such as parentheses remain.
         */
        fun stripNumber(number:String): String {
            return number.replace("+", "").replace("-", "").replace(" ", "")
        }

        /**
         * True only when firstVersion is strictly higher at the first differing part. "1.10.0"
         * against "1.9" gives true because 10 > 9. Equal versions give false. "1.2.1" against
         * "1.2" hits the index check and gives false, and any non-numeric part gives false.
         */
        fun checkVersionIsHigher(firstVersion: String, secondVersion: String): Boolean {
            return try {
                val first =  firstVersion.split(".").map { it.toInt() }
                val second = secondVersion.split(".").map { it.toInt() }
                var index = 0

                for (firstVersionBits in first) {
                    try {
                        if (firstVersionBits > second[index]) {
                            return true
                        } else if (firstVersionBits < second[index]) {
                            return false
                        }
                    } catch (e: IndexOutOfBoundsException) {
                        return false
                    }

                    index++
                }

                false
            } catch (e: NumberFormatException) {
                false
            }
        }

        val batteryLevel: Int
            @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
            get() {
                // BATTERY_PROPERTY_CAPACITY is the remaining charge as a percentage.
                val batteryManager = context.getSystemService(Context.BATTERY_SERVICE) as BatteryManager
                return batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
            }

        fun isLocationEnabled(context: Context): Boolean {
            val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            return locationManager.isLocationEnabled
        }

        /**
         * Spaces, ASCII letters and digits; a new Regex is built on each read, and matching the
         * whole name needs matches rather than find.
         */
        val cloudRegexName: Regex
            get() = Regex("[ a-zA-Z\\d]+")

        /**
         * On newer Android versions, package visibility rules can make an installed package look
         * absent unless the manifest declares it in queries.
         */
        fun isAppAvailable(context: Context, packageName: String): Boolean {
            return try {
                context.packageManager.getApplicationInfo(packageName, 0)
                true
            } catch (exception: PackageManager.NameNotFoundException) {
                false
            }
        }

        @Suppress("unused")
        fun displayGeneralErrorToast() {
            try {
                Toast.makeText(context, R.string.general_error, Toast.LENGTH_SHORT).show()
            } catch (exception: Exception) {
                Timber.e(exception)
            }
        }
    }
}
