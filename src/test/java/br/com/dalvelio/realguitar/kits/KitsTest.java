/*
 * Robolectric tests that open OpenResourcesActivity from intents carrying a resource type and a
 * kit id, and that feed push messages straight into the FCMGeneral service. open builds and sets
 * up the screen, then drains the main looper. until waits for work the screen finishes on another
 * thread, and text reads a label by id. The checks cover the title shown, the last ad request
 * recorded in RewardedAds.requests, the unlocked lessons in AppPrefs, the activity started next,
 * and the notifications the NotificationManager shadow has recorded.
 */
package br.com.dalvelio.realguitar.kits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import analytics.AppPrefs;
import analytics.RewardedAds;
import app.chord.AudioActivity;
import br.com.dalvelio.realguitar.MainActivity;
import br.com.dalvelio.realguitar.OpenResourcesActivity;
import br.com.dalvelio.realguitar.R;
import com.google.firebase.messaging.RemoteMessage;
import com.ralvaria.kolb_general.pns.FCMGeneral;

/** Shared resources (loop and lesson links) and push messages. */
@RunWith(RobolectricTestRunner.class)
public class KitsTest {
    /**
     * setup() takes the activity through create, start and resume; idling the main looper
     * afterwards runs tasks those callbacks posted, so views filled by posted work are set before
     * the caller reads them.
     */
    private static ActivityController<OpenResourcesActivity> open(int type, int kitId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OpenResourcesActivity.class)
                .putExtra("type", type).putExtra("kit_id", kitId);
        ActivityController<OpenResourcesActivity> c = Robolectric.buildActivity(OpenResourcesActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return c;
    }

    /**
     * Polls at most 200 times with 25 ms sleeps, about 5 s in all, and idles the main looper each
     * round so results posted back from a background thread get delivered; the final assert fails
     * the test if the condition never came true.
     */
    private static void until(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * The cast assumes the id names a TextView; another view type throws ClassCastException, and
     * an id missing from the layout throws NullPointerException.
     */
    private static String text(OpenResourcesActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void sharedLoopAndLessonOpenByTheirKitIdAndAskForTheRewardedUnlock() throws InterruptedException {
        OpenResourcesActivity loop = open(3, 1999904).get(); // loop 4, its list read in the background
        // The title is awaited rather than read at once, because this resource type fills its list
        // off the main thread.
        until(() -> "Congas 01".equals(text(loop, R.id.abstract_open_title)));
        loop.findViewById(R.id.abstract_open_controls).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Only the newest entry is read, so requests left in the list by earlier calls do not
        // affect the check; an empty list would throw IndexOutOfBoundsException.
        assertEquals("REWARD_ON_UNLOCK_KIT", RewardedAds.requests.get(RewardedAds.requests.size() - 1));
        assertFalse(loop.isFinishing()); // no fill: dismissed without a reward

        OpenResourcesActivity lesson = open(4, 188880).get(); // lesson 0
        // The lesson title is read at once, with no until, so this resource type sets it on the
        // main thread during setup.
        assertEquals("Lesson: Crazy Train", text(lesson, R.id.abstract_open_title));
        lesson.findViewById(R.id.abstract_open_controls).performClick();
        assertEquals("REWARD_ON_UNLOCK_LESSON", RewardedAds.requests.get(RewardedAds.requests.size() - 1));
        // No reward was granted, so the lesson id "0" is not in the unlocked set and the click
        // starts no screen.
        assertFalse(AppPrefs.getInstance(lesson).getUnlockedLessons().contains("0"));
        assertNull(shadowOf(lesson).getNextStartedActivity());
    }

    @Test
    public void unlockedLessonOpensOnTheGameScreen() {
        // Because the unlock is stored before the screen opens, the same click that requested an
        // ad in the previous test now hands off to the game.
        AppPrefs.getInstance(RuntimeEnvironment.getApplication()).unlockLessonId(0); // by its reward
        OpenResourcesActivity lesson = open(4, 188880).get();
        lesson.findViewById(R.id.abstract_open_controls).performClick();
        Intent started = shadowOf(lesson).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // The lesson travels as one semicolon-separated string: the title, then the two further
        // fields shown.
        assertEquals("Crazy Train;1;lesson_crazytrain", started.getStringExtra(AudioActivity.EXTRA_LESSON));
        // Once it has handed off, the resource screen finishes itself.
        assertTrue(lesson.isFinishing());
    }

    @Test
    public void pushMessagePostsANotificationThatOpensTheAppWithItsKitId() {
        Context app = RuntimeEnvironment.getApplication();
        // The permission is granted up front, so the posting path runs with the notification
        // permission that newer Android versions require.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // create() runs only onCreate; the service is not bound, and each message below is
        // delivered by calling onMessageReceived directly.
        FCMGeneral service = Robolectric.buildService(FCMGeneral.class).create().get();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        service.onMessageReceived(new RemoteMessage.Builder("app@fcm").addData("title", "New kit").addData("message", "").build());
        // A title without text is not enough, so nothing has been posted at this point.
        assertEquals(0, shadowOf(manager).getAllNotifications().size()); // no text: dropped

        // This message carries its text under "body" rather than "message"; since the first one
        // was dropped, get(0) below is this notification.
        service.onMessageReceived(new RemoteMessage.Builder("app@fcm")
                .addData("title", "New kit").addData("body", "Nylon is here").addData("kit_id", "3").build());
        Notification n = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("New kit", shadowOf(n).getContentTitle().toString());
        // getSavedIntent unwraps the notification's PendingIntent, so the check sees what a tap
        // would launch: MainActivity, with the kit id still a string.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("3", tap.getStringExtra("kit_id"));
    }
}
