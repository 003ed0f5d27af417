package com.chat.security.center

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.chat.security.R

// Content of one security center page, chosen by the state's current page and keyed on
// that page and its target method.
@Composable
private fun SecurityPageContent(
    page: SecurityPage,
    method: VerificationMethod,
    onAction: (SecurityAction) -> Unit,
    manager: FocusManager,
    scope: AnimatedContentScope,
    state: SecurityUiState,
) {
    // Keying on page and target rebuilds this content, and its remembered scroll position,
    // whenever either changes, so each page or method opens scrolled to the top.
    key(state.page, state.target) {
        // Every action from this content goes through dispatchIfCurrent with the page and method
        // it was composed for, not straight to onAction.
        val dispatch: (SecurityAction) -> Unit = { action ->
            dispatchIfCurrent(state, page, method, onAction, action)
        }
        // Clicks go through the focus manager before being dispatched.
        val dispatchClick: (SecurityAction.Click) -> Unit = { click ->
            clearFocusAndDispatch(manager, dispatch, click)
        }
        Column(
            Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(20.dp, 7.dp, 20.dp, 28.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            when (state.page) {
                SecurityPage.Center -> CenterContent(state, dispatch, dispatchClick)
                SecurityPage.Intro -> {
                    Intro(R.string.sc_intro_title, R.string.sc_intro_desc, R.drawable.sc_shield)
                    InfoCard(R.string.sc_intro_prefer, R.string.sc_intro_prefer_desc, R.drawable.sc_phone)
                    InfoCard(R.string.sc_intro_protect, R.string.sc_intro_protect_desc, R.drawable.sc_lock)
                    submit(R.string.sc_start, state, { onStartPasswordClick(dispatchClick) })
                    link(R.string.sc_later) { onCenterClick(dispatchClick) }
                }
                SecurityPage.Password -> {
                    // The step indicator shows only during Setup here and on Defaults (step 3);
                    // Choose always shows step 2.
                    if (state.operation == SecurityOperation.Setup) Steps(1)
                    Intro(R.string.sc_password_heading, R.string.sc_password_desc, R.drawable.sc_lock)
                    SecurityField(
                        state.input,
                        {
                            onInputChanged(dispatch, it)
                        },
                        R.string.sc_password,
                        R.string.sc_password_placeholder,
                        isPassword = true,
                        enabled = !state.isLoading,
                        errorKey = state.errorState,
                        errorMessage = state.errorMessage,
                    )
                    // Continue stays disabled for blank input and for the whole cooldown, e.g.
                    // with 30 seconds left it is off and the retry text reads 30.
                    submit(
                        R.string.sc_continue,
                        state,
                        { onSubmitPasswordClicked(dispatchClick) },
                        state.input.isNotBlank() && state.remainingCooldownSeconds == 0L,
                    )
                    if (state.remainingCooldownSeconds > 0L) {
                        Text(
                            stringResource(R.string.sc_password_retry, state.remainingCooldownSeconds),
                            Modifier.testTag("sc_password_retry"),
                            color = colorResource(R.color.sc_red),
                        )
                    }
                }
                SecurityPage.Choose -> {
                    Steps(2)
                    Intro(R.string.sc_choose_heading, R.string.sc_choose_desc)
                    GroupCard { VerificationMethodList(state, dispatch) }
                    // Exactly one method must be selected, and it must not be bound already.
                    submit(
                        R.string.sc_continue,
                        state,
                        { onChooseNextClicked(dispatchClick) },
                        state.selected.size == 1 && state.selected.none { it in state.status.boundMethods },
                    )
                    Caption(R.string.sc_choose_hint)
                }
                SecurityPage.Bind -> BindingContent(state, dispatch, dispatchClick)
                SecurityPage.Defaults -> {
                    if (state.operation == SecurityOperation.Setup) Steps(3)
                    Intro(R.string.sc_default_heading, R.string.sc_default_desc)
                    GroupCard { SelectedMethodList(state, dispatch) }
                    // Setup ends with the finish label and other operations with save; either way
                    // a default method must be chosen first.
                    submit(
                        if (state.operation == SecurityOperation.Setup) R.string.sc_finish_setup else R.string.sc_save,
                        state,
                        { saveDefault(dispatchClick) },
                        state.defaultMethod != null,
                    )
                    ErrorText(state.errorState, state.errorMessage)
                    Caption(R.string.sc_default_hint)
                }
                SecurityPage.Done -> {
                    // Title, description and icon share one condition: a loaded status with no
                    // error gives the success texts and check icon, anything else gives the
                    // pending texts and info icon.
                    Intro(
                        if (state.isStatusLoaded && state.errorState == null) {
                            if (state.operation == SecurityOperation.Setup) R.string.sc_protected else R.string.sc_done_manage
                        } else {
                            R.string.sc_status_pending
                        },
                        if (state.isStatusLoaded && state.errorState == null) {
                            R.string.sc_done_desc
                        } else {
                            R.string.sc_status_check_hint
                        },
                        if (state.isStatusLoaded && state.errorState == null) {
                            R.drawable.sc_check
                        } else {
                            R.drawable.sc_info
                        },
                        showDivider = true,
                    )
                    // The summary depends only on the loaded status, so it still shows beside an
                    // error.
                    if (state.isStatusLoaded) {
                        GroupCard { MethodSummary(state) }
                    }
                    submit(R.string.sc_return_center, state, { emitCenterClick(dispatchClick) })
                }
                // Title and icon come from state.target, so this page follows the method it was
                // keyed on.
                SecurityPage.Detail -> {
                    Intro(
                        getMethodLabelResId(state.target),
                        R.string.sc_detail_desc,
                        getMethodIconRes(state.target),
                    )
                    GroupCard { CurrentStatusRows(state) }
                    GroupCard { SetDefaultRow(state, dispatch, dispatchClick) }
                    // Removal stays disabled while loading and until the status has loaded.
                    TextButton(
                        { emitRemove(dispatchClick) },
                        Modifier
                            .fillMaxWidth()
                            .testTag("sc_remove"),
                        enabled = !state.isLoading && state.isStatusLoaded,
                    ) {
                        Text(stringResource(R.string.sc_remove), color = colorResource(R.color.sc_red))
                    }
                    Caption(R.string.sc_remove_desc)
                    Caption(R.string.sc_no_rebind)
                }
                SecurityPage.Operations -> operationsContent()
                SecurityPage.Help -> HelpContent { emitOperations(dispatchClick) }
            }
            // Pages that share the error text and refresh link. Defaults shows its own ErrorText
            // and Password passes the error to its field, so they are left out to avoid showing it
            // twice.
            if (state.page in setOf(
                    SecurityPage.Center,
                    SecurityPage.Detail,
                    SecurityPage.Done,
                    SecurityPage.Choose,
                )
            ) {
                ErrorText(state.errorState, state.errorMessage)
                // Refresh is offered after an error and also while the status has never loaded,
                // even with no error.
                if (state.errorState != null || !state.isStatusLoaded) {
                    link(R.string.sc_refresh) { onRefreshClicked(dispatchClick) }
                }
            }
            // The spinner appears only on Center; other pages pass state to submit instead.
            if (state.isLoading && state.page == SecurityPage.Center) {
                CircularProgressIndicator(
                    Modifier
                        .align(Alignment.CenterHorizontally)
                        .size(24.dp),
                    color = colorResource(R.color.sc_blue),
                )
            }
        }
    }
}
