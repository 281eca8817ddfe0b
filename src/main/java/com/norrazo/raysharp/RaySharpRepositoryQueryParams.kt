/*
 * Accepts a list of control states and returns without doing anything.
 */
package com.norrazo.raysharp

import com.norrazo.raysharp.models.RaySharpControlState

private object RaySharpRepositoryQueryParams :
    Function1<List<RaySharpControlState>, Unit> by { }
