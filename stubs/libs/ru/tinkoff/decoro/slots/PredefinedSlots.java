// Stand-in for the Decoro input-mask library (ru.tinkoff.decoro), which the registry does not
// serve: the predefined mask the app uses, the Russian phone number "+7 (___) ___-__-__".
package ru.tinkoff.decoro.slots;

public final class PredefinedSlots {

    /** "+7 (___) ___-__-__": each '_' takes a digit, the other characters are fixed. */
    public static final Slot[] RUS_PHONE_NUMBER = fromPattern("+7 (___) ___-__-__");

    private PredefinedSlots() {
    }

    private static Slot[] fromPattern(String pattern) {
        Slot[] slots = new Slot[pattern.length()];
        for (int i = 0; i < slots.length; i++) {
            char c = pattern.charAt(i);
            slots[i] = c == '_' ? Slot.digit() : Slot.hardcoded(c);
        }
        return slots;
    }
}
