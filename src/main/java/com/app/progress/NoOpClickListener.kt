package com.app.progress

import android.view.View

// Prevent calls of click through to views behind this dialog
internal object NoOpClickListener : View.OnClickListener {
    /**
     * Empty on purpose: registering any listener makes the view clickable, so it consumes the tap.
     */
    override fun onClick(v: View) {}
}
