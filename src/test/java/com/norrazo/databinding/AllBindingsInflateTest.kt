/*
 * Finds every generated binding class by listing the package folder on the classpath. It then
 * calls each class's static inflate reflectively into a fresh FrameLayout under the app theme.
 * Failures are collected rather than thrown, so one run reports every broken layout.
 */
package com.norrazo.databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.view.ContextThemeWrapper
import androidx.test.core.app.ApplicationProvider
import java.io.File
import java.lang.reflect.InvocationTargetException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Every binding class in the build inflates its layout under the app theme: each view its layout
 * declares has the type and id that the binding looks up.
 */
@RunWith(RobolectricTestRunner::class)
class AllBindingsInflateTest {

    @Test
    fun everyBindingInflatesItsLayout() {
        val context = ContextThemeWrapper(ApplicationProvider.getApplicationContext(), com.norrazo.R.style.AppTheme)
        val inflater = LayoutInflater.from(context)
        // File(URI) accepts only file URIs, so this scan needs the classes as folders on disk, not
        // inside a jar.
        val folders = javaClass.classLoader!!.getResources("com/norrazo/databinding").toList().map { File(it.toURI()) }
        val bindings = folders.flatMap { it.list()!!.filter { name -> name.endsWith("Binding.class") } }
            .map { it.removeSuffix(".class") }.sorted()
        // Requiring more than one class keeps an empty scan from passing with no failures.
        assertTrue(bindings.size > 1)

        val failures = bindings.mapNotNull { name ->
            val binding = Class.forName("com.norrazo.databinding.$name")
            val parent = FrameLayout(context)
            try {
                // Layouts with a merge root get only inflate(inflater, parent). All other layouts
                // also get the three-argument form that takes attachToParent.
                val withAttach = binding.methods.find { it.name == "inflate" && it.parameterTypes.size == 3 }
                if (withAttach != null) {
                    // Passing false keeps the inflated view out of the parent. The null receiver
                    // is there because the method is static.
                    withAttach.invoke(null, inflater, parent, false)
                } else {
                    binding.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java).invoke(null, inflater, parent)
                }
                null
            } catch (e: InvocationTargetException) {
                "$name: ${e.targetException}"
            }
        }
        // Comparing with an empty string puts every failure line into the assertion message.
        assertEquals("", failures.joinToString("\n"))
    }
}
