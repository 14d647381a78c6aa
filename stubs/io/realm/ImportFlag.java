// Stand-in for Realm Java's ImportFlag: options of copyToRealmOrUpdate (the in-memory stand-in
// always stores the whole object, so the flag changes nothing).
package io.realm;

public enum ImportFlag {
    CHECK_SAME_VALUES_BEFORE_SET
}
