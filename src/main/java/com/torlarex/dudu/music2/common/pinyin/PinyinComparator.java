package com.torlarex.dudu.music2.common.pinyin;

import java.util.Comparator;

/**
 * Orders items by their pinyin sort letters; items without a letter ("*" or none) come last.
 */
public class PinyinComparator implements Comparator<PinyinComparator.PinyinSortable> {

    public interface PinyinSortable {
        String getPinyinSortLetters();
    }

    @Override
    public int compare(PinyinSortable o1, PinyinSortable o2) {
        String a = o1.getPinyinSortLetters();
        String b = o2.getPinyinSortLetters();
        boolean noA = a == null || a.equals("*");
        boolean noB = b == null || b.equals("*");
        if (noA || noB) {
            return Boolean.compare(noA, noB);
        }
        return a.compareTo(b);
    }
}
