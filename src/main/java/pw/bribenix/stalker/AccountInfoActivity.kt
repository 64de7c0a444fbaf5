/*
 * Shows the current account's name, MAC and phone, fetched through stalkerApi after the screen is
 * built, with a progress bar shown until the data arrives.
 */
package pw.bribenix.stalker

import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pw.bribenix.hensofttv.R
import pw.bribenix.stalker.models.StalkerUserResource

class AccountInfoActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // The layout id is assigned before super.onCreate runs, ahead of the findViewById lookups
        // below.
        layoutId = R.layout.activity_account_info
        super.onCreate(savedInstanceState)

        findViewById<ProgressBar>(AppResources.ViewIds.accountProgress).apply {
            visibility = View.VISIBLE
        }

        findViewById<TextView>(AppResources.ViewIds.supportContactsFormatted).apply {
            // The support contacts string resource is parsed as HTML, so its markup renders as
            // formatted text.
            text = Html.fromHtml(getString(R.string.SupportContactsText))
        }

        // The user is fetched on the IO dispatcher and applied on Main; when it is null, the
        // fields stay unchanged and the progress bar stays visible.
        GlobalScope.launch(Dispatchers.Main) {
            val user: StalkerUserResource? = withContext(Dispatchers.IO) {
                stalkerApi.getUserCurrent()
            }
            if (user != null) {
                findViewById<TextView>(AppResources.ViewIds.accountUsernameText).apply { text = user.fname }
                findViewById<TextView>(AppResources.ViewIds.accountMACText).apply { text = user.mac }
                findViewById<TextView>(AppResources.ViewIds.accountPhoneText).apply { text = user.phone }

                findViewById<ProgressBar>(AppResources.ViewIds.accountProgress).apply {
                    visibility = View.GONE
                }
            }
        }
    }
}
