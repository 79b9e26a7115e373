// Stand-in for the ads consent SDK (com.google.ads.consent, not served by any registry here).
package com.google.ads.consent;

public enum DebugGeography {
    DEBUG_GEOGRAPHY_DISABLED,
    DEBUG_GEOGRAPHY_EEA,
    DEBUG_GEOGRAPHY_NOT_EEA
}
