package com.draririo.core;

/**
 * The browser dialog's cancel: the same as the download dialog's.
 */
class CancelClickListener2 extends CancelClickListener {

	CancelClickListener2(FullScreenView view) {
		super(view);
	}
}
