package com.norrazo.ui.main.pair

/**
 * Current progress of adding the device to XM.
 */
enum class XmProgress(val stateValue: Int){
    /**
     * stateValue holds the step order, running from 0 to 5.
     */
    INITIAL_STATE(0),
    CONNECTING(1),
    SIGNING_IN(2),
    ASSOCIATING_WITH_CLOUD(3),
    CHECKING_NETWORK_CONFIG(4),
    ASSOCIATING_WITH_ACCOUNT(5)
}
