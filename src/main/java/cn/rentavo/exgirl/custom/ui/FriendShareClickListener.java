/*
 * Handles the friend entry in the share dialog: it dismisses the dialog first, then forwards the
 * click to the dialog's friendListener if one is set.
 */
package cn.rentavo.exgirl.custom.ui;

import android.view.View;

final class FriendShareClickListener implements View.OnClickListener {
	private ShareDialog dialog;
	FriendShareClickListener(ShareDialog dialog){
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
		if (dialog.friendListener != null) {
			dialog.friendListener.onClick(v);	
		}
	}

}
