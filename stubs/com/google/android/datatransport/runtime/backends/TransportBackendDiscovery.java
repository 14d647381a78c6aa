// Stand-in: library internals named only by unreached merged-dispatcher cases.
package com.google.android.datatransport.runtime.backends;

public class TransportBackendDiscovery {
}
