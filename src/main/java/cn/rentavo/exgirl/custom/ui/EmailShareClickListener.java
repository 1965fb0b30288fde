/*
 * Handles the email entry in the share dialog: it dismisses the dialog first, then forwards the
 * click to the dialog's emailListener if one is set.
 */
package cn.rentavo.exgirl.custom.ui;

import android.view.View;

final class EmailShareClickListener implements View.OnClickListener {
	private ShareDialog dialog;
	EmailShareClickListener(ShareDialog dialog){
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
		if (dialog.emailListener != null) {
			dialog.emailListener.onClick(v);	
		}
	}

}
