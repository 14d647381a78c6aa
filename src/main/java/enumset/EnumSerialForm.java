/*
 * Serialized proxy for ImmutableEnumList that keeps only the enum class; reading it back yields a
 * list of every constant of that enum.
 */
package enumset;

import java.io.Serializable;

public final class EnumSerialForm implements Serializable {

    public final Class enumClass;
    private static final long serialVersionUID = 0L;

    public EnumSerialForm(Enum[] constants) {
        enumClass = constants.getClass().getComponentType();
    }

    private final Object readResolve() {
        return new ImmutableEnumList((Enum[]) enumClass.getEnumConstants());
    }
}
