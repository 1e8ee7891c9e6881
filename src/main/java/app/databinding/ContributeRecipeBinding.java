/*
 * Typed handle to the recipe-contribution screen's views, built on ViewDataBinding.
 * ContributeRecipeBindingImpl looks up each view by id into a flat bindings array and passes the
 * cast views to the protected constructor in a fixed positional order. Each public final field is
 * written once in that constructor and only read afterwards. Parameters are matched by position,
 * and many share a type, such as the seven ExtendedAutoCompleteTextView ones. A reordered argument
 * therefore swaps two views silently instead of failing to compile.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import cc.seltavik.com.chefchili.utils.dragndroplist.DragNDropListView;
import cc.seltavik.com.chefchili.utils.widget.ExtendedAutoCompleteTextView;

public abstract class ContributeRecipeBinding extends ViewDataBinding {
    /**
     * Views
     */
    public final ExtendedAutoCompleteTextView actionTime;

    /**
     * Filled from bindings[24], the slot mapped to R.id.add_ingredient_button. The
     * addIngredientButtonLayout field below comes from R.id.add_ingredient_button_ll at slot 23.
     */
    public final Button addIngredientButton;

    public final RelativeLayout addIngredientButtonLayout;

    public final Button addOwnPreparationStepButton;

    public final RelativeLayout addOwnPreparationStepButtonLayout;

    public final Button addPreparationStepButton;

    public final RelativeLayout addPreparationStepButtonLayout;

    /**
     * Bound to R.id.button_ingredient at slot 12, not to an id spelled like the field.
     * preparationButton likewise comes from R.id.button_preparation at slot 15.
     */
    public final Button ingredientButton;

    public final Button preparationButton;

    public final Button continueButton;

    public final Button contributeButton;

    /**
     * From R.id.contribute_image, slot 4.
     */
    public final ImageView contributeImage;

    /**
     * One of the seven ExtendedAutoCompleteTextView fields. This one is slot 35, with
     * ingredientActions at 36 and actionTime at 37, so swapping them in the argument list would
     * still compile.
     */
    public final ExtendedAutoCompleteTextView contributedIngredients;

    /**
     * A plain EditText from slot 9, while servings (slot 8) is an ExtendedAutoCompleteTextView, so
     * code reading both must use each type's own API.
     */
    public final EditText cookingTime;

    public final EditText editOwnPreparation;

    public final ImageView editPreparationView;

    public final ExtendedAutoCompleteTextView ingredientActions;

    public final ExtendedAutoCompleteTextView ingredientName;

    public final ExtendedAutoCompleteTextView ingredientQuantity;

    public final ExtendedAutoCompleteTextView ingredientUnit;

    public final LinearLayout ingredientsLayout;

    public final ListView listIngredients;

    /**
     * Slot 40. listOwnMethod at slot 45 is a second DragNDropListView, so only the slot number
     * tells the two apart.
     */
    public final DragNDropListView listMethod;

    public final DragNDropListView listOwnMethod;

    /**
     * A CardView taken from R.id.ll_select_video at slot 46.
     */
    public final CardView llSelectVideo;

    public final RelativeLayout methodLayout;

    public final LinearLayout preparationOwnEditLayout;

    /**
     * CardView from slot 31. preparationSmartEditSelector at slot 28 is the other selector kept,
     * and their layouts come from slots 41 and 34.
     */
    public final CardView preparationOwnEditSelector;

    public final LinearLayout preparationSmartEditLayout;

    public final CardView preparationSmartEditSelector;

    public final ImageView preparationVideoPlay;

    public final LinearLayout preparationViewType;

    /**
     * EditText from R.id.recipe_name, slot 7.
     */
    public final EditText recipeName;

    public final ImageView selectPreparationVideo;

    public final ExtendedAutoCompleteTextView servings;

    /**
     * Slot 13. underlinePreparation below is slot 17; both are RelativeLayout.
     */
    public final RelativeLayout underlineIngredient;

    public final RelativeLayout underlinePreparation;



   /**
    * Passes the first three arguments to ViewDataBinding and stores each kept view in its final
    * field. Every parameter after _localFieldCount is positional. For example, the second
    * ExtendedAutoCompleteTextView argument must be contributedIngredients, which the subclass
    * supplies as bindings[35].
    */
   protected ContributeRecipeBinding(Object _bindingComponent, View _root, int _localFieldCount
                ,ExtendedAutoCompleteTextView actionTime, LinearLayout adView, Button addIngredientButton, RelativeLayout addIngredientButtonLayout, Button addOwnPreparationStepButton, RelativeLayout addOwnPreparationStepButtonLayout, Button addPreparationStepButton, RelativeLayout addPreparationStepButtonLayout, RelativeLayout bottomRl, Button ingredientButton, Button preparationButton, CardView container, RelativeLayout container2, Button continueButton, Button contributeButton, ImageView contributeImage, ExtendedAutoCompleteTextView contributedIngredients, EditText cookingTime, RelativeLayout divider, EditText editOwnPreparation, ImageView editPreparationView, ExtendedAutoCompleteTextView ingredientActions, ExtendedAutoCompleteTextView ingredientName, ExtendedAutoCompleteTextView ingredientQuantity, ExtendedAutoCompleteTextView ingredientUnit, LinearLayout ingredientsLayout, ListView listIngredients, DragNDropListView listMethod, DragNDropListView listOwnMethod, LinearLayout ll1, LinearLayout ll2, LinearLayout llIngredient, LinearLayout llPreparation, CardView llSelectVideo, RelativeLayout methodLayout, LinearLayout preparationOwnEditLayout, TextView preparationOwnEditMsg, CardView preparationOwnEditSelector, TextView preparationOwnEditTxt, LinearLayout preparationSmartEditLayout, TextView preparationSmartEditMsg, CardView preparationSmartEditSelector, TextView preparationSmartEditTxt, ImageView preparationVideoPlay, LinearLayout preparationViewType, ProgressBar progress, EditText recipeName, RelativeLayout rlSwipe, ScrollView scrollView, ImageView selectPreparationVideo, ExtendedAutoCompleteTextView servings, RelativeLayout topLayout, RelativeLayout underlineIngredient, RelativeLayout underlinePreparation) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionTime = actionTime;
        this.addIngredientButton = addIngredientButton;
        this.addIngredientButtonLayout = addIngredientButtonLayout;
        this.addOwnPreparationStepButton = addOwnPreparationStepButton;
        this.addOwnPreparationStepButtonLayout = addOwnPreparationStepButtonLayout;
        this.addPreparationStepButton = addPreparationStepButton;
        this.addPreparationStepButtonLayout = addPreparationStepButtonLayout;
        this.ingredientButton = ingredientButton;
        this.preparationButton = preparationButton;
        this.continueButton = continueButton;
        this.contributeButton = contributeButton;
        this.contributeImage = contributeImage;
        this.contributedIngredients = contributedIngredients;
        this.cookingTime = cookingTime;
        this.editOwnPreparation = editOwnPreparation;
        this.editPreparationView = editPreparationView;
        this.ingredientActions = ingredientActions;
        this.ingredientName = ingredientName;
        this.ingredientQuantity = ingredientQuantity;
        this.ingredientUnit = ingredientUnit;
        this.ingredientsLayout = ingredientsLayout;
        this.listIngredients = listIngredients;
        this.listMethod = listMethod;
        this.listOwnMethod = listOwnMethod;
        this.llSelectVideo = llSelectVideo;
        this.methodLayout = methodLayout;
        this.preparationOwnEditLayout = preparationOwnEditLayout;
        this.preparationOwnEditSelector = preparationOwnEditSelector;
        this.preparationSmartEditLayout = preparationSmartEditLayout;
        this.preparationSmartEditSelector = preparationSmartEditSelector;
        this.preparationVideoPlay = preparationVideoPlay;
        this.preparationViewType = preparationViewType;
        this.recipeName = recipeName;
        this.selectPreparationVideo = selectPreparationVideo;
        this.servings = servings;
        this.underlineIngredient = underlineIngredient;
        this.underlinePreparation = underlinePreparation;
    }

}
