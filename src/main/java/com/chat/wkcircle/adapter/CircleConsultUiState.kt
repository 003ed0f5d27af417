/*
 * Sealed set of consult UI states: hidden, start, a count carrying its value, or consulted.
 */
package com.chat.wkcircle.adapter

sealed interface CircleConsultUiState {
    data object Hidden : CircleConsultUiState
    data object Start : CircleConsultUiState
    data class Count(val value: Int) : CircleConsultUiState
    data object Consulted : CircleConsultUiState
}
