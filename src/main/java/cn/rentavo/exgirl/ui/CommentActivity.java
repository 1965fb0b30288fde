/*
 * Shows the comments on one image in a paged list and lets the user write a comment of up to 140
 * characters in a dialog, optionally posting it through bound platforms too. The dialog's platform
 * row uses the same tag-as-index rows, authorized and enabled flags, and OAuth bind flow (request
 * 101, token page as message 36) as the account screen. Paging keeps loading and totalCount:
 * loadMoreComments starts a CommentListThread from the last comment's id, and message 6 appends
 * the page. Sending starts an upload and a comment post for each enabled authorized platform, or
 * one post with the local user's data when none is enabled; message 13 then replaces the list and
 * closes the dialog.
 */
package cn.rentavo.exgirl.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.rentavo.exgirl.R;
import cn.rentavo.exgirl.adapter.CommentAdapter;
import cn.rentavo.exgirl.appdata.AppData;
import cn.rentavo.exgirl.custom.thread.AccessTokenThread;
import cn.rentavo.exgirl.custom.thread.CommentListThread;
import cn.rentavo.exgirl.custom.thread.UploadThread;
import cn.rentavo.exgirl.custom.ui.CustomTitleBar;
import cn.rentavo.exgirl.custom.ui.LoadStateController;
import cn.rentavo.exgirl.custom.ui.UiHelper;
import cn.rentavo.exgirl.util.PlatformRegistry;
import cn.rentavo.exgirl.util.SharePlatform;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import rentavo.image.sdk.bean.AccessToken;
import rentavo.image.sdk.bean.Comment;
import rentavo.image.sdk.bean.PageBean;

public class CommentActivity extends Activity {

	Context context;
	private static final String TAG = "CommentActivity";

	private CustomTitleBar titleBar;
	String clientId;
	private int imgId;
	private String imgUrl;
	private int pageNumber;
	private int pageCount;

	private LayoutInflater inflater;

	private ArrayList accounts;
	private LinearLayout platformList;
	private Dialog shareDialog;
	private EditText contentEditText;
	private CheckBox anonymCheckBox;
	private TextView limitText;
	private View topBar;
	private Button sendButton;
	private View coverView;
	private View.OnClickListener platformClickListener;
	/**
	 * Low-saturation filter (0.1) applied to the icons of unbound platforms.
	 */
	private ColorMatrixColorFilter grayFilter;
	private ListView listView;
	private ArrayList comments;
	private LoadStateController loadState;
	private CommentAdapter adapter;
	/**
	 * True while a page request is outstanding; loadMoreComments returns at once while it is set.
	 */
	private boolean loading;
	boolean hasMore;
	/**
	 * -1 means the total is not yet known; paging stops only once it is non-negative and reached.
	 */
	int totalCount;
	private InputMethodManager inputMethodManager;
	private String pendingPlatform;
	/**
	 * From the "expandinput" extra; 1 opens the input dialog on every resume.
	 */
	private int expandInput;
	private Handler handler;

	/**
	 * Authorized platforms show their normal icon, with a check indicator when enabled.
	 * Unauthorized platforms show a grayed copy of the icon and no indicator.
	 */
	private void updatePlatformView(View view, SharePlatform account) {
		ImageView logo = (ImageView) view.findViewById(R.id.ss_icon);
		ImageView indicator = (ImageView) view.findViewById(R.id.ss_indicator);
		if (account.authorized) {
			logo.setImageResource(account.iconResId);
			if (account.enabled) {
				indicator.setVisibility(View.VISIBLE);
				indicator.setImageResource(R.drawable.ss_check_on);
			} else {
				indicator.setVisibility(View.INVISIBLE);
			}
		} else {
			Resources res = getResources();
			Drawable grey = res.getDrawable(account.iconResId);
			// mutate() gives this drawable its own state, so the filter does not gray other users
			// of the same icon resource.
			grey.mutate().setColorFilter(grayFilter);
			logo.setImageDrawable(grey);
			indicator.setVisibility(View.INVISIBLE);
		}
	}

	private void updateSendButton() {
		boolean hasPlatform = false;
		Iterator iterator = accounts.iterator();
		while (iterator.hasNext()) {
			SharePlatform account = (SharePlatform) iterator.next();
			if (account.authorized && account.enabled) {
				hasPlatform = true;
				break;
			}
		}

		// The button's state follows the text length alone: any non-empty text enables it.
		if (contentEditText.getText().length() > 0) {
			sendButton.setEnabled(true);
		} else {
			sendButton.setEnabled(false);
		}
	}
	
	/**
	 * Maps each platform row's Integer tag back to a platform and redraws it. Rows with a missing,
	 * non-Integer or out-of-range tag are skipped.
	 */
	private void refreshPlatformStates()
	{
        int count = platformList.getChildCount();
        if(count > 0)
        {
            for(int i = 0; i < count; i++)
            {
            	View item = platformList.getChildAt(i);
            	Object obj = item.getTag();
            	Log.i(TAG, "refreshStates: obj:" + obj.toString());
            	if(obj == null || !(obj instanceof Integer))
            	{
            		continue;
            	}
            	
            	int index = Integer.valueOf((Integer)obj);
            	if(index < 0 || index >= accounts.size())
            	{
            		continue;
            	}
            	
            	SharePlatform account = (SharePlatform)accounts.get(index);
            	// Only the platform just sent to OAuth is switched on, and only once its token
            	// made it authorized.
            	if(account.authorized && account.code.equals(pendingPlatform))
            	{
            		account.enabled = true;
            	}
            	updatePlatformView(item, account);
            }
        }
	}

	/**
	 * Inflates one platform_item per platform in list order, with horizontal margins from
	 * ss_platform_margin. The list index is stored as the tag for onPlatformClick and
	 * refreshPlatformStates.
	 */
	private void buildPlatformList() {
		LinearLayout.LayoutParams lp = null;

		Iterator iterator = accounts.iterator();
		int index = 0;
		while (iterator.hasNext()) {
			SharePlatform account = (SharePlatform) iterator.next();

			View view = inflater.inflate(R.layout.platform_item, null, false);

			// Each view gets its own LayoutParams instance.
			lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);

			int margin = getResources().getDimensionPixelOffset(R.dimen.ss_platform_margin);
			lp.setMargins(margin, 0, margin, 0);
			view.setLayoutParams(lp);
			view.setOnClickListener(platformClickListener);
			platformList.addView(view);
			view.setTag(index);

			updatePlatformView(view, account);

			index++;
		}

	}

	final void showInputDialog() {
		// Shows the dialog only when it is hidden, then focuses the text and puts the cursor at
		// the start.
		if (!shareDialog.isShowing()) {
			shareDialog.show();
			contentEditText.requestFocus();
			contentEditText.setSelection(0);
		}
	}

	/**
	 * Dispatches thread replies: 6 is a comment page, 8 and 10 are load errors, 13 follows
	 * posting, 23 and 24 are posting-side errors, and 36 is a token page.
	 */
	final void handleMessage(Message message) {
		switch (message.what) {
		case 6: {
			ArrayList list = (ArrayList) message.obj;
			int total = message.arg1;
			Log.i(TAG, "handleComments + i: " + total);
			// A null or empty page is treated as an empty list.
			if (list == null || list.isEmpty()) {
				list = new ArrayList();
			}
			// an empty page means everything has been loaded
			if (list.size() == 0) {
				total = comments.size();
			}
			// Example: with 20 comments shown and an empty page, totalCount becomes 20, so the
			// next loadMoreComments sees 20 ≥ 20 and stops. A negative total is stored as 0.
			totalCount = total < 0 ? 0 : total;
			loading = false;
			loadState.hide();
			comments.addAll(list);
			adapter.setComments(comments);
			adapter.notifyDataSetChanged();
			hasMore = true;
			break;
		}
		case 8:
			loadState.showTimeoutError();
			// Clearing loading lets the next scroll or call retry the page.
			loading = false;
			break;
		case 10:
			loadState.showNoConnectionError();
			loading = false;
			break;
		case 13:
			coverView.setVisibility(View.GONE);
			contentEditText.setText("");
			updateSendButton();
			if (shareDialog.isShowing()) {
				shareDialog.dismiss();
			}
			// A list in obj replaces the whole comment list instead of appending; an obj that is
			// not a list only prints a stack trace.
			if (message.obj != null) {
				try {
					ArrayList list = (ArrayList) message.obj;
					comments.clear();
					comments.addAll(list);
					adapter.setComments(comments);
					adapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		case 23:
			UiHelper.showToast(context, R.string.ss_error_network_error);
			break;
		case 24:
			UiHelper.showToast(context, R.string.ss_error_network_timeout);
			break;
		case 36: {
			PageBean page = (PageBean) message.obj;
			// Same token handling as the account screen: every platform is reset to unauthorized
			// and then re-marked only for unexpired tokens, in epoch seconds.
			if (page != null && page.getMessage().equalsIgnoreCase("success")) {
				ArrayList data = (ArrayList) page.getData();
				int size = data.size();
				ArrayList platforms = PlatformRegistry.getInstance().getPlatforms();
				HashMap map = new HashMap();
				Iterator iterator = platforms.iterator();
				while (iterator.hasNext()) {
					SharePlatform account = (SharePlatform) iterator.next();
					map.put(account.code, account);
					account.authorized = false;
				}

				long now = System.currentTimeMillis() / 1000L;
				for (int i = 0; i < size; i++) {
					AccessToken token = (AccessToken) data.get(i);
					String accessToken = token.getAccess_token();
					String type = token.getType();
					// A non-numeric expires_in makes Long.parseLong throw NumberFormatException.
					long expiresAt = Long.parseLong(token.getExpires_in());
					String nick = token.getNick();
					String avatar = token.getAvatar();
					String userId = token.getUserId();
					SharePlatform account = (SharePlatform) map.get(type);
					if (account != null) {
						// the binding counts only while the token has not expired (seconds)
						if (expiresAt <= now) {
							account.authorized = false;
						} else {
							account.authorized = true;
						}
						account.nickname = nick;
						account.avatar = avatar;
						account.userId = userId;
						account.accessToken = accessToken;
					}
				}
				refreshPlatformStates();
				// The send button is re-evaluated after the platform flags change.
				updateSendButton();
			}
			break;
		}
		default:
			break;
		}
	}

	final void onPlatformClick(View view) {
		Object obj = view.getTag();
		if (obj == null || !(obj instanceof Integer)) {
			return;
		}

		int index = Integer.valueOf((Integer) obj);
		if (index < 0 || index >= accounts.size()) {
			return;
		}

		SharePlatform account = (SharePlatform) accounts.get(index);
		// Tapping a bound platform toggles whether the comment is also posted through it; tapping
		// an unbound one starts the OAuth bind with request code 101.
		if (account.authorized) {
			account.enabled = !account.enabled;
			updatePlatformView(view, account);
			updateSendButton();
		} else {
			pendingPlatform = account.code;
			String url = PlatformRegistry.getOAuthLoginUrl(
					AppData.getInstance(getApplicationContext()).getSessionKey(), account.code);
			Intent intent = new Intent(context, OauthActivity.class);
			intent.putExtra("oauthPlatform", pendingPlatform);
			intent.putExtra("oauthURL", url);
			startActivityForResult(intent, 101);
		}
	}

	final void sendComment() {
		String content = contentEditText.getText().toString();
		// Whitespace-only text is trimmed to empty, cleared from the field and rejected with a
		// toast.
		if (content != null) {
			content = content.trim();
		}
		if (content == null || content.length() == 0) {
			contentEditText.setText("");
			Toast.makeText(this, R.string.ss_error_empty_content, Toast.LENGTH_SHORT).show();
			return;
		}

		inputMethodManager.hideSoftInputFromWindow(contentEditText.getWindowToken(), 0);
		ArrayList sharedPlatforms = new ArrayList();
		Iterator iterator = accounts.iterator();
		while (iterator.hasNext()) {
			SharePlatform account = (SharePlatform) iterator.next();
			if (account.authorized && account.enabled) {
				sharedPlatforms.add(account.code);
				// Each selected platform gets an UploadThread carrying the text, the image URL and
				// the account.
				new UploadThread(context, handler, content, imgUrl, account).start();
				// When anonymous is checked, the post for this platform uses the local user's id,
				// nickname and avatar with "5", the same arguments as the no-platform post.
				if (anonymCheckBox.isChecked()) {
					String userId = AppData.getInstance(context).getUserId();
					String userName = AppData.getInstance(context).getUserNick();
					String userAvatar = AppData.getInstance(context).getUserAvatar();
					new CommentListThread(2, context, handler, clientId, imgId, content, userName, userAvatar, userId, "5").start();
					continue;
				}
				// Otherwise the post takes its identity from the platform account.
				new CommentListThread(2, context, handler, clientId, imgId, content, account).start();
			}
		}
		if (sharedPlatforms.size() > 0) {
			// The cover stays visible until message 13 hides it.
			coverView.setVisibility(View.VISIBLE);
			return;
		}

		// no platform selected: post with the local user's data
		String userId = AppData.getInstance(context).getUserId();
		String userName = AppData.getInstance(context).getUserNick();
		String userAvatar = AppData.getInstance(context).getUserAvatar();
		new CommentListThread(2, context, handler, clientId, imgId, content, userName, userAvatar, userId, "5").start();
		coverView.setVisibility(View.VISIBLE);
	}

	final void updateLimitText() {
		// Remaining characters out of 140, clamped at 0: for example, 130 typed characters show
		// "10".
		int left = 140 - contentEditText.getText().length();
		int shown = left < 0 ? 0 : left;
		limitText.setText(String.valueOf(shown));
		updateSendButton();
	}

	final void loadMoreComments() {
		if (loading) {
			return;
		}
		// Stops once the total is known and every comment is loaded; the first call always fetches
		// because totalCount starts at -1.
		if (totalCount >= 0 && comments.size() >= totalCount) {
			loadState.hide();
		} else {
			hasMore = false;
			loading = true;
			loadState.showLoading();
			// the next page is the one older than the last comment shown
			int lastId = comments.isEmpty() ? 0 : ((Comment) comments.get(comments.size() - 1)).getId();
			new CommentListThread(1, context, handler, clientId, imgId, lastId, 0).start();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.comment);
		
		context = this;

		loading = false;
		// -1 marks the total as unknown until the first page arrives.
		totalCount = -1;
		hasMore = true;

		Intent intent = getIntent();
		clientId = intent.getStringExtra("clientId");
		imgId = intent.getIntExtra("imgId", 0);
		imgUrl = intent.getStringExtra("imgUrl");
		expandInput = intent.getIntExtra("expandinput", 0);
		pageNumber = 0;
		pageCount = 0;
		
		ColorMatrix matrix = new ColorMatrix();
		matrix.setSaturation(0.1f);
		grayFilter = new ColorMatrixColorFilter(matrix);
		inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
		handler = new CommentHandler(this);
		accounts = PlatformRegistry.getInstance().getPlatforms();
		platformClickListener = new CommentViewClickListener(this);
		inflater = LayoutInflater.from(this);

		shareDialog = new Dialog(this, R.style.ss_Theme_Panel);
		shareDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		shareDialog.setContentView(R.layout.share_header);
		// The soft keyboard is kept visible whenever the dialog shows.
		shareDialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		shareDialog.setCancelable(true);

		shareDialog.setCanceledOnTouchOutside(true);
		
		Dialog dialog = shareDialog;
		coverView = dialog.findViewById(R.id.ss_header_cover);
		contentEditText = ((EditText) dialog.findViewById(R.id.ss_share_text));
		limitText = (TextView) dialog.findViewById(R.id.ss_limit_text);
		sendButton = (Button) dialog.findViewById(R.id.ss_share_btn);
		dialog.findViewById(R.id.ss_tip_text);
		anonymCheckBox = (CheckBox) dialog.findViewById(R.id.check_anonym);
		platformList = ((LinearLayout) dialog.findViewById(R.id.ss_platform_list));
		buildPlatformList();
	

		topBar = findViewById(R.id.ss_top_bar);
		topBar.setOnClickListener(new CommentActionClickListener(this));
		View binder = inflater.inflate(R.layout.comment_footer, null, false);
		// The footer view is wrapped as the load-state controller that shows loading, timeout and
		// no-connection states or hides them.
		loadState = new CommentFooterHolder(this, binder.findViewById(R.id.ss_footer_content));

		listView = ((ListView) findViewById(R.id.ss_list));
		// The footer is added before setAdapter because older Android versions require footers to
		// be in place first.
		listView.addFooterView(binder, null, true);
		comments = new ArrayList();

		adapter = new CommentAdapter(this);
		
		listView.setAdapter(adapter);

		sendButton.setOnClickListener(new CommentBottomClickListener(this));
		// Caps input at 140 characters, the same figure updateLimitText counts down from.
		contentEditText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(140)});
		contentEditText.addTextChangedListener(new CommentTextWatcher(this));

	
		String intr = "".trim();
		if (intr.length() > 0) {
			intr = " " + intr;
			String shareText = null;
			if (intr.length() > 140) {
				shareText = intr.substring(0, 140);
			} else {
				shareText = intr;
			}
			contentEditText.setText(shareText);
		}

		updateSendButton();
		coverView.setOnTouchListener(new CommentTouchBlockListener(this));

		listView.setOnScrollListener(new CommentScrollListener(this));

		// Requests the first page immediately.
		loadMoreComments();
		
		titleBar = (CustomTitleBar)findViewById(R.id.comment_title);
        if(titleBar != null) {
        	titleBar.setMode(2);
        	titleBar.setTitleRes(R.string.ss_comment);
        	titleBar.setButton(-3, R.string.label_back, new CommentCloseClickListener(this));
        	titleBar.setButton(-2, R.string.label_ss_account, new AccountOpenListener(this));
        }
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Bind result: a callback with "success" at offset 6 starts a mode-1 token fetch, answered
		// as message 36.
		if(requestCode == 101 && resultCode == Activity.RESULT_OK && data != null)
		{
			String callback = data.getStringExtra("oauthCallBack");
			Log.i(TAG, "onActivityResult + callback: " + callback);
			if(callback != null && !callback.equals(""))
			{
				String success = "success";
				if(callback.startsWith(success, 6))
				{
					AccessTokenThread thread = new AccessTokenThread(1,context,handler,clientId);
					thread.start();
				}
			}
		}
		
		// Request 102 with RESULT_OK and data redraws the platform rows from the current flags
		// without fetching tokens.
		if(requestCode == 102 && resultCode == Activity.RESULT_OK && data != null)
		{
			refreshPlatformStates();
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}


	
    @Override
    protected void onPause() {
            super.onPause();
            
            MobclickAgent.onPause(context);//友盟统计(动)

    }

    @Override
    protected void onResume(){
            super.onResume();
            
    		// Runs on every resume, including the return from the OAuth screen.
    		if (expandInput == 1) {
    			showInputDialog();
    		}

            MobclickAgent.onResume(context);//友盟统计(开)
    }

}
