/*
 * Holds one nutrient or ingredient row (label, code, unit, amount, notes) and merges rows
 * pairwise. mergeLists walks two lists in step and hands each pair to mergeIngredients, which
 * builds a fresh row rather than changing its inputs. Amounts stay strings throughout. They are
 * parsed as floats only when two of them are summed, and the sum is formatted back into text.
 */
package app.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * amount is kept as text, so it can hold "-" as well as numbers. mergeIngredients sums two numeric
 * amounts.
 */
public class NutritionUnit
{
    private String label;
    private String code;
    private String unitName;

    public String getLabel() {
        return label;
    }

    public String getCode() {
        return code;
    }

    public String getUnitName() {
        return unitName;
    }

    public String getAmount() {
        return amount;
    }

    public String getNotes() {
        return notes;
    }

    private String amount;
    private String notes;

    public void setLabel(String label) {
        this.label = label;
    }

    public void setServings(int servings) {
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    /**
     * With equal sizes, item i of listA is merged with item i of listB into a new list. Otherwise
     * the longer list itself comes back unmerged. Null lists throw.
     */
    public static List<NutritionUnit> mergeLists(List<NutritionUnit> listA, List<NutritionUnit> listB)
    {
        List<NutritionUnit> mergeResult = new ArrayList<NutritionUnit>();
        // Picks the longer list and prefers listA on a tie; for example, sizes 3 and 5 give listB.
        List<NutritionUnit> biggerList = (listA.size() == listB.size() || listA.size() > listB.size()) ? listA:listB;
        // On equal sizes the result list replaces that choice, so the loop below fills the list
        // that is returned.
        biggerList = (listA.size() == listB.size())? mergeResult: biggerList;
        if(listA.size() == listB.size()) {
            // Walks by index, pairing item i with item i, so both lists must be in the same row
            // order for the sums to line up.
            for(int i =0;i<listA.size();i++)
            {
                NutritionUnit merge = mergeIngredients(listA.get(i),listB.get(i));
                mergeResult.add(merge);
            }
        }
        // With unequal sizes this is the caller's own list object, not a new one; for example,
        // sizes 2 and 4 return listB itself.
        return biggerList;
    }

    /**
     * Two usable amounts, neither null nor "-", are summed to two decimals in English format:
     * "1.5" and "2" give "3.50", and an unparsable one gives "0.0". Otherwise the first usable
     * amount of a then b is taken, then "-" if either is "-". With none of these the amount stays
     * null.
     */
    public static NutritionUnit mergeIngredients(NutritionUnit a, NutritionUnit b) {
        // Always a new object; a and b are only read.
        NutritionUnit mergeResult = new NutritionUnit();

        if (a != null && b != null && a.getAmount() != null && b.getAmount() != null
                && !"-".equalsIgnoreCase(a.getAmount()) && !"-".equalsIgnoreCase(b.getAmount())) {

            if (a.getAmount() != null && b.getAmount() != null) {
                try {
                    // Float addition: "0.1" and "0.2" give "0.30" after rounding to two places.
                    float total = Float.parseFloat(a.getAmount()) + Float.parseFloat(b.getAmount());
                    // Locale.ENGLISH keeps a dot as the decimal separator whatever the device
                    // locale, so parseFloat can read the result again in a later merge.
                    String finalQuantity = String.format(Locale.ENGLISH, "%.2f", total);
                    mergeResult.setAmount(finalQuantity);
                } catch (NumberFormatException e) {
                    // A non-numeric amount such as "2 cups" makes parseFloat throw. The whole sum
                    // then falls back to this value, and the other side's amount is dropped as
                    // well.
                    mergeResult.setAmount("0.0");
                    e.printStackTrace();
                }
            } else {
                if (a.getAmount() != null) {
                    mergeResult.setAmount(a.getAmount());
                } else if (b.getAmount() != null) {
                    mergeResult.setAmount(b.getAmount());
                }
            }

        } else if (a != null && a.getAmount() != null && !"-".equalsIgnoreCase(a.getAmount())) {
            mergeResult.setAmount(a.getAmount());
        } else if (b != null && b.getAmount() != null && !"-".equalsIgnoreCase(b.getAmount())) {
            mergeResult.setAmount(b.getAmount());
        } else if (a != null && a.getAmount() != null && "-".equalsIgnoreCase(a.getAmount())) {
            mergeResult.setAmount("-");
        } else if (b != null && b.getAmount() != null && "-".equalsIgnoreCase(b.getAmount())) {
            mergeResult.setAmount("-");
        }

        // Label, notes and unit come from a when set, else from b. With a null a, none of them are
        // copied.
        if (a != null) {

            if (a.getLabel() != null) {
                mergeResult.setLabel(a.getLabel());
            } else if (b != null && b.getLabel() != null) {
                mergeResult.setLabel(b.getLabel());
            }

            if (a.getNotes() != null) {
                mergeResult.setNotes(a.getNotes());
            } else if (b != null && b.getNotes() != null) {
                mergeResult.setNotes(b.getNotes());
            }

            if (a.getUnitName() != null) {
                mergeResult.setUnitName(a.getUnitName());
            } else if (b != null && b.getUnitName() != null) {
                mergeResult.setUnitName(b.getUnitName());
            }
        }
        // The returned row's code is always null, since no step above sets it.
        return mergeResult;
    }
}
