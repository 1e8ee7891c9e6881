/*
 * Turns recipe data into complete HTML pages held as strings, and also returns a fixed disclaimer
 * page. The recipe page is built in one pass, always in the same order. First come an inline
 * stylesheet and a header box with the recipe name, an image and two side panes of facts. Then
 * come optional ingredient, method and nutrition sections, each switched on by a flag. Tag values
 * are gathered into four named slots before any of them is written, so their order in the tag list
 * does not decide where they appear. Ingredients and nutrients are dealt alternately into a left
 * and a right column. The class keeps no fields, so the two builders share no state and can be
 * called in any order.
 */
package cc.seltavik.com.chefchili.utils;

import android.app.Activity;

import cc.seltavik.com.chefchili.application.GlobalApplication;
import cc.seltavik.com.chefchili.dto.Ingredient;
import cc.seltavik.com.chefchili.dto.TagsKeyVal;

import com.seltavik.cc.vitaminK.R;

import java.util.ArrayList;
import java.util.List;

import app.model.NutritionUnit;
import app.model.RecipeDetails;
import app.model.SearchCriteria;

/**
 * Has no fields and no constructor logic, so one instance can be reused or shared freely between
 * calls; every call starts from a fresh StringBuilder.
 */
public class RecipeHtmlBuilder {
    /**
     * Appends fixed markup and data values to one StringBuilder and returns its contents. The
     * activity, searchCriteria and recipeDetails must be non-null, and recipeDetails.getTags()
     * must be non-null because its size is read unconditionally. getIngredients() must be non-null
     * when showIngredients is set, and getInstructions() when showMethod is set. Only nutrients
     * may be null; a null or empty list just drops the nutrition section. Exceptions outside the
     * per-item try blocks propagate to the caller.
     */
    public String buildRecipeHtml(Activity activity, SearchCriteria searchCriteria, RecipeDetails recipeDetails,
                                 List<NutritionUnit> nutrients,
                                 boolean showIngredients, boolean showMethod, boolean showNutrition, boolean isArabic)
            throws Exception {
        StringBuilder sb = new StringBuilder("");
        // Holds either a dir attribute or an empty string, and is appended only to the ingredient
        // columns, the method text box and the nutrient columns. The title and the two fact panes
        // keep the default direction even when isArabic is true.
        String direction = (isArabic)?"dir=\"rtl\"":"";
        // Besides the CSS, this string opens the body and the #container box. Everything up to the
        // closing after the right pane goes inside that bordered, fixed-height box.
        String style = "<html>\n" +
                "<head>\n" +
                "<title>Divide Tab </title>\n" +
                "<style>\n" +
                "#container {\n" +
                "   width: inherit;\n" +
                "   height: 250px;\n" +
                "   border-style: solid;\n" +
                "   border-color: #135150;\n" +
                "}\n" +
                ".main_heading{\n" +
                "   color: #ffffff;\n" +
                "   text-transform: capitalize;\n" +
                "   width: inherit;\n" +
                "   margin-top: 10px;\n" +
                "   border-collapse: collapse;\n" +
                "   background-color: #135150;\n" +
                "   text-align: center;\n" +
                "}\n" +
                ".rightpane {\n" +
                "   width: 30%;\n" +
                "   height: 150px;\n" +
                "   position: relative;\n" +
                "   float: right;\n" +
                "   border-collapse:collapse;\n" +
                "   margin:7px 0 0 0;\n" +
                "   text-align: center;\n" +
                "}\n" +
                ".middlepane {\n" +
                "   width: 30%;\n" +
                "   max-width: 100px;\n" +
                "   height: 100px;\n" +
                "   float: left;\n" +
                "   margin:15px 0 0 10px;\n" +
                "   border: 10px solid white;\n" +
                "   box-shadow: 5px 10px 18px grey;\n" +
                "   border-collapse: collapse;\n" +
                "}\n" +
                ".leftpane {\n" +
                "   width: 30%;\n" +
                "   height:150px;\n" +
                "   float: left;\n" +
                "   margin:7px 0 0 5px;\n" +
                "   border-collapse: collapse;\n" +
                "   text-align: center;\n" +
                "}\n" +
                ".ingredient_container{\n" +
                "   width:inherit;\n" +
                "   min-height: 100px;\n" +
                "   height: auto;\n" +
                "}\n" +
                ".ingredient_heading{\n" +
                "   text-align:center;\n" +
                "   background-color:#135150;\n" +
                "   color:white;\n" +
                "padding-bottom:2px;\n" +
                "}\n" +
                ".ingredient_left_box{\n" +
                "   width: 99.2%;\n" +
                "   min-height: 100px;\n" +
                "   height: auto;\n" +
                "   float: left;\n" +
                "   margin-top:-20px;\n" +
                "   padding-left:0px;\n" +
                "   padding-right:0px;\n" +
                "   padding-bottom:0px;\n" +
                "   border-style: solid;\n" +
                "   border-color:#135150;\n" +
                "   border-collapse: collapse;\n" +
                "   background-color: #ffffff;\n" +
                "}\n" +
                ".ingredient_right_box{\n" +
                "   width: 0%;\n" +
                "   min-height: 100px;\n" +
                "   height: auto;\n" +
                "   position: relative;\n" +
                "   float: right;\n" +
                "   margin-top:-10px;\n" +
                "   padding-left:1px;\n" +
                "   padding-right:10px;\n" +
                "   padding-bottom:10px;\n" +
                "   background-color: #ffffff;\n" +
                "}\n" +
                "#methodpane{\n" +
                "   width:inherit;\n" +
                "   min-height: 100px;\n" +
                "   height: auto;\n" +
                "   border-collapse: collapse;\n" +
                "   border-style: solid;\n" +
                "   border-color:#135150;\n" +
                "   padding:0 0 10px 0;\n" +
                "}\n" +
                "#nutrition_container{\n" +
                "   width:inherit;\n" +
                "   min-height:100px;\n" +
                "   height:auto;\n" +
                "}\n" +
                "#nutrients_box{\n" +
                "   width:99.2%;\n" +
                "   min-height:100px;\n" +
                "   height:auto;\n" +
                "   float: left;\n" +
                "   margin-top:-20px;\n" +
                "   padding-left:-10px;\n" +
                "   padding-bottom:10px;\n" +
                "   border-collapse: collapse;\n" +
                "   border-style: solid;\n" +
                "   border-color:#135150;\n" +
                "   background-color: #ffffff;\n" +
                "}\n" +
                "h2{\n" +
                "   padding: 0 10;\n" +
                "   background-color:#135150;\n" +
                "   text-transform: capitalize;\n" +
                "   color:white;\n" +
                "   margin-top:-11px;\n" +
                "   padding-top:2px;\n" +
                "   padding-bottom:2px;\n" +
                "}\n" +
                "ol{\n" +
                "   margin:0 10px 0 0;\n" +
                "}\n" +
                "table {\n" +
                "   width:100%;\n" +
                "   margin-top:-20px;\n" +
                "}\n" +
                "table, th, td {\n" +
                "            border: 1px solid #135150;\n" +
                "            border-collapse: collapse;\n" +
                "}\n" +
                "td{\n" +
                "     padding: 8px;\n" +
                "     text-align: left;\n" +
                "}\n" +
                "th{\n" +
                "     padding: 8px;\n" +
                "     text-align: left;\n" +
                "     text-transform: capitalize;\n" +
                "     color:#135150;\n" +
                "}\n" +
                "h2#h1{\n" +
                "margin-top:0px;\n" +
                "text-align:center;\n" +
                "}\n" +
                ".clearfix::after {\n" +
                "    content: \"\";\n" +
                "    clear: both;\n" +
                "    display: table;\n" +
                "    margin:-25px 0 0 0;\n" +
                "    padding:0 5px;\n" +
                "}\n" +
                ".img { float: left;\n" +
                "    margin:5px;\n" +
                "    border-radius:50%;\n" +
                "}\n" +
                ".po1{\n" +
                "   font-weight:bold;\n" +
                "   color:#135150;\n" +
                "   }\n" +
                "    </style>\n" +
                "</head>\n" +
                "\n" +
                "<body>\n" +
                "\n" +
                "<div id=\"container\">\n" +
                "\n";
        sb.append(style);
        // The header shows searchCriteria.getName() as a centred heading, followed by the image.
        sb.append("    <h2 id=\"h1\">");
        sb.append(searchCriteria.getName());
        sb.append("</h2>\n" +
                "\n" +
                "    <img class=\"middlepane\" src=\"");
        // The image source is a fixed base address followed directly by the value of
        // searchCriteria.getVideoUrl(), with no separator added. That value must already be the
        // path part that the base expects.
        sb.append("https://media.example/recipes/" + searchCriteria.getVideoUrl());
        sb.append("\" alt=\"Image\">\n" +
                "\n" +
                "<div class=\"leftpane\">\n");

        // The left pane always starts with the cooking-time row. The localized label comes from
        // resources, and the value shown is searchCriteria.getQuery().
        sb.append("        <div class=\"clearfix\" style=\"margin:10px 0\">\n" +
                "            <p class=\"po1\" style=\"margin:0 \"><font size=\"2\">");
        sb.append(activity.getString(R.string.cooking_time));
        sb.append(":</font></p>\n" +
                "            <p  style=\"margin:0\"><font size=\"2\">");
        sb.append(searchCriteria.getQuery());
        sb.append("</font></p>\n" +
                "        </div>\n");
        // Only four tag keys are recognised, each stored as a value and label pair. A slot stays
        // null when its key is absent or has no values, and a null slot hides the matching row
        // further down.
        ArrayList<TagsKeyVal> dbTags = recipeDetails.getTags();
        String action = null;
        String actionLabel = null;
        String course = null;
        String courseLabel = null;
        String eatingTime = null;
        String eatingTimeLabel = null;
        String tasteBud = null;
        String tasteBudLabel = null;

        // Reused across iterations, but it is always reassigned before it is read, so no value
        // leaks from one tag into another.
        String tagVal = "";
        for (int i = 0; i < dbTags.size(); i++) {
            if(dbTags.size() > 0) {
                String key = dbTags.get(i).getKey();
                String keyHead = dbTags.get(i).getLabel();
                // getValues() must return an ArrayList or null, because any other List type makes
                // this cast throw ClassCastException out of the whole method.
                ArrayList<String> value = (ArrayList<String>) dbTags.get(i).getValues();
                StringBuilder valuesBuilder = new StringBuilder("");
                // A tag with a null or empty value list is skipped before its key is read, so it
                // never overwrites a slot filled by an earlier tag with the same key.
                if(value != null && value.size() > 0) {
                    // Values are joined with ", " before formatting. For example,
                    // ["spicy","sweet"] becomes "spicy, sweet", which is then passed to
                    // AppUtils.formatTitle with " ".
                    for (int vIdx=0;vIdx<value.size();vIdx++) {
                        if(vIdx > 0) {
                            valuesBuilder.append(", ");
                        }
                        valuesBuilder.append(value.get(vIdx));
                    }
                    tagVal = AppUtils.formatTitle(valuesBuilder.toString(), " ");
                    // Keys are matched after trimming and lower-casing. For example, " Course "
                    // and "COURSE" both fill the course slot. The key must be non-null here, or
                    // trim() throws. When two tags share a key, the later one wins. Keys outside
                    // the four cases fall through the switch and are ignored.
                    switch (key.trim().toLowerCase()) {
                        case "action":
                            action = tagVal;
                            actionLabel = keyHead;
                            break;
                        case "course":
                            course = tagVal;
                            courseLabel = keyHead;
                            break;
                        case "eating_time":
                            eatingTime = tagVal;
                            eatingTimeLabel = keyHead;
                            break;
                        case "taste_bud":
                            tasteBud = tagVal;
                            tasteBudLabel = keyHead;
                            break;
                    }
                }
            }
        }
        // The action row goes in the left pane under the cooking time, and only when the joined
        // value is non-empty; equalsIgnoreCase("") is just an empty-string test here. The label
        // comes from the same tag, so a null label would print as the text "null".
        if(action != null && !action.equalsIgnoreCase("")) {
            sb.append("        <br>\n" +
                    "        <div class=\"clearfix\" style=\"margin:10px 0\">\n" +
                    "            <p class=\"po1\" style=\"margin:0\"><font size=\"2\">");
            sb.append(actionLabel);
            sb.append(":</font></p>\n" +
                    "            <p  style=\"margin:0\"><font size=\"2\">");
            sb.append(action);
            sb.append("</font></p>\n" +
                    "        </div>\n");
        }
        // The course row follows the same rule and comes after action, whatever order the tags
        // arrived in.
        if(course != null && !course.equalsIgnoreCase("")) {
            sb.append("        <br>\n" +
                    "        <div class=\"clearfix\" style=\"margin:10px 0\">\n" +
                    "            <p class=\"po1\" style=\"margin:0\"><font size=\"2\">");
            sb.append(courseLabel);
            sb.append(":</font></p>\n" +
                    "            <p  style=\"margin:0\"><font size=\"2\">");
            sb.append(course);
            sb.append("</font></p>\n" +
                    "        </div>\n");
        }
        // Closes the left pane and opens the right pane, which holds servings first, then eating
        // time and taste bud.
        sb.append("    </div>\n" +
                "\n" +
                "    <div class=\"rightpane\">\n");
        sb.append("        <div class=\"clearfix\" style=\"margin:10px 0\">\n" +
                "            <p class=\"po1\" style=\"margin:0\"><font size=\"2\">");
        // The servings value is whatever searchCriteria.getTotal() returns, appended through
        // StringBuilder's matching append overload.
        sb.append(activity.getString(R.string.servings));
        sb.append(":</font></p>\n" +
                "            <p style=\"margin:0\"><font size=\"2\">");
        sb.append(searchCriteria.getTotal());
        sb.append("</font></p>\n" +
                "        </div>\n");
        // Eating time and taste bud share the non-empty check used on the left pane, so an empty
        // formatted value hides its row and its line break as well.
        if(eatingTime != null && !eatingTime.equalsIgnoreCase("")) {
            sb.append("        <br>\n" +
                    "        <div class=\"clearfix\" style=\"margin:10px 0\">\n" +
                    "            <p class=\"po1\" style=\"margin:0\"><font size=\"2\">");
            sb.append(eatingTimeLabel);
            sb.append(":</font></p>\n" +
                    "            <p  style=\"margin:0\"><font size=\"2\">");
            sb.append(eatingTime);
            sb.append("</font></p>\n" +
                    "        </div>\n");
        }
        if(tasteBud != null && !tasteBud.equalsIgnoreCase("")) {
            sb.append("        <br>\n" +
                    "        <div class=\"clearfix\" style=\"margin:10px 0\">\n" +
                    "            <p class=\"po1\" style=\"margin:0\"><font size=\"2\">");
            sb.append(tasteBudLabel);
            sb.append(":</font></p>\n" +
                    "            <p  style=\"margin:0\"><font size=\"2\">");
            sb.append(tasteBud);
            sb.append("</font></p>\n" +
                    "        </div>\n");
        }
        // Closes the right pane and then the #container box opened inside the stylesheet string.
        // This ends the fixed-height header area before any optional section begins.
        sb.append("    </div>\n" +
                "</div>\n" +
                "\n");
        // The ingredient list is built in two separate builders first and inserted only after the
        // loop, because the left and right columns must each be emitted as one contiguous block.
        if(showIngredients){
            sb.append("<div class=\"ingredient_container\">\n"+
                    "\n" +
                    "    <div class=\"ingredient_heading\">\n" +
                    "        <h2 >").append(activity.getString(R.string.ingredients_tab_name)).append("</h2>\n").append(
                    "    </div>\n" +
                            "\n");

            StringBuilder leftBuilder = new StringBuilder("");
            StringBuilder rightBuilder = new StringBuilder("");

            // The measurement-system preference is read once per call, defaults to false when it
            // was never stored, and is passed unchanged to every formatQuantity call below.
            boolean isMKS = GlobalApplication.getPreferences(activity).getBoolean("mks_system_enabled", false);
            QuantityFormatter quantityFormatter = new QuantityFormatter();

            // Items go to the columns by index parity. With five ingredients, indices 0, 2 and 4
            // go left and 1 and 3 go right, so the left column holds one extra item whenever the
            // count is odd. Read across the two columns, the list keeps its original order.
            for (int i = 0; i < recipeDetails.getIngredients().size(); i++) {
                Ingredient ingredient;
                // Each item sits in its own try. If the Ingredient cast or the quantity formatting
                // throws, that item is logged and left out while the rest are still placed.
                // Because placement uses the index, not a running count, a skipped item leaves a
                // gap in the alternation rather than shifting later items.
                try {
                    ingredient = (Ingredient) recipeDetails.getIngredients().get(i);
                    StringBuilder tempBuilder = new StringBuilder("");
                    String quantity = quantityFormatter.formatQuantity(isMKS, ingredient.getQuantity(), ingredient.getUnit());

                    // Each ingredient becomes its own one-item square-bulleted list, "Name -
                    // quantity". The name is passed through AppUtils.formatTitle with a space
                    // separator.
                    tempBuilder.append("<ul type=\"square\">\n" +
                            "            <li>").append(AppUtils.formatTitle(ingredient.getName(), " "))
                            .append(" - ").append(quantity).append("</li>\n" +
                            "</ul>\n\n");
                    if (i % 2 == 0) {
                        leftBuilder.append(tempBuilder.toString());
                    } else {
                        rightBuilder.append(tempBuilder.toString());
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            // The two columns are wrapped in the bordered ingredient box. Each half takes half the
            // width and floats to its own side, and the direction attribute is placed right after
            // each style attribute.
            sb.append("\n" +
                    "<div class=\"ingredient_left_box\">\n\n" );

            sb.append("<div style=\"width: 50%; float:left\"").append(direction).append(">");
            sb.append(leftBuilder);
            sb.append("</div>"+
                    "<div style=\"width: 50%; float:right\"").append(direction).append(">");
            sb.append(rightBuilder);
            sb.append("</div>");

            // Closes the bordered ingredient box and then the ingredient container opened at the
            // start of this section.
            sb.append("\n    </div>\n\n" );
            sb.append("</div>\n\n");
        }
        // The method section is a centred, localized heading followed by a padded text box
        // carrying the same direction attribute as the ingredient columns.
        if(showMethod){
            sb.append("<div id=\"methodpane\">\n").append(
                    "    <h2 style=\"text-align:center\">").append(activity.getString(R.string.method_tab_name)).append("</h2>\n");
            sb.append("\n" +
                    "    <div style=\"padding: 0 15px 0 15px\"").append(direction).append(">\n");
            // Instructions are split on blank lines, so each paragraph must be separated by
            // exactly "\n\n". For example, "Boil water.\n\nAdd pasta." gives two paragraphs. With
            // three newlines in a row, the extra one stays at the start of the next piece.
            String[] paragraphs = recipeDetails.getInstructions().split("\n\n");
            for (String paragraph : paragraphs) {
                // Skips empty pieces, such as those from four newlines in a row, so no empty
                // paragraphs appear. String.split already drops trailing empty pieces at the end
                // of the text.
                if(paragraph != null && !paragraph.equalsIgnoreCase("")) {
                    sb.append("        <p>");
                    sb.append(paragraph);
                    sb.append("\n" +
                            "        </p>\n");
                }
            }
        }
        sb.append("\n" +
                "</div>\n" +
                "</div>\n" +
                "\n ");

        // Nutrition appears only when the flag is set and the list is non-null and non-empty. The
        // null check comes before size(), so a null list never reaches the loop.
        if(showNutrition && nutrients != null && nutrients.size() > 0){
            sb.append("<div id=\"nutrition_container\">\n" +
                    "\n" +
                    " <h2 style=\"text-align:center\">").append(activity.getString(R.string.nutrients_title_msg)).append("</h2>\n" +
                    "\n ");

            StringBuilder nutrientsLeftBuilder = new StringBuilder("");
            StringBuilder nutrientsRightBuilder = new StringBuilder("");
            // Uses the same even and odd split as the ingredients. With four nutrients, indices 0
            // and 2 go left and 1 and 3 go right.
            for (int i = 0; i < nutrients.size(); i++) {
                NutritionUnit ingredient;
                try {
                    // The local variable named ingredient holds a NutritionUnit here. Each entry
                    // is rendered as "unit name - amount notes".
                    ingredient = nutrients.get(i);
                    StringBuilder tempBuilder = new StringBuilder("");
                    // The text after the dash is amount, a space, then notes. For example, amount
                    // 12 and notes "mg" give "12 mg". A null notes value prints the amount alone.
                    tempBuilder.append("<ul type=\"square\">\n" +
                            "            <li>").append(AppUtils.formatTitle(ingredient.getUnitName(), " "))
                            .append(" - ").append(ingredient.getAmount() + (ingredient.getNotes() != null ? " " + ingredient.getNotes() : "")).append("</li>\n" +
                            "</ul>\n\n");
                    if (i % 2 == 0) {
                        nutrientsLeftBuilder.append(tempBuilder.toString());
                    } else {
                        nutrientsRightBuilder.append(tempBuilder.toString());
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            sb.append("\n" +
                    "<div id=\"nutrients_box\">\n\n" );

            // Both nutrient halves use height: inherit, unlike the ingredient halves, and take the
            // same direction attribute.
            sb.append("<div style=\"width: 50%; height: inherit; float:left\"").append(direction).append(">");
            sb.append(nutrientsLeftBuilder);
            sb.append("</div>\n");
            sb.append("<div style=\"width: 50%; height: inherit; float:right\"").append(direction).append(">");
            sb.append(nutrientsRightBuilder);
            sb.append("</div>");

            // Closes the bordered nutrients box and then the nutrition container.
            sb.append("\n" +
                    "</div>\n\n" +
                    "</div>\n\n" );
        }
        // The document always ends here, whichever optional sections were included.
        sb.append("</body>\n" +
                "</html>");

        return sb.toString();
    }


    /**
     * Returns a fixed disclaimer page. Its only variable parts are the two colour arguments,
     * inserted verbatim into the CSS: backgroundColor sets the body background, and textColor
     * colours the headings, cstyle and pstyle classes. Each should be a CSS colour value such as
     * "#ffffff", since no validation happens. The script, stylesheet and font paths are relative,
     * so they resolve against whatever base URL the page is loaded with. Nothing inside throws a
     * checked exception despite the throws clause.
     */
    public String buildDisclaimerHtml(String backgroundColor, String textColor)throws Exception {
        String style = "<html>\n" +
                "<head>\n" +
                "\t<script src=\"js/jquery.js\"></script>\n" +
                "\t<link href=\"css/bootstrap.min.css\" rel=\"stylesheet\">\n" +
                "\t<script src=\"js/bootstrap.min.js\"></script>\n" +
                "\t<style>\n" +
                "\t\t@font-face {\n" +
                "\t\tfont-family:raleway;\n" +
                "\t\tsrc: url(Raleway-Regular.ttf);\n" +
                "\t\t}\n" +
                "\t\tbody\n" +
                "\t\t{\n" +
                "\t\tbackground-color:"+backgroundColor+";\n" +
                "\t\tfont-family: raleway;\n" +
                "\t\t}\n" +
                "\t\t.headings\n" +
                "\t\t{\n" +
                "\t\tfont-size:20px;\n" +
                "\t\tfont-family: Times New Roman;\n" +
                "\t\ttext-align:center;\n" +
                "\t\tfont-weight:bold;\n" +
                "\t\tfont-family: raleway;\n" +
                "       color:"+textColor+";\n" +
                "\t\t}\n" +
                "\t\t.cstyle\n" +
                "\t\t{\n" +
                "       color:"+textColor+";\n"+
                "\t\tfont-size:18px;\n" +
                "\t\tfont-family: raleway;\n" +
                "\n" +
                "\t\t}\n" +
                "\t\t.pstyle\n" +
                "\t\t{\n" +
                "\t\tfont-size:16px;\n" +
                "\t\ttext-align: justify;\n" +
                "\t\tfont-family: Times New Roman;\n" +
                "\t\tmargin-left:2%;\n" +
                "\t\tmargin-right:1%;\n" +
                "       color:"+textColor+";\n"+
                "\t\tfont-family: raleway;\n" +
                "\t\t}\n" +
                "\t</style>\n" +
                "</head>\n" +
                "<body>\n" +
                "\t<div class=\"container\">\n" +
                "\t\t<div class=\"row\">\n" +
                "\t\t\t<h3 class=\"headings\">Disclaimer</h3>\n" +
                "\t\t\t<p class=\"pstyle\">The app has data mined from third party sources and\n" +
                "\t\t\t\thence does not take any responsibility for the reliability of data.\n" +
                "\t\t\t\tThough the data has been reviewed and edited to maintain a higher\n" +
                "\t\t\t\tlevel of accuracy, we disclaim all warranties as to the accuracy,\n" +
                "\t\t\t\tcompleteness or adequacy of such information.</p>\n" +
                "\t\t\t<p class=\"pstyle\">Any other content furnished in the app is subject to copyright\n" +
                "\t\t\t\theld by Sample Studio Inc. The software, text, images and graphics\n" +
                "\t\t\t\tused in the app belong to Sample Studio Inc.</p>\n" +
                "\t\t\t<p class=\"pstyle\">Sample Studio Inc is not responsible for third party content\n" +
                "\t\t\t\taccessible through the app, including opinions, advice, statements\n" +
                "\t\t\t\tand advertisements, and User shall bear all risks associated with\n" +
                "\t\t\t\tthe use of such content. The User is requested to peruse the\n" +
                "\t\t\t\tpolicies posted by other websites regarding privacy and other topics\n" +
                "\t\t\t\tbefore use. Sample Studio Inc disclaims any loss or damage of any\n" +
                "\t\t\t\tsort User may incur from dealing with any third party.</p>\n" +
                "\t\t\t<p class=\"pstyle\">Sample Studio Inc shall have no responsibility for any damage\n" +
                "\t\t\t\tto User&apos;s computer system or device, loss of data that results from\n" +
                "\t\t\t\tthe download of any content, materials and information from the app.\n" +
                "\t\t\t\tPlease read our Terms of Service carefully before using the app.</p>\n" +
                "\t\t\t<p class=\"pstyle\">All information provided is picked from public contribution.\n" +
                "\t\t\t\tWe do not assure any authentication and neither it is intended for medical advice or treatment.</p>\n" +
                "\t\t\t<br/>\n"+
                "\t\t\t\t<h3 class=\"headings\"> Digital Millennium Copyright Act (DMCA) Policy</h3>\n" +
                "\t\t\t<p class=\"pstyle\">Sample Studio acts in accordance with The Digital Millennium Copyright\n" +
                "\t\t\tAct of 1998 (the \"DMCA\") and thus, respects the intellectual property\n" +
                "\t\t\trights of others. The act makes it possible for the copyright owners\n" +
                "\t\t\twho believe that the material furnished by Sample Studio infringes\n" +
                "\t\t\ttheir right under the U.S. copyright law. It comes under our policy\n" +
                "\t\t\tto respect and respond to such notices that duly conform with the\n" +
                "\t\t\trequirements of DMCA.</p> \n" +
                "\t\t\t<p class=\"pstyle\">If you believe that the material used by\n" +
                "\t\t\tSample Studio infringes your copyright, you may send us a written\n" +
                "\t\t\tnotification, in accordance with DMCA, requesting to remove the\n" +
                "\t\t\tmaterial or block its access. On receiving the notice, Sample Studio\n" +
                "\t\t\twill take steps that it deems appropriate which also include removing\n" +
                "\t\t\tthe challenged material from its end. Please provide us with the\n" +
                "\t\t\tinformation listed below in your written notice:</p> \n" +
                "\t\t\t<ul>\n" +
                "\t\t\t<li class=\"pstyle\">Identify the copyrighted material that you claim has been infringed. In case,\n" +
                "\t\t\tmultiple copyrighted materials are covered in a single notice, please\n" +
                "\t\t\tprovide a representative list of the challenged material.</li> \n" +
                "\t\t\t<li class=\"pstyle\">Identify the specific location or provide us the URL, that contains the\n" +
                "\t\t\tchallenged material, or other sufficient information to help us\n" +
                "\t\t\tlocate the challenged material, so that we can comply with your\n" +
                "\t\t\trequest of removing or blocking its access.</li> \n" +
                "\t\t\t<li class=\"pstyle\">Your name, address, email address, telephone number.</li>\n" +
                "\t\t\t<li class=\"pstyle\">The electronic or physical signature of the person who claims to be the owner of the copyright. \n" +
                "\t\t\tYour notice must include the following statements: \n" +
                "\t\t\t<p class=\"pstyle\">\"I hereby state that I have a good faith belief that the disputed use of the copyrighted material\n" +
                "\t\t\tor reference or link to such material is not authorized by the\n" +
                "\t\t\tcopyright owner, its agent, or the law (e.g., as a fair use).\"</p>\n" +
                "\t\t\t<p class=\"pstyle\">\"I hereby state that the information in this Notice is accurate and,\n" +
                "\t\t\tunder penalty of perjury, that I am the owner, or authorized to act\n" +
                "\t\t\ton behalf of the owner, of the copyright or of an exclusive right\n" +
                "\t\t\tunder the copyright that is allegedly infringed.\" </p></li></ul>\n" +
                "\t\t\t<p class=\"pstyle\">You understand that your DMCA notice will not be considered valid if it fails to comply\n" +
                "\t\t\twith any of the aforementioned requirement.</p>\n" +
                "</div>\n" +
                "</div>\n" +
                "</body>\n" +
                "</html>";
        // The page holds no recipe data, so every call with the same two colours returns equal
        // strings.
        return style;
    }
    }
