/*
 * Routes LogoActivity's background results by message code. 6 goes to handleReleaseInfo and 257 to
 * handleUserInfo. 8 and 10 both show the server-error dialog, 256 shows the network-error dialog,
 * and any other code falls through to the default Handler.
 */
package cn.rentavo.exgirl.ui;

import android.os.Handler;
import android.os.Message;

import cn.rentavo.exgirl.R;

final class LogoMessageHandler extends Handler {
    private LogoActivity activity;

    LogoMessageHandler(LogoActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 6:
                activity.handleReleaseInfo(msg);
                break;
            case 8:
                activity.showNetworkErrorDialog(R.string.dlg_msg_server_error);
                break;
            case 10:
                activity.showNetworkErrorDialog(R.string.dlg_msg_server_error);
                break;
            case 256:
                activity.showNetworkErrorDialog(R.string.dlg_msg_network_error);
                break;
            case 257:
                activity.handleUserInfo(msg);
                break;
            default:
                super.handleMessage(msg);
        }
    }
}
