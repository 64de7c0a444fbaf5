/*
 * Main menu screen. onCreate sets the layout, loads the portal skin's logo with Glide and records
 * the MAIN section. If the "show_tv" extra is true it also opens the TV screen on top. It then
 * registers the logo for the app context menu, which the back key opens. The carousel ViewPager
 * uses a negative page margin of half the screen width so that pages overlap. Its
 * CarouselPagerAdapter is also added as the page-change listener, and the pager opens at
 * currentPage.
 */
package pw.bribenix.stalker;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;

import pw.bribenix.hensofttv.R;
import pw.bribenix.stalker.views.TVActivityViewSTB;

/**
 * Stanowi ekran główny menu aplikacji
 *
 */
public final class MainMenuActivity extends BaseActivity
{
    /**
     * Static accessors for tileCount and currentPage.
     */
    public static final Companion Companion = new Companion(null);
    /**
     * Read once when the class is initialised, so later changes to the tile fragment's tile count
     * are not seen here.
     */
    private static int tileCount = MainMenuTileFragment.Companion.getTileCount();
    /**
     * Static, so every instance of this screen starts at page 1. Nothing in this class changes it.
     */
    private static int currentPage = 1;
    private static final int DELAY_MS = 1000;
    private CarouselPagerAdapter pagerAdapter;
    private HashMap viewCache;

    public static final int getTileCount() {
        return tileCount;
    }

    public static final int getCurrentPage() {
        return currentPage;
    }

    @Override
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    /**
     * Back opens the logo's context menu (exit or logout) instead of closing the main menu.
     */
    @Override
    public void onBackPressed() {
        this.openContextMenu((ImageView)this.findCachedView(AppResources.ViewIds.mainLogo));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, which inflates this layout.
        this.setLayoutId(R.layout.activity_main_menu);
        super.onCreate(savedInstanceState);
        // FeatureFlags sets SHOW_TOP_LOGO to true. The skin logo starts out empty, so Glide falls
        // back to logo_top.
        if (FeatureFlags.SHOW_TOP_LOGO) {
            ((RequestBuilder)Glide.with((FragmentActivity)this).load(AppSettings.INSTANCE.getPortalSkin().getLogo()).fallback(R.drawable.logo_top)).into((ImageView)this.findCachedView(AppResources.ViewIds.mainLogo));
        }

        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = this.getWindowManager();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        // Integer division runs before the multiply. A 1920-pixel-wide screen gives 480 * 2 = 960,
        // and a 1366-pixel screen gives 341 * 2 = 682.
        int pageMargin = metrics.widthPixels / 4 * 2;
        StalkerSettings.INSTANCE.saveSection(this.getContext2(), StalkerSettings.AppSection.MAIN);
        // Opens the TV screen with an empty category filter, the main category and adult content
        // off. The rest of the main menu setup still runs underneath it.
        if (this.getIntent().getBooleanExtra("show_tv", false)) {
            Context context = this.getContext2();
            Intent intent = new Intent(context, TVActivityViewSTB.class);
            intent.putExtra(StalkerSettings.INSTANCE.getFilteredCategoryKey(), "");
            intent.putExtra(StalkerSettings.INSTANCE.getMainCategoryKey(), true);
            intent.putExtra(StalkerSettings.INSTANCE.getIsAdultKey(), false);
            this.startActivity(intent);
        }

        // Lets openContextMenu in onBackPressed reach onCreateContextMenu, which inflates the app
        // menu for mainLogo.
        this.registerForContextMenu((ImageView)this.findCachedView(AppResources.ViewIds.mainLogo));
        ViewPager viewPager = (ViewPager)this.findCachedView(AppResources.ViewIds.myviewpager);
        // A negative margin makes neighbouring pages overlap by half the screen width, so the
        // pages beside the current one show on each side.
        viewPager.setPageMargin(-pageMargin);
        CarouselPagerAdapter.Companion adapterCompanion = CarouselPagerAdapter.Companion;
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        this.pagerAdapter = new CarouselPagerAdapter(this, fragmentManager);
        viewPager = (ViewPager)this.findCachedView(AppResources.ViewIds.myviewpager);
        viewPager.setAdapter(this.pagerAdapter);
        CarouselPagerAdapter adapter = this.pagerAdapter;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        ViewPager listenerPager = (ViewPager)this.findCachedView(AppResources.ViewIds.myviewpager);
        // The adapter is added as the pager's page-change listener, so it sees each page change.
        listenerPager.addOnPageChangeListener((ViewPager.OnPageChangeListener) this.pagerAdapter);
        ViewPager currentPager = (ViewPager)this.findCachedView(AppResources.ViewIds.myviewpager);
        currentPager.setCurrentItem(currentPage);
        ViewPager limitPager = (ViewPager)this.findCachedView(AppResources.ViewIds.myviewpager);
        // The pager keeps up to three pages alive on each side of the current one.
        limitPager.setOffscreenPageLimit(3);
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * The only constructor used, to create the Companion field; the marker argument is
         * ignored.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final int getTileCount() {
            return MainMenuActivity.getTileCount();
        }

        public final int getCurrentPage() {
            return MainMenuActivity.getCurrentPage();
        }
    }
}
