// Stand-in: library internals named only by unreached merged-dispatcher cases.
package support;

import java.io.InputStream;

public interface MessageProducer {
    InputStream next();
}
