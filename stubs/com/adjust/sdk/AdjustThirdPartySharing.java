// Stand-in: library internals named only by unreached merged-dispatcher cases.
package com.adjust.sdk;

public final class AdjustThirdPartySharing {
}
