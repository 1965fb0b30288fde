/*
 * Runnable that calls dismissIfShowing on the UiHelper it was given whenever it runs.
 */
package cn.rentavo.exgirl.custom.ui;

final class ToastDismissRunnable implements Runnable {
	private UiHelper toaster;
	ToastDismissRunnable(UiHelper toaster){
		this.toaster = toaster;
	}
	@Override
	public final void run() {
		toaster.dismissIfShowing();
	}

}
