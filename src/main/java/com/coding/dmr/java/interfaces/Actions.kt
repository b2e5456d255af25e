/*
 * Gives empty bodies for every OnActionListener callback, so a subclass overrides only the ones it
 * needs.
 */
package com.coding.dmr.java.interfaces

import android.view.View

abstract class Actions : OnActionListener {
    override fun onClick(view: View, position: Int) {

    }

    override fun doShare(position: Int) {

    }

    override fun doCopy(position: Int) {

    }

    override fun doInstallOpen(position: Int, string: String) {

    }

}
