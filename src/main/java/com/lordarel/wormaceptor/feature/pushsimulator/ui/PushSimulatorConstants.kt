/*
 * Shared constants: character limits for title and body, plus four importance levels from low (1)
 * to urgent (4).
 */
package com.lordarel.wormaceptor.feature.pushsimulator.ui

object PushSimulatorConstants {
    const val TITLE_MAX_CHARS = 50
    const val BODY_MAX_CHARS = 200
    const val IMPORTANCE_URGENT = 4
    const val IMPORTANCE_HIGH = 3
    const val IMPORTANCE_DEFAULT = 2
    const val IMPORTANCE_LOW = 1
}
