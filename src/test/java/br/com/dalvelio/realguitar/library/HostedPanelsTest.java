/*
 * Hosts SequencerFragment and FeatureInfoFragment in a bare FragmentActivity and drives them
 * through their views, menu items and activity results. host adds the fragment to the content area
 * with commitNow, so its view exists when the method returns. row measures and lays out the
 * recycler at a fixed size, so that row views exist before they are looked up. The first test
 * writes files into the sequencer's lessons folder and checks the rows, the compact layout, the
 * launch intent, the premium gate kept in AppPrefs, and a zip import through a faked picker
 * result. The second checks the feature panel's texts, its delayed background and both of the ways
 * it closes.
 */
package br.com.dalvelio.realguitar.library;

import static br.com.dalvelio.realguitar.GameTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import analytics.AppPrefs;

import com.ralvaria.kolb_general.R;
import com.ralvaria.kolb_general.premiumversion.PaywallActivity;
import com.ralvaria.kolb_general.records.RecordRepository;
import com.ralvaria.kolb_general.sequencer.SequencerActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import unnamed.FeatureInfoFragment;
import unnamed.SequencerFragment;
import unnamed.SequencerStore;

/** unnamed/ panels no screen of the program holds, each hosted in a plain FragmentActivity as Android would. */
@RunWith(RobolectricTestRunner.class)
public class HostedPanelsTest {

    private static FragmentActivity host(Fragment fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow is synchronous, so onCreateView has already run when it returns and callers
        // can read the fragment's views at once.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        idle(0);
        return activity;
    }

    private static View row(SequencerFragment list, int position) {
        // The recycler is measured and laid out at exactly 800x600 px so it binds the rows that
        // fit; findViewHolderForAdapterPosition returns null for an unbound position, and the
        // following .itemView would then throw.
        list.sequencerRecycler.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        list.sequencerRecycler.layout(0, 0, 800, 600);
        return list.sequencerRecycler.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void theSequencerListShowsSavedLessonsOpensThemAndImportsAZipOnlyForPremium() throws Exception {
        SequencerFragment list = new SequencerFragment();
        FragmentActivity activity = host(list);
        assertEquals(View.VISIBLE, list.emptyView.getVisibility());

        // a lesson the step sequencer saved, beside a saved loop that is no lesson
        File dir = SequencerStore.INSTANCE.lessonsDir(activity);
        // The folder may not exist in a fresh test application; createNewFile returns true only
        // when the file did not exist, so each assert also proves the file is new.
        dir.mkdirs();
        assertTrue(new File(dir, "lesson_1").createNewFile());
        // A numeric name without the lesson_ prefix stands for a saved loop, and the item count of
        // 1 below shows the list skips it.
        assertTrue(new File(dir, "1700000000000").createNewFile());
        list.reloadItems();
        // The expected title is the first field, before ';', of the repository's first lesson
        // entry, not a literal.
        String name = RecordRepository.getInstance().getLessonsList(activity)[0].split(";")[0];
        View first = row(list, 0);
        assertEquals(1, list.adapter.getItemCount());
        assertEquals(name, ((TextView) first.findViewById(android.R.id.text1)).getText().toString());
        assertEquals(View.GONE, list.emptyView.getVisibility());

        // compact rows drop the detail line
        assertTrue(list.onOptionsItemSelected(new RoboMenuItem(R.id.actionToggleColumns)));
        // row is called again so the recycler lays out afresh and the row rebound after the toggle
        // is the one inspected.
        assertEquals(View.GONE, row(list, 0).findViewById(android.R.id.text2).getVisibility());

        row(list, 0).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(SequencerActivity.class.getName(), open.getComponent().getClassName());
        // The defaults given to the getters (-1, false, true) are the opposites of the expected
        // values, so each check fails if its extra is missing: id 1 comes from "lesson_1", lesson
        // mode is on, copy-on-save is off.
        assertEquals(1, open.getIntExtra(SequencerActivity.EXTRA_LESSON_ID, -1));
        assertTrue(open.getBooleanExtra(SequencerActivity.EXTRA_LESSON_MODE, false));
        assertFalse(open.getBooleanExtra(SequencerActivity.EXTRA_COPY_LESSON_ON_SAVE, true));

        // importing is premium: without it the sequencer paywall opens instead of the picker
        assertFalse(list.onOptionsItemSelected(new RoboMenuItem(R.id.actionImportLesson)));
        // The paywall is started by posted work, so idle(0) comes before the started intent is
        // read; type 5 is also the arg_type the feature panel test uses.
        idle(0);
        Intent paywall = shadowOf(activity).getNextStartedActivity();
        assertEquals(PaywallActivity.class.getName(), paywall.getComponent().getClassName());
        assertEquals(5, paywall.getIntExtra("paywall_type", 0));

        // with premium the picker asks for a zip, whose lessons join the list
        AppPrefs.getInstance(activity).setPremium(true);
        assertTrue(list.onOptionsItemSelected(new RoboMenuItem(R.id.actionImportLesson)));
        // The picker is started for a result, so receiveResult below can route the chosen document
        // back to the fragment.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        File zip = new File(activity.getCacheDir(), "lessons.zip");
        // A zip with one entry, lesson_2, whose content is "{}"; try-with-resources closes the
        // stream, which writes the zip's central directory before the file is read.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("lesson_2"));
            out.write("{}".getBytes());
            out.closeEntry();
        }
        // RESULT_OK together with a file Uri stands in for the document the user picked.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(zip)));
        idle(0);
        assertEquals(2, list.adapter.getItemCount());
        // The imported lesson is appended as the second item, and its id 2 comes from the entry
        // name lesson_2.
        assertEquals(2, list.getItems().get(1).getId());
    }

    private static FeatureInfoFragment panel(int type) {
        // The type is put in the arguments before the fragment is added, since the panel reads it
        // when it builds its views.
        FeatureInfoFragment panel = new FeatureInfoFragment();
        Bundle args = new Bundle();
        args.putInt("arg_type", type);
        panel.setArguments(args);
        return panel;
    }

    @Test
    public void theSequencerFeaturePanelShowsItsTextsAndClosesOrOpensItsPaywall() {
        FeatureInfoFragment asking = panel(5);
        // The listener is a Kotlin function type, so the Java lambda must return Unit.INSTANCE;
        // with a listener set the yes/no buttons are shown, and without one (the second panel)
        // their container is GONE.
        asking.setOnActionListener(() -> Unit.INSTANCE);
        FragmentActivity activity = host(asking);
        View view = asking.requireView();
        assertEquals("Step sequencer", ((TextView) view.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(activity.getString(R.string.feature_sequencer_subtitle),
                ((TextView) view.findViewById(R.id.tv_subtitle)).getText().toString());
        assertEquals(activity.getString(R.string.feature_sequencer_desc),
                ((TextView) view.findViewById(R.id.btn_header_action)).getText().toString());
        assertEquals("Yes", ((TextView) view.findViewById(R.id.btn_expanded_yes)).getText().toString());
        // the dimmed background closes the panel only after its first two seconds
        assertEquals(View.INVISIBLE, view.findViewById(R.id.v_pulse_bg).getVisibility());
        idle(2000);
        // idle(2000) advances the clock past the delay, after which the background shows.
        assertEquals(View.VISIBLE, view.findViewById(R.id.v_pulse_bg).getVisibility());

        view.findViewById(R.id.btn_expanded_no).performClick();
        idle(0);
        // The "no" button removes the panel from its activity.
        assertFalse(asking.isAdded());

        // without a question, the feature's button opens the sequencer paywall
        FeatureInfoFragment offer = panel(5);
        // The second panel goes into the same activity with no listener, so it takes the path
        // without a question.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, offer).commitNow();
        assertEquals(View.GONE, offer.requireView().findViewById(R.id.btn_expanded_container).getVisibility());
        offer.requireView().findViewById(R.id.btn_header_action).performClick();
        idle(0);
        Intent paywall = shadowOf(activity).getNextStartedActivity();
        assertEquals(5, paywall.getIntExtra("paywall_type", 0));
        // After starting the paywall the panel removes itself too.
        assertFalse(offer.isAdded());
    }
}
