// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.tasks4;

import ui.bridge.Status2;
import ui.bridge.t0_2;

public class t_2 {
    public void h(Status2 status, DropType dropType, t0_2 metadata) {
    }

    public void l() {
    }
}
