/*
 * Keeps BLE state in a private SharedPreferences file named BLE: saved message lines, device
 * entries, the MAC address set, the last location and the subscription type, and also checks
 * runtime permissions. BLEService writes the device entries and the MAC set from incoming intents
 * and reads them back when it is recreated. The first comma field of a device entry is its MAC,
 * and getName takes its last field. Most writes use apply, while the MAC set uses commit so it is
 * stored before the call returns.
 */
package com.norrazo.ui.ble

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Build

import androidx.core.content.ContextCompat

import com.norrazo.NorraZoApplication
import com.norrazo.notifications.BLENotification

/**
 * The Bluetooth permission constants added in Android 12 are only read behind SDK_INT >= S checks
 * below.
 */
@SuppressLint("InlinedApi")
object BLERepository {
    /**
     * Created on first access, not when the object loads.
     */
    private val sharedPreference: SharedPreferences by lazy {
        NorraZoApplication.context.getSharedPreferences("BLE", Context.MODE_PRIVATE)
    }

    private const val CHARACTERISTIC: String = "characteristic"
    private const val DEVICES: String = "devices"
    private const val MAC_ADDRESS: String = "mac_address"

    private const val LAST_LOCATION: String = "last_location"

    private const val SUBSCRIPTION_TYPE: String = "subscription_type"

    /**
     * Returns the saved strings in descending lexicographic order, one per line; e.g.
     * {"b","c","a"} gives "c\nb\na", and an empty set gives an empty string.
     */
    fun getMessageSaved(): String? {
        val output = sharedPreference.getStringSet(CHARACTERISTIC, setOf())
        return if (output != null) {
            output.sorted().reversed().joinToString(separator = "\n")
        } else null
    }

    fun clearCharacteristicStringSaved() {
        val editor = sharedPreference.edit()
        editor.putStringSet(CHARACTERISTIC, setOf())
        editor.apply()
    }

    /**
     * Adds newString to the stored set, so a repeated string is stored only once. Returns every
     * entry in the same descending, newline-joined form as getMessageSaved. A fresh LinkedHashSet
     * is written because the set returned by getStringSet must not be modified.
     */
    fun saveMessage(newString: String): String {
        val savedHash = sharedPreference.getStringSet(CHARACTERISTIC, setOf())
        val toSave = LinkedHashSet<String>()
        savedHash?.let {
            toSave.addAll(savedHash)
        }
        toSave.add(newString)
        val editor = sharedPreference.edit()
        editor.putStringSet(CHARACTERISTIC, toSave)
        editor.apply()
        return toSave.sorted().reversed().joinToString(separator = "\n")
    }

    fun setDevices(devices: Set<String>) {
        val editor = sharedPreference.edit()
        editor.putStringSet(DEVICES, devices)
        editor.apply()
    }

    /**
     * Returns an empty set when nothing is stored, never null.
     */
    fun getDevices(): Set<String> = sharedPreference.getStringSet(DEVICES, setOf()) ?: setOf()

    /**
     * Strips every "_00" from deviceId, finds the first stored entry that contains the rest
     * anywhere in it, and returns that entry's last comma field; e.g. "X_00" matches "X,Kitchen"
     * and yields "Kitchen". An entry with no comma is returned whole, and no match gives null.
     */
    fun getName(deviceId: String): String? =
        getDevices().firstOrNull { it?.contains(deviceId.replace("_00", "")) == true }
            ?.split(",")
            ?.lastOrNull()

    /**
     * commit writes synchronously, so the set is stored even when the process exits right
     * afterwards, as BLEService.destroyService does.
     */
    fun setMacAddressSet(macAddresses: Set<String>) {
        val editor = sharedPreference.edit()
        editor.putStringSet(MAC_ADDRESS, macAddresses)
        editor.commit()
    }

    /**
     * Works on a mutable copy, since the stored set must not be changed in place. A MAC that is
     * not in the set leaves the set unchanged, but the set is still rewritten.
     */
    fun removeMacAddress(macAddress: String) {
        val macAddresses = getMacAddressSet().toMutableSet()
        macAddresses.remove(macAddress)
        val editor = sharedPreference.edit()
        editor.putStringSet(MAC_ADDRESS, macAddresses)
        editor.commit()
    }

    fun clearMacAddressSet() {
        // Removes the key, so getMacAddressSet then returns an empty set.
        sharedPreference.edit().remove(MAC_ADDRESS).commit()
    }

    fun getMacAddressSet(): Set<String> =
        sharedPreference.getStringSet(MAC_ADDRESS, setOf()) ?: setOf()


    fun setLastLocation(lastLocation: String) {
        val editor = sharedPreference.edit()
        editor.putString(LAST_LOCATION, lastLocation)
        editor.apply()
    }

    fun getLastLocation(): String? = sharedPreference.getString(LAST_LOCATION, null)


    fun setSubscriptionType(subscriptionType: String) {
        val editor = sharedPreference.edit()
        editor.putString(SUBSCRIPTION_TYPE, subscriptionType)
        editor.apply()
    }

    fun getSubscriptionType(): String? = sharedPreference.getString(SUBSCRIPTION_TYPE, null)


    /**
     * On Android 12 and later, all four of scan, connect, advertise and fine location must be
     * granted, while earlier versions only need fine location. Each call also updates the
     * missing-permissions notification: it is posted when any permission is missing and cancelled
     * when all are granted.
     */
    fun hasRuntimePermissionsForBLE(context: Context): Boolean {
        val granted = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.BLUETOOTH_SCAN
            ) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(
                        context,
                        Manifest.permission.BLUETOOTH_CONNECT
                    ) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(
                        context,
                        Manifest.permission.BLUETOOTH_ADVERTISE
                    ) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(
                        context,
                        Manifest.permission.ACCESS_FINE_LOCATION
                    ) == PackageManager.PERMISSION_GRANTED
        } else {
            ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        }
        if (granted) {
            BLENotification.cancelMissingPermissionsNotification()
        } else {
            BLENotification.sendMissingPermissionsNotification()
        }
        return granted
    }

    /**
     * Lists the same permissions that hasRuntimePermissionsForBLE checks for the running SDK.
     */
    fun getRuntimePermissionsForBLE(): Array<String> {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            arrayOf(
                Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_ADVERTISE,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
        } else {
            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
        }
    }
}
