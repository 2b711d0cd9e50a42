/*
 * Draws a chevron step marker: a warm grey body with a notched left end and a pointed right end,
 * with white strokes along the two slanted edges. setViewToIndicate sizes the shape from a target
 * view and places it over that view. moveTo then slides it horizontally with an animation. The
 * paths are built by setDesiredSize and painted in onDraw with one shared Paint, switched between
 * fill and stroke. Pixel sizes come from the injected DeviceUtils.
 */
package com.fentabex.redo.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout

import com.fentabex.redo.R
import com.fentabex.redo.RedoApplication
import com.fentabex.redo.utils.DeviceUtils

import javax.inject.Inject

class BookingStepIndicator : View {

    @Inject lateinit var deviceUtils: DeviceUtils
    /**
     * Lazy, so deviceUtils is first read in the constructor after the injection call.
     */
    val triangleSize by lazy { deviceUtils.dpToPx(18) }
    val borderSize by lazy { deviceUtils.dpToPx(2) }

    internal val shapePath = Path()
    internal val leftBorderPath = Path()
    internal val rightBorderPath = Path()
    internal val paint = Paint()

    private var shapeColor: Int = 0
    private var borderColor: Int = 0


    constructor (context: Context) : super(context) {
        if (!isInEditMode()) {
            RedoApplication.get(context).inject(this);
        }

        // Clears the no-draw flag so onDraw is invoked.
        setWillNotDraw(false)
        shapeColor = ContextCompat.getColor(context, R.color.warm_grey)
        borderColor = ContextCompat.getColor(context, R.color.white)
        paint.isAntiAlias = true
        // The stroke width is set once here, and onDraw then switches only style and colour.
        paint.strokeWidth = borderSize.toFloat()
    }

    constructor (context: Context, attrs: AttributeSet) : super(context, attrs) {
        if (!isInEditMode()) {
            RedoApplication.get(context).inject(this);
        }

        setWillNotDraw(false)
        shapeColor = ContextCompat.getColor(context, R.color.warm_grey)
        borderColor = ContextCompat.getColor(context, R.color.white)
        paint.isAntiAlias = true
        paint.strokeWidth = borderSize.toFloat()
    }

    constructor (context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        if (!isInEditMode()) {
            RedoApplication.get(context).inject(this);
        }

        setWillNotDraw(false)
        shapeColor = ContextCompat.getColor(context, R.color.warm_grey)
        borderColor = ContextCompat.getColor(context, R.color.white)
        paint.isAntiAlias = true
        paint.strokeWidth = borderSize.toFloat()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The fill comes first, so the border strokes are painted on top of it.
        paint.style = Paint.Style.FILL
        paint.color = shapeColor
        canvas.drawPath(shapePath, paint)

        paint.style = Paint.Style.STROKE
        paint.color = borderColor
        canvas.drawPath(leftBorderPath, paint)
        canvas.drawPath(rightBorderPath, paint)
    }

    private fun setDesiredSize(width: Int, height: Int) {
        // The body is wider than the target by extraSize on each side. If triangleSize is 36 and
        // borderSize 4, a 200 wide view gives bodyWidth 280 and widthCorrection 244, so the tip
        // sits at x 280 and the notch at x 36.
        val bodyWidth = (width + extraSize() * 2).toFloat()
        val layoutHeight = height.toFloat()
        // Replaces any existing layout params, including margins and rules, with plain
        // RelativeLayout params of the computed size.
        layoutParams = RelativeLayout.LayoutParams(bodyWidth.toInt(), layoutHeight.toInt())
        val widthCorrection = bodyWidth - triangleSize.toFloat()

        shapePath.moveTo(0F, 0F)
        shapePath.lineTo(widthCorrection, 0F)
        shapePath.lineTo(bodyWidth, layoutHeight / 2F)
        shapePath.lineTo(widthCorrection, layoutHeight)
        shapePath.lineTo(0F, layoutHeight)
        // The contour is left open, and filling closes it back to the origin.
        shapePath.lineTo(triangleSize.toFloat(), layoutHeight / 2F)

        // The borders trace only the slanted notch and tip edges, not the top or bottom.
        leftBorderPath.moveTo(0F, 0F)
        leftBorderPath.lineTo(triangleSize.toFloat(), layoutHeight / 2F)
        leftBorderPath.lineTo(0F, layoutHeight)

        rightBorderPath.moveTo(widthCorrection, 0F)
        rightBorderPath.lineTo(bodyWidth, layoutHeight / 2F)
        rightBorderPath.lineTo(widthCorrection, layoutHeight)
    }

    fun moveTo(x: Float) {
        // Subtracting extraSize means x is where the indicated view's left edge should be,
        // mirroring setViewToIndicate.
        animate().x(x - extraSize()).start();
    }

    fun extraSize() = triangleSize + borderSize

    fun setViewToIndicate(view: View) {
        setDesiredSize(view.width, view.height)
        // With extraSize 40, a view at x 100 puts the indicator at 60, so its 280 wide body ends
        // at 340, which is 40 past the view's right edge at 300.
        this.x = view.x - extraSize()
        this.y = view.y
    }

}
