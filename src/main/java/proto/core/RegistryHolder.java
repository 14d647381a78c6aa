/*
 * Holds the volatile extension registry that MessageParser reads on every parse; it starts empty.
 */
package proto.core;

import com.google.protobuf.ExtensionRegistryLite;

public abstract class RegistryHolder {
    public static volatile ExtensionRegistryLite extensionRegistry = ExtensionRegistryLite.getEmptyRegistry();
}
