/*
 * Fetches a camera clip's details, downloads its media from the cloud, a local camera HTTP server
 * or an XM recorder, and turns it into one playable local file. Callers observe two LiveData
 * values: clipDetails carries the server's metadata, and clipFilePath carries either the final
 * file path or a status string such as "downloading", "timeout" or "error". getClipDetails and
 * downloadLocalClip choose among the download paths: playlist plus segments, segments only, one
 * MP4, or several MP4s. Each path writes files under filesDir and caches the result path in a Room
 * table keyed by clip id, so a later request can reuse the file. Each async stage stores its
 * subscription in the single disposable field, which release and dispose cancel.
 */
package com.norrazo.ui.main.playback.players

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.room.Room
import com.arthenica.ffmpegkit.FFmpegKit
import com.norrazo.NorraZoApplication
import com.norrazo.avplayer.VideoComposer
import com.norrazo.databases.localclips.LocalClipDatabase
import com.norrazo.databases.localclips.LocalClipEntity
import com.norrazo.interfaces.OnAttachmentDownloadListener
import com.norrazo.network.RetrofitBuilder
import com.norrazo.network.getClipRetrofitService
import com.norrazo.network.models.clips.Clip
import com.norrazo.network.models.clips.ClipDetails
import com.norrazo.network.models.clips.ClipUrls
import com.norrazo.network.models.devices.Device
import com.norrazo.network.services.TUTKRetrofitServiceHelper
import com.norrazo.tutk.TUTKRepository
import com.norrazo.ui.main.MainRepository
import com.norrazo.utilities.DeviceTypes
import com.norrazo.utilities.ErrorUtils
import com.norrazo.utilities.SharedPreferenceUtils
import com.norrazo.utilities.Utils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.FileReader
import java.io.FileWriter
import java.io.IOException
import java.io.OutputStreamWriter
import java.io.StringReader
import java.text.SimpleDateFormat
import java.util.Locale
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

/**
 * The listener receives progress for each file download; each download method first reports how
 * many files it will fetch, then the file service is built with that listener and the file's
 * index.
 */
class PlaybackPlayerRepository(val clip: Clip, private var onAttachmentDownloadListener: OnAttachmentDownloadListener?) {

    /**
     * Holds only the most recent subscription, because every async stage overwrites it, so
     * disposing cancels whichever stage is running now.
     */
    private var disposable: Disposable? = null
    /**
     * Checked only in the clip-details response, so a response that arrives after release starts
     * no download.
     */
    private var isReleased = false
    internal val clipDetails = MutableLiveData<ClipDetails>()
    /**
     * Observers must tell real paths from the status strings "downloading", "timeout" and "error",
     * which are posted through this same value.
     */
    internal val clipFilePath = MutableLiveData<String>()
    /**
     * Main-thread queries are allowed because the DAO is called directly from main-thread
     * callbacks and from getClipDetails itself.
     */
    internal val db = Room.databaseBuilder(
            NorraZoApplication.context,
            LocalClipDatabase::class.java, "local-clip-database"
    ).allowMainThreadQueries().build()

    /**
     * Besides cancelling the current stage, release drops the listener so later progress calls
     * become no-ops.
     */
    fun release() {
        isReleased = true
        onAttachmentDownloadListener = null
        disposable?.dispose()
    }

    fun getClipFilePath(): LiveData<String> {
        return clipFilePath
    }

    fun setClipFilePath(clipFilePath: String) {
        this.clipFilePath.postValue(clipFilePath)
    }

    fun deleteClip() {
        db.localClipDao().deleteClip(clip.id!!)
    }

    /**
     * On a cache hit the stored path is set at once and no network call is made, so the returned
     * clipDetails may never receive a value; on a miss the server response decides which download
     * runs.
     */
    fun getClipDetails(fetch:Boolean =false): LiveData<ClipDetails> {
        val localClip = db.localClipDao().getClip(clip.id!!)

        if (localClip?.path == null) {
            getClipRetrofitService().getClipDetails(clip.id).enqueue(object : Callback<ClipDetails> {
                override fun onFailure(call: Call<ClipDetails>, t: Throwable) {
                    // A network failure is reported through the path LiveData, not through
                    // clipDetails.
                    clipFilePath.value = "timeout"
                }

                override fun onResponse(call: Call<ClipDetails>, response: Response<ClipDetails>) {
                    Timber.d("Downloaded the clip details!")

                    if (isReleased) return

                    if (ErrorUtils.checkHasNoError(response.body()?.error?.code)) {
                        Timber.d("checkClip: ${response.body()?.clipUrls}")
                        //check if it has expired
                        response.body()?.clipUrls?.dateTime?.let {
                            // The clip timestamp is parsed with the default locale, and the
                            // two-minute cutoff is now minus 120000 ms, so a clip stamped three
                            // minutes ago counts as old.
                            val date = SimpleDateFormat("yyyyMMdd_hhmmss", Locale.getDefault()).parse(it)
                            val twoMinutesAgo: Long = System.currentTimeMillis() - 2 * 60 * 1000
                            // A clip old enough, with segment URLs but no playlist URL, has its
                            // segments downloaded directly in server order and is not added to the
                            // local cache.
                            if (date != null && date.time <= twoMinutesAgo && response.body()?.clipUrls?.m3u8 == null && response.body()?.clipUrls?.ts?.isNotEmpty() == true) {
                                response.body()?.clipUrls?.m3u8 = ""
                                clipDetails.value = response.body()
                                downloadClips(response.body()?.clipUrls?.ts, false)
                                return
                            }
                        }

                        //check if we need to download the m3u8 file
                        if (response.body()?.clipUrls?.m3u8 != null && response.body()?.clipUrls?.ts?.isNotEmpty() == true) {
                            response.body()?.clipUrls?.m3u8?.let {m3u8URL ->
                                Handler(Looper.getMainLooper()).post {
                                    downloadM3u8(m3u8URL, response.body())
                                }
                            }
                            return
                        }
                        //check if we need to download a collection of mp4s
                        if (response.body()?.clipUrls?.mp4s != null) {
                            clipDetails.value = response.body()
                            // The root device for the clip's device is passed through so mergeMp4s
                            // receives it.
                            downloadMp4s(response.body()?.clipUrls?.mp4s!!, MainRepository.getRootDevice(clip.deviceId))
                        } else if (response.body()?.clipUrls?.mp4 != null) { //check if we need to download a single mp4
                            clipDetails.value = response.body()
                            downloadMp4(response.body()?.clipUrls!!.mp4!!)
                        } else {
                            // With no playlist, segments or MP4 URLs, only the details are
                            // published and clipFilePath is left untouched.
                            clipDetails.value = response.body()
                        }
                    } else {
                        clipFilePath.value = "timeout"
                    }
                }
            })
        } else {
            clipFilePath.value = localClip.path!!
        }

        return clipDetails
    }

    /**
     * Downloads every segment in parallel on the IO scheduler and concatenates them into one file.
     * zip emits once, after all requests succeed, with results in list order, so segment order is
     * kept; any single failure ends the whole zip and posts "timeout".
     */
    fun downloadClips(tsUrls: List<String>?, saveToCache: Boolean = true) {
        onAttachmentDownloadListener?.onArraySizeDetermined(tsUrls?.size ?: 0)
        val requests = tsUrls?.mapIndexed { index, tsUrl ->
            RetrofitBuilder.getFileRetrofitService(onAttachmentDownloadListener, index).downloadRx(tsUrl).subscribeOn(Schedulers.io())
        }

        val zipped: Observable<kotlin.collections.List<Any>> = Observable.zip(requests) { t -> t.toList() }.observeOn(AndroidSchedulers.mainThread())
        disposable = zipped.subscribe({ repos ->
            disposable?.dispose()
            // fromCallable defers the file writing to the IO scheduler; the resulting path comes
            // back on the main thread.
            val observable = Observable.fromCallable { saveClipToFileWithoutComposer(repos.map {
                it as ResponseBody
            }) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
            disposable = observable.subscribe({ str ->
                clipFilePath.value = str
                // The cache entry maps the clip id to the merged file path with the current time
                // in milliseconds.
                if (saveToCache) db.localClipDao().insertClip(LocalClipEntity(clip.id!!, str, System.currentTimeMillis()))
            }, {
                clipFilePath.value = "timeout"
                Timber.e(it)
            })
        }, {
            Timber.d("We timed out when downloading the clips")
            clipFilePath.value = "timeout"
            Timber.e(it)
        })
    }

    /**
     * Downloads one MP4 and reports a single-file download to the listener before it starts.
     */
    fun downloadMp4(mp4: String) {
        onAttachmentDownloadListener?.onArraySizeDetermined(1)
        val observable = RetrofitBuilder.getFileRetrofitService(onAttachmentDownloadListener, 0).downloadRx(mp4).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        disposable = observable.subscribe({ body ->
            val disposable2 = Observable.just(saveMP4ToFile(body))
                .observeOn(AndroidSchedulers.mainThread())
            disposable = disposable2.subscribe { path ->
                clipFilePath.value = path
                db.localClipDao().insertClip(LocalClipEntity(clip.id!!, path, System.currentTimeMillis()))
            }
        }, {
            clipFilePath.value = "timeout"
            Timber.e(it)
        })
    }

    /**
     * Downloads several MP4 parts in parallel and hands them to mergeMp4s in list order once all
     * have arrived.
     */
    fun downloadMp4s(mp4s: List<String>, device: Device?) {
        onAttachmentDownloadListener?.onArraySizeDetermined(mp4s.size)
        val mp4Requests = mp4s.mapIndexed { index, tsUrl ->
            RetrofitBuilder.getFileRetrofitService(onAttachmentDownloadListener, index).downloadRx(tsUrl).subscribeOn(Schedulers.io())
        }

        // Results are observed on the IO scheduler, so the part files are written off the main
        // thread, and clipFilePath must be updated with postValue.
        val zipped2: Observable<kotlin.collections.List<Any>> = Observable.zip(mp4Requests) { t -> t.toList() }.observeOn(Schedulers.io())
        disposable = zipped2.subscribe({ repos2 ->
            disposable?.dispose()
            mergeMp4s(repos2.map { it as ResponseBody }, device)
        }, {
            clipFilePath.postValue("timeout")
            Timber.e(it)
        })
    }

    /**
     * Downloads the playlist, uses it to order the segment URLs from the clip details, and then
     * downloads the segments.
     */
    fun downloadM3u8(m3u8: String, clip: ClipDetails?) {
        onAttachmentDownloadListener?.onArraySizeDetermined(1)
        // The playlist request gets no progress listener, so only the segment downloads report
        // progress, and downloadClips reports the segment count again.
        val observable = RetrofitBuilder.getFileRetrofitService(null, 0).downloadRx(m3u8).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        disposable = observable.subscribe({ body ->
            disposable = Observable.just(saveM3u8ToFile(body))
                .observeOn(AndroidSchedulers.mainThread()).subscribe({ m3u8File ->
                    val sortedList = sortTsUrls(m3u8File, clip?.clipUrls?.ts)
                    // With ordered segments the original details are published and downloaded with
                    // caching; otherwise a copy keeping dateTime, duration, id and m3u8 is
                    // published, with the other three ClipUrls arguments null and no download
                    // started.
                    if (sortedList.isNotEmpty()) {
                        this@PlaybackPlayerRepository.clipDetails.value = clip
                        downloadClips(sortedList)
                    } else {
                        this@PlaybackPlayerRepository.clipDetails.value = ClipDetails(ClipUrls(clip?.clipUrls?.dateTime, clip?.clipUrls?.duration,
                                clip?.clipUrls?.id, clip?.clipUrls?.m3u8, null, null, null), null, null)
                    }
                }, {
                    Timber.e("Save m3u8 to file failed $it")
                    clipFilePath.value = "timeout"
                })
        }, {
            Timber.e("Download m3u8 to file failed $it")
            clipFilePath.value = "timeout"
        })
    }

    /**
     * The playlist is stored under filesDir as deviceId+date+time+".m3u8"; sortTsUrls deletes it
     * afterwards.
     */
    private fun saveM3u8ToFile(m3u8: ResponseBody): File {
        val path = NorraZoApplication.context.filesDir.absolutePath + "/" + clip.deviceId + clip.date + clip.time + ".m3u8"
        FileOutputStream(path).run {
            write(m3u8.bytes())
            close()
        }
        return File(path)
    }

    /**
     * Orders the segment URLs by playlist order: each playlist line picks the first URL that
     * contains it. For playlist lines seg0.ts, seg1.ts and URLs […/seg1.ts, …/seg0.ts], the result
     * is […/seg0.ts, …/seg1.ts].
     */
    internal fun sortTsUrls(m3u8File: File, tsUrls: List<String>?): List<String> {
        // A LinkedHashSet keeps insertion order, which follows the playlist, and drops a URL
        // matched by more than one line.
        val returnList: LinkedHashSet<String> = LinkedHashSet()
        val list = ArrayList<String>()
        var reader: BufferedReader? = null
        var writer: BufferedWriter? = null
        try {
            reader = BufferedReader(FileReader(m3u8File.path))
            var line: String? = reader.readLine()
            while (line != null) {
                list.add(line)
                line = reader.readLine()
            }

            writer = BufferedWriter(OutputStreamWriter(FileOutputStream(File(m3u8File.path))))
            for (string in list) {
                tsUrls?.firstOrNull { url -> url.contains(string) }?.let { urlWithCorrectDimensions ->
                    returnList.add(urlWithCorrectDimensions)
                }
            }
            reader.close()
            writer.close()
        } catch (exception: IOException) {
            Timber.e(exception, "getTsFileNameFromMu38")
            reader?.close()
            writer?.close()
        } finally {
            reader?.close()
            writer?.close()
            // The temporary playlist file is deleted whether or not reading succeeded.
            m3u8File.delete()
        }

        // If no playlist line matched any URL, the URLs are returned in their original order, so
        // an empty result means tsUrls was null or empty.
        if (returnList.isEmpty() && tsUrls != null) {
            tsUrls.forEach {
                returnList.add(it)
            }
        }

        return returnList.toList()
    }

    /**
     * Fetches a clip from the camera's local HLS server on localhost. The clip's image URL is
     * turned into a media URL by replacing "jpg", so "rec/a.jpg" becomes "rec/a.m3u8", or
     * "rec/a.mp4" for MP4 devices.
     */
    fun downloadLocalClip(clip: Clip) {
        val localHLSPort = TUTKRepository.getTutkInfo(clip.deviceId)?.localHLSPort
        val localM3u8URL = clip.url?.replace("jpg","m3u8")
        val device = MainRepository.getDevice(clip.deviceId)
        // The device model and firmware decide whether the local server offers a direct MP4 or an
        // HLS playlist with segments.
        val useMP4 = usesMp4(device)
        if(useMP4){
            val directMp4Url = clip.url?.replace("jpg","mp4")
            clipFilePath.value = "downloading"
            downloadMp4("http://localhost:${localHLSPort}/vod/"+directMp4Url)
        } else {
            Timber.i("Playback downloading local clip $localM3u8URL")

            if (localHLSPort == null || localM3u8URL == null) {
                clipFilePath.value = "timeout"
                return
            }

            // The local playlist is fetched and parsed in memory, without writing it to a file.
            TUTKRetrofitServiceHelper.getClipTSFiles("http://localhost:${localHLSPort}/vod/"+localM3u8URL).enqueue(object : Callback<ResponseBody> {
                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    Timber.i("Playback get local clips failed $t")
                    clipFilePath.value = "timeout"
                }

                override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                    // A response with a null body starts no download and leaves clipFilePath
                    // unchanged.
                    response.body()?.string()?.let {
                        Timber.i("Playback get local m3u8, $it")
                        val reader = BufferedReader(StringReader(it))
                        val list = ArrayList<String>()
                        //we need to get the base URL
                        val base = if(localM3u8URL!!.contains("/")){
                            // Segment lines in the playlist are relative to its folder. For
                            // "rec/a.m3u8" the base is "rec/", so the line a0.ts becomes
                            // localhost:<port>/vod/rec/a0.ts.
                            localM3u8URL.substring(0, localM3u8URL.lastIndexOf('/')) + "/"
                        } else ""

                        reader.forEachLine { line ->
                            if (line.isNotBlank() && !line.contains("#") && line.contains(".ts")) {
                                list.add("http://localhost:${localHLSPort}/vod/" + base + line)
                                Timber.i("Playback TS URL http://localhost:${localHLSPort}/vod/" + base + "/" + line)
                            }
                        }
                        clipFilePath.value = "downloading"
                        downloadClips(list)
                    }
                }
            })
        }
    }

    /**
     * A null device, an unlisted type or a missing firmware version gives false. The two CORE_CAM
     * models qualify only when Utils.checkVersionIsHigher accepts their firmware against the given
     * version.
     */
    private fun usesMp4(device: Device?): Boolean{
        return when(device?.type){
            DeviceTypes.CORE_CAM -> device.firmwareVersion?.let { Utils.checkVersionIsHigher(it, "1.1.66") } ?: false
            DeviceTypes.CORE_CAM_PRO -> device.firmwareVersion?.let { Utils.checkVersionIsHigher(it, "1.0.72") } ?: false
            DeviceTypes.G1_BATTERY_CAM, DeviceTypes.FLOOD_LIGHT_4K, DeviceTypes.INDOOR_2K, DeviceTypes.OUTDOOR_2K, DeviceTypes.SKL_4K, DeviceTypes.SKL_DOOR_BELL_4K, DeviceTypes.POWERED_DOORBELL_4K, DeviceTypes.EVO_DOOR_BELL, DeviceTypes.EVO_PT, DeviceTypes.EVO_PT_3K, DeviceTypes.EVO_CUBE, DeviceTypes.INDOOR_PET, DeviceTypes.EVO_2K, DeviceTypes.EVO_2K_SOLAR, DeviceTypes.EVO_4K, DeviceTypes.PT_BATTERY_CAM_4K -> true
            else -> false
        }
    }

    private fun saveLocalClipToFile(data: ResponseBody, localHLSPort: Int) {
        val path = NorraZoApplication.context.filesDir.absolutePath + "/" + clip.deviceId + clip.date + clip.time + ".m3u8"
        FileOutputStream(path).run {
            write(data.bytes())
            close()
        }
        val list = getTSUrls(File(path), localHLSPort)
        Timber.i("Playback downloading these local clips $list")

        downloadClips(list)
    }

    /**
     * Writes each part to deviceId+date+time+"_mp4_<index>.mp4", lists the parts in mp4List.txt,
     * and joins them with FFmpeg's concat demuxer into deviceId+date+time+".mp4".
     */
    private fun mergeMp4s(mp4s: List<ResponseBody>, device: Device?) {

        val pathList = mutableListOf<String>()
        val context = NorraZoApplication.context
        val directory = context.filesDir
        mp4s.forEachIndexed { index, responseBody ->
            val mp4Path = directory.absolutePath + "/" + clip.deviceId + clip.date + clip.time + "_mp4_" + index + ".mp4"
            FileOutputStream(mp4Path).run {
                write(responseBody.bytes())
                close()
            }
            // Each list entry has the form file '<absolute path>', which the concat demuxer reads
            // in order.
            pathList.add("file '" + mp4Path + "'")
        }
        val outputPath = directory.absolutePath + "/" + clip.deviceId + clip.date + clip.time + ".mp4"

        val mp4Output = File(outputPath)
        // An output file left from an earlier run is removed before FFmpeg writes a new one.
        if (mp4Output.exists()) {
            mp4Output.delete()
        }
        try {
            val cmd = ArrayList<String>()

            val filenames = pathList.joinToString("\n")
            val fileList = File(directory, "mp4List.txt")
            val writer = FileWriter(fileList)
            writer.append(filenames)
            writer.flush()
            writer.close()

            cmd.add("-f")
            cmd.add("concat")
            // "-safe 0" lets the list contain absolute paths, and "-c copy" joins the streams
            // without re-encoding.
            cmd.add("-safe")
            cmd.add("0")
            cmd.add("-i")
            cmd.add(fileList.absolutePath)
            cmd.add("-c")
            cmd.add("copy")
            cmd.add("-preset")
            cmd.add("ultrafast")
            cmd.add(outputPath)

            Timber.i("PlaybackLogs: FFMPEG Merge start")
            // The session callback runs off the main thread, so results are sent with postValue.
            FFmpegKit.executeWithArgumentsAsync(cmd.toTypedArray()) { session ->
                Timber.i("PlaybackLogs: FFMPEG Merge ${session.state} ${session.returnCode}")
                if (session.returnCode.isValueSuccess) {
                    clipFilePath.postValue(outputPath)
                    // entries are in concat list form: file '<path>'
                    pathList.forEach { path ->
                        File(path.removePrefix("file '").removeSuffix("'")).delete()
                    }
                    db.localClipDao().apply {
                        insertClip(LocalClipEntity(clip.id!!, outputPath, System.currentTimeMillis()))
                    }
                } else {
                    // On failure the partial output is removed and "error" is posted, while the
                    // part files stay.
                    mp4Output.delete()
                    clipFilePath.postValue("error")
                }
            }
        } catch (e: IOException) {
            // An IOException while writing the list is only logged, so no status is posted to
            // clipFilePath.
            Timber.e(e)
        }
    }

    /**
     * Runs on the IO scheduler through fromCallable. Segments are written to "_ts_<index>" files,
     * appended byte for byte in index order into the .mp4 output, and then deleted.
     */
    private fun saveClipToFileWithoutComposer(tsData: List<ResponseBody>): String {
        val pathList = mutableListOf<String>()
        val context = NorraZoApplication.context
        val directory = context.filesDir
        tsData.forEachIndexed { index, responseBody ->
            val tsPath = directory.absolutePath + "/" + clip.deviceId + clip.date + clip.time + "_ts_" + index
            FileOutputStream(tsPath).run {
                write(responseBody.bytes())
                close()
            }
            pathList.add(tsPath)
        }
        val outputPath = directory.absolutePath + "/" + clip.deviceId + clip.date + clip.time + ".mp4"
        val fos = FileOutputStream(outputPath)
        pathList.forEach { item ->
            val fis = FileInputStream(item)
            // The buffer is sized to the bytes reported as available. An empty segment gives a
            // zero-length buffer, read returns 0, and nothing is written.
            val data = ByteArray(fis.available())
            var count = fis.read(data)
            while (count > 0) {
                fos.write(data, 0, count)
                count = fis.read(data)
            }
            fos.flush()
            fis.close()
        }
        fos.close()
        //deleting ts file from our device
        pathList.forEach { path ->
            File(path).delete()
        }

        return outputPath
    }

    private fun saveClipToFile(tsData: List<ResponseBody>): String {
        val pathList = mutableListOf<String>()
        val context = NorraZoApplication.context
        val directory = context.filesDir
        tsData.forEachIndexed { index, responseBody ->
            val tsPath = directory.absolutePath + "/" + clip.deviceId + clip.date + clip.time + "_ts_" + index
            FileOutputStream(tsPath).run {
                write(responseBody.bytes())
                close()
            }
            pathList.add(tsPath)
        }
        val outputPath = directory.absolutePath + "/" + clip.deviceId + clip.date + clip.time + ".mp4"

        val videoComposer = VideoComposer(ArrayList(pathList), outputPath, object : VideoComposer.OperationListener {
            override fun onFailed(exception: java.lang.Exception) {
                SharedPreferenceUtils.retryWithoutComposer = true
            }

            override fun onCompleted() {
                Timber.d("checkPlay - video composer task completed: ${SharedPreferenceUtils.retryWithoutComposer}")
            }
        })

        try {
            if (!videoComposer.joinVideo()) return ""
        } catch (e: IllegalStateException) {
            Timber.e(e)
            return ""
        }

        //deleting ts file from our device
        pathList.forEach { path ->
            File(path).delete()
        }

        return outputPath
    }

    /**
     * Uses the same output name as the segment merge, so a later download of the same clip
     * overwrites this file.
     */
    private fun saveMP4ToFile(mp4: ResponseBody): String {
        val outputPath = NorraZoApplication.context.filesDir.absolutePath + "/" + clip.deviceId + clip.date + clip.time + ".mp4"

        FileOutputStream(outputPath).run {
            write(mp4.bytes())
            close()
        }

        return outputPath
    }

    /**
     * Cancels the current stage but, unlike release, keeps the listener and allows later responses
     * to start downloads.
     */
    fun dispose() {
        disposable?.dispose()
    }

    private fun getTSUrls(m3u8File: File, localHLSPort: Int): List<String> {
        val list = ArrayList<String>()
        try {
            val reader = BufferedReader(FileReader(m3u8File.path))

            var line: String? = reader.readLine()
            while (line != null) {
                if (!line.contains("#")) list.add("http://localhost:${localHLSPort}/vod/" + line)
                line = reader.readLine()
            }
            reader.close()
            m3u8File.delete()
        } catch (exception: IOException) {
            Timber.e(exception)
        }
        return list
    }

//////////////////////////////////////////////////////////////////////
//////////ALL XM BELOW HERE////////////////////////////////////////////
/////////////////////////////////////////////////////////////////////

    fun downloadXMClip(clip: Clip) {
        // The device is looked up by id in MainRepository's device list. Its command port and the
        // clip URL produce the recorder download URL, and a cached path for this clip id is used
        // first if one exists.
        val device = MainRepository.deviceList.firstOrNull { it.deviceId == clip.deviceId }
        val cmdPort = TUTKRepository.getCommandPort(device)

        val recordURL = TUTKRetrofitServiceHelper.getXMRecordUrl(clip.url, cmdPort)
        Timber.d("checkXMClip - downloadXMClip: $recordURL")

        val localClip = db.localClipDao().getClip(clip.id!!)
        if(localClip?.path == null) {
            if(recordURL == null) {
                clipFilePath.value = "error"
                return
            }
            // The XM session token for the device is sent as the Authorization header; a missing
            // token becomes an empty string.
            downloadXMClip(recordURL, mapOf("Authorization" to SharedPreferenceUtils.getXMSessionToken(clip.deviceId).orEmpty()))
        } else {
            clipFilePath.value = localClip.path!!
        }
    }

    /**
     * The file is written on the main thread as the body arrives, saved under filesDir as "<clip
     * id>.mp4", and cached under that id.
     */
    private fun downloadXMClip(url: String, headerMap: Map<String, String>) {
        clipFilePath.value = "downloading"
        onAttachmentDownloadListener?.onArraySizeDetermined(1)
        val observable = RetrofitBuilder.getFileRetrofitService(onAttachmentDownloadListener, 0).downloadRx(url, headerMap).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        disposable = observable.subscribe({ body ->
            val outputPath = NorraZoApplication.context.filesDir.absolutePath + "/" + clip.id + ".mp4"

            FileOutputStream(outputPath).run {
                write(body.bytes())
                close()
            }

            clipFilePath.value = outputPath
            db.localClipDao().insertClip(LocalClipEntity(clip.id!!, outputPath, System.currentTimeMillis()))
        }, {
            clipFilePath.value = "timeout"
            Timber.e(it)
        })
    }
}
