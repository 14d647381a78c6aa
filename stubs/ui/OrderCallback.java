// Stand-in: library internals named only by unreached merged-dispatcher cases.
package ui;

import app.bridge.CaptureRequest;

public interface OrderCallback extends CaptureRequest {
}
