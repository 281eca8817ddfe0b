/*
 * Helpers for collections: keeping elements of a runtime class, repeating a list, testing for a
 * single given value, and running a suspend mapper concurrently while keeping input order.
 */
package com.norrazo.utilities

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlin.reflect.KClass
import kotlin.reflect.cast

inline fun <E : Any, reified T : E> Collection<E>.filterAndMapToClass(clazz: KClass<T>): List<T> =
    filter(clazz::isInstance).map { clazz.cast(it) }


inline fun <reified T> List<T>.repeat(repetitions: Int): List<T> =
    (0 until repetitions).fold(mutableListOf<T>()) { list, _ -> list.apply { addAll(this@repeat) } }

fun <T> Collection<T>.only(t: T, allowDuplicates: Boolean = false): Boolean {
    if (allowDuplicates && size > 1) {
        // With duplicates allowed, [a, a] becomes {a}, so it returns true when the only distinct
        // value is t.
        return toSet().only(t)
    }
    return size == 1 && first() == t
}

// Starts all mappings at once in the given scope and collects the results in order
suspend fun <T, R> Collection<T>.concatEager(
    scope: CoroutineScope,
    mapper: suspend (T) -> R
): Collection<R> {
    val results = map {
        scope.async {
            mapper(it)
        }
    }
    // Each async starts before any await, so the mappers overlap.
    return results.map {
        it.await()
    }
}
