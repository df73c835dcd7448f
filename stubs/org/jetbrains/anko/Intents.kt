// Stand-in for Anko (org.jetbrains.anko), which is not served here: startActivity<T>(...) with
// name/value pairs as Intent extras, handed on to AnkoInternals.
package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import org.jetbrains.anko.internals.AnkoInternals

inline fun <reified T : Activity> Context.startActivity(vararg params: Pair<String, Any?>) =
    AnkoInternals.internalStartActivity(this, T::class.java, params)
