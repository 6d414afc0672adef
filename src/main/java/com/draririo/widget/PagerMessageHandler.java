/*
 * Handles what==0 messages by calling the pager's scrollOnce and then passing the pager's interval
 * to sendScrollMessage; any other message code is ignored.
 */
package com.draririo.widget;

import android.os.Handler;
import android.os.Message;

class PagerMessageHandler extends Handler {
    final AutoScrollViewPager pager;

    PagerMessageHandler(AutoScrollViewPager pager) {
        this.pager = pager;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                this.pager.scrollOnce();
                this.pager.sendScrollMessage(pager.interval);
                break;
            default:
                break;
        }
    }
}
