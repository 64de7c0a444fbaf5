package pw.bribenix.stalker

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle

import kotlinx.android.synthetic.main.activity_splash.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import pw.bribenix.hensofttv.R
import pw.bribenix.stalker.models.StalkerAPI
import pw.bribenix.stalker.models.StalkerDBRepository

import kotlin.coroutines.CoroutineContext

/** Splash screen: shows the logo, requests the remote settings and then opens the login screen */

class SplashActivity : Activity(), CoroutineScope {
    lateinit var tvapi: StalkerAPI
    lateinit var dbRepository: StalkerDBRepository
    private var job = Job()
    override val coroutineContext: CoroutineContext get() = job + Dispatchers.Main

    /**
     * The value returned is always false: the launch runs asynchronously and assigns result only
     * after this method has returned.
     */
    fun getRemoteSettings(): Boolean {
        var result = false
        GlobalScope.launch(Dispatchers.Main) {
            result = withContext(Dispatchers.IO) {
                tvapi.getSettings(AppSettings.settingsUrl)
            }
            // The splash stays for two seconds after the settings request ends, then opens login.
            delay(2000)
            val intent = Intent(this@SplashActivity, LoginActivity::class.java)
            // NO_HISTORY keeps login off the back stack once the user leaves it.
            intent.addFlags(intent.flags or Intent.FLAG_ACTIVITY_NO_HISTORY)
            startActivity(intent)
            finish()
        }
        return result
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        tvapi = StalkerAPI(this)
        dbRepository = StalkerDBRepository(this)
        val orientation = resources.configuration.orientation
        // The orientation is read before the lock so the device's current position picks the final
        // orientation.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LOCKED

        // Only the mobile build may stay in portrait; everything else runs in landscape
        requestedOrientation = if (orientation == Configuration.ORIENTATION_PORTRAIT && BuildConfig.MOBILE_APP)
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        else
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        AppSettings.settingsUrl = "http://tvapp.example/app/stalker/j/stalker.json"

        splash_view.setImageResource(R.drawable.logo_big)

        // With no settings URL the device id takes its place and no remote request is made, so no
        // coroutine opens login in that case.
        if (AppSettings.settingsUrl.isNullOrEmpty())
            AppSettings.settingsUrl = AppSettings.deviceId
        else getRemoteSettings()
    }
}
