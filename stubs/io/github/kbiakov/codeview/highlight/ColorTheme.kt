/*
 * A small working replacement for the CodeView library (io.github.kbiakov.codeview), which no
 * registry here serves: it holds only the members this app calls.
 */
package io.github.kbiakov.codeview.highlight

/**
 * The background and text colours of a CodeView.
 */
enum class ColorTheme(val bgColor: Int, val textColor: Int) {
    MONOKAI(0xFF272822.toInt(), 0xFFF8F8F2.toInt())
}
