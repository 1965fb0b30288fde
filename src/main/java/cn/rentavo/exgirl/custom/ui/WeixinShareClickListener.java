/*
 * Handles the weixin entry in the share dialog: it dismisses the dialog first, then forwards the
 * click to the dialog's weixinListener if one is set.
 */
package cn.rentavo.exgirl.custom.ui;

import android.view.View;

final class WeixinShareClickListener implements View.OnClickListener {
	private ShareDialog dialog;
	WeixinShareClickListener(ShareDialog dialog){
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
		if (dialog.weixinListener != null) {
			dialog.weixinListener.onClick(v);	
		}
	}

}
