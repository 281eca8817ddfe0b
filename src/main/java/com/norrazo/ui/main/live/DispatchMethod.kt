/*
 * Declares six dispatch method constants; no behavior is attached to them.
 */
package com.norrazo.ui.main.live

enum class DispatchMethod {
    FIRE, POLICE, AMBULANCE, TEST, WALK_WITH_ME, PERSONAL_ALARM
}
