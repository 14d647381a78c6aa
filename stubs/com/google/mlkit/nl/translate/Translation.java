// Stand-in for ML Kit's Translation (com.google.mlkit:translate), whose translators run a native
// on-device model. Plain: the translator answers with the text it was given.
package com.google.mlkit.nl.translate;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class Translation {
    private Translation() {
    }

    public static Translator getClient(TranslatorOptions options) {
        return new Translator() {
            private volatile boolean closed;

            @Override
            public Task<String> translate(String input) {
                if (closed) {
                    return Tasks.forException(new IllegalStateException("Translator has been closed"));
                }
                return Tasks.forResult(input);
            }

            @Override
            public void close() {
                closed = true;
            }
        };
    }
}
