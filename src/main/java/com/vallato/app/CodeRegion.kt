/*
 * Describes a rectangle by its left and top edges plus its width and height, all as floats.
 */
package com.vallato.app

data class CodeRegion(
    val left: Float,
    val top: Float,
    val width: Float,
    val height: Float
)
