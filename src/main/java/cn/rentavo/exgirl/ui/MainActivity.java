/*
 * Hosts four tab screens (recent, hot, favor, more) in a TabHost and drives their look from a
 * custom RadioGroup of four buttons. onCreate loads a normal and a selected icon for each button,
 * checks the first button, adds one tab per screen activity in a fixed order, and only then
 * attaches a MainTabChangeListener to the radio group. updateTabIcons keeps each button's top icon
 * in step with the checked id, so at most one button shows its selected icon.
 */
package cn.rentavo.exgirl.ui;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;

import cn.rentavo.exgirl.R;
import cn.rentavo.exgirl.util.ScreenRegistry;

public class MainActivity extends TabActivity {
	Context context;
	private RadioGroup tabRadioGroup;
	public TabHost tabHost;

	private RadioButton recentRadio;
	private RadioButton hotRadio;
	private RadioButton favorRadio;
	private RadioButton moreRadio;

	/**
	 * Each button has a normal and a selected drawable; all eight are loaded in onCreate and must
	 * be non-null before updateTabIcons runs.
	 */
	private Drawable recentIconSelected;
	private Drawable recentIcon;
	private Drawable hotIconSelected;
	private Drawable hotIcon;
	private Drawable favorIconSelected;
	private Drawable favorIcon;
	private Drawable moreIconSelected;
	private Drawable moreIcon;

	/**
	 * Resets every button to its normal icon, then swaps in the selected icon for the button
	 * matching checkedId; an id other than the four buttons leaves all four unselected.
	 */
	final void updateTabIcons(int checkedId) {
		// setCompoundDrawables draws with each drawable's current bounds, so each icon is sized to
		// its minimum width and height first; without bounds the icons would be empty and not
		// show.
		recentIcon.setBounds(0, 0, recentIcon.getMinimumWidth(), recentIcon.getMinimumHeight());
		recentIconSelected.setBounds(0, 0, recentIconSelected.getMinimumWidth(), recentIconSelected.getMinimumHeight());
		hotIcon.setBounds(0, 0, hotIcon.getMinimumWidth(), hotIcon.getMinimumHeight());
		hotIconSelected.setBounds(0, 0, hotIconSelected.getMinimumWidth(), hotIconSelected.getMinimumHeight());
		favorIcon.setBounds(0, 0, favorIcon.getMinimumWidth(), favorIcon.getMinimumHeight());
		favorIconSelected.setBounds(0, 0, favorIconSelected.getMinimumWidth(), favorIconSelected.getMinimumHeight());
		moreIcon.setBounds(0, 0, moreIcon.getMinimumWidth(), moreIcon.getMinimumHeight());
		moreIconSelected.setBounds(0, 0, moreIconSelected.getMinimumWidth(), moreIconSelected.getMinimumHeight());
		
		recentRadio.setCompoundDrawables(null, recentIcon, null, null);
		hotRadio.setCompoundDrawables(null, hotIcon, null, null);
		favorRadio.setCompoundDrawables(null, favorIcon, null, null);
		moreRadio.setCompoundDrawables(null, moreIcon, null, null);
		
		switch (checkedId) {
		case R.id.radio_button0:
			recentRadio.setCompoundDrawables(null, recentIconSelected, null, null);
			break;
		case R.id.radio_button1:
			hotRadio.setCompoundDrawables(null, hotIconSelected, null, null);
			break;
		case R.id.radio_button2:
			favorRadio.setCompoundDrawables(null, favorIconSelected, null, null);
			break;
		case R.id.radio_button3:
			moreRadio.setCompoundDrawables(null, moreIconSelected, null, null);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since a window feature can't be requested once content
		// has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.maintabs);
		
		context = this;
		Resources resources = getResources();
		
		recentIconSelected = resources.getDrawable(R.drawable.ic_tab_recent_w_on);
		recentIcon = resources.getDrawable(R.drawable.ic_tab_recent_w);
		hotIconSelected = resources.getDrawable(R.drawable.ic_tab_hot_w_on);
		hotIcon = resources.getDrawable(R.drawable.ic_tab_hot_w);
		favorIconSelected = resources.getDrawable(R.drawable.ic_tab_favor_w_on);
		favorIcon = resources.getDrawable(R.drawable.ic_tab_favor_w);
		moreIconSelected = resources.getDrawable(R.drawable.ic_tab_more_w_on);
		moreIcon = resources.getDrawable(R.drawable.ic_tab_more_w);
		
		// Registers this activity with the shared ScreenRegistry singleton.
		ScreenRegistry.getInstance().add(this);
		
		recentRadio = (RadioButton) findViewById(R.id.radio_button0);
		hotRadio = (RadioButton) findViewById(R.id.radio_button1);
		favorRadio = (RadioButton) findViewById(R.id.radio_button2);
		moreRadio = (RadioButton) findViewById(R.id.radio_button3);
		tabRadioGroup = (RadioGroup) findViewById(R.id.main_radio);

		// The button is checked before the change listener is attached at the end of onCreate, so
		// this does not fire it; the icons are set by the direct call that follows instead.
		recentRadio.setChecked(true);
		updateTabIcons(R.id.radio_button0);

		// Tabs are added in the order recent, hot, favor, more, giving them indices 0 to 3
		// alongside radio_button0 to radio_button3; each tab's content is its own activity started
		// from an Intent.
		tabHost = getTabHost();
		TabSpec recentSpec = tabHost.newTabSpec("TabRecent");
		recentSpec.setIndicator("TabRecent");
		Intent recentIntent = new Intent(this, RecentActivity.class);
		recentSpec.setContent(recentIntent);
		tabHost.addTab(recentSpec); // Adding recent tab

		TabSpec hotSpec = tabHost.newTabSpec("TabHot");
		hotSpec.setIndicator("TabHot");
		Intent hotIntent = new Intent(this, HotActivity.class);
		hotSpec.setContent(hotIntent);
		tabHost.addTab(hotSpec); // Adding hot tab

		TabSpec favorSpec = tabHost.newTabSpec("TabFavor");
		favorSpec.setIndicator("TabFavor");
		Intent favorIntent = new Intent(this, FavorActivity.class);
		favorSpec.setContent(favorIntent);
		tabHost.addTab(favorSpec); // Adding favor tab
		
		TabSpec moreSpec = tabHost.newTabSpec("TabMore");
		moreSpec.setIndicator("TabMore");
		Intent moreIntent = new Intent(this, MoreActivity.class);
		moreSpec.setContent(moreIntent);
		tabHost.addTab(moreSpec); // Adding more tab

		// Attached last, once all four tabs exist and the first button is already checked.
		tabRadioGroup.setOnCheckedChangeListener(new MainTabChangeListener(this));
	}


}
