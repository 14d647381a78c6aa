// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.typeface;

import app.typeface.builder.TypefaceBuilder;

public final class TypefaceFactory {
    public static final TypefaceBuilder impl = new TypefaceBuilder();
}
