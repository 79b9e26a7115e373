package br.com.dalvelio.realguitar

import analytics.RewardedAds

import com.ralvaria.kolb_general.AbstractOpenResourcesActivity

import kotlinx.coroutines.launch

import unnamed.AppScope

class OpenResourcesActivity : AbstractOpenResourcesActivity() {
    override fun onResourcesReady() {
        // The reward closes the screen with RESULT_OK; a dismissed ad leaves it open.
        val onReward = Runnable { setResult(RESULT_OK); finish() }
        val onDismiss = Runnable { }
        // Runs in AppScope rather than this activity. The reward and dismiss actions go with the
        // "REWARD_ON_UNLOCK_KIT" placement.
        AppScope.instance.launch {
            RewardedAds.show(this@OpenResourcesActivity, "REWARD_ON_UNLOCK_KIT", onReward, onDismiss)
        }
    }
}
