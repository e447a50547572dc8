// Stand-in for the shadow drawable library the view helper draws with, which no registry serves:
// a rounded rectangle in the fill colour over a soft ring that fades from the start to the end
// shadow colour.
package shadow

import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable
import androidx.core.graphics.ColorUtils

class ShadowDrawable(
    private val fill: ColorStateList,
    private val corner: Int,
    private val shadowStartColor: Int,
    private val shadowEndColor: Int,
    private val shadowSizeX: Int,
    private val shadowSizeY: Int
) : Drawable() {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rect = RectF()

    override fun draw(canvas: Canvas) {
        val steps = maxOf(shadowSizeX, shadowSizeY, 1)
        for (i in 0 until steps) {
            // outer rings take the end colour, inner ones the start colour
            paint.color = ColorUtils.blendARGB(shadowEndColor, shadowStartColor, i / steps.toFloat())
            rect.set(bounds)
            rect.inset(shadowSizeX * i / steps.toFloat(), shadowSizeY * i / steps.toFloat())
            canvas.drawRoundRect(rect, corner + (steps - i).toFloat(), corner + (steps - i).toFloat(), paint)
        }
        paint.color = fill.getColorForState(state, fill.defaultColor)
        rect.set(bounds)
        rect.inset(shadowSizeX.toFloat(), shadowSizeY.toFloat())
        canvas.drawRoundRect(rect, corner.toFloat(), corner.toFloat(), paint)
    }

    override fun isStateful() = fill.isStateful
    override fun onStateChange(state: IntArray): Boolean = fill.isStateful.also { if (it) invalidateSelf() }
    override fun setAlpha(alpha: Int) { paint.alpha = alpha }
    override fun setColorFilter(colorFilter: ColorFilter?) { paint.colorFilter = colorFilter }
    @Deprecated("Deprecated in Java")
    override fun getOpacity() = PixelFormat.TRANSLUCENT
}
