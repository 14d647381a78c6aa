package ui;

import static org.junit.Assert.assertEquals;

import android.webkit.SslErrorHandler;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SslErrorClickListenerTest {
    static final class RecordingHandler extends SslErrorHandler {
        String answer = "";

        @Override
        public void proceed() {
            answer += "proceed";
        }

        @Override
        public void cancel() {
            answer += "cancel";
        }
    }

    @Test
    public void proceedButtonContinuesTheLoadAndTheOtherCancelsIt() {
        RecordingHandler proceed = new RecordingHandler();
        new SslErrorClickListener(proceed, 0).onClick(null, 0);
        assertEquals("proceed", proceed.answer);

        RecordingHandler cancel = new RecordingHandler();
        new SslErrorClickListener(cancel, 1).onClick(null, 0);
        assertEquals("cancel", cancel.answer);
    }
}
