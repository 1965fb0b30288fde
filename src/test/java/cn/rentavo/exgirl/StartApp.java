/*
 * Runs the app under Robolectric with native graphics, from the splash through the shortcut prompt
 * to the main screen and its Recent tab. For each screen it prints the visible text and saves a
 * PNG under target/screens. start() answers the prompt only if the splash stopped at a dialog
 * rather than finishing. It captures Recent only after ImageLists holds images for key 1. show()
 * draws a view root to a bitmap, and print() walks the same root for its text.
 */
package cn.rentavo.exgirl;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import cn.rentavo.exgirl.ui.LogoActivity;
import cn.rentavo.exgirl.ui.MainActivity;
import cn.rentavo.exgirl.ui.RecentActivity;
import rentavo.image.sdk.bean.Image;

/**
 * The start command: `mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false`.
 * Starts the stand-in, then the app in its host (Robolectric): the Application, the splash, the
 * shortcut prompt (answered OK, as the user), the main screen and its Recent tab filled from the
 * stand-in. It prints each screen and what it holds, and writes target/screens/NAME.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	@Test
	public void start() throws Exception {
		Host.device();
		LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
		show("logo", logo.getWindow().getDecorView());
		// Either outcome ends the wait: the splash may finish on its own or stop at a dialog.
		Host.waitFor("the splash to finish", () -> logo.isFinishing() || ShadowDialog.getLatestDialog() != null);
		Dialog prompt = ShadowDialog.getLatestDialog();
		// A dialog is treated as the prompt only while the splash is still open.
		if (prompt != null && !logo.isFinishing()) {
			show("shortcut_prompt", prompt.getWindow().getDecorView());
			System.out.println("User: OK");
			((AlertDialog) prompt).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			Host.waitFor("the main screen", logo::isFinishing);
		}
		MainActivity main = Host.next(logo, MainActivity.class);
		RecentActivity recent = Host.tab(RecentActivity.class);
		// Capturing waits until ImageLists holds images for key 1, the same list printed below.
		Host.waitFor("recent images", () -> !com.umeng.common.util.ImageLists.getInstance().getImages(1).isEmpty());
		show("main", main.getWindow().getDecorView());
		show("recent", recent.getWindow().getDecorView());
		for (Image image : com.umeng.common.util.ImageLists.getInstance().getImages(1)) {
			System.out.println("  image " + image.getId() + " " + image.getBmiddlePic());
		}
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The prompt is excluded so the same dialog is not saved twice.
		if (dialog != null && dialog.isShowing() && dialog != prompt) {
			show("recent_dialog", dialog.getWindow().getDecorView());
		}
	}

	private static void show(String name, View root) throws Exception {
		System.out.println("Screen: " + name);
		print(root);
		// Each side is at least 1, since Bitmap.createBitmap rejects a zero size and a root that
		// was never laid out measures 0.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
				Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target/screens/" + name + ".png");
		// Creates target/screens on the first run.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality value of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("  wrote " + file);
	}

	private static void print(View view) {
		// A hidden or gone view is skipped together with all its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Only text views holding text are printed.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
