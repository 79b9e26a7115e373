package unnamed

/** Base plan and offer ids of the annual "premium" subscription plan. */
object PlanIds {
    const val ANNUAL_BASE_PLAN = "new-annual"
    const val ANNUAL_TRIAL_OFFER = "new-annual-daysfree"
}
