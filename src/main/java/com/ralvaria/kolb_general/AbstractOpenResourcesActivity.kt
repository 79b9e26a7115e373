/*
 * Shows a preview card for something to open, chosen by the "type" intent extra: 0 a parcelled
 * kit, 1 a name with a local thumbnail path, 3 a loop id, 4 a lesson id. onCreate fills the
 * thumbnail, title and button label and sets the click action on the controls view. Kits and files
 * call onResourcesReady, an empty hook that subclasses may override. Lessons go through
 * openLesson, which picks between opening directly, after an interstitial, or after a rewarded ad.
 * Loops hand the views to LoopOpenCallback on an IO coroutine. Unreadable input usually finishes
 * the activity.
 */
package com.ralvaria.kolb_general

import android.content.pm.ActivityInfo
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Log
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import analytics.AppPrefs
import analytics.InterstitialAds
import analytics.RewardedAds
import com.bumptech.glide.Glide
import com.ralvaria.kolb_general.api.dto.KitDTO
import com.ralvaria.kolb_general.kit.AbstractKitsManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.FileInputStream
import java.io.IOException
import java.util.Locale
import unnamed.Lesson
import unnamed.LessonsManager
import unnamed.LoopOpenCallback
import unnamed.LoopsManager
import unnamed.LoopsManagerTask
import unnamed.PlatformCompat
import unnamed.RemoteLesson
import unnamed.SessionFlags

open class AbstractOpenResourcesActivity : AppCompatActivity() {
    var toolbar: Toolbar? = null
    /**
     * Keeps the "type" extra, or -1 when reading it threw.
     */
    var openType = 0
    var resourceName: String? = null
    var thumbnailPath: String? = null
    var kit: KitDTO? = null

    /**
     * Final, so subclasses cannot change this setup; they customise through onResourcesReady
     * instead.
     */
    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.abstract_open_resource)
        PlatformCompat.enableEdgeToEdge(window)
        // The reopen flag is cleared every time this screen is created.
        SessionFlags.reopenRequested = false

        // The screen is forced to landscape unless the device-rotate preference is on.
        if (!AppPrefs.getInstance(applicationContext).isDeviceRotate()) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }

        toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.show()
        toolbar?.setNavigationOnClickListener { onBackPressed() }

        val padding = AppPrefs.getInstance(this).getSafeMargin()
        if (padding > 0) {
            toolbar?.setPadding(padding, 0, padding, 0)
        }

        val thumbnail = findViewById<ImageView>(R.id.abstract_open_image)
        val abstractTitle = findViewById<TextView>(R.id.abstract_open_title)
        val controls = findViewById<LinearLayout>(R.id.abstract_open_controls)
        val lessonsOpenText = findViewById<TextView>(R.id.lesson_open_text)

        // Starts at -1 so that a failure while reading extras finishes the screen. A non-null
        // intent without a "type" extra gives 0, the kit branch.
        var intExtra = -1
        try {
            intExtra = if (intent != null) intent.getIntExtra("type", 0) else -1
            openType = intExtra
        } catch (e: Exception) {
            Log.e("err", "parcel_error")
            openType = -1
            intExtra = -1
        }

        // A type outside -1, 0, 1, 3 and 4 matches no branch, which leaves the views empty and the
        // controls without a click action.
        when (intExtra) {
            -1 -> finish()
            0 -> {
                try {
                    // A missing "kit" extra makes this cast throw NullPointerException, which the
                    // catch below turns into finish.
                    val kit = intent.extras?.get("kit") as KitDTO
                    this.kit = kit
                    this.resourceName = kit.name
                    this.thumbnailPath = kit.urlThumbnail

                    Glide.with(this)
                        .`as`(Drawable::class.java)
                        .load(thumbnailPath)
                        .centerCrop()
                        .into(thumbnail)

                    // Whether the kit is already downloaded changes only the button label
                    // (load_kit or download); the title and click action are the same either way.
                    var found = false
                    for (file in AbstractKitsManager().listDownloadedKits(this)) {
                        if (kit.id == file.kitId) {
                            found = true
                            break
                        }
                    }

                    if (found) {
                        supportActionBar?.setTitle(R.string.option_continue)
                        lessonsOpenText.setText(R.string.load_kit)
                        abstractTitle.text = resourceName
                        controls.setOnClickListener { onResourcesReady() }
                    } else {
                        supportActionBar?.setTitle(R.string.option_continue)
                        lessonsOpenText.setText(R.string.download)
                        abstractTitle.text = resourceName
                        controls.setOnClickListener { onResourcesReady() }
                    }
                } catch (e: NullPointerException) {
                    finish()
                }
            }
            1 -> {
                supportActionBar?.setTitle(R.string.option_download_title)
                lessonsOpenText.setText(R.string.option_download)
                resourceName = intent.getStringExtra("name")
                thumbnailPath = intent.getStringExtra("thumbnail")
                try {
                    // An IOException while reading the file leaves the image empty, and the title
                    // and click action are still set.
                    val fis = FileInputStream(thumbnailPath)
                    val drawable = Drawable.createFromStream(fis, null)
                    thumbnail.setImageDrawable(drawable)
                    fis.close()
                } catch (e: IOException) {}
                abstractTitle.text = resourceName
                controls.setOnClickListener { onResourcesReady() }
            }
            3 -> {
                try {
                    // The real id follows a "9999" separator in the decimal form of kit_id. For
                    // example, 199995 becomes "199995", splits into ["1", "5"], and gives 5.
                    val id = intent.getIntExtra("kit_id", 0).toString()
                    val parts = id.split("9999")
                    val idInt = parts[1].toInt()

                    val kitsManager = AbstractKitsManager()
                    // init runs before instance is read; if instance is still null, the
                    // IllegalStateException is thrown.
                    LoopsManager.init(this)
                    val loopsManager = LoopsManager.instance
                        ?: throw IllegalStateException("LoopsManager not initialized. Call LoopsManager.init(appContext) first.")

                    val listStore = LoopOpenCallback(
                        kitsManager,
                        this,
                        idInt,
                        thumbnail,
                        lessonsOpenText,
                        abstractTitle,
                        controls
                    )
                    // Loading runs on Dispatchers.IO; LoopOpenCallback holds the id and the views
                    // it needs to fill.
                    CoroutineScope(Dispatchers.IO).launch(block = LoopsManagerTask(loopsManager, listStore, null, 2))
                } catch (e: NullPointerException) {
                    finish()
                }
            }
            4 -> {
                try {
                    val id = intent.getIntExtra("kit_id", 0).toString()
                    // Same scheme with "8888": 288887 splits into ["2", "7"] and gives 7.
                    val parts = id.split("8888")
                    val idInt = parts[1].toInt()

                    // Three sources are searched in order: getLessons, then getBundledLessons,
                    // then the remote list. A match in either of the first two returns at once, so
                    // later lists are skipped. If nothing matches, the views stay unfilled and the
                    // controls get no click action.
                    for (lesson in LessonsManager.getInstance(this).getLessons()) {
                        if (idInt == lesson.id) {
                            // The drawable name comes from urlThumbnail, for example "Blues
                            // Intro.png" becomes "blues_intro". getIdentifier returns 0 when no
                            // drawable has that name.
                            val imgStr = (lesson.urlThumbnail.replace(" ", "_").split(".png")[0]).lowercase(Locale.ROOT)
                            val imgRes = this@AbstractOpenResourcesActivity.getResources().getIdentifier(
                                imgStr, "drawable", packageName
                            )
                            Glide.with(this)
                                .load(imgRes)
                                .centerCrop()
                                .into(thumbnail)
                            resourceName = "Lesson: ${lesson.name}"
                            abstractTitle.text = resourceName
                            supportActionBar?.setTitle(R.string.option_continue)

                            val userData = AppPrefs.getInstance(this).getUnlockedLessons()
                            // The label is OPEN for lessons whose id is in the unlocked set, and
                            // DOWNLOAD for the rest.
                            if (userData.contains(idInt.toString())) {
                                lessonsOpenText.text = getString(R.string.open)
                            } else {
                                lessonsOpenText.text = getString(R.string.download).uppercase(Locale.ROOT)
                            }
                            controls.setOnClickListener { openLesson(lesson, true, false) }
                            return
                        }
                    }
                    for (lesson in LessonsManager.getInstance(this).getBundledLessons()) {
                        if (idInt == lesson.id) {
                            // Bundled and remote lessons name their drawable as urlThumbnail2 plus
                            // "_lesson".
                            val imgStr = (lesson.urlThumbnail2 + "_lesson")
                            val imgRes = this@AbstractOpenResourcesActivity.getResources().getIdentifier(
                                imgStr, "drawable", packageName
                            )
                            Glide.with(this)
                                .load(imgRes)
                                .centerCrop()
                                .into(thumbnail)
                            resourceName = "${getString(R.string.title_lesson)}: ${lesson.name}"
                            abstractTitle.text = resourceName
                            supportActionBar?.setTitle(R.string.option_continue)
                            lessonsOpenText.text = getString(R.string.open).uppercase(Locale.ROOT)
                            controls.setOnClickListener { openLesson(lesson, true, true) }
                            return
                        }
                    }
                    val remoteLessons = LessonsManager.getInstance(this).lessonsDto?.lessons ?: emptyList()
                    for (lesson in remoteLessons) {
                        if (idInt == lesson.id) {
                            val imgStr = (lesson.urlThumbnail2 + "_lesson")
                            val imgRes = this@AbstractOpenResourcesActivity.getResources().getIdentifier(
                                imgStr, "drawable", packageName
                            )
                            Glide.with(this)
                                .load(imgRes)
                                .centerCrop()
                                .into(thumbnail)
                            resourceName = "${getString(R.string.title_lesson)}: ${lesson.name}"
                            abstractTitle.text = resourceName
                            supportActionBar?.setTitle(R.string.option_continue)
                            lessonsOpenText.text = getString(R.string.download).uppercase(Locale.ROOT)
                            controls.setOnClickListener { openLesson(lesson, false, false) }
                            break
                        }
                    }
                } catch (e: Exception) {
                    Log.e("err", "lesson_open_error", e)
                    finish()
                }
            }
        }
    }

    /**
     * Called by the controls for types 0 and 1; it does nothing here.
     */
    open fun onResourcesReady() {}

    /**
     * canOpen gates everything. A premium lesson opens through an ad: an interstitial if it is
     * unlocked, a rewarded ad if not. A non-premium lesson opens directly when downloaded, and
     * after an interstitial otherwise.
     */
    fun openLesson(lesson: Lesson, isDownloaded: Boolean, isPremium: Boolean) {
        val ugManager = LessonsManager
        if (!ugManager.getInstance(this).canOpen(this, lesson)) return

        if (isPremium) {
            val userData = AppPrefs.getInstance(this).getUnlockedLessons()
            if (userData.contains(lesson.id.toString())) {
                // "INTERSTITIAL_ON_LESSON_START", then the lesson opens
                InterstitialAds.showInterstitial(this) { ugManager.getInstance(this).openLesson(this, lesson) }
            } else {
                // The reward unlocks the lesson and opens it; a dismissed ad leaves it locked.
                val onReward = Runnable {
                    AppPrefs.getInstance(this).unlockLessonId(lesson.id)
                    ugManager.getInstance(this).openLesson(this, lesson)
                }
                RewardedAds.show(this, "REWARD_ON_UNLOCK_LESSON", onReward) { }
            }
        } else if (isDownloaded) {
            ugManager.getInstance(this).openLesson(this, lesson)
        } else {
            InterstitialAds.showInterstitial(this) { ugManager.getInstance(this).openLesson(this, lesson) }
        }
    }

    /**
     * Checks the separate unlocked-items list (not the unlocked lessons used above) for an exact
     * match with the id string.
     */
    fun isUnlocked(remoteLesson: RemoteLesson): Boolean {
        val unlockedItems = AppPrefs.getInstance(this).getUnlockedItems()
        for (item in unlockedItems) {
            if (item == remoteLesson.id.toString()) {
                return true
            }
        }
        return false
    }
}
