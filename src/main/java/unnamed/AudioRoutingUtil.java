/*
 * Checks whether the devices from getDevices(2), or one held device, include a type from an
 * allowed set that grows with the platform level.
 */
package unnamed;

import android.media.AudioDeviceInfo;
import android.media.AudioManager;

import androidx.annotation.Nullable;

public abstract class AudioRoutingUtil {
    /**
     * Types 8 and 7 are always allowed, 26 and 27 are added from SDK 31, and 30 from SDK 33, so
     * SDK 33 allows five types. The set is rebuilt on every call.
     */
    private static ReadOnlySet buildAllowedTypes() {
        ReadOnlySetBuilder builder = new ReadOnlySetBuilder(4);
        builder.addAll(new Integer[]{8, 7});
        if (DeviceInfo.sdkInt >= 31) {
            builder.addAll(new Integer[]{26, 27});
        }
        if (DeviceInfo.sdkInt >= 33) {
            builder.add(30);
        }
        return builder.build();
    }

    public static boolean hasAudioDevice(AudioManager audioManager, @Nullable AudioDeviceHolder deviceHolder) {
        AudioDeviceInfo[] devices = deviceHolder == null ? audioManager.getDevices(2) : new AudioDeviceInfo[]{deviceHolder.device};
        ReadOnlyCollection allowedTypes = buildAllowedTypes();
        for (AudioDeviceInfo audioDeviceInfo : devices) {
            if (allowedTypes.contains(Integer.valueOf(audioDeviceInfo.getType()))) {
                return true;
            }
        }
        return false;
    }
}
