package com.dalrator.sdk.ui.module.contacts;

import android.icu.text.Transliterator;

/**
 * Spells Chinese names in pinyin (other letters pass through), so contacts sort and index by
 * letter.
 */
class NameConverter {
    private static Transliterator toLatin;

    static String convert(String name) {
        if (toLatin == null) {
            toLatin = Transliterator.getInstance("Han-Latin; Latin-ASCII");
        }
        return toLatin.transliterate(name);
    }
}
