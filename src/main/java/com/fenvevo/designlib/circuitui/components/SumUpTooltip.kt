package com.fenvevo.designlib.circuitui.components

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import com.skydoves.balloon.ArrowOrientation
import com.skydoves.balloon.ArrowPositionRules
import com.skydoves.balloon.Balloon
import com.skydoves.balloon.BalloonAnimation
import com.fenvevo.designlib.circuitui.R
import com.fenvevo.designlib.circuitui.models.SumUpTooltipArrowPosition
import com.fenvevo.designlib.circuitui.models.SumUpTooltipArrowPosition.*
import com.fenvevo.designlib.circuitui.utils.visible

/**
 * SumUp Tooltip
 */
class SumUpTooltip @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private lateinit var balloon: Balloon

    /**
     * Show SumUpTooltip
     *
     * @param anchorView which component should be used to define where the tooltip appears
     * @param arrowPosition relative position of the arrow
     * @param headline string resource of the component's headline. The headline is hidden when null
     * @param subHeadline string resource of the component's description
     * @param headlineIcon Optional headline icon
     * @param lifecycleOwner owner whose lifecycle dismisses the tooltip on pause
     * @param sharedPreferencesKey if you pass a key the number of times the tooltip is shown is tracked under this key
     * @param showCounts how many times the tooltip should be shown given the sharedPreferencesKey
     * @param xOffset adjust tooltip's position horizontally
     * @param yOffset adjust tooltip's position vertically
     * @param width component's width
     * @param height component's height
     * @param dismissWhenTouchOutside defines if the tooltip should disappear when touched outside of it
     * @param onDismissButtonClicked Clicking the dismiss icon will close the tooltip, but this callback can trigger extra behaviour as well
     * @param onTouchOutsideClicked triggered when the user touches outside the tooltip. When set, touching outside closes the tooltip
     * @param autoDismissDuration If null the tooltip will not auto-dismiss. A value describes the number of milliseconds to wait before the tooltip closes
     * @param hasDismissButton Defines if the tooltip has a dismiss button or not
     */
    fun show(
        anchorView: View,
        arrowPosition: SumUpTooltipArrowPosition,
        headline: Int? = null,
        subHeadline: Int,
        headlineIcon: Int? = null,
        lifecycleOwner: LifecycleOwner?,
        sharedPreferencesKey: String? = null,
        showCounts: Int = 1,
        xOffset: Int = 0,
        yOffset: Int = 0,
        width: Int,
        height: Int? = null,
        dismissWhenTouchOutside: Boolean = false,
        onDismissButtonClicked: (() -> Unit)? = null,
        onTouchOutsideClicked: (() -> Unit)? = null,
        hasDismissButton: Boolean = true,
        autoDismissDuration: Long? = null,
    ) {
        // Each call replaces the stored balloon, so a dismiss button from an earlier tooltip
        // dismisses the newest one.
        balloon = Balloon.Builder(context)
            .setLayout(R.layout.sumup_tooltip)
            .setWidth(width)
            .setHeight(height ?: Int.MIN_VALUE)
            .setArrowOrientation(getArrowOrientation(arrowPosition))
            .setArrowPositionRules(ArrowPositionRules.ALIGN_BALLOON)
            .setArrowPosition(getArrowPosition(arrowPosition))
            .setArrowSize(10)
            .setCornerRadius(8f)
            .setArrowElevation(0)
            .setElevation(0)
            .setOverlayPadding(0f)
            .setPadding(0)
            .apply {
                // The margin is zero on the arrow's side so the arrow touches the anchor, and 20
                // on the other three sides.
                setTooltipMargin(this, arrowPosition)
            }
            .setBalloonAnimation(BalloonAnimation.NONE)
            .setLifecycleOwner(lifecycleOwner)
            .setDismissWhenLifecycleOnPause(true)
            .apply {
                if (autoDismissDuration != null) {
                    setAutoDismissDuration(autoDismissDuration)
                }
            }
            .apply {
                // A touch-outside callback forces dismissal on outside touch and overrides
                // dismissWhenTouchOutside.
                if (onTouchOutsideClicked != null) {
                    setOnBalloonOutsideTouchListener { _, _ -> onTouchOutsideClicked() }
                    setDismissWhenTouchOutside(true)
                } else {
                    setDismissWhenTouchOutside(dismissWhenTouchOutside)
                }
            }
            .apply {
                // Show counting is set only when a key is given; without one showCounts is
                // ignored.
                sharedPreferencesKey?.let {
                    setShowCounts(showCounts)
                    setPreferenceName(it)
                }
            }
            .build()

        // The layout is inflated by the builder, so its views are reachable only after build().
        balloon.getContentView().apply {
            val description = findViewById<TextView>(R.id.tooltip_description)
            description.setText(subHeadline)

            val title = findViewById<TextView>(R.id.tooltip_title)
            title.visible(headline != null)

            headline?.let {
                title.setText(it)
            } ?: run {
                val params = ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.WRAP_CONTENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT
                )
                params.setMargins(0, 0, 0, 0)
                description.layoutParams = params
            }

            val dismiss = findViewById<AppCompatImageView>(R.id.tooltip_dismiss)
            dismiss.visible(hasDismissButton)
            // The callback runs first, then the tooltip closes, whether or not a callback was
            // passed.
            dismiss.setOnClickListener {
                onDismissButtonClicked?.invoke()
                balloon.dismiss()
            }

            // The icon view is made visible only when an icon is given; otherwise its layout
            // default stays.
            headlineIcon?.also {
                val iconView = findViewById<AppCompatImageView>(R.id.tooltip_title_icon)
                iconView.setImageResource(it)
                iconView.visibility = View.VISIBLE
            }

            findViewById<TextView>(R.id.tooltip_next).apply {
                paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
            }
        }

        show(balloon, anchorView, arrowPosition, xOffset, yOffset)
    }

    /**
     * getArrowOrientation maps each position to one side, so exactly one of the four margins is
     * zero.
     */
    private fun setTooltipMargin(builder: Balloon.Builder, arrowPosition: SumUpTooltipArrowPosition) {
        builder
            .setMarginTop(if (getArrowOrientation(arrowPosition) == ArrowOrientation.TOP) 0 else 20)
            .setMarginRight(if (getArrowOrientation(arrowPosition) == ArrowOrientation.RIGHT) 0 else 20)
            .setMarginBottom(if (getArrowOrientation(arrowPosition) == ArrowOrientation.BOTTOM) 0 else 20)
            .setMarginLeft(if (getArrowOrientation(arrowPosition) == ArrowOrientation.LEFT) 0 else 20)
    }

    private fun getArrowOrientation(arrowPosition: SumUpTooltipArrowPosition): ArrowOrientation =
        when (arrowPosition) {
            TOP_LEFT -> ArrowOrientation.TOP
            TOP_CENTER -> ArrowOrientation.TOP
            TOP_RIGHT -> ArrowOrientation.TOP

            RIGHT_TOP -> ArrowOrientation.RIGHT
            RIGHT_CENTER -> ArrowOrientation.RIGHT
            RIGHT_BOTTOM -> ArrowOrientation.RIGHT

            BOTTOM_LEFT -> ArrowOrientation.BOTTOM
            BOTTOM_CENTER -> ArrowOrientation.BOTTOM
            BOTTOM_RIGHT -> ArrowOrientation.BOTTOM

            LEFT_TOP -> ArrowOrientation.LEFT
            LEFT_CENTER -> ArrowOrientation.LEFT
            LEFT_BOTTOM -> ArrowOrientation.LEFT
        }

    /**
     * Fraction along the balloon's edge where the arrow sits; e.g. TOP_LEFT at 0.075 of the width,
     * mirrored by TOP_RIGHT at 0.925, while side positions use 0.25 and 0.75.
     */
    private fun getArrowPosition(arrowPosition: SumUpTooltipArrowPosition): Float =
        when (arrowPosition) {
            TOP_LEFT -> 0.075f
            TOP_CENTER -> 0.5f
            TOP_RIGHT -> 0.925f

            RIGHT_TOP -> 0.25f
            RIGHT_CENTER -> 0.5f
            RIGHT_BOTTOM -> 0.75f

            BOTTOM_LEFT -> 0.075f
            BOTTOM_CENTER -> 0.5f
            BOTTOM_RIGHT -> 0.925f

            LEFT_TOP -> 0.25f
            LEFT_CENTER -> 0.5f
            LEFT_BOTTOM -> 0.75f
        }

    private fun show(
        balloon: Balloon,
        anchorView: View,
        arrowPosition: SumUpTooltipArrowPosition,
        xOffset: Int = 0,
        yOffset: Int = 0,
    ) {
        // The balloon goes on the side opposite the arrow: an arrow on top means the balloon is
        // shown below the anchor, pointing up at it.
        when (arrowPosition) {
            TOP_LEFT -> balloon.showAlignBottom(anchorView, xOffset, yOffset)
            TOP_CENTER -> balloon.showAlignBottom(anchorView, xOffset, yOffset)
            TOP_RIGHT -> balloon.showAlignBottom(anchorView, xOffset, yOffset)
            RIGHT_TOP -> balloon.showAlignLeft(anchorView, xOffset, yOffset)
            RIGHT_CENTER -> balloon.showAlignLeft(anchorView, xOffset, yOffset)
            RIGHT_BOTTOM -> balloon.showAlignLeft(anchorView, xOffset, yOffset)
            BOTTOM_LEFT -> balloon.showAlignTop(anchorView, xOffset, yOffset)
            BOTTOM_CENTER -> balloon.showAlignTop(anchorView, xOffset, yOffset)
            BOTTOM_RIGHT -> balloon.showAlignTop(anchorView, xOffset, yOffset)
            LEFT_TOP -> balloon.showAlignRight(anchorView, xOffset, yOffset)
            LEFT_CENTER -> balloon.showAlignRight(anchorView, xOffset, yOffset)
            LEFT_BOTTOM -> balloon.showAlignRight(anchorView, xOffset, yOffset)
        }
    }
}
