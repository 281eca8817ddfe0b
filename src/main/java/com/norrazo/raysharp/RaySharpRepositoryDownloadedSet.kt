/*
 * Every call returns a fresh, empty LinkedHashSet, so no state is kept.
 */
package com.norrazo.raysharp

private object RaySharpRepositoryDownloadedSet :
    Function0<MutableSet<String>> by {
        linkedSetOf()
    }
