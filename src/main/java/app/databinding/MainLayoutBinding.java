/*
 * Declares the abstract base for a main-screen binding: a set of public final view references that
 * a subclass fills by passing views to the protected constructor. The constructor forwards the
 * binding component, root view and local field count to ViewDataBinding, then copies view
 * arguments into the fields of the same names. No methods or mutable state are declared here, so
 * the fields never change once the constructor returns.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;

/**
 * Abstract, so it can only be built through a subclass that supplies the views. The views it holds
 * include a DrawerLayout, a NavigationView, a Toolbar, an AppBarLayout, several RecyclerViews and
 * a native ad TemplateView.
 */
public abstract class MainLayoutBinding extends ViewDataBinding {
  /**
   * Typed as LinearLayout. The other bindings in this package also cast their R.id.adView slot to
   * LinearLayout.
   */
  public final LinearLayout adView;

  /**
   * Like every field here, this is final and set only in the constructor, so a reference read from
   * it stays the same for the binding's lifetime. No argument is checked, so a null argument
   * leaves the field null.
   */
  public final Button btnAchieves;

  public final Button btnCheckBodyProportion;

  public final Button btnFindIdealProportion;

  public final ImageView backButtonImg;

  /**
   * AppBarLayout from the Material components library.
   */
  public final AppBarLayout appbar;

  public final TextView highlightTextLayOutOfEdtWeightPart;

  public final ImageView muteUnmuteSound;

  public final TextView reminderTextDr;

  public final ImageView muteUnmuteSound1;

  public final LinearLayout calorieHomeLayout;

  public final LinearLayout caliculatorButtonOnCalrScr;

  /**
   * The androidx DrawerLayout, not a framework widget.
   */
  public final DrawerLayout drawerLayout;

  public final ImageView circleProportionDiff;

  public final TextView drawrBackBtnTxt;

  public final RelativeLayout drawrBackButton;

  public final LinearLayout linearLayoutOfActionBar;

  /**
   * One of three RecyclerViews held here, along with rvheightGenderHistory and
   * rvGenderHeightHistory.
   */
  public final RecyclerView navList;

  public final ImageView ivActionScreen;

  public final ImageView ivActionScreen1;

  public final LinearLayout latestActivityLayout;

  public final LinearLayout lastChecklayoutOfCheckHistory;

  public final LinearLayout calorieConsAddOptionLayout;

  public final TextView lastDayDateTitle;

  public final RelativeLayout lastDayCalorieDetailLayout;

  public final RelativeLayout lastWeightCheckDetailLayout;

  public final ImageView toolBarDetailsTxtImg;

  /**
   * TemplateView from the Google native ads templates library.
   */
  public final TemplateView myTemplate;

  public final NestedScrollView nestedScrollViewOfEdtCalorie;

  public final ImageView edtBackButtonImg;

  public final LinearLayout ll_calm_layout;

  public final NavigationView navigationView;

  public final ImageView ivActionScreenInside;

  public final ImageView ivActionScreenInside1;

  public final ImageView ivActionScreenInside2;

  public final LinearLayout ll_social_layout;

  public final LinearLayout llmovieLayout;

  public final RelativeLayout l1;

  public final TextView tv_calories_burned;

  public final TextView tv_dairy_value;

  public final ImageView tv_icon;

  public final ImageView tv_icon_clock;

  public final LinearLayout llDairLayout;

  public final ImageView tv_icon_edit;

  public final TextView tv_total_calories_burned;

  public final RelativeLayout rl;

  /**
   * Two RatingBar fields are held, this one and ratingBar1, and each comes from its own argument.
   */
  public final RatingBar ratingBar;

  /**
   * Stored as a Material FloatingActionButton, so its methods are available without a cast.
   */
  public final FloatingActionButton addFavorite;

  public final LinearLayout layoutEmpty;

  public final ProgressBar progressBar;

  public final RelativeLayout rrbottomBar;

  public final TextView dateCalInfo;

  /**
   * diagonalArroweye and diagonalArroweye1 are separate ImageViews. In the constructor they are
   * passed with an unrelated LinearLayout parameter between them.
   */
  public final ImageView diagonalArroweye;

  public final ImageView diagonalArroweye1;

  public final LinearLayout llCaliculaThis;

  public final LinearLayout ringAnimationLayout;

  /**
   * rvheightGenderHistory and rvGenderHeightHistory are distinct fields with swapped word order.
   * Each takes only the argument with its own exact name.
   */
  public final RecyclerView rvheightGenderHistory;

  public final LinearLayout llCaliculatorLayout;

  public final RecyclerView rvGenderHeightHistory;

  public final TextView idealBodyHeightDetailText;

  public final ImageView gotohomescreen;

  /**
   * This is the androidx.appcompat Toolbar, not the framework android.widget.Toolbar, so code that
   * expects the framework class needs the matching import.
   */
  public final Toolbar toolbar;

  public final TextView tvActionScreenName;

  public final TextView tvActionScreenName1;

  public final TextView tvGreaterGiffyNameAC;

  public final TextView tvGreaterObeseNameAC;

  public final TextView tvLowerGiffyNameAC;

  /**
   * ringAnimationLayout, ringAnimationLayout2 and ringAnimationLayout3 are three separate
   * LinearLayouts.
   */
  public final LinearLayout ringAnimationLayout2;

  public final LinearLayout ringAnimationLayout3;

  public final RatingBar ratingBar1;

  public final ImageView ivBackStartQuiz;

  public final LinearLayout llbmi;

  public final LinearLayout llSegmentLayout;

  public final LinearLayout llSegmentLayoutInside;

  public final LinearLayout llSegmentLayoutOfLineChart;

  /**
   * Parameters are positional and many neighbours share a type, such as runs of LinearLayout or
   * TextView. A subclass that passes views out of order still compiles but binds the wrong view to
   * a field, so its call must match this order exactly. _bindingComponent is typed Object rather
   * than DataBindingComponent and passes straight to the superclass.
   */
  protected MainLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout adView, Button btnAchieves, Button btnCheckBodyProportion,
      Button btnFindIdealProportion, LinearLayout noDataFoundLayout, ImageView backButtonImg,
      AppBarLayout appbar, TextView highlightTextLayOutOfEdtWeightPart, ImageView muteUnmuteSound,
      CollapsingToolbarLayout collapsingToolbarLayout, CoordinatorLayout coordinatorLayout,
      TextView reminderTextDr, ImageView muteUnmuteSound1, LinearLayout calorieHomeLayout,
      LinearLayout caliculatorButtonOnCalrScr, LinearLayout choiceItemLayout,
      DrawerLayout drawerLayout, ImageView circleProportionDiff, TextView drawrBackBtnTxt,
      RelativeLayout drawrBackButton, LinearLayout linearLayoutOfActionBar, RecyclerView navList,
      ImageView ivActionScreen, ImageView ivActionScreen1, LinearLayout latestActivityLayout,
      LinearLayout lastChecklayoutOfCheckHistory, RelativeLayout edtLeftLayout,
      LinearLayout calorieConsAddOptionLayout, TextView lastDayDateTitle,
      TextView lastWeightDateTitle, RelativeLayout lastDayCalorieDetailLayout,
      RelativeLayout lastWeightCheckDetailLayout, ImageView toolBarDetailsTxtImg,
      TemplateView myTemplate, NestedScrollView nestedScrollViewOfEdtCalorie,
      ImageView edtBackButtonImg, LinearLayout ll_calm_layout, NavigationView navigationView,
      ImageView ivActionScreenInside, ImageView ivActionScreenInside1,
      ImageView ivActionScreenInside2, LinearLayout ll_social_layout, LinearLayout llmovieLayout,
      RelativeLayout l1, TextView tv_calories_burned, TextView tv_dairy_value, ImageView tv_icon,
      ImageView tv_icon_clock, LinearLayout llDairLayout, TextView textViewOfLatestCalorieEvent,
      ImageView tv_icon_edit, TextView tv_total_calories_burned,
      LinearLayout noActionJournalEntryRecod, RelativeLayout rl, RatingBar ratingBar,
      FloatingActionButton addFavorite, LinearLayout layoutEmpty, LinearLayout loaderLayout,
      ProgressBar progressBar, RelativeLayout remmiderLayout, RelativeLayout rrbottomBar,
      TextView dateCalInfo, ImageView diagonalArroweye, LinearLayout rrbottomActive,
      ImageView diagonalArroweye1, LinearLayout llCaliculaThis,
      TextView textViewOfLatestWeightEvent, TextView textView1, LinearLayout ringAnimationLayout,
      RecyclerView rvheightGenderHistory, TextView textView2, LinearLayout llCaliculatorLayout,
      RecyclerView rvGenderHeightHistory, TextView textView3, TextView idealBodyHeightDetailText,
      TextView textView4, TextView textView5, TextView textView6, TextView textView7,
      ImageView gotohomescreen, TextView textView8, TextView textView9, TextView textView10,
      TextView textView11, TextView textView12, Toolbar toolbar, TextView tvActionScreenName,
      TextView textView13, TextView tvActionScreenName1, TextView tvGreaterGiffyNameAC,
      TextView textView14, TextView tvGreaterObeseNameAC, TextView tvLowerGiffyNameAC,
      TextView tvSmallerObeseNameAC, LinearLayout ringAnimationLayout2,
      LinearLayout ringAnimationLayout3, RatingBar ratingBar1, ImageView ivBackStartQuiz,
      LinearLayout llbmi, TextView textView15, LinearLayout llSegmentLayout,
      LinearLayout llSegmentLayoutInside, LinearLayout llSegmentLayoutOfLineChart) {
    // Runs first, as Java requires. _localFieldCount tells ViewDataBinding how many observable
    // local fields to track; the other bindings in this package pass 0.
    super(_bindingComponent, _root, _localFieldCount);
    // These assignments copy references only; no view is inflated, looked up or checked here.
    this.adView = adView;
    this.btnAchieves = btnAchieves;
    this.btnCheckBodyProportion = btnCheckBodyProportion;
    this.btnFindIdealProportion = btnFindIdealProportion;
    this.backButtonImg = backButtonImg;
    this.appbar = appbar;
    this.highlightTextLayOutOfEdtWeightPart = highlightTextLayOutOfEdtWeightPart;
    this.muteUnmuteSound = muteUnmuteSound;
    this.reminderTextDr = reminderTextDr;
    this.muteUnmuteSound1 = muteUnmuteSound1;
    this.calorieHomeLayout = calorieHomeLayout;
    this.caliculatorButtonOnCalrScr = caliculatorButtonOnCalrScr;
    this.drawerLayout = drawerLayout;
    this.circleProportionDiff = circleProportionDiff;
    this.drawrBackBtnTxt = drawrBackBtnTxt;
    this.drawrBackButton = drawrBackButton;
    this.linearLayoutOfActionBar = linearLayoutOfActionBar;
    this.navList = navList;
    this.ivActionScreen = ivActionScreen;
    this.ivActionScreen1 = ivActionScreen1;
    this.latestActivityLayout = latestActivityLayout;
    this.lastChecklayoutOfCheckHistory = lastChecklayoutOfCheckHistory;
    this.calorieConsAddOptionLayout = calorieConsAddOptionLayout;
    this.lastDayDateTitle = lastDayDateTitle;
    this.lastDayCalorieDetailLayout = lastDayCalorieDetailLayout;
    this.lastWeightCheckDetailLayout = lastWeightCheckDetailLayout;
    this.toolBarDetailsTxtImg = toolBarDetailsTxtImg;
    this.myTemplate = myTemplate;
    this.nestedScrollViewOfEdtCalorie = nestedScrollViewOfEdtCalorie;
    this.edtBackButtonImg = edtBackButtonImg;
    // Written as this.ll_calm_layout because the parameter shadows the field. Without this., the
    // line would assign the parameter to itself and leave the final field unassigned, which does
    // not compile.
    this.ll_calm_layout = ll_calm_layout;
    this.navigationView = navigationView;
    this.ivActionScreenInside = ivActionScreenInside;
    this.ivActionScreenInside1 = ivActionScreenInside1;
    this.ivActionScreenInside2 = ivActionScreenInside2;
    this.ll_social_layout = ll_social_layout;
    this.llmovieLayout = llmovieLayout;
    this.l1 = l1;
    this.tv_calories_burned = tv_calories_burned;
    this.tv_dairy_value = tv_dairy_value;
    this.tv_icon = tv_icon;
    this.tv_icon_clock = tv_icon_clock;
    this.llDairLayout = llDairLayout;
    this.tv_icon_edit = tv_icon_edit;
    this.tv_total_calories_burned = tv_total_calories_burned;
    this.rl = rl;
    this.ratingBar = ratingBar;
    this.addFavorite = addFavorite;
    this.layoutEmpty = layoutEmpty;
    this.progressBar = progressBar;
    this.rrbottomBar = rrbottomBar;
    this.dateCalInfo = dateCalInfo;
    this.diagonalArroweye = diagonalArroweye;
    this.diagonalArroweye1 = diagonalArroweye1;
    this.llCaliculaThis = llCaliculaThis;
    this.ringAnimationLayout = ringAnimationLayout;
    this.rvheightGenderHistory = rvheightGenderHistory;
    this.llCaliculatorLayout = llCaliculatorLayout;
    this.rvGenderHeightHistory = rvGenderHeightHistory;
    this.idealBodyHeightDetailText = idealBodyHeightDetailText;
    this.gotohomescreen = gotohomescreen;
    this.toolbar = toolbar;
    this.tvActionScreenName = tvActionScreenName;
    this.tvActionScreenName1 = tvActionScreenName1;
    this.tvGreaterGiffyNameAC = tvGreaterGiffyNameAC;
    this.tvGreaterObeseNameAC = tvGreaterObeseNameAC;
    this.tvLowerGiffyNameAC = tvLowerGiffyNameAC;
    this.ringAnimationLayout2 = ringAnimationLayout2;
    this.ringAnimationLayout3 = ringAnimationLayout3;
    this.ratingBar1 = ratingBar1;
    this.ivBackStartQuiz = ivBackStartQuiz;
    this.llbmi = llbmi;
    this.llSegmentLayout = llSegmentLayout;
    this.llSegmentLayoutInside = llSegmentLayoutInside;
    // This is the last assignment. Every field declared above is assigned exactly once, as final
    // fields require.
    this.llSegmentLayoutOfLineChart = llSegmentLayoutOfLineChart;
  }
}
