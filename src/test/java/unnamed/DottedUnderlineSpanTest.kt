package unnamed

import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.text.Spanned
import android.view.ContextThemeWrapper
import com.fenvevo.designlib.circuitui.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DottedUnderlineSpanTest {
    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)

    @Test
    fun `dotted underline span capitalizes the text and draws it with a dashed line below`() {
        val spanned = "total".toDottedUnderlineTextSpan(context)
        val span = spanned.getSpans(0, spanned.length, DottedLineSpan::class.java).single()
        assertEquals("Total", spanned.toString())
        assertEquals(0, spanned.getSpanStart(span))
        assertEquals(5, spanned.getSpanEnd(span))
        assertEquals(Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, spanned.getSpanFlags(span))

        val texts = mutableListOf<String>()
        val lines = mutableListOf<Pair<RectF, Paint>>()
        // Nothing is rendered: each drawText is stored as "text at x,y", and each drawPath is
        // stored as the path's bounds together with its paint.
        val canvas = object : Canvas() {
            override fun drawText(text: CharSequence, start: Int, end: Int, x: Float, y: Float, paint: Paint) {
                texts += "${text.subSequence(start, end)} at $x,$y"
            }

            override fun drawPath(path: Path, paint: Paint) {
                lines += RectF().also { path.computeBounds(it, true) } to paint
            }
        }
        val paint = Paint().apply { textSize = 20F }
        // Two draws with different x and baseline y; only the second, at x 10 and y 30, is
        // checked.
        span.draw(canvas, spanned, 0, 5, 0F, 0, 10, 60, paint)
        span.draw(canvas, spanned, 0, 5, 10F, 0, 30, 60, paint)

        assertEquals("Total at 10.0,30.0", texts.last())
        // a later draw shows only its own line
        val (bounds, linePaint) = lines.last()
        // the whole text's width, 8dp below the baseline (density 1 here)
        assertEquals(RectF(10F, 38F, 10F + paint.measureText("Total"), 38F), bounds)
        assertEquals(context.getColor(R.color.sumup_color_grey_border), linePaint.color)
        assertEquals(Paint.Style.STROKE, linePaint.style)
        assertTrue(linePaint.pathEffect is DashPathEffect)
        // getSize returns measureText truncated to an Int.
        assertEquals(paint.measureText("Total").toInt(), span.getSize(paint, spanned, 0, 5, null))
    }

    @Test
    fun `no span without underline or text`() {
        // With shouldUnderline false, no span of any type is attached; an empty input stays empty.
        assertEquals(0, "abc".toDottedUnderlineTextSpan(context, shouldUnderline = false).getSpans(0, 3, Any::class.java).size)
        assertEquals("", "".toDottedUnderlineTextSpan(context).toString())
    }
}
