// Stand-in: library internals named only by unreached merged-dispatcher cases.
package perfproto;

public class TraceProtoBuilder extends com.google.protobuf.y_2 {
}
