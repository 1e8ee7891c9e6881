/*
 * Typed handle to the home screen's views on ViewDataBinding, filled once by
 * HomeScreenBindingImpl. The root view itself, a DrawerLayout, is a public field and the first
 * view argument after the three ViewDataBinding values. Views are stored as public final fields in
 * constructor order. Many arguments share a type, such as RecyclerView lists, TextView headings
 * and plain View separators, so only the positional order keeps each field tied to the right view.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

public abstract class HomeScreenBinding extends ViewDataBinding {
    /**
     * Views
     */
    public final DrawerLayout drawerLayout;

    /**
     * RelativeLayout from R.id.blank_bg, slot 42.
     */
    public final RelativeLayout blankBackground;

    public final TextView catDetail;

    /**
     * Slot 10; catTitleList is slot 7. Both are RecyclerView, so a swapped argument would still
     * compile.
     */
    public final RecyclerView catItemList;

    public final RecyclerView catTitleList;

    public final TextView exploreYoga;

    /**
     * FragmentContainerView from R.id.health_metrics_frag, slot 16.
     */
    public final FragmentContainerView healthMetricsFragment;

    public final RecyclerView healthWellnessList;

    public final TextView healthWellnessText;

    /**
     * LinearLayout from R.id.health_yoga_bg, slot 20.
     */
    public final LinearLayout healthYogaBackground;

    public final RecyclerView healthyDietPrefList;

    public final TextView healthyDietPrefText;

    /**
     * From R.id.nv, slot 43, the last id in the table.
     */
    public final NavigationView navigationView;

    public final LinearLayout popularRecipeTextLayout;

    public final RecyclerView popularRecipesList;

    /**
     * Separators are typed as plain View. Their slots are popular 34, recommended 38, tips 18,
     * trending 31, viewAll 14 and yoga 27.
     */
    public final View popularSeparator;

    public final RecyclerView recommendedRecipeList;

    public final TextView recommendedRecipeText;

    public final View recommendedSeparator;

    public final RecyclerView tipsCookWithList;

    public final View tipsSeparator;

    /**
     * Slot 1, the first id in the table.
     */
    public final Toolbar toolbar;

    public final RecyclerView trendingRecipeList;

    /**
     * LinearLayout from R.id.trending_recipe_txt_ll at slot 28. popularRecipeTextLayout comes from
     * the parallel id popular_recipe_txt_ll at slot 35.
     */
    public final LinearLayout trendingRecipeTxtLl;

    public final View trendingSeparator;

    public final TextView userDetail;

    /**
     * Slot 3. userName, userDetail and userSignIn follow at slots 4, 5 and 6.
     */
    public final RelativeLayout userLayout;

    public final TextView userName;

    public final TextView userSignIn;

    public final ImageView viewAllArrow;

    public final RelativeLayout viewAllRecipeLayout;

    public final View viewAllSeparator;

    public final ImageView viewAllYogaArrow;

    /**
     * RelativeLayout from R.id.view_all_yoga_ll at slot 24; viewAllYogaArrow is slot 26.
     */
    public final RelativeLayout viewAllYogaLayout;

    public final View yogaSeparator;



   /**
    * Assigns each kept view once. drawerLayout is the first view argument because the subclass
    * passes bindings[0], the root, in that position. The argument order must mirror the subclass's
    * casts exactly.
    */
   protected HomeScreenBinding(Object _bindingComponent, View _root, int _localFieldCount
                ,DrawerLayout drawerLayout, LinearLayout adView, RelativeLayout blankBackground, TextView catDetail, RelativeLayout catDetailLayout, RecyclerView catItemList, RecyclerView catTitleList, TextView exploreYoga, FragmentContainerView healthMetricsFragment, RecyclerView healthMetricsList, TextView healthMetricsTxt, RecyclerView healthWellnessList, TextView healthWellnessText, LinearLayout healthYogaBackground, RecyclerView healthyDietPrefList, TextView healthyDietPrefText, NavigationView navigationView, LinearLayout popularRecipeTextLayout, RecyclerView popularRecipesList, TextView popularRecipesText, View popularSeparator, RecyclerView recommendedRecipeList, TextView recommendedRecipeText, View recommendedSeparator, RecyclerView tipsCookWithList, View tipsSeparator, TextView title, Toolbar toolbar, RecyclerView trendingRecipeList, TextView trendingRecipeTxt, LinearLayout trendingRecipeTxtLl, View trendingSeparator, TextView userDetail, RelativeLayout userLayout, TextView userName, TextView userSignIn, ImageView viewAllArrow, TextView viewAllRecipe, RelativeLayout viewAllRecipeLayout, View viewAllSeparator, TextView viewAllYoga, ImageView viewAllYogaArrow, RelativeLayout viewAllYogaLayout, View yogaSeparator) {
        super(_bindingComponent, _root, _localFieldCount);
        this.drawerLayout = drawerLayout;
        this.blankBackground = blankBackground;
        this.catDetail = catDetail;
        this.catItemList = catItemList;
        this.catTitleList = catTitleList;
        this.exploreYoga = exploreYoga;
        this.healthMetricsFragment = healthMetricsFragment;
        this.healthWellnessList = healthWellnessList;
        this.healthWellnessText = healthWellnessText;
        this.healthYogaBackground = healthYogaBackground;
        this.healthyDietPrefList = healthyDietPrefList;
        this.healthyDietPrefText = healthyDietPrefText;
        this.navigationView = navigationView;
        this.popularRecipeTextLayout = popularRecipeTextLayout;
        this.popularRecipesList = popularRecipesList;
        this.popularSeparator = popularSeparator;
        this.recommendedRecipeList = recommendedRecipeList;
        this.recommendedRecipeText = recommendedRecipeText;
        this.recommendedSeparator = recommendedSeparator;
        this.tipsCookWithList = tipsCookWithList;
        this.tipsSeparator = tipsSeparator;
        this.toolbar = toolbar;
        this.trendingRecipeList = trendingRecipeList;
        this.trendingRecipeTxtLl = trendingRecipeTxtLl;
        this.trendingSeparator = trendingSeparator;
        this.userDetail = userDetail;
        this.userLayout = userLayout;
        this.userName = userName;
        this.userSignIn = userSignIn;
        this.viewAllArrow = viewAllArrow;
        this.viewAllRecipeLayout = viewAllRecipeLayout;
        this.viewAllSeparator = viewAllSeparator;
        this.viewAllYogaArrow = viewAllYogaArrow;
        this.viewAllYogaLayout = viewAllYogaLayout;
        this.yogaSeparator = yogaSeparator;
    }

}
