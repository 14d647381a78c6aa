// Stand-in: library internals named only by unreached merged-dispatcher cases.
package config;

import java.util.HashMap;
import java.util.Map;

public class Config {
    public Map primaryMap = new HashMap();
    public Map secondaryMap = new HashMap();
}
