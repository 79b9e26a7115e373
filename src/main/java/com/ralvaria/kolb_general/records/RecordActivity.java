/*
 * Hosts a tabbed screen of lists with a pager. onCreate takes the requested tab ids from
 * PARAM_TABS and an optional play-along MusicsDTO from the intent, copies song, scene and section
 * lists from static holders, and uses empty ones in place of null. It adds one tab for each
 * requested id from 0 to 4, in a fixed order. The pager and tabs are linked both ways: a page
 * listener moves the indicator on swipes, a tab callback stores the tab's value in prefs and moves
 * the pager, and the stored value is restored at launch. The options menu item with order 200
 * starts MetronomeActivity through a launcher whose result goes to DispatchingListener.
 */
package com.ralvaria.kolb_general.records;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.activity.result.ActivityResultRegistry$a;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.g0_2;
import androidx.fragment.app.y_2;
import androidx.viewpager.widget.ViewPager;

import adtracking.AdClickHelper;

import analytics.AppPrefs;

import com.google.android.gms.common.util.ArrayUtils;
import com.google.android.material.tabs.TabLayout;
import com.ralvaria.kolb_general.api.dto.MusicsDTO;

import contracts.StartForResultContract;

import controllers.InsetsControllerBase;

import fretGap.BaseScreen;

import app.handlers.DispatchingListener;

import insets.Api26WindowInsets;
import insets.Api30WindowInsets;
import insets.LegacyWindowInsets;
import insets.WindowLayoutHelper;

import app.listeners.ActivityClickListener2;

import app.music.AdController;
import app.music.FileManagerFragment;
import music.GameScene;
import app.music.LessonListFragment;
import app.music.LoopListFragment;
import app.music.MusicListFragment;
import app.music.Song;
import music.openStrumGroupCell;

import java.util.ArrayList;

import sections.SectionItem;

public class RecordActivity extends BaseScreen {

    public Toolbar toolbar;
    /**
     * Requested tab ids from the intent; 0–4 add tabs, and 5 keeps an extra menu item in
     * onCreateOptionsMenu.
     */
    public int[] tabs;
    /**
     * Never null after onCreate; either the holder's own list object or a new empty list.
     */
    public ArrayList<Song> primaryItems;
    public ArrayList<GameScene> secondaryItems;
    /**
     * An empty array when the static listenerList is null.
     */
    public SectionItem[] sections;
    /**
     * An empty DTO (empty string and empty list) when the intent has no PARAM_PLAY_ALONG_DTO.
     */
    public MusicsDTO playAlongDto;
    /**
     * Assigned at the end of onCreate and used by onOptionsItemSelected to start the metronome
     * screen.
     */
    public ActivityResultRegistry$a metronomeLauncher;
    public FileManagerFragment itemHolder;
    public MusicListFragment recordState;
    public LoopListFragment playerState;
    public LessonListFragment itemStore;
    public TabLayout tabLayout;
    public openStrumGroupCell practiceState;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(1024, 1024);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                getWindow().getAttributes().layoutInDisplayCutoutMode
                        = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            } catch (Exception ignore) {

            }

        }
        // Applies the immersive setup before the window gains focus.
        onWindowFocusChanged(true);
        setContentView(2131558571);
        // The caller must supply an extras bundle holding this array; without it there are no tabs
        // to add below.
        tabs = getIntent().getExtras().getIntArray("PARAM_TABS");
        // Assigns the reference, so when the holder's list exists this activity shares the same
        // list object.
        primaryItems = AdController.getInstance().songs == null ? new ArrayList<>() : AdController.getInstance().songs;
        secondaryItems = AdController.getInstance().scenes == null ? new ArrayList<>() : AdController.getInstance().scenes;
        SectionItem[] listenerList = AdClickHelper.listenerList;
        sections = listenerList == null ? new SectionItem[0] : listenerList;
        // Reads the extra twice: once for the null check and once for the cast.
        playAlongDto = getIntent().getExtras().getSerializable("PARAM_PLAY_ALONG_DTO") == null ? new MusicsDTO("", new ArrayList<>()) : (MusicsDTO) getIntent().getExtras().getSerializable("PARAM_PLAY_ALONG_DTO");
        if (!AppPrefs.getInstance(this).isDeviceRotate())
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        toolbar = findViewById(2131362623);
        L(toolbar);
        I().m(true);
        I().n();
        toolbar.setNavigationOnClickListener(new ActivityClickListener2(this, 8));

        tabLayout = findViewById(2131362569);
        // Tabs are checked in the fixed order 0 to 4, so tabs {3, 0} gives tab 0 first and then
        // tab 3, and a repeated id still adds only one tab.
        if (ArrayUtils.contains(tabs, 0)) {
            TabLayout.g_2 tab = tabLayout.i();
            tab.b(getResources().getString(2131886499));
            tabLayout.b(tab);
        }
        if (ArrayUtils.contains(tabs, 1)) {
            TabLayout.g_2 tab = tabLayout.i();
            tab.a();
            tabLayout.b(tab);
        }
        if (ArrayUtils.contains(tabs, 2)) {
            TabLayout.g_2 tab = tabLayout.i();
            tab.b(getResources().getString(2131886486));
            tabLayout.b(tab);
        }
        if (ArrayUtils.contains(tabs, 3)) {
            TabLayout.g_2 tab = tabLayout.i();
            tab.b(getResources().getString(2131886501));
            tabLayout.b(tab);
        }
        if (ArrayUtils.contains(tabs, 4)) {
            // Tab id 4 takes its text through the resources of the tab's f view and throws
            // IllegalArgumentException when f is null.
            TabLayout.g_2 phoneTab = tabLayout.i();
            View tabParent = phoneTab.f;
            if (tabParent == null) {
                throw new IllegalArgumentException("Tab not attached to a TabLayout");
            }
            phoneTab.b(tabParent.getResources().getText(2131886475));
            tabLayout.b(phoneTab);
        }
        tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        final ViewPager viewPager = findViewById(2131362444);
        // The adapter gets the number of tabs added above, so pages and tabs match one to one.
        TabPagerAdapter adapter = new TabPagerAdapter(E(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        // Keep the tab indicator in sync with page swipes
        TabLayout.h_2 pageChangeListener = new TabLayout.h_2(tabLayout);
        // The listener list is created on first use before this listener is added to it.
        if (viewPager.b0_4 == null) {
            viewPager.b0_4 = new ArrayList<>();
        }
        viewPager.b0_4.add(pageChangeListener);
        tabLayout.a(new TabLayout.d_2() {
            @Override
            public final void b(TabLayout.g_2 tab) {
                AppPrefs prefs = AppPrefs.getInstance(getApplicationContext());
                int position = tab.d;
                prefs.preferences.edit().putInt(prefs.prefix + ".lastrecordtab", position).apply();
                viewPager.setCurrentItem(tab.d);
            }

            @Override
            public final void a() {
            }

            @Override
            public final void c() {
            }
        });
        try {
            AppPrefs prefs = AppPrefs.getInstance(getApplicationContext());
            // Restores the stored index, or 1 when none is stored. The stored value is an index,
            // not a tab id, so with a different PARAM_TABS it can select a different list. Any
            // exception is printed and launch continues.
            viewPager.setCurrentItem(prefs.preferences.getInt(prefs.prefix + ".lastrecordtab", 1));
        } catch (Exception e) {
            e.printStackTrace();
        }

        int margin = AppPrefs.getInstance(this).getSafeMargin();
        // A positive safe margin pads the toolbar and the pager equally on left and right;
        // exceptions are ignored.
        if (margin > 0)
            try {
                toolbar.setPadding(margin, 0, margin, 0);
                viewPager.setPadding(margin, 0, margin, 0);
            } catch (Exception ignore) {

            }

        // Results from the launched screen go to DispatchingListener with argument 10.
        metronomeLauncher = (ActivityResultRegistry$a) D(new StartForResultContract(), new DispatchingListener(this, 10));

    }


    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(2131623938, menu);
        // One inflated item is always removed; the second stays only when tabs contains 5.
        menu.removeItem(2131362351);
        if (!ArrayUtils.contains(tabs, 5))
            menu.removeItem(2131362350);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Matches the menu item by its order value 200, not by its id.
        if (item.getOrder() == 200) {
            Intent i = new Intent(this, MetronomeActivity.class);
            metronomeLauncher.a(i);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final synchronized void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Same immersive goal as the other screens, but using this app's own helper classes.
            WindowLayoutHelper.setFitsSystemWindows(getWindow(), false);
            InsetsControllerBase insetsController;
            Window window = getWindow();
            View decorView = window.getDecorView();
            // Pick the insets controller matching the running API level
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                insetsController = new Api30WindowInsets(window);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                insetsController = new Api26WindowInsets(window, decorView);
            } else {
                insetsController = new LegacyWindowInsets(window, decorView);
            }
            insetsController.unsupported();
            insetsController.stub();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                getWindow().getAttributes().layoutInDisplayCutoutMode
                        = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            }

        }

    }


    // Pager adapter that holds the number of tabs
    public final class TabPagerAdapter extends g0_2 {

        /**
         * The tab count passed in at construction.
         */
        public int tabCount;

        public TabPagerAdapter(y_2 fm, int numTabs) {
            super(fm);
            tabCount = numTabs;
        }

    }


}
