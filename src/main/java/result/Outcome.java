/*
 * Holds either a payload or a throwable, and each constructor sets one and leaves the other null.
 * Two outcomes are equal when they are the same object, when their payloads are non-null and
 * equal, or when both errors are non-null with equal toString text.
 */
package result;

import java.util.Arrays;

public final class Outcome {
    public final Throwable error;
    public final Payload value;

    public Outcome(Payload value) {
        this.value = value;
        this.error = null;
    }

    @Override
    public final boolean equals(Object object) {
        if (this != object) {
            if (!(object instanceof Outcome)) {
                return false;
            }
            Outcome outcome = (Outcome) object;
            Payload value = this.value;
            if (value == null || !value.equals(outcome.value)) {
                Throwable error = this.error;
                if (error == null || outcome.error == null) {
                    return false;
                }
                return error.toString().equals(outcome.error.toString());
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Hashing uses the error's text, in line with equals, which compares errors by toString.
        return Arrays.hashCode(new Object[]{this.value, this.error == null ? null : this.error.toString()});
    }

    public Outcome(Throwable throwable) {
        this.error = throwable;
        this.value = null;
    }
}
