/*
 * Checks whether newer firmware exists for one camera channel of a recorder, starts that channel's
 * upgrade, and reports progress until it finishes. The update path chains callbacks: an
 * availability request authenticated by a per-call token, then an upgrade command sent to the
 * device's command port, then progress polling on a shared single-thread executor. Callers get
 * results only through the onDone, onPercent and onError lambdas. The only state shared between
 * calls is the character pool and the polling executor.
 */
package com.norrazo.network.services

import android.util.Base64
import com.norrazo.R
import com.norrazo.NorraZoApplication
import com.norrazo.network.getXmChannelFirmwareUpdateService
import com.norrazo.network.models.swann_nvr.IPCFWChannelUpdateProgressResponse
import com.norrazo.network.models.swann_nvr.IPCFWRequestChannel
import com.norrazo.network.models.swann_nvr.IPCFWUpdateResponse
import com.norrazo.network.models.swann_nvr.IPCFWUpgradeAvailabilityResponse
import com.norrazo.network.models.tutk.ChannelInfo
import com.norrazo.tutk.TUTKRepository
import com.norrazo.utilities.insertCharacter
import com.norrazo.utilities.md5
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import kotlin.math.absoluteValue
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

object XMChannelFirmwareUpdateHelper {

    /**
     * Characters from which generateOtaToken picks the one random letter or digit it inserts into
     * the token.
     */
    private val randomPool = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"


    fun checkIPCFWAvailability(
        deviceId: String,
        channelInfo: ChannelInfo,
        onDone: (IPCFWUpgradeAvailabilityResponse) -> Unit,
        onError: (Throwable?) -> Unit
    ) {
        // When the model is null, neither callback is ever called; a null firmware version is sent
        // as an empty string instead.
        channelInfo.model?.let {
            checkIPCFWAvailability(deviceId, it, channelInfo.firmwareVersion ?: "", onDone, onError)
        }

    }

    fun checkIPCFWAvailability(
        deviceId: String,
        ipcModelName: String,
        version: String,
        onDone: (IPCFWUpgradeAvailabilityResponse) -> Unit,
        onError: (Throwable?) -> Unit
    ) {

        Timber.d("LiveViewModel: Checking for firmware for device $ipcModelName with version $version")

        val otaToken = generateOtaToken(deviceId)

         // A fresh token is built for each request, so it carries the current time.
         getXmChannelFirmwareUpdateService()
            .recorderIPCFWUpgradeAvailability(
                mapOf("Content-Type" to "application/json", "x-auth-token" to otaToken),
                deviceId,
                ipcModelName,
                version
            )
            .enqueue(object : Callback<IPCFWUpgradeAvailabilityResponse> {
                override fun onResponse(
                    call: Call<IPCFWUpgradeAvailabilityResponse>,
                    response: Response<IPCFWUpgradeAvailabilityResponse>
                ) {
                    if (response.isSuccessful) {
                        // A successful status with an empty body is reported the same way as a
                        // failed status, through onError(null); only transport failures pass a
                        // Throwable.
                        response.body()?.let { body ->
                            onDone(body)
                        } ?: onError(null)
                    } else {
                        onError(null)
                    }
                }

                override fun onFailure(call: Call<IPCFWUpgradeAvailabilityResponse>, t: Throwable) {
                    onError(t)
                }
            })
    }

    fun startChannelUpgrades(
        deviceId: String,
        onDone: (IPCFWUpdateResponse) -> Unit,
        onError: (Throwable?) -> Unit,
        vararg channels: IPCFWRequestChannel
    ) {
        // The command port is looked up from the device id on every call, and the spread passes
        // the channels through as the vararg.
        TUTKRetrofitServiceHelper.startXMChannelFWUpgrade(TUTKRepository.getCommandPort(deviceId), deviceId, onDone, onError, *channels)
    }

    @Throws
    @Suppress("NAME_SHADOWING")
    fun update(
        deviceId: String,
        channelNumber: Int,
        channelInfo: ChannelInfo,
        onPercent: (Int) -> Unit,
        onDone: (Boolean) -> Unit,
        onError: (Throwable?) -> Unit
    ) {
        // A missing model is thrown to the caller, while a missing firmware version below goes to
        // onError and returns without throwing.
        val model = channelInfo.model ?: throw ModelNameWasNullException()

        val fw = channelInfo.firmwareVersion ?: onError(FwVersionNullException()).run { return }
        update(deviceId, channelNumber, model, fw, onPercent, onDone, onError)
    }

    @Suppress("NAME_SHADOWING")
    fun update(
        deviceId: String,
        channelNumber: Int,
        ipcName: String,
        version: String,
        onPercent: (Int) -> Unit,
        onDone: (Boolean) -> Unit,
        onError: (Throwable?) -> Unit
    ) {

        checkIPCFWAvailability(deviceId, ipcName, version, {

            // When no newer firmware is offered, the flow ends with onDone(false) and no upgrade
            // command is sent.
            if (!it.isAvailable) {
                onDone(false)
                return@checkIPCFWAvailability
            }


            // Catches the missing-field exceptions below, and anything thrown synchronously while
            // starting the upgrade, and passes them to onError.
            try {
                val toFwVersion = it.toFwVersionNumber ?: throw FwVersionNullException()
                val newFirmwareUrl = it.newFirmwarePackageUrl ?: throw FwUrlNullException()

                val channels = arrayOf(
                    IPCFWRequestChannel(
                        channelNumber = channelNumber,
                        versionNumber = toFwVersion,
                        model = ipcName,
                        firmwarePackageUrl = newFirmwareUrl
                    )
                )

                // Only one channel is sent, so only the first channel of the reply is read.
                startChannelUpgrades(deviceId, { response: IPCFWUpdateResponse ->
                    val channel = response.channels[0]

                    if (channel.result == "success") {
                        // The first progress poll runs on the executor rather than on the
                        // callback's thread.
                        updateProgressExecutor.execute {
                            TUTKRetrofitServiceHelper.getXMIPCFWUpdateProgress(
                                portNumber = TUTKRepository.getCommandPort(deviceId),
                                deviceId = deviceId,
                                onDone = { progressResponse ->
                                    onPercentageChanged(
                                        deviceId,
                                        channel.channelNumber,
                                        progressResponse,
                                        onPercent,
                                        onDone,
                                        onError
                                    )
                                },
                                onError = onError,
                                channel.channelNumber
                            )
                        }
                    } else {
                        // The reason text is read as a number without its sign, so "-7" gives 7,
                        // and text that is not a number gives null.
                        val errorCode = channel.reason?.toIntOrNull()?.absoluteValue
                        onError(UpgradeException(errorCode))
                    }

                }, onError, *channels)

            } catch (e: Throwable) {
                onError(e)
            }

        }, onError)
    }

    private fun onPercentageChanged(
        deviceId: String,
        channelNumber: Int,
        response: IPCFWChannelUpdateProgressResponse,
        onPercent: (Int) -> Unit,
        onDone: (Boolean) -> Unit,
        onError: (Throwable?) -> Unit
    ) {
        // Only the first channel in the progress reply is read.
        val progress = response.channels[0].progress
        onPercent(progress)

        // Below 100 the channel is polled again; for example, progress 40 reports 40 and schedules
        // another poll, while 100 reports 100 and then onDone(true).
        if (progress < 100) {
            updateProgressExecutor.execute {
                // The one-second pause runs on the executor's only thread, so while it waits,
                // every other queued poll waits too, including polls for other devices.
                Thread.sleep(1000)
                TUTKRetrofitServiceHelper.getXMIPCFWUpdateProgress(
                    portNumber = TUTKRepository.getCommandPort(deviceId),
                    deviceId,
                    { onPercentageChanged(deviceId, channelNumber, it, onPercent, onDone, onError) },
                    onError,
                    channelNumber
                )
            }
        } else {
            onDone(true)
        }
    }


    /**
     * A single thread serializes every progress poll made through this object.
     */
    private val updateProgressExecutor: Executor = Executors.newSingleThreadExecutor()


    // Token: md5(key + device id + unix time) + insert index + base64 time with a random char inserted
    private fun generateOtaToken(deviceId: String): String {
        // The key comes from app resources, so the application context must already be set.
        val key = NorraZoApplication.context.resources.getString(R.string.swann_service_basekey)
        // The id is unchanged when it lacks the suffix.
        val did = deviceId.removeSuffix("_00")
        val unixTime = System.currentTimeMillis() / 1000
        val base64Time = String(
            Base64.encode(
                unixTime.toString().toByteArray(),
                Base64.NO_WRAP
            )
        )
        val randomchar = randomPool[kotlin.random.Random.nextInt(randomPool.length)]
        // The index is a single digit, 0 to 9. Base64 of a ten-digit seconds value is 16
        // characters long, so every such index falls inside the text.
        val randomIndex = kotlin.random.Random.nextInt(10)
        val modifiedBase64 = base64Time.insertCharacter(randomchar, randomIndex)
        // The token is the MD5 of key, id and seconds, then the index digit, then the altered
        // Base64 text. For example, index 3 places the random character at position 3, and the
        // digit 3 in the token records that position.
        return "${"$key$did$unixTime".md5()}$randomIndex$modifiedBase64"
    }
}
