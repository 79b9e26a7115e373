package unnamed

import android.content.Context
import ralvaria.com.kolbaudiolib.core.OboeAudioCore

/**
 * The effects that are on, kept in `effects` and in the audio engine, and saved in the prefs
 * "SoundEffectsParameters" as one string per effect kind:
 * "<dspCode>:<paramId>:<value>,...,isActive:<true|false>". An effect that is turned off keeps its
 * entry (isActive:false), so its values come back when it is turned on again. The effects saved
 * as on are loaded and handed to the engine when the store is made. apiLevel is kept as given.
 */
class SoundEffectStore(val context: Context, val apiLevel: Int) {

    val effects: MutableMap<DspType, SoundEffect> = LinkedHashMap()

    init {
        for (entry in savedEntries()) {
            if (entry.contains("isActive:true")) {
                parse(entry)?.let { applyEffect(it, true) }
            }
        }
    }

    /**
     * The effect of this kind that is on, else the one saved for it, else null.
     */
    fun getEffect(dspType: DspType): SoundEffect? =
        effects[dspType] ?: savedEntries().find { it.startsWith("${dspType.code}:") }?.let { parse(it) }

    /**
     * Hands the effect to the engine: on (and kept in `effects`) or off (and dropped from it).
     */
    fun applyEffect(effect: SoundEffect, enabled: Boolean) {
        if (enabled) effects[effect.dspType] = effect else effects.remove(effect.dspType)
        OboeAudioCore.setEffect(
            effect.dspType.code,
            effect.parameters.map { it.id }.toIntArray(),
            effect.parameters.map { effect.values[it] ?: it.defaultValue }.toFloatArray(),
            enabled
        )
    }

    /**
     * Writes every effect that is on, and keeps the other saved entries marked off.
     */
    fun saveEffects() {
        val kept = savedEntries()
            .filter { entry -> effects.keys.none { entry.startsWith("${it.code}:") } }
            .map { it.replace("isActive:true", "isActive:false") }
        val active = effects.values.map { effect ->
            effect.dspType.code.toString() + ":" +
                effect.parameters.joinToString(",") { "${it.id}:${effect.values[it] ?: it.defaultValue}" } +
                ",isActive:true"
        }
        prefs().edit().putStringSet(PREFS, LinkedHashSet(kept + active)).apply()
    }

    fun removeEffect(dspType: DspType) {
        effects[dspType]?.let { applyEffect(it, false) }
        saveEffects()
    }

    /**
     * Turns every effect off in the engine; the saved entries are left to the caller.
     */
    fun resetEffects() {
        for (effect in effects.values.toList()) {
            applyEffect(effect, false)
        }
    }

    /**
     * Puts an effect that is on back to its preset values, before its saved entry is dropped.
     */
    fun prepare(dspType: DspType) {
        val pedal = PedalInfo.values().find { it.dspType == dspType } ?: return
        if (effects.containsKey(dspType)) {
            val parameters = pedal.parameters()
            applyEffect(SoundEffect(dspType, parameters, parameters.associateWith { it.defaultValue }), true)
        }
    }

    /**
     * Turns the effect off when the editor that tried it out is left.
     */
    fun release(dspType: DspType) {
        removeEffect(dspType)
    }

    private fun prefs() = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    private fun savedEntries(): Set<String> = prefs().getStringSet(PREFS, null) ?: emptySet()

    private fun parse(entry: String): SoundEffect? {
        val dspType = DspType.values().find { entry.startsWith("${it.code}:") } ?: return null
        val values = entry.substringAfter(":").split(",")
            .filter { !it.startsWith("isActive") }
            .mapNotNull { pair ->
                val (name, value) = pair.split(":")
                name.toIntOrNull()?.let { findParameter(dspType, it) }?.let { it to value.toFloat() }
            }.toMap()
        return SoundEffect(dspType, values.keys.toList(), values)
    }

    companion object {
        const val PREFS = "SoundEffectsParameters"

        @JvmStatic
        var instance: SoundEffectStore? = null

        @JvmStatic
        fun findParameter(dspType: DspType, id: Int): PedalParameter? =
            PedalInfo.values().find { it.dspType == dspType }?.parameters()?.find { it.id == id }
    }
}
