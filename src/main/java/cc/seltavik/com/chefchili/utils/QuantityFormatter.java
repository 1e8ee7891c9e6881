/*
 * Joins a quantity and a unit, then reads the leading number with valueOf and the rest with
 * unitOf, both through the AMOUNT pattern. When metric is on, it converts a listed imperial unit
 * through METRIC, and format writes the number back. Text with no leading number comes back
 * unchanged, so free text is never altered.
 */
package cc.seltavik.com.chefchili.utils;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Writes an ingredient amount for display. A recipe amount is "quantity unit" ("1 1/2 cups",
 * "200 g", "as required"); with the metric (MKS) system on, imperial units become grams,
 * millilitres or centimetres.
 */
public class QuantityFormatter {

    /** Leading number: whole ("2"), decimal ("1.5"), fraction ("1/2") or mixed ("1 1/2"); then the unit. */
    private static final Pattern AMOUNT = Pattern.compile("^\\s*(\\d+(?:\\.\\d+)?)(?:\\s+(\\d+)/(\\d+)|/(\\d+))?\\s*(.*)$");

    /** Imperial unit → {metric factor, metric unit}. */
    private static final Object[][] METRIC = {
            {"cups", 240.0, "ml"}, {"cup", 240.0, "ml"}, {"fl oz", 29.57, "ml"}, {"pints", 473.0, "ml"}, {"pint", 473.0, "ml"},
            {"quarts", 946.0, "ml"}, {"quart", 946.0, "ml"}, {"gallons", 3785.0, "ml"}, {"gallon", 3785.0, "ml"},
            {"ounces", 28.35, "g"}, {"ounce", 28.35, "g"}, {"oz", 28.35, "g"}, {"pounds", 453.6, "g"}, {"pound", 453.6, "g"},
            {"lbs", 453.6, "g"}, {"lb", 453.6, "g"}, {"inches", 2.54, "cm"}, {"inch", 2.54, "cm"}};

    public String formatQuantity(boolean isMKS, String quantity, String unit) {
        // Nulls count as empty: "1 1/2" and "cups" become "1 1/2 cups", and a missing unit leaves
        // only the quantity once trimmed.
        String amount = ((quantity == null ? "" : quantity) + " " + (unit == null ? "" : unit)).trim();
        double value = valueOf(amount);
        // NaN means there is no leading number, as with empty input or "as required"; the joined
        // text is returned as it is.
        if (Double.isNaN(value)) {
            return amount;
        }
        String unitText = unitOf(amount);
        if (isMKS) {
            for (Object[] metric : METRIC) {
                // Matching ignores case, so "Cups" converts too, and multiword units such as "fl
                // oz" match because unitOf keeps the whole rest of the text.
                if (unitText.toLowerCase(Locale.ENGLISH).equals(metric[0])) {
                    // Example: "1 1/2 cups" gives 1.5 x 240 = 360, written "360 ml", and "1/2 lb"
                    // gives 226.8 "g".
                    value *= (Double) metric[1];
                    unitText = (String) metric[2];
                    break;
                }
            }
        }
        // Trimming drops the trailing space when the unit is empty, so "2" stays "2".
        return (format(value) + " " + unitText).trim();
    }

    /** The leading number of an amount ("1 1/2 cups" gives 1.5); NaN when it has none. */
    public static double valueOf(String amount) {
        Matcher m = AMOUNT.matcher(amount == null ? "" : amount);
        if (!m.matches()) {
            return Double.NaN;
        }
        double value = Double.parseDouble(m.group(1));
        if (m.group(2) != null) {
            // Mixed number: group 1 is the whole part, so "1 1/2" gives 1 + 1/2 = 1.5.
            value += Double.parseDouble(m.group(2)) / Double.parseDouble(m.group(3));
        } else if (m.group(4) != null) {
            // Plain fraction: "3/4" gives 3 / 4 = 0.75.
            value /= Double.parseDouble(m.group(4));
        }
        return value;
    }

    /** What follows the number ("1 1/2 cups" gives "cups"); the whole text when there is no number. */
    public static String unitOf(String amount) {
        Matcher m = AMOUNT.matcher(amount == null ? "" : amount);
        return m.matches() ? m.group(5).trim() : (amount == null ? "" : amount.trim());
    }

    /** Up to two decimals, without trailing zeros: 1.50 gives "1.5", 2.0 gives "2". */
    public static String format(double value) {
        // Locale.ENGLISH keeps the point as the separator, which both replacements below depend
        // on.
        String text = String.format(Locale.ENGLISH, "%.2f", value);
        // Zeros are stripped only after the point, because %.2f always writes one: "100.00"
        // becomes "100." and then "100", and "0.50" becomes "0.5".
        return text.replaceAll("0+$", "").replaceAll("\\.$", "");
    }
}
