/*
 * Shows a premium subscription paywall in one of three layouts, chosen in onCreate from intent
 * extras. A recovery screen offers to reactivate premium. A plan selector with weekly, monthly and
 * annual cards appears when the weekly plan is complete, and a monthly/annual screen appears
 * otherwise. onCreate reads each plan's display price, price in micros, plan object and token into
 * fields, tints the views with a color tied to the paywall type, fills in the prices and wires the
 * clicks. Every purchase path ends in finishWithResult, which either hands the token to the main
 * activity's billing object or sets a result code, then closes. In selector mode selectPlan,
 * updateCtaState and updatePriceLabels run as a chain on each selection change, and the close
 * button and Back share finishOrRefund, which may first show an offer dialog.
 */
package com.ralvaria.kolb_general.premiumversion

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import analytics.AppPrefs
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.graphics.ColorUtils
import com.ralvaria.kolb_general.FirebaseHelper
import com.ralvaria.kolb_general.R
import com.ralvaria.kolb_general.util.GlowNeonContainer
import com.ralvaria.kolb_general.util.NeonTextView
import java.text.NumberFormat
import java.util.Currency
import unnamed.ActivityRegistry
import unnamed.AppState
import unnamed.BillingManager
import unnamed.ColorHelper
import unnamed.OfferInfo
import unnamed.PaywallStyle
import unnamed.PlanInfo
import unnamed.PlanType
import unnamed.RecoveryInfo

/**
 * The suppression covers the untyped getParcelableExtra calls used to read the plan objects.
 */
@Suppress("DEPRECATION")
class PaywallActivity : AppCompatActivity() {

    /**
     * Set only by finishOrRefund and never cleared, so the offer dialog can appear at most once
     * per instance.
     */
    var purchaseInProgress = false
    /**
     * Written only by selectPlan; it stays null outside selector mode, which makes startPurchase
     * do nothing and keeps the selector CTA disabled.
     */
    var selectedPlan: PlanType? = null
    /**
     * Holds the close button; hideRunnable and onDestroy reach it through this field, and
     * onDestroy nulls it.
     */
    var delayedView: View? = null

    /**
     * Despite the name, it holds a currency code that formatPrice passes to Currency.getInstance;
     * an unknown code falls back to USD there.
     */
    var currencySymbol: String = "USD"

    /**
     * Display price text, shown as it is in labels and messages.
     */
    var weeklyPrice: String? = null
    /**
     * Price in micros: formatPrice divides by 1,000,000 and computeDiscountPercent multiplies it
     * by 52. Bundle.getLong yields 0 for a missing extra, which hasWeeklyPlan treats as no plan.
     */
    var weeklyPriceLong: Long = 0L
    var weeklyPlan: PlanInfo? = null
    /**
     * Token handed to finishWithResult when the weekly plan is bought; null or empty makes
     * hasWeeklyPlan false.
     */
    var weeklyToken: String? = null

    var monthlyPrice: String? = null
    /**
     * Monthly price in micros; it is the discount baseline outside selector mode and must be above
     * zero for the offer dialog to show.
     */
    var monthlyPriceLong: Long = 0L
    var monthlyPlan: PlanInfo? = null
    var monthlyToken: String? = null

    var annualPrice: String? = null
    var annualPriceLong: Long = 0L
    var annualPlan: PlanInfo? = null
    var annualToken: String? = null

    /**
     * The offer dialog needs both this text and offerPriceLong above zero, besides a valid monthly
     * price.
     */
    var offerPrice: String? = null
    var offerPriceLong: Long = 0L
    var offerPlan: OfferInfo? = null
    var offerToken: String? = null

    /**
     * Read from the "reactivate_premium" extra; when true it wins over selector mode and picks the
     * recovery layout.
     */
    var isPremiumRecovery: Boolean = false
    /**
     * True only when not recovering and the weekly plan passes hasWeeklyPlan; it switches the
     * layout, the discount baseline and the click wiring.
     */
    var isPlanSelectorMode: Boolean = false

    // Shows the close button once its delay has passed.
    val hideRunnable = Runnable {
        // Enabling, showing and restoring alpha undo all three changes onCreate makes while the
        // delay runs.
        delayedView?.apply {
            isEnabled = true
            visibility = View.VISIBLE
            alpha = 1f
        }
    }

    // Press feedback on the buy and manage buttons: they shrink a little while held.
    private val pressFeedback = View.OnTouchListener { v, event ->
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> v.animate().scaleX(0.96f).scaleY(0.96f).setDuration(80).start()
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> v.animate().scaleX(1f).scaleY(1f).setDuration(80).start()
        }
        // Returning false leaves the event unconsumed, so the view's click listener still fires
        // after the scale animation starts.
        false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Tipo de paywall (origem)
        val rawType = intent?.getIntExtra(EXTRA_PAYWALL_TYPE, TYPE_LESSON) ?: TYPE_LESSON
        // Any type outside 1 to 8 falls back to the lesson style; getAnalyticsSource reads the raw
        // extra again and maps unknown values to LESSON the same way.
        val paywallType = if (rawType in VALID_PAYWALL_TYPES) rawType else TYPE_LESSON

        isPremiumRecovery = intent?.getBooleanExtra("reactivate_premium", false) ?: false

        currencySymbol = intent.extras?.getString("CURRENCY_SYMBOL") ?: "USD"

        // WEEKLY
        weeklyPrice = intent.extras?.getString(PARAM_PRICE_WEEKLY)
        weeklyPriceLong = intent.extras?.getLong(PARAM_PRICE_WEEKLY_LONG) ?: 0L
        // A missing extra, or one of another type, leaves the plan null, which makes hasWeeklyPlan
        // false.
        weeklyPlan = intent.getParcelableExtra(PARAM_PREMIUM_WEEKLY_PLAN)
        weeklyToken = intent.extras?.getString(PARAM_TOKEN_WEEKLY)

        // MONTHLY
        monthlyPrice = intent.extras?.getString(PARAM_PRICE)
        monthlyPriceLong = intent.extras?.getLong(PARAM_PRICE_LONG) ?: 0L
        monthlyPlan = intent.getParcelableExtra(PARAM_PREMIUM_PLAN)
        monthlyToken = intent.extras?.getString(PARAM_TOKEN)

        // ANNUAL
        annualPrice = intent.extras?.getString(PARAM_PRICE_ANNUAL)
        annualPriceLong = intent.extras?.getLong(PARAM_PRICE_ANNUAL_LONG) ?: 0L
        annualPlan = intent.getParcelableExtra(PARAM_PREMIUM_ANNUAL_PLAN)
        annualToken = intent.extras?.getString(PARAM_TOKEN_ANNUAL)

        // OFFER
        offerPrice = intent.extras?.getString(PARAM_PRICE_OFFER)
        offerPriceLong = intent.extras?.getLong(PARAM_PRICE_OFFER_LONG) ?: 0L
        offerPlan = intent.getParcelableExtra(PARAM_PREMIUM_OFFER_PLAN)
        offerToken = intent.extras?.getString(PARAM_TOKEN_OFFER)

        // Seletor de planos: só fora da recuperação e com plano semanal disponível
        isPlanSelectorMode = !isPremiumRecovery
                && paywallType in VALID_PAYWALL_TYPES
                && hasWeeklyPlan()

        // Recovery is tested first, so a recovery intent gets the recovery layout even when a
        // weekly plan is present.
        setContentView(
            when {
                isPremiumRecovery -> R.layout.activity_paywall_recovery
                isPlanSelectorMode -> R.layout.activity_paywall_fixed
                else -> R.layout.activity_paywall
            }
        )
        // Looked up right after the layout is set, because the close listener and the delay setup
        // at the end of onCreate both need it.
        delayedView = findViewById(R.id.close_button)

        if (!isPremiumRecovery) {
            // Each type maps to a title, an accent color and an icon; the download-lesson type
            // shares the lesson color and icon but has its own title.
            val style = when (paywallType) {
                TYPE_LOOP -> PaywallStyle(R.string.paywall_type_title_loop, -59580, R.drawable.ic_loop)
                TYPE_PEDAL -> PaywallStyle(R.string.paywall_type_title_pedal, -2817799, R.drawable.ic_fx)
                TYPE_KIT -> PaywallStyle(R.string.paywall_type_title_kit, -16718337, R.drawable.ic_drums)
                TYPE_SEQUENCER -> PaywallStyle(R.string.paywall_type_title_sequencer, -16718218, R.drawable.ic_sound)
                TYPE_METRONOME -> PaywallStyle(R.string.paywall_type_title_metronome, -10496, R.drawable.ic_metronome)
                TYPE_VELOCITY -> PaywallStyle(R.string.paywall_type_title_velocity, -45009, R.drawable.ic_velocity)
                TYPE_DOWNLOAD_LESSON -> PaywallStyle(R.string.paywall_type_title_download_lesson, -14059009, R.drawable.svg_lesson_36)
                else -> PaywallStyle(R.string.paywall_type_title_lesson, -14059009, R.drawable.svg_lesson_36)
            }

            // Título fixo conforme origem
            findViewById<NeonTextView>(R.id.current_feature_title)?.setText(style.titleRes)

            val accent = style.color

            if (isPlanSelectorMode) {
                // A paywall opened from a lesson download shows the loading text in place of the
                // fixed new-user message.
                val msgFixedRes = if (paywallType == TYPE_DOWNLOAD_LESSON)
                    R.string.loading_downloading else R.string.paywall_new_user_fixed_message

                findViewById<TextView>(R.id.paywall_page_message)?.setText(msgFixedRes)

                // isDarkBg sets the text color on accent-filled views: black for dark-background
                // types, a light color otherwise.
                val isDarkBg = ColorHelper.isDarkBackground(paywallType)

                // Reforço visual: neon na mesma cor da feature
                findViewById<NeonTextView>(R.id.current_feature_title)?.setNeonColor(ColorUtils.setAlphaComponent(accent, 0xB9))

                // Features (bullets): cor 100% da feature
                val features = intArrayOf(
                    R.id.advantage_1, R.id.advantage_2,
                    R.id.advantage_3, R.id.advantage_4
                )
                for (id in features) {
                    findViewById<TextView?>(id)?.setTextColor(accent)
                }

                // Selo de economia do anual: fundo na cor da feature
                findViewById<TextView?>(R.id.savings_badge)?.let { badge: TextView ->
                    badge.backgroundTintList = ColorStateList.valueOf(accent)
                    badge.setTextColor(if (isDarkBg) Color.BLACK else 0xFFEAF0FF.toInt())
                }

                // Borda/glow dos planos: accent feature
                for (id in intArrayOf(R.id.plan_weekly_neon, R.id.plan_monthly_neon, R.id.plan_card_neon)) {
                    // Nullable lookups mean a layout without one of these cards is skipped rather
                    // than failing.
                    findViewById<GlowNeonContainer?>(id)?.apply {
                        setStrokeColorInt(accent)
                        // The stroke uses the accent fully opaque, while the glow uses the same
                        // color with its alpha replaced by 0xAF.
                        setGlowColorInt(ColorUtils.setAlphaComponent(accent, 0xAF))
                    }
                }
                // CTA: fundo, borda e glow na cor da feature
                findViewById<GlowNeonContainer?>(R.id.paywall_cta_highlight)?.apply {
                    setBackgroundColorInt(accent)
                    setStrokeColorInt(accent)
                    setGlowColorInt(ColorUtils.setAlphaComponent(accent, 0xAF))
                }

                // Texto da oferta: contrastante com o fundo
                findViewById<TextView?>(R.id.paywall_offer_days_label)?.apply {
                    setTextColor(if (isDarkBg) Color.BLACK else 0xFFEAF0FF.toInt())
                }

                // RadioButtons: tint pelo accent
                val checkedColors = intArrayOf(
                    android.R.attr.state_checked
                )
                // States match in order: the checked state comes first and gets the accent, and
                // the empty state set matches everything else and gets the grey; swapping the two
                // entries would paint every radio grey.
                val neutralColors = intArrayOf(accent, 0xFFA8B3C7.toInt())
                val radioTint = ColorStateList(arrayOf(checkedColors, intArrayOf()), neutralColors)
                for (id in intArrayOf(R.id.plan_weekly_radio, R.id.plan_monthly_radio, R.id.plan_card_radio)) {
                    findViewById<RadioButton?>(id)?.buttonTintList = radioTint
                }
            } else {
                // Ícone da feature
                findViewById<ImageView>(R.id.paywall_icon)?.setImageResource(style.iconRes)

                val isDarkBg = ColorHelper.isDarkBackground(paywallType)

                findViewById<NeonTextView?>(R.id.current_feature_title)?.setNeonColor(ColorUtils.setAlphaComponent(accent, 0xB9))

                for (id in intArrayOf(R.id.advantage_1, R.id.advantage_2, R.id.advantage_3, R.id.advantage_4)) {
                    findViewById<TextView?>(id)?.setTextColor(accent)
                }

                // These three views are fetched as non-null, so the plain layout must contain the
                // annual header, the savings badge and the annual button.
                val header = findViewById<TextView>(R.id.annual_plan_header)
                header.backgroundTintList = ColorStateList.valueOf(accent)
                header.setTextColor(if (isDarkBg) Color.BLACK else 0xFFEAF0FF.toInt())

                val badge = findViewById<TextView>(R.id.savings_badge)
                badge.backgroundTintList = ColorStateList.valueOf(accent)
                badge.setTextColor(if (isDarkBg) Color.BLACK else 0xFFEAF0FF.toInt())

                val annualButton = findViewById<TextView>(R.id.paywall_annual_button)
                annualButton.backgroundTintList = ColorStateList.valueOf(accent)
                annualButton.setTextColor(if (isDarkBg) Color.BLACK else 0xFFEAF0FF.toInt())

                findViewById<GlowNeonContainer?>(R.id.plan_annual_card)?.apply {
                    setStrokeColorInt(accent)
                    setGlowColorInt(ColorUtils.setAlphaComponent(accent, 0xAF))
                }
            }
        } // end if (!isPremiumRecovery)

        if (isPremiumRecovery) {
            val msgView = findViewById<TextView>(R.id.paywall_recovery_message)
            val ctaButton = findViewById<View>(R.id.paywall_reactivate_button)

            // buildPurchaseInfo tries the offer, then annual, then monthly; with none, the message
            // says there is no plan and the reactivate button is dimmed and disabled.
            val recoveryInfo = buildPurchaseInfo()
            if (recoveryInfo != null) {
                msgView.text = getString(
                    R.string.paywall_recovery_message_with_price,
                    getString(recoveryInfo.titleRes),
                    recoveryInfo.price
                )
                ctaButton.isEnabled = true
                ctaButton.alpha = 1.0f
            } else {
                msgView.setText(R.string.paywall_recovery_message_no_plan)
                ctaButton.isEnabled = false
                ctaButton.alpha = 0.55f
            }
        } else if (isPlanSelectorMode) {
            // Preenchimento do seletor de planos
            val weeklyTitle = findViewById<TextView>(R.id.plan_weekly_title)
            val monthlyTitle = findViewById<TextView>(R.id.plan_monthly_title)
            val annualTitle = findViewById<TextView>(R.id.plan_card_title)
            val annualPricePeriod = findViewById<TextView>(R.id.plan_card_price_period)
            val annualSavings = findViewById<TextView>(R.id.savings_badge)
            val unitWeek = getString(R.string.paywall_unit_week)
            val unitMonth = getString(R.string.paywall_unit_month)
            val unitYear = getString(R.string.paywall_unit_year)

            // The weekly label is never blank here, since selector mode requires hasWeeklyPlan;
            // the monthly and annual labels can be.
            weeklyTitle.text =
                if (hasWeeklyPlan()) "$weeklyPrice/$unitWeek" else ""
            monthlyTitle.text =
                if (hasMonthlyPlan()) "$monthlyPrice/$unitMonth" else ""

            if (hasAnnualPlan()) {
                // The per-month figure is the plan's own formattedPrice when isAvailable is true,
                // else the yearly micros over 12. For example, 59,990,000 micros gives
                // 4,999,166.67 micros, which formats as about 5.00 in the currency.
                val perMonth =
                    annualPlan?.takeIf { it.isAvailable }?.pricing?.formattedPrice
                        ?: formatPrice(currencySymbol, annualPriceLong / 12.0)
                annualTitle.text = "$perMonth/$unitMonth"
                annualPricePeriod.text = "$annualPrice/$unitYear"
                annualPricePeriod.visibility = View.VISIBLE

                // In this mode the discount is measured against 52 weekly payments, and the
                // percent suffix is added only when it is above zero.
                val discount = computeDiscountPercent()
                annualSavings.text = if (discount > 0) {
                    "${getString(R.string.paywall_plan_annual_best_value)} $discount%OFF"
                } else {
                    getString(R.string.paywall_plan_annual_best_value)
                }
                annualSavings.visibility = View.VISIBLE
            } else {
                annualTitle.text = ""
                annualPricePeriod.text = ""
                annualPricePeriod.visibility = View.GONE
                annualSavings.visibility = View.GONE
            }

            // selectedPlan is still null here, so this pass disables the CTA and shows the generic
            // trial text; the initial selection near the end of onCreate runs it again.
            updateCtaState()
        } else {
            val priceMonthly = findViewById<TextView?>(R.id.plan_monthly_title)
            val priceAnnual = findViewById<TextView?>(R.id.plan_card_title)
            val priceAnnualDetail = findViewById<TextView?>(R.id.plan_card_price_period)
            val annualSavings = findViewById<TextView?>(R.id.savings_badge)

            val unitMonth = getString(com.ralvaria.kolb_general.R.string.paywall_unit_month)
            val unitYear = getString(com.ralvaria.kolb_general.R.string.paywall_unit_year)

            priceMonthly?.text = if (!monthlyPrice.isNullOrEmpty()) {
                "$monthlyPrice/$unitMonth"
            } else {
                ""
            }

            // Unlike hasAnnualPlan, this ignores the plan object and the token; hasAnnualFinal
            // below adds only the plan check.
            val hasAnnual =
                !annualPrice.isNullOrEmpty() && annualPriceLong > 0L
            if (hasAnnual) {
                val perMonth =
                    annualPlan?.takeIf { it.isAvailable }?.pricing?.formattedPrice
                        ?: formatPrice(currencySymbol, annualPriceLong / 12.0)
                priceAnnual?.text = "$perMonth/$unitMonth"
                priceAnnualDetail?.let {
                    it.text = "$annualPrice/$unitYear"
                    it.visibility = View.VISIBLE
                }

                val discount = computeDiscountPercent()
                annualSavings?.text = if (discount > 0) {
                    "${getString(com.ralvaria.kolb_general.R.string.paywall_plan_annual_best_value)} $discount%OFF"
                } else {
                    getString(com.ralvaria.kolb_general.R.string.paywall_plan_annual_best_value)
                }
                annualSavings?.visibility = View.VISIBLE
            } else {
                priceAnnual?.text = ""
                priceAnnualDetail?.let {
                    it.text = ""
                    it.visibility = View.GONE
                }
                annualSavings?.visibility = View.GONE
            }

            // Dias grátis da primeira oferta do plano mensal
            val offer = monthlyPlan?.offers?.firstOrNull()
            // Only the first monthly offer counts, even when its quantity is zero, which then
            // means no trial days.
            val daysToFree = offer?.quantity() ?: 0

            // CTA dinâmico conforme dias grátis e disponibilidade do anual
            val ctaText = if (daysToFree > 0) {
                // With trial days, the CTA uses the best-plan wording only when the annual plan
                // reports isAvailable.
                val annualAvailable = annualPlan?.isAvailable == true
                val cta = if (annualAvailable) {
                    com.ralvaria.kolb_general.R.string.paywall_cta_best_plan_with_days
                } else {
                    com.ralvaria.kolb_general.R.string.paywall_cta_with_days
                }
                getString(cta, daysToFree)
            } else {
                getString(com.ralvaria.kolb_general.R.string.paywall_cta)
            }

            findViewById<TextView?>(R.id.paywall_cta_button)?.text = ctaText

            findViewById<TextView?>(R.id.paywall_monthly_button)?.text =
                if (daysToFree > 0) {
                    getString(com.ralvaria.kolb_general.R.string.paywall_subscribe)
                } else {
                    getString(com.ralvaria.kolb_general.R.string.paywall_subscribe_now)
                }

            findViewById<TextView?>(R.id.paywall_annual_button)?.text =
                if (daysToFree > 0 && annualPlan?.isAvailable != true) {
                    getString(com.ralvaria.kolb_general.R.string.paywall_subscribe)
                } else {
                    getString(com.ralvaria.kolb_general.R.string.paywall_subscribe_now)
                }

            // Habilitação dos botões e cards
            val hasMonthly =
                !monthlyPrice.isNullOrEmpty() && monthlyPlan != null
            val hasAnnualFinal = hasAnnual && annualPlan != null

            val monthlyButton = findViewById<TextView?>(R.id.paywall_monthly_button)
            val annualButton = findViewById<TextView?>(R.id.paywall_annual_button)
            val monthlyCard = findViewById<View?>(R.id.plan_monthly_card)
            val annualCard = findViewById<View?>(R.id.plan_annual_card)

            monthlyButton?.isEnabled = hasMonthly
            // The annual card and button stay enabled with only a monthly plan, because
            // onAnnualClick falls back to buying monthly.
            annualButton?.isEnabled = hasAnnualFinal || hasMonthly

            monthlyCard?.isEnabled = hasMonthly
            annualCard?.isEnabled = hasAnnualFinal || hasMonthly

            monthlyButton?.alpha = if (hasMonthly) 1.0f else 0.55f
            annualButton?.alpha = if (hasAnnualFinal || hasMonthly) 1.0f else 0.55f
            monthlyCard?.alpha = if (hasMonthly) 1.0f else 0.55f
            annualCard?.alpha = if (hasAnnualFinal || hasMonthly) 1.0f else 0.55f
        }

        val onMonthlyClick = View.OnClickListener {
            // The click re-checks hasMonthlyPlan, which also needs a positive micro price and a
            // token, before buying.
            if (hasMonthlyPlan()) finishWithResult(RESULT_BUY_MONTHLY, monthlyToken)
        }
        val onAnnualClick = View.OnClickListener {
            // A complete annual plan wins; otherwise the same click buys monthly, and with neither
            // plan nothing happens.
            if (hasAnnualPlan()) {
                finishWithResult(RESULT_BUY_ANNUAL, annualToken)
            } else if (hasMonthlyPlan()) {
                finishWithResult(RESULT_BUY_MONTHLY, monthlyToken)
            }
        }

        // The close button and Back, registered further down, both go through finishOrRefund.
        setClickListener(R.id.close_button) { finishOrRefund() }

        if (isPremiumRecovery) {
            // Botões de reativação e gerenciar assinatura
            setTouchClickListener(R.id.paywall_gerenciar_button) {
                openSubscriptionSettings()
            }
            // The reactivate button tries weekly, then monthly, then annual, and only closes the
            // screen when none of them is complete.
            setTouchClickListener(R.id.paywall_reactivate_button) {
                when {
                    hasWeeklyPlan() -> finishWithResult(RESULT_BUY_WEEKLY, weeklyToken)
                    hasMonthlyPlan() -> finishWithResult(RESULT_BUY_MONTHLY, monthlyToken)
                    hasAnnualPlan() -> finishWithResult(RESULT_BUY_ANNUAL, annualToken)
                    else -> finish()
                }
            }
        } else {
            if (isPlanSelectorMode) {
                // No seletor, o CTA compra o plano selecionado
                setClickListener(R.id.paywall_cta_highlight) { startPurchase() }
            } else {
                // Cards get a plain click listener, and the buttons also get the press-scale
                // feedback.
                setClickListener(R.id.plan_monthly_card, onMonthlyClick)
                setTouchClickListener(R.id.paywall_monthly_button, onMonthlyClick)
                setClickListener(R.id.plan_annual_card, onAnnualClick)
                setTouchClickListener(R.id.paywall_annual_button, onAnnualClick)
            }

            findViewById<TextView?>(R.id.paywall_title)?.apply {
                if (isPremiumRecovery) {
                    setText(R.string.paywall_manage_subscription)
                    paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
                    setOnClickListener { openSubscriptionSettings() }
                } else {
                    // Clears only the underline bit and keeps the other paint flags; the title's
                    // click handler is removed too.
                    paintFlags = paintFlags and Paint.UNDERLINE_TEXT_FLAG.inv()
                    setText(R.string.paywall_hero_annual_first)
                    setOnClickListener(null)
                }
            }
        }

        // Runs in every mode: it returns at once in recovery, and in selector mode it runs again
        // through updateCtaState once a plan is selected.
        updatePriceLabels()

        if (isPlanSelectorMode) {
            // Vínculo entre plano, radio e card
            val planUis = listOf(
                Triple<PlanType, RadioButton, GlowNeonContainer>(PlanType.WEEKLY, findViewById(R.id.plan_weekly_radio), findViewById(R.id.plan_weekly_neon)),
                Triple<PlanType, RadioButton, GlowNeonContainer>(PlanType.MONTHLY, findViewById(R.id.plan_monthly_radio), findViewById(R.id.plan_monthly_neon)),
                Triple<PlanType, RadioButton, GlowNeonContainer>(PlanType.ANNUAL, findViewById(R.id.plan_card_radio), findViewById(R.id.plan_card_neon))
            )

            for (ui in planUis) {
                val available = isPlanAvailable(ui.first)
                ui.second.isEnabled = available
                ui.third.isEnabled = available
                // Unavailable plans are removed with GONE, so their alpha only matters if
                // visibility changes later.
                ui.third.visibility = if (available) View.VISIBLE else View.GONE
                ui.third.alpha = if (available) 1.0f else 0.55f

                // The local function captures this card's plan type, so each radio and card
                // selects its own plan.
                fun select() = selectPlan(planUis, ui.first)
                ui.second.setOnClickListener { select() }
                ui.third.setOnClickListener { select() }
            }

            // Estado inicial: plano já marcado; senão, o primeiro disponível entre anual, mensal e semanal
            val initial = planUis.firstOrNull { it.second.isChecked && isPlanAvailable(it.first) }?.first
                ?: listOf(PlanType.ANNUAL, PlanType.MONTHLY, PlanType.WEEKLY).firstOrNull { isPlanAvailable(it) }

            // With no plan available the CTA is still refreshed, so it shows as disabled.
            if (initial != null) selectPlan(planUis, initial) else updateCtaState()
        }

        // Botão Voltar com a mesma política do fechar
        onBackPressedDispatcher.addCallback(this, object : androidx.activity.OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                finishOrRefund()
            }
        })

        delayedView?.also { v ->
            v.removeCallbacks(hideRunnable)
            if (isPremiumRecovery) {
                v.isEnabled = true
                v.visibility = View.VISIBLE
                v.alpha = 1f
            } else {
                v.isEnabled = false
                v.visibility = View.INVISIBLE
                // Outside recovery, the close button is hidden and disabled for 2000 ms, and
                // hideRunnable then brings it back.
                v.postDelayed(hideRunnable, 2000L)
            }
        }

        // A positive safe margin pads the root view on the left and right only; any failure is
        // ignored.
        val left = AppPrefs.getInstance(this).safeMargin
        if (left > 0) {
            try {
                findViewById<View?>(R.id.main)?.setPadding(left, 0, left, 0)
            } catch (_: Exception) {
            }
        }
    }

    override fun onDestroy() {
        // Stops a pending hideRunnable from touching the view after destruction.
        delayedView?.removeCallbacks(hideRunnable)
        delayedView = null
        // The registered cleanup runs at most once and is then cleared.
        ActivityRegistry.cleanupAction?.invoke()
        ActivityRegistry.cleanupAction = null
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        if (isPremiumRecovery) {
            // onStart runs each time the screen becomes visible again, so this event can be sent
            // more than once per instance.
            FirebaseHelper.sendFirebaseEvent(this, "PREMIUM_RECOVERY_ACTIVITY_SHOWED", true)
        }
    }

    /**
     * No modo de recuperação, fechar apenas encerra a tela.
     * Fora dele, com preço mensal e oferta válidos, abre a oferta uma única vez.
     */
    fun finishOrRefund() {
        if (isPremiumRecovery) {
            finish()
            return
        }
        val monthly = monthlyPrice
        val offer = offerPrice
        // Both prices must be present as text and as positive micros; otherwise the screen closes
        // at once.
        if (monthly.isNullOrEmpty() || monthlyPriceLong <= 0L ||
            offer.isNullOrEmpty() || offerPriceLong <= 0L
        ) {
            finish()
            return
        }
        // A second close or Back press while the dialog is open returns here, so only one dialog
        // is ever shown.
        if (purchaseInProgress) return
        purchaseInProgress = true
        // The offer: its price against the monthly one; taking it buys the offer, anything else
        // closes the screen.
        AlertDialog.Builder(this)
            .setTitle(R.string.paywall_plan_offer)
            .setMessage(getString(R.string.paywall_offer_message, offer, monthly))
            .setPositiveButton(R.string.paywall_subscribe_now) { _, _ -> finishWithResult(RESULT_BUY_OFFER, offerToken) }
            .setNegativeButton(android.R.string.cancel) { _, _ -> finish() }
            .setOnCancelListener { finish() }
            .show()
    }

    fun setClickListener(viewRes: Int, listener: View.OnClickListener?) {
        findViewById<View?>(viewRes)?.also { v ->
            v.setOnTouchListener(null)
            v.setOnClickListener(listener)
        }
    }

    fun setTouchClickListener(viewRes: Int, listener: View.OnClickListener?) {
        findViewById<View?>(viewRes)?.also { v ->
            v.setOnClickListener(listener)
            v.setOnTouchListener(pressFeedback)
        }
    }

    fun finishWithResult(result: Int, token: String?) {
        // Stores the analytics source in a shared BillingManager field before any purchase work
        // starts.
        BillingManager.PLACEHOLDER_TAG = getAnalyticsSource()
        // A blank token counts as no token and only sets the result code.
        val t = token?.takeIf { it.isNotBlank() }
        if (t != null) {
            val billing = ActivityRegistry.mainActivity?.purchaseInfo
            if (billing != null) {
                // With a token and a billing object on the main activity, product details are
                // queried there and no result code is set on this path.
                billing.queryProductDetails(t)
            } else {
                setResult(result)
            }
        } else {
            setResult(result)
        }
        // Every path closes the screen, whether or not a result was set.
        finish()
    }

    /** Plano a oferecer na recuperação: oferta, senão anual, senão mensal. */
    fun buildPurchaseInfo(): RecoveryInfo? {
        // checkNotNull repeats the earlier tests because Kotlin does not smart-cast mutable
        // properties after isNullOrEmpty.
        if (!offerPrice.isNullOrEmpty() && offerPlan != null && !offerToken.isNullOrEmpty()) {
            return RecoveryInfo(
                R.string.paywall_plan_offer,
                RESULT_BUY_OFFER,
                checkNotNull(offerPrice),
                checkNotNull(offerToken)
            )
        }
        if (!annualPrice.isNullOrEmpty() && annualPlan != null && !annualToken.isNullOrEmpty()) {
            return RecoveryInfo(
                R.string.paywall_plan_annual,
                RESULT_BUY_ANNUAL,
                checkNotNull(annualPrice),
                checkNotNull(annualToken)
            )
        }
        if (!monthlyPrice.isNullOrEmpty() && monthlyPlan != null && !monthlyToken.isNullOrEmpty()) {
            return RecoveryInfo(
                R.string.paywall_plan_monthly,
                RESULT_BUY_MONTHLY,
                checkNotNull(monthlyPrice),
                checkNotNull(monthlyToken)
            )
        }
        return null
    }

    /**
     * Nome estável combinando a origem do paywall com o fluxo.
     */
    fun getAnalyticsSource(): String {
        if (isPremiumRecovery) return "FROM_PREMIUM_RECOVERY"
        // For example, an extra of 3 gives "FROM_PAYWALL_ACTIVITY_PEDAL", while a missing extra or
        // 42 gives the LESSON suffix.
        val type = intent?.getIntExtra(EXTRA_PAYWALL_TYPE, TYPE_LESSON) ?: TYPE_LESSON
        val origem = when (type) {
            TYPE_LOOP -> "LOOP"
            TYPE_PEDAL -> "PEDAL"
            TYPE_KIT -> "KIT"
            TYPE_SEQUENCER -> "SEQUENCER"
            TYPE_METRONOME -> "METRONOME"
            TYPE_VELOCITY -> "VELOCITY"
            TYPE_DOWNLOAD_LESSON -> "DOWNLOAD_LESSON"
            else -> "LESSON"
        }
        return "FROM_PAYWALL_ACTIVITY_$origem"
    }

    // ── Seletor de planos ──────────────────────────────────

    fun hasWeeklyPlan(): Boolean =
        !weeklyPrice.isNullOrEmpty() && weeklyPriceLong > 0L &&
                weeklyPlan != null && !weeklyToken.isNullOrEmpty()

    /**
     * All four parts must hold, and a missing extra reads as a 0 micro price that fails the check;
     * weekly above and annual below follow the same rule.
     */
    fun hasMonthlyPlan(): Boolean =
        !monthlyPrice.isNullOrEmpty() && monthlyPriceLong > 0L &&
                monthlyPlan != null && !monthlyToken.isNullOrEmpty()

    fun hasAnnualPlan(): Boolean =
        !annualPrice.isNullOrEmpty() && annualPriceLong > 0L &&
                annualPlan != null && !annualToken.isNullOrEmpty()

    /**
     * The when is exhaustive over PlanType, so a new plan type needs a new branch here before it
     * compiles.
     */
    fun isPlanAvailable(plan: PlanType): Boolean = when (plan) {
        PlanType.WEEKLY -> hasWeeklyPlan()
        PlanType.MONTHLY -> hasMonthlyPlan()
        PlanType.ANNUAL -> hasAnnualPlan()
    }

    /**
     * Percentual de economia do plano anual.
     * Seletor de planos: comparado a 52 semanas do semanal.
     * Demais casos: comparado a 12 meses do mensal.
     */
    fun computeDiscountPercent(): Int {
        // Selector example: weekly 2,990,000 and annual 59,990,000 micros give a reference of
        // 155,480,000, and (95,490,000 / 155,480,000) × 100 ≈ 61.4, which truncates to 61.
        val referencePrice = if (isPlanSelectorMode) weeklyPriceLong else monthlyPriceLong
        val multiplier = if (isPlanSelectorMode) 52f else 12f
        val reference = referencePrice * multiplier
        if (reference <= 0f) return 0
        if (annualPriceLong <= 0L) return 0
        // Monthly example: 9,990,000 × 12 = 119,880,000 against an annual price of 59,990,000
        // gives about 49.96, which toInt truncates to 49; an annual price above the reference is
        // clamped to 0.
        val discount =
            ((reference - annualPriceLong).toFloat() / reference * 100f).toInt()
        return if (discount < 0) 0 else discount
    }

    fun openSubscriptionSettings() {
        // Sets the shared AppState.isOpen flag before leaving for the store.
        AppState.isOpen = true
        // The query carries the premium sku and this app's package name.
        val uri = Uri.parse("https://play.google.com/store/account/subscriptions")
            .buildUpon()
            .appendQueryParameter("sku", "premium")
            .appendQueryParameter("package", packageName)
            .build()
        val intent = Intent(Intent.ACTION_VIEW, uri)
        // Targets the Play Store app first; if it is missing, the catch retries the same URI with
        // any handler, such as a browser.
        intent.setPackage("com.android.vending")
        try {
            startActivity(intent)
        } catch (_: ActivityNotFoundException) {
            startActivity(Intent(Intent.ACTION_VIEW, uri))
        }
    }

    /** Título e subtítulo conforme o destaque do plano anual. */
    fun updatePriceLabels() {
        if (isPremiumRecovery) return

        // Destaque do anual: fora do seletor, ou no seletor com o anual selecionado
        val annualActive = annualPlan?.takeIf { rp ->
            rp.isAvailable && (!isPlanSelectorMode || selectedPlan == PlanType.ANNUAL)
        }

        val hero = findViewById<TextView?>(R.id.paywall_title)
        hero?.text = if (annualActive != null) {
            getString(
                com.ralvaria.kolb_general.R.string.paywall_hero_annual_yearly,
                annualPrice
            )
        } else {
            getString(com.ralvaria.kolb_general.R.string.paywall_hero_annual_first)
        }
        // The annual hero text may wrap to two lines; the monthly text keeps one line.
        hero?.maxLines = if (annualActive != null) 2 else 1
        if (annualActive != null) {
            hero?.let {
                // Caps the width at 90% of the screen, for example 972 px on a display 1080 px
                // wide.
                it.maxWidth = (it.resources.displayMetrics.widthPixels * 0.90f).toInt()
            }
        }

        val detail = findViewById<TextView?>(R.id.paywall_subtitle)
        detail?.text = if (annualActive != null) {
            getString(
                com.ralvaria.kolb_general.R.string.paywall_detail_annual,
                annualPrice
            )
        } else {
            getString(com.ralvaria.kolb_general.R.string.paywall_detail_monthly)
        }
    }

    /** Atualiza estilo neon e CTA conforme o plano selecionado. */
    fun selectPlan(
        planUis: List<Triple<PlanType, RadioButton, GlowNeonContainer>>,
        plan: PlanType
    ) {
        // Unavailable plans are ignored, leaving the current selection and visuals unchanged.
        if (!isPlanAvailable(plan)) return
        selectedPlan = plan
        for (ui in planUis) {
            val selected = ui.first == plan
            ui.second.isChecked = selected
            // Only the selected card gets its stroke and glow; all others have them turned off.
            ui.third.setStrokeEnabled(selected)
            ui.third.setGlowEnabled(selected)
        }
        updateCtaState()
    }

    /** Reflete o plano atual no CTA e no texto da oferta. */
    fun updateCtaState() {
        val cta = findViewById<TextView>(R.id.paywall_cta_button)
        val highlight = findViewById<View>(R.id.paywall_cta_highlight)
        val offer = findViewById<TextView>(R.id.paywall_offer_days_label)

        val selected = selectedPlan
        // The CTA is enabled only while a plan is selected and that plan is still complete.
        val enabled = selected != null && isPlanAvailable(selected)

        // The trial length is the first offer with a positive quantity. For the annual plan it is
        // read only when isAvailable is false. No selection means no trial days.
        val daysToFree = when (selected) {
            PlanType.WEEKLY -> weeklyPlan?.offers
                ?.firstOrNull { it.quantity() > 0 }?.quantity()

            PlanType.MONTHLY -> monthlyPlan?.offers
                ?.firstOrNull { it.quantity() > 0 }?.quantity()

            PlanType.ANNUAL -> annualPlan?.takeIf { !it.isAvailable }?.offers
                ?.firstOrNull { it.quantity() > 0 }?.quantity()

            null -> 0
        } ?: 0

        // For example, a weekly plan whose first positive offer has quantity 3 gets the with-days
        // CTA and the plural trial label for 3.
        cta.text = if (daysToFree > 0) {
            getString(com.ralvaria.kolb_general.R.string.paywall_cta_with_days, daysToFree)
        } else {
            getString(com.ralvaria.kolb_general.R.string.paywall_cta)
        }
        offer.text = if (daysToFree > 0) {
            resources.getQuantityString(
                com.ralvaria.kolb_general.R.plurals.paywall_offer_days_trial,
                daysToFree,
                daysToFree
            )
        } else {
            getString(com.ralvaria.kolb_general.R.string.paywall_offer_generic_trial)
        }

        highlight.isEnabled = enabled
        highlight.alpha = if (enabled) 1.0f else 0.55f
        // Refreshing the labels last keeps the hero and subtitle in step with the new selection.
        updatePriceLabels()
    }

    /** CTA do seletor: compra o plano selecionado, se disponível. */
    fun startPurchase() {
        // Each branch re-checks that its plan is complete, and no selection does nothing.
        when (selectedPlan) {
            PlanType.WEEKLY -> if (hasWeeklyPlan()) finishWithResult(RESULT_BUY_WEEKLY, weeklyToken)
            PlanType.MONTHLY -> if (hasMonthlyPlan()) finishWithResult(RESULT_BUY_MONTHLY, monthlyToken)
            PlanType.ANNUAL -> if (hasAnnualPlan()) finishWithResult(RESULT_BUY_ANNUAL, annualToken)
            null -> {
            }
        }
    }

    companion object {
        @JvmField
        val VALID_PAYWALL_TYPES: Set<Int> = setOf(1, 2, 3, 4, 5, 6, 7, 8)

        private const val EXTRA_PAYWALL_TYPE = "paywall_type"

        private const val TYPE_LESSON = 1
        private const val TYPE_LOOP = 2
        private const val TYPE_PEDAL = 3
        private const val TYPE_KIT = 4
        private const val TYPE_SEQUENCER = 5
        private const val TYPE_METRONOME = 6
        private const val TYPE_VELOCITY = 7
        private const val TYPE_DOWNLOAD_LESSON = 8

        private const val PARAM_PRICE_WEEKLY = "PARAM_PRICE_WEEKLY"
        private const val PARAM_PRICE_WEEKLY_LONG = "PARAM_PRICE_WEEKLY_LONG"
        private const val PARAM_PREMIUM_WEEKLY_PLAN = "PARAM_PREMIUM_WEEKLY_PLAN"
        private const val PARAM_TOKEN_WEEKLY = "PARAM_TOKEN_WEEKLY"
        private const val PARAM_PRICE = "PARAM_PRICE"
        private const val PARAM_PRICE_LONG = "PARAM_PRICE_LONG"
        private const val PARAM_PREMIUM_PLAN = "PARAM_PREMIUM_PLAN"
        private const val PARAM_TOKEN = "PARAM_TOKEN"
        private const val PARAM_PRICE_ANNUAL = "PARAM_PRICE_ANNUAL"
        private const val PARAM_PRICE_ANNUAL_LONG = "PARAM_PRICE_ANNUAL_LONG"
        private const val PARAM_PREMIUM_ANNUAL_PLAN = "PARAM_PREMIUM_ANNUAL_PLAN"
        private const val PARAM_TOKEN_ANNUAL = "PARAM_TOKEN_ANNUAL"
        private const val PARAM_PRICE_OFFER = "PARAM_PRICE_OFFER"
        private const val PARAM_PRICE_OFFER_LONG = "PARAM_PRICE_OFFER_LONG"
        private const val PARAM_PREMIUM_OFFER_PLAN = "PARAM_PREMIUM_OFFER_PLAN"
        private const val PARAM_TOKEN_OFFER = "PARAM_TOKEN_OFFER"

        /**
         * Result codes are set on the screen only when no billing object takes the token.
         */
        private const val RESULT_BUY_MONTHLY = 1000
        private const val RESULT_BUY_ANNUAL = 2000
        private const val RESULT_BUY_OFFER = 4000
        private const val RESULT_BUY_WEEKLY = 5000

        /** Formata um valor em micros na moeda dada, com USD como alternativa. */
        @JvmStatic
        fun formatPrice(currencyCode: String, priceMicros: Double): String {
            // An invalid code makes Currency.getInstance throw, and runCatching turns that into
            // the USD fallback.
            val currency = runCatching { Currency.getInstance(currencyCode) }
                .getOrDefault(Currency.getInstance("USD"))
            // Grouping and symbol placement follow the device's default locale; only the currency
            // is set here.
            val format = NumberFormat.getCurrencyInstance()
            format.currency = currency
            // For example, 4,999,166.67 micros becomes 4.99916667 before the format rounds it.
            return format.format(priceMicros / 1e6)
        }
    }
}
