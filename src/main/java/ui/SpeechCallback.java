/*
 * Forwards speech results to the web layer while its recognizer session is active: interim text
 * goes to OnIntermediateSpeechDetected and is kept in tokenValue, final text goes to
 * OnSpeechDetected and ends the session.
 */
package ui;

import com.google.cloud.android.speech.SpeechService;

import text.Concat;

public final class SpeechCallback implements SpeechService.Listener {
	public final CloudSpeechRecognizer session;

	public SpeechCallback(CloudSpeechRecognizer session) {
		this.session = session;
	}

	@Override
	public final void onSpeechRecognized(String text, boolean isFinal) {
		// Null text becomes a bare null argument; otherwise it's becomes 'it\'s'.
		String coreLocation = "null";
		if (text != null) {
			// Escaped so the text stays inside the single-quoted JavaScript argument.
			coreLocation = Concat.of("'", text.replace("\\", "\\\\").replace("'", "\\'"), "'");
		}
		synchronized (session) {
			boolean recognizing = session.recognizing;
			// Results arriving after the session stopped are dropped.
			if (!recognizing) return;

			if (isFinal) {
				String finalCmd = "AndroidHandler.OnSpeechDetected(" + coreLocation + ")";
				BridgeHolder.bridge.evaluate(finalCmd, false);
				CloudSpeechRecognizer s = session;
				s.releaseSession();
			} else {
				String interimCmd = "AndroidHandler.OnIntermediateSpeechDetected(" + coreLocation + ")";
				BridgeHolder.bridge.evaluate(interimCmd, false);
				session.tokenValue = text;
			}
		}
	}
}
