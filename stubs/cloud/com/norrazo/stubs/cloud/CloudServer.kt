// Stands in for the vendor's cloud API (the services in com.norrazo.network.services): a small
// working server on this machine with in-memory state, one handler per service.
package com.norrazo.stubs.cloud

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest

/**
 * The cloud: start() once per process (later calls return the same server), point the app at
 * [url] (the debug cloud mode setting, see RetrofitBuilder), stop() at the end. Accounts and
 * devices come from what the app sends (sign-up, pairing) or from the seed helpers that tests and
 * the start command use.
 */
object CloudServer {
    private var server: MockWebServer? = null
    val state = CloudState()

    /** One handler per service; each answers the paths it knows and returns null for the rest. */
    val handlers: MutableList<Handler> = mutableListOf(
        ProfmonHandler(), UserHandler(state), StatusHandler(), ModesHandler(), DeviceHandler(state), ClipHandler(state), NotificationHandler(),
        ActivitiesHandler(), SubscriptionHandler(state), AlarmHandler(state), ConfigHandler(state),
        SchedulesHandler(), ShieldHandler(), AnalyticsHandler(), OtaHandler(),
    )

    val url: String get() = server!!.url("/").toString()

    @Synchronized
    fun start(): CloudServer {
        if (server == null) {
            server = MockWebServer().apply {
                dispatcher = object : Dispatcher() {
                    override fun dispatch(request: RecordedRequest) = handle(request)
                }
                start()
            }
        }
        return this
    }

    @Synchronized
    fun stop() {
        server?.shutdown()
        server = null
    }

    /** The requests received so far, oldest first (tests check the headers the app sent). */
    fun takeRequest(): RecordedRequest? = server?.takeRequest(0, java.util.concurrent.TimeUnit.SECONDS)

    fun seedAccount(email: String, password: String, firstName: String = "", lastName: String = "") =
        state.createAccount(email, password, firstName, lastName).also { it.verified = true }

    fun seedDevice(email: String, deviceId: String, type: Int, name: String, model: String = "") =
        state.accounts.getValue(email).devices.add(
            CloudState.CloudDevice(deviceId, type, name, model)
        )

    private fun handle(request: RecordedRequest): MockResponse {
        val path = request.requestUrl!!.encodedPath.trimStart('/')
        val account = request.getHeader("Authorization")?.removePrefix("Bearer ")?.let { state.accountOfToken(it) }
        return handlers.firstNotNullOfOrNull { it.handle(request, path, account) }
            ?: MockResponse().setResponseCode(404)
    }
}

/** Answers one service's paths; null when the path is not its own. */
interface Handler {
    fun handle(request: RecordedRequest, path: String, account: CloudState.Account?): MockResponse?

    fun json(body: Any): MockResponse =
        MockResponse().setHeader("Content-Type", "application/json").setBody(Gson().toJson(body))

    fun body(request: RecordedRequest): JsonObject =
        Gson().fromJson(request.body.readUtf8().ifEmpty { "{}" }, JsonObject::class.java)

    /** The field [name] of a sent JSON object, or null when it is absent or JSON null. */
    fun JsonObject.field(name: String): JsonElement? = get(name)?.takeUnless { it.isJsonNull }

    /** The cloud's refusal: HTTP 200 with Status false and the error code the app maps. */
    fun error(code: Int, reason: String) = json(mapOf("Status" to false, "Error" to mapOf("Code" to code, "Reason" to reason)))

    fun invalidToken() = error(CloudState.INVALID_ACCESS_TOKEN, "Invalid access token")
}
