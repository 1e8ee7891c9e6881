/*
 * Holds a fixed, static table of the offered languages, built once when the class loads.
 * LinkedHashMap keeps insertion order, so iterating lists English first and Hindi second.
 */
package app.language;

import java.util.LinkedHashMap;
import java.util.Map;

import app.model.ItemInfo;

/**
 * The languages the app offers, keyed by the module's path part (the names in
 * R.array.language_list). Title is the display name, subtitle the locale code, description the
 * path part; visible marks a language whose know-how tutorial ships with the app.
 */
public final class LanguageRegistry {

    public static final Map<String, ItemInfo> languages = new LinkedHashMap<>();

    static {
        languages.put("english", new ItemInfo("English", "en", "english", null, true, true));
        languages.put("hindi", new ItemInfo("हिन्दी", "hi", "hindi", null, true, false));
    }

    private LanguageRegistry() {
    }
}
