/*
 * Click behaviour for a share platform tile. An unauthorized platform opens OauthActivity with the
 * platform code and an OAuth login URL built from the tile's session key. An authorized platform
 * just has its enabled flag flipped and its tile redrawn.
 */
package cn.rentavo.exgirl.custom.ui;

import android.content.Intent;
import android.view.View;

import cn.rentavo.exgirl.util.PlatformRegistry;
import cn.rentavo.exgirl.ui.OauthActivity;

final class OauthShareClickListener implements View.OnClickListener {
	private OneClickShareView view;
	OauthShareClickListener(OneClickShareView view){
		this.view = view;
	}

	@Override
	public final void onClick(View v) {
		if (!view.platform.authorized) {
			Intent intent = new Intent(view.context, OauthActivity.class);
			String url = PlatformRegistry.getOAuthLoginUrl(view.sessionKey, view.platform.code);
			intent.putExtra("oauthPlatform", view.platform.code);
			intent.putExtra("oauthURL", url);
			
			// 未授权时跳转到授权页面
			view.getActivity().startActivityForResult(intent, 104);
		} else {
			view.platform.enabled = !view.platform.enabled;
			view.refreshState();
		}
	}

}
