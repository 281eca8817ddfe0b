/*
 * Bundles three to six values in data classes. The overloaded Tuple functions pick the arity from
 * the argument count: Tuple(a, b, c) builds a Tuple3, which destructures as val (x, y, z).
 */
package com.norrazo.utilities

/**
 * The nested classes sit inside this sealed class but do not extend it, so a when over Tuple
 * cannot match them.
 */
sealed class Tuple {
    data class Tuple3<A, B, C>(val first: A, val second: B, val third: C)
    data class Tuple4<A, B, C, D>(val first: A, val second: B, val third: C, val fourth: D)
    data class Tuple5<A, B, C, D, E>(val first: A, val second: B, val third: C, val fourth: D, val fifth: E)
    data class Tuple6<A, B, C, D, E, F>(val first: A, val second: B, val third: C, val fourth: D, val fifth: E, val sixth: F)
}

fun <A, B, C> Tuple(first: A, second: B, third: C): Tuple.Tuple3<A, B, C> {
    return Tuple.Tuple3(first, second, third)
}

fun <A, B, C, D> Tuple(first: A, second: B, third: C, fourth: D): Tuple.Tuple4<A, B, C, D> {
    return Tuple.Tuple4(first, second, third, fourth)
}

fun <A, B, C, D, E> Tuple(first: A, second: B, third: C, fourth: D, fifth: E): Tuple.Tuple5<A, B, C, D, E> {
    return Tuple.Tuple5(first, second, third, fourth, fifth)
}

fun <A, B, C, D, E, F> Tuple(first: A, second: B, third: C, fourth: D, fifth: E, sixth: F): Tuple.Tuple6<A, B, C, D, E, F> {
    return Tuple.Tuple6(first, second, third, fourth, fifth, sixth)
}
