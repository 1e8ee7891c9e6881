/*
 * Save callback for the demographic dialog. On success it sets the show counter to 100, which is
 * past the 2 and 7 that trigger the dialog; a failure changes nothing.
 */
package cc.seltavik.com.chefchili.activity;

import callbacks.EmailLinkCallback;

class DemographicSkipCallback implements EmailLinkCallback {

    final HomeActivity homeActivity;

    DemographicSkipCallback(HomeActivity homeActivity) {
        this.homeActivity = homeActivity;
    }

    @Override
    public void onSuccess() {
        homeActivity.prefsEditor2.putInt("sp_demographic_show_count", 100).apply();
    }

    @Override
    public void onFailure(Exception exception) {
    }
}
