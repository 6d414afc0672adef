/*
 * Handles a click on the close control by telling the ad view's listener to dismiss, then saving
 * the view's current page index to shared preferences.
 */
package com.draririo.core;

import android.view.View;

/**
 * 关闭按钮被点击事件
 */
class AdDismissListener implements View.OnClickListener {

    final AdView adView;

    /**
     * 构造函数
     */
    AdDismissListener(AdView view) {
        this.adView = view;
    }

    @Override
    public void onClick(View v) {
        adView.listener.dismiss();
        adView.context.getSharedPreferences("currentPage", 0).edit().putInt("currentPage", adView.currentPage).commit();
    }
}
