// Stand-in: library internals named only by unreached merged-dispatcher cases.
package ve;

import java.util.ArrayList;
import java.util.List;

public class m0_2 {
    public List b = new ArrayList();
    public List c = new ArrayList();
}
