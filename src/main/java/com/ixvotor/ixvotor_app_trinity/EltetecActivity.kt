/*
 * Hosts the offerwall view inside a header-and-container layout and keeps it matched to light or
 * dark appearance. onCreate reads the theme, keys and dark flag from intent extras, binds the
 * views and calls loadOfferwall. loadOfferwall sets up the offerwall object, puts its view into
 * the container and sets its mode from darkMode. When the theme extra is AUTO and the system
 * appearance no longer matches darkMode, onConfigurationChanged reloads the offerwall and recolors
 * the header. onPause and onResume share the paused flag, so the offerwall is refreshed only when
 * returning from a pause.
 */
package com.ixvotor.ixvotor_app_trinity

import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.util.Log
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat

import com.eltetec.offerwall.EltetecOfferwall
import com.eltetec.offerwall.ui.common.impl.EltetecCloseImpl

class EltetecActivity : AppCompatActivity() {
    companion object {
        private const val DEFAULT_VALUE = 0
    }

    private lateinit var rootView: RelativeLayout
    /**
     * Set in onPause and cleared in onResume, so the first onResume after creation triggers no
     * refresh.
     */
    private var paused = false
    private var offerwallContainer: RelativeLayout? = null
    private var headerLayout: LinearLayout? = null
    private var titleView: TextView? = null
    private var backButton: ImageButton? = null

    private var offerwall: EltetecOfferwall? = null

    /**
     * onCreate replaces these empty-string defaults with getStringExtra results, which are null
     * for a missing extra, so these can be null when used.
     */
    private var theme: String? = ""
    private var pubKey: String? = ""
    private var userKey: String? = ""
    private var darkMode = false
    private var darkModeChanged = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Intent extras, setContentView and view lookup run on every creation, including a
        // restored instance.
        run {
            theme = intent.getStringExtra("intent_theme")
            pubKey = intent.getStringExtra("intent_pubKey")
            userKey = intent.getStringExtra("intent_userKey")
            darkMode = intent.getBooleanExtra("intent_isDarkMode", false)
            setContentView(R.layout.activity_eltetec)

            rootView = findViewById(R.id.root_view)
            offerwallContainer = findViewById(R.id.offerwall_container)
            headerLayout = findViewById(R.id.headerLayout)
            titleView = findViewById(R.id.titleView)
            backButton = findViewById(R.id.back_button)

            backButton?.setOnClickListener {
                finish()
            }

            // Only on API 35 and above is decor fitting turned off, a pass-through insets listener
            // installed on the root, and the bar icon colors set from darkMode.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                WindowCompat.setDecorFitsSystemWindows(
                    getWindow(),
                    false
                )
                ViewCompat.setOnApplyWindowInsetsListener(
                    rootView,
                    OnApplyWindowInsetsListener { _, insets ->
                        insets
                    })
                applyStatusBarStyle()
            }

            loadOfferwall()
        }
    }

    private fun loadOfferwall() {
        val eltetecOfferwall = EltetecOfferwall.getInstance()
        // pubKey and userKey are passed exactly as read from the intent, possibly null, and the
        // type, tab and scroll-button settings are applied before any view is requested.
        eltetecOfferwall.init(this, pubKey, userKey)
        eltetecOfferwall.setOfferwallType(3)
        eltetecOfferwall.setEnableTab(false)
        eltetecOfferwall.setEnableScrollTopButton(true)
        offerwall = eltetecOfferwall
        try {
            // A finishing activity gets no view. Any exception while building or attaching the
            // view is printed and swallowed, and the mode below is still applied.
            if (!this.isFinishing) {
                val view = offerwall?.getEltetecOfferwallView(this, object : EltetecCloseImpl {
                    override fun onClose() = finish()
                    override fun onPermissionDenied() = finish()
                    override fun onAction() {}
                })
                if (view != null) {
                    // Clearing first means a reload from onConfigurationChanged replaces the old
                    // view instead of adding a second one.
                    offerwallContainer?.removeAllViews()
                    offerwallContainer?.addView(view)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (this.darkMode) {
            offerwall?.setDarkMode(2) // 다크모드
        } else {
            offerwall?.setDarkMode(1) // 라이트모드
        }
    }

    /**
     * On API 29 and up this reads the night bits of the application configuration. At 28 and below
     * it logs and returns the power-save state instead.
     */
    private val isSystemDarkMode: Boolean
        get() = if (Build.VERSION.SDK_INT > 28) {
            (getApplicationContext().getResources().getConfiguration().uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
        } else {
            val powerManager = getSystemService(POWER_SERVICE) as PowerManager
            Log.d(
                "ThemeUtil",
                "isDarkMode() :: powerManager.isPowerSaveMode() = " + powerManager.isPowerSaveMode
            )
            powerManager.isPowerSaveMode
        }

    private fun applyStatusBarStyle() {
        val window = getWindow()
        val controller = WindowInsetsControllerCompat(window, window.getDecorView())
        // Light bars, which means dark icons, are requested only when darkMode is false.
        controller.setAppearanceLightStatusBars(!darkMode)
        controller.setAppearanceLightNavigationBars(!darkMode)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // This is compared before darkMode is overwritten. With darkMode false and the system now
        // in night mode it is true; after the reload below, the same configuration gives false.
        darkModeChanged = this.darkMode != this.isSystemDarkMode
        // Outside the AUTO theme only darkModeChanged is updated, and nothing is reloaded or
        // recolored.
        if (theme == "AUTO" && darkModeChanged) {
            offerwall = null
            darkMode = this.isSystemDarkMode
            loadOfferwall()
            if (darkMode) {
                // Sets the default night mode for every AppCompat activity in the process, not
                // only this one.
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
            } else {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
            }
            applyStatusBarStyle()
            // The header, container and back icon are set again from resources, because the views
            // still carry the values they were given under the previous appearance.
            rootView.setBackgroundColor(ContextCompat.getColor(this, R.color.eltetec_bg_color))
            offerwallContainer?.setBackgroundColor(ContextCompat.getColor(this, R.color.eltetec_bg_color))
            titleView?.setTextColor(ContextCompat.getColor(this, R.color.eltetec_title_text_color))
            headerLayout?.setBackgroundColor(ContextCompat.getColor(this, R.color.eltetec_bg_color))
            backButton?.setImageResource(R.drawable.ic_arrow_back_eltetec)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Lets the offerwall release its view along with the activity.
        offerwall?.destroyView()
    }

    override fun onPause() {
        super.onPause()
        paused = true
    }

    override fun onResume() {
        super.onResume()
        if (paused) {
            offerwall?.refreshOfferwall()
            paused = false
        }
    }
}
