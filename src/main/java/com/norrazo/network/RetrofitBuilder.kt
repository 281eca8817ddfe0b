/*
 * Every create call builds its own OkHttpClient and Retrofit, and nothing is cached here. The root
 * URL is read from preferences at that moment, so a cloud-mode change reaches only services
 * created after it. The top-level getters return the held service properties, while
 * RetrofitBuilder's functions make new instances each time. getConfigManagerRetrofitService and
 * getAnalyticsRetrofitService exist in both forms, so which one a caller resolves decides whether
 * it gets a held or a new service.
 */
package com.norrazo.network

import com.norrazo.BuildConfig
import com.norrazo.interfaces.OnAttachmentDownloadListener
import com.norrazo.network.models.ProgressResponseBody
import com.norrazo.network.services.ActivitiesRetrofitService
import com.norrazo.network.services.AlarmsRetrofitService
import com.norrazo.network.services.AnalyticsRetrofitService
import com.norrazo.network.services.ClipRetrofitService
import com.norrazo.network.services.ConfigManagerRetrofitService
import com.norrazo.network.services.DeviceRetrofitService
import com.norrazo.network.services.FileRetrofitService
import com.norrazo.network.services.NotificationRetrofitService
import com.norrazo.network.services.OptOutRetrofitService
import com.norrazo.network.services.RaysharpApiRetrofitService
import com.norrazo.network.services.ShieldRetrofitService
import com.norrazo.network.services.StatusRetrofitService
import com.norrazo.network.services.SubscriptionRetrofitService
import com.norrazo.network.services.TUTKRetrofitService
import com.norrazo.network.services.UserRetrofitService
import com.norrazo.network.services.XMChannelFirmwareUpdateService
import com.norrazo.utilities.SharedPreferenceUtils
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds the Retrofit services: Gson bodies, Call/suspend/RxJava 2 returns, and OkHttp with
 * SwannServiceInterceptor. The cloud services use BuildConfig's root URLs, unless the debug cloud
 * mode holds a URL (an http(s) address in place of "dev", "qa"...): then both roots are that URL.
 * The device-side services (TUTK, recorder API, files) take absolute URLs per call and send no
 * account tokens.
 */
object RetrofitBuilder {
    /**
     * Retrofit needs a base URL ending in '/', even when every call passes an absolute URL, which
     * then replaces it.
     */
    private const val LOCAL_DEVICE_URL = "http://localhost/"
    /**
     * Used for connect, read and write alike.
     */
    private const val DEFAULT_TIMEOUT_SECONDS = 30L

    /**
     * A mode such as "qa" fails startsWith("http") and falls back to the BuildConfig URL, as does
     * a null mode. An http value without a trailing '/' gets one, since Retrofit rejects a base
     * URL whose path does not end in '/'.
     */
    private fun rootUrl(buildConfigUrl: String): String =
        SharedPreferenceUtils.getCloudMode()?.takeIf { it.startsWith("http") }
            ?.let { if (it.endsWith("/")) it else "$it/" } ?: buildConfigUrl

    private fun userRootUrl() = rootUrl(BuildConfig.SWANN_CLOUD_USER_ROOT_URL)
    private fun deviceRootUrl() = rootUrl(BuildConfig.SWANN_CLOUD_DEVICE_ROOT_URL)

    /**
     * Builds a fresh client on each call. configure runs after SwannServiceInterceptor is added,
     * so interceptors it adds come later in the chain.
     */
    private fun client(
        timeoutSeconds: Long = DEFAULT_TIMEOUT_SECONDS,
        setAuthToken: Boolean = true,
        configure: OkHttpClient.Builder.() -> Unit = {}
    ): OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
        .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
        .writeTimeout(timeoutSeconds, TimeUnit.SECONDS)
        .addInterceptor(SwannServiceInterceptor(setAuthToken))
        .apply(configure)
        .build()

    /**
     * Reified T gives T::class.java for the service interface. The default argument builds a new
     * client with the default timeout and with tokens.
     */
    private inline fun <reified T> create(baseUrl: String, client: OkHttpClient = client()): T =
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            // Callbacks run on the main thread, as Retrofit does by itself on a device, also where
            // it doesn't take the VM for Android's (a JVM test).
            .callbackExecutor(MainThreadExecutor)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(T::class.java)

    /**
     * Only the user service uses the user root; all the services below it take the device root.
     */
    fun createUserRetrofitService(): UserRetrofitService = create(userRootUrl())
    fun createDeviceRetrofitService(): DeviceRetrofitService = create(deviceRootUrl())
    /**
     * Configured the same as createDeviceRetrofitService, but built as a separate instance.
     */
    fun createRxDeviceRetrofitService(): DeviceRetrofitService = create(deviceRootUrl())
    fun createClipRetrofitService(): ClipRetrofitService = create(deviceRootUrl())
    fun createStatusRetrofitService(): StatusRetrofitService = create(deviceRootUrl())
    fun createNotificationRetrofitService(): NotificationRetrofitService = create(deviceRootUrl())
    fun createSubscriptionRetrofitService(): SubscriptionRetrofitService = create(deviceRootUrl())
    fun createAlarmsRetrofitService(): AlarmsRetrofitService = create(deviceRootUrl())
    fun createShieldRetrofitService(): ShieldRetrofitService = create(deviceRootUrl())
    fun createOptOutRetrofitService(): OptOutRetrofitService = create(deviceRootUrl())
    fun createXMChannelFirmwareUpdateService(): XMChannelFirmwareUpdateService = create(deviceRootUrl())
    fun getConfigManagerRetrofitService(): ConfigManagerRetrofitService = create(deviceRootUrl())
    fun getAnalyticsRetrofitService(): AnalyticsRetrofitService = create(deviceRootUrl())
    fun getActivitiesRetrofitService(): ActivitiesRetrofitService = create(deviceRootUrl())

    /**
     * One timeout, in seconds, covers connect, read and write.
     */
    fun createTutkRetrofitService(timeoutSeconds: Int): TUTKRetrofitService =
        create(LOCAL_DEVICE_URL, client(timeoutSeconds.toLong(), setAuthToken = false))

    fun createRaysharpRetrofitService(): RaysharpApiRetrofitService =
        create(LOCAL_DEVICE_URL, client(setAuthToken = false))

    /** Downloads report their progress, tagged with index, to listener as the bytes arrive. */
    fun getFileRetrofitService(listener: OnAttachmentDownloadListener?, index: Int): FileRetrofitService =
        create(LOCAL_DEVICE_URL, client(setAuthToken = false) {
            // A network interceptor sees each response as it comes off the wire. Its body is
            // wrapped before the caller reads it, and a null listener is passed on as it is.
            addNetworkInterceptor { chain ->
                val response = chain.proceed(chain.request())
                response.newBuilder().body(ProgressResponseBody(response.body!!, listener, index)).build()
            }
        })
}

// The services are properties in RetrofitServices.kt; their callers call them by getter name.
fun getUserRetrofitService() = userRetrofitService
fun getDeviceRetrofitService() = deviceRetrofitService
fun getRxDeviceRetrofitService() = rxDeviceRetrofitService
fun getClipRetrofitService() = clipRetrofitService
fun getTutkRetrofitService() = tutkRetrofitService
fun getFastTutkRetrofitService() = fastTutkRetrofitService
fun getSlowTUTKRetrofitService() = slowTUTKRetrofitService
fun getSlowestTutkRetrofitService() = slowestTutkRetrofitService
fun getRaysharpApiRetrofitService() = raysharpApiRetrofitService
fun getNotificationRetrofitService() = notificationRetrofitService
/**
 * Unlike RetrofitBuilder.getConfigManagerRetrofitService, which builds a new service, this returns
 * the held property. The same holds for the analytics getter.
 */
fun getConfigManagerRetrofitService() = configManagerRetrofitService
fun getAnalyticsRetrofitService() = analyticsRetrofitService
fun getSubscriptionsRetrofitService() = subscriptionsRetrofitService
fun getAlarmRetrofitService() = alarmRetrofitService
fun getShieldRetrofitService() = shieldRetrofitService
fun getXmChannelFirmwareUpdateService() = xmChannelFirmwareUpdateService
fun getOptOutRetrofitService() = optOutRetrofitService

/**
 * Posts to the main looper, so callbacks run after the current main-thread work, even when the
 * call was enqueued there.
 */
private object MainThreadExecutor : java.util.concurrent.Executor {
    /**
     * Created when the object is first used, which is the first create call.
     */
    private val handler = android.os.Handler(android.os.Looper.getMainLooper())
    override fun execute(command: Runnable) {
        handler.post(command)
    }
}
