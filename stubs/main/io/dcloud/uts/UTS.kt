/*
 * Stand-in for uni-app's UTS runtime (io.dcloud.uts), which no registry serves: only the members
 * the plug-ins call, so that they build and run outside the uni-app host.
 */
package io.dcloud.uts

import android.app.Activity
import android.content.Intent

open class UTSArray<E> : ArrayList<E>() {
    val length: Int get() = size
    fun push(vararg items: E): Int {
        addAll(items)
        return size
    }
}

fun <E> utsArrayOf(vararg items: E): UTSArray<E> = UTSArray<E>().apply { push(*items) }

abstract class UTSCallback {
    abstract fun invoke(vararg args: Any?)
}

/** The JS side reads a result's fields by name: get(key) does the same for the Kotlin side. */
open class UTSJSONObject {
    operator fun get(key: String): Any? {
        var type: Class<*>? = javaClass
        while (type != null) {
            type.declaredFields.find { it.name == key }?.let { it.isAccessible = true; return it.get(this) }
            type = type.superclass
        }
        return null
    }
}

object console {
    fun log(vararg args: Any?) = println(args.joinToString(" "))
}

object Math {
    fun abs(x: Number): Number = kotlin.math.abs(x.toDouble())
}

operator fun Number.times(other: Number): Number = toDouble() * other.toDouble()
operator fun Number.compareTo(other: Number): Int = toDouble().compareTo(other.toDouble())
fun String.toLowerCase(): String = lowercase()
fun String.lastIndexOf(searchString: String): Int = lastIndexOf(searchString, ignoreCase = false)

object UTSAndroid {
    /** Set by the host when its activity is created. */
    var hostActivity: Activity? = null
    val activityResultListeners = ArrayList<(requestCode: Int, resultCode: Int, data: Intent?) -> Unit>()
    fun getUniActivity(): Activity? = hostActivity
    fun onAppActivityResult(callback: (requestCode: Int, resultCode: Int, data: Intent?) -> Unit) {
        activityResultListeners.add(callback)
    }
}
