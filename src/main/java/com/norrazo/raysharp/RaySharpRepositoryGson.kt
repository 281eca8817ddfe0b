/*
 * Each invoke() constructs a new Gson instance rather than reusing one.
 */
package com.norrazo.raysharp

import com.google.gson.Gson

private object RaySharpRepositoryGson :
    Function0<Gson> by {
        Gson()
    }
