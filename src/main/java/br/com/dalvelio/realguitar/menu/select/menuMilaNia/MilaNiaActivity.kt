/*
 * Shows a horizontal carousel of kits, lets the user pick one, and unpacks kits that finish
 * downloading. onCreate merges the kits saved on the device with the remote list in KitsHolder,
 * orders them with sortKits and fills the shared adapter through buildMenuItems. Entries that are
 * already available get the click listener; the rest get the download handler. When a download
 * ends, onDownloadComplete unzips the archive, reads each kit JSON into savedKits and calls
 * finishWithKit. finishWithKit stores the chosen kit in SettingsStore and closes the screen.
 */
package br.com.dalvelio.realguitar.menu.select.menuMilaNia

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.KitCarouselScrollTask
import androidx.recyclerview.widget.RecyclerView
import analytics.AppPrefs
import app.chord.SettingsStore
import bb.DownloadCallback
import br.com.dalvelio.realguitar.R
import br.com.dalvelio.realguitar.menu.select.setup.ZoomCenterCardLayoutManager
import com.bumptech.glide.Glide
import gb.KitAdapter
import gb.KitItem
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.zip.ZipFile
import org.json.JSONObject
import p2.KitsLoadTask
import q2.Kit
import rb.KitModel
import s2.KitStoreHolder
import unnamed.ActivityRegistry
import unnamed.KitsHolder
import unnamed.StorageFiles
import w2.KitDownloadHandler
import w2.KitFirstSelector
import w2.KitItemListener
import w2.KitLastSelector

class MilaNiaActivity: AppCompatActivity(), DownloadCallback {
    lateinit var layoutManager: ZoomCenterCardLayoutManager
    /**
     * Folder name under which each kit is unpacked, one subfolder per kit id.
     */
    private val downloadDirName = "downloaded_kit"
    /**
     * Set by the scroll listener in onCreate and read by the arrow buttons, which ignore clicks
     * while the list is still moving.
     */
    var scrolling = false
    private val adapter = KitAdapter(activity = this, downloadCallback = this)
    /**
     * Kits already on the device. onDownloadComplete appends to this list, and finishWithKit
     * searches it for the power-chords flag, so the order of those two steps matters.
     */
    private val savedKits = arrayListOf<Kit>()
    private val remoteKits = arrayListOf<Kit>()
    private val bufferSize = 4096
    /**
     * Kit to show as preferred. onCreate replaces it with the "kit_id" intent extra, and sortKits
     * only uses it when it is above zero and matches a kit.
     */
    var selectedKitId: Int? = DEFAULT_ID

    companion object{
        const val DEFAULT_ID = 0
    }

    /**
     * Rebuilds adapter.items from scratch, so calling it again replaces the list rather than
     * adding to it. An argument-less KitItem is placed first and last, with one KitItem per kit in
     * between.
     */
    fun buildMenuItems(
        sortedKits: Set<KitModel>,
        clickListener: KitItemListener,
        downloadHandler: KitDownloadHandler,
        useLocal: Boolean
    ) {
        adapter.items = arrayListOf()
        adapter.items?.add(KitItem())
        sortedKits.forEach{
            val id = it.id
            val isNew = it.isNew
            val thumbUtilUrl = it.thumbnail

            // Branches are tried in order, so kit 0 always gets the click listener with a count of
            // 0, even when it was never downloaded.
            when {
                id == 0 -> {
                    adapter.items?.add(
                        KitItem(
                            thumbUtilUrl!!,
                            id,
                            it.urlKitZip!!,
                            clickListener,
                            true,
                            0,
                            isNew!!
                        )
                    )
                }
                // With useLocal set and saved kits present, every kit is treated as available,
                // gets a count of 0 and keeps a nullable zip url.
                useLocal && savedKits.isNotEmpty() -> {
                    adapter.items?.add(
                        KitItem(
                            thumbUtilUrl!!,
                            id,
                            it.urlKitZip,
                            clickListener,
                            true,
                            0,
                            isNew!!
                        )
                    )
                }
                // Downloaded kits keep their click count but still open on click.
                it.isDownloaded == true -> {
                    it as Kit
                    adapter.items?.add(
                        KitItem(
                            thumbUtilUrl!!,
                            id,
                            it.urlKitZip,
                            clickListener,
                            true,
                            it.countClick,
                            isNew!!
                        )
                    )
                }
                else -> {
                    // The only branch that gets the download handler and false; it passes no isNew
                    // value.
                    it as Kit
                    adapter.items?.add(
                        KitItem(
                            thumbUtilUrl!!,
                            id,
                            it.urlKitZip,
                            downloadHandler,
                            false,
                            it.countClick
                        )
                    )
                }
            }
        }
        adapter.items?.add(KitItem())
    }

    /**
     * Orders [kits] as the remaining kits, then the preferred kit, then the last kit by [KitLastSelector].
     * Returns [kits] unchanged if that fails.
     */
    fun sortKits(kits: ArrayList<Kit>): List<Kit> {
        // Any exception, such as first() finding no kit with the chosen id, or last() on an empty
        // list, falls through to the catch.
        return try {
            // Id last stored by finishWithKit. It is the fallback whenever the intent gave no
            // usable id.
            val latestDefaultId = SettingsStore.getInstance(this).milaNia

            when {
                (selectedKitId ?: 0) > 0 -> {
                    if (kits.any { it.id == selectedKitId!! }) {
                        selectedKitId!!
                    } else {
                        latestDefaultId
                    }
                }
                else -> latestDefaultId
            }.let { defaultKitId ->
                // latestKitPreference will be filtered by his Id
                kits.filter { it.id == defaultKitId }.first()

            }.let { latestKitPreference ->

                val kitLastSelected = kits.sortedWith(KitLastSelector()).last()

                // The last kit [kitLastSelected] as kit[last]
                kits.sortedWith(KitFirstSelector())
                    .filter { it != latestKitPreference && it != kitLastSelected }
                    .plus(listOf(latestKitPreference) + kitLastSelected)
            }
        }catch (e: Exception){
            kits
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // region <ANDROID LIFECYCLE>
    ///////////////////////////////////////////////////////////////////////////

    @SuppressLint("ClickableViewAccessibility", "CutPasteId")
    override fun onCreate(savedInstanceState: Bundle?) {
        // setContentView must run before any findViewById below.
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setup)

        if (!AppPrefs.getInstance(this).isDeviceRotate()) {
            // Landscape is forced unless the device-rotate preference is on.
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }

        selectedKitId = intent.getIntExtra("kit_id", DEFAULT_ID)

        layoutManager = ZoomCenterCardLayoutManager(this, RecyclerView.HORIZONTAL, false)
        // This layout manager is also used by the Next button to find the centred position.
        findViewById<RecyclerView>(R.id.rv_menu).layoutManager = layoutManager

        val clickListener = KitItemListener(this)
        val downloadHandler = KitDownloadHandler(this)

        // Loaded before the remote list is read, because both branches below need it.
        savedKits.addAll(KitStoreHolder.getInstance(baseContext).getKits(baseContext))

        val kitsDTO = KitsHolder.kitsDTO
        if (kitsDTO?.kits != null) {

            kitsDTO.kits!!.forEach {
                // Every remote kit starts as not downloaded. The !! calls assume the remote fields
                // are present.
                remoteKits.add(Kit(
                    it.id,
                    it.name!!,
                    it.urlThumbnail!!,
                    false,
                    it.urlKitZip!!,
                    false,
                    false,
                    it.countClick!!
                ))
            }

            // Sort
            val sortedKits = arrayListOf<KitModel>()

            val foundedRemoteKitIds = arrayListOf<Int>()

            // A saved kit that also exists remotely is used in place of the remote copy, taking
            // the remote click count. Its id is recorded so the remote copy is skipped below.
            savedKits.forEach { saved ->
                remoteKits.forEach { remote ->
                    if(saved.id == remote.id) {
                        saved.countClick = remote.countClick
                        sortedKits.add(saved)

                        foundedRemoteKitIds.add(saved.id)
                    }
                }
            }

            remoteKits.forEach {
                if(!foundedRemoteKitIds.contains(it.id)) {
                    sortedKits.add(it)
                }
            }

            // Kit 0 is always taken from the saved kits and added at the end. first throws if no
            // saved kit has id 0.
            sortedKits.add(savedKits.first { it.id ==0 })

            // toSet keeps the order from sortKits and drops repeated equal entries.
            buildMenuItems(
                sortedKits =  sortKits(kits = sortedKits as ArrayList<Kit>).toSet(),
                clickListener = clickListener,
                downloadHandler = downloadHandler,
                useLocal = false
            )
        } else if (savedKits.isNotEmpty()) {
            buildMenuItems(
                sortedKits =  sortKits(kits = savedKits).toSet(),
                clickListener = clickListener,
                downloadHandler = downloadHandler,
                useLocal = true
            )
        }


        findViewById<RecyclerView>(R.id.rv_menu).apply {
            adapter = this@MilaNiaActivity.adapter

            // A recycled cell lets go of its thumbnail load.
            addRecyclerListener { Glide.with(this@MilaNiaActivity).clear((it as KitAdapter.ViewHolder).image) }
        }

        // Posted so it runs after the list has been attached and laid out.
        findViewById<RecyclerView>(R.id.rv_menu).post(KitsLoadTask(this, 2))

        findViewById<RecyclerView>(R.id.rv_menu).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Any state other than idle, whether dragging or settling, counts as scrolling.
                scrolling = newState != RecyclerView.SCROLL_STATE_IDLE
            }
        })

        // Binding Events
        findViewById<FrameLayout>(R.id.bt_close).setOnClickListener { finish() }
        // A premium user never sees this button.
        findViewById<FrameLayout>(R.id.bt_remove_ads).setOnClickListener { ActivityRegistry.openPaywall(this, 4) }
        if (AppPrefs.getInstance(this).isPremium()) findViewById<FrameLayout>(R.id.bt_remove_ads).visibility = View.GONE

        val display = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(display)
        // Full screen width in pixels; the arrows scroll by half of it.
        val width = display.widthPixels

        val rv = findViewById<RecyclerView>(R.id.rv_menu)
        // Arrows scroll half a screen (not while the list moves) and pass drags on to the list.
        findViewById<FrameLayout>(R.id.bt_left).setOnClickListener { if (!scrolling) rv.post { rv.smoothScrollBy(-(width / 2), 0) } }
        // The event is passed to the list so a drag that starts on an arrow moves the carousel.
        // Returning false lets the click listener still fire.
        findViewById<FrameLayout>(R.id.bt_left).setOnTouchListener { _, event -> rv.onTouchEvent(event); false }

        findViewById<FrameLayout>(R.id.bt_right).setOnClickListener { if (!scrolling) rv.post { rv.smoothScrollBy(width / 2, 0) } }
        findViewById<FrameLayout>(R.id.bt_right).setOnTouchListener { _, event -> rv.onTouchEvent(event); false }

        // Next takes the centred kit, as tapping it does.
        findViewById<FrameLayout>(R.id.fl_next).setOnClickListener {
            // The middle visible position, for example (3 + 5) / 2 = 4. getOrNull and the safe
            // calls do nothing when that index has no item or the item has no listener.
            val item = adapter.items?.getOrNull((layoutManager.findFirstVisibleItemPosition() + layoutManager.findLastVisibleItemPosition()) / 2)
            item?.listener?.invoke(item.id)
        }

        //Navigation - Marge buttons
        val navigationBarHeight = AppPrefs.getInstance(this).getSafeMargin()
        // The safe margin is added to the existing left margins of close and remove-ads and to the
        // right margin of Next. A zero or negative value leaves the layout unchanged.
        if(navigationBarHeight > 0) {
            try {
                val view = findViewById<View>(R.id.bt_close)
                val mp = view.layoutParams as ViewGroup.MarginLayoutParams
                val currentLeftMargin = mp.leftMargin
                val newLeftMargin = navigationBarHeight + currentLeftMargin
                mp.leftMargin = newLeftMargin
                view.layoutParams = mp

                val view2 = findViewById<View>(R.id.bt_remove_ads)
                val mp2 = view2.layoutParams as ViewGroup.MarginLayoutParams
                val currentLeftMargin2 = mp2.leftMargin
                val newLeftMargin2 = navigationBarHeight + currentLeftMargin2
                mp2.leftMargin = newLeftMargin2
                view2.layoutParams = mp2

                val view3 = findViewById<View>(R.id.fl_next)
                val mp3 = view3.layoutParams as ViewGroup.MarginLayoutParams
                val currentRightMargin3 = mp3.rightMargin
                val newRightMargin3 = navigationBarHeight + currentRightMargin3
                mp3.rightMargin = newRightMargin3
                view3.layoutParams = mp3

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // The list starts fully transparent, and KitCarouselScrollTask is posted to run 500 ms
        // later.
        findViewById<RecyclerView>(R.id.rv_menu).alpha = 0f
        findViewById<RecyclerView>(R.id.rv_menu).postDelayed(KitCarouselScrollTask(this, 2), 500)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDownloadComplete(kitId: Int, zipFile: File?) {

        // An id of -1 means there is nothing to unpack. The screen stays open.
        if (kitId == -1) {
            return
        }

        // Everything before "/download_temp_path" in the zip path. For example,
        // /data/files/download_temp_path/k.zip gives /data/files, so the target folder is
        // /data/files/downloaded_kit/7.
        val absPath = zipFile!!.absolutePath.split("/download_temp_path")[0]
        val folderPath = "$absPath/$downloadDirName/$kitId"

        val folder = File(folderPath)
        val fis = FileInputStream(zipFile)
        fis.close()

        val absolutePath = zipFile.absolutePath
            .split("/download_temp_path")[0] + "/" + downloadDirName + "/" + kitId
        val kitIdString = kitId.toString()
        val destFile = File(absolutePath)

        // The kit folder must exist before directory entries are created inside it.
        if (!destFile.exists()) {
            destFile.mkdirs()
        }

        ZipFile(zipFile).use { zip ->
            zip.entries().asSequence().forEach { entry ->
                zip.getInputStream(entry).use { input ->
                    val filePath = absolutePath + File.separator + entry.name
                    if (!entry.isDirectory) {
                        // if the entry is a file, extract it

                        val kitDir = StorageFiles(baseContext).getDataDirectory().toString() + "/"+ downloadDirName +
                                "/${kitIdString}"
                        // Only the part of the entry name after "realdrumkit/" is kept, placed
                        // under the data directory's kit folder. Index [1] needs that marker to be
                        // in every file entry's name.
                        val outFile = File(kitDir + "/" + entry.name.split("realdrumkit/")[1])
                        // The canonical-path check stops a name such as ../x from writing outside
                        // the kit folder.
                        if (isInsideDir(File(kitDir), outFile)) {
                            outFile.parentFile?.mkdirs()
                            val bos = BufferedOutputStream(
                                FileOutputStream(outFile)
                            )
                            val bytesIn = ByteArray(bufferSize)
                            var read: Int
                            // Copies in bufferSize chunks until read returns -1, writing only the
                            // read count each time.
                            while (input.read(bytesIn).also { read = it } != -1) {
                                bos.write(bytesIn, 0, read)
                            }
                            bos.close()
                        }
                    } else {

                        // if the entry is a directory, make the directory
                        val dir = File(filePath)
                        // Directory entries are placed under the folder derived from the zip path,
                        // not under the data directory used for files.
                        if (isInsideDir(destFile, dir)) {
                            dir.mkdir()
                        }
                    }
                }
            }
        }

        // Same folder the file entries were written to, scanned again for kit descriptions.
        val workDir = StorageFiles(baseContext).getDataDirectory().toString() + "/"+ downloadDirName +
                "/${kitId}"

        val workDirFile = File(workDir)

        // List Json's files
        workDirFile.walk().forEach { jsonFile ->
            if (jsonFile.path.endsWith(".json")){
                val f = File(jsonFile.path)
                val jsonObject: JSONObject? = try {
                    JSONObject(f.bufferedReader().use { it.readText() })
                } catch (e: IOException) {
                    e.printStackTrace()
                    null
                }

                // Each kit JSON has a "kit" object holding id, name, util_name and
                // is_power_chords.
                val kit = jsonObject?.get("kit") as JSONObject

                // Each parsed kit is added as downloaded with an empty zip url, so finishWithKit
                // can read its power-chords flag.
                savedKits.add(
                    Kit(
                    kit.get("id") as Int,
                    kit.get("name").toString(),
                    kit.get("util_name").toString(),
                    true,
                    "",
                    false,
                    kit.get("is_power_chords") as Boolean,
                    0
                )
                )
            }
        }

        // Runs last, after savedKits holds the new kit.
        finishWithKit(kitId)
    }
    ///////////////////////////////////////////////////////////////////////////
    // endregion <ANDROID LIFECYCLE>
    ///////////////////////////////////////////////////////////////////////////

    private fun isInsideDir(base: File, target: File): Boolean {
        // Canonical paths resolve ".." and links. For example, base /k/5 and target /k/5/../6/a
        // become /k/5 and /k/6/a, so the check fails.
        val basePath = base.canonicalPath
        val targetPath = target.canonicalPath
        // Adding the separator stops /k/55 from counting as inside /k/5.
        return targetPath == basePath || targetPath.startsWith(basePath + File.separator)
    }

    fun finishWithKit(kitId: Int) {
        // Picking the kit that is already stored changes no settings and only closes the screen.
        if (kitId != SettingsStore.getInstance(this).milaNia) {

            SettingsStore.getInstance(this).putValue(".kitalreadydownloaded", true)

            val kitPreferences = SettingsStore.getInstance(this)
            var powerChords = false
            // If several saved kits share the id, the last one's flag wins; with no match the flag
            // stays false.
            savedKits.forEach {
                if (it.id == kitId) // Check if selected kit uses power chords
                    powerChords = it.isPowerChords
            }
            kitPreferences.putValue(".powerchords", powerChords)

            // The stored value is flipped rather than set to true, so each kit change toggles it.
            SettingsStore.getInstance(this).setKitChanged(!SettingsStore.getInstance(this).isKitChanged)
            SettingsStore.getInstance(this).setMilaNia(kitId)
        }

        finish()
    }

}
