/*
 * Lists every registered sharing platform as a row that shows either the bound nickname or a bind
 * hint, and lets the user bind a platform through an OAuth screen or unbind it after confirming.
 * Each row is inflated in onCreate with its list index as tag, and that index is the shared key
 * into accounts and pendingFlags for taps, refreshes and replies. Binding starts OauthActivity
 * with request code 101, and a callback reporting success starts an AccessTokenThread. The token
 * page it yields arrives as message 36, which resets and then re-derives each platform's
 * authorized flag before refreshStates redraws the rows. An unbind marks its row pending until
 * message 46 or a network error message clears the flag through updateItemState.
 */
package cn.rentavo.exgirl.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.rentavo.exgirl.R;
import cn.rentavo.exgirl.appdata.AppData;
import cn.rentavo.exgirl.custom.thread.AccessTokenThread;
import cn.rentavo.exgirl.custom.ui.CustomTitleBar;
import cn.rentavo.exgirl.custom.ui.UiHelper;
import cn.rentavo.exgirl.util.PlatformRegistry;
import cn.rentavo.exgirl.util.SharePlatform;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import rentavo.image.sdk.bean.AccessToken;
import rentavo.image.sdk.bean.BaseBean;
import rentavo.image.sdk.bean.PageBean;

public class AccountActivity extends Activity 
{
    private static final String TAG = "AccountActivity";
	private View.OnClickListener itemClickListener;
	private LayoutInflater inflater;
	/**
	 * Platform list from PlatformRegistry; its order defines the index stored in each row's tag,
	 * so rows and list must stay aligned.
	 */
	private ArrayList accounts;
	private LinearLayout accountsContainer;
	/**
	 * One flag per platform, true while that row's unbind request is outstanding; it blocks a
	 * second confirm dialog and tells the error cases which rows to restore.
	 */
	private boolean[] pendingFlags;
	/**
	 * Code of the platform whose OAuth login was started last; refreshStates enables that platform
	 * once a token shows it as authorized.
	 */
	private String pendingPlatform;
	private CustomTitleBar titleBar;
	/**
	 * Taken from the "clientId" intent extra and passed to every AccessTokenThread.
	 */
	private String clientId;
	Context context;
	private Handler handler;
	
	/**
	 * Walks every row, maps its Integer tag back to a platform and rebinds the row from that
	 * platform's current flags. Rows whose tag is missing, not an Integer or out of range are
	 * skipped.
	 */
	final void refreshStates()
	{
        int count = accountsContainer.getChildCount();
        if(count > 0)
        {
            for(int i = 0; i < count; i++)
            {
            	View item = accountsContainer.getChildAt(i);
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
            	// Only the platform the user just went to bind is switched on, and only if the
            	// fresh token made it authorized; other platforms keep their enabled flag.
            	if(account.authorized && account.code.equals(pendingPlatform))
            	{
            		account.enabled = true;
            	}
            	bindAccountView(item, account);
            }
        }
	}
	
	/**
	 * Authorized rows show the nickname (empty text when it is null) and drop the hint from
	 * layout. Unauthorized rows keep the nickname's space with INVISIBLE and show the hint with
	 * whatever text it already holds.
	 */
	private static void bindAccountView(View view, SharePlatform account)
	{
		TextView nickField = (TextView)view.findViewById(R.id.ss_nickname);
		TextView hintField = (TextView)view.findViewById(R.id.ss_hint);
		if(account.authorized)
		{
			String text = account.nickname;
			if(text == null)
			{
				text = "";
			}
			nickField.setVisibility(View.VISIBLE);
			nickField.setText(text);
			hintField.setVisibility(View.GONE);
		}
		else
		{
			nickField.setVisibility(View.INVISIBLE);
			hintField.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Dispatches on message.what: 8 and 10 are timeout and network errors, 36 carries a PageBean
	 * of access tokens, 46 carries the BaseBean result of an unbind. It acts on the activity
	 * passed in.
	 */
	static void handleMessage(AccountActivity activity, Message message)
	{
		switch(message.what)
		{
		// A failed unbind gives its row back: the nickname shows again and the row takes taps.
		case 8:
			UiHelper.showToast(activity.context, R.string.ss_error_network_timeout);
			// Only rows still marked pending are restored, and each restored row also shows its
			// own toast.
			for(int i = 0; i < activity.pendingFlags.length; i++)
				if(activity.pendingFlags[i])
					activity.updateItemState(false, i, R.string.ss_error_network_timeout);
			break;
		case 10:
			UiHelper.showToast(activity.context, R.string.ss_error_network_error);
			for(int i = 0; i < activity.pendingFlags.length; i++)
				if(activity.pendingFlags[i])
					activity.updateItemState(false, i, R.string.ss_error_network_error);
			break;
		case 36:
		{
			PageBean page = (PageBean)message.obj;
			// A null page, or a message other than "success" (case ignored), leaves every platform
			// state untouched.
			if(page != null && page.getMessage().equalsIgnoreCase("success"))
			{
				ArrayList data = (ArrayList)page.getData();
				int size = data.size();
				ArrayList platforms = PlatformRegistry.getInstance().getPlatforms();
				HashMap map = new HashMap();
				Iterator iterator = platforms.iterator();
				while(iterator.hasNext())
				{
					SharePlatform account = (SharePlatform)iterator.next();
					map.put(account.code, account);
					// Every registered platform starts unauthorized, so a platform with no token
					// in the reply ends up unbound.
					account.authorized = false;
				}
				
				// expires_in is read as an absolute time in epoch seconds: with now = 1000, "1500"
				// gives authorized and "1000" does not. A non-numeric value makes Long.parseLong
				// throw NumberFormatException.
				long now = System.currentTimeMillis() / 1000L;
				for(int i = 0; i < size; i++)
				{
					AccessToken token = (AccessToken)data.get(i);
					String accessToken = token.getAccess_token();
					String type = token.getType();
					long expiresAt = Long.parseLong(token.getExpires_in());
					String nick = token.getNick();
					String avatar = token.getAvatar();
					String userId = token.getUserId();
					// Tokens whose type matches no registered platform code are ignored.
					SharePlatform account = (SharePlatform)map.get(type);
					if(account != null)
					{
						// the binding counts only while the token has not expired (seconds)
						if(expiresAt <= now)
						{
							account.authorized = false;
						}
						else
						{
							account.authorized = true;
						}
						// Profile fields are copied even when the token has expired.
						account.nickname = nick;
						account.avatar = avatar;
						account.userId = userId;
						account.accessToken = accessToken;
					}
				}
				activity.refreshStates();
			}
			break;
		}
		case 46:
			if(message != null)
			{
				BaseBean result = (BaseBean)message.obj;
				if(result.getMessage().equals("success"))
				{
					// arg1 == 0 means every platform was unbound, otherwise arg1 - 1 is the index
					if(message.arg1 == 0)
					{
						activity.updateItemState(true, 0, 0);
						activity.updateItemState(true, 1, 0);
						activity.updateItemState(true, 2, 0);
						activity.updateItemState(true, 3, 0);
						break;
					}
					// Example: arg1 = 3 updates row 2.
					activity.updateItemState(true, message.arg1 - 1, 0);
				}
				else if(message.arg1 > 0)
				{
					activity.updateItemState(false, message.arg1 - 1, R.string.ss_error_network_error);
				}
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Clears the row's pending flag in every case. On success an authorized platform becomes
	 * unauthorized and disabled, and the row shows the bind hint. On failure the nickname returns,
	 * the hint is removed and message is shown as a string-resource toast. index must be a valid
	 * row; there is no bounds check here.
	 */
	final void updateItemState(boolean success, int index, int message)
	{
		View item = accountsContainer.getChildAt(index);
		SharePlatform account = (SharePlatform)accounts.get(index);
		pendingFlags[index] = false;
		
		View nickField = item.findViewById(R.id.ss_nickname);
		TextView hintField = (TextView)item.findViewById(R.id.ss_hint);
		if(success)
		{
			if(account.authorized)
			{
				account.enabled = false;
				account.authorized = false;
				nickField.setVisibility(View.INVISIBLE);
				hintField.setText(R.string.ss_hint_bind);
				hintField.setVisibility(View.VISIBLE);
			}
		}
		else
		{
			nickField.setVisibility(View.VISIBLE);
			hintField.setVisibility(View.GONE);
			Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
		}
	}
	
	final void onItemClick(View item)
	{
    	Object obj = item.getTag();
    	if(obj == null || !(obj instanceof Integer))
    	{
    		return;
    	}
    	
    	int index = Integer.valueOf((Integer)obj);
    	if(index < 0 || index >= accounts.size())
    	{
    		return;
    	}
    	
    	SharePlatform account = (SharePlatform)accounts.get(index);
    	// Authorized rows ask for unbind confirmation unless an unbind is already pending;
    	// unauthorized rows start the OAuth bind.
    	if(account.authorized)
    	{
    		if(pendingFlags[index])
    		{
    			return;
    		}
    		
    		String platformName = getString(account.nameResId);
    		String message = getString(R.string.ss_confirm_unbind);
    		// ss_confirm_unbind is a format pattern whose placeholder receives the platform's
    		// display name.
    		message = String.format(message, platformName);
    		AlertDialog.Builder builder = new AlertDialog.Builder(this);
    		builder.setTitle(R.string.ss_hint);
    		builder.setMessage(message);
    		builder.setNegativeButton(R.string.ss_cancel, null);
    		// The tapped row view goes to the confirm listener so the action can find this row's
    		// tag.
    		builder.setPositiveButton(R.string.ss_confirm, new AccountDialogListener(this, item));
    		builder.setCancelable(true);
    		builder.show();
    	}
    	else
    	{
        	pendingPlatform = account.code;
        	AppData appD=AppData.getInstance(getApplicationContext());
        	// The login URL is built from the stored session key and the platform code.
        	String url = PlatformRegistry.getOAuthLoginUrl(appD.getSessionKey(),account.code);
        	Intent intent = new Intent(this, OauthActivity.class);
        	intent.putExtra("oauthPlatform", pendingPlatform);
        	intent.putExtra("oauthURL", url);
        	startActivityForResult(intent, 101);
    	}
	}
	
	/**
	 * Accepts a row view and repeats the tag and range checks. It acts only on authorized
	 * platforms: it marks the row pending, shows the logout hint in place of the nickname and
	 * starts AccessTokenThread mode 2 with the platform code.
	 */
	final void onLogoutClick(View view)
	{
		if(view == null)
		{
			return;
		}
		
    	Object obj = view.getTag();
    	if(obj == null || !(obj instanceof Integer))
    	{
    		return;
    	}
    	
    	int index = Integer.valueOf((Integer)obj);
    	if(index < 0 || index >= accounts.size())
    	{
    		return;
    	}
    	
    	SharePlatform account = (SharePlatform)accounts.get(index);
    	if(!account.authorized)
    	{
    		return;
    	}

    	pendingFlags[index] = true;
    	TextView hintField = (TextView)view.findViewById(R.id.ss_hint);
    	View nickField = view.findViewById(R.id.ss_nickname);
    	nickField.setVisibility(View.INVISIBLE);
    	hintField.setText(R.string.ss_hint_logout);
    	hintField.setVisibility(View.VISIBLE);
    	
    	AccessTokenThread thread = new AccessTokenThread(2,context,handler,clientId,account.code);
    	thread.start();
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if(requestCode == 101 && resultCode == Activity.RESULT_OK)
		{
			String callback = data.getStringExtra("oauthCallBack");
			Log.i(TAG, "onActivityResult + callback: " + callback);
			if(callback != null && !callback.equals(""))
			{
				String success = "success";
				// The callback must contain "success" starting at offset 6. Any other text, or a
				// callback shorter than 13 characters, starts no token fetch.
				if(callback.startsWith(success, 6))
				{
					// Mode 1 with the client id; handleMessage's case 36 is where a token page
					// becomes row states.
					AccessTokenThread thread = new AccessTokenThread(1,context,handler,clientId);
			    	thread.start();
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	
	@Override
	public void onBackPressed() 
	{
		// Returns RESULT_OK with a non-null empty intent. CommentActivity's request-102 branch
		// needs both before it refreshes its platform states.
		setResult(Activity.RESULT_OK, new Intent());
		this.finish();
	    super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
	    super.onCreate(savedInstanceState);
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    setContentView(R.layout.account_activity);
	    
	    context = this;
	    Intent intent = getIntent();
	    clientId = intent.getStringExtra("clientId");
	    handler = new AccountMessageHandler(this);
	    
        itemClickListener = new AccountClickListener(this);
        inflater = LayoutInflater.from(this);
        accounts = PlatformRegistry.getInstance().getPlatforms();
        
        accountsContainer = (LinearLayout)findViewById(R.id.ss_accounts_container);
        
        // Sized to the platform count so every row index has a flag.
        pendingFlags = new boolean[accounts.size()];
        for(int i = 0; i < pendingFlags.length; i++)
        {
        	pendingFlags[i] = false;
        }
        
        int total = accounts.size();
        if(total > 0)
        {
        	int i = 0;
        	Iterator iterator = accounts.iterator();
        	while(iterator.hasNext())
        	{
        		SharePlatform account = (SharePlatform)iterator.next();
        		
        		// Layout depends on position: a single row gets sole, otherwise the first gets
        		// head, the last gets end and the rest center. For example, three platforms give
        		// head, center, end.
        		int res = R.layout.ss_account_item_center;
        		if(total == 1)
        		{
        			res = R.layout.ss_account_item_sole;
        		}
        		else if(i == 0)
        		{
        			res = R.layout.ss_account_item_head;
        		}
        		else if(i == total - 1)
        		{
        			res = R.layout.ss_account_item_end;
        		}

                View item = inflater.inflate(res, accountsContainer, false);
                accountsContainer.addView(item);
                item.setOnClickListener(itemClickListener);

                ImageView logo = (ImageView)item.findViewById(R.id.ss_icon);
                logo.setImageResource(account.iconResId);
                
                TextView nameField = (TextView)item.findViewById(R.id.ss_name);
                nameField.setText(account.nameResId);
                
                // The row's list index becomes its tag; every later lookup reads it back.
                item.setTag(Integer.valueOf(i));
                
                bindAccountView(item, account);

                i++;
        	}
        }
        
        titleBar = (CustomTitleBar)findViewById(R.id.account_title);
        if(titleBar != null) {
        	titleBar.setMode(6);
        	titleBar.setTitleRes(R.string.ss_account_title);
        	titleBar.setButton(-3, R.string.label_back, new AccountCloseListener(this));
        }
	}	


    @Override
    protected void onPause() {
            super.onPause();
            
            // Paired with the onResume call so the analytics agent can time the session.
            MobclickAgent.onPause(context);//友盟统计(动)
    }

    @Override
    protected void onResume(){
            super.onResume();
                    
            MobclickAgent.onResume(context);//友盟统计(开)
    }
}
