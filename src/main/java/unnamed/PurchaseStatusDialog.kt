/*
 * Shows a checkout result in a dialog. The checkout id and status come from the fragment arguments
 * and set the text, visibility and colors of the views. Starting, clicks and most dismissals are
 * reported to the parent fragment manager as a fragment result under result_key, with the id, the
 * status name and an action string.
 */
package unnamed

import android.content.DialogInterface
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.annotation.LayoutRes

class PurchaseStatusDialog : DialogFragmentBase() {
    @LayoutRes
    override fun getLayoutId()= R.layout.dialog_purchase_status

    override fun getDialogWidth() = 480f

    override fun isFullHeight() = false

    override fun isCancelableOnTouchOutside() = false

    override fun onViewCreated(
        view: View,
        viewMeta: ViewMeta
    ) {
        rootView = view
        parseCheckoutArgs()?.let { bindState(view, it) }
    }

    /**
     * Returns null when the id is missing or the state string names no CheckoutStatus; valueOf
     * throws on an unknown or empty name, and runCatching turns that into null.
     */
    private fun parseCheckoutArgs(): CheckoutState? {
        val checkoutId = arguments?.getString(key_checkout_id) ?: return null
        val status = runCatching {
            CheckoutStatus.valueOf(arguments?.getString(key_state).orEmpty())
        }.getOrNull() ?: return null
        return CheckoutState(checkoutId, status)
    }

    private fun bindState(view: View, state: CheckoutState) {
        val status = state.status
        // The when has no else branch, so every CheckoutStatus needs an entry here. CANCELED
        // reuses the checking description.
        val (titleRes, descriptionRes) = when (status) {
            CheckoutStatus.TRIAL_STARTED -> R.string.purchase_status_trial_started_title to R.string.purchase_status_trial_started_description
            CheckoutStatus.VERIFYING -> R.string.purchase_status_checking_title to R.string.purchase_status_checking_description
            CheckoutStatus.ALREADY_OWNED -> R.string.purchase_status_already_owned_title to R.string.purchase_status_already_owned_description
            CheckoutStatus.PAYMENT_DECLINED -> R.string.purchase_status_payment_declined_title to R.string.purchase_status_payment_declined_description
            CheckoutStatus.WAITING_FOR_PAYMENT -> R.string.purchase_status_waiting_title to R.string.purchase_status_waiting_description
            CheckoutStatus.REFUNDED -> R.string.purchase_status_refunded_title to R.string.purchase_status_refunded_description
            CheckoutStatus.ENTITLEMENT_PENDING -> R.string.purchase_status_entitlement_pending_title to R.string.purchase_status_entitlement_pending_description
            CheckoutStatus.UNAVAILABLE -> R.string.purchase_status_error_title to R.string.purchase_status_unavailable_description
            CheckoutStatus.RESTORED -> R.string.purchase_status_restored_title to R.string.purchase_status_restored_description
            CheckoutStatus.CANCELED -> R.string.purchase_status_canceled_title to R.string.purchase_status_checking_description
        }
        view.findViewById<TextView>(R.id.status_formatter).setText(titleRes)
        view.findViewById<TextView>(R.id.description_format).setText(descriptionRes)

        val shortValueView = view.findViewById<View>(R.id.status_shortValue)
        // isEligible also sets the main button's color and text and hides the status_value view
        // below.
        shortValueView.visibility = if (state.isEligible()) { View.VISIBLE }else{View.GONE}

        view.findViewById<View>(R.id.pager_dot).apply {
            visibility = if (status == CheckoutStatus.VERIFYING) { View.VISIBLE }else{View.GONE}
        }
        // These three statuses make the main button a retry button, and the flag is passed to the
        // click listener.
        val errorState = status == CheckoutStatus.CANCELED ||
                status == CheckoutStatus.PAYMENT_DECLINED ||
                status == CheckoutStatus.UNAVAILABLE
        val checking = arguments?.getBoolean(key_checking) == true

        // Text priority is checking, then eligible, then error, then continue. For example, an
        // eligible state with checking true shows the trial-started title on a disabled button at
        // 0.6 alpha.
        view.findViewById<Button>(R.id.statusDescription).apply {
            isEnabled = !checking
            alpha = if (checking) {0.6f } else {1f}
            backgroundTintList = ColorStateList.valueOf(
                    if (state.isEligible()) {
                    Color.parseColor("#00E676")
                } else {
                    Color.parseColor("#2979FF")
                }
            )
            setTextColor(
                if (state.isEligible()) { Color.parseColor("#07150D") }
                else { Color.WHITE }
            )
            setText(
                when {
                    checking -> { R.string.purchase_status_trial_started_title }
                    state.isEligible() -> { R.string.purchase_status_btn_start_trial }
                    errorState -> { R.string.purchase_status_btn_retry }
                    else -> { R.string.purchase_status_btn_continue }
                }
            )
            setOnClickListener(DialogClickListener(this@PurchaseStatusDialog, state, errorState))
        }

        // Visible only for the four listed statuses; a click reports "open".
        view.findViewById<View>(R.id.status_panel).apply {
            visibility = when (status) {
                CheckoutStatus.TRIAL_STARTED,
                CheckoutStatus.PAYMENT_DECLINED,
                CheckoutStatus.ALREADY_OWNED,
                CheckoutStatus.RESTORED -> View.VISIBLE
                else -> View.GONE
            }
            setOnClickListener { sendResult("open") }
        }
        view.findViewById<Button>(R.id.status_panel).setText(if (status == CheckoutStatus.PAYMENT_DECLINED) {
            R.string.purchase_status_btn_update_payment
        } else {
            R.string.purchase_status_btn_open
        })
        // Shown only when the state is not eligible; a click reports "close".
        view.findViewById<View>(R.id.status_value).apply {
            visibility = if (!state.isEligible()) {View.VISIBLE }else{View.GONE}
            setOnClickListener { sendResult("close") }
        }
    }

    /**
     * Does nothing once the fragment is detached or its arguments no longer parse, because the
     * arguments are read again on each report.
     */
    private fun sendResult(action: String) {
        if (!isAdded)return
        val state = parseCheckoutArgs() ?: return
        parentFragmentManager.setFragmentResult(
            result_key,
            Bundle().apply {putString( key_checkout_id, state.checkoutId)
                putString(key_state, state.status.name)
                putString(key_action, action)
            }
        )
    }

    override fun onDestroyView() {
        rootView = null
        super.onDestroyView()
    }

    /**
     * A dismissal during a configuration change or while the activity finishes reports nothing;
     * any other dismissal reports "close" first.
     */
    override fun onDismiss(di: DialogInterface) {
        if (activity?.isChangingConfigurations == true || activity?.isFinishing == true) {
            super.onDismiss(di)
            return
        }
        sendResult("close")
        super.onDismiss(di)
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so "shown" can be sent more than once for one dialog.
        sendResult("shown")
    }

    /**
     * Set in onViewCreated and cleared in onDestroyView so the destroyed view is not held.
     */
    private var rootView: View? = null

    /**
     * Keys are shared by the arguments and the result bundle; key_state holds a CheckoutStatus
     * name.
     */
    companion object {
        const val result_key = "purchase_result_action"

        const val key_checkout_id = "checkout_id"

        const val key_state = "state"

        const val key_action = "action"

        const val key_checking = "checking_status"
    }
}
