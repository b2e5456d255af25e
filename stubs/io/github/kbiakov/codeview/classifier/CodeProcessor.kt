/*
 * A small working replacement for the CodeView library (io.github.kbiakov.codeview), which no
 * registry here serves: it holds only the members this app calls.
 */
package io.github.kbiakov.codeview.classifier

import android.content.Context

/**
 * The library's language classifier. This replacement is always told the language, so it has
 * nothing to prepare.
 */
object CodeProcessor {
    fun init(context: Context) {
    }
}
