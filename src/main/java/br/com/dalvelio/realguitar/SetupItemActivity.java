/*
 * Base screen that lets the user pick one of a few images in a cover-flow strip and stores the
 * chosen position as a preference. Subclasses supply the stored index, its setter, the toolbar
 * title and the image resource ids. onCreate sets up a full-screen layout with a toolbar and waits
 * for the cover-flow container's first layout pass. Once the container's height is measured,
 * initCoverFlow sizes the strip and its square items, selects the stored index and begins saving
 * each new selection.
 */
package br.com.dalvelio.realguitar;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import br.com.dalvelio.realguitar.FancyCoverFlow.FancyCoverFlow;
import br.com.dalvelio.realguitar.FancyCoverFlow.FancyCoverFlowAdapter;

public abstract class SetupItemActivity extends AppCompatActivity {


    private FancyCoverFlow fancyCoverFlow;
    /**
     * The container's measured height in pixels. It is set before initCoverFlow runs and sizes
     * both the strip and its items.
     */
    private float height;

    abstract protected int getPreferenceItemIndex();

    abstract protected void setPreferenceItemIndex(int index);

    abstract protected String getToolBarTitle();

    /**
     * The order of the returned array defines the positions that setPreferenceItemIndex saves.
     */
    abstract protected int[] getData();

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Full screen; the next line locks landscape (orientation 0) unless device rotation is
        // enabled in preferences.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        //landscape ou autorotate
        if (!Preferences.isDeviceRotate()) setRequestedOrientation(0);

        setContentView(R.layout.setup_item);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        final LinearLayout layoutCoverflow = (LinearLayout) findViewById(R.id.layoutCoverflow);
        // Runs once after layout: the listener removes itself, using the pre-Jelly Bean method
        // name on older versions, so later layout passes do not call initCoverFlow again.
        layoutCoverflow.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    layoutCoverflow.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    layoutCoverflow.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }

                height = layoutCoverflow.getMeasuredHeight();

                initCoverFlow();
            }
        });

        toolbar.setTitle(getToolBarTitle());
    }

    private void initCoverFlow() {
        fancyCoverFlow = (FancyCoverFlow) findViewById(R.id.fancycoverflow);
        fancyCoverFlow.setAdapter(new FancyCoverFlowSampleAdapter());
        fancyCoverFlow.setReflectionEnabled(false);
        fancyCoverFlow.setMaxRotation(0);
        fancyCoverFlow.setScaleDownGravity(0);
        // The strip takes the container's full width and its measured height, for example 500 px.
        fancyCoverFlow.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Math.round(height)));
        fancyCoverFlow.requestLayout();
        // Starts on the stored index. From here on, every selection change is written straight to
        // preferences, with no separate confirm step.
        fancyCoverFlow.setSelection(getPreferenceItemIndex());
        fancyCoverFlow.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                        setPreferenceItemIndex(position);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                }
        );

        fancyCoverFlow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // A tap on the item that is already selected closes the screen; a tap on any other
                // item does not close it.
                if (position == fancyCoverFlow.getSelectedItemPosition()) {
                    finish();
                }
            }
        });
    }

    private class FancyCoverFlowSampleAdapter extends FancyCoverFlowAdapter {

        /**
         * Read when the adapter is built inside initCoverFlow, so getData sees the preferences as
         * they are at that moment.
         */
        private int[] images = getData();

        @Override
        public int getCount() {
            return images.length;
        }

        @Override
        public Integer getItem(int i) {
            return images[i];
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getCoverFlowItem(int i, View reuseableView, ViewGroup viewGroup) {
            ImageView imageView;

            // Recycled views are reused as ImageViews. New ones get square params at 70% of the
            // height, so a 500 px container gives 350 px items.
            if (reuseableView != null) {
                imageView = (ImageView) reuseableView;
            } else {
                imageView = new ImageView(viewGroup.getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                imageView.setLayoutParams(new FancyCoverFlow.LayoutParams(Math.round(height * 0.7f), Math.round(height * 0.7f)));
            }

            imageView.setImageResource(getItem(i));

            return imageView;
        }
    }
}
