/*
 * Forwards a click on the dialog's send button to sendListener when one is set; unlike the other
 * share listeners, it leaves the dialog open.
 */
package cn.rentavo.exgirl.custom.ui;

import android.view.View;

final class SendClickListener implements View.OnClickListener {
	private ShareDialog dialog;
	SendClickListener(ShareDialog dialog){
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		if (dialog.sendListener != null) {
			dialog.sendListener.onClick(v);	
		}
	}

}
