// Stand-in: library internals named only by unreached merged-dispatcher cases.
package ui;

public interface SpeechListener {
    void onSpeechRecognized(String transcript, boolean isFinal);
}
