package app.common.locale;

import android.content.Context;

import java.util.HashMap;
import java.util.Locale;
import java.util.MissingResourceException;

/**
 * Turns a three-letter country code (Locale.getISO3Country) into the two-letter code the gift
 * server's country folders use; an empty or unknown code gives "default".
 */
public class CountryCodeConverter {
    private static CountryCodeConverter instance;
    private final HashMap<String, String> codes = new HashMap<>();

    private CountryCodeConverter() {
        for (String code : Locale.getISOCountries()) {
            try {
                // Keyed by the three-letter form so convert can take Locale.getISO3Country output
                // directly.
                codes.put(new Locale("", code).getISO3Country(), code);
            } catch (MissingResourceException e) {
                // no three-letter form: not reachable from getISO3Country either
            }
        }
    }

    /**
     * The context is not read; the table is built once, on the first call.
     */
    public static synchronized CountryCodeConverter getInstance(Context context) {
        if (instance == null) {
            instance = new CountryCodeConverter();
        }
        return instance;
    }

    public String convert(String iso3Country) {
        // Upper-cased with Locale.US so a lower-case code such as "deu" still matches.
        String code = iso3Country == null ? null : codes.get(iso3Country.toUpperCase(Locale.US));
        return code == null ? "default" : code;
    }
}
