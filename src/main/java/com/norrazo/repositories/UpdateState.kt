/*
 * Stages of a device's firmware update, observed through UpdateRepository's LiveData.
 */
package com.norrazo.repositories

enum class UpdateState { AVAILABLE, STARTING, STARTED, IN_PROGRESS_25, IN_PROGRESS_50, IN_PROGRESS_75, COMPLETED, FAILED, FAILED_DISCONNECTED, UNSPECIFIED}
