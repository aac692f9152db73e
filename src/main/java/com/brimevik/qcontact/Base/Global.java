package com.brimevik.qcontact.Base;

import com.brimevik.brimevikLibv4.Base.GlobalB;
import com.brimevik.brimevikLibv4.Base.KeyMap;

import java.util.Arrays;
import java.util.List;

/**
 * App-wide constants of the older generation. The enums travel in intent extras and bundles as
 * their int values (getValue / fromValue).
 */
public class Global extends GlobalB {

    /** In-app products; owning extend001 also counts for extend002 and extend003. */
    public static final String[] PRODUCT_IDS = {"extend001", "extend002", "extend003"};
    public static final String[] SUBSCRIPTION_SKUS = PRODUCT_IDS;

    /**
     * The dialer's twelve keys in keypad order (the button tags 0-11): the character typed, and
     * what a long press does ("Voice" calls the voice-mail number, "+" types a plus).
     */
    public static final List<KeyMap> dialerKeys = Arrays.asList(
            new KeyMap("1", "Voice"), new KeyMap("2", ""), new KeyMap("3", ""),
            new KeyMap("4", ""), new KeyMap("5", ""), new KeyMap("6", ""),
            new KeyMap("7", ""), new KeyMap("8", ""), new KeyMap("9", ""),
            new KeyMap("*", ""), new KeyMap("0", "+"), new KeyMap("#", ""));

    /** Why a contact list or detail screen was opened. */
    public enum SelectRunMode {
        Normal(0), MushRoom(1), WidgetSelect(2), GroupWidget(3), Dialer(4), ContactPick(5), AddPhoneNumber(6);

        private final int value;

        SelectRunMode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /** Unknown values give Normal. */
        public static SelectRunMode fromValue(int value) {
            for (SelectRunMode mode : values()) {
                if (mode.value == value) return mode;
            }
            return Normal;
        }
    }

    /** The fragment that CommonBlankActivity hosts. */
    public enum FragmentType {
        CallLogDetail(0), GroupMail(1);

        private final int value;

        FragmentType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /** Which calls a call-log list shows. */
    public enum CallLogFilterType {
        ALL(0), INCOMING(1), OUTGOING(2), MISSING(3), INCOM_MISSING(4);

        private final int value;

        CallLogFilterType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /** Unknown values give ALL. */
        public static CallLogFilterType fromValue(int value) {
            for (CallLogFilterType type : values()) {
                if (type.value == value) return type;
            }
            return ALL;
        }
    }

    /** First-run manuals; the preference under getKey() is true once shown. */
    public enum Manual {
        Main;

        public String getKey() {
            return "manual_" + name();
        }
    }
}
