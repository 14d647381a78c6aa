package app.bridge;

import java.util.HashMap;
import java.util.Locale;

/** Country names in the device language, by upper-case ISO 3166 code, e.g. "KR". */
public final class CountryNames {
    public static final HashMap names = new HashMap();

    static {
        for (String code : Locale.getISOCountries()) {
            String name = new Locale("", code).getDisplayCountry();
            if (name != null && !name.isEmpty() && !name.equals(code)) {
                names.put(code.toUpperCase(Locale.ROOT), name);
            }
        }
    }
}
