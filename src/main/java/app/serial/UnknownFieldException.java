/*
 * Signals a decoded field that is not known, described either by its index or by a caller's
 * message.
 */
package app.serial;

import numbers.NumberText;

public class UnknownFieldException extends SerializationException {
    public UnknownFieldException(int index) {
        super(NumberText.appendTo(index, "An unknown field for index "));
    }

    public UnknownFieldException(String message) {
        super(message);
    }
}
