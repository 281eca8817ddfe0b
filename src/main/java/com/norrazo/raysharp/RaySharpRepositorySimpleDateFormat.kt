/*
 * Each invoke() makes a new formatter for yyyy-MM-dd HH:mm:ss in the default locale.
 */
package com.norrazo.raysharp

import java.text.SimpleDateFormat
import java.util.Locale

private object RaySharpRepositorySimpleDateFormat :
    Function0<SimpleDateFormat> by {
        SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
    }
