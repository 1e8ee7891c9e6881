/*
 * Click-animation callback for a category tile. At animation start it disables the tile strip and
 * loads the tapped category's row, and it enables the strip again when the animation finishes.
 */
package cc.seltavik.com.chefchili.activity;

import callbacks.ActionCallback;

class CategoryClickCallback implements ActionCallback {

    final HomeActivity homeActivity;

    final int position;

    CategoryClickCallback(HomeActivity homeActivity, int position) {
        this.homeActivity = homeActivity;
        this.position = position;
    }

    @Override
    public void onStart() {
        homeActivity.binding.catTitleList.setEnabled(false);
        // categories stays null until onCategoriesLoaded runs; until then a tap only disables the
        // strip.
        if (homeActivity.categories != null)
            homeActivity.onCategoryTapped(homeActivity.categories.get(position));
    }

    @Override
    public void onFinish() {
        homeActivity.binding.catTitleList.setEnabled(true);
    }
}
