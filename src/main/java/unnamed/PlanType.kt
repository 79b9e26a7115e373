package unnamed

/** The plans the paywall's plan selector offers. */
enum class PlanType { WEEKLY, MONTHLY, ANNUAL }
