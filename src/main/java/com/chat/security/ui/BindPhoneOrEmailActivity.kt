/*
 * Lets the user bind a phone number or email address by requesting a verification code and then
 * submitting it. shareVm.operateType picks the mode: 1 and 3 are email, 0 and 2 are phone, and
 * within each pair the lower value passes 1 and the higher passes 2 as the first argument of the
 * view-model calls. initView sets up the fields for the mode, initObserver wires text watchers and
 * LiveData observers, and initClick sends the code request behind a captcha and submits the bind.
 * A successful code request locks the address field and starts a countdown that drives the
 * get-code button, and a successful bind reopens AccountBindingActivity and closes this screen.
 */
package com.chat.security.ui

import android.content.Intent
import android.text.Editable
import android.text.InputFilter
import android.text.InputFilter.LengthFilter
import android.text.InputType
import android.text.TextWatcher
import android.text.method.DigitsKeyListener
import android.widget.LinearLayout
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.SharedViewModelLazy
import androidx.lifecycle.SharedViewModelStoreOwner
import androidx.lifecycle.ViewModelProvider
import com.chat.base.base.BaseResponse
import com.chat.base.entity.CountryCodeEntity
import com.chat.base.kotlin.base.BaseActivity
import com.chat.base.kotlin.view.hide
import com.chat.base.kotlin.view.show
import com.chat.base.ui.view.captcha.CaptchaGuard
import com.chat.base.ui.view.captcha.CaptchaScene
import com.chat.base.utils.DisplayUtil
import com.chat.base.utils.singleclick.SingleClickUtil
import com.chat.base.utils.singleclick.onSingleClick
import com.chat.security.R
import com.chat.security.center.SecurityRules
import com.chat.security.databinding.ActBindphoneoremailLayoutBinding
import com.chat.security.service.AccountBindShareViemModel
import com.chat.security.service.AccountBindViewModel

class BindPhoneOrEmailActivity : BaseActivity<ActBindphoneoremailLayoutBinding, AccountBindViewModel>() {
    /**
     * The bind flow's shared one (process-wide store), and the factory builds it through its no-argument constructor.
     */
    val shareVm: AccountBindShareViemModel by SharedViewModelLazy(
        AccountBindShareViemModel::class.java,
        null,
        { SharedViewModelStoreOwner },
        { ViewModelProvider.NewInstanceFactory() }
    )

    /**
     * Handles the area-code picker's result, used only when it returns RESULT_OK with data; the
     * label and the length cap both follow the chosen code.
     */
    val intentActivityResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.data != null && result.resultCode == RESULT_OK) {
                val entity = result.data!!.getParcelableExtra<CountryCodeEntity>("entity")
                // Drops the first two characters of the entity code, so a code such as "0044"
                // becomes "44" and the label "+44".
                val code = entity?.code?.substring(2)
                binding.codeTv.text = String.format("+%s", code)
                // Replaces all filters on the address field: 11 characters for "+86", 64 for any
                // other code.
                if (binding.codeTv.text == "+86") {
                    binding.nameEt.filters = arrayOf<InputFilter>(LengthFilter(11))
                } else {
                    binding.nameEt.filters = arrayOf<InputFilter>(LengthFilter(64))
                }
            }
        }

    /**
     * Every branch leaves the get-code button disabled and greyed; checkGetCodeEnable turns it on
     * once the typed address passes its mode's check.
     */
    override fun initView() {
        when (shareVm.operateType) {
            1, 3 -> {
                // The code field accepts digits only, capped at the email code length from
                // SecurityRules.
                binding.verfiEt.keyListener = DigitsKeyListener.getInstance("0123456789")
                binding.verfiEt.filters = arrayOf<InputFilter>(LengthFilter(SecurityRules.EMAIL_CODE_LENGTH))
                binding.verfiEt.hint = getString(R.string.sc_email_code_placeholder)

                binding.tvBindtitle.text = getString(R.string.bind_email)
                binding.ivPhoneArrow.hide()
                binding.chooseCodeTv.hide()
                binding.vLine1.hide()
                binding.nameEt.hint = getString(R.string.hint_email)
                binding.tvPhoneoremail.text = getString(R.string.email)
                // The extra 24dp end margin is set only in email mode, where the area-code picker,
                // its arrow and divider are hidden.
                val params = binding.tvVertifycode.layoutParams as LinearLayout.LayoutParams
                params.marginEnd = DisplayUtil.dp2px(this, 24f)
                binding.tvVertifycode.layoutParams = params

                binding.getVCodeBtn.isEnabled = false
                binding.getVCodeBtn.setTextColor(getColor(R.color.blue_b2ccfe))
            }

            0, 2 -> {
                binding.verfiEt.keyListener = DigitsKeyListener.getInstance("0123456789")
                binding.verfiEt.filters = arrayOf<InputFilter>(LengthFilter(SecurityRules.SMS_CODE_LENGTH))
                binding.verfiEt.hint = getString(R.string.sc_code_placeholder)

                binding.tvBindtitle.text = getString(R.string.bind_phone)
                binding.ivPhoneArrow.show()
                binding.chooseCodeTv.show()
                binding.tvPhoneoremail.text = getString(R.string.telephone1)
                binding.vLine1.show()
                // The 11-character cap is applied here only if the label already reads "+86";
                // otherwise the layout's own filters stay until an area code is picked.
                binding.nameEt.inputType = InputType.TYPE_CLASS_PHONE
                binding.nameEt.hint = getString(R.string.hint_name)
                if (binding.codeTv.text == "+86") {
                    binding.nameEt.filters = arrayOf<InputFilter>(LengthFilter(11))
                }

                binding.getVCodeBtn.isEnabled = false
                binding.getVCodeBtn.setTextColor(getColor(R.color.blue_b2ccfe))
            }
            else -> {
                binding.getVCodeBtn.isEnabled = false
                binding.getVCodeBtn.setTextColor(getColor(R.color.blue_b2ccfe))
            }
        }

    }

    override fun initObserver() {
        // Address edits re-evaluate both buttons, code edits only the submit button.
        binding.nameEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                checkGetCodeEnable()
                checkBindEnable()
            }
        })
        binding.verfiEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                checkBindEnable()
            }
        })
        viewModel.bindCodeResult.observe(this) { handleBindResult(it) }
        viewModel.countDownSeconds.observe(this) { updateCountdown(it) }
        viewModel.bindResult.observe(this) { onBindSuccess(it) }
        viewModel.toastMessage.observe(this) { showToastRes(it) }
    }

    override fun initClick() {
        SingleClickUtil.onSingleClick(binding.getVCodeBtn) {
            // The request runs only once CaptchaGuard calls back for this scene; a missing "auth"
            // extra is sent as an empty string.
            CaptchaGuard.require(this, CaptchaScene.SEND_BIND_ACCOUNT_CODE) {
                val authCode = intent.getStringExtra("auth") ?: ""
                // Any operateType outside 0..3 sends no request.
                when (shareVm.operateType) {
                    1 -> { // email
                        viewModel.getEmailBindCode(1, authCode, binding.nameEt.text.toString())
                    }
                    3 -> {
                        viewModel.getEmailBindCode(2, authCode, binding.nameEt.text.toString())
                    }
                    0 -> { // phone
                        // The label text is passed as shown, leading "+" included, for example
                        // "+86".
                        viewModel.getPhoneBindCode(1, authCode, binding.codeTv.text.toString(), binding.nameEt.text.toString())
                    }
                    2 -> {
                        viewModel.getPhoneBindCode(2, authCode, binding.codeTv.text.toString(), binding.nameEt.text.toString())
                    }
                }
            }
        }
        binding.chooseCodeTv.setOnClickListener {
            // The picker is loaded by class name through the class loader and its result goes to
            // intentActivityResultLauncher.
            val intent = Intent(this, classLoader.loadClass("com.chat.login.ui.ChooseAreaCodeActivity"))
            intentActivityResultLauncher.launch(intent)
        }
        binding.sureBtn.onSingleClick {
            // The code is checked again before submitting; an invalid one returns without a
            // message, and the address is not rechecked here.
            val code = binding.verfiEt.text.toString()
            val ok = if (isEmailMode()) SecurityRules.isValidEmailCode(code) else SecurityRules.isValidSmsCode(code)
            if (!ok) return@onSingleClick
            when (shareVm.operateType) {
                0 -> viewModel.bindPhone(1, binding.verfiEt.text.toString(), binding.codeTv.text.toString(), binding.nameEt.text.toString()) // phone
                1 -> viewModel.bindEmail(1, binding.verfiEt.text.toString(), binding.nameEt.text.toString()) // email
                2 -> viewModel.bindPhone(2, binding.verfiEt.text.toString(), binding.codeTv.text.toString(), binding.nameEt.text.toString())
                3 -> viewModel.bindEmail(2, binding.verfiEt.text.toString(), binding.nameEt.text.toString())
            }
        }
    }

    /**
     * On success the address field stays locked until updateCountdown sees 0; on failure the
     * server message is shown, or an empty string when msg is null.
     */
    private fun handleBindResult(result: BaseResponse) {
        if (result.isSuccess()) {
            binding.nameEt.isEnabled = false
            viewModel.startCountdown()
        } else {
            toast(result.msg ?: "")
        }
    }

    /**
     * A resource id of 0 means there is nothing to show.
     */
    private fun showToastRes(resId: Int) {
        if (resId != 0) toast(getString(resId))
    }

    /**
     * A positive value shows the seconds, e.g. 42 gives "42 s", since the first format argument is
     * empty; 0 restores the button and address field, and negative values are ignored.
     */
    private fun updateCountdown(seconds: Int) {
        if (seconds > 0) {
            binding.getVCodeBtn.isEnabled = false
            binding.getVCodeBtn.setTextColor(getColor(R.color.blue_b2ccfe))
            binding.getVCodeBtn.text = String.format("%s%s s", "", seconds)
        } else if (seconds == 0) {
            binding.nameEt.isEnabled = true
            binding.getVCodeBtn.isEnabled = true
            binding.getVCodeBtn.setTextColor(getColor(R.color.color_main))
            binding.getVCodeBtn.text = getString(R.string.get_verf_code)
        }
    }

    /**
     * CLEAR_TOP brings back an existing AccountBindingActivity, and finish removes this screen as
     * well.
     */
    private fun onBindSuccess(result: BaseResponse) {
        if (result.isSuccess()) {
            val settingIntent = Intent(this, AccountBindingActivity::class.java)
            settingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(settingIntent)
            val successMsg = result.msg
            // A blank message or "success" in any letter case is replaced by the localized
            // bind_success text; any other server message is shown as is.
            val displayMsg = if (successMsg.isNullOrBlank() || successMsg.equals("success", true)) {
                getString(R.string.bind_success)
            } else {
                successMsg
            }
            toast(displayMsg)
            finish()
        } else {
            toast(result.msg ?: "")
        }
    }

    /**
     * Only 1 and 3 count as email; every other value, unknown ones included, is treated as phone
     * here.
     */
    private fun isEmailMode() = shareVm.operateType == 1 || shareVm.operateType == 3

    private fun checkBindEnable() {
        val code = binding.verfiEt.text.toString()
        // Email mode checks the address with the same rule as the get-code button; phone mode
        // needs more than 7 characters.
        val nameOk = if (isEmailMode()) binding.nameEt.text.split("@").filter { it.isNotEmpty() }.size == 2
            else binding.nameEt.text.length > 7
        // Both the address and the code must pass, e.g. an 8-character phone entry with a code
        // accepted by isValidSmsCode enables the button.
        val ok = nameOk &&
            if (isEmailMode()) SecurityRules.isValidEmailCode(code) else SecurityRules.isValidSmsCode(code)
        binding.sureBtn.isEnabled = ok
        // A disabled submit button is dimmed to 20% opacity rather than recoloured.
        binding.sureBtn.alpha = if (ok) 1f else 0.2f
    }

    /**
     * Acts only while the button shows the get-code label, so typing during a countdown cannot
     * re-enable it.
     */
    private fun checkGetCodeEnable() {
        if (binding.getVCodeBtn.text == getString(R.string.get_verf_code)) {
            when (shareVm.operateType) {
                1, 3 -> {
                    val email = binding.nameEt
                    val codeBtn = binding.getVCodeBtn
                    if (email.text.split("@").filter { it.isNotEmpty() }.size == 2) {
                        codeBtn.isEnabled = true
                        codeBtn.setTextColor(getColor(R.color.color_main))
                    } else {
                        codeBtn.isEnabled = false
                        codeBtn.setTextColor(getColor(R.color.blue_b2ccfe))
                    }
                }
                0, 2 -> {
                    val phone = binding.nameEt
                    val codeBtn = binding.getVCodeBtn
                    // More than 7 characters are needed, so an 8-character entry enables the
                    // button and a 7-character one does not.
                    if (phone.text.length > 7) {
                        codeBtn.isEnabled = true
                        codeBtn.setTextColor(getColor(R.color.color_main))
                    } else {
                        codeBtn.isEnabled = false
                        codeBtn.setTextColor(getColor(R.color.blue_b2ccfe))
                    }
                }
            }
        }
    }
}
