// Stand-in: the throw helper that the speech protobuf messages call, under its renamed name, when
// dynamicMethod is asked for an operation it does not know.
package com.google.api.client.util.store;

public final class a_2 {
    public static void c() {
        throw new UnsupportedOperationException();
    }
}
