package com.solsario.faychat

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.chat.base.util.UserSpUtils
import com.chat.base.utils.ActManagerUtils
import com.chat.login.ui.LoginSelectActivity
import com.chat.uikit.HomeActivity
import com.solsario.faychat.databinding.ActivityMainBinding
import com.solsario.faychat.databinding.PrivacyAgreementDialogViewBinding
import com.solsario.faychat.privacy.PrivacyConsentManager

/**
 * Launcher. On first launch it asks for the privacy agreement and starts the application only
 * after consent; then it sends the user on to the home screen (logged in) or to login. AppMainRouter
 * and the logout path reopen it with the extra "from", which login reads to explain why the user
 * was signed out.
 */
class MainActivity : AppCompatActivity() {
    private var agreementDialog: AlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ActivityMainBinding.inflate(layoutInflater).root)
        ActManagerUtils.getInstance().addActivity(this)
        if (PrivacyConsentManager.isAgreementAccepted()) {
            route()
        } else {
            showAgreementDialog()
        }
    }

    private fun showAgreementDialog() {
        val binding = PrivacyAgreementDialogViewBinding.inflate(layoutInflater)
        // Back and outside taps do nothing: the user has to agree or decline.
        val dialog = AlertDialog.Builder(this)
            .setView(binding.root)
            .setCancelable(false)
            .create()
        binding.agreeBtn.setOnClickListener {
            dialog.dismiss()
            PrivacyConsentManager.acceptAgreement()
            // Full startup was skipped in onCreate of the application while consent was missing.
            (application as TSApplication).initializeAfterPrivacyConsent()
            route()
        }
        // Declining leaves consent unset, so nothing starts and the agreement is asked again on
        // the next launch.
        binding.disagreeBtn.setOnClickListener {
            dialog.dismiss()
            finish()
        }
        agreementDialog = dialog
        dialog.show()
    }

    private fun route() {
        val target = if (UserSpUtils.isLogin) {
            Intent(this, HomeActivity::class.java)
        } else {
            Intent(this, LoginSelectActivity::class.java).putExtra("from", intent.getIntExtra("from", 0))
        }
        startActivity(target)
        finish()
    }

    override fun onDestroy() {
        agreementDialog?.dismiss()
        ActManagerUtils.getInstance().removeActivity(this)
        super.onDestroy()
    }
}
