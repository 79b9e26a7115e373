/*
 * One Parcelable.Creator serves many state and data classes, chosen by a type byte.
 * createFromParcel rebuilds the object for that type, and newArray returns an array of the
 * matching class. Both switches map each code to the same class, and any code outside 0 to 28
 * falls to DefaultSavedState in both. Many cases pass the parcel to the class's own constructor;
 * the rest read fields here, so their read order must match the order in which the class wrote
 * them.
 */
package unnamed;

import android.content.Intent;
import android.content.IntentSender;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Locale;

public final class ParcelableCreator implements Parcelable.Creator {
    /**
     * Fixed per creator instance; the same value picks the branch in both createFromParcel and
     * newArray.
     */
    public final byte type;

    public ParcelableCreator(byte i) {
        this.type = i;
    }

    @Override
    public final Object createFromParcel(Parcel source) {
        byte b = this.type;
        // Shared result for the boolean reads in cases 3 and 27; it starts false and is set to
        // true only there.
        boolean z = false;
        switch (b) {
            case 0:
                // The bundle is read with this class's class loader, so its contents can be
                // resolved.
                return new BundleSavedState(source.readBundle(ParcelableCreator.class.getClassLoader()));
            case 1: {
                // The result code comes first, then an int marker: a nonzero marker is followed by
                // an Intent, and zero leaves the data Intent null.
                int resultCode = source.readInt();
                Intent data = source.readInt() != 0 ? Intent.CREATOR.createFromParcel(source) : null;
                return new ActivityResultData(data, resultCode);
            }
            case 2:
                return new ExpandableSavedState(source);
            case 3:
                // The parent state is read by the constructor, then one byte, where any nonzero
                // value means checked.
                CheckableSavedState checkableState = new CheckableSavedState(source);
                if (source.readByte() != 0) {
                    z = true;
                }
                checkableState.checked = z;
                return checkableState;
            case 4: {
                // The label string is read before the int value, although the constructor takes
                // the value first.
                String label = source.readString();
                int value = source.readInt();
                return new LabeledValue(value, label);
            }
            case 5:
                return new androidx.fragment.app.b(source);
            case 6:
                return new BackStackState(source);
            case 7:
                // Defaults are set first (alpha 255, -2 for the number and limits, visible true),
                // but every one of them is overwritten by the reads below.
                BadgeSavedState badgeState = new BadgeSavedState(0);
                badgeState.alpha = 255;
                badgeState.number = -2;
                badgeState.maxCharacterCount = -2;
                badgeState.maxNumber = -2;
                badgeState.visible = Boolean.TRUE;
                badgeState.badgeResId = source.readInt();
                // Boxed fields are read with readSerializable, so each can come back null; the
                // cast keeps null as null.
                badgeState.backgroundColor = (Integer) source.readSerializable();
                badgeState.badgeTextColor = (Integer) source.readSerializable();
                badgeState.badgeTextAppearanceResId = (Integer) source.readSerializable();
                badgeState.badgeShapeAppearanceResId = (Integer) source.readSerializable();
                badgeState.badgeShapeAppearanceOverlayResId = (Integer) source.readSerializable();
                badgeState.badgeWithTextShapeAppearanceResId = (Integer) source.readSerializable();
                badgeState.badgeWithTextShapeAppearanceOverlayResId = (Integer) source.readSerializable();
                badgeState.alpha = source.readInt();
                badgeState.text = source.readString();
                badgeState.number = source.readInt();
                badgeState.maxCharacterCount = source.readInt();
                badgeState.maxNumber = source.readInt();
                badgeState.contentDescriptionForText = source.readString();
                badgeState.contentDescriptionNumberless = source.readString();
                badgeState.contentDescriptionQuantityStrings = source.readInt();
                badgeState.badgeGravity = (Integer) source.readSerializable();
                badgeState.horizontalOffsetWithoutText = (Integer) source.readSerializable();
                badgeState.verticalOffsetWithoutText = (Integer) source.readSerializable();
                badgeState.horizontalOffsetWithText = (Integer) source.readSerializable();
                badgeState.verticalOffsetWithText = (Integer) source.readSerializable();
                badgeState.additionalHorizontalOffset = (Integer) source.readSerializable();
                badgeState.additionalVerticalOffset = (Integer) source.readSerializable();
                badgeState.largeFontVerticalOffsetAdjustment = (Integer) source.readSerializable();
                badgeState.badgeHorizontalPadding = (Integer) source.readSerializable();
                badgeState.badgeVerticalPadding = (Integer) source.readSerializable();
                badgeState.visible = (Boolean) source.readSerializable();
                badgeState.numberLocale = (Locale) source.readSerializable();
                badgeState.autoAdjustToGrandparentBounds = (Boolean) source.readSerializable();
                badgeState.badgeFixedEdge = (Integer) source.readSerializable();
                return badgeState;
            case 8:
                return new ListSavedState(source);
            case 9:
                // Months are read as start, end, open, then the validator, but the constructor
                // takes start, end, validator, open and the trailing int.
                CalendarMonth startMonth = (CalendarMonth) source.readParcelable(CalendarMonth.class.getClassLoader());
                CalendarMonth endMonth = (CalendarMonth) source.readParcelable(CalendarMonth.class.getClassLoader());
                CalendarMonth openMonth = (CalendarMonth) source.readParcelable(CalendarMonth.class.getClassLoader());
                ForwardDateValidator validator = (ForwardDateValidator) source.readParcelable(ForwardDateValidator.class.getClassLoader());
                CalendarBounds calendarBounds = new CalendarBounds(startMonth, endMonth, validator, openMonth, source.readInt());
                return calendarBounds;
            case 10:
                return new PickerSavedState(source);
            case 11:
                return new RangeSavedState(source);
            case 12:
                return new DrawerSavedState(source);
            case 13:
                return new ForwardDateValidator(source.readLong());
            case 14:
                return new SliderSavedState(source);
            case 15:
                return new SwitchSavedState(source);
            case 16:
                return new ToolbarSavedState(source);
            case 17:
                LaunchedRequestInfo requestInfo = new LaunchedRequestInfo();
                // The key string is read before the request code.
                requestInfo.key = source.readString();
                requestInfo.requestCode = source.readInt();
                return requestInfo;
            case 18:
                FragmentManagerSavedState managerState = new FragmentManagerSavedState();
                // These initial values are all replaced by the parcel reads that follow.
                managerState.primaryNavigationKey = null;
                managerState.resultKeys = new ArrayList<>();
                managerState.backStackStates = new ArrayList<>();
                // Read order is active keys, added keys, back stack array, back stack index,
                // primary navigation key, result keys, back stack states, then launched requests;
                // nested entries use their own classes' CREATORs.
                managerState.activeKeys = source.createStringArrayList();
                managerState.addedKeys = source.createStringArrayList();
                managerState.backStack = source.createTypedArray(androidx.fragment.app.b.CREATOR);
                managerState.backStackIndex = source.readInt();
                managerState.primaryNavigationKey = source.readString();
                managerState.resultKeys = source.createStringArrayList();
                managerState.backStackStates = source.createTypedArrayList(BackStackState.CREATOR);
                managerState.launchedRequests = source.createTypedArrayList(LaunchedRequestInfo.CREATOR);
                return managerState;
            case 19:
                return new androidx.fragment.app.r(source);
            case 20:
                return new NavigationSavedState(source);
            case 21:
                return new MenuSavedState(source);
            case 22:
                return new MenuItemSavedState(source);
            case 23:
                // An intent sender, an intent, then two ints are read and passed to the
                // constructor in that order.
                IntentSender intentSender = (IntentSender) source.readParcelable(IntentSender.class.getClassLoader());
                Intent intent = (Intent) source.readParcelable(Intent.class.getClassLoader());
                int readInt = source.readInt();
                int readInt2 = source.readInt();
                IntentSenderRequestData request = new IntentSenderRequestData(intentSender, intent, readInt, readInt2);
                return request;
            case 24:
                return new InputSavedState(source);
            case 25: {
                // Eleven values are read in sequence (an int id, five strings, an int, three
                // strings and a final int) and passed to the constructor in the same order.
                int id = source.readInt();
                String s = source.readString();
                String s1 = source.readString();
                String s2 = source.readString();
                String s3 = source.readString();
                String s4 = source.readString();
                int readInt1 = source.readInt();
                String s5 = source.readString();
                String s6 = source.readString();
                String s7 = source.readString();
                int readInt3 = source.readInt();
                return new DownloadedKit(id, s, s1, s2, s3, s4, readInt1, s5, s6, s7, readInt3);
            }
            case 26: {
                // Three ints are read in constructor order.
                int first = source.readInt();
                int second = source.readInt();
                int third = source.readInt();
                return new IntTriple(first, second, third);
            }
            case 27:
                LayoutAnchorState anchorState = new LayoutAnchorState();
                anchorState.anchorPosition = source.readInt();
                anchorState.anchorOffset = source.readInt();
                // The flag is true only for exactly 1, unlike case 3, where any nonzero byte
                // counts.
                if (source.readInt() == 1) {
                    z = true;
                }
                anchorState.anchorLayoutFromEnd = z;
                return anchorState;
            case 28:
                ValueSavedState valueState = new ValueSavedState(source);
                // readValue may return null, which stays null in the Integer field; any other
                // stored type fails the cast with ClassCastException.
                valueState.value = (Integer) source.readValue(ValueSavedState.class.getClassLoader());
                return valueState;
            default:
                // Unknown codes still consume the parcel as a DefaultSavedState rather than
                // failing.
                return new DefaultSavedState(source);
        }
    }

    @Override
    public final Object[] newArray(int i) {
        // Stays in step with createFromParcel: for each code it returns an array of the same
        // class, e.g. code 26 with i 4 gives an IntTriple array of length 4.
        byte b = this.type;
        switch (b) {
            case 0:
                return new BundleSavedState[i];
            case 1:
                return new ActivityResultData[i];
            case 2:
                return new ExpandableSavedState[i];
            case 3:
                return new CheckableSavedState[i];
            case 4:
                return new LabeledValue[i];
            case 5:
                return new androidx.fragment.app.b[i];
            case 6:
                return new BackStackState[i];
            case 7:
                return new BadgeSavedState[i];
            case 8:
                return new ListSavedState[i];
            case 9:
                return new CalendarBounds[i];
            case 10:
                return new PickerSavedState[i];
            case 11:
                return new RangeSavedState[i];
            case 12:
                return new DrawerSavedState[i];
            case 13:
                return new ForwardDateValidator[i];
            case 14:
                return new SliderSavedState[i];
            case 15:
                return new SwitchSavedState[i];
            case 16:
                return new ToolbarSavedState[i];
            case 17:
                return new LaunchedRequestInfo[i];
            case 18:
                return new FragmentManagerSavedState[i];
            case 19:
                return new androidx.fragment.app.r[i];
            case 20:
                return new NavigationSavedState[i];
            case 21:
                return new MenuSavedState[i];
            case 22:
                return new MenuItemSavedState[i];
            case 23:
                return new IntentSenderRequestData[i];
            case 24:
                return new InputSavedState[i];
            case 25:
                return new DownloadedKit[i];
            case 26:
                return new IntTriple[i];
            case 27:
                return new LayoutAnchorState[i];
            case 28:
                return new ValueSavedState[i];
            default:
                return new DefaultSavedState[i];
        }
    }
}
