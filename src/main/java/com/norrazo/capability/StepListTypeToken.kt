/*
 * Keeps the full generic type List<Step> at runtime so Gson can deserialize a JSON array despite
 * type erasure.
 */
package com.norrazo.capability

import com.google.gson.reflect.TypeToken
import com.norrazo.network.models.devices.capability.Step

internal class StepListTypeToken : TypeToken<List<Step>>()
