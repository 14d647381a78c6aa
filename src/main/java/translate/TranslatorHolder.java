package translate;

import translator.TranslatorState;

/** The app's one set of chat translators. */
public abstract class TranslatorHolder {
    public static final TranslatorState instance = new TranslatorState();
}
