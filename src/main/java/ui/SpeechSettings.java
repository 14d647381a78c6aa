package ui;

/** Speech recognizer settings from the page. runningMode keeps the on-device recognizer listening after a result. */
public abstract class SpeechSettings {
    public static volatile boolean runningMode;
}
