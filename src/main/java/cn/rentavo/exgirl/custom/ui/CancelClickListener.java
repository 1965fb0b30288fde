/*
 * Click handler for the share dialog's cancel button; it closes the dialog without calling any of
 * the dialog's share listeners.
 */
package cn.rentavo.exgirl.custom.ui;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
	private ShareDialog dialog;
	CancelClickListener(ShareDialog dialog){
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}

}
