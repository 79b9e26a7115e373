/*
 * Computes, for a latitude, a longitude and a millisecond timestamp, the sunrise and sunset around
 * the solar transit nearest that moment, and whether the moment falls outside daylight. All three
 * results are stored in the public fields, which callers read after computeSunEvents returns.
 */
package unnamed;

public final class SolarTimes {
    public static SolarTimes instance;
    public long sunset;
    public long sunrise;
    public boolean isNight;

    public final void computeSunEvents(double latitude, double longitude, long timestamp) {
        // J2000 epoch in milliseconds
        final long epochMs = 946728000000L;
        // 8.64E07 is the number of milliseconds in a day, so a timestamp one day past epochMs
        // gives days = 1.
        float days = (timestamp - epochMs) / 8.64E07F;

        // Solar mean anomaly
        float meanAnomaly = 0.01720197F * days + 6.24006F;
        double anomaly = meanAnomaly;

        // Equation of the center, then ecliptic longitude
        double center = Math.sin(anomaly) * 0.03341960161924362 + anomaly;
        double center2 = Math.sin(2.0F * meanAnomaly) * 0.00034906598739326 + center;
        double lambda = Math.sin(meanAnomaly * 3.0F) * 5.236000106378924e-06 + center2 + 1.796593063 + 3.141592653589793;

        double lngFraction = -longitude / 360.0;
        // Rounding to a whole day picks the transit nearest the timestamp, shifted by the
        // longitude fraction. Longitude 90 gives lngFraction -0.25, which moves the result a
        // quarter day earlier.
        double J_star = Math.round(days - 0.0009F - lngFraction) + 0.0009F + lngFraction;
        double transit = Math.sin(anomaly) * 0.0053 + J_star;
        double Jtransit = Math.sin(2.0 * lambda) * -0.0069 + transit;

        double delta = Math.asin(Math.sin(lambda) * 0.3979486262630266);

        double latRad = latitude * 0.01745329238474369;
        double sinLat = Math.sin(latRad);
        double numerator = -0.10452846616578243 - Math.sin(delta) * sinLat;
        double cosLat = Math.cos(latRad);
        double cosomega = numerator / (Math.cos(delta) * cosLat);

        // A cosine outside -1..1 has no hour angle, so both times become -1 and only isNight
        // carries the result.
        if (cosomega >= 1.0) {
            isNight = true; // sun always below horizon
            sunset = -1L;
            sunrise = -1L;
            return;
        } else if (cosomega <= -1.0) {
            isNight = false; // sun always above horizon
            sunset = -1L;
            sunrise = -1L;
            return;
        } else {
            // The hour angle as a fraction of a full turn is the fraction of a day between transit
            // and each event. An acos of π/2 gives 0.25 day, six hours on either side of transit.
            double rad = (float) (Math.acos(cosomega) / 6.283185307179586);
            double nextSunset = Jtransit + rad;
            sunset = Math.round(nextSunset * 8.64E07) + epochMs;

            double nextSunrise = Jtransit - rad;
            sunrise = Math.round(nextSunrise * 8.64E07) + epochMs;

            // Daylight only between sunrise and sunset
            isNight = !(sunrise < timestamp && sunset > timestamp);
        }
    }
}
