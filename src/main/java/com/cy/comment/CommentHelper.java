/*
 * Decides when to show the rating dialog and sends the user to a store listing for this app. init
 * saves the launch threshold, counts launches per version name, and may show the dialog at once.
 * show does the same check after a delay, but only while this app's task is on top. judge shows
 * the dialog only if it has not yet been shown for this version, the store named by the
 * COMMENT_CHANNEL string resource can open the listing, the launch count has reached the
 * threshold, and Wi-Fi is connected. All of this state lives in the CY_COMMENT preferences, which
 * ApplicationVerdict also writes.
 */
package com.cy.comment;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.cy.comment.application.ApplicationVerdict;
import com.cy.comment.net.ConnectionVerdict;
import com.umeng.fb.FeedbackAgent;

/**
 * 
 * @ClassName: CommentHelper 
 * @Description: 弹出Dialog引导评分核心类
 * 	使用方法:1、在每个Activity的onCreate()调用init(number, auto);显示前几次不弹窗;
 * 		   2、在每个Activity的onResume()调用show();
 *
 */
public class CommentHelper {
	//弹出窗口的渠道,第一个通过Google_play弹出;第二个通过mobogenie弹出
	private static final String META_DATA_CHANNEL_GOOGLE = "googleplay";
	private static final String META_DATA_CHANNEL_MOBOGENIE = "mobogenie";
	/**
	 * Holds the launch threshold; every init call overwrites it, so the last value passed wins.
	 */
	private static final String EXCEPT_NUMBER_STR = "cy_except_number";
	private static final String TAG = "CommentHelper";
	public static final String SHARESTR_STR = "CY_COMMENT";
	/**
	 * Set to true when the only condition that failed was Wi-Fi; nothing in this class clears it.
	 */
	public static final String WIFI_OPEN_STR = "cy_wifi_open";//网络连接状态
	private static final String COUNT_NUMBER_VERSIONNAME_STR = "cy_count_number_versionname";//用于统计启动版本是否改变
	private static final String OPEN_NUMBER_STR = "application_open_number";//统计启动次数,在版本没有改变下
	private Context mContext;
	private SharedPreferences sharedPreferences;
	public CommentHelper(Context context) {
		this.mContext = context;
		// The same preferences file is opened by ApplicationVerdict.saveVersionOpenState, which
		// writes the per-version shown flag read here.
		sharedPreferences = context.getSharedPreferences(SHARESTR_STR, Context.MODE_PRIVATE);
	}
	/**
	 * 
	 * @Description 应用启动入口函数(不显示)
	 * @param
	 * @return void
	 */
	public void init(int number, boolean judgeActivity) {
		// The threshold and the counter are saved before judgeAndJump, so the launch just counted
		// takes part in the check, e.g. with number 3 the third init call finds 3 >= 3.
		saveNumber(number);
		saveOpenNumber();
		judgeAndJump(judgeActivity);
	}
	public void show() {
		show(0);
	}
	/**
	 * 
	 * @Description 应用显示入口函数
	 * @param
	 * @return void
	 */
	public void show(int delayTime) {
		// The Handler binds to the calling thread's Looper, so show must be called on a thread
		// that has one; the runnable runs there after delayTime milliseconds.
		Handler handler = new Handler();
		Runnable runnable = new Runnable() {
			
			@Override
			public void run() {
				// The top-task check runs when the runnable fires, not when it is posted, so no
				// dialog appears if the user has left the app during the delay.
				if(ApplicationVerdict.judgeActivity(mContext)) {
					judgeAndJump(true);
				}
			}
		};
		handler.postDelayed(runnable, delayTime);
	}
	
	/**
	 * 
	 * @Description 判断是否弹窗
	 * @param
	 * @return void
	 */
	private void judgeAndJump(boolean judgeActivity) {
		// judge runs only when judgeActivity is true, so with false neither the dialog nor the
		// Wi-Fi flag write happens.
		if(judgeActivity && judge()) {
			showDialog(mContext);
		}else {
			Log.i(TAG, "不能弹");
		}
	}
	/**
	 * 
	 * @Description 弹出dialog动作
	 * @param
	 * @return void
	 */
	public void showDialog(final Context context) {
		// The shown flag is saved before the dialog appears, so cancelling it still counts as
		// shown for this version.
		ApplicationVerdict.saveVersionOpenState(context);
		int id = ResourcesHelper.getStyleId(context, "cy_comment_MyDialog");
		CapacityView capictyView = new CapacityView(context, id);
		capictyView.setMyDialogListener(new CapacityView.MyDialogListener() {
			
			@Override
			public void skip() {
				jumpToMarks();
			}
			
			@Override
			public void feedback() {
				// Any exception from the feedback library is swallowed, and the dialog closes
				// afterwards anyway.
				try {
					FeedbackAgent agent = new FeedbackAgent(context);
					agent.startFeedbackActivity();
				} catch (Exception e) {
				}
			}
		});
		capictyView.show();
	}
	/**
	 * 
	 * @Description 跳转到市场
	 * @param
	 * @return void
	 */
	public void jumpToMarks() {
		// Does nothing when the channel resource is missing, empty or unknown; each start method
		// checks again that the store can open the link.
		if(META_DATA_CHANNEL_GOOGLE.equals(getChannelMarksFromXml())) {
			ApplicationVerdict.startMarksThroughGooglePlayStore(mContext, mContext.getPackageName());
		}else if(META_DATA_CHANNEL_MOBOGENIE.equals(getChannelMarksFromXml())) {
			ApplicationVerdict.startMarksThroughMobogenie(mContext, mContext.getPackageName());
		}
	}
	/**
	 * 
	 * @Description 用于统计启动次数
	 * @param
	 * @return void
	 */
	private void saveOpenNumber() {
		String versionName = getVersionName();//内部版本号检查
		Log.i("versionName", versionName);
		if(versionName != null) {
			long memoryNumber = sharedPreferences.getLong(OPEN_NUMBER_STR, 0L);
			// On the first run no name is stored, so the default "0" is compared and a new count
			// begins.
			String memoryVersionName = sharedPreferences.getString(COUNT_NUMBER_VERSIONNAME_STR, "0");
			Log.i("versionName", versionName+" = "+memoryVersionName);
			SharedPreferences.Editor edit = sharedPreferences.edit();
			// Example: stored "1.2" with count 4 and the same version gives 5; a new version "1.3"
			// stores the new name and resets the count to 1.
			if(memoryVersionName.equals(versionName)) {//判断如果和上一个版本是一致的
				memoryNumber += 1;
				edit.putLong(OPEN_NUMBER_STR, memoryNumber);
			}else {//如果不等于直接赋值为1
				edit.putString(COUNT_NUMBER_VERSIONNAME_STR, versionName);
				edit.putLong(OPEN_NUMBER_STR, 1);
			}
			edit.commit();
		}
		
	}
	/**
	 * 
	 * @Description 保存弹窗所需的启动次数
	 * @param
	 * @return void
	 */
	private void saveNumber(int number) {
		SharedPreferences.Editor edit = sharedPreferences.edit();
		edit.putInt(EXCEPT_NUMBER_STR, number);
		edit.commit();
	}
	/**
	 * 
	 * @Description 判断是否满足弹窗条件
	 * @param
	 * @return boolean
	 */
	private boolean judge() {
		// The checks run in order and stop at the first failure, so Wi-Fi is queried only after
		// the shown flag, the store and the launch count have all passed.
		boolean versionOpen = judgeHasOpen();
		Log.i(TAG, versionOpen+" versionOpen");
		if(!versionOpen){//如果没有弹过系统可以弹窗
			boolean judgeMarks = judgeMarks();
			Log.i(TAG, judgeMarks+" marksCondition");
			if(judgeMarks) {//市场已经安装
				boolean judgeOpenNumber = judgeOpenNumber();
				Log.i(TAG, judgeOpenNumber+" openNumberCondition");
				if(judgeOpenNumber) {//次数已经满足启动次数
					boolean judgeWifi = judgeWifi();//判断是否连接wifi
					Log.i(TAG, judgeWifi+" wifiCondition");
					if(judgeWifi) {//wifi已经连接
						return true;
					}else {
						SharedPreferences.Editor edit = sharedPreferences.edit();
						// Written only when every earlier condition held and Wi-Fi alone was
						// missing.
						edit.putBoolean(WIFI_OPEN_STR, true);//记录因未连接wifi而未弹窗
						edit.commit();
					}
				}
			}
		}
		return false;
		
		
	}
	/**
	 * 
	 * @Description 判断此版本是否开启过
	 * @param
	 * @return boolean
	 * 		如果没有开启过则返回false，否者返回true
	 */
	private boolean judgeHasOpen() {
		// The key is the version name itself, the same key that saveVersionOpenState writes as
		// true.
		boolean openOne = sharedPreferences.getBoolean(getVersionName(), false);
		return openOne;
	}
	/**
	 * 
	 * @Description 判断启动次数是否已经达到
	 * @param
	 * @return boolean
	 */
	private boolean judgeOpenNumber() {
		long openNumber = sharedPreferences.getLong(OPEN_NUMBER_STR, 0L);
		// Defaults to 0 when init has never stored a threshold, so any launch count passes.
		int number = sharedPreferences.getInt(EXCEPT_NUMBER_STR, 0);
		Log.i(TAG, openNumber+"== number="+number);
		// Example: with threshold 5, launches 1 to 4 return false and launch 5 onward return true.
		return openNumber >= number;
	}
	/**
	 * 
	 * @Description 判断wifi是否链接
	 * @param
	 * @return boolean
	 */
	private boolean judgeWifi() {
		ConnectionVerdict connectionVerdict = new ConnectionVerdict(mContext);
		return connectionVerdict.isWifi();//判断当前是否连接wifi
	}
	/**
	 * Returns false for a missing or unknown channel, or when any exception is thrown; true only
	 * when the named store is installed and can open this app's listing.
	 */
	public boolean judgeMarks() {
		boolean flag = false;
		try {
			String channel = getChannelMarksFromXml();
			if(channel == null) {
				return false;
			}
			if(META_DATA_CHANNEL_GOOGLE.equals(channel)) {
				flag = ApplicationVerdict.checkGooglePaly(mContext);
			}else if(META_DATA_CHANNEL_MOBOGENIE.equals(channel)) {
				flag = ApplicationVerdict.checkMobogenie(mContext);
			}
		} catch (Exception e) {
		}
		
		return flag;
	}
	/**
	 * 
	 * @Description 获取xml中跳转的渠道名称
	 * @param
	 * @return String
	 */
	private String getChannelMarksFromXml() {
		String channelString = null;
		try {
			Resources resources = mContext.getResources();
			// Looks up a string resource named COMMENT_CHANNEL in the app's own package; if it is
			// absent the id is 0, getString throws, and the catch returns null.
			int commentChanneId = resources.getIdentifier("COMMENT_CHANNEL", "string", mContext.getPackageName());
			channelString = mContext.getResources().getString(commentChanneId);
			Log.i("JUDGE", channelString);
			// An empty value is treated the same as a missing resource.
			if(channelString == null || "".equals(channelString)) {
				return null;
			}
		} catch (Exception e) {
			return null;
		}
		
		return channelString;
	}
	/**
	 * 
	 * @Description 添加数据给设置界面
	 * @param
	 * @return void
	 */
	public void addSetView(ViewGroup view) {
		// The row is added only when a store can open the listing; clicking it calls jumpToMarks
		// directly, with no dialog, launch count or Wi-Fi check.
		boolean judgeMarks = judgeMarks();
		if(judgeMarks) {
			View cy_comment_set_capacity = View.inflate(mContext, ResourcesHelper.getLayoutId(mContext, "cy_comment_set_capacity"), null);
			cy_comment_set_capacity.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					jumpToMarks();
				}
			});
			view.addView(cy_comment_set_capacity);
		}
	}
	/**
	 * 
	 * @Description 获取版本号
	 * @param
	 * @return String
	 */
	private String getVersionName() {
		// Stays null if the package lookup fails.
		String versionName = null;
		try {
			PackageManager packageManager = mContext.getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(mContext.getPackageName(), 0);
			versionName = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return versionName;
	}
}
