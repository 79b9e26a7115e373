/*
 * Builds the settings screen as a list of check, choice, slider and button items, each reading its
 * current value from AppState or AppContext and writing changes back through a callback. The
 * toolbar and list are padded for a display cutout, and an ads-consent button is added only in
 * some cases. The items' sync keys are merged into a stored string set before the list is bound to
 * the RecyclerView.
 */
package br.com.dalvelio.realguitar

import android.os.Bundle

import androidx.appcompat.widget.Toolbar
import androidx.core.content.edit
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.ump.ConsentInformation
import com.ralvaria.kolb_general.AbstractPreferencesActivity

import unnamed.ActivityAction
import unnamed.AdsConsentManager
import unnamed.AppContext
import unnamed.AppState
import unnamed.ButtonItem
import unnamed.CheckItem
import unnamed.ChoiceItem
import unnamed.ObjectFunction
import unnamed.PreferenceFormatter
import unnamed.SettingsAdapter
import unnamed.SliderItem
import unnamed.VolumeFormatter

class PreferencesActivity : AbstractPreferencesActivity() {

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Each callback calls AppState.getInstance again when it runs rather than holding an
        // instance, so a change is written through whatever that call returns at that moment.
        val muteStringsOption = getString(2131952375) + " (" + getString(R.string.left_handed) + ")"
        items.add(
            CheckItem(
                "mute_strings_change_chord",
                muteStringsOption,
                2131231941,
                AppState.getInstance(this).isMuteStringsChangeChord(),
                { AppState.getInstance(this).setMuteStringsChangeChord(it) },
                ".mutestringschangechords",
            )
        )
        val playFullChordOption = getString(R.string.play_posible) + " (" + getString(R.string.left_handed) + ")"
        items.add(
            CheckItem(
                "play_full_chord",
                playFullChordOption,
                R.drawable.ic_full_guitar,
                AppState.getInstance(this).isPlayFullChord(),
                { AppState.getInstance(this).setPlayFullChord(it) },
                ".playfullchord",
            )
        )
        val typeBendOption = getString(R.string.type_bending) + " (" + getString(R.string.release) + ")"
        // The stored bend type is used directly as an index into the same array, so it must lie in
        // 0 until the array size, or building the screen throws IndexOutOfBoundsException.
        items.add(
            ChoiceItem(
                typeBendOption,
                resources.getStringArray(R.array.type_bending_array).toList(),
                resources.getStringArray(R.array.type_bending_array).toList()[AppState.getInstance(this).getBendType()],
                PreferenceFormatter(0),
                { idx -> AppState.getInstance(this).setBendType(idx) },
            )
        )
        // Unlike the other labels, the "Bend" prefix is a fixed literal, not a localized string.
        val bendOption = "Bend (" + getString(R.string.release) + ")"
        items.add(
            CheckItem(
                "bend",
                bendOption,
                R.drawable.ic_bend,
                AppState.getInstance(this).isBendEnabled(),
                { AppState.getInstance(this).setBendEnabled(it) },
                ".bend",
            )
        )
        val letRingOption = getString(R.string.let_ring) + " (" + getString(R.string.release) + ")"
        items.add(
            CheckItem(
                "let_ring",
                letRingOption,
                R.drawable.ic_let_ring,
                AppState.getInstance(this).isLetRing(),
                { AppState.getInstance(this).setLetRing(it) },
                ".letring",
            )
        )
        val stringsLockfret = getString(R.string.lock_zero_fret) + " (" + getString(R.string.release) + ")"
        items.add(
            CheckItem(
                "lock_zero_fret",
                stringsLockfret,
                R.drawable.ic_hold_chord,
                AppState.getInstance(this).isSoloLockZeroFret(),
                { AppState.getInstance(this).setSoloLockZeroFret(it) },
                ".sololockzerofret",
            )
        )
        val scaleLengthOption = getString(R.string.scale_length) + " (" + getString(R.string.release) + ")"
        // The new slider value is converted with toInt, which truncates toward zero, so 4.7 is
        // stored as 4.
        items.add(
            SliderItem(
                "scale_length",
                scaleLengthOption,
                R.drawable.ic_scale_size,
                AppState.getInstance(this).getScaleLength().toDouble(),
                3.0,
                "",
                PreferenceFormatter(1),
                { newValue -> AppState.getInstance(this).setScaleLength(newValue.toInt()) },
                ".scalelength",
            )
        )
        items.add(
            CheckItem(
                "reverse_strings",
                getString(R.string.reverse_strings),
                2131231943,
                AppState.getInstance(this).isReverseStrings(),
                { AppState.getInstance(this).setReverseStrings(it) },
                ".reversestrings",
            )
        )

        // Volumes are truncated the same way: with the "%" unit, a slider value of 55.9 is stored
        // as 55.
        items.add(
            SliderItem(
                "guitar_volume",
                getString(R.string.guitar_volume),
                R.drawable.ic_volume,
                AppContext.getInstance(this).getInstrumentVolume().toDouble(),
                90.0,
                "%",
                VolumeFormatter(29),
                { AppContext.getInstance(this).setInstrumentVolume(it.toInt()) },
                ".instrumentvolume",
            )
        )
        items.add(
            SliderItem(
                "LoopAndMusicVolume",
                getString(R.string.loop_and_music_volume),
                R.drawable.ic_volume,
                AppContext.getInstance(this).getSongsVolume().toDouble(),
                90.0,
                "%",
                VolumeFormatter(2),
                { AppContext.getInstance(this).setSongsVolume(it.toInt()) },
                ".songsvolume",
            )
        )
        // Rotate passes null as its last argument, while the other items pass a dot-prefixed key
        // string.
        items.add(
            CheckItem(
                "Rotate",
                getString(R.string.rotate),
                R.drawable.ic_screen_rotation,
                AppContext.getInstance(this).isRotate(),
                { AppContext.getInstance(this).setRotate(it) },
                null,
            )
        )
        items.add(
            CheckItem(
                "DecreaseVolume",
                getString(R.string.decrease_volume),
                R.drawable.ic_volume,
                AppContext.getInstance(this).isDecreaseVolumeOtherApps(),
                { AppContext.getInstance(this).setDecreaseVolumeOtherApps(it) },
                ".decreasevolumeotherapps",
            )
        )
        items.add(
            CheckItem(
                "RecordBackgroundSong",
                getString(R.string.record_with_background_song),
                2131231942,
                AppContext.getInstance(this).isRecordBackgroundSong(),
                { AppContext.getInstance(this).setRecordBackgroundSong(it) },
                ".recordingbackgroundmusic",
            )
        )

        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        // The adapter receives items here, before the ads-consent button may be appended further
        // down; the adapter is attached to the RecyclerView only at the end.
        val adapter = SettingsAdapter(this, items)

        val cutOutMargin = AppContext.getInstance(this).getCutoutMargin()
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.show()

        toolbar.setNavigationOnClickListener { finish() }
        // Padding is applied to both sides only for a positive cutout margin; zero or a negative
        // margin leaves the default padding, and any exception from setPadding is swallowed.
        if (cutOutMargin > 0) {
            try {
                toolbar.setPadding(cutOutMargin, 0, cutOutMargin, 0)
                recyclerView.setPadding(cutOutMargin, 0, cutOutMargin, 0)
            } catch (e: Exception) {
            }
        }

        // If consentInformation is null, the safe call yields null, the comparison is false and no
        // consent button is added; premium users never get it either.
        if (AdsConsentManager.consentInformation?.privacyOptionsRequirementStatus == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED
            && !AppContext.getInstance(this).isPremium()
        ) {
            items.add(
                ButtonItem(
                    getString(R.string.ads_consent),
                    ActivityAction(this, 1),
                )
            )
        }

        // Register the cloud-synced preference keys of all items that are not yet stored.
        val googlePlayServicesClodSetupKeys = items.flatMap { item ->
            if (item is ButtonItem) {
                // A ButtonItem adds its syncKeys plus a null, and mapNotNull below drops every
                // null before ObjectFunction.resolveKey, so only real keys are resolved; blank
                // results are then removed.
                item.syncKeys + listOf(null)
            } else {
                listOf(item.syncKey())
            }
        }
            .mapNotNull { if (it != null) ObjectFunction.resolveKey(this, it) else null }
            .filter { it.isNotBlank() }
        // An empty key list skips reading and rewriting the stored set entirely.
        if (googlePlayServicesClodSetupKeys.isNotEmpty()) {
            val preferenceSet = ObjectFunction.getSyncedKeys(this).toMutableSet()
            // MutableSet.add returns true only when the key was absent, so this filter keeps only
            // new keys and drops repeats; for stored {a} and keys [a, b, b], the set becomes {a,
            // b} and the filtered list is [b].
            val pendingSafeToSaveKeys = googlePlayServicesClodSetupKeys.filter { preferenceSet.add(it) }
            // The full merged set, old and new keys together, replaces the stored string set; the
            // KTX edit block applies asynchronously by default.
            ObjectFunction.getPreferences(this).edit {
                putStringSet(
                    ObjectFunction.buildKey(this@PreferencesActivity, ".playgamescloudpreferencekeys"),
                    preferenceSet,
                )
            }
            val newlySavedKeys = pendingSafeToSaveKeys.toList()
            preferenceSet.size
            newlySavedKeys.toString()
        }
        // Binding happens last, after every item, including the optional consent button, is in the
        // list.
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
    }
}
