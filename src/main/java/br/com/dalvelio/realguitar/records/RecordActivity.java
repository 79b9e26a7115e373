/*
 * Full-screen, immersive screen with a toolbar and five tabs (recordings, lessons, loops, songs,
 * metronome), each backed by a fragment in a ViewPager. Tab selection and page swipes are kept in
 * step through listeners in both directions. The last tab chosen is saved in AppPrefs on every
 * selection and restored when the screen is created. A static safe margin, set before creation,
 * becomes left and right padding on the toolbar and pager.
 */
package br.com.dalvelio.realguitar.records;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import analytics.AppPrefs;

import br.com.dalvelio.realguitar.R;

import com.google.android.material.tabs.TabLayout;

public class RecordActivity extends AppCompatActivity {

    Toolbar toolbar;

    /**
     * Overwritten each time the adapter builds a page, so each field holds the latest fragment
     * made for its position.
     */
    TabLessons tabLessons;
    TabSongs tabSongs;
    TabRecords tabRecords;
    TabLoops tabLoops;
    TabMetronome tabMetronome;

    /**
     * Set through setSafeMargin and applied only when positive, in the next onCreate.
     */
    static int safeMargin = 0;

    private boolean created = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // From API 28 the layout may extend into the short-edge cutout; a failure keeps the
        // default cutout mode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                getWindow().getAttributes().layoutInDisplayCutoutMode =
                        WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            } catch (Exception _e) {}
        }

        // Called directly so the immersive flags apply at creation instead of waiting for the
        // first focus change.
        onWindowFocusChanged(true);

        setContentView(R.layout.records);

        try{
            // If reading the rotation preference fails, the default orientation is kept.
            if(AppPrefs.getInstance(this).isDeviceRotate())
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } catch(Exception _e) {}

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(v -> finish());

        //Initializing the tablayout
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        // Tab order must match the adapter positions: 0 recordings, 1 lessons, 2 loops, 3 songs, 4
        // metronome.
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.record_recordings)));
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.record_lessons)));
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.record_loops)));
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.record_songs)));
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.metronome_title)));
        tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);

        //Creating our pager adapter
        PagerAdapter adapter = new PagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());

        //Adding adapter to pager
        final ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(adapter);

        //Adding onTabSelectedListener to swipe views
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        // The position is saved before the page changes, so the restore below reopens the tab most
        // recently selected.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                try{
                    AppPrefs.getInstance(RecordActivity.this).setLastRecordTab(tab.getPosition());
                }catch (Exception _e) {}

                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        try{
            // ViewPager clamps an out-of-range saved index; the page change listener then selects
            // the matching tab.
            viewPager.setCurrentItem(AppPrefs.getInstance(this).getLastRecordTab());
        } catch(Exception e){
            e.printStackTrace();
        }

        if(RecordActivity.safeMargin > 0) {
            try {
                // Replaces the existing horizontal padding and sets the vertical padding to zero.
                toolbar.setPadding(RecordActivity.safeMargin, 0, RecordActivity.safeMargin, 0);
                viewPager.setPadding(RecordActivity.safeMargin, 0, RecordActivity.safeMargin, 0);
            } catch (Exception _e) {}
        }
    }

    public static void setSafeMargin(int m) {
        safeMargin = m;
    }

    /**
     * Inner class so it can store each created fragment in the activity's tab fields.
     * FragmentStatePagerAdapter may destroy pages and ask for them again, and each call makes a
     * new instance.
     */
    public class PagerAdapter extends FragmentStatePagerAdapter {

        int mNumOfTabs;

        public PagerAdapter(FragmentManager fm, int NumOfTabs) {
            super(fm);
            this.mNumOfTabs = NumOfTabs;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    tabRecords = new TabRecords();
                    return tabRecords;
                case 1:
                    tabLessons = new TabLessons();
                    return tabLessons;
                case 2:
                    tabLoops = new TabLoops();
                    return tabLoops;
                case 3:
                    tabSongs = new TabSongs();
                    return tabSongs;
                case 4:
                    tabMetronome = new TabMetronome();
                    return tabMetronome;
                default:
                    return null;
            }
        }

        @Override
        public int getCount() {
            return mNumOfTabs;
        }
    }

    /**
     * Hides the status and navigation bars; sticky immersive mode lets a swipe show them for a
     * moment. Reapplying on each regained focus brings back full screen after dialogs or app
     * switches, while losing focus changes nothing.
     */
    @Override
    public synchronized void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if(hasFocus) {
            getWindow().getDecorView().setSystemUiVisibility(
                                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                                View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }
}
