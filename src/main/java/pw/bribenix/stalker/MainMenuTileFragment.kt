/*
 * Shows one tile of the main-menu carousel and opens the matching screen when the tile is clicked.
 * newInstance stores a position and a scale in the arguments, and onCreate measures the display.
 * onCreateView uses those sizes to make the image half the screen in each dimension, loads the
 * tile's logo with Glide, sets its label and applies the scale to the root layout. The position
 * indexes the static tiles table, which also supplies the activity to open and the extras sent on
 * click.
 */
package pw.bribenix.stalker

import android.content.Intent
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import java.util.HashMap
import pw.bribenix.hensofttv.R
import pw.bribenix.stalker.views.SeriesActivitySTB
import pw.bribenix.stalker.views.TVActivityViewSTB
import pw.bribenix.stalker.views.VodActivityViewSTB

class MainMenuTileFragment : Fragment() {
    /**
     * Set by measureScreen in onCreate, which runs before onCreateView reads them to size the
     * image.
     */
    private var screenHeight: Int = 0
    private var screenWidth: Int = 0
    private var fragmentCache: HashMap<Any, Any>? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        if (container == null) {
            return null
        }

        // These return null only when there are no arguments at all. A missing key yields 0 or 0f,
        // which selects the first tile.
        val position = arguments?.getInt("position") ?: return null
        val scale = arguments?.getFloat("scale") ?: return null

        // Half the measured display; for example, 1920x1080 gives a 960x540 image.
        val params = LinearLayout.LayoutParams(screenWidth / 2, screenHeight / 2)

        val view = inflater.inflate(R.layout.fragment_image, container, false) as LinearLayout
        val text = view.findViewById(R.id.text) as TextView
        val layout = view.findViewById(R.id.root_container) as CarouselLinearLayout
        val imageView = view.findViewById(R.id.pagerImg) as ImageView
        imageView.layoutParams = params
        imageView.isFocusable = true
        imageView.requestFocus()

        // The image loads from the skin URL, and the drawable resource is passed as the second
        // argument; imageUrl must be non-null or this throws.
        Glide
            .with(layout)
            .load(tiles[position].imageUrl!!)
            .fallback(tiles[position].fallbackImageRes)
            .into(imageView)

        text.setText(tiles[position].tileNameRes)

        imageView.setOnClickListener {
            // The target is the runtime class of the activity instance stored in the tile. The
            // extras carry the tile's category fields, which every entry in the table leaves at
            // their defaults.
            val intent = Intent(activity, tiles[position].tileClass::class.java)
            intent.putExtra(StalkerSettings.filteredCategoryKey, tiles[position].category)
            intent.putExtra(StalkerSettings.mainCategoryKey, tiles[position].mainCategory)
            intent.putExtra(StalkerSettings.isAdultKey, tiles[position].adultCategory)
            startActivity(intent)
        }
        layout.setScaleBoth(scale)
        return view
    }

    private fun measureScreen() {
        val dm = DisplayMetrics()
        activity?.windowManager?.defaultDisplay?.getMetrics(dm)
        screenHeight = dm.heightPixels
        screenWidth = dm.widthPixels
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        measureScreen()
    }

    fun clearFragmentCache() {
        if (fragmentCache != null){
            fragmentCache?.clear()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearFragmentCache()
    }

    /**
     * One menu entry: a skin logo URL with a drawable fallback, a label string resource, the
     * activity to open and the category extras passed to it.
     */
    data class TileObject(val imageUrl: String?,
                          val fallbackImageRes: Int,
                          val tileNameRes: Int,
                          val tileClass: AppCompatActivity,
                          val category: String = "",
                          val mainCategory: Boolean = true,
                          val adultCategory: Boolean = false,
    )

    companion object {
        /**
         * Built once, when the companion object is first initialised, so the skin URLs are read at
         * that moment. Array order gives the position used by newInstance.
         */
        private val tiles = arrayOf(
            TileObject(AppSettings.portalSkin.support_logo, R.drawable.support, R.string.MainMenuAccInfo, AccountInfoActivity()),
            TileObject(AppSettings.portalSkin.tv_logo, R.drawable.tv, R.string.MainMenuTV, TVActivityViewSTB()),
            TileObject(AppSettings.portalSkin.movies_logo,R.drawable.video_club,R.string.MainMenuVOD, VodActivityViewSTB()),
            TileObject(AppSettings.portalSkin.series_logo,R.drawable.series,R.string.SeriesTitle, SeriesActivitySTB()),
            TileObject(AppSettings.portalSkin.settings_logo, R.drawable.settings, R.string.MainMenuSettings, SettingsActivity())
            )

        private val tileCount = tiles.size

        fun getTileCount(): Int = tileCount

        /**
         * The keys "position" and "scale" must match the ones read in onCreateView.
         */
        fun newInstance(context: MainMenuActivity, pos: Int, scale: Float): Fragment {
            val b = Bundle()
            b.putInt("position", pos)
            b.putFloat("scale", scale)
            return instantiate(
                context,
                MainMenuTileFragment::class.java.name, b
            )
        }
    }
}
