/*
 * Model key for a translation token, identified by a fixed prefix plus the normalized token.
 */
package app.translate;

import lang.LanguageCodes;

import model.KeyedModel;

public final class BaseTranslateKey extends KeyedModel {
  public static final int DEFAULT_VALUE = 0;

  /** The token of the key. */
  public final String token;

  public BaseTranslateKey(String token) {
    super();
    this.token = token;
  }

  @Override
  public String getKey() {
    // Normalization runs on each call, while equals and hashCode use the raw token, so two tokens
    // that normalize alike can still be unequal.
    return "COM.GOOGLE.BASE_TRANSLATE:".concat(LanguageCodes.normalize(this.token));
  }

  /**
   * @see java.lang.Object#equals(Object)
   */
  @Override
  public boolean equals(Object objectThat) {
    if (this == objectThat) {
      return true;
    }
    if (!(objectThat instanceof BaseTranslateKey)) {
      return false;
    }
    // Equality also needs the superclass fields to match, and hashCode mixes in the superclass
    // hash in the same way.
    if (!super.equals(objectThat)) {
      return false;
    }
    BaseTranslateKey that = (BaseTranslateKey) objectThat;
    if (!java.util.Objects.equals(this.token, that.token)) {
      return false;
    }

    return true;
  }

  /**
   * @see java.lang.Object#hashCode()
   */
  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + token.hashCode();
    return result;
  }
}
