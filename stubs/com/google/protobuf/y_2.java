// Stand-in: library internals named only by unreached merged-dispatcher cases.
package com.google.protobuf;

public class y_2 {
    public Object h() {
        return null;
    }
}
