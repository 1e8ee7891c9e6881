/*
 * Holds the tapped position and the openAllList flag. When the animation finishes it reads the
 * row's list, source code, section and login flag from the ItemClickHandler it was given.
 */
package cc.seltavik.com.chefchili.activity;

import callbacks.ActionCallback;

/**
 * Sends a recipe tap to handleRecipeClick only once the click animation ends.
 */
class ClickGateCallback implements ActionCallback {

    final ItemClickHandler handler;

    final int position;

    final boolean openAllList;

    ClickGateCallback(ItemClickHandler handler, int position, boolean openAllList) {
        this.handler = handler;
        this.position = position;
        this.openAllList = openAllList;
    }

    /**
     * Nothing happens at animation start; the tap is routed only in onFinish.
     */
    @Override
    public void onStart() {

    }

    @Override
    public void onFinish() {
        handler.homeActivity.handleRecipeClick(handler.list, handler.sourceCode, handler.section, position, handler.requiresLogin, openAllList);
    }

}
