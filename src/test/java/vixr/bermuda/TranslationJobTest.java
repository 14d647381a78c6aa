package vixr.bermuda;

import static org.junit.Assert.assertEquals;

import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Job 20, translation: the page sets the user's language, manages the on-device language models
 * and has chat text translated (ML Kit's stand-in translates a text into itself).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PageLog.class)
public class TranslationJobTest {
    private AndroidWebViewJavascriptInterface bridge;

    /** Calls the bridge as the page does and returns the script that answers cb. */
    private static String ask(String cb, Runnable call) {
        int before = PageLog.all(cb + "(").size();
        call.run();
        PageLog.until(() -> PageLog.all(cb + "(").size() > before);
        List<String> answers = PageLog.all(cb + "(");
        return answers.get(answers.size() - 1);
    }

    @Test
    public void pageTranslatesChatInTheUsersLanguage() {
        bridge = AppHost.bridge(AppHost.startWeb("https://localhost:8443/"));
        bridge.runFirstScript("first");
        assertEquals("models('[\"en\"]')", ask("models", () -> bridge.getTranslatorDownloadedModel("models")));
        assertEquals("download(true, null)", ask("download", () -> bridge.downloadTranslatorLanguageModel("download", "ko")));
        assertEquals("models('[\"en\",\"ko\"]')", ask("models", () -> bridge.getTranslatorDownloadedModel("models")));

        assertEquals("in(null)", ask("in", () -> bridge.translateReceivingText("in", "hello")));
        bridge.setTranslatorMyLanguage("ko-KR");
        assertEquals("in('it\\'s \\\"hello\\\"')", ask("in", () -> bridge.translateReceivingText("in", "it's \"hello\"")));
        assertEquals("out('annyeong')", ask("out", () -> bridge.translateSendingText("out", "annyeong")));

        // Deleting the user's language model leaves nothing to translate with.
        assertEquals("delete(true)", ask("delete", () -> bridge.deleteTranslatorLanguageModel("delete", "ko")));
        assertEquals("models('[\"en\"]')", ask("models", () -> bridge.getTranslatorDownloadedModel("models")));
        assertEquals("in(null)", ask("in", () -> bridge.translateReceivingText("in", "hello")));
        assertEquals("out(null)", ask("out", () -> bridge.translateSendingText("out", "annyeong")));
    }

    @Test
    public void onlySupportedNonEnglishLanguagesGetTranslators() {
        bridge = AppHost.bridge(AppHost.startWeb("https://localhost:8443/"));
        bridge.runFirstScript("first");
        bridge.setTranslatorMyLanguage("pt-BR");
        assertEquals("a('ola')", ask("a", () -> bridge.translateSendingText("a", "ola")));
        // Deleting another language's model keeps the user's translators.
        ask("delete", () -> bridge.deleteTranslatorLanguageModel("delete", "ja"));
        assertEquals("a('ola')", ask("a", () -> bridge.translateReceivingText("a", "ola")));

        bridge.setTranslatorMyLanguage("en-US");
        assertEquals("a(null)", ask("a", () -> bridge.translateReceivingText("a", "hi")));
        bridge.setTranslatorMyLanguage("fr");
        bridge.setTranslatorMyLanguage("xx-unknown");
        assertEquals("a(null)", ask("a", () -> bridge.translateSendingText("a", "hi")));
        bridge.setTranslatorMyLanguage("fr");
        bridge.setTranslatorMyLanguage(null);
        assertEquals("a(null)", ask("a", () -> bridge.translateSendingText("a", "hi")));
    }
}
