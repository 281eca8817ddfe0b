/*
 * Keeps the full generic type List<Ratio> at runtime so Gson can deserialize a JSON array despite
 * type erasure.
 */
package com.norrazo.capability

import com.google.gson.reflect.TypeToken
import com.norrazo.network.models.devices.capability.Ratio

internal class RatioListTypeToken : TypeToken<List<Ratio>>()
