/*
 * A small working replacement for the CodeView library (io.github.kbiakov.codeview), which no
 * registry here serves: it holds only the members this app calls.
 */
package io.github.kbiakov.codeview

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import io.github.kbiakov.codeview.adapters.Options

/**
 * Shows the code of its options line by line, in a monospace font, in the options' theme colours.
 */
class CodeView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    init {
        orientation = VERTICAL
    }

    fun setOptions(options: Options) {
        removeAllViews()
        setBackgroundColor(options.theme.bgColor)
        options.code.lines().forEach { line ->
            addView(TextView(context).apply {
                text = line
                typeface = Typeface.MONOSPACE
                setTextColor(options.theme.textColor)
                setPadding(16, 2, 16, 2)
            })
        }
    }
}
