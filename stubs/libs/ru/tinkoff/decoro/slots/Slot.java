// Stand-in for the Decoro input-mask library (ru.tinkoff.decoro), which the registry does not
// serve: one position of a mask, either a fixed character or a place for a typed digit.
package ru.tinkoff.decoro.slots;

public final class Slot {

    private static final char DIGIT = 0;

    private final char hardcoded;

    private Slot(char hardcoded) {
        this.hardcoded = hardcoded;
    }

    static Slot hardcoded(char c) {
        return new Slot(c);
    }

    static Slot digit() {
        return new Slot(DIGIT);
    }

    /** True when the slot shows a fixed character; false when it takes a typed digit. */
    public boolean isHardcoded() {
        return hardcoded != DIGIT;
    }

    /** The fixed character of a hardcoded slot. */
    public char getHardcoded() {
        return hardcoded;
    }
}
