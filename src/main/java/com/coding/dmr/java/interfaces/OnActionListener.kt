/*
 * Callbacks reporting click, share, copy and install-or-open actions on the item at a position.
 */
package com.coding.dmr.java.interfaces

import android.view.View

interface OnActionListener {

    fun doShare(position: Int)

    fun doCopy(position: Int)
    fun onClick(view: View, position: Int)

    fun doInstallOpen(position: Int, string: String)


}
