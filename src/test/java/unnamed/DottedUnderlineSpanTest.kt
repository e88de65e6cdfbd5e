package unnamed

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.Spanned
import android.view.ContextThemeWrapper
import com.fenvevo.designlib.circuitui.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DottedUnderlineSpanTest {
    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)

    @Test
    fun `dotted underline span capitalizes the text and draws it with a dashed line below`() {
        val spanned = "total".toDottedUnderlineTextSpan(context)
        val span = spanned.getSpans(0, spanned.length, DottedLineSpan::class.java).single()
        assertEquals("Total", spanned.toString())
        assertEquals(0, spanned.getSpanStart(span))
        assertEquals(4, spanned.getSpanEnd(span))
        assertEquals(Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, spanned.getSpanFlags(span))

        val bitmap = Bitmap.createBitmap(120, 60, Bitmap.Config.ARGB_8888)
        val paint = Paint().apply { textSize = 20F; color = Color.BLACK }
        span.draw(Canvas(bitmap), spanned, 0, spanned.length, 0F, 0, 30, 60, paint)

        val border = context.getColor(R.color.sumup_color_grey_border)
        // 4dp dashes and gaps 8dp below the baseline (density 1 here)
        assertEquals(border, bitmap.getPixel(1, 38))
        assertNotEquals(border, bitmap.getPixel(5, 38))
        assertTrue((0 until 60).any { x -> (5 until 30).any { y -> bitmap.getPixel(x, y) == Color.BLACK } })
        assertEquals(paint.measureText("Total").toInt(), span.getSize(paint, spanned, 0, spanned.length, null))
    }

    @Test
    fun `no span without underline or text`() {
        assertEquals(0, "abc".toDottedUnderlineTextSpan(context, shouldUnderline = false).getSpans(0, 3, Any::class.java).size)
        assertEquals("", "".toDottedUnderlineTextSpan(context).toString())
    }
}
