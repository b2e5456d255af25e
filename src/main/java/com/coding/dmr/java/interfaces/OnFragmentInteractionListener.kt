/*
 * Callbacks for fragment pause and resume by position, drawer open state and the active menu.
 */
package com.coding.dmr.java.interfaces

interface OnFragmentInteractionListener {

    fun onFragmentPause(position: Int)

    fun onFragmentResume(position: Int)

    fun onDrawerOpen(isOpen: Boolean)

    fun onActiveMenu(position: Int)

}
