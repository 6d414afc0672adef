/*
 * Starts a download through the AdView for whichever ad its page listener holds as current at the
 * moment of the click.
 */
package com.draririo.core;

import android.view.View;

/**
 * 广告图点击监听
 */
class TableplaquePageClickListener implements View.OnClickListener {

    final TableplaquePageListener owner;

    /**
     * 构造函数
     */
    TableplaquePageClickListener(TableplaquePageListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.adView.startDownload(owner.context, owner.currentInfo);
    }
}
