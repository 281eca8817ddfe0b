/*
 * Every invoke() call produces a separate empty insertion-ordered string set.
 */
package com.norrazo.raysharp

private object RaySharpRepositorySearchRecordByDayFetched :
    Function0<MutableSet<String>> by {
        linkedSetOf()
    }
