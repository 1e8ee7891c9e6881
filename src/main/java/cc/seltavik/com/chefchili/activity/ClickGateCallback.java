package cc.seltavik.com.chefchili.activity;

import callbacks.ActionCallback;

/**
 * Sends a recipe tap to handleRecipeClick only once the click animation ends. flag carries the
 * openAllList value.
 */
class ClickGateCallback implements ActionCallback {

    final ItemClickHandler handler;

    final int position;

    final boolean flag;

    ClickGateCallback(ItemClickHandler handler, int position, boolean flag) {
        this.handler = handler;
        this.position = position;
        this.flag = flag;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onFinish() {
        handler.homeActivity.handleRecipeClick(handler.list, handler.sourceCode, handler.section, position, handler.requiresLogin, flag);
    }

}
