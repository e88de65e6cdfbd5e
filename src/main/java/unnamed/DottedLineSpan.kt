/*
 * Draws a span's text unchanged and adds a dashed line a fixed distance below its baseline.
 * getSize reports the plain text width, so layout treats the span like ordinary text. draw renders
 * the text with the paint it is given, then strokes the line with a private dashed paint. The
 * line's length comes from measuring the whole spannedText once, on the first draw, and that value
 * is reused on later draws.
 */
package unnamed

import android.content.Context
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.text.style.ReplacementSpan
import androidx.annotation.ColorInt
import com.fenvevo.designlib.circuitui.utils.ViewUtils

/**
 * Class to handle the creation of dotted text underline.
 */
class DottedLineSpan(
    context: Context,
    private val spannedText: String,
    @ColorInt underLineColor: Int,
) : ReplacementSpan() {
    private val mStrokeWidth = ViewUtils.dpToPx(context.resources, 2)
    private val mDashLength = ViewUtils.dpToPx(context.resources, 4)
    private val offsetY = ViewUtils.dpToPx(context.resources, 8)
    private var spanLength: Float = 0f
    private var isLengthCached = false
    private val path: Path = Path()

    private val paint: Paint = Paint().apply {
        color = underLineColor
        style = Paint.Style.STROKE
        strokeWidth = mStrokeWidth.toFloat()
        // Equal dash and gap lengths give alternating 4 dp marks and 4 dp gaps, starting with a
        // mark at phase 0.
        pathEffect = DashPathEffect(floatArrayOf(mDashLength.toFloat(), mDashLength.toFloat()), 0f)
    }

    override fun getSize(
        paint: Paint,
        text: CharSequence,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?,
    ): Int = paint.measureText(text, start, end).toInt()

    override fun draw(
        canvas: Canvas,
        text: CharSequence,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint,
    ) {
        val baseline = y.toFloat()
        canvas.drawText(
            text,
            start,
            end,
            x,
            baseline,
            paint,
        )
        if (!isLengthCached) {
            spanLength = paint.measureText(spannedText)
            isLengthCached = true
        }
        // The dotted line sits offsetY below the baseline; the path holds only this draw's segment.
        path.reset()
        path.moveTo(x, baseline + offsetY)
        // The line ends at x plus the cached width, so text 100 px wide drawn at x = 20 gives a
        // segment from 20 to 120.
        path.lineTo(spanLength + x, baseline + offsetY)
        canvas.drawPath(path, this.paint)
    }
}
