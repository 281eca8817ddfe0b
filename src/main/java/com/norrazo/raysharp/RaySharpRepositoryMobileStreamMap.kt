/*
 * Each invoke() returns a new empty String-to-Boolean map, so nothing is retained.
 */
package com.norrazo.raysharp

private object RaySharpRepositoryMobileStreamMap :
    Function0<MutableMap<String, Boolean>> by {
        mutableMapOf()
    }
