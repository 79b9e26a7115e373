/*
 * Selects, starts and stops backing drum loops by position in three parallel arrays: names,
 * thumbnails and tempos. These arrays must keep the same length and order. init must run first,
 * because base is lateinit and every other call reads it. loadLoop stores the loop's tempo as the
 * metronome BPM and passes its name to SoundManager. playLoop and stop then reach the activity
 * through the weak reference, and do nothing there once it has been collected.
 */
package br.com.dalvelio.realguitar.audio

import analytics.AppPrefs
import app.sound.SoundManager
import br.com.dalvelio.realguitar.MainActivity
import br.com.dalvelio.realguitar.R
import java.lang.ref.WeakReference

object LoopManager {
    private lateinit var base : WeakReference<MainActivity>


    /**
     * Becomes true as soon as a loop is loaded, before playLoop runs, and false only in stop.
     */
    var isPlaying = false
        get() = field
        private set

    fun init(main: MainActivity) {
        LoopManager.base = WeakReference(main)
    }

    /**
     * file indexes all three arrays. For example, 2 gives "Bossa 01" at 100 BPM, and a value
     * outside 0–28 throws.
     */
    fun loadLoop(file: Int) {
        isPlaying = true

        AppPrefs.getInstance(base.get()).setMetronomeBpm(bpmList[file])

        SoundManager.loadLoop(loopsList[file])
    }

    fun playLoop() {
        play()

        base.get()?.refreshCabButtons()
    }

    /**
     * Applies the volume, then hands SoundId.LOOP's id 99 and 0 to the activity's gravarNota.
     */
    private fun play() {
        SoundManager.applyVolume()
        base.get()?.gravarNota(SoundId.LOOP.id, 0)
    }

    fun stop() {
        SoundManager.stopPlayback()
        isPlaying = false

        base.get()?.refreshCabButtons()
    }

    /**
     * SoundManager turns these into asset names, so "Hip Hop 01" loads sfx/hip_hop_01.mp3.
     */
    val loopsList = arrayOf(
        "80's 01",
        "80's 02",
        "Bossa 01",
        "Country 01",
        "Congas 01",
        "Congas 02",
        "Funk 01",
        "Funk 02",
        "Hip Hop 01",
        "Hip Hop 02",
        "Jazz 01",
        "Metal 01",
        "Percussion 01",
        "Percussion 02",
        "Pop 01",
        "Pop 02",
        "R&B 01",
        "Reggae 01",
        "Rock 01",
        "Rock 02",
        "Rock 03",
        "Rock 04",
        "Rock 05",
        "Rock 06",
        "Shuffle 01",
        "Shuffle 02",
        "Shuffle 03",
        "Soul 01",
        "Trap 01"
    )

    val thumbsList = intArrayOf(
        R.drawable.loop_80s,
        R.drawable.loop_80s,
        R.drawable.loop_bossa,
        R.drawable.loop_country,
        R.drawable.loop_congas,
        R.drawable.loop_congas,
        R.drawable.loop_funk,
        R.drawable.loop_funk,
        R.drawable.loop_hiphop,
        R.drawable.loop_hiphop,
        R.drawable.loop_jazz,
        R.drawable.loop_metal,
        R.drawable.loop_percussion,
        R.drawable.loop_percussion,
        R.drawable.loop_pop,
        R.drawable.loop_pop,
        R.drawable.loop_reb,
        R.drawable.loop_reggae,
        R.drawable.loop_rock,
        R.drawable.loop_rock,
        R.drawable.loop_rock,
        R.drawable.loop_rock,
        R.drawable.loop_rock,
        R.drawable.loop_rock,
        R.drawable.loop_shuffle,
        R.drawable.loop_shuffle,
        R.drawable.loop_shuffle,
        R.drawable.loop_soul,
        R.drawable.loop_trap
    )

    /**
     * Tempo for each loop at the same index. Index 8, "Hip Hop 01", sets the metronome to 67.
     */
    val bpmList = intArrayOf(
        104,
        96,
        100,
        104,
        90,
        110,
        90,
        100,
        67,
        93,
        138,
        135,
        100,
        120,
        144,
        86,
        100,
        138,
        100,
        120,
        140,
        110,
        110,
        131,
        110,
        130,
        138,
        96,
        140
    )
}
