/*
 * Lays out a scanned text from top to bottom: a back button, a title, the text itself, and a row
 * of two equal-width buttons. The text is selectable and scrolls on its own, copy puts the whole
 * text on the clipboard, and back and rescan are passed up to the caller.
 */
package com.chat.scan

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp

/**
 * A scanned text that no screen of the app takes: shown selectable, with copy, scan again and back.
 */
@Composable
fun OtherResultScreen(
    result: String,
    onBack: () -> Unit,
    onRescan: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Read once here, inside composition, so the copy button's click handler can use it later.
    val clipboard = LocalClipboardManager.current
    Column(modifier = modifier.fillMaxSize().padding(16.dp)) {
        TextButton(onClick = onBack) { Text("<") }
        // The title uses the same string as the rescan button below.
        Text(
            text = stringResource(R.string.wk_scan_module_scan),
            style = MaterialTheme.typography.titleMedium,
            modifier = Modifier.padding(vertical = 8.dp)
        )
        // Weight 1 gives the text all the height left between the title and the buttons, and
        // verticalScroll lets long text scroll inside it, so the button row stays on screen.
        SelectionContainer(modifier = Modifier.weight(1f).fillMaxWidth().verticalScroll(rememberScrollState())) {
            Text(text = result, style = MaterialTheme.typography.bodyLarge)
        }
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            // Copies the whole result, whatever part of it the user has selected.
            OutlinedButton(onClick = { clipboard.setText(AnnotatedString(result)) }, modifier = Modifier.weight(1f)) {
                Text(stringResource(R.string.copy))
            }
            Button(onClick = onRescan, modifier = Modifier.weight(1f)) {
                Text(stringResource(R.string.wk_scan_module_scan))
            }
        }
    }
}
