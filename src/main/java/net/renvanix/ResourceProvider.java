/*
 * Declares getConnection, which returns Futures, and shutdown; implementations define both.
 */
package net.renvanix;

import appdata.Futures;

public interface ResourceProvider {
    void shutdown();
    
    Futures getConnection();
}
