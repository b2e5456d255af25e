package com.coding.dmr.java.ux.model

import java.io.Serializable

/**
 * The outcome of one quiz: how many answers were right and how many wrong.
 */
class QuizResult(val right: Int, val wrong: Int) : Serializable
