/*
 * Fills the screen with a centred notice and a timer. The caller supplies the elapsed offline time
 * in seconds, and the screen formats it as minutes and seconds.
 */
package com.chat.security.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import com.chat.security.R

/**
 * The screen shown while the network is down: the notice and how long it has been offline, as
 * minutes:seconds.
 */
@Composable
fun disconnectScreenSaverScreen(elapsedSeconds: Long) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(R.color.security_account_background)),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = stringResource(R.string.disconnected_screen_saver),
            style = MaterialTheme.typography.titleMedium,
            color = colorResource(R.color.security_account_text_primary),
        )
        // 125 seconds shows as "02:05"; minutes are not capped, so 6000 seconds shows as "100:00".
        Text(
            text = "%02d:%02d".format(elapsedSeconds / 60, elapsedSeconds % 60),
            style = MaterialTheme.typography.displaySmall,
            color = colorResource(R.color.security_account_text_secondary),
        )
    }
}
