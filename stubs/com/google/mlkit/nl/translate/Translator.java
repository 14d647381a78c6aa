// Stand-in for ML Kit's Translator (com.google.mlkit:translate): translates text of one language
// pair on the device.
package com.google.mlkit.nl.translate;

import com.google.android.gms.tasks.Task;

import java.io.Closeable;

public interface Translator extends Closeable {
    Task<String> translate(String input);

    @Override
    void close();
}
