// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.tasks4;

import ui.bridge.AsciiMetadataKey;

public class u1_2 {
    public static AsciiMetadataKey U;

    public boolean P;
    public t_2 K;
    public la.m_2 I;

    public void l(Attempt attempt) {
    }
}
