/*
 * Decides whether speech is present by averaging buffered level samples against a threshold, and
 * tells the page only when that state changes.
 */
package ui;

import java.util.Iterator;
import java.util.LinkedList;

public final class VoiceActivityDetector
{
    public boolean active;
    
    public boolean talking;
    
    public LinkedList samples;
    
    public int sampleCount;
    
    public float threshold;
    
    public int bufferSize;
    
    /**
     * Averages every value in samples; a mean above threshold counts as talking. For example, a
     * mean of 0.3 against 0.2 sends true once. An empty list gives NaN, which compares false and
     * so reads as silence.
     */
    public final void evaluateSamples() {
        final Iterator iterator = this.samples.iterator();
        float sum = 0.0f;
        while (iterator.hasNext()) {
            sum += (float)iterator.next();
        }
        int n = 0;
        if (sum / this.samples.size() > this.threshold) {
            n = 1;
        }
        if (!this.talking && n != 0) {
            BridgeHolder.bridge.send("AndroidHandler.OnTalkDetected(true)", false);
        }
        else if (this.talking && n == 0) {
            BridgeHolder.bridge.send("AndroidHandler.OnTalkDetected(false)", false);
        }
        this.talking = (n != 0);
    }
}
