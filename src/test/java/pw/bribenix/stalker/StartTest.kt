/*
 * Tests the app's start: the splash screen fetches the portal settings and opens login, and the
 * boot receiver opens the splash only for the boot action with autoLoadKey on.
 */
package pw.bribenix.stalker

import android.content.Intent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Before fun setUp() = Host.reset()

    @After fun tearDown() = Host.settle()

    @Test fun splashFetchesThePortalSettingsThenOpensLogin() {
        Host.launch(SplashActivity::class.java)
        Host.assertStarts(LoginActivity::class.java)
        assertEquals("http://portal.example", AppSettings.getPortalUrl())
        assertEquals("", AppSettings.getAuthPathSuffix())
    }

    @Test fun bootOpensTheSplashOnlyWithStartAtBootOn() {
        val boot = Intent(Intent.ACTION_BOOT_COMPLETED)
        // Boot with the flag off starts nothing. Another action with the flag on starts nothing.
        // Boot with the flag on starts SplashActivity.
        StartStalkerAppAtBootReceiver().onReceive(Host.app, boot)
        assertNull(shadowOf(Host.app).nextStartedActivity)
        StalkerSettings.savePrefBoolean(Host.app, StalkerSettings.autoLoadKey, true)
        StartStalkerAppAtBootReceiver().onReceive(Host.app, Intent("other"))
        assertNull(shadowOf(Host.app).nextStartedActivity)
        StartStalkerAppAtBootReceiver().onReceive(Host.app, boot)
        assertEquals(SplashActivity::class.java.name, shadowOf(Host.app).nextStartedActivity.component?.className)
    }
}
