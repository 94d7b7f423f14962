package com.car.nwbd.widget;

import com.car.nwbd.bean.HotCarInfo;

import java.util.Comparator;

/**
 * Orders car brands by their sort letter (A before B ...); "#" and other non-letters come last.
 * Brands with the same letter keep their order, since the sort is stable.
 */
public class PinyinComparator implements Comparator<HotCarInfo> {

    @Override
    public int compare(HotCarInfo o1, HotCarInfo o2) {
        String l1 = letter(o1);
        String l2 = letter(o2);
        boolean letter1 = l1.length() > 0 && Character.isLetter(l1.charAt(0));
        boolean letter2 = l2.length() > 0 && Character.isLetter(l2.charAt(0));
        if (letter1 != letter2) {
            return letter1 ? -1 : 1;
        }
        return l1.compareTo(l2);
    }

    private static String letter(HotCarInfo info) {
        if (info.getSortLetters() == null) {
            return "";
        }
        return info.getSortLetters().toUpperCase();
    }
}
