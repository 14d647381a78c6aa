// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.worker;

import model.SessionKey;

public class SessionRecord {
    public SessionKey key;
}
