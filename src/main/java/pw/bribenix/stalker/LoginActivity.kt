/*
 * Signs a user in against the remote service wrapped by StalkerAPI, then opens MainMenuActivity,
 * first downloading TV and video catalogues into the local database through StalkerDBRepository
 * when needed. onCreate restores a device identifier and any saved credentials. With saved
 * credentials and a network it calls checkLogin straight away; otherwise it animates in the form
 * and waits for the sign-in button. checkLogin runs the logon on the IO dispatcher, stores
 * credentials and settings on success, and calls loadContents while the stored database-loaded
 * flag is false. Coroutines run in this activity's scope on the main thread and are cancelled with
 * its job in onDestroy.
 */
package pw.bribenix.stalker

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.KeyEvent
import android.view.KeyEvent.KEYCODE_DPAD_CENTER
import android.view.KeyEvent.KEYCODE_DPAD_DOWN
import android.view.KeyEvent.KEYCODE_DPAD_LEFT
import android.view.KeyEvent.KEYCODE_DPAD_RIGHT
import android.view.KeyEvent.KEYCODE_DPAD_UP
import android.view.KeyEvent.KEYCODE_F9
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.app.progress.ProgressDialog
import com.google.android.material.snackbar.Snackbar
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pw.bribenix.hensofttv.R
import pw.bribenix.stalker.models.StalkerAPI
import pw.bribenix.stalker.models.StalkerDBRepository
import kotlin.coroutines.CoroutineContext

/**
 * Acts as its own CoroutineScope, so the launch calls in checkLogin and loadContents belong to
 * this activity's job.
 */
class LoginActivity : AppCompatActivity(), CoroutineScope {
    /**
     * Number of movies requested per page in loadContents; a count below it also makes the
     * progress divisor 1.
     */
    val pageSize: Int = 100

    /**
     * Holds the dialog from the latest showProgress(true) call; readable from outside but replaced
     * only inside this class.
     */
    var progressDialog: ProgressDialog? = null
        private set

    lateinit var context: Context

    lateinit var api: StalkerAPI
    /**
     * Screen to open once login and any catalogue download finish; both loadContents and
     * checkLogin start it.
     */
    lateinit var myIntent: Intent
    lateinit var intentClass: Class<*>
    lateinit var dbRepository: StalkerDBRepository
    lateinit var loginInput: EditText
    lateinit var passwordInput: EditText
    lateinit var loginButton: Button
    lateinit var logoView: ImageView
    lateinit var passwordForm: LinearLayout
    override fun onBackPressed() {
        super.onBackPressed()
    }

    /**
     * Parent of every coroutine launched here; cancelling it in onDestroy also cancels pending
     * logon and download work.
     */
    private val job: Job = Job()

    /**
     * Main dispatcher lets code inside launch touch views and the dialog directly, while network
     * calls are moved to IO with withContext.
     */
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main

    /**
     * Each call with true builds a new non-cancellable horizontal dialog scaled 0 to 100 and
     * starts it at 1; false dismisses only the most recent one, so calls should come in pairs.
     */
    fun showProgress(show: Boolean) {
        if (show) {
            progressDialog = ProgressDialog(this)
            progressDialog?.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
            progressDialog?.setMessage(resources.getString(R.string.contentLoading))
            progressDialog?.setCancelable(false)
            progressDialog?.setMax(100)
            progressDialog?.show()
            progressDialog?.setProgress(1)
        } else {
            progressDialog?.dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The orientation at start picks both the layout and the orientation the activity is then
        // held in: portrait stays portrait only in mobile builds, and every other case is forced
        // to landscape with the TV layout.
        val currentOrientation = this.resources.configuration.orientation
        this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LOCKED
        this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_NOSENSOR
        val layoutId = if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
            if (BuildConfig.MOBILE_APP) {
                this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                R.layout.activity_login_mobile
            } else {
                this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                R.layout.activity_login
            }
        } else {
            this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            R.layout.activity_login
        }
        setContentView(layoutId)
        super.onCreate(savedInstanceState)
        context = this
        api = StalkerAPI(context)
        dbRepository = StalkerDBRepository(context)

        // A random UUID is stored as the device identifier only when none is saved; it is then
        // read back from preferences, so setDeviceId gets the stored value rather than the local
        // variable.
        var deviceId = StalkerSettings.getStringPref(context, StalkerSettings.deviceIdKey)
        if (deviceId.isNullOrEmpty()) {
            StalkerSettings.savePrefString(
                context,
                StalkerSettings.deviceIdKey,
                UUID.randomUUID().toString()
            )
        }
        StalkerSettings.setDeviceId(StalkerSettings.getStringPref(context, StalkerSettings.deviceIdKey))
        loginInput = findViewById<EditText>(R.id.login)
        passwordInput = findViewById<EditText>(R.id.password)
        loginButton = findViewById<Button>(R.id.login_sign_in_button)
        loginButton.isFocusable = true
        loginButton.isEnabled = true
        loginButton.isSelected = false
        logoView = findViewById(R.id.login_logo)
        passwordForm = findViewById(R.id.login_pass_form)
        // The player preference is reset to vodType on every start.
        StalkerSettings.savePrefInt(
            context,
            StalkerSettings.playerKey,
            StalkerSettings.vodType
        )
        // The boolean stored under the "Adult" key is what setContentLoaded receives.
        var isContentLoaded = StalkerSettings.getBoolPref(context, "Adult")
        StalkerSettings.setContentLoaded(isContentLoaded)
        // saveSettingsKey is written only after a successful logon. When it is true, the form is
        // filled from preferences and login is tried automatically without showing the keyboard.
        val isAlreadyLoggedIn = StalkerSettings.getBoolPref(context, StalkerSettings.saveSettingsKey)
        if(isAlreadyLoggedIn) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
            loginInput.setText(StalkerSettings.getStringPref(context, StalkerSettings.loginKey))
            passwordInput.setText(StalkerSettings.getStringPref(context, StalkerSettings.passwordKey))
            if(isNetworkAvailable()) {
                checkLogin()
            }
        } else {
            // For a first sign-in the keyboard is shown, the logo animates into place after one
            // second, and the password form fades in after 2.5 seconds and takes focus.
            this.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
            logoView.animate().setDuration(1500L).scaleX(1.0f).scaleY(1.0f).translationX(0.0f).setStartDelay(1000L).start()
            with(passwordForm){
                visibility = View.VISIBLE
                animate().setStartDelay(2500L).alpha(1.0f).setDuration(1000L).start()
                requestFocus()
                requestFocusFromTouch()
            }
        }
        loginButton.apply {
            // The background changes with focus, so the selected control is visible during D-pad
            // navigation.
            onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
                v.setBackgroundResource(if (hasFocus) R.drawable.item_selected else R.drawable.item_unselected)
            }
            setOnClickListener {
                // isNetworkAvailable shows its own toast when offline, so the click then does
                // nothing else.
                if(isNetworkAvailable()) checkLogin()
            }
        }

        // Default target carrying the show_tv extra from the build config; checkLogin builds a new
        // Intent before starting one.
        myIntent = Intent(context, MainMenuActivity::class.java)
        myIntent.putExtra("show_tv", BuildConfig.SHOW_TV_AFTER_START)
    }

    /**
     * Downloads, in order, TV categories, channels, video categories, genres and paged movies.
     * Each network call runs on IO and each insert happens back on the main thread. Channels are
     * requested only after categories arrive, and movies only after genres arrive.
     */
    fun loadContents() {
        launch {
            var channelsLoaded = false
            showProgress(true)
            // Every catalogue table is flushed and then created again before any insert.
            dbRepository.flushAll(tvCategoriesTable)
            dbRepository.flushAll(tvChannelsTable)
            dbRepository.flushAll(vodGenresTable)
            dbRepository.flushAll(vodMoviesTable)
            dbRepository.flushAll(vodCategoriesTable)

            dbRepository.createTVCategoriesTable()
            dbRepository.createTVChannelsTable()
            dbRepository.createVodGenresTable()
            dbRepository.createVodCategoriesTable()
            dbRepository.createVodMoviesTable()

            //Категории телеканалов
            val genresTv = withContext(Dispatchers.IO) {
                api.GenresTVList()
            }

            progressDialog?.setProgress(25)
            // A null or empty category list shows a communication error and skips channels,
            // leaving channelsLoaded false; the video steps still run.
            if(genresTv.isNullOrEmpty()) {
                Toast.makeText(this@LoginActivity, R.string.communicationError, Toast.LENGTH_SHORT).show()
            } else {
                dbRepository.insertTvCategories(genresTv)

                //Телеканалы
                val tvChannels = withContext(Dispatchers.IO) {
                    api.GetTVList()
                }

                if (tvChannels.isNullOrEmpty()) {
                    Toast.makeText(
                        this@LoginActivity,
                        R.string.communicationError,
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    dbRepository.insertTvChannels(tvChannels)
                    channelsLoaded = true
                }
            }

            //Категории видеоконтента
            val videoCategories = withContext(Dispatchers.IO) {
                api.GetVideoCategories()
            }
            progressDialog?.setProgress(40)
            // Video categories are optional: when none arrive, nothing is inserted and no error is
            // shown.
            if (!videoCategories.isNullOrEmpty()) {
                dbRepository.insertVodCategories(videoCategories)
            }

            //Жанры видеоконтента
            val videoGenres = withContext(Dispatchers.IO) {
                api.GetVideoGenres()
            }
            if (!videoGenres.isNullOrEmpty()) {
                dbRepository.insertVodGenres(videoGenres)

                //Фильмы
                val videoCount = withContext(Dispatchers.IO) {
                    api.GetVideoCount()
                }
                // Progress runs from 50 upward, with j chosen so i/j adds about 50 over the loop.
                // With videoCount 1000, j is 20 and pages start at 0, 100 … 1000, showing 50 to
                // 100. With 250, j is 5, showing 50, 70 and 90. With 60, j is 1 and only offset 0
                // is fetched.
                if (videoCount > 0) {
                    var i = 0
                    var j = 0
                    if (videoCount >= pageSize) {
                        j = videoCount / 50
                    } else {
                        j = 1
                    }
                    // The condition includes i equal to videoCount, so a count that is an exact
                    // multiple of pageSize also requests a page at that offset.
                    while (i <= videoCount) {
                        withContext(Dispatchers.Main) {
                            progressDialog?.setProgress(i / j + 50)
                        }
                        val content = withContext(Dispatchers.IO) {
                            api.GetVideoMoviesLimit(i, pageSize)
                        }
                        // A null page is skipped and the loop moves on to the next offset.
                        if (content != null) {
                            dbRepository.insertVodMovies(content)
                        }
                        i += pageSize
                    }
                }
            }
            // Marked loaded only once the channels are saved, so a failed download is tried again
            // at the next login.
            StalkerSettings.savePrefBoolean(context, StalkerSettings.databaseLoadedKey, channelsLoaded)
            showProgress(false)

            // The next screen opens even when some downloads returned nothing.
            startActivity(myIntent)
        }
    }

    /**
     * True means the next F9 press shows the keyboard; each F9 flips it, so presses alternate
     * between show and hide.
     */
    private var softInputToggled: Boolean = true

    /**
     * Any D-pad press saves true under "isSTB" before the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        when (keyCode) {
            KEYCODE_DPAD_LEFT, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_UP, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_CENTER -> StalkerSettings.savePrefBoolean(
                context,
                "isSTB",
                true
            )
        }

        return super.onKeyDown(keyCode, event)
    }

    /**
     * Key release repeats the same "isSTB" save. F9 is consumed here to toggle the soft keyboard
     * and never reaches the default handler.
     */
    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        when (keyCode) {
            KEYCODE_DPAD_LEFT, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_UP, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_CENTER -> StalkerSettings.savePrefBoolean(
                context,
                "isSTB",
                true
            )
            KEYCODE_F9 -> {
                val imm: InputMethodManager =
                    getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                if (softInputToggled) {
                    softInputToggled = false
                    imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0)
                } else {
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY)
                    softInputToggled = true
                }
                return true
        }}

        return super.onKeyUp(keyCode, event)
    }

    /**
     * The network counts as usable only when active network info exists and reports both available
     * and connected. Otherwise this method itself toasts the internet problem message and returns
     * false.
     */
    private fun isNetworkAvailable(): Boolean {
        val connectivityManager =
            getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        if (connectivityManager.activeNetworkInfo != null && connectivityManager.activeNetworkInfo!!.isAvailable && connectivityManager.activeNetworkInfo!!.isConnected)
            return true
        else
            Toast.makeText(context, R.string.InternetProblem, Toast.LENGTH_LONG).show()
        return false
    }

    /**
     * Reads both fields on the main thread before launching, trimming every character up to space
     * so leading and trailing control characters go too. LogOn then runs on IO.
     */
    private fun checkLogin() {
        intentClass = MainMenuActivity::class.java
        myIntent = Intent(context, intentClass)
        val login = loginInput.text.toString().trim { it <= ' ' }
        val password = passwordInput.text.toString().trim { it <= ' ' }
        launch {
            val logonres = withContext(Dispatchers.IO){
                api.LogOn(login, password)
            }

            // Only the exact reply "OK" counts as success; any other reply becomes the Snackbar
            // text. On success, the credentials and saveSettingsKey are stored so the next
            // onCreate logs in automatically.
            if (logonres == "OK") {
                StalkerSettings.savePrefBoolean(
                    context,
                    StalkerSettings.saveSettingsKey,
                    true
                )
                StalkerSettings.savePrefString(
                    context,
                    StalkerSettings.loginKey,
                    login
                )
                StalkerSettings.savePrefString(
                    context,
                    StalkerSettings.passwordKey,
                    password
                )
                /** Get Parental Pin  */
                val parentCode = StalkerSettings.getStringPref(
                    context,
                    StalkerSettings.parentCodeKey
                )
                // "1234" becomes the parental PIN whenever no code is stored.
                AppSettings.parentalPin = if (parentCode.isNullOrEmpty()) "1234" else parentCode
                AppSettings.autoPlay = StalkerSettings.getBoolPrefOr(
                    context,
                    StalkerSettings.autoPlayKey,
                    BuildConfig.AUTOPLAY_DEFAULT
                )
                AppSettings.videoScalingMode =
                    StalkerSettings.getIntPref(context, StalkerSettings.videoScalingModeKey)
                AppSettings.showMediaInfo =
                    StalkerSettings.getBoolPref(context, StalkerSettings.showMediaInfoKey)

                // Builds with ALWAYS_UPDATE_DB clear the flag, so the catalogue is downloaded on
                // every successful login.
                if (BuildConfig.ALWAYS_UPDATE_DB) {
                    StalkerSettings.savePrefBoolean(
                        context,
                        StalkerSettings.databaseLoadedKey,
                        false
                    );
                }

                // loadContents stores true here only when channels were saved, so a failed channel
                // download leads back to loadContents on the next login.
                if (!StalkerSettings.getBoolPref(context, StalkerSettings.databaseLoadedKey)) {
                    loadContents();
                } else {
                    startActivity(myIntent)
                }
            } else {
                // A failed logon clears the stored preferences, starts this activity again with
                // its own launching Intent, and finishes the current instance.
                Snackbar.make(
                    findViewById(R.id.login_logo),
                    logonres,
                    Snackbar.LENGTH_SHORT
                ).show()
                StalkerSettings.clearPreferences(context)
                startActivity(intent)
                finish()
            }
        }
    }

    /**
     * Cancelling the job before super cancels launched coroutines along with the activity.
     */
    override fun onDestroy() {
        job.cancel()
        super.onDestroy()
    }

    /**
     * Left empty without a super call, so saved view state is not restored when the activity is
     * recreated.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {

    }

    override fun onResume() {
        super.onResume()
    }
}
