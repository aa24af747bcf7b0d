/*
 * Hosts the app's main screen: a five-page ViewPager kept in step with a bottom RadioGroup, a
 * title bar that changes with the page, and two left sliding menus, one general and one for the
 * exam page. The current page decides what the menu and history buttons do. The isExam flag
 * carries this from onPageSelected to onClick. userId is read from shared preferences, and 0 means
 * no login; without one, the history button and the exam page send the user toward login. A
 * receiver registered in onResume lets other screens close menus, switch pages, refresh the exam
 * title or reload userId. A second back press within two seconds exits the app.
 */
package com.talrivel.yanda;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.slidingmenu.lib.SlidingMenu;
import com.talrivel.application.BaseActivity;
import com.talrivel.application.DemoApplication;
import com.talrivel.fragment.ArticleFragment;
import com.talrivel.fragment.CopyOfCourseFragment;
import com.talrivel.fragment.ExamFragment;
import com.talrivel.fragment.ExamSlidingMenuFragment;
import com.talrivel.fragment.HomeFragment;
import com.talrivel.fragment.MyFragment;
import com.talrivel.fragment.SlidingMenuFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: MainActivity
 * @Description: 主页面|
 */
public class MainActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
		RadioGroup.OnCheckedChangeListener, HomeFragment.OnSelectPageListener {

	private ViewPager viewPager;

	/**
	 * The list order is the page index used by onPageSelected and onCheckedChanged: 0 home, 1
	 * course, 2 article, 3 exam, 4 my.
	 */
	private List<Fragment> fragments;// ViewPager的数据源

	private HomeFragment homeFragment;// 首页F

	private RadioGroup radioGroup;// 底部单选按钮容器

	// 底部导航栏的五个RadioButton
	private RadioButton homeButton;
	private RadioButton courseButton;
	private RadioButton articleButton;
	private RadioButton examButton;
	private RadioButton myButton;

	private boolean courseFirst = true;
	private boolean articleFirst = true;
	private boolean myFirst = true;

	private LinearLayout search_layout;// 搜索框
	private LinearLayout toHistory_layout;// 跳转到播放记录

	private TextView title_text;// 头部标题
	private ImageView toHistoryImage;// 跳转

	private LinearLayout slidingMenuLayout;// 侧滑菜单开关

	private Intent intent;

	/**
	 * Reloaded on each resume and on the exit broadcast; 0 means no user is logged in.
	 */
	private int userId;// 用户id

	private Dialog dialog;// 对话框
	private AsyncHttpClient httpClient;// 网络请求对象
	private ProgressDialog progressDialog;// 网络请求提示符
	/**
	 * Set in initView and cleared in onDestroy only when it still points at the activity being
	 * destroyed.
	 */
	private static MainActivity mainActivity;
	private SlidingMenu slidingMenu;
	private BroadCast broadCast;// 广播对象

	/**
	 * True only while page 3 is shown. It chooses which sliding menu opens and whether the history
	 * button broadcasts or opens play history.
	 */
	private boolean isExam; // 用来判断是否是考试的的Fragment页面

	private SlidingMenu examSlidingMenu;// 考试首页的侧滑翻页
	/**
	 * Starts at 0, so the first back press always finds a gap over 2000 ms and only shows the
	 * toast.
	 */
	private long firstTime=0;    //记录第一次点击的时候  

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so the views exist before the base class's
		// setup runs.
		setContentView(R.layout.activity_main);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reading userId here, not once in onCreate, picks up a login made on another screen when
		// the user comes back.
		SharedPreferences sharedPreferences = getSharedPreferences("userId",
				Context.MODE_PRIVATE);
		userId = sharedPreferences.getInt("userId", 0);
		// The null check registers the receiver only once, even though onResume runs many times;
		// onDestroy unregisters it.
		if (broadCast == null) {
			broadCast = new BroadCast();
			IntentFilter filter = new IntentFilter();
			filter.addAction("close_sliding");// 广播过滤器
			filter.addAction("close");
			filter.addAction("home");
			filter.addAction("back");
			filter.addAction("checkSubjectName");
			filter.addAction("exit");
			registerReceiver(broadCast, filter);
		}
	}
	
	/**
	 * Maps each registered action to a menu or pager change; onReceive runs on the main thread, so
	 * it may touch views directly.
	 */
	class BroadCast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("close_sliding".equals(action)) {
				// toggle(false) flips the menu's shown state without animation.
				slidingMenu.toggle(false);
			}else if ("close".equals(action)) {
				examSlidingMenu.toggle(false);
			}else if ("home".equals(action)) {
				// "home" flips the exam menu and also returns to the first page; "back" only
				// returns to it.
				examSlidingMenu.toggle(false);
				viewPager.setCurrentItem(0);
			}else if ("back".equals(action)) {
				viewPager.setCurrentItem(0);
			}else if ("checkSubjectName".equals(action)) {
				SharedPreferences sharedPreferences = getSharedPreferences(
						"subjectName", MODE_PRIVATE);
				String subjectName = sharedPreferences.getString("subjectName",
						"");
				// An empty saved subject name falls back to the exam title string, the same rule
				// onPageSelected uses for page 3.
				if (!TextUtils.isEmpty(subjectName)) {
					title_text.setText(subjectName);
				} else {
					title_text.setText(getResources()
							.getString(R.string.exam));
				}
			}else if ("exit".equals(action)) {
				SharedPreferences sharedPreferences = getSharedPreferences("userId",
						Context.MODE_PRIVATE);
				// Lets a logout elsewhere reset userId, so later clicks are treated as logged out
				// without waiting for onResume.
				userId = sharedPreferences.getInt("userId", 0);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (broadCast != null) {
			unregisterReceiver(broadCast);
		}
		// The static reference lets go of this activity once it is gone.
		if (mainActivity == this) {
			mainActivity = null;
		}
	}

	public static MainActivity getInstance() {
		// When initView has run and onDestroy has not yet cleared it, this returns that live
		// activity.
		if (mainActivity == null) {
			mainActivity = new MainActivity();
		}
		return mainActivity;
	}

	@Override
	public void initView() {
		// Later calls to getInstance receive this instance.
		mainActivity = this;// 当前对象赋值
		progressDialog = new ProgressDialog(this);
		httpClient = new AsyncHttpClient();
		fragments = new ArrayList<Fragment>();// Fragment数据源
		search_layout = (LinearLayout) findViewById(R.id.search_layout);
		toHistory_layout = (LinearLayout) findViewById(R.id.toHistory_layout);
		toHistoryImage = (ImageView) findViewById(R.id.toHistoryImage);
		title_text = (TextView) findViewById(R.id.title_text);
		intent = new Intent();
		slidingMenuLayout = (LinearLayout) findViewById(R.id.slidingMenuLayout);
		viewPager = (ViewPager) findViewById(R.id.viewPager);// 初始化ViewPager
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		homeButton = (RadioButton) findViewById(R.id.homeButton);
		courseButton = (RadioButton) findViewById(R.id.courseButton);
		articleButton = (RadioButton) findViewById(R.id.articleButton);
		examButton = (RadioButton) findViewById(R.id.examButton);
		myButton = (RadioButton) findViewById(R.id.myButton);
		initSlidingMenu();
		addFragment();// 添加Fragment
		// With a limit of five, every page stays alive, so switching tabs does not rebuild
		// fragments.
		viewPager.setOffscreenPageLimit(fragments.size());// 设置ViewPager预加载的个数
		viewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager(),
				fragments));
	}

	private void initSlidingMenu() {
		slidingMenu = new SlidingMenu(this);
		slidingMenu.setMode(SlidingMenu.LEFT);
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);// 主界面上不能通过滑动打开菜单
		slidingMenu.setBehindScrollScale(0.35f);
		slidingMenu.setBehindOffsetRes(R.dimen.menu_offset_with);
		slidingMenu.setFadeEnabled(true);
		slidingMenu.setFadeDegree(0.3f);
		slidingMenu.setShadowWidth(5);
		// The menu width is the screen height divided by 2.3 and then truncated; a 1920 px height
		// gives 834 px.
		int displayHeight = (int) (getWindowManager().getDefaultDisplay()
				.getHeight() / 2.3);
		slidingMenu.setBehindWidth(displayHeight);
		slidingMenu.setMenu(R.layout.menu_sliding);
		slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		transaction.replace(R.id.slidingMenu_layout,
				new SlidingMenuFragment());// 放入侧滑菜单的Fragment
		transaction.commit();

		// 初始化考试首页侧滑菜单翻页

		examSlidingMenu = new SlidingMenu(this);
		examSlidingMenu.setMode(SlidingMenu.LEFT);
		examSlidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);// 主界面上不能通过滑动打开菜单
		examSlidingMenu.setBehindScrollScale(0.35f);
		examSlidingMenu.setBehindOffsetRes(R.dimen.menu_offset_with);
		examSlidingMenu.setFadeEnabled(true);
		examSlidingMenu.setFadeDegree(0.3f);
		examSlidingMenu.setShadowWidth(5);
		int examDisplayHeight = (int) (getWindowManager().getDefaultDisplay()
				.getHeight() / 2.3);
		examSlidingMenu.setBehindWidth(examDisplayHeight);
		examSlidingMenu.setMenu(R.layout.sliding_layout);
		examSlidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		FragmentTransaction transaction2 = getSupportFragmentManager()
				.beginTransaction();
		transaction2.replace(R.id.sliding_layout,
				new ExamSlidingMenuFragment());// 放入侧滑菜单的Fragment
		transaction2.commit();
	}

	
	/**
	 * @Title: addFragment 
	 * @Description: 添加Fragment到ViewPager的数据源list中
	 * @return:void
	 */
	private void addFragment() {
		fragments.add(new HomeFragment());
		fragments.add(new CopyOfCourseFragment());
		fragments.add(new ArticleFragment());
		fragments.add(new ExamFragment());
		// The MyFragment instance is also put in that class's static field so other code can reach
		// it.
		MyFragment myFragment = new MyFragment();
		fragments.add(myFragment);
		MyFragment.myFragment=myFragment;
	}

	/**
	 * Holds the same list the activity filled, so position n is the nth fragment added in
	 * addFragment.
	 */
	class MyPagerAdapter extends FragmentPagerAdapter {

		private List<Fragment> fragments;

		public MyPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
			super(fm);
			this.fragments = fragments;
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}
	}

	@Override
	public void addOnClick() {
		viewPager.setOnPageChangeListener(this);
		slidingMenuLayout.setOnClickListener(this);
		search_layout.setOnClickListener(this);
		toHistory_layout.setOnClickListener(this);
		radioGroup.setOnCheckedChangeListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// This local intent hides the field; the login dialog uses the field instead.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.slidingMenuLayout:
			// On the exam page the menu button opens the exam menu, and on every other page it
			// opens the general menu.
			if (isExam) {
					examSlidingMenu.toggle(true);
			}else {
					slidingMenu.toggle(true);
			}
			break;

		case R.id.toHistory_layout:
			// Without a login the history button always leads to login, whichever page is shown.
			if (userId == 0) {
				intent.setClass(this, LoginActivity.class);
				startActivity(intent);
			} else {
				if (isExam) {//跳转到备考中心界面
					// On the exam page this button broadcasts "openMenu" rather than starting an
					// activity.
					intent.setAction("openMenu");// 设置intent的action
					sendBroadcast(intent);// 发送广播
				} else {
					intent.setClass(this, PlayHistoryActivity.class);// 观看记录
					startActivity(intent);
				}
			}
			break;
		case R.id.search_layout:
			intent.setClass(this, SearchActivity.class);
			startActivity(intent);
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Each case sets isExam, updates the title bar and checks the page's button. Checking it
		// runs onCheckedChanged, which asks for the page already shown.
		switch (position) {
		case 0:
			isExam = false;
			setTitleLayout(isExam);
			title_text.setText(getResources().getString(R.string.home));
			homeButton.setChecked(true);
			break;
		case 1:
			isExam = false;
			setTitleLayout(isExam);
			title_text.setText(getResources().getString(R.string.course));
			courseButton.setChecked(true);
			break;
		case 2:
			isExam = false;
			setTitleLayout(isExam);
			title_text.setText(getResources().getString(R.string.article));
			articleButton.setChecked(true);
			break;
		case 3:
			isExam = true;
			setTitleLayout(isExam);
			if (userId == 0) {
				title_text.setText("考试");
				examButton.setChecked(true);
				// The dialog's two buttons both send the pager back to page 0, so the exam page
				// cannot stay open without a login.
				showLoginDialog();
			} else {
				SharedPreferences sharedPreferences = getSharedPreferences(
						"subjectName", MODE_PRIVATE);
				String subjectName = sharedPreferences.getString("subjectName",
						"");
				if (!TextUtils.isEmpty(subjectName)) {
					title_text.setText(subjectName);
				} else {
					title_text.setText(getResources()
							.getString(R.string.exam));
				}
				examButton.setChecked(true);
				SharedPreferences subjectPreferences = getSharedPreferences(
						"subjectId", MODE_PRIVATE);
				int subjectId = subjectPreferences.getInt("subjectId", 0);
				// A saved subjectId of 0 means no subject is chosen yet, so the exam menu is
				// opened for the user to pick one.
				if (subjectId==0) {
					examSlidingMenu.toggle(true);
				}
				
			}

			break;
		case 4:
			isExam = false;
			setTitleLayout(isExam);
			title_text.setText(getResources().getString(R.string.my));
			myButton.setChecked(true);
			break;
		}
	}

	/**
	 * @Title: showLoginDialog
	 * @Description: 显示登录对话框
	 */
	public void showLoginDialog() {
		/* 初始化对话框 */
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_show,
				null);

		// 以下为设置对话框的大小
		WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		int width = manager.getDefaultDisplay().getWidth();
		// Dividing before multiplying truncates first: a width of 1000 gives 333 × 2 = 666 px.
		int dialogWidth = (width / 3) * 2;
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.width = dialogWidth;
		view.setLayoutParams(layoutParams);
		dialog = new Dialog(this, R.style.custom_dialog);
		dialog.setContentView(view);
		// The dialog can't be dismissed by back or outside taps, so one of its two buttons must
		// close it.
		dialog.setCancelable(false);

		dialog.show();

		/* 设置对话框确认按钮点击事件 */
		Button btnsure = (Button) view.findViewById(R.id.dialogbtnsure);
		TextView textview = (TextView) view.findViewById(R.id.textmessage);
		textview.setText("您没有登录,是否去登录?");
		TextView textTitle = (TextView) view.findViewById(R.id.texttitles);
		textTitle.setText("温馨提示");
		btnsure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This uses the intent field created in initView, not the local one in onClick.
				intent.setClass(MainActivity.this, LoginActivity.class);
				startActivity(intent);
				viewPager.setCurrentItem(0);// 设置ViewPager显示第一页
				dialog.cancel();
			}

		});

		/* 设置对话框取消按钮点击事件 */
		Button btncancle = (Button) view.findViewById(R.id.dialogbtncancle);
		btncancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(0);// 设置ViewPager显示第一页
				dialog.cancel();
			}
		});
	}

	private void setTitleLayout(boolean isExam) {
		// The exam page hides the search box and shows the exam classify icon; every other page
		// shows search and the record icon.
		if (isExam) {
			search_layout.setVisibility(View.GONE);
			toHistoryImage.setBackgroundResource(R.drawable.exam_classify);
		} else {
			search_layout.setVisibility(View.VISIBLE);
			toHistoryImage.setBackgroundResource(R.drawable.record_button);
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Maps each button to its page index, mirroring onPageSelected so taps and swipes end in
		// the same state.
		switch (checkedId) {
		case R.id.homeButton:
			viewPager.setCurrentItem(0);
			homeButton.setChecked(true);
			break;
		case R.id.courseButton:
			viewPager.setCurrentItem(1);
			courseButton.setChecked(true);
			break;
		case R.id.articleButton:
			viewPager.setCurrentItem(2);
			articleButton.setChecked(true);
			break;
		case R.id.examButton:
			viewPager.setCurrentItem(3);
			examButton.setChecked(true);
			break;
		case R.id.myButton:
			viewPager.setCurrentItem(4);
			myButton.setChecked(true);
			break;
		}
	}

	@Override
	public void onSelectPage(int page) {
		// Lets HomeFragment move the pager; onPageSelected then updates the title and bottom
		// buttons.
		viewPager.setCurrentItem(page);
	}

		//监听Back返回键
		@Override
		public boolean onKeyUp(int keyCode, KeyEvent event) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				long secondTime = System.currentTimeMillis();
			// Pressing at 10000 ms with firstTime 0 shows the toast and stores 10000; a press at
			// 11500 ms is 1500 ms later, so the app exits.
			if (secondTime - firstTime > 2000) {                                         //如果两次按键时间间隔大于2秒，则不退出
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				firstTime = secondTime;//更新firstTime
				return true;
				} else {                                                    //两次按键小于2秒时，退出应用
					// After the exit call the method still falls through to super.onKeyUp.
					DemoApplication.getInstance().exit();
				}
						
				break;
			}
			return super.onKeyUp(keyCode, event);
		}
}
