// Stand-in for the RangeSeekBar library, which no registry here serves: a View that the filter menu
// inflates and that draws its track between its two ends. Nothing else of it is called.
package it.sephiroth.android.library.rangeseekbar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

class RangeSeekBar(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFF3F51B5.toInt(); strokeWidth = 8f }

    override fun onDraw(canvas: Canvas) {
        val middle = height / 2f
        val radius = height / 4f
        canvas.drawLine(radius, middle, width - radius, middle, paint)
        canvas.drawCircle(radius, middle, radius, paint)
        canvas.drawCircle(width - radius, middle, radius, paint)
    }
}
