// Stand-in for ML Kit's TranslateLanguage (com.google.mlkit:translate): the supported language
// codes and the tag-to-code lookup.
package com.google.mlkit.nl.translate;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public final class TranslateLanguage {
    public static final String ENGLISH = "en";

    private static final List<String> LANGUAGES = Collections.unmodifiableList(Arrays.asList("af", "ar", "be", "bg", "bn",
            "ca", "cs", "cy", "da", "de", "el", "en", "eo", "es", "et", "fa", "fi", "fr", "ga", "gl", "gu", "he", "hi", "hr",
            "ht", "hu", "id", "is", "it", "ja", "ka", "kn", "ko", "lt", "lv", "mk", "mr", "ms", "mt", "nl", "no", "pl", "pt",
            "ro", "ru", "sk", "sl", "sq", "sv", "sw", "ta", "te", "th", "tl", "tr", "uk", "ur", "vi", "zh"));

    private TranslateLanguage() {
    }

    /** The language code of a BCP-47 tag ("pt-BR" gives "pt"), or null when it is not supported. */
    public static String fromLanguageTag(String languageTag) {
        if (languageTag == null) {
            return null;
        }
        String language = Locale.forLanguageTag(languageTag).getLanguage();
        if (language.equals("iw")) {
            language = "he";
        } else if (language.equals("in")) {
            language = "id";
        }
        return LANGUAGES.contains(language) ? language : null;
    }
}
