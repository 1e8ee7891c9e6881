/*
 * Checks the recipe page HTML that RecipeHtmlBuilder builds from a recipe, its details and its
 * nutrients. It also checks QuantityFormatter, which writes each quantity: fractions become
 * decimals, and with the MKS preference on, units turn metric.
 */
package cc.seltavik.com.chefchili.utils;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import app.model.NutritionUnit;
import app.model.RecipeDetails;
import app.model.SearchCriteria;
import cc.seltavik.com.chefchili.application.GlobalApplication;
import cc.seltavik.com.chefchili.dto.Ingredient;
import cc.seltavik.com.chefchili.dto.TagsKeyVal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RecipeHtmlBuilderTest {

    /** The page lists each ingredient with its formatted quantity, metric when the MKS setting is on. */
    @Test
    public void pageHoldsIngredientsWithFormattedQuantities() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SearchCriteria recipe = new SearchCriteria();
        recipe.setName("Pea soup");
        recipe.setTotal(4);
        recipe.setQuery("30 min");
        recipe.setVideoUrl("pea_soup.jpg");
        RecipeDetails details = new RecipeDetails();
        // The page's "Green Peas - 1.5 cups" comes from the fourth argument title-cased and from
        // the fifth, with 1 1/2 read as 1.5.
        details.setIngredients(new ArrayList<>(Arrays.asList(
                new Ingredient(0, "peas", "2 cups peas", "green peas", "1 1/2 cups", null, 0, 300),
                new Ingredient(0, "salt", "1 tsp salt", "salt", "1 tsp", null, 0, 5))));
        // The blank line splits the instructions into two paragraphs, each in its own <p>, as the
        // Blend. check shows.
        details.setInstructions("Boil the peas.\n\nBlend.");
        details.setTags(new ArrayList<>(Collections.singletonList(new TagsKeyVal(new ArrayList<>(Arrays.asList("soup")), "course", "Course"))));
        NutritionUnit protein = new NutritionUnit();
        protein.setUnitName("protein");
        protein.setAmount("12.00");

        String html = new RecipeHtmlBuilder().buildRecipeHtml(activity, recipe, details, Collections.singletonList(protein), true, true, true, false);
        assertTrue(html.contains("Green Peas - 1.5 cups"));
        assertTrue(html.contains("Salt - 1 tsp"));
        assertTrue(html.contains("<p>Blend.\n"));
        // The tag's label Course becomes a heading, and its value soup is capitalised beneath it.
        assertTrue(html.contains("Course:</font></p>\n            <p  style=\"margin:0\"><font size=\"2\">Soup"));
        // a nutrient without notes shows its amount alone
        assertTrue(html.contains("Protein - 12.00</li>"));
        // No null may leak into the page, though one Ingredient argument is null and the nutrient
        // has no notes.
        assertFalse(html.contains("null"));

        // commit() writes synchronously, so the next build already sees the metric setting.
        GlobalApplication.getPreferences(activity).edit().putBoolean("mks_system_enabled", true).commit();
        html = new RecipeHtmlBuilder().buildRecipeHtml(activity, recipe, details, null, true, false, false, false);
        // 1.5 cups comes out as 360 ml, that is 240 ml per cup; a null nutrient list is accepted.
        assertTrue(html.contains("Green Peas - 360 ml"));
    }

    @Test
    public void quantitiesParseFractionsAndKeepWords() {
        QuantityFormatter formatter = new QuantityFormatter();
        assertEquals("0.5 lb", formatter.formatQuantity(false, "1/2", "lb"));
        // Metric, with the unit taken from the text: 0.5 lb at about 453.6 g per lb gives 226.8 g.
        assertEquals("226.8 g", formatter.formatQuantity(true, "1/2 lb", null));
        // A quantity with no number is passed through unchanged.
        assertEquals("as required", formatter.formatQuantity(true, "as required", null));
        // unitOf keeps the word after the number.
        assertEquals("tbsp", QuantityFormatter.unitOf("2 tbsp"));
    }
}
