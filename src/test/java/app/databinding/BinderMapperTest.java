/*
 * Checks the data binding mapper under Robolectric. LAYOUTS pairs each layout resource with the
 * binding class the mapper must produce for it; the first test inflates every pair and checks that
 * each binding tags its root view with itself. A second test pins fields whose names differ from
 * their view ids. The last test calls the mapper directly with a root that has no tag, with a tag
 * naming another layout, and with a layout the mapper does not know.
 */
package app.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cc.seltavik.com.chefchili.DataBinderMapperImpl;
import com.seltavik.cc.vitaminK.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BinderMapperTest {
    /**
     * Each row is {layout id, expected binding class}; several layouts map to classes that do not
     * follow the layout name, such as recipe_list to VideoSortingBinding, so this table is where a
     * renamed binding shows up.
     */
    private static final Object[][] LAYOUTS = {
        {R.layout.activity_applances_list, ActivityAppliancesListBinding.class},
        {R.layout.activity_benefits, ActivityBenefitsBinding.class},
        {R.layout.activity_bmi_calculator, ActivityBmiCalculatorBinding.class},
        {R.layout.activity_filter_layout, ActivityFilterLayoutBinding.class},
        {R.layout.activity_fullscreen_view, ActivityFullscreenViewBinding.class},
        {R.layout.activity_home_filter_allergies, ActivityHomeFilterAllergiesBinding.class},
        {R.layout.activity_home_filter_diet, ActivityHomeFilterDietBinding.class},
        {R.layout.activity_home_login, ActivityHomeLoginBinding.class},
        {R.layout.activity_language_loader, ActivityLanguageLoaderBinding.class},
        {R.layout.activity_preferences, ActivityPreferencesBinding.class},
        {R.layout.activity_premium, ActivityPremiumBinding.class},
        {R.layout.activity_recipe_detail, RecipeDetailBindingImpl.class},
        {R.layout.activity_recipe_photo_video, MediaUploadBindingImpl.class},
        {R.layout.activity_recipe_reviews, ActivityRecipeReviewsBinding.class},
        {R.layout.activity_shopping, ShoppingBinding.class},
        {R.layout.activity_splash, ActivitySplashBinding.class},
        {R.layout.activity_user_reviews, ActivityUserReviewsBinding.class},
        {R.layout.calories_activity, CaloriesActivityBinding.class},
        {R.layout.contribute_recipe, ContributeRecipeBindingImpl.class},
        {R.layout.cook_with_layout, CookWithLayoutBinding.class},
        {R.layout.courses_list_layout, CoursesListLayoutBinding.class},
        {R.layout.daily_activities, DailyActivitiesBinding.class},
        {R.layout.daily_perform_activity, DailyPerformActivityBinding.class},
        {R.layout.daily_perform_result, DailyPerformResultBinding.class},
        {R.layout.daily_recent_activities, CalorieHistoryBinding.class},
        {R.layout.dialog_app_exit, ExitDialogBindingImpl.class},
        {R.layout.dialog_firebase_link_account, DialogFirebaseLinkAccountBinding.class},
        {R.layout.dialog_video_player, VideoPlayerBinding.class},
        {R.layout.fragment_shopping_ingredient, FragmentShoppingIngredientBinding.class},
        {R.layout.home_about_you_activity, HomeAboutYouActivityBinding.class},
        {R.layout.home_activity_google_fit, HomeActivityGoogleFitBinding.class},
        {R.layout.home_activity_new, HomeScreenBindingImpl.class},
        {R.layout.html_opener_layout, HtmlOpenerLayoutBinding.class},
        {R.layout.lumen_promo, LumenPromoBinding.class},
        {R.layout.menu_plan_list_layout, MenuPlanListLayoutBinding.class},
        {R.layout.menu_planner_layout, MenuPlannerLayoutBinding.class},
        {R.layout.nutrition_footer_layout, NutritionFooterLayoutBinding.class},
        {R.layout.recipe_list, VideoSortingBinding.class},
        {R.layout.restart_download_dialog, AlertBindingImpl.class},
        {R.layout.search_layout, SearchLayoutBinding.class},
        {R.layout.settings_layout, SettingsLayoutBinding.class},
        {R.layout.steps_activity, StepsActivityBinding.class},
        {R.layout.tips_layout, TipsLayoutBinding.class},
        {R.layout.turbo_search, TurboSearchBinding.class},
        {R.layout.yoga_activity, HealthDataBindingImpl.class},
        {R.layout.yoga_detail, YogaDetailBinding.class},
        {R.layout.yoga_list_activity, YogaListBinding.class},
        {R.layout.youtube_player, YoutubePlayerBinding.class},
    };

    @Test
    public void everyMappedLayoutInflatesToItsBinding() {
        // A failing row ends the loop, so later rows stay unchecked until it passes.
        for (Object[] entry : LAYOUTS) {
            // A fresh activity each time: yoga_detail and youtube_player hold the same fragment id.
            Activity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            // The theme is set before inflating so that attributes the layouts take from the theme
            // can resolve.
            activity.setTheme(R.style.AppTheme);
            // With a null parent and attachToRoot false only the layout's own root is built; the
            // cast unboxes the layout id stored in the Object row.
            ViewDataBinding binding = DataBindingUtil.inflate(activity.getLayoutInflater(), (int) entry[0], null, false);
            assertEquals(entry[1], binding.getClass());
            // Data binding stores the binding as its root's tag, which is how a later lookup from
            // the view finds it again.
            assertEquals(binding, binding.getRoot().getTag());
        }
        // Counting the rows means an added or dropped pair is noticed: 48 layouts in all.
        assertEquals(48, LAYOUTS.length);
    }

    @Test
    public void joinedBindingsReachTheirViews() {
        Activity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        VideoSortingBinding list = DataBindingUtil.inflate(activity.getLayoutInflater(), R.layout.recipe_list, null, false);
        // radioSortDefault is wired to popularity_radio_button and sortOverlay to
        // transparent_layout, so the field names say nothing about the ids.
        assertEquals(R.id.popularity_radio_button, list.radioSortDefault.getId());
        assertEquals(R.id.transparent_layout, list.sortOverlay.getId());
        YogaListBinding yoga = DataBindingUtil.inflate(activity.getLayoutInflater(), R.layout.yoga_list_activity, null, false);
        assertEquals(R.id.yoga_list, yoga.yogaList.getId());
    }

    @Test
    public void untaggedOrMistaggedRootIsRefusedAndUnknownLayoutIgnored() {
        DataBinderMapperImpl mapper = new DataBinderMapperImpl();
        View view = new View(Robolectric.buildActivity(Activity.class).get());
        // A plain View has no tag, and the mapper refuses it with a RuntimeException.
        assertThrows(RuntimeException.class, () -> mapper.getDataBinder(null, view, R.layout.activity_splash));
        // This tag names tips_layout while activity_splash is requested, so the mapper throws
        // IllegalArgumentException for the mismatch.
        view.setTag("layout/tips_layout_0");
        assertThrows(IllegalArgumentException.class, () -> mapper.getDataBinder(null, view, R.layout.activity_splash));
        // one_item_know_how has no entry in the mapper, so null comes back even though the view
        // carries a tag.
        assertNull(mapper.getDataBinder(null, view, R.layout.one_item_know_how));
    }
}
