// Stand-in for the Decoro input-mask library (ru.tinkoff.decoro), which the registry does not
// serve: a mask made of slots that lays typed digits into its digit slots.
package ru.tinkoff.decoro;

import ru.tinkoff.decoro.slots.Slot;

public final class MaskImpl {

    private final Slot[] slots;

    private MaskImpl(Slot[] slots) {
        this.slots = slots.clone();
    }

    /** A mask that drops whatever is typed past its last slot. */
    public static MaskImpl createTerminated(Slot[] slots) {
        return new MaskImpl(slots);
    }

    /**
     * The input laid into the slots, left to right. A character equal to one of the fixed
     * characters ahead of the next digit slot is taken as that fixed character (so "+7 (9" and
     * "79" both keep their 7 as the prefix); a digit goes into the next digit slot, with the fixed
     * characters before it written in front; any other character is dropped, and so is input past
     * the last slot. Fixed characters after the last digit are not added, so deleting works.
     * Example: "9123456789" and "+79123456789" both give "+7 (912) 345-67-89".
     */
    public String format(CharSequence input) {
        StringBuilder out = new StringBuilder();
        int next = 0;
        for (int i = 0; i < input.length() && next < slots.length; i++) {
            char c = input.charAt(i);
            int s = next;
            while (s < slots.length && slots[s].isHardcoded() && slots[s].getHardcoded() != c) {
                s++;
            }
            if (s == slots.length) {
                continue;
            }
            if (!slots[s].isHardcoded() && (c < '0' || c > '9')) {
                continue;
            }
            for (int k = next; k < s; k++) {
                out.append(slots[k].getHardcoded());
            }
            out.append(c);
            next = s + 1;
        }
        return out.toString();
    }
}
