// Stand-in for the Apptentive SDK (apptentive.com.android.feedback, not served): registration,
// person data and events kept in memory; no interaction is ever shown.
package apptentive.com.android.feedback

import android.app.Application

class ApptentiveConfiguration(val apptentiveKey: String, val apptentiveSignature: String)

object Apptentive {
    var configuration: ApptentiveConfiguration? = null
        private set
    val personData = mutableMapOf<String, Any?>()

    fun register(application: Application, configuration: ApptentiveConfiguration) {
        this.configuration = configuration
    }

    fun setPersonEmail(email: String?) {
        personData["email"] = email
    }

    fun setPersonName(name: String?) {
        personData["name"] = name
    }

    fun addCustomPersonData(key: String, value: Any?) {
        personData[key] = value
    }

    /** Answers whether an interaction would show: never, with the stand-in. */
    fun engage(event: String, callback: ((Boolean) -> Unit)? = null) {
        callback?.invoke(false)
    }
}
