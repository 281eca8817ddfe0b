/*
 * Each invoke() returns a new, empty insertion-ordered set of strings.
 */
package com.norrazo.raysharp

private object RaySharpRepositoryThumbnailFetchMap :
    Function0<MutableSet<String>> by {
        linkedSetOf()
    }
