/*
 * Each invoke() returns a new, empty map of devices keyed by string.
 */
package com.norrazo.raysharp

private object RaySharpRepositoryRaysharpDevices :
    Function0<MutableMap<String, RaySharpDevice>> by {
        mutableMapOf()
    }
