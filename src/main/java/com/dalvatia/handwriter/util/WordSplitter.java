package com.dalvatia.handwriter.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Splits a word into the parts it may be hyphenated between (syllables), for Russian and Latin
 * letters. The parts, joined in order, give the word back; a word that cannot be split comes back
 * as its only part.
 */
public class WordSplitter {
    /**
     * Letters that never start a part: й, ь, ъ.
     */
    private static final String SPECIAL = "йьъ";
    private static final String VOWELS = "аеёиоуыэюяaeiouy";
    private static final String CONSONANTS = "бвгджзклмнпрстфхцчшщbcdfghjklmnpqrstvwxz";

    /**
     * Letter patterns (x = й/ь/ъ, g = vowel, s = consonant) and, for each, how many of its letters
     * stay before the break: "sgsg" breaks ма-ма, "gssg" breaks кош-ка.
     */
    private static final String[] PATTERNS = {"xgg", "xgs", "xsg", "xss", "gssssg", "gsssg", "sgsg", "gssg", "sggg", "sggs"};
    private static final int[] BREAKS = {1, 1, 1, 1, 3, 3, 2, 2, 2, 2};

    public Vector<String> split(String word) {
        String classes = classify(word);
        List<Integer> breaks = new ArrayList<>();
        for (int i = 1; i < word.length(); i++) {
            if (isBreak(classes, i))
                breaks.add(i);
        }

        // Every part keeps a vowel: a break is taken only when the part before it and the rest
        // after it both have one.
        Vector<String> parts = new Vector<>();
        int start = 0;
        for (int b : breaks) {
            if (hasVowel(classes, start, b) && hasVowel(classes, b, word.length())) {
                parts.add(word.substring(start, b));
                start = b;
            }
        }
        parts.add(word.substring(start));
        return parts;
    }

    private static boolean isBreak(String classes, int position) {
        for (int r = 0; r < PATTERNS.length; r++) {
            int patternStart = position - BREAKS[r];
            if (patternStart >= 0 && classes.startsWith(PATTERNS[r], patternStart))
                return true;
        }
        return false;
    }

    private static boolean hasVowel(String classes, int from, int to) {
        return classes.substring(from, to).indexOf('g') >= 0;
    }

    private static String classify(String word) {
        StringBuilder classes = new StringBuilder(word.length());
        for (int i = 0; i < word.length(); i++) {
            char c = Character.toLowerCase(word.charAt(i));
            if (SPECIAL.indexOf(c) >= 0)
                classes.append('x');
            else if (VOWELS.indexOf(c) >= 0)
                classes.append('g');
            else if (CONSONANTS.indexOf(c) >= 0)
                classes.append('s');
            else
                classes.append('-');
        }
        return classes.toString();
    }
}
