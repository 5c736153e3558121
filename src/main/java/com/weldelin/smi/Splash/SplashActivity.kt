package com.weldelin.smi.Splash

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.weldelin.greenexvendor.Manageproducts.SplashInteractor
import com.weldelin.greenexvendor.Manageproducts.SplashPresenter
import com.weldelin.greenexvendor.Manageproducts.SplashlistView
import com.weldelin.smi.BuildConfig
import com.weldelin.smi.Login.LoginActivity
import com.weldelin.smi.MainActivity.MainActivity
import com.weldelin.smi.R
import com.weldelin.smi.Utils.PreferenceRequestHelper

/**
 * The launcher. It asks app_version.aspx for the current version: a server version code above
 * this build's VERSION_CODE shows a dialog naming the new version and goes no further; otherwise a
 * stored member ("shopid", written by LoginActivity) opens MainActivity and none opens
 * LoginActivity, and the splash finishes. A failed request shows its message and stays.
 */
class SplashActivity : AppCompatActivity(), SplashlistView {

    private var presenter: SplashPresenter? = null
    private var updateDialog: AlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        presenter = SplashPresenter(this, SplashInteractor())
        presenter?.getSplash()
    }

    override fun onDestroy() {
        // Answers that arrive after the screen is gone reach no view.
        presenter?.manageview = null
        updateDialog?.dismiss()
        super.onDestroy()
    }

    override fun showProgress() {
        findViewById<ProgressBar>(R.id.pbSplash)?.visibility = View.VISIBLE
    }

    override fun hideProgress() {
        findViewById<ProgressBar>(R.id.pbSplash)?.visibility = View.INVISIBLE
    }

    override fun onError(data: String?) {
        Toast.makeText(
            this,
            if (data.isNullOrEmpty()) "There is some problem.Please try again" else data,
            Toast.LENGTH_LONG
        ).show()
    }

    override fun onVersion(versioncode: String, versionname: String) {
        val serverCode = versioncode.trim().toIntOrNull()
        if (serverCode != null && serverCode > BuildConfig.VERSION_CODE) {
            showUpdateDialog(versionname)
            return
        }
        val memberId = PreferenceRequestHelper(this).getStringValue("shopid", "")
        val next = if (memberId.isNullOrEmpty()) LoginActivity::class.java else MainActivity::class.java
        startActivity(Intent(this, next))
        finish()
    }

    /** The newer version is named; this build goes no further, so the dialog only closes the app. */
    private fun showUpdateDialog(versionname: String) {
        if (isFinishing) return
        updateDialog = AlertDialog.Builder(this)
            .setTitle("Update available")
            .setMessage("Version $versionname is available. Please update.")
            .setCancelable(false)
            .setPositiveButton("OK") { _, _ -> finish() }
            .show()
    }
}
