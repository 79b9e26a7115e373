// Stand-in for AndEngine's RatioResolutionPolicy: the width:height ratio the surface keeps.
package org.anddev.andengine.engine.options.resolutionpolicy;

public class RatioResolutionPolicy {
    public final float ratio;

    public RatioResolutionPolicy(float width, float height) {
        ratio = width / height;
    }
}
