/*
 * Lets the user pick a country dialing code from the server list and returns it to the caller.
 * loadCountries fetches the list once into allItems, sorted by the uppercase pinyin of each name.
 * Each change to the query then refilters allItems into uiState.visibleItems without another
 * request. uiState is Compose state, so every copy redraws ChooseAreaCodeScreen, and its retry
 * action calls loadCountries again after an error.
 */
package com.chat.login.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.lifecycleScope
import com.chat.api.net.RetrofitUtils
import com.chat.api.result.ApiCallExecutors
import com.chat.api.result.ApiResult
import com.chat.api.service.AuthService
import com.chat.base.entity.CountryCodeEntity
import com.chat.base.kotlin.base.WKComposeActivity
import com.chat.base.ui.Theme
import com.github.promeg.pinyinhelper.Pinyin
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Country / area-code picker. Loads common/countries, filters by name, code or pinyin, and returns
 * the chosen country as a CountryCodeEntity under "entity" with RESULT_OK.
 */
class ChooseAreaCodeActivity : WKComposeActivity() {

    private var uiState by mutableStateOf(ChooseAreaCodeUiState())
    private var allItems: List<CountryCodeUiItem> = emptyList()
    private var loadJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            WKLoginComposeTheme(darkTheme = Theme.getDarkModeStatus(this)) {
                ChooseAreaCodeScreen(
                    state = uiState,
                    onBackClick = { finish() },
                    onQueryChange = { query ->
                        uiState = uiState.copy(query = query, visibleItems = filterCountryCodes(allItems, query))
                    },
                    onItemClick = ::choose,
                    onRetry = ::loadCountries,
                )
            }
        }
        loadCountries()
    }

    private fun loadCountries() {
        // While a load is still running, further calls such as a second retry tap do nothing, so
        // two responses never race to set allItems.
        if (loadJob?.isActive == true) return
        uiState = uiState.copy(isLoading = true, errorMessage = "")
        loadJob = lifecycleScope.launch {
            when (val result = ApiCallExecutors.default.execute {
                RetrofitUtils.createService(AuthService::class.java).getCountries()
            }) {
                is ApiResult.Success -> {
                    // The index suffix keeps ids unique when two countries share a code: entries
                    // at positions 0 and 5 with code 001 get ids 001#0 and 001#5.
                    allItems = result.data.mapIndexed { index, country ->
                        val name = country.name.orEmpty()
                        CountryCodeUiItem(
                            id = "${country.code.orEmpty()}#$index",
                            code = country.code.orEmpty(),
                            icon = country.icon.orEmpty(),
                            name = name,
                            pinyin = Pinyin.toPinyin(name, "").uppercase(),
                        )
                    }.sortedBy { it.pinyin }
                    // Filtering with the current query applies any text typed while the list was
                    // still loading.
                    uiState = uiState.copy(isLoading = false, visibleItems = filterCountryCodes(allItems, uiState.query))
                }

                is ApiResult.Error -> uiState = uiState.copy(
                    isLoading = false,
                    errorMessage = result.exception.message.orEmpty(),
                )
            }
        }
    }

    private fun choose(item: CountryCodeUiItem) {
        val entity = CountryCodeEntity().apply {
            code = item.code
            name = item.name
            pying = item.pinyin
        }
        // The caller reads the result back under the key "entity"; pying carries the uppercase
        // pinyin.
        setResult(Activity.RESULT_OK, Intent().putExtra("entity", entity))
        finish()
    }
}
