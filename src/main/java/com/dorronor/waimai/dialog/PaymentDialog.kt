/*
 * Shows a full-height bottom sheet where the user picks how to pay an order from balance, Alipay,
 * WeChat Pay or a friend, and hands the chosen parameters to a listener. The constructor sets the
 * mode from the balance, and onCreate builds the title, wires clicks and asks the server which
 * methods are enabled. paymentConfig then sets the starting selection, and each row click updates
 * the selection and tip texts through the single or stacked handler. The selected state of the
 * ImageViews is the only record of the choice. On confirm, getPayCode and the use_money flag are
 * read from that state.
 */
package com.dorronor.waimai.dialog

import android.content.Context
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.jakewharton.rxbinding2.view.RxView
import com.dorronor.common.utils.BaseResponse
import com.dorronor.common.utils.HttpUtils
import com.dorronor.common.utils.NumberFormatUtils
import com.dorronor.common.utils.OnRequestSuccess
import com.dorronor.waimai.R
import com.dorronor.waimai.model.PaymentConfigBean
import com.orhanobut.hawk.Hawk

import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import org.json.JSONException
import org.json.JSONObject

/**
 * The title is built from orderAmount, and the balance decides both the mode and the balance tip;
 * orderId is only passed on in the confirm JSON.
 */
class PaymentDialog(
    val mContext: Context,
    val orderId: String,
    private val orderAmount: Double,
    private val balance: Double,
    var onPaymentListener: OnPaymentListener? = null
) :
    BottomSheetDialog(mContext, R.style.Dialog), View.OnClickListener {

    private var mBehavior: BottomSheetBehavior<FrameLayout>? = null
    private val TAG = PaymentDialog::class.java.simpleName
    /**
     * True means exactly one method can be chosen; false means balance can be stacked with one
     * other method to cover the remainder.
     */
    private var singleSelectMode = true//支付方式是否是单选模式
    private var clickDisposable: Disposable? = null
    /**
     * Assigned only when confirm passes validation, so reading it before the first confirm throws.
     */
    lateinit var code: String

    init {
        // Example: balance 30 and order 50 give stacked mode; balance 50 and order 50 give single
        // mode.
        singleSelectMode = balance >= orderAmount// 余额充足时单选模式，其他为叠加模式
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_payment_layout)
        // design_bottom_sheet is the container that BottomSheetDialog creates, so the behavior is
        // only found after setContentView.
        findViewById<FrameLayout>(R.id.design_bottom_sheet)?.let {
            mBehavior = BottomSheetBehavior.from(it)
        }
        // Stretches the dialog window to full screen, so the sheet is laid out against the whole
        // screen.
        val window = window
        val lp = window.attributes
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT
        window.attributes = lp
        initClickEvent()
        val tvTitle = findViewById<TextView>(R.id.tvTitle)
        val sb = SpannableStringBuilder()
        sb.append(mContext.getString(R.string.应支付金额))
        val fcs = ForegroundColorSpan(
            ContextCompat.getColor(
                mContext, R.color.color_FF725C
            )
        )
        // This append overload puts the colour span only on the formatted amount, not on the label
        // before it.
        sb.append(NumberFormatUtils.getInstance().format(orderAmount), fcs, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        tvTitle.text = sb
        // Selection and tips stay empty until this request succeeds, and a response with null data
        // changes nothing.
        requestPaymentConfig()

    }

    private fun requestPaymentConfig() {
        HttpUtils.postUrlWithBaseResponse(context, "magic/getpayments", "", false, object : OnRequestSuccess<BaseResponse<PaymentConfigBean>>() {
            override fun onSuccess(url: String?, data: BaseResponse<PaymentConfigBean>?) {
                super.onSuccess(url, data)
                data?.data?.let {
                    paymentConfig(it)
                }
            }
        })
    }

    /**
     * Uses the server flags to set the starting selection, the mode and the tip texts.
     */
    private fun paymentConfig(paymentConfigBean: PaymentConfigBean) {
        // Only the status "1" enables a method; any other value, including null, disables it.
        val enableMoney = "1" == paymentConfigBean.money.status
        val enableAli = "1" == paymentConfigBean.alipay.status
        val enableWechat = "1" == paymentConfigBean.wxpay.status

        findViewById<ConstraintLayout>(R.id.clMoney).isEnabled = enableMoney
        findViewById<ConstraintLayout>(R.id.clAli).isEnabled = enableAli
        findViewById<ConstraintLayout>(R.id.clWechat).isEnabled = enableWechat
        // A disabled method shows its reason group and hides its tip line.
        if (!enableMoney) {
            findViewById<Group>(R.id.groupMoney).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvMoneyReason).text = paymentConfigBean.money.reason
            findViewById<TextView>(R.id.tvMoneyTip).visibility = View.GONE
        }

        if (!enableAli) {
            findViewById<Group>(R.id.groupAli).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvAliReason).text = paymentConfigBean.alipay.reason
            findViewById<TextView>(R.id.tvAliTip).visibility = View.GONE
        }

        if (!enableWechat) {
            findViewById<Group>(R.id.groupWechat).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvWechatReason).text = paymentConfigBean.wxpay.reason
            findViewById<TextView>(R.id.tvWechatTip).visibility = View.GONE
        }
        //单选模式，并且余额支付不可用，这个时候选择第一个可以选中的
        if (!enableMoney) {
            // Stacking always needs balance, so without it the dialog drops to single mode for the
            // rest of its life.
            singleSelectMode = true//余额支付不可用时改为一定是单选模式
        }
        // Single mode preselects the first enabled method in the order balance, Alipay, WeChat. If
        // none is enabled, nothing is selected and confirm fails validation.
        if (singleSelectMode == true) {
            if (enableMoney) {
                findViewById<ImageView>(R.id.ivMoney).isSelected = true
            } else if (enableAli) {
                findViewById<ImageView>(R.id.ivAli).isSelected = true
            } else if (enableWechat) {
                findViewById<ImageView>(R.id.ivWechat).isSelected = true
            }
        } else {
            // Stacked mode starts with balance plus Alipay, or WeChat if Alipay is off. If both
            // are off, only balance is selected, and confirm fails until the friend option is
            // picked.
            findViewById<ImageView>(R.id.ivMoney).isSelected = true
            if (enableAli) {
                findViewById<ImageView>(R.id.ivAli).isSelected = true
            } else if (enableWechat) {
                findViewById<ImageView>(R.id.ivWechat).isSelected = true
            }

        }
        // Runs after the preselection above, so a zero or negative balance wins over any earlier
        // choice of balance.
        if (balance <= 0) {//余额没有时，自动取消选中
            findViewById<ImageView>(R.id.ivMoney).isSelected = false
            findViewById<ConstraintLayout>(R.id.clMoney).isEnabled = false
        }

        // The balance icon gets one of two selector drawables depending on whether it is exclusive
        // or stackable in this mode.
        findViewById<ImageView>(R.id.ivMoney).setBackgroundResource(if (singleSelectMode) R.drawable.btn_dx_selector else R.drawable.btn_fx_selector)
        changeTextStatus()
        //朋友代付布局
        if ("1" == Hawk.get<String>("wxFriend") && (enableMoney || enableAli || enableWechat)) {//朋友代付开关打开且至少其中之一可用时显示
            // Shown only when the locally stored wxFriend flag is "1" and at least one server
            // method is enabled.
            findViewById<ConstraintLayout>(R.id.clWechatFriend).visibility = View.VISIBLE
        } else {
            findViewById<ConstraintLayout>(R.id.clWechatFriend).visibility = View.GONE
        }

    }

    private fun initClickEvent() {
        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            dismiss()
        }
        findViewById<ConstraintLayout>(R.id.clMoney).setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.clAli).setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.clWechat).setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.clWechatFriend).setOnClickListener(this)

        // throttleFirst lets at most one confirm through per second, and the filter drops taps
        // that have no valid selection.
        clickDisposable = findViewById<Button>(R.id.btConfirm).let {
            RxView.clicks(it).throttleFirst(1, TimeUnit.SECONDS).filter {
                //支付方式未选择
                if (!checkValide()) {
                    return@filter false
                }
                //拼接支付参数
                return@filter true

            }.subscribe {
                // Example: in stacked mode with balance and WeChat selected, this gives code
                // "wxpay" with use_money 1.
                code = getPayCode()
                val jo = JSONObject()
                try {
                    jo.put("order_id", orderId)
                    jo.put("code", code)
                    if (!singleSelectMode) {
                        jo.put("use_money", if (findViewById<ImageView>(R.id.ivMoney).isSelected) 1 else 0)
                    }
                    // Clearing the dismiss listener means a listener the caller set is not called
                    // for the dismiss after a successful confirm; closing by other routes still
                    // calls it.
                    setOnDismissListener(null)
                    onPaymentListener?.apply {
                        onPayment(jo.toString() ,code)
                    }
                    dismiss()

                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        }


    }

    /**
     * Ends the confirm-click subscription, so a stream created in onCreate does not outlive the
     * view.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        clickDisposable?.apply {
            if (!isDisposed) {
                dispose()
            }
        }
    }

    /**
     * In single mode this checks balance, Alipay, then WeChat, and falls back to "friend" when
     * none of them is selected.
     */
    private fun getPayCode(): String {
        return if (singleSelectMode) {
            if (findViewById<ImageView>(R.id.ivMoney).isSelected) {
                "money"
            } else if (findViewById<ImageView>(R.id.ivAli).isSelected) {
                "alipay"
            } else if (findViewById<ImageView>(R.id.ivWechat).isSelected) {
                "wxpay"
            } else "friend"
        } else {
            // Balance is never the code in stacked mode; it is sent separately as use_money.
            if (findViewById<ImageView>(R.id.ivAli).isSelected) {
                "alipay"
            } else if (findViewById<ImageView>(R.id.ivWechat).isSelected) {
                "wxpay"
            } else "friend"
        }
    }

    /**
     * An XOR chain is true when an odd number of icons are selected. The click handlers keep at
     * most one selected in the checked set, so in practice this means exactly one.
     */
    private fun checkValide(): Boolean {

        if (singleSelectMode) {
            // Example: balance and Alipay both selected gives true xor true, which is false, so
            // confirm is blocked.
            return findViewById<ImageView>(R.id.ivMoney).isSelected//余额
                    .xor(findViewById<ImageView>(R.id.ivAli).isSelected)//支付宝
                    .xor(findViewById<ImageView>(R.id.ivWechat).isSelected)//微信支付
                    .xor(findViewById<ImageView>(R.id.ivWechatFriend).isSelected)//朋友代付
        } else {
            // Balance is left out here because in stacked mode it may be selected along with
            // another method.
            return findViewById<ImageView>(R.id.ivAli).isSelected//其中之一必须选择
                .xor(findViewById<ImageView>(R.id.ivWechat).isSelected)//其中之一必须选择
                .xor(findViewById<ImageView>(R.id.ivWechatFriend).isSelected)//朋友代付
        }
    }

    /**
     * Opens the sheet fully expanded and skips the collapsed state when it is dragged down.
     */
    override fun onStart() {
        super.onStart()
        mBehavior?.apply {
            setSkipCollapsed(true)
            state = BottomSheetBehavior.STATE_EXPANDED
        }

    }

    interface OnPaymentListener {
        fun onPayment(paymentParam: String, code: String)
    }

    /**
     * The view is force-unwrapped, so this handler must only be registered on the payment rows.
     */
    override fun onClick(v: View?) {
        if (singleSelectMode) {
            changeSelectStatusForSingleMode(v!!)//余额充足模式，单选
        } else {
            //叠加支付模式
            changeSelectStatusForMultipleMode(v!!)
        }
    }

    /**
     * Selects only the icon whose row was tapped and clears the others, then refreshes the tips.
     */
    private fun changeSelectStatusForSingleMode(v: View) {
        findViewById<ImageView>(R.id.ivMoney).isSelected = (v.id == R.id.clMoney)
        findViewById<ImageView>(R.id.ivAli).isSelected = (v.id == R.id.clAli)
        findViewById<ImageView>(R.id.ivWechat).isSelected = (v.id == R.id.clWechat)
        findViewById<ImageView>(R.id.ivWechatFriend).isSelected = (v.id == R.id.clWechatFriend)
        changeTextStatus()

    }

    /**
     * Balance toggles freely here; Alipay, WeChat and friend behave like a radio group with one
     * always selected.
     */
    private fun changeSelectStatusForMultipleMode(v: View) {
        if (v.id == R.id.clMoney) {
            //余额点击，余额和余额之外其他任选其一
            findViewById<ImageView>(R.id.ivMoney).isSelected = (!findViewById<ImageView>(R.id.ivMoney).isSelected)
            // After balance is toggled, if neither Alipay nor WeChat is selected, Alipay is
            // selected and friend is cleared.
            if (!findViewById<ImageView>(R.id.ivAli).isSelected && !(findViewById<ImageView>(R.id.ivWechat).isSelected)) {//如果其他状态皆为空，那么自动选中支付宝支付
                findViewById<ImageView>(R.id.ivAli).isSelected = true
                findViewById<ImageView>(R.id.ivWechatFriend).isSelected = false
            }
            changeTextStatus()
        } else {
            // Tapping a row that is already selected does nothing, so the group is never left
            // without a choice.
            if (v.id == R.id.clAli && findViewById<ImageView>(R.id.ivAli).isSelected) return //保证一定有一个选中状态的
            if (v.id == R.id.clWechat && findViewById<ImageView>(R.id.ivWechat).isSelected) return
            if (v.id == R.id.clWechatFriend && findViewById<ImageView>(R.id.ivWechatFriend).isSelected) return
            findViewById<ImageView>(R.id.ivAli).isSelected = (v.id == R.id.clAli)
            findViewById<ImageView>(R.id.ivWechat).isSelected = (v.id == R.id.clWechat)
            findViewById<ImageView>(R.id.ivWechatFriend).isSelected = (v.id == R.id.clWechatFriend)
            // Friend payment cannot be stacked with balance, so choosing it clears the balance
            // icon.
            if (findViewById<ImageView>(R.id.ivWechatFriend).isSelected) {
                findViewById<ImageView>(R.id.ivMoney).isSelected = false
            }
            changeTextStatus()
        }

    }


    /**
     * Puts a tip under each selected method and clears the others; the friend row has no tip.
     */
    private fun changeTextStatus() {
        if (singleSelectMode) {//单选模式
            val tip = mContext.getString(
                R.string.pay_tip_format, NumberFormatUtils.getInstance().format(
                    orderAmount
                )
            )
            findViewById<TextView>(R.id.tvMoneyTip).text = if (findViewById<ImageView>(R.id.ivMoney).isSelected) tip else ""
            findViewById<TextView>(R.id.tvAliTip).text = if (findViewById<ImageView>(R.id.ivAli).isSelected) tip else ""
            findViewById<TextView>(R.id.tvWechatTip).text =
                if (findViewById<ImageView>(R.id.ivWechat).isSelected) tip else ""
        } else {//叠加模式下
            findViewById<TextView>(R.id.tvMoneyTip).text = getMoneyTip()
            // Example: order 50 and balance 20 with balance selected give 30 to pay by the other
            // method; otherwise the full 50.
            val money = if (findViewById<ImageView>(R.id.ivMoney).isSelected) orderAmount - balance else orderAmount
            val tip = mContext.getString(
                if (findViewById<ImageView>(R.id.ivMoney).isSelected) R.string.pay_tip_format2
                else R.string.pay_tip_format,
                NumberFormatUtils.getInstance().format(money)
            )
            findViewById<TextView>(R.id.tvAliTip).text = if (findViewById<ImageView>(R.id.ivAli).isSelected) tip else ""
            findViewById<TextView>(R.id.tvWechatTip).text =
                if (findViewById<ImageView>(R.id.ivWechat).isSelected) tip else ""
        }
    }


    /**
     * Returns an empty string when balance is not selected.
     */
    private fun getMoneyTip(): SpannableString {
        this.let {
            if (findViewById<ImageView>(R.id.ivMoney).isSelected) {
                val balanceStr = NumberFormatUtils.getInstance().format(balance)
                val srcStr = mContext.getString(R.string.pay_tip_format3, balanceStr)
                val ss = SpannableString(srcStr)
                // The colour runs from the first place the formatted balance appears to the end of
                // the text.
                val start = srcStr.indexOf(balanceStr)
                // The span is skipped when the balance text is not found and also when it is at
                // index 0, so the tip then has no colour.
                if (start > 0)
                    ss.setSpan(
                        ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color_FF725C)),
                        start,
                        ss.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                return ss
            }
        }
        return SpannableString("")
    }



}
