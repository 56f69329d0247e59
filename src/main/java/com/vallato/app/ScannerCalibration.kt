/*
 * Scanner offsets, spacings and crop size default to zero; the threshold defaults to 80.
 */
package com.vallato.app

data class ScannerCalibration(
    val xOffset: Int = 0,
    val yOffset: Int = 0,
    val rowSpacing: Int = 0,
    val columnSpacing: Int = 0,
    val cropWidth: Int = 0,
    val cropHeight: Int = 0,
    val detectionThreshold: Int = 80
)
