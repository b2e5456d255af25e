/*
 * A small working replacement for the CodeView library (io.github.kbiakov.codeview), which no
 * registry here serves: it holds only the members this app calls.
 */
package io.github.kbiakov.codeview.adapters

import android.content.Context
import io.github.kbiakov.codeview.highlight.ColorTheme

/**
 * What a CodeView shows: the code, its language and the colours.
 */
class Options(val context: Context) {
    var code: String = ""
    var language: String? = null
    var theme: ColorTheme = ColorTheme.MONOKAI

    fun withCode(code: String) = apply { this.code = code }

    fun withLanguage(language: String) = apply { this.language = language }

    fun withTheme(theme: ColorTheme) = apply { this.theme = theme }

    companion object Default {
        fun get(context: Context) = Options(context)
    }
}
