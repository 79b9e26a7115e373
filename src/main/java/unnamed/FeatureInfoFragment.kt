/*
 * Shows an info card for one of eight integer feature types passed in the arguments. onViewReady
 * clamps the type and picks a FeatureStyle of texts, color and icon. It logs an analytics event,
 * fills the views, and tints the icon border, the label and the glowing header button with the
 * style color. Whether onActionListener is already set when the view is built decides if the
 * yes/no row appears and how compact the layout is. The tap-to-dismiss pulse background turns on
 * only after a delayed runnable, which onDestroyView cancels.
 */
package unnamed

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.ColorUtils
import com.ralvaria.kolb_general.R
import com.ralvaria.kolb_general.util.GlowNeonContainer

class FeatureInfoFragment : BaseFragment() {

    /**
     * This is read only inside onViewReady, so it must be assigned before the view is created to
     * switch on the yes/no layout.
     */
    var onActionListener: (() -> Unit)? = null
    /**
     * This is kept as a field so that pulseRunnable and onDestroyView can reach the same view. It
     * is nulled when the view is destroyed.
     */
    private var pulseView: View? = null

    override val layoutResId: Int
        get() = R.layout.fragment_feature_info

    /**
     * Posted 2000 ms after setup, this re-enables and shows the pulse view. Until then a tap on it
     * cannot call dismissOverlay.
     */
    private val pulseRunnable = Runnable { pulseView?.apply { isEnabled = true; visibility = View.VISIBLE } }

    companion object {
        private const val ARG_TYPE = "arg_type"

        const val TYPE_LESSON = 1
        const val TYPE_LOOPER = 2
        const val TYPE_PEDAL = 3
        const val TYPE_KIT = 4
        const val TYPE_SEQUENCER = 5
        const val TYPE_METRONOME = 6
        const val TYPE_VELOCITY = 7
        const val TYPE_DOWNLOAD_LESSON = 8
    }

    override fun onViewReady(view: View, setupArgs: ViewSetupArgs) {

        // getInt returns 0 when the key is absent, and the range check below turns that 0 into
        // TYPE_LESSON.
        val typeRaw = arguments?.getInt(ARG_TYPE) ?: TYPE_LESSON
        // Only 2..8 are kept as they are. Any other value, including 1, 0 or 9, becomes
        // TYPE_LESSON, for example 9 -> 1.
        val type = if (typeRaw in TYPE_LOOPER..TYPE_DOWNLOAD_LESSON) typeRaw else TYPE_LESSON

        val featureInfo = when (type) {
            // This matches the else style except that it passes null for the subtitle, so the
            // subtitle view is hidden for this type.
            TYPE_DOWNLOAD_LESSON -> FeatureStyle(
                R.string.brilliant_backing_track,
                R.string.feature_lesson_desc,
                Color.parseColor("#2979FF"),
                null,
                R.drawable.ic_play_on_musical_notes
            )

            TYPE_LOOPER -> FeatureStyle(
                R.string.infinite_loop,
                R.string.feature_loop_desc,
                Color.parseColor("#FF1744"),
                R.string.feature_loop_subtitle,
                R.drawable.ic_measure_loop
            )
            TYPE_PEDAL -> FeatureStyle(
                R.string.foot_pedal_control,
                R.string.feature_pedal_desc,
                Color.parseColor("#D500F9"),
                R.string.feature_pedal_subtitle,
                R.drawable.ic_midi
            )
            TYPE_KIT -> FeatureStyle(
                R.string.premium_drum_kits,
                R.string.feature_kit_desc,
                Color.parseColor("#00E5FF"),
                R.string.feature_kit_subtitle,
                R.drawable.ic_pack
            )
            TYPE_SEQUENCER -> FeatureStyle(
                R.string.step_sequencer,
                R.string.feature_sequencer_desc,
                Color.parseColor("#00E676"),
                R.string.feature_sequencer_subtitle,
                R.drawable.ic_category_grid
            )
            TYPE_METRONOME -> FeatureStyle(
                R.string.advanced_metronome,
                R.string.feature_metronome_desc,
                Color.parseColor("#FFD700"),
                R.string.feature_metronome_subtitle,
                R.drawable.ic_bar_measures
            )
            TYPE_VELOCITY -> FeatureStyle(
                R.string.velocity_patterns,
                R.string.feature_velocity_desc,
                Color.parseColor("#FF502F"),
                R.string.feature_velocity_subtitle,
                R.drawable.ic_timeline
            )
            else -> FeatureStyle(
                R.string.brilliant_backing_track,
                R.string.feature_lesson_desc,
                Color.parseColor("#2979FF"),
                R.string.feature_lesson_subtitle,
                R.drawable.ic_play_on_musical_notes
            )
        }

        // Analytics Tracking
        val analyticsName = when (type) {
            // Each type maps to a fixed event name, and every clamped value that falls through is
            // reported as "lesson".
            TYPE_LOOPER -> "loop"
            TYPE_PEDAL -> "pedal"
            TYPE_KIT -> "kit"
            TYPE_SEQUENCER -> "sequencer"
            TYPE_METRONOME -> "metronome"
            TYPE_VELOCITY -> "velocity"
            TYPE_DOWNLOAD_LESSON -> "download_lesson"
            else -> "lesson"
        }
        // If there is no tracker instance, the event is skipped without failing.
        AnalyticsTracker.instance?.track(FeatureEvent(analyticsName))

        // View Initiate
        val titleView = view.findViewById<TextView>(R.id.tv_title)
        val subtitleView = view.findViewById<TextView>(R.id.tv_subtitle)
        val iconContainer = view.findViewById<LinearLayout>(R.id.ll_icon_container)
        // Despite its id, this is a TextView, and only its text color is tinted below.
        val featureLabelContainer = view.findViewById<TextView>(R.id.ll_feature_label_container)
        val iconImageView = view.findViewById<ImageView>(R.id.iv_icon)
        val iconOverlayView = view.findViewById<ImageView>(R.id.iv_icon_overlay)
        pulseView = view.findViewById(R.id.v_pulse_bg)

        val headerButton = view.findViewById<TextView>(R.id.btn_header_action)
        val headerButtonContainer = view.findViewById<GlowNeonContainer>(R.id.btn_header_container)
        val contentContainer = view.findViewById<LinearLayout>(R.id.content_container)
        val expandedContainer = view.findViewById<GlowNeonContainer>(R.id.btn_expanded_container)
        val expandedYesButton = view.findViewById<TextView>(R.id.btn_expanded_yes)
        val expandedNoButton = view.findViewById<TextView>(R.id.btn_expanded_no)

        // View Update
        titleView.setText(featureInfo.titleRes)

        // A null subtitle clears the text and sets GONE, so the view takes no layout space.
        featureInfo.subtitleRes?.let {
            subtitleView.visibility = View.VISIBLE
            subtitleView.setText(it)
        } ?: run {
            subtitleView.setText(null)
            subtitleView.visibility = View.GONE
        }

        headerButton.setText(featureInfo.descriptionRes)

        iconImageView.setImageResource(featureInfo.iconRes)

        // The main listener is set and the expand button appears hence view layouts are modified
        if (onActionListener != null) {
            // With a listener, the yes/no row shows, the content gets a 14 dp top margin and the
            // header is 40 dp high. At density 2.0 that is 28 px and 80 px.
            expandedContainer.visibility = View.VISIBLE
            expandedYesButton.setText(R.string.yes)
            expandedNoButton.visibility = View.VISIBLE
            expandedNoButton.setText(R.string.no)

            val topMarginDp = 14f
            // These casts assume the parents are a ConstraintLayout and a LinearLayout, and any
            // other parent throws ClassCastException. Setting layoutParams again is what makes the
            // new values take effect.
            val paramsContent = contentContainer.layoutParams as ConstraintLayout.LayoutParams
            paramsContent.topMargin = dpToPx(topMarginDp)
            contentContainer.layoutParams = paramsContent

            val headerHeight = 40f
            val paramsHeader = headerButtonContainer.layoutParams as LinearLayout.LayoutParams
            paramsHeader.height = dpToPx(headerHeight)
            headerButtonContainer.layoutParams = paramsHeader
        } else {
            // Without a listener, the yes/no row is hidden and its texts are cleared. The layout
            // uses 20 dp and 50 dp instead.
            expandedContainer.visibility = View.GONE
            expandedYesButton.setText(null)
            expandedNoButton.setText(null)
            expandedNoButton.visibility = View.GONE

            val topMarginDp = 20f
            val paramsContent = contentContainer.layoutParams as ConstraintLayout.LayoutParams
            paramsContent.topMargin = dpToPx(topMarginDp)
            contentContainer.layoutParams = paramsContent

            val headerHeight = 50f
            val paramsHeader = headerButtonContainer.layoutParams as LinearLayout.LayoutParams
            paramsHeader.height = dpToPx(headerHeight)
            headerButtonContainer.layoutParams = paramsHeader
        }

        // --- COLORS ---
        val finalColor = featureInfo.colorValue

        // Dynamic color change - icon container border and feature label
        val bgDrawable = iconContainer.background?.mutate() as? GradientDrawable
        // The background was mutated before stroking so the color change does not reach other
        // views that share the same drawable state. A background that is not a GradientDrawable
        // gets no stroke.
        val borderWidthPx = dpToPx(1f)
        bgDrawable?.setStroke(borderWidthPx, finalColor)

        featureLabelContainer.setTextColor(finalColor)
        // This clears any color filter on the overlay, so it is drawn without a tint.
        iconOverlayView.clearColorFilter()


        // --- BUTTON THEME GLOW ---
        val isLightButton = StyleUtils.isLightStyle(type)

        // Update Text Color (Glow logic)
        if (isLightButton) {
            // Light styles get black header text, and all others get a near-white tone.
            headerButton.setTextColor(Color.BLACK)
        } else {
            headerButton.setTextColor(Color.parseColor("#F6F9FF"))
        }

        // Add text shadow (glow)
        val textShadowRadius = 28f
        // The glow is a 28 px blur shifted 6 px down. Its color is the feature color at alpha 170
        // of 255.
        headerButton.setShadowLayer(textShadowRadius, 0f, 6f, ColorUtils.setAlphaComponent(finalColor, 170))

        headerButtonContainer.setBackgroundColorInt(finalColor)
        headerButtonContainer.setStrokeColorInt(finalColor)
        // The glow reuses that alpha of 170, while the fill and the stroke use the full color.
        headerButtonContainer.setGlowColorInt(ColorUtils.setAlphaComponent(finalColor, 170))

        // This has no effect until pulseRunnable enables the view.
        pulseView?.setOnClickListener { dismissOverlay() }
        headerButtonContainer.setOnClickListener { onMainActionClicked(it, type) }
        // Header text taps are forwarded to the container, so one handler receives the feature
        // type.
        headerButton.setOnClickListener { headerButtonContainer.performClick() }
        expandedContainer.setOnClickListener { onExpandedActionClicked(expandedContainer) }
        // Yes and no both forward to the same container click, so onExpandedActionClicked gets
        // only the container, not which button was pressed.
        expandedYesButton.setOnClickListener { expandedContainer.performClick() }
        expandedNoButton.setOnClickListener { expandedContainer.performClick() }

        // The pulse starts disabled and invisible. A pending runnable is removed before reposting,
        // so a repeated setup leaves only one delayed reveal.
        pulseView?.apply {
            isEnabled = false
            visibility = View.INVISIBLE
            removeCallbacks(pulseRunnable)
            postDelayed(pulseRunnable, 2000)
        }

    }

    /**
     * Converts dp to pixels by truncating dp times density, with a floor of 1 px. For example, 14
     * dp at 2.625 gives 36.75 and returns 36, and 1 dp at 0.75 gives 0 and returns 1.
     */
    fun dpToPx(dp: Float): Int {
        val density = resources.displayMetrics.density
        val px = (dp * density).toInt()
        return if (px < 1) 1 else px
    }

    override fun onDestroyView() {
        // The pending reveal is cancelled before the reference is dropped, so it cannot run after
        // the view is destroyed.
        pulseView?.removeCallbacks(pulseRunnable)
        pulseView = null
        super.onDestroyView()
    }

}
