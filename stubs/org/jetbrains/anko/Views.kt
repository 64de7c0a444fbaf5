// Stand-in for Anko's view helpers (org.jetbrains.anko), which no registry serves: only what this
// project calls. Written from the callers.
package org.jetbrains.anko

import android.view.View

/** Write-only, as in the callers: set a drawable resource as the view's background. */
var View.backgroundResource: Int
    get() = throw UnsupportedOperationException("backgroundResource has no getter")
    set(value) = setBackgroundResource(value)
