/*
 * The pivot is resolved to pixels once the view's and parent's sizes are known. Each frame then
 * maps the interpolated time, which may run from -1 to 1, onto an angle: the rotation is
 * middleDegrees at 0, rightDegrees at 1 and leftDegrees at -1. The pivot is valid only after
 * initialize has run.
 */
package com.ixsato.android.views

import android.view.animation.Animation
import android.view.animation.Transformation

/**
 * 左右摇摆的动画（摇红包的小猪）：以 middleDegrees 为中心，插值为负时摆向 leftDegrees，为正时摆向 rightDegrees，
 * 配合 CycleInterpolator 来回摆动；旋转中心同 RotateAnimation
 */
class SwingAnimation(
    private val middleDegrees: Float,
    private val leftDegrees: Float,
    private val rightDegrees: Float,
    private val pivotXType: Int,
    private val pivotXValue: Float,
    private val pivotYType: Int,
    private val pivotYValue: Float
) : Animation() {

    private var pivotX = 0f
    private var pivotY = 0f

    override fun initialize(width: Int, height: Int, parentWidth: Int, parentHeight: Int) {
        super.initialize(width, height, parentWidth, parentHeight)
        // resolveSize turns ABSOLUTE, RELATIVE_TO_SELF or RELATIVE_TO_PARENT values into pixels.
        pivotX = resolveSize(pivotXType, pivotXValue, width, parentWidth)
        pivotY = resolveSize(pivotYType, pivotYValue, height, parentHeight)
    }

    override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
        // With middle 0, left -10 and right 10: time 0.5 gives 5°, and time -0.5 gives 0 + (0 -
        // -10) × -0.5 = -5°.
        val degrees = if (interpolatedTime >= 0) {
            middleDegrees + (rightDegrees - middleDegrees) * interpolatedTime
        } else {
            middleDegrees + (middleDegrees - leftDegrees) * interpolatedTime
        }
        // setRotate replaces the matrix, so the angle is absolute each frame rather than
        // accumulating.
        t.matrix.setRotate(degrees, pivotX, pivotY)
    }
}
