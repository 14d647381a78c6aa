package translator;

import com.google.mlkit.nl.translate.TranslateLanguage;
import com.google.mlkit.nl.translate.Translation;
import com.google.mlkit.nl.translate.Translator;
import com.google.mlkit.nl.translate.TranslatorOptions;

import translate.TranslatorCallback;

/**
 * The chat translators of the user's language (myLanguage): text received is translated from
 * English into it, text sent from it into English. With no language, or English, there is nothing
 * to translate and both translators are null. Guarded by its own monitor.
 */
public final class TranslatorState {
    public Object myLanguage;
    public Object receivingTranslator;
    public Object sendingTranslator;

    public void rebuildTranslators() {
        if (this.receivingTranslator != null) {
            ((Translator) this.receivingTranslator).close();
            this.receivingTranslator = null;
        }
        if (this.sendingTranslator != null) {
            ((Translator) this.sendingTranslator).close();
            this.sendingTranslator = null;
        }
        String language = (String) this.myLanguage;
        if (language == null || language.equals(TranslateLanguage.ENGLISH)) {
            return;
        }
        this.receivingTranslator = Translation.getClient(new TranslatorOptions.Builder()
                .setSourceLanguage(TranslateLanguage.ENGLISH).setTargetLanguage(language).build());
        this.sendingTranslator = Translation.getClient(new TranslatorOptions.Builder()
                .setSourceLanguage(language).setTargetLanguage(TranslateLanguage.ENGLISH).build());
    }

    /** Translates text and hands the translation (or null on failure) to the page's callbackId. */
    public void translate(String callbackId, Translator translator, String text) {
        translator.translate(text).addOnSuccessListener(new TranslatorCallback(callbackId, 0))
                .addOnFailureListener(new TranslatorCallback(callbackId, 1));
    }

    public static String errorMessage(Exception e) {
        return e.getMessage() != null ? e.getMessage() : e.toString();
    }
}
