package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.net.URL;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.ConcurrentModificationException;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;
import java.util.logging.Level;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class LibraryUtils {

    public static Set pendingFilters;
    /**
     * Reassigned on every call to buildCategoryList, which stores the category names meant for
     * display here.
     */
    public static Set visibleFilters;
    public static Set cachingFilters;
    public static final Object lock = new Object();
    public static final ByteCodec uniques = new ByteCodec((byte) 25);

    /**
     * Renders bytes as a C-style escaped literal. Double quote, apostrophe and backslash get a
     * leading backslash, and bytes 7 to 13 get their letter escapes. Any other byte outside 32 to
     * 126 becomes a three-digit octal escape, and the rest are appended as characters.
     */
    public static String escapeBytes(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length);
        for (int i = 0; i < bytes.length; i++) {
            byte b = bytes[i];
            if (b != 34) {
                if (b != 39) {
                    if (b != 92) {
                        switch (b) {
                            case 7:
                                sb.append("\\a");
                                break;
                            case 8:
                                sb.append("\\b");
                                break;
                            case 9:
                                sb.append("\\t");
                                break;
                            case 10:
                                sb.append("\\n");
                                break;
                            case 11:
                                sb.append("\\v");
                                break;
                            case 12:
                                sb.append("\\f");
                                break;
                            case 13:
                                sb.append("\\r");
                                break;
                            default:
                                // Bytes are signed, so b > 126 only catches 127 and every byte
                                // from 0x80 up arrives as a negative value caught by b < 32. The
                                // masks still give the 0 to 255 octal form: 27 gives 0,3,3 and -1
                                // gives 3,7,7 (octal 377).
                                if (b < 32 || b > 126) {
                                    sb.append('\\');
                                    sb.append((char) (((b >>> 6) & 3) + 48));
                                    sb.append((char) (((b >>> 3) & 7) + 48));
                                    sb.append((char) ((b & 7) + 48));
                                    break;
                                } else {
                                    sb.append((char) b);
                                    break;
                                }
                        }
                    } else {
                        sb.append("\\\\");
                    }
                } else {
                    sb.append("\\'");
                }
            } else {
                sb.append("\\\"");
            }
        }
        return sb.toString();
    }

    /**
     * Routes by category. 'new' and 'most_downloaded' go straight to sortSongsByMode with modes 0
     * and 1. Any other category matches items either by a case-insensitive substring of the name
     * or by exact membership among the '#'-separated tags, then orders the matches. The result
     * reaches the caller only through onResultListener.
     */
    public static void filterSongs(List<Item> items, String category, LineConsumer onResultListener, boolean filter_by_name) {
        // The getClass calls act as null checks, so a null items or category throws
        // NullPointerException before any work.
        items.getClass();
        category.getClass();
        ArrayList arrayList2 = new ArrayList();
        if (category.equals("new")) {
            sortSongsByMode(ListCasts.asMutable(items), onResultListener, 0);
            return;
        }
        if (category.equals("most_downloaded")) {
            sortSongsByMode(ListCasts.asMutable(items), onResultListener, 1);
            return;
        }
        if (filter_by_name) {
            for (Object obj2 : items) {
                // Both sides are upper-cased with Locale.ROOT, so matching ignores case without
                // locale-specific rules, and items with an empty name are skipped.
                if (!ObjectsUtil.equal(((Item) obj2).getName(), "") && ((Item) obj2).getName() != null && TextSearch.contains(((Item) obj2).getName().toUpperCase(Locale.ROOT), category.toUpperCase(Locale.ROOT), false)) {
                    arrayList2.add(obj2);
                }
            }
            onResultListener.invoke(arrayList2);
            return;
        }
        for (Object obj3 : items) {
            if (!ObjectsUtil.equal(((Item) obj3).getTags(), "") && ((Item) obj3).getTags() != null) {
                // The tag string is split on '#', so tags 'rock_blues#easy' give [rock_blues,
                // easy]: category 'easy' matches there while 'eas' does not.
                if (TextSearch.split(((Item) obj3).getTags(), new String[]{"#"}, 0, 6).contains(category)) {
                    arrayList2.add(obj3);
                }
            }
        }
        // The matches are sorted once here, and arrayList4 is a separate mutable copy, so the
        // in-place sort below leaves arrayList3 untouched.
        List arrayList3 = CollectionUtils.sortedWith(arrayList2, new CompositeComparator((byte) 5));
        ArrayList arrayList4 = new ArrayList(arrayList3);
        switch (category) {
            case "rudiments":
            case "percussion":
            case "beginner":
                // These three categories reuse mode 3 of sortSongsByMode, which also puts any
                // 'Standard' item first.
                sortSongsByMode(ListCasts.asMutable(arrayList4), onResultListener, 3);
                return;
            default:
                // The rank sort below runs only when items is not a MappedMarker, or is one and
                // also a MutableListMarker; otherwise arrayList4 is delivered as sorted above.
                if (items instanceof List && (!(items instanceof MappedMarker) || items instanceof MutableListMarker)) {
                    // Only lists made up entirely of rankable entries get sorted by rank
                    boolean allRankable = true;
                    for (Object obj4 : items) {
                        if (!(obj4 instanceof Rankable)) {
                            allRankable = false;
                            break;
                        }
                    }
                    if (!allRankable) {
                        onResultListener.invoke(arrayList4);
                        return;
                    }
                    if (!category.equals("new") && !category.equals("beginner")) {
                        // The comparator is reversed before sf1 wraps it, so the list ends up in
                        // descending order of that comparator.
                        Comparator it2 = new CompositeComparator((byte) 4).reversed();
                        it2.getClass();
                        ListSorter.sortWith(arrayList4, new sf1(it2, (byte) 0));
                    }
                }
                onResultListener.invoke(arrayList4);
                return;
        }
    }

    /**
     * Orders a copy of list according to mode i and passes it to onResultListener. Any item named
     * 'Standard' is taken out before sorting, then put back at the end for mode 0 and at the front
     * for modes 1, 2 and 3. An empty list returns without calling the listener, and so does a mode
     * with no branch.
     */
    public static void sortSongsByMode(List list, LineConsumer onResultListener, int i) {
        if (!list.isEmpty()) {
            ArrayList arrayList = new ArrayList(list);
            Item item = null;
            // If several items are named 'Standard', the last one is kept, since the loop keeps
            // overwriting item.
            for (Object obj : arrayList) {
                if (ObjectsUtil.equal(((Item) obj).getName(), "Standard")) {
                    item = (Item) obj;
                }
            }
            k1 k1Var = new k1((byte) 15);
            nf1 nf1Var = new nf1(k1Var, (byte) 0);
            arrayList.removeIf(nf1Var);
            ListCasts.ensureMutable(arrayList);
            // When no 'Standard' item was found, item is null and ArrayList.remove(null) just
            // returns false.
            arrayList.remove(item);
            if (i == 0) {
                ArrayList arrayList2 = new ArrayList();
                for (Object obj2 : arrayList) {
                    // Mode 0 drops items with no created date, so they never appear in its result.
                    if (((Item) obj2).getCreatedDate() != null && (!ObjectsUtil.equal(((Item) obj2).getCreatedDate(), ""))) {
                        arrayList2.add(obj2);
                    }
                }
                ArrayList arrayList3 = new ArrayList(IterableSizes.sizeOrDefault(arrayList2, 10));
                for (Object obj3 : arrayList2) {
                    String c = ((Item) obj3).getCreatedDate();
                    // A date that fails to parse is replaced by the current time, so that item
                    // sorts as if it had just been created.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm", Locale.getDefault());
                    Date date = null;
                    try {
                        date = simpleDateFormat.parse(c);
                        if (date == null) {
                            date = new Date();
                        }
                    } catch (Exception e) {
                        date = new Date();
                    }
                    // Each item is paired with its parsed Date so the comparator sorts on the date
                    // without parsing again.
                    arrayList3.add(new ValueHolder(obj3, date));
                }
                CompositeComparator compositeComparator = new CompositeComparator((byte) 6);
                Iterable sorted = CollectionUtils.sortedWith(arrayList3, new sf1(compositeComparator, (byte) 1));
                ArrayList arrayList4 = new ArrayList(IterableSizes.sizeOrDefault(sorted, 10));
                Iterator it = sorted.iterator();
                while (it.hasNext()) {
                    // Unwraps the sorted pairs back into items, keeping the sorted order.
                    arrayList4.add((Item) ((ValueHolder) it.next()).first);
                }
                ArrayList arrayList5 = new ArrayList(arrayList4);
                if (item != null) {
                    // In mode 0 the 'Standard' item goes last.
                    arrayList5.add(item);
                    arrayList.add(item);
                }
                onResultListener.invoke(arrayList5);
                return;
            }
            if (i == 3) {
                ArrayList arrayList6 = new ArrayList(CollectionUtils.sortedWith(arrayList, new CompositeComparator((byte) 7)));
                if (item != null) {
                    // In modes 1, 2 and 3 the 'Standard' item goes first.
                    arrayList6.add(0, item);
                    arrayList.add(0, item);
                }
                onResultListener.invoke(arrayList6);
                return;
            }
            if (i != 1) {
                if (i == 2) {
                    ArrayList arrayList7 = new ArrayList(CollectionUtils.sortedWith(arrayList, new CompositeComparator((byte) 8)));
                    if (item != null) {
                        arrayList7.add(0, item);
                        arrayList.add(0, item);
                    }
                    onResultListener.invoke(arrayList7);
                    return;
                }
                if (i == 3) {
                    ArrayList arrayList8 = new ArrayList(CollectionUtils.sortedWith(arrayList, new CompositeComparator((byte) 9)));
                    if (item != null) {
                        arrayList8.add(0, item);
                        arrayList.add(0, item);
                    }
                    onResultListener.invoke(arrayList8);
                    return;
                }
                return;
            }
            // Mode 1 is the one filterSongs uses for 'most_downloaded'.
            ArrayList arrayList9 = new ArrayList(CollectionUtils.sortedWith(arrayList, new CompositeComparator((byte) 10)));
            if (item != null) {
                arrayList9.add(0, item);
                arrayList.add(0, item);
            }
            onResultListener.invoke(arrayList9);
        }
    }

    /**
     * Returns decoder cast to DecoderHolder when it is one. Otherwise it passes the decoder's
     * class and a message to ReflectionBridge.createClassReference and returns null.
     */
    public static final DecoderHolder asJsonDecoder(ValueDecoder decoder) {
        decoder.getClass();
        DecoderHolder jsonDecoder = decoder instanceof DecoderHolder ? (DecoderHolder) decoder : null;
        if (jsonDecoder != null) {
            return jsonDecoder;
        }
        ReflectionBridge.createClassReference(ClassReferences.get(decoder.getClass()), "This serializer can be used only with Json format.Expected Decoder to be JsonDecoder, got ");
        return null;
    }

    /**
     * Same as asJsonDecoder, for encoders and EncoderHolder.
     */
    public static final EncoderHolder asJsonEncoder(ValueEncoder encoder) {
        encoder.getClass();
        EncoderHolder jsonEncoder = encoder instanceof EncoderHolder ? (EncoderHolder) encoder : null;
        if (jsonEncoder != null) {
            return jsonEncoder;
        }
        ReflectionBridge.createClassReference(ClassReferences.get(encoder.getClass()), "This serializer can be used only with Json format.Expected Encoder to be JsonEncoder, got ");
        return null;
    }

    /**
     * Formats a half-open range, so (1, 1) gives 'Random range is empty: [1, 1).'.
     */
    public static final String randomRangeMessage(Number number, Number number2) {
        return "Random range is empty: [" + number + ", " + number2 + ").";
    }

    /**
     * Fills the chip container inside view2 with one chip per non-empty category in set, in
     * iteration order. A fixed leading chip gets its label from a string resource. Clicks on that
     * leading chip go to pf1, and clicks on category chips go to qf1; both get list and
     * lineConsumer. Once, after 500 ms, rf1 runs with the scroll view, i and a mutable list. view2
     * must be a HorizontalScrollView or the cast near the end throws ClassCastException.
     */
    public static void createCustomLayout(Context context, Set set, LineConsumer lineConsumer, View view2, List list, int i) {
        LinearLayout linearLayout;
        LinearLayout linearLayout2;
        Log.d("filtro_problema", "createCustomLayout: ");
        LinearLayout linearLayout3 = (LinearLayout) view2.findViewById(2131362478);
        LinearLayout linearLayout4 = (LinearLayout) view2.findViewById(2131362540);
        View findViewById = linearLayout4.findViewById(2131363198);
        findViewById.getClass();
        TextView textView = (TextView) findViewById;
        String string = view2.getContext().getString(2131952424);
        string.getClass();
        // The label is rebuilt as its first character upper-cased plus the rest lower-cased, so
        // 'fILTER' becomes 'Filter'. The resource string must be non-empty, since substring(0, 1)
        // throws on an empty string.
        String substring = string.substring(0, 1);
        Locale locale = Locale.getDefault();
        locale.getClass();
        String upperCase = substring.toUpperCase(locale);
        upperCase.getClass();
        String string2 = view2.getContext().getString(2131952424);
        string2.getClass();
        String substring2 = string2.substring(1);
        Locale locale2 = Locale.getDefault();
        locale2.getClass();
        String lowerCase = substring2.toLowerCase(locale2);
        lowerCase.getClass();
        textView.setText(upperCase.concat(lowerCase));

        linearLayout4.setOnClickListener(new pf1(view2, list, lineConsumer, linearLayout3, (byte) 0));

        Iterator it = set.iterator();
        while (it.hasNext()) {
            String str = (String) it.next();
            LinearLayout linearLayout5 = new LinearLayout(context);
            linearLayout5.setId(View.generateViewId());
            // The chip height of 34 dp and margins of 8/24/8/16 dp go through dpToPx so they scale
            // with screen density.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, dpToPx(context, 34));
            android.content.Context context2 = context;
            layoutParams.setMargins(dpToPx(context2, 8), dpToPx(context2, 24), dpToPx(context2, 8), dpToPx(context2, 16));
            linearLayout5.setLayoutParams(layoutParams);
            linearLayout5.setGravity(17);
            linearLayout5.setOrientation(1);
            linearLayout5.setBackground(context.getDrawable(2131231070));
            linearLayout5.setTag(str);
            TextView textView2 = new TextView(context2);
            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(-2, -2);
            layoutParams2.setMargins(dpToPx(context2, 24), 0, dpToPx(context2, 24), 0);
            textView2.setLayoutParams(layoutParams2);
            textView2.setTag(str);
            // A null or empty category gets no chip; this pass only carries the two container
            // variables forward.
            if (str == null || str.equals("")) {
                linearLayout = linearLayout4;
                linearLayout2 = linearLayout3;
            } else {
                String label;
                // 'new' and 'most_downloaded' show labels from string resources; any other
                // category uses its raw name.
                if (str.equals("new")) {
                    linearLayout2 = linearLayout3;
                    label = context2.getString(2131952009);
                    label.getClass();
                } else {
                    linearLayout2 = linearLayout3;
                    if (str.equals("most_downloaded")) {
                        label = context2.getString(2131952008);
                        label.getClass();
                    } else {
                        label = str;
                    }
                }
                linearLayout = linearLayout4;
                // Underscores become spaces before the lookup, so 'rock_blues' becomes 'rock
                // blues' and shows as 'Rock/Blues'. Names missing from the table go through
                // ListFactory.format instead.
                String joined = CollectionUtils.joinToString(TextSearch.split(label, new String[]{"_"}, 0, 6), " ", null, null, 0, null, 62);
                ValueHolder[] valueHolderArr = new ValueHolder[6];
                valueHolderArr[0] = new ValueHolder("rock blues", "Rock/Blues");
                valueHolderArr[1] = new ValueHolder("pop edm", "Pop/EDM");
                valueHolderArr[2] = new ValueHolder("classical soundtrack", "Classical/Soundtrack");
                valueHolderArr[3] = new ValueHolder("ostentacao", "Ostentação");
                valueHolderArr[4] = new ValueHolder("proibidao", "Proibidão");
                valueHolderArr[5] = new ValueHolder("sfx", "SFX");
                Map labels = MapUtils.mapOf(valueHolderArr);
                textView2.setText(labels.get(joined) != null ? (String) labels.get(joined) : ListFactory.format(joined));
                textView2.setTextColor(context2.getColor(2131100438));
                textView2.setTextSize(15.0f);
                textView2.setTypeface(TypefaceResolver.getFont(2131296257, context2));
                linearLayout5.addView(textView2);
                // The click handler receives both containers, the chip itself, i, the category,
                // view2, list and lineConsumer.
                linearLayout5.setOnClickListener(new qf1(linearLayout, linearLayout2, linearLayout5, i, str, view2, list, lineConsumer));
                linearLayout2.addView(linearLayout5);
            }
            // These assignments carry the same two container views and context into the next pass.
            linearLayout4 = linearLayout;
            linearLayout3 = linearLayout2;
            context = context2;
        }
        LinearLayout linearLayout6 = linearLayout3;
        linearLayout6.requestLayout();
        HorizontalScrollView horizontalScrollView = (HorizontalScrollView) view2;
        Context context3 = horizontalScrollView.getContext();
        context3.getClass();
        list.getClass();
        // Handler() with no arguments binds to the calling thread's Looper, so this method must
        // run on a thread that has one, such as the main thread.
        new Handler().postDelayed(new rf1(i, context3, ListCasts.asMutable(list), lineConsumer, horizontalScrollView), 500L);
    }

    // Returns the first index in [i, i2) whose character is a token character (z == false)
    // or a delimiter (z == true); i2 if there is none
    public static int tokenOffset(String str, int i, int i2, boolean z) {
        while (i < i2) {
            char charAt = str.charAt(i);
            // z2 is true for token characters: digits, ASCII letters, ':', control characters
            // other than tab and anything from 127 up. Every other character is a delimiter. For
            // 'Wed, 21' with z true starting at 1, 'e' and 'd' are token characters and ',' at 3
            // is returned.
            boolean z2 = (charAt < ' ' && charAt != '\t') || charAt >= 127 || ('0' <= charAt && charAt < ':') || (('a' <= charAt && charAt < '{') || ('A' <= charAt && charAt < '[')) || charAt == ':';
            // z2 == !z: with z false the scan stops on the first token character, and with z true
            // on the first delimiter.
            if (z2 == (!z)) {
                return i;
            }
            i++;
        }
        return i2;
    }

    /**
     * Multiplies by the display density before rounding, so 8 dp at density 2.0 gives 16 px.
     */
    public static int dpToPx(Context context, int i) {
        return NetworkUtil.round(context.getResources().getDisplayMetrics().density * i);
    }

    /**
     * Reads the category stored for screen type 0, 1 or 2 under key '0', '1' or '2'. The defaults
     * are 'most_downloaded', 'beginner' and 'rock_blues'. Any other type returns 'new' without
     * touching settings; saveCategory writes the same keys.
     */
    public static String getSavedCategory(int i, Context context) {
        context.getClass();
        SettingsProvider settingsProvider = PrefsStore.settings;
        if (i == 0) {
            String c = settingsProvider.get(context).getString("0");
            return c == null ? "most_downloaded" : c;
        }
        if (1 == i) {
            String c2 = settingsProvider.get(context).getString("1");
            return c2 == null ? "beginner" : c2;
        }
        if (2 != i) {
            return "new";
        }
        String c3 = settingsProvider.get(context).getString("2");
        return c3 == null ? "rock_blues" : c3;
    }

    /**
     * Strips newlines and the PEM BEGIN and END lines, Base64-decodes the body with the default
     * flags and builds an RSA key from the X.509 SubjectPublicKeyInfo bytes. Any failure, such as
     * bad Base64 or an invalid key spec, is rethrown unchecked through sneakyThrow.
     */
    public static final PublicKey parsePublicKey(String str) {
        try {
            String keyBody = StringUtilsKt.replace(StringUtilsKt.replace(StringUtilsKt.replace(str, "\n", ""), "-----BEGIN PUBLIC KEY-----", ""), "-----END PUBLIC KEY-----", "");
            byte[] decode = Base64.decode(keyBody, 0);
            decode.getClass();
            PublicKey generatePublic = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(decode));
            generatePublic.getClass();
            return generatePublic;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Runs m1 on an executor, passing it the keys URL, a ResultRef, str, the lock and its
     * condition. The caller then blocks for up to 5 seconds on the condition and returns ref.value
     * as it stands at that point. Any Throwable, including InterruptedException from await, is
     * rethrown unchecked.
     */
    public static final String fetchOpenIdKeys(String str) {
        try {
            str.getClass();
            String host = "www." + com.facebook.w.s;
            URL url = new URL("https", host, "/.well-known/oauth/openid/keys/");
            ReentrantLock reentrantLock = new ReentrantLock();
            Condition newCondition = reentrantLock.newCondition();
            ResultRef ref = new ResultRef();
            com.facebook.w.c().execute(new m1(url, ref, str, reentrantLock, newCondition, (byte) 4));
            // await requires the lock to be held, and it releases the lock while waiting so the
            // task can take it to signal.
            reentrantLock.lock();
            try {
                newCondition.await(5000L, TimeUnit.MILLISECONDS);
                return (String) ref.value;
            } finally {
                reentrantLock.unlock();
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Maps a single-bit flag to its bit position: 1 gives 0, 2 gives 1, and so on up to 512, which
     * gives 9. Zero or combined flags such as 3 are reported through Logger2.fail with the value
     * appended, and 0 is returned if that call returns.
     */
    public static int typeToIndex(int i) {
        if (i == 1) {
            return 0;
        }
        if (i == 2) {
            return 1;
        }
        if (i == 4) {
            return 2;
        }
        if (i == 8) {
            return 3;
        }
        if (i == 16) {
            return 4;
        }
        if (i == 32) {
            return 5;
        }
        if (i == 64) {
            return 6;
        }
        if (i == 128) {
            return 7;
        }
        if (i == 256) {
            return 8;
        }
        if (i == 512) {
            return 9;
        }
        Logger2.fail(KeyPrefixer.prefix(i, "type needs to be >= FIRST and <= LAST, type="));
        return 0;
    }

    /**
     * Looks up obj in a map whose hashes array is sorted. Binary search finds some index with hash
     * i, then the loops scan right and left across the run of equal hashes for a key equal to obj.
     * With hashes [3,5,5,7], i = 5 and obj absent, the right scan stops at 3 and the method
     * returns ~3, which is -4.
     */
    public static final int indexOfElement(HashArrayMap map, Object obj, int i) {
        int i2 = map.size;
        if (i2 == 0) {
            return -1;
        }
        int index;
        try {
            index = ArraySearch.binarySearch(i2, i, map.hashes);
        } catch (IndexOutOfBoundsException e) {
            throw new ConcurrentModificationException();
        }
        if (index < 0 || ObjectsUtil.equal(obj, map.keys[index])) {
            return index;
        }
        int i4 = index + 1;
        while (i4 < i2 && map.hashes[i4] == i) {
            if (ObjectsUtil.equal(obj, map.keys[i4])) {
                return i4;
            }
            i4++;
        }
        int i5 = index - 1;
        while (i5 >= 0 && map.hashes[i5] == i) {
            if (ObjectsUtil.equal(obj, map.keys[i5])) {
                return i5;
            }
            i5--;
        }
        // ~i4 is negative and encodes the slot just after the equal-hash run, so a caller gets the
        // insertion point back with ~.
        return ~i4;
    }

    /**
     * An index past lineLength is refused when restrictToLine is set. Otherwise the index is
     * allowed only when enabled is set and the index is not in excludedIndexes; a null set
     * excludes nothing.
     */
    public static final boolean isAllowedIndex(IndexOptions option, int indexOfStartingSymbol, int lineLength) {
        option.getClass();
        if (indexOfStartingSymbol > lineLength && option.restrictToLine) {
            return false;
        }
        Set tokens = option.excludedIndexes;
        return option.enabled && (tokens == null || !tokens.contains(indexOfStartingSymbol));
    }

    /**
     * Picks uniformly from the closed span [first, last] using a source whose upper bound is
     * exclusive. An empty span is reported through ErrorReporter, and 0 is returned if that call
     * returns.
     */
    public static final int nextRandomInt(IntSpan span) {
        RandomCompanion companion = RandomSource.defaultInstance;
        if (span.isEmpty()) {
            ErrorReporter.report(span, "Cannot get random in empty range: ");
            return 0;
        }
        int i = span.last;
        int i2 = span.first;
        // last + 1 would overflow at Integer.MAX_VALUE, so that case is handled apart.
        if (i < Integer.MAX_VALUE) {
            return RandomSource.source.nextInRange(i2, i + 1);
        }
        if (i2 <= Integer.MIN_VALUE) {
            // A span covering every int uses nextInt directly.
            return RandomSource.source.nextInt();
        }
        // Shifts the range down by one, so [first - 1, last) plus 1 covers [first, last] without
        // overflow. With first 10 and last MAX_VALUE this is nextInRange(9, MAX_VALUE) + 1.
        return RandomSource.source.nextInRange(i2 - 1, i) + 1;
    }

    // Parses a cookie-style date from the first i characters of str; returns 0 on failure
    public static long parseDateMillis(int i, String str) {
        // One matcher is reused, switched between patterns with usePattern, and limited to the
        // current token with region.
        Matcher matcher = DatePatterns.time.matcher(str);
        int e = tokenOffset(str, 0, i, false);
        int year = -1;
        int dayOfMonth = -1;
        int month = -1;
        int hour = -1;
        int minute = -1;
        int second = -1;
        // Each pass examines the token between e and the next delimiter. A field is taken from the
        // first token that fits it, so later tokens that would fit an already filled field are
        // tried only against the remaining patterns. A token '07:28:00' fills hour 7, minute 28
        // and second 0.
        while (e < i) {
            int e2 = tokenOffset(str, e + 1, i, true);
            matcher.region(e, e2);
            if (hour == -1 && matcher.usePattern(DatePatterns.time).matches()) {
                String group = matcher.group(1);
                group.getClass();
                hour = Integer.parseInt(group);
                String group2 = matcher.group(2);
                group2.getClass();
                minute = Integer.parseInt(group2);
                String group3 = matcher.group(3);
                group3.getClass();
                second = Integer.parseInt(group3);
            } else if (dayOfMonth == -1 && matcher.usePattern(DatePatterns.dayOfMonth).matches()) {
                String group4 = matcher.group(1);
                group4.getClass();
                dayOfMonth = Integer.parseInt(group4);
            } else {
                boolean monthMatched = false;
                if (month == -1) {
                    Pattern pattern = DatePatterns.month;
                    if (matcher.usePattern(pattern).matches()) {
                        String group5 = matcher.group(1);
                        group5.getClass();
                        Locale locale = Locale.US;
                        String monthName = MessageFormatter.lowerCase(locale, group5, locale);
                        String pattern2 = pattern.pattern();
                        pattern2.getClass();
                        // The month number is the lower-cased name's offset inside the month
                        // pattern's own source text, divided by 4. It therefore depends on the
                        // exact layout of that pattern, and month - 1 is what reaches the
                        // calendar.
                        month = TextSearch.indexOf(pattern2, monthName, 0, false, 6) / 4;
                        monthMatched = true;
                    }
                }
                // Only a token that did not just match a month is tried as a year.
                if (!monthMatched && year == -1 && matcher.usePattern(DatePatterns.year).matches()) {
                    String group6 = matcher.group(1);
                    group6.getClass();
                    year = Integer.parseInt(group6);
                }
            }
            e = tokenOffset(str, e2 + 1, i, false);
        }
        // Two-digit years follow the cookie rule: 70 to 99 get 1900 added and 0 to 69 get 2000
        // added.
        if (70 <= year && year < 100) {
            year += 1900;
        }
        if (year >= 0 && year < 70) {
            year += 2000;
        }
        // A missing or out-of-range field is reported through Logger2.fail and the method returns
        // 0; -1 means the field was never found.
        if (year < 1601) {
            Logger2.fail("Failed requirement.");
            return 0L;
        }
        if (month == -1) {
            Logger2.fail("Failed requirement.");
            return 0L;
        }
        if (dayOfMonth < 1 || dayOfMonth >= 32) {
            Logger2.fail("Failed requirement.");
            return 0L;
        }
        if (hour < 0 || hour >= 24) {
            Logger2.fail("Failed requirement.");
            return 0L;
        }
        if (minute < 0 || minute >= 60) {
            Logger2.fail("Failed requirement.");
            return 0L;
        }
        if (second < 0 || second >= 60) {
            Logger2.fail("Failed requirement.");
            return 0L;
        }
        // A non-lenient calendar in ByteTables.timeZone, so an impossible date such as day 31 in a
        // 30-day month makes getTimeInMillis throw IllegalArgumentException. Field ids 1, 2, 5,
        // 11, 12, 13 and 14 are Calendar.YEAR, MONTH, DAY_OF_MONTH, HOUR_OF_DAY, MINUTE, SECOND
        // and MILLISECOND.
        GregorianCalendar gregorianCalendar = new GregorianCalendar(ByteTables.timeZone);
        gregorianCalendar.setLenient(false);
        gregorianCalendar.set(1, year);
        // Calendar months are zero-based, hence month - 1.
        gregorianCalendar.set(2, month - 1);
        gregorianCalendar.set(5, dayOfMonth);
        gregorianCalendar.set(11, hour);
        gregorianCalendar.set(12, minute);
        gregorianCalendar.set(13, second);
        gregorianCalendar.set(14, 0);
        return gregorianCalendar.getTimeInMillis();
    }

    public static DfHolder readTableSchema(SqlConnection bootstrap, String tableName) {
        bootstrap.getClass();
        SqlStatement tableInfo = bootstrap.prepare("PRAGMA table_info(`" + tableName + "`)");
        Map map;
        try {
            // If table_info returns no rows, as for a table that does not exist, the column map is
            // EmptyMap.instance.
            if (tableInfo.step()) {
                int c = ColumnIndexes.find(tableInfo, "name");
                int c2 = ColumnIndexes.find(tableInfo, "type");
                int c3 = ColumnIndexes.find(tableInfo, "notnull");
                int c4 = ColumnIndexes.find(tableInfo, "pk");
                int c5 = ColumnIndexes.find(tableInfo, "dflt_value");
                MapBuilder mapBuilder = new MapBuilder();
                do {
                    String b = tableInfo.getText(c);
                    String b2 = tableInfo.getText(c2);
                    // notnull is 0 or 1, and pk is the column's 1-based position in the primary
                    // key, or 0 when the column is not part of it.
                    boolean z = tableInfo.getLong(c3) != 0;
                    int l = (int) tableInfo.getLong(c4);
                    String b3 = tableInfo.isNull(c5) ? null : tableInfo.getText(c5);
                    // Columns are keyed by name, so a later row with the same name would replace
                    // the earlier one.
                    mapBuilder.put(b, new ColumnInfo(l, 2, b, b2, b3, z));
                } while (tableInfo.step());
                map = mapBuilder.build();
            } else {
                map = EmptyMap.instance;
            }
        } catch (Throwable th) {
            Closeables.closeFinally(tableInfo, th);
            throw th;
        }
        Closeables.closeFinally(tableInfo, null);

        SqlStatement foreignKeyList = bootstrap.prepare("PRAGMA foreign_key_list(`" + tableName + "`)");
        SetBuilder foreignKeys;
        try {
            int idColumn = ColumnIndexes.find(foreignKeyList, "id");
            int seqColumn = ColumnIndexes.find(foreignKeyList, "seq");
            int tableColumn = ColumnIndexes.find(foreignKeyList, "table");
            int onDeleteColumn = ColumnIndexes.find(foreignKeyList, "on_delete");
            int onUpdateColumn = ColumnIndexes.find(foreignKeyList, "on_update");
            // All rows are read once here for their column pairs, then reset rewinds the statement
            // so the loop below can walk the same rows again.
            List columns = SchemaReader.readForeignKeyColumns(foreignKeyList);
            foreignKeyList.reset();
            SetBuilder builder = new SetBuilder();
            while (foreignKeyList.step()) {
                // A multi-column key appears as several rows sharing an id, with seq 0, 1 and so
                // on; only the seq 0 row creates a ForeignKeyInfo. Its columns come from every
                // pair with that id, so id 0 with seq 0 and 1 gives one key with two source and
                // two target columns.
                if (foreignKeyList.getLong(seqColumn) != 0L) {
                    continue;
                }
                int id = (int) foreignKeyList.getLong(idColumn);
                ArrayList sourceColumns = new ArrayList();
                ArrayList targetColumns = new ArrayList();
                ArrayList matching = new ArrayList();
                for (Object obj : columns) {
                    if (((ForeignKeyColumn) obj).id == id) {
                        matching.add(obj);
                    }
                }
                for (Object obj : matching) {
                    ForeignKeyColumn column = (ForeignKeyColumn) obj;
                    sourceColumns.add(column.sourceColumn);
                    targetColumns.add(column.targetColumn);
                }
                builder.add(new ForeignKeyInfo(foreignKeyList.getText(tableColumn), foreignKeyList.getText(onDeleteColumn), foreignKeyList.getText(onUpdateColumn), sourceColumns, targetColumns));
            }
            foreignKeys = SetBuilders.build(builder);
        } catch (Throwable th) {
            Closeables.closeFinally(foreignKeyList, th);
            throw th;
        }
        Closeables.closeFinally(foreignKeyList, null);

        SqlStatement indexList = bootstrap.prepare("PRAGMA index_list(`" + tableName + "`)");
        SetBuilder indices = null;
        try {
            int nameColumn = ColumnIndexes.find(indexList, "name");
            int originColumn = ColumnIndexes.find(indexList, "origin");
            int uniqueColumn = ColumnIndexes.find(indexList, "unique");
            // If index_list lacks any of these three columns, indices stays null.
            if (nameColumn != -1 && originColumn != -1 && uniqueColumn != -1) {
                SetBuilder builder = new SetBuilder();
                // Indices stay unknown when any of them can't be read
                boolean complete = true;
                while (indexList.step()) {
                    // Only origin 'c' indices, which come from CREATE INDEX, are read; 'u' and
                    // 'pk' indices from UNIQUE and PRIMARY KEY constraints are skipped.
                    if (!"c".equals(indexList.getText(originColumn))) {
                        continue;
                    }
                    // unique is 1 for a unique index.
                    IndexInfo index = SchemaReader.readIndex(bootstrap, indexList.getText(nameColumn), indexList.getLong(uniqueColumn) == 1L);
                    if (index == null) {
                        complete = false;
                        break;
                    }
                    builder.add(index);
                }
                if (complete) {
                    indices = SetBuilders.build(builder);
                }
            }
        } catch (Throwable th) {
            Closeables.closeFinally(indexList, th);
            throw th;
        }
        Closeables.closeFinally(indexList, null);
        return new DfHolder(tableName, map, foreignKeys, indices);
    }

    /**
     * Finds the first chip whose tag equals the saved category for this type, gives it the
     * selected background and scrolls so the chip's center lines up with the screen's center. If
     * no chip matches, nothing changes.
     */
    public static void scrollToCategory(HorizontalScrollView horizontalScrollView, int type) {
        Context context = horizontalScrollView.getContext();
        context.getClass();
        String savedCategory = getSavedCategory(type, context);
        LinearLayout linearLayout = (LinearLayout) horizontalScrollView.findViewById(2131362478);
        Log.d("questao_scroll", "scrollToInitPoint: ".concat(savedCategory));
        View childAt = horizontalScrollView.getChildAt(0);
        childAt.getClass();
        ViewGroup viewGroup = (ViewGroup) childAt;
        int childCount = viewGroup.getChildCount();
        // Only logs each direct child of the scroll view's content; it has no other effect.
        for (int i = 0; i < childCount; i++) {
            View childAt2 = viewGroup.getChildAt(i);
            Log.d("questao_scroll", "containter: " + childAt2);
        }
        linearLayout.getClass();
        int childCount2 = linearLayout.getChildCount();
        for (int i2 = 0; i2 < childCount2; i2++) {
            View childAt3 = linearLayout.getChildAt(i2);
            if (ObjectsUtil.equal(childAt3.getTag(), savedCategory)) {
                childAt3.setBackgroundResource(2131231071);
                int i3 = Resources.getSystem().getDisplayMetrics().widthPixels;
                // The scroll delta is the chip center minus half the screen width. A chip spanning
                // 400 to 600 on a 1080 px screen scrolls by 500 - 540 = -40.
                horizontalScrollView.smoothScrollBy(((childAt3.getRight() + childAt3.getLeft()) / 2) - (i3 / 2), 0);
                return;
            }
        }
    }

    /**
     * Sums getCount per getCategory across the Rankable list and sorts those entries. It then
     * splits each category string on '#' and drops 'NULL', 'UNDEFINED' (any case) and duplicates.
     * 'rudiments' and then 'songs' move to the end, 'new' goes first and 'beginner' second when
     * requested. The result is stored in visibleFilters.
     */
    public static void buildCategoryList(ArrayList arrayList, boolean includeBeginner) {
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            Rankable rankable = (Rankable) it.next();
            // The first occurrence of a category seeds the sum and later ones add to it, so counts
            // 3 and 4 for 'rock#easy' give 7.
            if (linkedHashMap.get(rankable.getCategory()) == null) {
                linkedHashMap.put(rankable.getCategory(), rankable.getCount());
            } else {
                Object obj = linkedHashMap.get(rankable.getCategory());
                obj.getClass();
                linkedHashMap.put(rankable.getCategory(), rankable.getCount() + ((Number) obj).intValue());
            }
        }
        // Only the keys survive; the summed counts serve only the sort.
        Set keySet = MapUtils.toMap(CollectionUtils.sortedWith(MapUtils.toList(linkedHashMap), new CompositeComparator((byte) 11))).keySet();
        ArrayList arrayList2 = new ArrayList();
        Iterator it2 = CollectionUtils.toSet(keySet).iterator();
        while (it2.hasNext()) {
            ListAppender.addAll(TextSearch.split((String) it2.next(), new String[]{"#"}, 0, 6), arrayList2);
        }
        ArrayList arrayList3 = new ArrayList();
        Iterator it3 = arrayList2.iterator();
        while (it3.hasNext()) {
            Object next = it3.next();
            String upperCase = ((String) next).toUpperCase(Locale.ROOT);
            upperCase.getClass();
            if (!upperCase.equals("NULL")) {
                String upperCase2 = ((String) next).toUpperCase(Locale.ROOT);
                upperCase2.getClass();
                if (!upperCase2.equals("UNDEFINED")) {
                    arrayList3.add(next);
                }
            }
        }
        // Duplicates across tag strings are dropped here, so 'rock#easy' and 'pop#easy' contribute
        // 'easy' once.
        ArrayList arrayList4 = new ArrayList(CollectionUtils.toSet(arrayList3));
        if (arrayList4.contains("rudiments")) {
            arrayList4.remove("rudiments");
            arrayList4.add("rudiments");
        }
        if (arrayList4.contains("songs")) {
            arrayList4.remove("songs");
            arrayList4.add("songs");
        }
        arrayList4.add(0, "new");
        arrayList4.remove("beginner");
        if (includeBeginner) {
            // 'beginner' was removed just before, so it appears at most once and only at index 1.
            // 'new' at index 0 guarantees that index 1 is a valid position.
            arrayList4.add(1, "beginner");
        }
        visibleFilters = CollectionUtils.toSet(arrayList4);
        // Only when 'easy', 'medium' and 'hard' are all present is the set sorted again, with t1
        // given the fixed order list.
        if (visibleFilters.contains("easy")) {
            Set categories2 = visibleFilters;
            categories2.getClass();
            if (categories2.contains("medium")) {
                Set categories3 = visibleFilters;
                categories3.getClass();
                if (categories3.contains("hard")) {
                    List order = ListBuilders.listOf(new String[]{"new", "beginner", "easy", "medium", "hard"});
                    Set categories4 = visibleFilters;
                    categories4.getClass();
                    visibleFilters = CollectionUtils.toSet(CollectionUtils.sortedWith(categories4, new t1(order, (byte) 1)));
                    return;
                }
            }
        }
    }

    /**
     * Writes category under the same key that getSavedCategory reads for type 0, 1 or 2; any other
     * type writes nothing.
     */
    public static void saveCategory(Context context, int type, String category) {
        SettingsProvider settingsProvider = PrefsStore.settings;
        if (type == 0) {
            settingsProvider.get(context).putString("0", category);
        }
        if (1 == type) {
            settingsProvider.get(context).putString("1", category);
        }
        if (2 == type) {
            settingsProvider.get(context).putString("2", category);
        }
    }

    /**
     * Checks an RSA SHA-256 signature over str encoded with TextCharsets.DEFAULT; the signature is
     * Base64 with flag 8, Base64.URL_SAFE. Exceptions inside the try, such as bad Base64 or a
     * wrong key, give false. A null str2 throws before the try.
     */
    public static final boolean verifySignature(PublicKey publicKey, String str, String str2) {
        str2.getClass();
        try {
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initVerify(publicKey);
            byte[] bytes = str.getBytes(TextCharsets.DEFAULT);
            bytes.getClass();
            signature.update(bytes);
            byte[] decode = Base64.decode(str2, 8);
            decode.getClass();
            return signature.verify(decode);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Fits class names to the 23-character log tag limit. A longer name keeps only the part after
     * its last '.' or '$', then everything is cut to 23 characters.
     * 'org.sample.app.ui.MainActivity' (30 characters) becomes 'MainActivity'.
     */
    public static String tagFromClassName(String str) {
        if (str.length() > 23) {
            int length = str.length();
            int i2 = -1;
            for (int i3 = length - 1; i3 >= 0; i3--) {
                char charAt = str.charAt(i3);
                if (charAt == '.' || charAt == '$') {
                    i2 = i3;
                    break;
                }
            }
            str = str.substring(i2 + 1);
        }
        String str2 = "".concat(str);
        int min = Math.min(str2.length(), 23);
        StringBuilder sb = new StringBuilder();
        for (int i5 = 0; i5 < min; i5++) {
            sb.append(str2.charAt(i5));
        }
        return sb.toString();
    }

    /**
     * Maps java.util.logging levels to android.util.Log priorities by threshold. SEVERE gives 6
     * (ERROR), WARNING gives 5 (WARN) and INFO gives 4 (INFO). CONFIG and FINE give 3 (DEBUG), and
     * FINER and below give 2 (VERBOSE).
     */
    public static int toAndroidLogPriority(Level level) {
        int value = level.intValue();
        if (value >= Level.SEVERE.intValue()) {
            return 6;
        }
        if (value >= Level.WARNING.intValue()) {
            return 5;
        }
        if (value >= Level.INFO.intValue()) {
            return 4;
        }
        return (value < Level.FINE.intValue()) ? 2 : 3;
    }

    // Rethrows any throwable, checked or not, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so any Throwable escapes. The RuntimeException
        // return type lets callers write 'throw sneakyThrow(th)' so the compiler sees the path
        // end.
        throw (T) thrown;
    }
}
