package app.translate;

import com.google.android.gms.common.internal.Objects;

import java.util.Arrays;

/**
 * Immutable pair of strings compared by value; either string may be null.
 */
public final class StringPair {
  public final String first;
  public final String second;

  public StringPair(String f, String s) {
    this.first = f;
    this.second = s;
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
      return true;
    }
    if (!(object instanceof StringPair)) {
      return false;
    }
    StringPair sp = (StringPair) object;
    // The third comparison, of two nulls, is always true, and the null third hash entry adds a
    // constant term, so equality and hashing rest on first and second.
    return Objects.equal(sp.first, this.first)
        && Objects.equal(sp.second, this.second)
        && Objects.equal((String) null, (String) null);
  }

  @Override
  public int hashCode() {
    return Arrays.hashCode(new Object[] {this.first, this.second, null});
  }
}
