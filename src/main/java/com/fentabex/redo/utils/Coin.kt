/*
 * Simulates a fair coin toss for random choices.
 */
package com.fentabex.redo.utils

import java.util.Random

object Coin {

    enum class Side {HEAD, TRAIL}

    const val HALF_PROBABILITY = 0.5f

    /**
     * nextFloat returns a value in [0, 1), so HEAD below 0.5 gives each side about half the time.
     */
    fun flip(): Side = if (randomProbability() < Coin.HALF_PROBABILITY) Side.HEAD else Side.TRAIL

    private val random = Random()

    private fun randomProbability(): Float = random.nextFloat()

}
