/*
 * Exposes each network service as a top-level property, so each is built by RetrofitBuilder on
 * first read rather than at startup. Most use Kotlin's lazy delegate, which builds the value once
 * and caches it for good. The device service instead keeps a nullable backing field behind a lock,
 * so resetDeviceRetrofitService can drop it and the next read builds a fresh one.
 */
package com.norrazo.network

import com.norrazo.network.services.ActivitiesRetrofitService
import com.norrazo.network.services.AlarmsRetrofitService
import com.norrazo.network.services.AnalyticsRetrofitService
import com.norrazo.network.services.ClipRetrofitService
import com.norrazo.network.services.ConfigManagerRetrofitService
import com.norrazo.network.services.DeviceRetrofitService
import com.norrazo.network.services.NotificationRetrofitService
import com.norrazo.network.services.OptOutRetrofitService
import com.norrazo.network.services.RaysharpApiRetrofitService
import com.norrazo.network.services.ShieldRetrofitService
import com.norrazo.network.services.StatusRetrofitService
import com.norrazo.network.services.SubscriptionRetrofitService
import com.norrazo.network.services.TUTKRetrofitService
import com.norrazo.network.services.UserRetrofitService
import com.norrazo.network.services.XMChannelFirmwareUpdateService

/**
 * The default lazy mode is synchronized, so threads reading at the same time still get one shared
 * instance.
 */
val userRetrofitService: UserRetrofitService by lazy { RetrofitBuilder.createUserRetrofitService() }

/**
 * A null value means the next read of deviceRetrofitService builds a new instance.
 */
private var _deviceRetrofitService: DeviceRetrofitService? = null
private val deviceRetrofitServiceLock: Any = Any()
val deviceRetrofitService: DeviceRetrofitService
    get() {
        // The unlocked check keeps later reads free of locking. The second check inside the lock
        // stops two threads that both saw null from each building an instance.
        return _deviceRetrofitService ?: synchronized(deviceRetrofitServiceLock) {
            _deviceRetrofitService ?: RetrofitBuilder.createDeviceRetrofitService().also { _deviceRetrofitService = it }
        }
    }

/**
 * Callers that already hold the old instance keep using it; only later reads of the getter get a
 * rebuilt one.
 */
fun resetDeviceRetrofitService() {
    _deviceRetrofitService = null
}

/**
 * This is a separate lazy instance, so resetDeviceRetrofitService does not affect it.
 */
val rxDeviceRetrofitService: DeviceRetrofitService by lazy { RetrofitBuilder.createRxDeviceRetrofitService() }
val clipRetrofitService: ClipRetrofitService by lazy { RetrofitBuilder.createClipRetrofitService() }
val deviceStatusRetrofitService: StatusRetrofitService by lazy { RetrofitBuilder.createStatusRetrofitService() }
/**
 * The four TUTK services differ only in the integer passed to createTutkRetrofitService, here 30.
 */
val tutkRetrofitService : TUTKRetrofitService by lazy { RetrofitBuilder.createTutkRetrofitService(30) }
val fastTutkRetrofitService : TUTKRetrofitService by lazy { RetrofitBuilder.createTutkRetrofitService(10) }
val slowTUTKRetrofitService: TUTKRetrofitService by lazy { RetrofitBuilder.createTutkRetrofitService(90) }
val slowestTutkRetrofitService : TUTKRetrofitService by lazy {RetrofitBuilder.createTutkRetrofitService(300)}
val raysharpApiRetrofitService: RaysharpApiRetrofitService by lazy { RetrofitBuilder.createRaysharpRetrofitService() }
val notificationRetrofitService: NotificationRetrofitService by lazy { RetrofitBuilder.createNotificationRetrofitService() }

val configManagerRetrofitService: ConfigManagerRetrofitService by lazy {
    RetrofitBuilder.getConfigManagerRetrofitService()
}

val analyticsRetrofitService: AnalyticsRetrofitService by lazy {
    RetrofitBuilder.getAnalyticsRetrofitService()
}

val activitiesRetrofitService: ActivitiesRetrofitService by lazy {
    RetrofitBuilder.getActivitiesRetrofitService()
}

val subscriptionsRetrofitService: SubscriptionRetrofitService by lazy {
    RetrofitBuilder.createSubscriptionRetrofitService()
}

val alarmRetrofitService: AlarmsRetrofitService by lazy {
    RetrofitBuilder.createAlarmsRetrofitService()
}

val shieldRetrofitService: ShieldRetrofitService by lazy {
    RetrofitBuilder.createShieldRetrofitService()
}

val xmChannelFirmwareUpdateService: XMChannelFirmwareUpdateService by lazy {
    RetrofitBuilder.createXMChannelFirmwareUpdateService()
}

val optOutRetrofitService: OptOutRetrofitService by lazy {
    RetrofitBuilder.createOptOutRetrofitService()
}
