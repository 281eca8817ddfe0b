/*
 * Takes a Boolean and returns Unit, because the lambda body is empty.
 */
package com.norrazo.raysharp

private object RaySharpRepositorySetDropbox : Function1<Boolean, Unit> by { }
