/*
 * Covers login helpers that need no Android runtime: the check that marks a password captcha as
 * required, and the area-code search filter.
 */
package com.chat.login.ui

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class PasswordLoginRulesTest {

    @Test
    fun wrongPasswordReplyMarksCaptchaRequiredButForcedLogoutCodesDoNot() {
        assertTrue(isWrongPasswordMessage(400, "Invalid password"))
        assertFalse(isWrongPasswordMessage(400, "Invalid token"))
        assertFalse(isWrongPasswordMessage(120, "密码错误"))

        val state = PasswordLoginCaptchaState()
        // Code 110 is not 400, so even a wrong-password text leaves the captcha off; the next call
        // with 400 and a Chinese message turns it on.
        state.updateFromErrorCode(110, "wrong password")
        assertFalse(state.isRequired)
        state.updateFromErrorCode(400, "密码错误")
        assertTrue(state.isRequired)
    }

    @Test
    fun areaCodeSearchMatchesNamePinyinOrDigitsAfterPlus() {
        val china = CountryCodeUiItem(id = "0086#0", code = "0086", icon = "", name = "中国", pinyin = "ZHONGGUO")
        val usa = CountryCodeUiItem(id = "001#1", code = "001", icon = "", name = "美国", pinyin = "MEIGUO")
        val items = listOf(china, usa)

        // " +86 " is trimmed and loses its plus, then matches inside 0086; "meig" matches the
        // pinyin whatever its case.
        assertEquals(listOf(china), filterCountryCodes(items, " +86 "))
        assertEquals(listOf(usa), filterCountryCodes(items, "meig"))
        // A bare + leaves no query, and the very same list instance comes back.
        assertSame(items, filterCountryCodes(items, "+"))
    }
}
