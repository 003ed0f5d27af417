/*
 * Drives the screens that verify a user and then bind a phone number or email address to the
 * account. Each network call goes through launchRequest, which runs on viewModelScope through
 * ApiCallExecutors.default and sends the result to a LiveData. Failures are stored as a
 * BaseResponse whose second argument is the error message. The userInfo field is read by the
 * masking and verification methods and reread by loadUserInfo. A successful bind writes the new
 * contact through UserSpUtils, so the display only changes after loadUserInfo runs again.
 */
package com.chat.security.service

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.chat.api.result.ApiCallExecutors
import com.chat.api.result.ApiResult
import com.chat.base.base.BaseResponse
import com.chat.base.entiry.UserInfoEntity
import com.chat.base.ext.ApiResponse
import com.chat.base.ext.toApiResponse
import com.chat.base.kotlin.base.BaseViewModel
import com.chat.base.util.SingleLiveEvent
import com.chat.base.util.UserSpUtils
import com.chat.security.R
import com.chat.security.WKSecurityApplication
import com.chat.security.center.SecurityRules
import com.chat.security.entity.BindAccountBody
import com.chat.security.entity.BindCodeBody
import com.chat.security.entity.EmailBody
import com.chat.security.entity.PhoneAndEmailBody
import com.chat.security.entity.PhoneBody
import com.chat.security.entity.PwdBody
import com.chat.security.entity.VoucherCodeResponse
import java.util.Objects
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

/**
 * userInfo defaults to a snapshot read from UserSpUtils when the model is built. Later saves do
 * not change it until loadUserInfo reassigns it.
 */
class AccountBindViewModel(
    var userInfo: UserInfoEntity = UserSpUtils.getUserInfo()
) : BaseViewModel() {
    /**
     * Filled only by loadUserInfo with display strings: the phone with its dialling code and
     * masked digits, and the masked email.
     */
    val telephone = MutableLiveData<String>()
    val email = MutableLiveData<String>()

    /**
     * Receives the result of vertifyEmail, vertifyPhone and vertifyPwd alike. On failure it holds
     * a VoucherCodeResponse with null first two fields and the message third.
     */
    val voucherCode = MutableLiveData<VoucherCodeResponse>()
    val bindCodeResult = MutableLiveData<BaseResponse>()
    val bindResult = MutableLiveData<BaseResponse>()
    /**
     * Both getVerifyPhoneCode and getVertifyEmailCode post here, so the value alone does not show
     * which channel was asked.
     */
    val vertifyCodeResult = MutableLiveData<BaseResponse>()
    val bindCoolDownResult = MutableLiveData<BaseResponse>()

    val frozenStatusResult = MutableLiveData<FrozenStatusResult>()

    /**
     * Carries string resource ids for local validation failures. When this is set, no request is
     * sent.
     */
    val toastMessage = SingleLiveEvent<Int>()

    fun maskPhone(): String {
        val zone = userInfo.zone
        val phone = userInfo.phone
        if (phone.isEmpty()) return ""
        // Skips leading '0' and '+' characters, so "0086" and "+86" both become "+86".
        val diallingCode = "+${zone.substring(zone.indexOfFirst { it != '0' && it != '+' })}"
        // Mainland numbers keep the first three and last four digits, others only the last four
        val maskedNumber = if (diallingCode == "+86") {
            // For "13812345678", length minus 7 gives 4 stars: "138****5678". Elsewhere, "5551234"
            // becomes "***1234".
            phone.take(3) + "*".repeat(phone.length - 7) + phone.takeLast(4)
        } else {
            "*".repeat(phone.length - 4) + phone.takeLast(4)
        }
        // Unlike formatPhone, only the masked digits are returned, with no dialling code.
        return maskedNumber
    }

    fun maskEmail(): String {
        val email = userInfo.email
        if (email.isEmpty()) return ""
        val (name, domain) = email.split("@")
        // maxOf keeps the repeat count from going negative, so the name "a" stays "a" and "alice"
        // becomes "al***".
        val maskedName = name.take(2) + "*".repeat(maxOf(name.length - 2, 0))
        return "$maskedName@$domain"
    }

    fun normalizeZone(): String {
        val zone = userInfo.zone
        return "+${zone.substring(zone.indexOfFirst { it != '0' && it != '+' })}"
    }

    /**
     * Asks for a code sent to the phone already on the account. requireNonNull rejects a null zone
     * or phone.
     */
    fun getVerifyPhoneCode() {
        launchToLiveData({
            WKSecurityApplication.getInstance().getBindAccountService()
                .getVerifyPhoneCode(PhoneBody(Objects.requireNonNull(userInfo.zone), Objects.requireNonNull(userInfo.phone)))
        }, vertifyCodeResult)
    }

    fun getVertifyEmailCode() {
        launchToLiveData({
            WKSecurityApplication.getInstance().getBindAccountService()
                .getVerifyEmailCode(EmailBody(Objects.requireNonNull(userInfo.email)))
        }, vertifyCodeResult)
    }

    /**
     * An invalid address posts email_illegal and sends no request.
     */
    fun getEmailBindCode(bindType: Int, voucherCode: String, email: String) {
        if (!isEmailValid(email)) return
        launchToLiveData({
            WKSecurityApplication.getInstance().getBindAccountService()
                .getEmailBindCode(BindCodeBody(bindType, voucherCode, email = email))
        }, bindCodeResult)
    }

    /**
     * isPhoneValid tests zone against "+86", so the 11-digit rule applies only to a zone given in
     * "+" form. The zone is then sent as "0086".
     */
    fun getPhoneBindCode(bindType: Int, voucherCode: String, zone: String, phone: String) {
        if (!isPhoneValid(zone, phone)) return
        val internationalZone = toInternationalPhone(zone)
        launchToLiveData({
            WKSecurityApplication.getInstance().getBindAccountService()
                .getPhoneBindCode(BindCodeBody(bindType, voucherCode, internationalZone, phone))
        }, bindCodeResult)
    }

    /**
     * Rereads storage so that a contact saved by updateLocalUserInfo after a bind shows up here.
     */
    fun loadUserInfo() {
        userInfo = UserSpUtils.getUserInfo()
        telephone.value = formatPhone(userInfo.zone, userInfo.phone)
        email.value = maskEmail()
    }

    /**
     * Emits totalSeconds down to 0 inclusive, one value per second. The default of 60 gives 61
     * values, 60 to 0, and then the flow completes.
     */
    fun countdownTimer(totalSeconds: Int = 60): Flow<Int> = flow {
        var remaining = totalSeconds
        while (remaining > -1) {
            emit(remaining)
            delay(1000)
            remaining--
        }
    }

    var countDownJob: Job? = null
    /**
     * -1 means no countdown has started yet. After a countdown finishes, the value stays at 0.
     */
    val countDownSeconds = MutableLiveData<Int>(-1)

    fun startCountdown() {
        // Cancels any running timer so two collectors never write countDownSeconds at once.
        countDownJob?.let {
            it.cancel()
        }
        // Runs on viewModelScope, so the timer stops when the ViewModel is cleared.
        countDownJob = viewModelScope.launch {
            countdownTimer().collect { seconds ->
                countDownSeconds.value = seconds
            }
        }
    }

    /**
     * Works on a fresh copy from UserSpUtils, not on the userInfo field. A non-empty phone also
     * overwrites zone, even with null. Storage is written only if phone or email was non-empty.
     */
    fun updateLocalUserInfo(zone: String?, phone: String?, email: String?) {
        var save = false
        val userInfo = UserSpUtils.getUserInfo()
        if (phone != null && phone.isNotEmpty()) {
            userInfo.zone = zone
            userInfo.phone = phone
            save = true
        }
        if (email != null && email.isNotEmpty()) {
            userInfo.email = email
            save = true
        }
        if (save) {
            UserSpUtils.setUserInfo(userInfo)
        }
    }

    /**
     * Type 0 sends the phone only, type 1 the email only, and any other value sends both.
     */
    fun verifyBindCooldown(type: Int) {
        val reqBody = when (type) {
            0 -> PhoneAndEmailBody(userInfo.zone, userInfo.phone)
            1 -> PhoneAndEmailBody(email = userInfo.email)
            else -> PhoneAndEmailBody(userInfo.zone, userInfo.phone, userInfo.email)
        }
        launchToLiveData({
            WKSecurityApplication.getInstance().getBindAccountService()
                .verifyBindCooldown(reqBody)
        }, bindCoolDownResult)
    }

    /**
     * The code's format is checked locally before the request. A bad code shows
     * sc_error_email_format instead.
     */
    fun vertifyEmail(code: String) {
        if (!SecurityRules.isValidEmailCode(code)) {
            toastMessage.value = R.string.sc_error_email_format
            return
        }
        launchVoucherRequest {
            WKSecurityApplication.getInstance().getBindAccountService()
                .verifyEmailCode(EmailBody(Objects.requireNonNull(userInfo.email), code))
        }
    }

    fun vertifyPhone(code: String) {
        if (!SecurityRules.isValidSmsCode(code)) {
            toastMessage.value = R.string.sc_error_format
            return
        }
        launchVoucherRequest {
            WKSecurityApplication.getInstance().getBindAccountService()
                .verifyPhoneCode(PhoneBody(Objects.requireNonNull(userInfo.zone), Objects.requireNonNull(userInfo.phone), code))
        }
    }

    /**
     * No local check is made on the password, and it is sent as given.
     */
    fun vertifyPwd(pwd: String) {
        launchVoucherRequest {
            WKSecurityApplication.getInstance().getBindAccountService()
                .vertifyPwd(PwdBody(pwd))
        }
    }

    /**
     * On success, onBindEmailResult stores the email locally and posts to bindResult.
     */
    fun bindEmail(bindType: Int, code: String, email: String) {
        if (!SecurityRules.isValidEmailCode(code)) {
            toastMessage.value = R.string.sc_error_email_format
            return
        }
        launchRequest({
            WKSecurityApplication.getInstance().getBindAccountService()
                .bindEmail(BindAccountBody(bindType, code, email = email))
        }, { onBindEmailResult(email, it) }, { onBindEmailError(it) })
    }

    fun bindPhone(bindType: Int, code: String, zone: String, phone: String) {
        if (!SecurityRules.isValidSmsCode(code)) {
            toastMessage.value = R.string.sc_error_format
            return
        }
        // The converted zone is both sent and saved on success, so storage holds "0086". maskPhone
        // and formatPhone turn this back into "+86" for display.
        val internationalZone = toInternationalPhone(zone)
        launchRequest({
            WKSecurityApplication.getInstance().getBindAccountService()
                .bindPhone(BindAccountBody(bindType, code, internationalZone, phone))
        }, { onBindPhoneResult(internationalZone, phone, it) }, { onBindPhoneError(it) })
    }

    fun formatPhone(zone: String, phone: String): String {
        if (phone.isEmpty()) return ""
        val diallingCode = "+${zone.substring(zone.indexOfFirst { it != '0' && it != '+' })}"
        val maskedNumber = if (diallingCode == "+86") {
            phone.take(3) + "*".repeat(phone.length - 7) + phone.takeLast(4)
        } else {
            "*".repeat(phone.length - 4) + phone.takeLast(4)
        }
        return "$diallingCode $maskedNumber"
    }

    // Turns a "+"-style dialling code into the "00" international prefix form
    fun toInternationalPhone(zone: String): String {
        // "+86" becomes "86", then "0086". "+0086" stays "0086". "086" gains one zero and becomes
        // "0086".
        val trimmed = zone.removePrefix("+")
        return when {
            trimmed.startsWith("00") -> trimmed
            trimmed.startsWith("0") -> "0$trimmed"
            else -> "00$trimmed"
        }
    }

    private fun isPhoneValid(zone: String, phone: String): Boolean {
        // An empty phone passes this digit test but fails the length checks below.
        if (!phone.all { it.isDigit() }) {
            toastMessage.value = R.string.phone_illegal
            return false
        }
        // "+86" needs exactly 11 digits. Any other zone needs at least 7.
        if (zone == "+86") {
            if (phone.length != 11) {
                toastMessage.value = R.string.phone_illegal
                return false
            }
        } else {
            if (phone.length < 7) {
                toastMessage.value = R.string.phone_illegal
                return false
            }
        }
        return true
    }

    private fun isEmailValid(email: String): Boolean {
        // Empty pieces are dropped, so exactly two non-empty parts are needed: "a@b" passes, while
        // "a@" and "a@b@c" fail.
        val emailArray = email.split("@").filter { it.isNotEmpty() }
        if (emailArray.size == 2) return true
        toastMessage.value = R.string.email_illegal
        return false
    }

    /**
     * Both outcomes land in the same target, with a failure message carried as the response's
     * second argument.
     */
    private fun launchToLiveData(request: suspend () -> BaseResponse, target: MutableLiveData<BaseResponse>) {
        launchRequest(request, { postResponse(target, it) }, { postFailure(target, it) })
    }

    private fun launchVoucherRequest(request: suspend () -> VoucherCodeResponse) {
        launchRequest(request, { postVoucherCode(it) }, { postVoucherError(it) })
    }

    /**
     * The single path for every call here. The callbacks run inside the launched coroutine after
     * execute returns.
     */
    private fun <T> launchRequest(
        request: suspend () -> T,
        onSuccess: (T) -> Unit,
        onFailure: (String) -> Unit
    ) {
        viewModelScope.launch {
            when (val result = ApiCallExecutors.default.execute(request)) {
                is ApiResult.Success -> onSuccess(result.data)
                is ApiResult.Error -> {
                    val errorMessage = result.exception.message.orEmpty()
                    // A blank or missing exception message is replaced with a fixed fallback text.
                    onFailure(errorMessage.ifBlank { "网络异常" })
                }
            }
        }
    }

    private fun postVoucherCode(response: VoucherCodeResponse) {
        voucherCode.value = response
    }

    private fun postVoucherError(message: String) {
        voucherCode.value = VoucherCodeResponse(null, null, message)
    }

    private fun postResponse(target: MutableLiveData<BaseResponse>, response: BaseResponse) {
        // On Success, target gets apiResponse.data rather than the raw response. On Failure, it
        // gets a new BaseResponse with the mapped message.
        val apiResponse = response.toApiResponse()
        if (apiResponse is ApiResponse.Success) {
            target.value = apiResponse.data
        }
        if (apiResponse is ApiResponse.Failure) {
            target.value = BaseResponse(null, apiResponse.message)
        }
    }

    private fun postFailure(target: MutableLiveData<BaseResponse>, error: String) {
        target.value = BaseResponse(null, error)
    }

    private fun onBindEmailResult(email: String, response: BaseResponse) {
        val apiResponse = response.toApiResponse()
        if (apiResponse is ApiResponse.Success) {
            // The local copy is saved before bindResult fires, so an observer that calls
            // loadUserInfo sees the new email.
            updateLocalUserInfo(null, null, email)
            bindResult.value = response
        }
        if (apiResponse is ApiResponse.Failure) {
            bindResult.value = BaseResponse(null, apiResponse.message)
        }
    }

    private fun onBindEmailError(message: String) {
        bindResult.value = BaseResponse(null, message)
    }

    private fun onBindPhoneResult(zone: String, phone: String, response: BaseResponse) {
        val apiResponse = response.toApiResponse()
        if (apiResponse is ApiResponse.Success) {
            // zone here is already in "00" form from bindPhone.
            updateLocalUserInfo(zone, phone, null)
            bindResult.value = response
        }
        if (apiResponse is ApiResponse.Failure) {
            bindResult.value = BaseResponse(null, apiResponse.message)
        }
    }

    private fun onBindPhoneError(message: String) {
        bindResult.value = BaseResponse(null, message)
    }

    fun getFrozenStatus(type: Int) {
        launchRequest({
            // The request body is an empty BaseResponse. type is not sent and is only echoed into
            // FrozenStatusResult so observers can match the answer to the request.
            WKSecurityApplication.getInstance().getBindAccountService().getFrozenStatus(BaseResponse(null, null))
        }, { onFrozenStatusResult(type, it) }, { onFrozenStatusError(type, it) })
    }

    private fun onFrozenStatusResult(type: Int, response: BaseResponse) {
        val apiResponse = response.toApiResponse()
        if (apiResponse is ApiResponse.Success) {
            val data = apiResponse.data
            // status and msg come from the mapped success data. On failure status is null and the
            // message fills the third field.
            frozenStatusResult.value = FrozenStatusResult(type, data.status, data.msg)
        }
        if (apiResponse is ApiResponse.Failure) {
            frozenStatusResult.value = FrozenStatusResult(type, null, apiResponse.message)
        }
    }

    private fun onFrozenStatusError(type: Int, message: String) {
        frozenStatusResult.value = FrozenStatusResult(type, null, message)
    }
}
