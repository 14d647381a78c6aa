// Stand-in: library internals named only by unreached merged-dispatcher cases.
package ga;

import java.util.Base64;

public class Encoding {
    public static final Encoding BASE64 = new Encoding();

    public String encode(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }
}
