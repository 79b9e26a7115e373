package br.com.dalvelio.realguitar

import com.ralvaria.kolb_general.AbstractOpenResourcesActivity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import unnamed.ActivityAction
import unnamed.AppScope
import unnamed.EmptyAction
import unnamed.RewardUnlockTask

class OpenResourcesActivity : AbstractOpenResourcesActivity() {
    override fun onResourcesReady() {
        val onReward = ActivityAction(this, 18)
        val onDismiss = EmptyAction(21)
        // Runs in AppScope rather than this activity. The reward and dismiss actions go with the
        // "REWARD_ON_UNLOCK_KIT" task.
        AppScope.instance.launch(
            block = RewardUnlockTask(this, "REWARD_ON_UNLOCK_KIT", onReward, onDismiss, null)
                as suspend CoroutineScope.() -> Unit,
        )
    }
}
