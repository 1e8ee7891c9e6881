/*
 * Turns a layout id and its inflated root view into the matching ViewDataBinding object. A static
 * table maps each of 48 layout ids to a case number from 1 to 48. getDataBinder looks the id up,
 * reads the root view's tag, and in the case for that number builds the binding class only when
 * the tag equals the expected "layout/<name>_0" string; otherwise it throws. Ids that are not in
 * the table yield null, and collectDependencies supplies the one further mapper this mapper lists.
 * The table and the switch must stay in step: every number put in the table needs a case, and each
 * case's tag string must name the same layout as its table entry.
 */
package cc.seltavik.com.chefchili;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.seltavik.cc.vitaminK.R;

import java.util.ArrayList;
import java.util.List;

import app.databinding.ActivityAppliancesListBinding;
import app.databinding.ActivityBenefitsBinding;
import app.databinding.ActivityBmiCalculatorBinding;
import app.databinding.ActivityFilterLayoutBinding;
import app.databinding.ActivityFullscreenViewBinding;
import app.databinding.ActivityHomeFilterAllergiesBinding;
import app.databinding.ActivityHomeFilterDietBinding;
import app.databinding.ActivityHomeLoginBinding;
import app.databinding.ActivityLanguageLoaderBinding;
import app.databinding.ActivityPreferencesBinding;
import app.databinding.ActivityPremiumBinding;
import app.databinding.RecipeDetailBindingImpl;
import app.databinding.MediaUploadBindingImpl;
import app.databinding.ActivityRecipeReviewsBinding;
import app.databinding.ShoppingBinding;
import app.databinding.ActivitySplashBinding;
import app.databinding.ActivityUserReviewsBinding;
import app.databinding.CaloriesActivityBinding;
import app.databinding.ContributeRecipeBindingImpl;
import app.databinding.CookWithLayoutBinding;
import app.databinding.CoursesListLayoutBinding;
import app.databinding.DailyActivitiesBinding;
import app.databinding.DailyPerformActivityBinding;
import app.databinding.DailyPerformResultBinding;
import app.databinding.CalorieHistoryBinding;
import app.databinding.ExitDialogBindingImpl;
import app.databinding.DialogFirebaseLinkAccountBinding;
import app.databinding.VideoPlayerBinding;
import app.databinding.FragmentShoppingIngredientBinding;
import app.databinding.HomeAboutYouActivityBinding;
import app.databinding.HomeActivityGoogleFitBinding;
import app.databinding.HomeScreenBindingImpl;
import app.databinding.HtmlOpenerLayoutBinding;
import app.databinding.LumenPromoBinding;
import app.databinding.MenuPlanListLayoutBinding;
import app.databinding.MenuPlannerLayoutBinding;
import app.databinding.NutritionFooterLayoutBinding;
import app.databinding.VideoSortingBinding;
import app.databinding.AlertBindingImpl;
import app.databinding.SearchLayoutBinding;
import app.databinding.SettingsLayoutBinding;
import app.databinding.StepsActivityBinding;
import app.databinding.TipsLayoutBinding;
import app.databinding.TurboSearchBinding;
import app.databinding.HealthDataBindingImpl;
import app.databinding.YogaDetailBinding;
import app.databinding.YogaListBinding;
import app.databinding.YoutubePlayerBinding;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Maps a layout id to its case number. SparseIntArray.get returns 0 for a missing key, which is
   * why numbering starts at 1: the value 0 is kept to mean "not handled here". The initial
   * capacity of 48 equals the number of entries put in the static block, so the array holds them
   * all without growing. A 49th entry would still work, because the array grows as needed.
   */
  private static final SparseIntArray layoutIdToType = new SparseIntArray(48);

  static {
    // Each entry pairs the value of one R.layout field with the case number that getDataBinder
    // switches on. For example, the activity_applances_list id maps to 1, so a lookup for that id
    // enters case 1. A new layout needs an entry here with an unused number and a case with that
    // same number. Reusing a number would send two layouts into one case, where the tag check
    // would reject one of them.
    layoutIdToType.put(R.layout.activity_applances_list, 1);
    layoutIdToType.put(R.layout.activity_benefits, 2);
    layoutIdToType.put(R.layout.activity_bmi_calculator, 3);
    layoutIdToType.put(R.layout.activity_filter_layout, 4);
    layoutIdToType.put(R.layout.activity_fullscreen_view, 5);
    layoutIdToType.put(R.layout.activity_home_filter_allergies, 6);
    layoutIdToType.put(R.layout.activity_home_filter_diet, 7);
    layoutIdToType.put(R.layout.activity_home_login, 8);
    layoutIdToType.put(R.layout.activity_language_loader, 9);
    layoutIdToType.put(R.layout.activity_preferences, 10);
    layoutIdToType.put(R.layout.activity_premium, 11);
    // Entries 12 and 13 lead to RecipeDetailBindingImpl and MediaUploadBindingImpl. The binding
    // class names do not always follow the layout names, so trace a layout by its name through the
    // table and the tag strings rather than by class name.
    layoutIdToType.put(R.layout.activity_recipe_detail, 12);
    layoutIdToType.put(R.layout.activity_recipe_photo_video, 13);
    layoutIdToType.put(R.layout.activity_recipe_reviews, 14);
    layoutIdToType.put(R.layout.activity_shopping, 15);
    layoutIdToType.put(R.layout.activity_splash, 16);
    layoutIdToType.put(R.layout.activity_user_reviews, 17);
    layoutIdToType.put(R.layout.calories_activity, 18);
    layoutIdToType.put(R.layout.contribute_recipe, 19);
    layoutIdToType.put(R.layout.cook_with_layout, 20);
    layoutIdToType.put(R.layout.courses_list_layout, 21);
    layoutIdToType.put(R.layout.daily_activities, 22);
    layoutIdToType.put(R.layout.daily_perform_activity, 23);
    layoutIdToType.put(R.layout.daily_perform_result, 24);
    // daily_recent_activities maps to 25, whose case builds CalorieHistoryBinding.
    layoutIdToType.put(R.layout.daily_recent_activities, 25);
    layoutIdToType.put(R.layout.dialog_app_exit, 26);
    layoutIdToType.put(R.layout.dialog_firebase_link_account, 27);
    layoutIdToType.put(R.layout.dialog_video_player, 28);
    layoutIdToType.put(R.layout.fragment_shopping_ingredient, 29);
    layoutIdToType.put(R.layout.home_about_you_activity, 30);
    layoutIdToType.put(R.layout.home_activity_google_fit, 31);
    // home_activity_new maps to 32, whose case builds HomeScreenBindingImpl.
    layoutIdToType.put(R.layout.home_activity_new, 32);
    layoutIdToType.put(R.layout.html_opener_layout, 33);
    layoutIdToType.put(R.layout.lumen_promo, 34);
    layoutIdToType.put(R.layout.menu_plan_list_layout, 35);
    layoutIdToType.put(R.layout.menu_planner_layout, 36);
    layoutIdToType.put(R.layout.nutrition_footer_layout, 37);
    // recipe_list maps to 38, whose case builds VideoSortingBinding. The next entry,
    // restart_download_dialog, leads to AlertBindingImpl.
    layoutIdToType.put(R.layout.recipe_list, 38);
    layoutIdToType.put(R.layout.restart_download_dialog, 39);
    layoutIdToType.put(R.layout.search_layout, 40);
    layoutIdToType.put(R.layout.settings_layout, 41);
    layoutIdToType.put(R.layout.steps_activity, 42);
    layoutIdToType.put(R.layout.tips_layout, 43);
    layoutIdToType.put(R.layout.turbo_search, 44);
    // yoga_activity maps to 45, whose case builds HealthDataBindingImpl, while yoga_detail and
    // yoga_list_activity build YogaDetailBinding and YogaListBinding.
    layoutIdToType.put(R.layout.yoga_activity, 45);
    layoutIdToType.put(R.layout.yoga_detail, 46);
    layoutIdToType.put(R.layout.yoga_list_activity, 47);
    // youtube_player is the last entry, number 48, matching the last case in getDataBinder. A new
    // layout would take 49 here and need a case 49 below.
    layoutIdToType.put(R.layout.youtube_player, 48);
  }

  /**
   * Builds a new list on each call, holding one instance of the base-adapters DataBinderMapperImpl
   * from the androidx data binding library. The capacity of 1 matches that single entry.
   */
  @Override
  public List<DataBinderMapper> collectDependencies(
      ) {
    final ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Resolves one root view into a binding and has three outcomes. It returns a new binding when
   * the layout id is in the table and the tag matches. It returns null when the id is not in the
   * table. It throws when the id is known but the tag is null or does not match.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent,
      View view, int layoutId) {
    // For example, the activity_benefits id yields 2. Any id not put in the static block yields 0,
    // so the guard below skips straight to return null without touching the view.
    int localizedLayoutId = layoutIdToType.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only after the id is found in the table, so views whose layout is not
      // handled here never need a tag.
      final Object tag = view.getTag();
      // For a known layout, a null tag counts as an error rather than as "not handled", so the
      // caller gets a RuntimeException instead of null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case either returns a binding or throws, so no case falls through to the next one. A
      // number put in the table with no matching case would leave the switch and reach the final
      // return null.
      switch(localizedLayoutId) {
        case  1: {
          // equals is called on the string literal, so a tag that is not a String fails the match
          // and reaches the throw below rather than causing a cast error. For example, a tag of
          // "layout/activity_applances_list_0" builds ActivityAppliancesListBinding. A tag of
          // "layout/activity_benefits_0" arriving with this layout's id throws.
          if ("layout/activity_applances_list_0".equals(tag)) {
            return new ActivityAppliancesListBinding(bindingComponent, view);
          }
          // The message includes the received tag, which shows which layout the view actually
          // carries when the id and the view disagree.
          throw new IllegalArgumentException("The tag for activity_applances_list is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/activity_benefits_0".equals(tag)) {
            return new ActivityBenefitsBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_benefits is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/activity_bmi_calculator_0".equals(tag)) {
            return new ActivityBmiCalculatorBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_bmi_calculator is invalid. Received: " + tag);
        }
        case  4: {
          if ("layout/activity_filter_layout_0".equals(tag)) {
            return new ActivityFilterLayoutBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_filter_layout is invalid. Received: " + tag);
        }
        case  5: {
          if ("layout/activity_fullscreen_view_0".equals(tag)) {
            return new ActivityFullscreenViewBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_fullscreen_view is invalid. Received: " + tag);
        }
        case  6: {
          if ("layout/activity_home_filter_allergies_0".equals(tag)) {
            return new ActivityHomeFilterAllergiesBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_home_filter_allergies is invalid. Received: " + tag);
        }
        case  7: {
          if ("layout/activity_home_filter_diet_0".equals(tag)) {
            return new ActivityHomeFilterDietBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_home_filter_diet is invalid. Received: " + tag);
        }
        case  8: {
          if ("layout/activity_home_login_0".equals(tag)) {
            return new ActivityHomeLoginBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_home_login is invalid. Received: " + tag);
        }
        case  9: {
          if ("layout/activity_language_loader_0".equals(tag)) {
            return new ActivityLanguageLoaderBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_language_loader is invalid. Received: " + tag);
        }
        case  10: {
          if ("layout/activity_preferences_0".equals(tag)) {
            return new ActivityPreferencesBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_preferences is invalid. Received: " + tag);
        }
        case  11: {
          if ("layout/activity_premium_0".equals(tag)) {
            return new ActivityPremiumBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_premium is invalid. Received: " + tag);
        }
        // The tag compared here still uses the layout name activity_recipe_detail, while the class
        // built is RecipeDetailBindingImpl.
        case  12: {
          if ("layout/activity_recipe_detail_0".equals(tag)) {
            return new RecipeDetailBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_recipe_detail is invalid. Received: " + tag);
        }
        // The tag names activity_recipe_photo_video, while the class built is
        // MediaUploadBindingImpl.
        case  13: {
          if ("layout/activity_recipe_photo_video_0".equals(tag)) {
            return new MediaUploadBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_recipe_photo_video is invalid. Received: " + tag);
        }
        case  14: {
          if ("layout/activity_recipe_reviews_0".equals(tag)) {
            return new ActivityRecipeReviewsBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_recipe_reviews is invalid. Received: " + tag);
        }
        // The tag names activity_shopping, while the class built is ShoppingBinding.
        case  15: {
          if ("layout/activity_shopping_0".equals(tag)) {
            return new ShoppingBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_shopping is invalid. Received: " + tag);
        }
        case  16: {
          if ("layout/activity_splash_0".equals(tag)) {
            return new ActivitySplashBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_splash is invalid. Received: " + tag);
        }
        case  17: {
          if ("layout/activity_user_reviews_0".equals(tag)) {
            return new ActivityUserReviewsBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_user_reviews is invalid. Received: " + tag);
        }
        case  18: {
          if ("layout/calories_activity_0".equals(tag)) {
            return new CaloriesActivityBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for calories_activity is invalid. Received: " + tag);
        }
        case  19: {
          if ("layout/contribute_recipe_0".equals(tag)) {
            return new ContributeRecipeBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for contribute_recipe is invalid. Received: " + tag);
        }
        case  20: {
          if ("layout/cook_with_layout_0".equals(tag)) {
            return new CookWithLayoutBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for cook_with_layout is invalid. Received: " + tag);
        }
        case  21: {
          if ("layout/courses_list_layout_0".equals(tag)) {
            return new CoursesListLayoutBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for courses_list_layout is invalid. Received: " + tag);
        }
        case  22: {
          if ("layout/daily_activities_0".equals(tag)) {
            return new DailyActivitiesBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for daily_activities is invalid. Received: " + tag);
        }
        case  23: {
          if ("layout/daily_perform_activity_0".equals(tag)) {
            return new DailyPerformActivityBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for daily_perform_activity is invalid. Received: " + tag);
        }
        case  24: {
          if ("layout/daily_perform_result_0".equals(tag)) {
            return new DailyPerformResultBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for daily_perform_result is invalid. Received: " + tag);
        }
        // The tag names daily_recent_activities, while the class built is CalorieHistoryBinding.
        case  25: {
          if ("layout/daily_recent_activities_0".equals(tag)) {
            return new CalorieHistoryBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for daily_recent_activities is invalid. Received: " + tag);
        }
        // The tag names dialog_app_exit, while the class built is ExitDialogBindingImpl.
        case  26: {
          if ("layout/dialog_app_exit_0".equals(tag)) {
            return new ExitDialogBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_app_exit is invalid. Received: " + tag);
        }
        case  27: {
          if ("layout/dialog_firebase_link_account_0".equals(tag)) {
            return new DialogFirebaseLinkAccountBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_firebase_link_account is invalid. Received: " + tag);
        }
        // The tag names dialog_video_player, while the class built is VideoPlayerBinding.
        case  28: {
          if ("layout/dialog_video_player_0".equals(tag)) {
            return new VideoPlayerBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_video_player is invalid. Received: " + tag);
        }
        case  29: {
          if ("layout/fragment_shopping_ingredient_0".equals(tag)) {
            return new FragmentShoppingIngredientBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_shopping_ingredient is invalid. Received: " + tag);
        }
        case  30: {
          if ("layout/home_about_you_activity_0".equals(tag)) {
            return new HomeAboutYouActivityBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for home_about_you_activity is invalid. Received: " + tag);
        }
        case  31: {
          if ("layout/home_activity_google_fit_0".equals(tag)) {
            return new HomeActivityGoogleFitBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for home_activity_google_fit is invalid. Received: " + tag);
        }
        // The tag names home_activity_new, while the class built is HomeScreenBindingImpl.
        case  32: {
          if ("layout/home_activity_new_0".equals(tag)) {
            return new HomeScreenBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for home_activity_new is invalid. Received: " + tag);
        }
        case  33: {
          if ("layout/html_opener_layout_0".equals(tag)) {
            return new HtmlOpenerLayoutBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for html_opener_layout is invalid. Received: " + tag);
        }
        case  34: {
          if ("layout/lumen_promo_0".equals(tag)) {
            return new LumenPromoBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for lumen_promo is invalid. Received: " + tag);
        }
        case  35: {
          if ("layout/menu_plan_list_layout_0".equals(tag)) {
            return new MenuPlanListLayoutBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for menu_plan_list_layout is invalid. Received: " + tag);
        }
        case  36: {
          if ("layout/menu_planner_layout_0".equals(tag)) {
            return new MenuPlannerLayoutBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for menu_planner_layout is invalid. Received: " + tag);
        }
        case  37: {
          if ("layout/nutrition_footer_layout_0".equals(tag)) {
            return new NutritionFooterLayoutBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for nutrition_footer_layout is invalid. Received: " + tag);
        }
        // The tag names recipe_list, while the class built is VideoSortingBinding.
        case  38: {
          if ("layout/recipe_list_0".equals(tag)) {
            return new VideoSortingBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for recipe_list is invalid. Received: " + tag);
        }
        // The tag names restart_download_dialog, while the class built is AlertBindingImpl.
        case  39: {
          if ("layout/restart_download_dialog_0".equals(tag)) {
            return new AlertBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for restart_download_dialog is invalid. Received: " + tag);
        }
        case  40: {
          if ("layout/search_layout_0".equals(tag)) {
            return new SearchLayoutBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for search_layout is invalid. Received: " + tag);
        }
        case  41: {
          if ("layout/settings_layout_0".equals(tag)) {
            return new SettingsLayoutBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for settings_layout is invalid. Received: " + tag);
        }
        case  42: {
          if ("layout/steps_activity_0".equals(tag)) {
            return new StepsActivityBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for steps_activity is invalid. Received: " + tag);
        }
        case  43: {
          if ("layout/tips_layout_0".equals(tag)) {
            return new TipsLayoutBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for tips_layout is invalid. Received: " + tag);
        }
        case  44: {
          if ("layout/turbo_search_0".equals(tag)) {
            return new TurboSearchBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for turbo_search is invalid. Received: " + tag);
        }
        // The tag names yoga_activity, while the class built is HealthDataBindingImpl.
        case  45: {
          if ("layout/yoga_activity_0".equals(tag)) {
            return new HealthDataBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for yoga_activity is invalid. Received: " + tag);
        }
        case  46: {
          if ("layout/yoga_detail_0".equals(tag)) {
            return new YogaDetailBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for yoga_detail is invalid. Received: " + tag);
        }
        case  47: {
          if ("layout/yoga_list_activity_0".equals(tag)) {
            return new YogaListBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for yoga_list_activity is invalid. Received: " + tag);
        }
        case  48: {
          if ("layout/youtube_player_0".equals(tag)) {
            return new YoutubePlayerBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for youtube_player is invalid. Received: " + tag);
        }
      }
    }
    // Reached when the table lookup returned 0, meaning the layout id is not one of the 48
    // entries.
    return null;
  }

  /**
   * Takes several root views for one layout id. Only the first view is examined.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent,
       View[] views, int layoutId) {
    // A null or empty array returns null before any lookup. This also keeps views[0] below from
    // being read on an empty array.
    if(views == null || views.length == 0) {
      return null;
    }
    // Uses the same table lookup as the single-view method, with 0 meaning the id is not in the
    // table.
    int localizedLayoutId = layoutIdToType.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked. As in the single-view method, a null tag for a known
      // layout throws rather than returning null.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }
}
