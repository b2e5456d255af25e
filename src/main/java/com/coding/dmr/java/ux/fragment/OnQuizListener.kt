/*
 * Callback that reports an answer as an integer id with a string.
 */
package com.coding.dmr.java.ux.fragment

interface OnQuizListener {
    fun onAnswer(id: Int, string: String)
}
