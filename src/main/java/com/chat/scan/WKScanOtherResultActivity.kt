/*
 * Hosts OtherResultScreen for the text passed in the "result" extra; back closes the activity, and
 * rescan opens the scanner and then closes it.
 */
package com.chat.scan

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface

/**
 * Shows a scanned text (extra "result") that is neither an app link nor a web page.
 */
class WKScanOtherResultActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra shows an empty text.
        val result = intent.getStringExtra("result") ?: ""
        setContent {
            MaterialTheme {
                Surface {
                    // Rescan finishes this activity after opening the scanner, so this screen is
                    // not left underneath it.
                    OtherResultScreen(
                        result = result,
                        onBack = { finish() },
                        onRescan = {
                            QRCodeScanningActivity.launch(this)
                            finish()
                        }
                    )
                }
            }
        }
    }
}
