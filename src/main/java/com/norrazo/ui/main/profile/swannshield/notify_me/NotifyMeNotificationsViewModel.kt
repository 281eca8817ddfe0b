/*
 * Marker interface that adds nothing to the notify-me contract.
 */
package com.norrazo.ui.main.profile.swannshield.notify_me

interface NotifyMeNotificationsViewModel : NotifyMeFeatureViewModel
