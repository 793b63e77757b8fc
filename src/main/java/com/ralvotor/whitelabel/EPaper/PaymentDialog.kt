package com.ralvotor.whitelabel.EPaper

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.ralvotor.whitelabel.eightpmprimetime.R
import logging.AppLog

/**
 * Asks the user to pay [amount] in [currency] for [title] and tells the listener how it went.
 * No payment gateway is bundled with this build, so every payment ends unpaid: the dialog closes
 * and the listener hears onPaymentFailure.
 */
class PaymentDialog : DialogFragment() {

    interface PaymentListener {
        fun onPaymentSuccess()
        fun onPaymentFailure()
    }

    companion object {
        private const val TAG = "PaymentDialog"

        fun newInstance(
            paymentListener: PaymentListener,
            amount: Float,
            title: String,
            currency: String,
            isRenewal: Boolean
        ): PaymentDialog {
            val dialog = PaymentDialog()
            dialog.paymentListener = paymentListener
            dialog.arguments = Bundle().apply {
                putFloat("amount", amount)
                putString("title", title)
                putString("currency", currency)
                putBoolean("isRenewal", isRenewal)
            }
            return dialog
        }
    }

    private var paymentListener: PaymentListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Rebuilt by the system (the device turned), the dialog has no listener to tell: it closes,
        // and the reader pays again from the screen that opened it, which hears how it went.
        if (paymentListener == null) dismissAllowingStateLoss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_payment, container, false)
        val args = requireArguments()
        view.findViewById<TextView>(R.id.paymentTitle).text = args.getString("title")
        view.findViewById<TextView>(R.id.paymentAmount).text =
            args.getString("currency") + " " + args.getFloat("amount")
        view.findViewById<Button>(R.id.paymentPayButton).setOnClickListener { pay() }
        return view
    }

    private fun pay() {
        AppLog.debug(TAG, "no payment gateway: payment not made")
        dismissAllowingStateLoss()
        paymentListener?.onPaymentFailure()
    }
}
