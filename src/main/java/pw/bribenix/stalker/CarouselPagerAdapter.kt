/*
 * Supplies tile fragments to a ViewPager carousel and, as its page change listener, scales pages
 * while the user drags. getItem builds each MainMenuTileFragment with a wrapped tile index and a
 * starting scale. onPageScrolled finds attached fragments by the tag FragmentPagerAdapter gives
 * them, built from the pager's view id and position. It then blends their root layouts' scale
 * between minScale and maxScale.
 */
package pw.bribenix.stalker

import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import kotlinx.android.synthetic.main.activity_main_menu.*

import pw.bribenix.hensofttv.R

internal class CarouselPagerAdapter(
    private val context: MainMenuActivity,
    fm: FragmentManager
) : FragmentPagerAdapter(fm), ViewPager.OnPageChangeListener {

    private val fragmentManager: FragmentManager = fm

    private var currentScale = 1.0f

    override fun onPageScrollStateChanged(arg0: Int) {}

    override fun onPageSelected(arg0: Int) {}

    private fun getCarouselLayout(position: Int): CarouselLinearLayout {
        val tag = getFragmentTag(position)
        // A page that is not attached yet gives null here, and the resulting exception is caught
        // in onPageScrolled.
        val f = fragmentManager.findFragmentByTag(tag)!!
        return f.view?.findViewById<View>(R.id.root_container) as CarouselLinearLayout
    }

    private fun getFragmentTag(position: Int) = "android:switcher:" + context.myviewpager.id + ":" + position

    override fun getItem(i: Int): Fragment {
        var position = i
        try {
            // Only the current page starts at full scale; all others start at minScale.
            currentScale = if (position == MainMenuActivity.getCurrentPage())
                maxScale
            else
                minScale

            // Wraps the position into the tile range, e.g. position 7 with 5 tiles shows tile
            // 2. If the tile count is zero this throws, is caught, and the position stays unwrapped.
            position %= MainMenuActivity.getTileCount()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return MainMenuTileFragment.newInstance(context, position, currentScale)

    }

    override fun onPageScrolled(position: Int, offset: Float, offsetPixels: Int) {
        // Offsets outside 0 to 1 are ignored.
        if (offset < 0 || offset > 1) {
            return
        }

        try {
            val current = getCarouselLayout(position)
            // Both layouts are looked up before either is scaled, so if the next page is missing,
            // neither is scaled.
            val next = getCarouselLayout(position + 1)

            // With maxScale 1.0 and minScale 0.7, the range is 0.3, and offset 0.5 gives both
            // pages 0.85.
            current.setScaleBoth(maxScale - scaleRange * offset)
            next.setScaleBoth(minScale + scaleRange * offset)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun getCount() = MainMenuActivity.getTileCount()

    companion object {

        var maxScale = AppSettings.fontScale
        private var minScale = 0.7f
        // This is computed once when the class loads, so a later change to maxScale does not
        // update it.
        private var scaleRange = maxScale - minScale
    }
}
