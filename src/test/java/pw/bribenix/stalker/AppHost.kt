package pw.bribenix.stalker

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The start: Robolectric as the app's host. Launches the launcher activity against the portal
 * stand-in, then each activity the app starts, as Android would; prints each screen's name and saves
 * its picture under target/screens. It types nothing, so it ends where the app waits for the user.
 * Run with: mvn test -Dtest=AppHost (surefire's default pattern leaves it out of the test run).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
class AppHost {
    /**
     * Each round opens one screen, so screen numbers follow the order in which the app starts
     * them.
     */
    @Test fun start() {
        Host.reset()
        // Comes from the manifest's launcher entry; null means no screen opens at all.
        var intent = Host.app.packageManager.getLaunchIntentForPackage(Host.app.packageName)
        var screen = 0
        while (intent != null) {
            val activity = Host.launch(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent)
            // The condition never holds, so this always runs the full 3 seconds to let the screen
            // load before it is saved.
            Host.runUntil(3_000) { false }
            println("Screen ${++screen}: ${activity.javaClass.simpleName} (portal from the settings: ${AppSettings.getPortalUrl()})")
            save(activity.window.decorView, File("target/screens/$screen-${activity.javaClass.simpleName}.png"))
            // Null after 10 seconds with no new activity ends the loop.
            intent = Host.nextStarted(10_000)
        }
        println("No further screen: the app waits for the user.")
    }

    private fun save(view: View, file: File) {
        // 960 by 540 pixels match the w960dp-h540dp qualifiers, because at mdpi 1 dp is 1 pixel.
        view.measure(View.MeasureSpec.makeMeasureSpec(960, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(540, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 960, 540)
        val picture = Bitmap.createBitmap(960, 540, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(picture))
        file.parentFile.mkdirs()
        file.outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
