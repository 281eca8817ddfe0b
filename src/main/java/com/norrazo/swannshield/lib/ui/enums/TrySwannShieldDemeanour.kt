package com.norrazo.swannshield.lib.ui.enums

/** The concierge's demeanours: the app's Demeanour, under the name the settings store reads. */
typealias TrySwannShieldDemeanour = com.norrazo.ui.main.profile.swannshield.Demeanour
