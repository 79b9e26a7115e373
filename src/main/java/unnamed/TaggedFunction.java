/*
 * Applies one of many small conversions to its argument, with the case fixed by the tag given at
 * construction. Most cases are pure: they cast the argument and build a string, a Boolean or a
 * wrapper from it. A few act through the argument, such as pruning a map cache, registering JSON
 * adapters or driving a web player. The tag must match the argument's type, because each case
 * casts without checking. Tags above 28 share the default case.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import androidx.datastore.core.CorruptionException;

import br.com.dalvelio.realguitar.PreferencesActivity;

import com.google.android.libraries.play.games.inputmapping.datamodel.InputAction;
import com.google.android.libraries.play.games.inputmapping.datamodel.InputGroup;
import com.ralvaria.kolb_general.AbstractPreferencesActivity;
import com.ralvaria.kolb_general.custom.KitCustomizerActivity;
import com.ralvaria.kolb_general.lessonscore.LessonProgressActivity;
import com.ralvaria.kolb_general.lessonscore.LessonScoreActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public final class TaggedFunction implements ObjectFunction {
    public final byte tag;

    public TaggedFunction(byte b) {
        this.tag = b;
    }

    @Override
    public final Object invoke(Object obj) {
        boolean isPlaceholder;
        boolean isDownloadFilter;
        // Each case casts obj to the type that case expects, so a mismatched tag and argument
        // throws ClassCastException.
        switch (this.tag) {
            case 0:
                Integer num = (Integer) obj;
                return num;
            case 1:
                List<InputAction> inputActions = ((InputGroup) obj).inputActions();
                return new ActionList(inputActions, (byte) 1);
            case 2:
                double doubleValue = ((Double) obj).doubleValue();
                boolean preferencesOpen = AbstractPreferencesActivity.isOpen;
                // Adds 10 to the value and truncates toward zero before adding the suffix; for
                // example 37.8 becomes 47.8 and then 47, and -3.5 becomes 6.5 and then 6.
                return FormatHelper.withSuffix((int) (doubleValue + ((double) 10.0f)), "%");
            case 3: {
                Map.Entry entry = (Map.Entry) obj;
                String key = (String) entry.getKey();
                Object value = entry.getValue();
                StringFormatter2 formatter = StringFormatter2.INSTANCE;
                // The key and the value are formatted separately and joined as key=value, and the
                // formatter receives 120 as its first argument for the value.
                return StringUtils2.concat(StringFormatter2.formatKey(key), "=", StringFormatter2.formatValue(120, value));
            }
            case 4:
                // The byte is wrapped in a one-element array that serves as the varargs for
                // format, which pads to two hex digits; for example 10 gives "0a".
                return String.format("%02x", Arrays.copyOf(new Object[]{(Byte) obj}, 1));
            case 5:
                Node node = (Node) obj;
                // Narrows a node to LeafNode, or returns null for any other kind, so callers can
                // filter out non-leaves.
                return node instanceof LeafNode ? (LeafNode) node : null;
            case 6:
                return ((Lesson) obj).getDifficulty();
            case 7:
                return ((Lesson) obj).getName();
            case 8: {
                Map.Entry entry = (Map.Entry) obj;
                String key = (String) entry.getKey();
                Object value = entry.getValue();
                // Arrays are expanded with Arrays.toString so their elements show, instead of the
                // array's identity hash; for example key "ids" with {1, 2} gives "ids : [1, 2]".
                if (value instanceof Object[]) {
                    value = Arrays.toString((Object[]) value);
                }
                return key + " : " + value;
            }
            case 9:
                return new ChordDatabase((Context) obj);
            case 10:
                return Boolean.FALSE;
            case 11:
                Log.d("kolb_notification", "Unsubscribed from topic: local");
                return rt4.a;
            case 12:
                DownloadRecord downloadRecord = (DownloadRecord) obj;
                // Ids -1 and -2 are both treated as placeholder records, and every other id is a
                // real one.
                if (downloadRecord.getId() == -1 || downloadRecord.getId() == -2) {
                    isPlaceholder = true;
                } else {
                    isPlaceholder = false;
                }
                return Boolean.valueOf(isPlaceholder);
            case 13:
                String filter = (String) obj;
                // Both the empty filter and "downloaded" count as a match here, whereas case 16
                // matches only the empty string.
                if (filter.equals("") || filter.equals("downloaded")) {
                    isDownloadFilter = true;
                } else {
                    isDownloadFilter = false;
                }
                return Boolean.valueOf(isDownloadFilter);
            case 14:
                return Boolean.valueOf(((String) obj).equals("new"));
            case 15:
                return Boolean.valueOf(((String) obj).equals("most_downloaded"));
            case 16:
                return Boolean.valueOf(((String) obj).equals(""));
            case 17:
                CorruptionException corruptionException = (CorruptionException) obj;
                Log.w("FirebaseSessions", "CorruptionException in session configs DataStore", corruptionException);
                // A corrupt session-config store is logged and replaced by MethodFilter.DEFAULT,
                // so reading it still yields a value instead of failing.
                return MethodFilter.DEFAULT;
            case 18:
                return obj;
            case 19: {
                MapCache mapCache = (MapCache) obj;
                Map map = mapCache.asMap();
                Map cache = mapCache.map;
                long count = 0;
                // Iterates a view from asMap while removing from and putting into the cache, so it
                // relies on that view being separate from the live map.
                for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                    Object entryValue = entry.getValue();
                    if (entryValue instanceof Set) {
                        CacheKey cacheKey = (CacheKey) entry.getKey();
                        Set set = (Set) entry.getValue();
                        String today = TimeKeys.dayKey(System.currentTimeMillis());
                        // Keeps only today's day key from each set-valued entry; for example, a
                        // set holding yesterday's and today's keys shrinks to a one-element set
                        // with just today's key.
                        CharSequence current = !set.contains(today) ? null : today;
                        if (current == null) {
                            // Drop entries that were not recorded for the current day
                            mapCache.checkMutable();
                            cache.remove(cacheKey);
                        } else {
                            Object[] elements = {current};
                            HashSet keyValue = new HashSet<>(1);
                            Object element = elements[0];
                            Objects.requireNonNull(element);
                            // A fresh one-element set always accepts its first add, so the failure
                            // branch runs only if that add reports no change.
                            if (!keyValue.add(element)) {
                                ErrorHelper.fail(element, "duplicate element: ");
                                return null;
                            }
                            mapCache.put(cacheKey, Collections.unmodifiableSet(keyValue));
                            count++;
                        }
                    }
                }
                CacheKey countKey = TimeKeys.countKey;
                // The count entry records how many entries kept today's key; for example, three
                // set entries with only two containing today store 2, and zero removes the count
                // entry entirely.
                if (count == 0) {
                    mapCache.checkMutable();
                    cache.remove(countKey);
                } else {
                    mapCache.put(countKey, Long.valueOf(count));
                }
                return null;
            }
            case 20:
                JsonTypeRegistry jsonTypeRegistry = (JsonTypeRegistry) obj;
                // Registers five JSON element adapters under their type names, each built from an
                // adapter factory with tags 12 through 16.
                JsonTypeRegistry.addElement(jsonTypeRegistry, "JsonPrimitive", new AdapterWrapper(new AdapterFactory((byte) 12)));
                JsonTypeRegistry.addElement(jsonTypeRegistry, "JsonNull", new AdapterWrapper(new AdapterFactory((byte) 13)));
                JsonTypeRegistry.addElement(jsonTypeRegistry, "JsonLiteral", new AdapterWrapper(new AdapterFactory((byte) 14)));
                JsonTypeRegistry.addElement(jsonTypeRegistry, "JsonObject", new AdapterWrapper(new AdapterFactory((byte) 15)));
                JsonTypeRegistry.addElement(jsonTypeRegistry, "JsonArray", new AdapterWrapper(new AdapterFactory((byte) 16)));
                return rt4.a;
            case 21: {
                Map.Entry entry = (Map.Entry) obj;
                String key = (String) entry.getKey();
                JsonValue jsonValue = (JsonValue) entry.getValue();
                StringBuilder sb = new StringBuilder();
                // Builds a JSON member as the quoted key, a colon and the value's own string form.
                StringEscaper.appendQuoted(sb, key);
                sb.append(':');
                sb.append(jsonValue);
                return sb.toString();
            }
            case 22:
                ArrayList kitItems = KitCustomizerActivity.items;
                return String.format("%02x", Arrays.copyOf(new Object[]{(Byte) obj}, 1));
            case 23:
                int progressRequestCode = LessonProgressActivity.requestCode;
                return Boolean.valueOf(((Lesson) obj).isUserLesson());
            case 24:
                int scoreRequestCode = LessonScoreActivity.requestCode;
                return Boolean.valueOf(((Lesson) obj).isUserLesson());
            case 25:
                PlayerHolder playerHolder = (PlayerHolder) obj;
                PlayerState playerState = playerHolder.playerState;
                // Until the player is ready, only the pending initialiser runs and nothing is sent
                // to the page.
                if (!playerState.isReady) {
                    playerState.pendingInit.invoke();
                } else {
                    VideoParams videoParams = playerState.videoParams;
                    j95 youTubePlayer = playerState.getWebViewYouTubePlayer$core_release().getYoutubePlayer$core_release();
                    String videoId = videoParams.videoId;
                    if (videoId != null) {
                        boolean canLoad = videoParams.canLoad;
                        PlayabilityStatus playabilityStatus = videoParams.status;
                        // With loading allowed and an HTML5 player, a playing video is loaded and
                        // a paused one is cued, both at the saved position; without loading
                        // allowed, an HTML5 player only cues.
                        if (canLoad) {
                            if (playabilityStatus == PlayabilityStatus.HTML_5_PLAYER) {
                                boolean isPlaying = videoParams.isPlaying;
                                float position = videoParams.position;
                                if (isPlaying) {
                                    JsBridge jsBridge = (JsBridge) youTubePlayer;
                                    jsBridge.callFunction(jsBridge.handler, "loadVideo", videoId, Float.valueOf(position));
                                } else {
                                    JsBridge jsBridge = (JsBridge) youTubePlayer;
                                    jsBridge.callFunction(jsBridge.handler, "cueVideo", videoId, Float.valueOf(position));
                                }
                            }
                        } else if (playabilityStatus == PlayabilityStatus.HTML_5_PLAYER) {
                            JsBridge jsBridge = (JsBridge) youTubePlayer;
                            jsBridge.callFunction(jsBridge.handler, "cueVideo", videoId, Float.valueOf(videoParams.position));
                        }
                        // Clearing the status means a later call sends nothing to the page until
                        // the status is HTML_5_PLAYER again.
                        videoParams.status = null;
                    }
                }
                return rt4.a;
            case 26:
                return rt4.a;
            case 27:
                AchievementCategory achievementCategory = (AchievementCategory) obj;
                String categoryName = achievementCategory.name;
                Collection values = AchievementTracker.achievements.values();
                int matchCount = 0;
                if (!values.isEmpty()) {
                    Iterator iterator = values.iterator();
                    while (iterator.hasNext()) {
                        // Counts the map values that are this exact category object, compared by
                        // identity; the negative check only fires if the counter wraps past the
                        // int maximum.
                        if (((AchievementCategory) iterator.next()) == achievementCategory && ++matchCount < 0) {
                            va0.X();
                            throw null;
                        }
                    }
                }
                // Produces name=count; for example, a category named "x" that appears in three
                // values gives "x=3".
                return categoryName + "=" + matchCount;
            case 28:
                // Masking with 255 turns the byte into an int from 0 to 255 before formatting; for
                // example byte -1 gives 255, which prints as "ff".
                return String.format("%02x", Arrays.copyOf(new Object[]{Integer.valueOf(((Byte) obj).byteValue() & 255)}, 1));
            default: {
                double offsetValue = ((Double) obj).doubleValue();
                int preferencesRequestCode = PreferencesActivity.requestCode;
                return FormatHelper.withSuffix((int) (offsetValue + ((double) 10.0f)), "%");
            }
        }
    }

    /**
     * The object argument is not stored, so this constructor behaves exactly like the tag-only
     * one.
     */
    public TaggedFunction(Object obj, byte b) {
        this.tag = b;
    }
}
