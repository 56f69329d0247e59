/*
 * Three fixed output states, each pairing a short title with a longer explanatory message for
 * display.
 */
package com.vallato.app

internal enum class OutputStatus(val title: String, val message: String) {
    Ready("Ready to scan", "This student and activity can be saved to Pending Checks."),
    Pending("Already pending", "This student already has this activity waiting for review."),
    Approved("Already approved", "This student already has an approved result for this activity.")
}
