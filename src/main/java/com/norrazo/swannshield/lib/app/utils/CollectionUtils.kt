/*
 * Two collection helpers: one filters by runtime class and returns the result typed as that class,
 * the other repeats a list's contents.
 */
package com.norrazo.swannshield.lib.app.utils

import kotlin.reflect.KClass
import kotlin.reflect.cast

fun <E : Any, T : E> Collection<E>.filterAndMapToClass(clazz: KClass<T>): List<T> = this
    .filter { clazz.isInstance(it) }
    .map { clazz.cast(it) }

/**
 * For example, [a, b].repeat(2) gives [a, b, a, b]; zero or negative repetitions give an empty
 * list.
 */
fun <T> List<T>.repeat(repetitions: Int): MutableList<T> {
    val list = mutableListOf<T>()
    (0 until repetitions).forEach { _ ->
        list.addAll(this)
    }
    return list
}
