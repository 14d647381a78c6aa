/*
 * Reports fields that were absent during deserialization and keeps their names for callers.
 */
package app.serial;

import text.StringUtils;

import java.util.ArrayList;
import java.util.List;

public final class MissingFieldException extends SerializationException {
    public final List missingFields;

    public MissingFieldException(ArrayList missingFields, String serialName) {
        // One missing name gives the singular message. Any other count, zero included, lists the
        // names with List.toString, for example "Fields [id, name] are required".
        super(missingFields.size() == 1 ? StringUtils.concat(new StringBuilder("Field '"), (String)missingFields.get(0), "' is required for type with serial name '", serialName, "', but it was missing") : "Fields " + missingFields + " are required for type with serial name '" + serialName + "', but they were missing", null);
        this.missingFields = missingFields;
    }

    /**
     * Lets a caller supply its own message and chain an earlier instance as the cause.
     */
    public MissingFieldException(List missingFields, String message, MissingFieldException cause) {
        super(message, cause);
        this.missingFields = missingFields;
    }
}
