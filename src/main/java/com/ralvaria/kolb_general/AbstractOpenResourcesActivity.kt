package com.ralvaria.kolb_general

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Log
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.ralvaria.kolb_general.kit.AbstractKitsManager
import java.io.FileInputStream
import java.io.IOException
import java.util.Locale
import unnamed.AppContext
import unnamed.CallbackAdapter
import unnamed.InterstitialAdTask
import unnamed.KitInfo
import unnamed.Lesson
import unnamed.LessonAction
import unnamed.LessonsManager
import unnamed.LoopOpenCallback
import unnamed.LoopsManager
import unnamed.LoopsManagerTask
import unnamed.PlatformCompat
import unnamed.RemoteLesson
import unnamed.RewardAdTask
import unnamed.SessionFlags
import unnamed.SimpleCallback
import unnamed.aq3
import unnamed.df6
import unnamed.gv4
import unnamed.l9
import unnamed.ue
import unnamed.ut0

/**
 * Shows one resource chosen by the "type" extra (0 kit, 1 local file, 3 loop, 4 lesson) and acts
 * when the controls are tapped.
 */
open class AbstractOpenResourcesActivity : ue() {
    var toolbar: Toolbar? = null
    var openType = 0
    var resourceName: String? = null
    var thumbnailPath: String? = null
    var kit: KitInfo? = null

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.abstract_open_resource)
        PlatformCompat.enableEdgeToEdge(window)
        // Cleared on every open so that a stale request from an earlier screen is not acted on.
        SessionFlags.reopenRequested = false

        val prefs = AppContext
        if (!prefs.getInstance(applicationContext).allowsPortrait()) {
            requestedOrientation = 0 // ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }

        toolbar = findViewById(R.id.toolbar)
        o(toolbar)
        m()?.H(true)
        m()?.I()
        toolbar?.setNavigationOnClickListener { onBackPressed() }

        val padding = prefs.getInstance(this).getActionBarPadding()
        if (padding > 0) {
            toolbar?.setPadding(padding, 0, padding, 0)
        }

        val thumbnail = findViewById<ImageView>(R.id.abstract_open_image)
        val abstractTitle = findViewById<TextView>(R.id.abstract_open_title)
        val controls = findViewById<LinearLayout>(R.id.abstract_open_controls)
        val lessonsOpenText = findViewById<TextView>(R.id.lesson_open_text)

        // -1 stands for no intent or unreadable extras. A missing "type" extra reads as 0, the kit
        // case.
        var intExtra = -1
        try {
            intExtra = if (intent != null) intent.getIntExtra("type", 0) else -1
            openType = intExtra
        } catch (e: Exception) {
            Log.e("err", "parcel_error")
            openType = -1
            intExtra = -1
        }

        // Type 2 and unknown types match no branch, so the screen stays open without content.
        when (intExtra) {
            -1 -> finish()
            0 -> {
                try {
                    // A missing "kit" extra fails this cast with NullPointerException, which is
                    // caught below and closes the screen.
                    val kit = intent.extras?.get("kit") as KitInfo
                    this.kit = kit
                    this.resourceName = kit.name
                    this.thumbnailPath = kit.getThumbnailUrl()

                    com.bumptech.glide.a.b(this)
                        .c(this)
                        .i(Drawable::class.java)
                        .E(thumbnailPath)
                        .l()
                        .C(thumbnail)

                    // Whether the kit is already downloaded changes only the button label. Both
                    // branches call onResourcesReady.
                    var found = false
                    for (file in AbstractKitsManager().listDownloadedKits(this)) {
                        if (kit.getKitId() == file.kitId) {
                            found = true
                            break
                        }
                    }

                    if (found) {
                        m()?.L(R.string.option_continue)
                        lessonsOpenText.setText(R.string.load_kit)
                        abstractTitle.text = resourceName
                        controls.setOnClickListener { onResourcesReady() }
                    } else {
                        m()?.L(R.string.option_continue)
                        lessonsOpenText.setText(R.string.download)
                        abstractTitle.text = resourceName
                        controls.setOnClickListener { onResourcesReady() }
                    }
                } catch (e2: NullPointerException) {
                    finish()
                }
            }
            1 -> {
                m()?.L(R.string.option_download_title)
                lessonsOpenText.setText(R.string.option_download)
                resourceName = intent.getStringExtra("name")
                thumbnailPath = intent.getStringExtra("thumbnail")
                try {
                    // An unreadable file is ignored and the thumbnail stays empty.
                    val fis = FileInputStream(thumbnailPath)
                    val drawable = Drawable.createFromStream(fis, null)
                    thumbnail.setImageDrawable(drawable)
                    fis.close()
                } catch (e3: IOException) {}
                abstractTitle.text = resourceName
                controls.setOnClickListener { onResourcesReady() }
            }
            3 -> {
                try {
                    // The loop id is carried after a "9999" separator in the decimal form of
                    // kit_id, e.g. 1999942 splits into ["1", "42"], giving 42.
                    val id = intent.getIntExtra("kit_id", 0).toString()
                    val parts = id.split("9999")
                    val idInt = parts[1].toInt()

                    val kitsManager = aq3()
                    // init must run before instance is read. A null instance means init did not
                    // take effect.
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
                    // The loop list loads in the background, and LoopOpenCallback fills the views
                    // once it arrives.
                    df6.t(gv4.a(ut0.c), null, null, LoopsManagerTask(loopsManager, listStore, null, 2), 3)
                } catch (e4: NullPointerException) {
                    finish()
                }
            }
            4 -> {
                try {
                    val id = intent.getIntExtra("kit_id", 0).toString()
                    // Same encoding with "8888": e.g. 3888815 splits into ["3", "15"], giving 15.
                    val parts = id.split("8888")
                    val idInt = parts[1].toInt()

                    // Lessons are searched in order: this list, then bundled, then remote. The
                    // first match wins, and return ends onCreate.
                    for (lesson in LessonsManager.getInstance(this).getLessons()) {
                        if (idInt == lesson.id) {
                            // Drawable name from the thumbnail file name: spaces become
                            // underscores, the part from ".png" on is dropped, and the result is
                            // lowercased, e.g. "Blues Riff.png" gives "blues_riff".
                            val imgStr = (lesson.urlThumbnail.replace(" ", "_").split(".png")[0]).lowercase(Locale.ROOT)
                            val imgRes = this@AbstractOpenResourcesActivity.getResources().getIdentifier(
                                imgStr, "drawable", packageName
                            )
                            com.bumptech.glide.a.b(this)
                                .c(this)
                                .l(imgRes)
                                .l()
                                .C(thumbnail)
                            resourceName = "Lesson: ${lesson.name}"
                            abstractTitle.text = resourceName
                            m()?.L(R.string.option_continue)

                            val userData = prefs.getInstance(this).getUnlockedLessons()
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
                            val imgStr = (lesson.urlThumbnail2 + "_lesson")
                            val imgRes = this@AbstractOpenResourcesActivity.getResources().getIdentifier(
                                imgStr, "drawable", packageName
                            )
                            com.bumptech.glide.a.b(this)
                                .c(this)
                                .l(imgRes)
                                .l()
                                .C(thumbnail)
                            resourceName = "${getString(R.string.title_lesson)}: ${lesson.name}"
                            abstractTitle.text = resourceName
                            m()?.L(R.string.option_continue)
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
                            com.bumptech.glide.a.b(this)
                                .c(this)
                                .l(imgRes)
                                .l()
                                .C(thumbnail)
                            resourceName = "${getString(R.string.title_lesson)}: ${lesson.name}"
                            abstractTitle.text = resourceName
                            m()?.L(R.string.option_continue)
                            lessonsOpenText.text = getString(R.string.download).uppercase(Locale.ROOT)
                            controls.setOnClickListener { openLesson(lesson, false, false) }
                            break
                        }
                    }
                } catch (e5: Exception) {}
            }
        }
    }

    /**
     * Hook for subclasses. Here it does nothing.
     */
    open fun onResourcesReady() {}

    /**
     * Bundled lessons (isPremium) show an interstitial if already unlocked, else a reward ad.
     * Downloaded lessons open directly with no ad. Any other lesson shows an interstitial before
     * its action.
     */
    fun openLesson(lesson: Lesson, isDownloaded: Boolean, isPremium: Boolean) {
        val ugManager = LessonsManager
        // The canOpen check gates every path, including the ad ones.
        if (!ugManager.getInstance(this).canOpen(this, lesson)) return

        if (isPremium) {
            val userData = AppContext.getInstance(this).getUnlockedLessons()
            if (userData.contains(lesson.id.toString())) {
                val b = LessonAction(2, lesson, this)
                val b2 = CallbackAdapter(b, 4)
                df6.t(l9.a, null, null, InterstitialAdTask(this, "INTERSTITIAL_ON_LESSON_START", b2, null, 0), 3)
            } else {
                val b = LessonAction(0, lesson, this)
                val b2 = SimpleCallback(2)
                df6.t(l9.a, null, null, RewardAdTask(this, "REWARD_ON_UNLOCK_LESSON", b, b2, null), 3)
            }
        } else if (isDownloaded) {
            ugManager.getInstance(this).openLesson(this, lesson)
        } else {
            val b = LessonAction(1, lesson, this)
            val b2 = CallbackAdapter(b, 4)
            df6.t(l9.a, null, null, InterstitialAdTask(this, "INTERSTITIAL_ON_LESSON_START", b2, null, 0), 3)
        }
    }

    /**
     * Compares against the string form of the id. An empty list gives false.
     */
    fun isUnlocked(remoteLesson: RemoteLesson): Boolean {
        val unlockedItems = AppContext.getInstance(this).getUnlockedItems()
        for (item in unlockedItems) {
            if (item == remoteLesson.id.toString()) {
                return true
            }
        }
        return false
    }
}
