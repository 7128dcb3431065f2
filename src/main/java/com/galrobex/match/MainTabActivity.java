/*
 * Runs the main screen: a custom horizontal scroll view holds a slide-out profile menu at index 0
 * and the main view at index 1, which shows either a pager of topic grids, one page per main
 * topic, or a swipeable friend list. onCreate sets up the app object, image loader, socket and
 * server data before the views that read them. Many members are static so that static helpers and
 * the grid adapter can reach shared views, menuOut and the sound pool. Topic taps only raise
 * isInterestClicked, and sendUpdateInterest later sends one socket save. Matching, friend chats,
 * friend actions, notices and the word filter all start from here.
 */
package com.galrobex.match;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gcm.GCMRegistrar;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.galrobex.match.chatting.ChattingActivity;
import com.galrobex.match.common.debug.ViaDebug;
import com.galrobex.match.common.util.MatchingClient;
import com.galrobex.match.common.util.Utils;
import com.galrobex.match.dbhelper.ChatListContentProvider;
import com.galrobex.match.dbhelper.FriendContentProvider;
import com.galrobex.match.dbhelper.MatchContentProvider;
import com.galrobex.match.dbhelper.NoticeContentProvider;
import com.galrobex.match.dbhelper.ProfanityFilterContentProvider;
import com.galrobex.match.dbhelper.SettingContentProvider;
import com.galrobex.match.dbhelper.StopInfo;
import com.galrobex.match.dialog.GuideDialog;
import com.galrobex.match.dialog.IntalkDialogBox;
import com.galrobex.match.dialog.IntalkFriendCodeAddDialogBox;
import com.galrobex.match.dialog.IntalkFriendCodeDialogBox;
import com.galrobex.match.dialog.IntalkMemoDialogBox;
import com.galrobex.match.dialog.MenuMoreDialog;
import com.galrobex.match.dialog.ReportDialog;
import com.galrobex.match.more.BlockActivity;
import com.galrobex.match.more.MyProfileActivity;
import com.galrobex.match.more.NoticeActivity;
import com.galrobex.match.more.SettingActivity;
import com.galrobex.match.more.VersionActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The suppression covers the two anonymous Handler subclasses, m_hHandler and newMatchingProgress,
 * which live on this activity and touch its fields.
 */
@SuppressLint("HandlerLeak")
public class MainTabActivity extends FragmentActivity {

	/**
	 * Tag passed to the ViaDebug logging calls in this class.
	 */
	private final String TAG = "MainTabActivity";
	/**
	 * These are only defaults; InitMatching overwrites both with the display's pixel size plus 50.
	 * A width below 600 picks the compact side menu rows and 50 dp topic icons instead of 60 dp. A
	 * 480-pixel-wide display (530 after the addition) is compact, while a 720-pixel one (770) is
	 * not. The height is handed to ReportDialog.
	 */
	public static int ORIGINAL_WIDTH = 800;
	public static int ORIGINAL_HEIGHT = 1300;

	/**
	 * Static so that the static ClickListenerForScrolling and MenuSizeCloseOnly can scroll it.
	 * Scrolling to x 0 shows the side menu, and scrolling to menuWidth shows the main view.
	 */
	private static MyHorizontalScrollView scrollView;
	/**
	 * Inflated without a parent in onCreate and attached through scrollView.initViews. All
	 * main-screen lookups, including those in static code and in the receiver, go through it.
	 */
	private static View mainView;
	public  ImageView iv_menu_more;
	private LinearLayout topMenuLinearlayout;
	private LinearLayout layout_topic_menu_select;

	/**
	 * Root of the side menu. Its static labels are bound once by SideViewLayoutInit and refilled
	 * by SideViewLayoutInitOnStart each time the activity starts or the menu opens, so those two
	 * must run in that order.
	 */
	private static View sideView;
	private static TextView tv_nickname;
	private static ImageView iv_profile;
	private static TextView tv_friend_count;
	private static TextView tv_block_count;
	/**
	 * The side menu's count of checked topics. Each SectionFragment also has a label with the same
	 * id inside its own page, and those are kept in tv_topic_main_count instead.
	 */
	private static TextView tv_topic_info_count;

	/**
	 * Store page address read from the version response's market_url. The rating click appends a
	 * review parameter to it, and the share click overwrites it with a fixed address chosen by
	 * MatchGlobalVar.isTStoreFeature.
	 */
	public static String msUpdateAddress = "";
	/**
	 * Empty means the version response has not been read yet. getReferenceURL requests it again
	 * only while it stays empty, so a failed request is repeated on the next rating, share or
	 * filter refresh.
	 */
	public static String strTstoreAddress = "";
	/**
	 * Filled from the url field of the second version response; getReferenceURL repeats that
	 * request while it is still empty.
	 */
	public static String strAppStoreAddress = "";

	private CustomViewPager mViewPager;
	SectionsPagerAdapter mSectionsPagerAdapter;

	/**
	 * Button id and Order of the main topic on the current pager page. onCreate takes them from
	 * the first main topic and onPageSelected updates them; both stay 1 when there are no main
	 * topics.
	 */
	private static int TopicSelected = 1;
	private static int TopicSelectOrder = 1;

	/**
	 * Raised by every topic tap in a grid. sendUpdateInterest sends one socket save and lowers it,
	 * so ten taps between two save points cost a single save.
	 */
	static boolean isInterestClicked = false;
	/**
	 * Always the application object, set in onCreate, so that static code and the static grid
	 * adapter can load resources and services without an activity.
	 */
	static Context mContext;

	/**
	 * The pool and the sample id are created once in initSound. Topic taps and playSound play
	 * sound_beep only when the ringer mode is normal.
	 */
	static SoundPool sound_pool;
	static int sound_beep;

	/**
	 * Holds one count label per SectionFragment view. InitMatching empties it before the pager
	 * creates pages, and a topic tap writes the global selected count into every entry so that all
	 * pages agree.
	 */
	static ArrayList<TextView> tv_topic_main_count = new ArrayList<TextView>();

	/**
	 * Toggles the side menu from the main view's side button, using the passed menu view's width
	 * as the scroll offset of the closed state.
	 */
	static class ClickListenerForScrolling implements View.OnClickListener {
		HorizontalScrollView scrollView;
		View menu;

		public ClickListenerForScrolling(HorizontalScrollView scrollView, View menu) {
			super();
			this.scrollView = scrollView;
			this.menu = menu;
		}

		@Override
		public void onClick(View v) {

			// Measured again on each click because the menu view's width is only known after
			// layout.
			menuWidth = menu.getMeasuredWidth();

			// Opening refreshes the profile, the counts and the checked-topic strip first, so the
			// menu shows current data as it slides in to x 0.
			if (menuOut == false) {
				SideViewLayoutInitOnStart();
				MenuTopicCreate();
				int left = 0;
				scrollView.smoothScrollTo(left, 0);
			} else {
				int left = menuWidth;
				scrollView.smoothScrollTo(left, 0);
			}
			// Flips menuOut after the scroll starts. Every other touch handler reads it to decide
			// whether a tap should only close the menu.
			menuOut = !menuOut ? true : false;
		}
	}

	/**
	 * Tells MyHorizontalScrollView how large each child should be, so the side button stays
	 * visible beside an open menu.
	 */
	static class SizeCallbackForMenu implements MyHorizontalScrollView.SizeCallback {
		int btnWidth;
		View btnSlide;

		public SizeCallbackForMenu(View btnSlide) {
			super();
			this.btnSlide = btnSlide;
		}

		@Override
		public void onGlobalLayout() {
			// Records the button's width once layout has measured it. getViewSize relies on this
			// running first; otherwise the menu takes the full width minus the padding.
			btnWidth = btnSlide.getMeasuredWidth();
		}

		/**
		 * Child 0, the side menu, is narrowed by the button width plus 20 dp, and the other
		 * children keep the full size. With w 720, a 96-pixel button and density 2, the padding is
		 * 40 and the menu is 720 − (96 + 40) = 584 pixels wide.
		 */
		@Override
		public void getViewSize(int idx, int w, int h, int[] dims) {
			dims[0] = w;
			dims[1] = h;
			final int menuPadding = (int) (20 * mContext.getResources().getDisplayMetrics().density);
			if (idx == 0) {
				dims[0] = w - (btnWidth + menuPadding);
			}
		}
	}

	/**
	 * Pairs a FriendListInfo with its unconfirmedCount. Both are fixed at construction and are
	 * only read back.
	 */
	public class Friend {
		private FriendListInfo friend;
		private int unconfirmedCount;
		
		
		public Friend(int unconfirmedCount, FriendListInfo friend){
			this.unconfirmedCount = unconfirmedCount;
			this.friend = friend;
		}
		
		public int getUnconfirmedCount(){
			return unconfirmedCount;
		}
		
		public FriendListInfo getFriend(){
			return friend;
		}
	}
	
	/**
	 * One pager page: a grid of the sub-topics that belong to the main topic at the index given in
	 * its ARG_SECTION argument.
	 */
	public static class SectionFragment extends Fragment {
		/**
		 * The fragment argument representing the section number for a fragment.
		 */
		public static final String ARG_SECTION = "section";
		/**
		 * Set in onCreateView, and null until the page's view has been created.
		 */
		public TopicGridAdapter gridAdapter;


		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

			View rootView = inflater.inflate(R.layout.main_fragment, container, false);
			GridView grid = (GridView) rootView.findViewById(R.id.fra_grid_topic);
			TextView tv_topic_info_count = (TextView) rootView.findViewById(R.id.tv_topic_info_count);
			// The label starts at the global selected count and is registered in the shared list,
			// so taps on any page update it too.
			tv_topic_info_count.setText(String.valueOf(MatchGlobalVar.getSelectedTopicCount()));
			tv_topic_main_count.add(tv_topic_info_count);

			ArrayList<TopicList> list = new ArrayList<TopicList>();
			int row = 0;
			int topicAllCount = 0;

			// Only the main topic whose index equals the section argument is matched, and every
			// sub-topic with the same MainTopicNo is added in global list order. For section 1
			// whose main topic has MainTopicNo 7, each TopicList with MainTopicNo 7 is appended
			// and counted. A section index past the end leaves the grid empty with a total of 0.
			for (row = 0; row < MatchGlobalVar.gTopicMainListArrayList.size(); row++) {
				if (this.getArguments().getInt(ARG_SECTION) == row) {
					for (int i = 0; i < MatchGlobalVar.gTopicListArrayList.size(); i++) {
						if ((MatchGlobalVar.gTopicMainListArrayList.get(row)).MainTopicNo == (MatchGlobalVar.gTopicListArrayList.get(i)).MainTopicNo) {
							list.add(MatchGlobalVar.gTopicListArrayList.get(i));
							topicAllCount = topicAllCount + 1;
						}
					}
				}
			}
			TextView tv_topic_info_all_count = (TextView) rootView.findViewById(R.id.tv_topic_info_all_count);
			tv_topic_info_all_count.setText(String.valueOf(topicAllCount));

			// The list holds the same TopicList objects as MatchGlobalVar.gTopicListArrayList.
			// Grid toggles therefore change the entries that MenuTopicCreate reads and DBUpdate
			// stores.
			gridAdapter = new TopicGridAdapter(mContext, R.layout.topic_view, list);
			grid.setAdapter(gridAdapter);
			
			RelativeLayout fra_layout_topic = (RelativeLayout) rootView.findViewById(R.id.fra_layout_topic);
			fra_layout_topic.setBackgroundResource(R.drawable.back_basic);
			fra_layout_topic.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A tap only closes the slide-out menu when it is open
					if (menuOut && getActivity() instanceof MainTabActivity) {
						((MainTabActivity) getActivity()).MenuSizeClose();
					}
				}
			});
			
			return rootView;
		}

	}

	/**
	 * Supplies one SectionFragment per main topic and keeps them in an array indexed by position.
	 */
	public class SectionsPagerAdapter extends FragmentPagerAdapter {
		private Fragment[] fragment;
		private ArrayList<TopicMainList> listMain;

		public SectionsPagerAdapter(FragmentManager fm) {
			super(fm);
			this.listMain = MatchGlobalVar.gTopicMainListArrayList;
			// The array length is fixed at the main topic count when the adapter is built.
			this.fragment = new Fragment[MatchGlobalVar.gTopicMainListArrayList.size()];
		}

		@Override
		public Fragment getItem(int position) {
			// Each position gets its fragment and section argument once. Later calls return the
			// cached instance, so the pager receives the same page object whenever it asks again.
			if (this.fragment[position] == null) {
				this.fragment[position] = new SectionFragment();
				Bundle args = new Bundle();
				args.putInt(SectionFragment.ARG_SECTION, position);
				(this.fragment[position]).setArguments(args);
				return (this.fragment[position]);
			} else {
				return (this.fragment[position]);
			}
		}

		@Override
		public int getCount() {
			// The page count follows the global main topic list as it is at the time of the call.
			return (this.listMain.size());
		}
		
	}

	/**
	 * Back-press guard. It is true for 2000 ms after the first back press, and then message 0 on
	 * m_hHandler lowers it.
	 */
	private boolean m_bFlag = false;
	/**
	 * Static and replaced by each onCreate; only message 0 does anything.
	 */
	public static Handler m_hHandler;

	/**
	 * Built by initImageLoader and used for every remote topic icon, both in the grid and in the
	 * side menu strip.
	 */
	public static DisplayImageOptions options;

	/**
	 * The last list read by FriendsTabInit. FriendClick indexes it by row position, while the
	 * dialogs index mFriendListAdapter.list, which FriendsTabInit refills with the same entries.
	 */
	private List<FriendInfo> mFriendArray;
	private ListView mFriendListView;
	private FriendListAdapter mFriendListAdapter;


	/**
	 * Friend list container. VISIBLE means the friend tab is shown, which onStart checks before
	 * reloading the list.
	 */
	private RelativeLayout layout_view_pager_friend;
	private ImageView iv_matching;
	
	/**
	 * Debounce flag for the matching button; it is false for 500 ms after an accepted tap.
	 */
	private boolean TabFlag = true;

	private TextView tv_match_interast;
	private TextView tv_match_friend;
	private ImageView iv_match_interast;
	private ImageView iv_match_friend;

	private ImageView iv_sorting_new;
	private ImageView iv_sorting_old;
	private ImageView iv_sorting_chat;
	/**
	 * Row position of the pending friend action. It is set on button release or before the delete
	 * dialog, and each dialog checks it against the list size before reading the row.
	 */
	private int setCheckIndex = -1;
	/**
	 * The values 1, 2 and 3 match the new, old and chat sort buttons. InitMatching replaces this
	 * default with the stored choice.
	 */
	private int mFriendSorting = 2;
	
	/**
	 * Shared by all simple dialogs, and each new dialog replaces the reference. RegIDErrorDialog
	 * and the alert receiver dismiss a shown one first.
	 */
	private IntalkDialogBox mCustomDialog;
	private IntalkDialogBox mCustomIntalkDialog;
	private IntalkMemoDialogBox mCustomMemoDialog;

	/**
	 * The side menu's topic strip, which the arrow buttons scroll.
	 */
	private HorizontalScrollView scroll;

	@Override
	@SuppressLint("InflateParams")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LayoutInflater inflater = LayoutInflater.from(this);
		// The scroll view becomes the whole content. The main and side views are inflated without
		// a parent and handed to it by initViews further down.
		scrollView = (MyHorizontalScrollView) inflater.inflate(R.layout.horz_scroll_with_list_menu, null);
		setContentView(scrollView);

		mainView = inflater.inflate(R.layout.main_tab, null);
		sideView = inflater.inflate(R.layout.main_menu_myprofile, null);

		// app and mContext must be set before InitMatching, initSound and the side menu code,
		// which all read them.
		app = (MatchGlobalVar) getApplicationContext();
		mContext = app;
		Utils.getPushSocketVersionConfig(app);

		// "-1" marks a user id that has not been assigned yet. It is replaced with
		// Utils.getUniqueID before the socket starts.
		if (MatchGlobalVar.UserInfo.userID.equals("-1")) {
			MatchGlobalVar.UserInfo.userID = Utils.getUniqueID(app);
		}

		// The loader must be configured before any grid or side strip asks it for a remote icon.
		initImageLoader(app);

		// The socket is started only when none exists, and the thread then pauses 300 ms before
		// continuing. An interrupt during the pause is only logged.
		if (app.New_SOCKET == null) {
			app.SocketStart();
			try {
				Thread.sleep(300);
			} catch (InterruptedException e) {
				ViaDebug.e(TAG, "[Chatting Activity is Thread Error : " + e.getMessage());
			}
		}

		// Server topic data is fetched only while the main topic list is empty, so lists already
		// in memory are kept.
		if (MatchGlobalVar.gTopicMainListArrayList.size() < 1) {
			Utils.InitServerData(app);
		}

		// InitMatching runs before the pager exists. It clears tv_topic_main_count and binds the
		// friend container and the sort buttons that later steps use.
		InitMatching();
		initSound();

		// Message 0, sent 2000 ms after the first back press, lowers m_bFlag so that the next
		// press starts over.
		m_hHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					m_bFlag = false;
					break;
				}
				return;
			}
		};

		// Registration state 2 pushes the user info to the server, and state 0 shows an error
		// dialog that finishes the activity. Any other state does neither.
		if (MatchGlobalVar.getStateRegId() == 2) {
			sendUpdateUserInfo();
		} else if (MatchGlobalVar.getStateRegId() == 0) {
			RegIDErrorDialog();
		}

		// 욕설필터
		ProfanityFilterContentProvider db = new ProfanityFilterContentProvider(app);
		// The cached word list and its time are loaded only if the database opens. FilterAsyncTask
		// later compares the server file's modification time against ProfanityFilterTime.
		boolean resultDB = db.openRead();
		if (resultDB) {
			MatchGlobalVar.ProfanityFilter = db.getFilterInfo();
			MatchGlobalVar.ProfanityFilterTime = db.getFilterTime();
		}
		db.close();

		iv_menu_more = (ImageView) mainView.findViewById(R.id.iv_menu_more);
		iv_menu_more.setImageResource(R.drawable.main_button_more);
		iv_menu_more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				iv_menu_more.setImageResource(R.drawable.main_button_more_press);
				MenuMoreDialog dialog = new MenuMoreDialog(MainTabActivity.this);
				dialog.show();
			}
		});

		ImageView iv_side_menu = (ImageView) mainView.findViewById(R.id.iv_side_menu);
		// The side button toggles the menu, and the listener reads sideView's width as the offset
		// of the closed state.
		iv_side_menu.setOnClickListener(new ClickListenerForScrolling(scrollView, sideView));

		// Index 1 starts the scroll on mainView, which matches menuOut starting as false.
		final int scrollToViewIdx = 1;
		final View[] children = new View[] { sideView, mainView };
		scrollView.initViews(children, scrollToViewIdx, new SizeCallbackForMenu(iv_side_menu));

		// Downloads a newer word list in the background when the server copy has changed.
		FilterAsyncTask filterAsyncTask = new FilterAsyncTask();
		filterAsyncTask.execute("");

		// A tap on bare main view area closes the menu and sends pending topic changes.
		mainView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MenuSizeClose();
			}
		});

		// Binds the static side views. SideViewLayoutInitOnStart in onStart writes to them, so
		// this call must come first.
		SideViewLayoutInit();
		
		// With no main topics, the selection keeps its defaults of 1.
		if(MatchGlobalVar.gTopicMainListArrayList.size() > 0) {
			TopicMainList list = MatchGlobalVar.gTopicMainListArrayList.get(0);
			TopicSelected = list.getButtonID();
			TopicSelectOrder = list.Order;
		} 
		
		mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
		// Looked up on the activity, which works because initViews has already placed mainView
		// inside the content view.
		mViewPager = (CustomViewPager) findViewById(R.id.pager);
		
		mViewPager.setAdapter(mSectionsPagerAdapter);
		// Keeps up to three pages on each side alive, so their grids and count labels persist
		// while the user swipes.
		mViewPager.setOffscreenPageLimit(3);

		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixel) {
			}

			@Override
			public void onPageSelected(int state) {

				// The argument is the new page index. Each main topic's button and underline are
				// found by getButtonID and getButtonID + 1, the ids TopicMenuInit assigns. The
				// selected page's pair turns teal and its id and Order are remembered; the others
				// go grey with a transparent underline.
				for (int i = 0; i < MatchGlobalVar.gTopicMainListArrayList.size(); i++) {
					TopicMainList list = MatchGlobalVar.gTopicMainListArrayList.get(i);

					Button btnTopMenu = (Button) mainView.findViewById(list.getButtonID());
					View view = mainView.findViewById(list.getButtonID() + 1);
					if (state == i) {
						btnTopMenu.setTextColor(0xff20bba3);
						TopicSelected = list.getButtonID();
						TopicSelectOrder = list.Order;
						view.setBackgroundColor(0xff20bba3);
					} else {
						btnTopMenu.setTextColor(0xff424e64);
						view.setBackgroundColor(0x00ffffff);
					}
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				// Paging is turned off while the pager settles and turned back on when it goes
				// idle.
				switch (state) {
				case ViewPager.SCROLL_STATE_IDLE:
					mViewPager.setPagingEnabled();
					break;
				case ViewPager.SCROLL_STATE_SETTLING:
					mViewPager.setPagingDisabled();
					break;
				}
			}
		});

		// Builds the per-topic buttons that onPageSelected looks up, then shows the category guide
		// once if it has not been seen.
		TopicMenuInit();
		if(!Utils.getGuideView("GUIDE_VIEW_CATEGORY",  app)) {
			GuideDialog dialog = new GuideDialog(MainTabActivity.this, GuideDialog.CATEGORY);
			dialog.show();
		}
		
	    // The notice check starts only when there is a network connection; otherwise the side menu
	    // keeps the plain notice title.
	    if (Utils.checkNetworkConnection(app)) {
			NoticeCheckAsyncTask mNoticeCheckAsyncTask = new NoticeCheckAsyncTask();
			mNoticeCheckAsyncTask.execute();
	    }	
	}

	/**
	 * Fills the topic button row and the underline row with one equal-width cell per main topic.
	 */
	private void TopicMenuInit() {
		topMenuLinearlayout = (LinearLayout) mainView.findViewById(R.id.layout_topic_menu);
		layout_topic_menu_select = (LinearLayout) mainView.findViewById(R.id.layout_topic_menu_select);
		// One button and underline per main topic, under the ids that onPageSelected looks up
		for (TopicMainList list : MatchGlobalVar.gTopicMainListArrayList) {
			Button button = new Button(this);
			button.setId(list.getButtonID());
			button.setText(list.strButtonName);
			// Zero width with weight 1 gives each button an equal share of the row.
			topMenuLinearlayout.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
			View underline = new View(this);
			underline.setId(list.getButtonID() + 1);
			layout_topic_menu_select.addView(underline, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
		}
		// Both rows are hidden after being filled, but onPageSelected still finds and recolours
		// their views by id.
		topMenuLinearlayout.setVisibility(View.GONE);
		layout_topic_menu_select.setVisibility(View.GONE);
	}

	/**
	 * Refreshes the side menu from global state and the local databases. It is called from onStart
	 * and before the menu opens, and it needs SideViewLayoutInit to have bound the static views.
	 */
	private static void SideViewLayoutInitOnStart() {

		tv_nickname.setText(MatchGlobalVar.UserInfo.nickname);

		// The default picture goes in first and stays when no profile is stored or the rounded
		// bitmap is null.
		iv_profile.setImageResource(R.drawable.side_back_pic);
		
		tv_topic_info_count.setText(String.valueOf(MatchGlobalVar.getSelectedTopicCount()));

		// 프로필이미지 로딩
		SettingContentProvider db = new SettingContentProvider(mContext);
		// The settings database is closed whether or not it opened.
		boolean resultDB = db.openRead();
		if (resultDB) {

			boolean isProfile = db.isProfile();
			if (isProfile) {
				Bitmap image = db.getProfileImage();
				Bitmap bitmapImage = Utils.getRoundBitmap(image);
				if (bitmapImage != null) {
					iv_profile.setImageBitmap(bitmapImage);
				}
			}
		}
		db.close();

		// 친구수 카운트
		FriendContentProvider FriendDB = new FriendContentProvider(mContext);
		boolean rDB = FriendDB.openRead();
		int count = 0;
		if (rDB) {
			// Friends are counted from getAllContacts(false) and blocked users from
			// getBlockContacts. If the database does not open, both labels show 0.
			List<FriendInfo> arry = FriendDB.getAllContacts(false);
			count = arry.size();
			tv_friend_count.setText(String.valueOf(count));

			List<FriendInfo> array = FriendDB.getBlockContacts();
			count = array.size();
			tv_block_count.setText(String.valueOf(count));
		} else {
			tv_friend_count.setText("0");
			tv_block_count.setText("0");
		}
		FriendDB.close();
	}

	/**
	 * Scroll offset at which the menu is hidden. It is measured again from the side view each time
	 * the menu closes.
	 */
	private static int menuWidth = 0;
	/**
	 * True while the side menu is shown. Many touch handlers test it so that a tap first closes
	 * the menu and does nothing else.
	 */
	static boolean menuOut = false;

	/**
	 * Binds the static side views, sizes the menu for narrow screens and wires every side menu
	 * action.
	 */
	@SuppressLint("ClickableViewAccessibility")
	private void SideViewLayoutInit() {

		scroll = (HorizontalScrollView) findViewById(R.id.list_topic);
		ImageView iv_topic_arrow_left = (ImageView) sideView.findViewById(R.id.iv_topic_arrow_left);
		ImageView iv_topic_arrow_right = (ImageView) sideView.findViewById(R.id.iv_topic_arrow_right);

		iv_topic_arrow_left.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Every touch event on the arrow, not only a tap, shifts the strip left by 96 dp,
				// which is 192 pixels at density 2, and the listener consumes the event.
				int scrollX = scroll.getScrollX();
				int move = (int) (96 * mContext.getResources().getDisplayMetrics().density);
				scrollX = scrollX - move;
				scroll.scrollTo(scrollX, 0);

				return true;
			}
		});

		iv_topic_arrow_right.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Works like the left arrow but shifts the strip right by 96 dp for each event.
				int scrollX = scroll.getScrollX();
				int move = (int) (96 * mContext.getResources().getDisplayMetrics().density);
				scrollX = scrollX + move;
				scroll.scrollTo(scrollX, 0);
				return true;
			}
		});

		// These static fields are what SideViewLayoutInitOnStart and the grid adapter write to.
		tv_topic_info_count = (TextView) sideView.findViewById(R.id.tv_topic_info_count);
		tv_nickname = (TextView) sideView.findViewById(R.id.tv_nickname);
		iv_profile = (ImageView) sideView.findViewById(R.id.iv_profile);
		tv_friend_count = (TextView) sideView.findViewById(R.id.tv_friend_count);

		tv_block_count = (TextView) sideView.findViewById(R.id.tv_block_count);

		TextView tv_friend = (TextView) sideView.findViewById(R.id.tv_friend);
		TextView tv_block = (TextView) sideView.findViewById(R.id.tv_block);
		// These locals shadow the static fields of the same names but find the same views. The
		// text sizes set below therefore apply to the labels that the static code fills.
		TextView tv_friend_count = (TextView) sideView.findViewById(R.id.tv_friend_count);
		TextView tv_block_count = (TextView) sideView.findViewById(R.id.tv_block_count);
		TextView tv_rating = (TextView) sideView.findViewById(R.id.tv_rating);
		TextView tv_share = (TextView) sideView.findViewById(R.id.tv_share);
		RelativeLayout layout_friend = (RelativeLayout) sideView.findViewById(R.id.layout_friend);
		RelativeLayout layout_block = (RelativeLayout) sideView.findViewById(R.id.layout_block);
		RelativeLayout layout_notice = (RelativeLayout) sideView.findViewById(R.id.layout_notice);
		RelativeLayout layout_version = (RelativeLayout) sideView.findViewById(R.id.layout_version);

		RelativeLayout layout_setting = (RelativeLayout) sideView.findViewById(R.id.layout_setting);
		RelativeLayout layout_tip = (RelativeLayout) sideView.findViewById(R.id.layout_tip);
		
		// Narrow screens: smaller rows and text sizes

		if (ORIGINAL_WIDTH < 600) {
			// The notice and setting rows get a fixed 48 dp height, and the bottom block is pinned
			// to the bottom of its parent with the same height.
			RelativeLayout layout_notice_parent = (RelativeLayout) sideView.findViewById(R.id.layout_notice_parent);
			RelativeLayout layout_setting_parent = (RelativeLayout) sideView.findViewById(R.id.layout_setting_parent);
			int height = (int) (48 * mContext.getResources().getDisplayMetrics().density);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
			layout_notice_parent.setLayoutParams(params);
			layout_setting_parent.setLayoutParams(params);

			RelativeLayout below_layout = (RelativeLayout) sideView.findViewById(R.id.below_layout);
			RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
			params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			below_layout.setLayoutParams(params2);

			tv_friend.setTextSize(20f);
			tv_block.setTextSize(20f);
			tv_friend_count.setTextSize(24f);
			tv_block_count.setTextSize(24f);
			tv_rating.setTextSize(20f);
			tv_share.setTextSize(20f);
		}

		layout_friend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// While MatchGlobalVar.isDataInsert is set, the friend tab cannot open. Otherwise
				// the menu closes, sending pending topic changes, and the friend list loads.
				if (MatchGlobalVar.isDataInsert) {
					Toast.makeText(app, getResources().getString(R.string.progress_data_update), Toast.LENGTH_SHORT).show();
				} else {
					MenuSizeClose();
					ButtonColorChange(true);
				}
			}
		});

		layout_block.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainTabActivity.this, BlockActivity.class));
			}
		});

		layout_notice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!Utils.checkNetworkConnection(app)) {
					Toast.makeText(app, getResources().getString(R.string.toast_network_not_connect), Toast.LENGTH_SHORT).show();
				} else {
					startActivity(new Intent(MainTabActivity.this, NoticeActivity.class));
					// Opening notices clears the marker that NoticeCheckAsyncTask adds: the title
					// goes back to plain text and the main view's badge hides.
					TextView tv_notice = (TextView) sideView.findViewById(R.id.tv_notice);
					tv_notice.setText(getResources().getString(R.string.more_tab_notice));
					ImageView iv_side_menu_new = (ImageView) mainView.findViewById(R.id.iv_side_menu_new);
					iv_side_menu_new.setVisibility(View.GONE);				
				}
			}
		});

		layout_version.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!Utils.checkNetworkConnection(app)) {
					Toast.makeText(app, getResources().getString(R.string.toast_network_not_connect), Toast.LENGTH_SHORT).show();
				} else {
					startActivity(new Intent(MainTabActivity.this, VersionActivity.class));
				}
			}
		});

		layout_setting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainTabActivity.this, SettingActivity.class));
			}
		});

		layout_tip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainTabActivity.this, TipViewActivity.class));
			}
		});
		
		ImageView iv_profile_edit = (ImageView) sideView.findViewById(R.id.iv_profile_edit);
		iv_profile_edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainTabActivity.this, MyProfileActivity.class));
			}
		});

		RelativeLayout layout_rating = (RelativeLayout) sideView.findViewById(R.id.layout_rating);
		layout_rating.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent;

				// The store addresses are fetched before the network check, on the thread running
				// the click.
				getReferenceURL();
				ViaDebug.Log(TAG, "goRating Button Press");

				if (!Utils.checkNetworkConnection(app)) {
					Toast.makeText(app, getResources().getString(R.string.toast_network_not_connect), Toast.LENGTH_SHORT).show();
				} else {
					// Without isTStoreFeature, a view intent opens msUpdateAddress with a review
					// parameter appended. Otherwise an explicit COLLAB_ACTION intent carries the
					// review path as bytes. Failures in either branch are only printed.
					if (!MatchGlobalVar.isTStoreFeature) {
						try {
							String android_link = msUpdateAddress + "&reviewId=0";
							ViaDebug.Log(TAG, "android Review Link: " + android_link);

							intent = new Intent(Intent.ACTION_VIEW, Uri.parse(android_link));
							startActivity(intent);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						try {
							String Tstore_link = "PRODUCT_VIEW/0000415198/0/REVIEW";
							ViaDebug.Log(TAG, "Tstore_like: " + Tstore_link);

							intent = new Intent();
							intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
							intent.setClassName("com.skt.skaf.A000Z00040", "com.skt.skaf.A000Z00040.A000Z00040");
							intent.setAction("COLLAB_ACTION");
							intent.putExtra("com.skt.skaf.COL.URI", Tstore_link.getBytes());
							intent.putExtra("com.skt.skaf.COL.REQUESTER", "A000Z00040");
							startActivity(intent);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					// The rating time is saved after either branch, even when starting the
					// activity threw.
					long value = System.currentTimeMillis();
					Utils.SaveRatingConfig(value, app);
				}
			}
		});

		RelativeLayout layout_share = (RelativeLayout) sideView.findViewById(R.id.layout_share);
		layout_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				getReferenceURL();
				if (!Utils.checkNetworkConnection(app)) {
					Toast.makeText(app, getResources().getString(R.string.toast_network_not_connect), Toast.LENGTH_SHORT).show();
				}
				else {
					if (!MatchGlobalVar.isTStoreFeature) {
						// The address is replaced with a fixed one chosen by isTStoreFeature.
						// Because msUpdateAddress is static, later rating links use it too.
						msUpdateAddress = "https://market.android.com/details?id=com.galrobex.match";
					} else {
						msUpdateAddress = "http://tsto.re/0000415198";
					}

					Intent msg = new Intent(Intent.ACTION_SEND);
					String android_url = "Android: " + msUpdateAddress;
					msg.addCategory(Intent.CATEGORY_DEFAULT);
					msg.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.intalk_subject));
					// The intalk_contents format receives "Android: " followed by the address.
					msg.putExtra(Intent.EXTRA_TEXT, String.format(getResources().getString(R.string.intalk_contents), android_url));
					msg.setType("text/plain");
					startActivity(Intent.createChooser(msg, getResources().getString(R.string.title_share)));
				}	
			}
		});
	}

	/**
	 * Sends any pending topic changes, then closes the menu. The static MenuSizeCloseOnly skips
	 * the send.
	 */
	public void MenuSizeClose() {
		sendUpdateInterest();
		MenuSizeCloseOnly();
	}

	/**
	 * Does nothing while the menu is closed. Otherwise it measures the side view again and scrolls
	 * back to its width.
	 */
	static public void MenuSizeCloseOnly() {
		if (menuOut) {
			int left;

			menuWidth = sideView.getMeasuredWidth();
			left = menuWidth;
			scrollView.smoothScrollTo(left, 0);

			menuOut = false;
		}
	}

	/**
	 * Rebuilds the side menu strip of checked sub-topics, grouped by main topic order and then by
	 * global list order.
	 */
	static public void MenuTopicCreate() {
		LinearLayout.LayoutParams params;
		LinearLayout.LayoutParams params1;
		LinearLayout.LayoutParams params2;
		int create = 0;

		LinearLayout layout_topic_list = (LinearLayout) sideView.findViewById(R.id.layout_topic_list);
		// Clearing first keeps repeated openings from stacking duplicate cells.
		layout_topic_list.removeAllViews();

		for (int i = 0; i < MatchGlobalVar.gTopicMainListArrayList.size(); i++) {
			TopicMainList list = MatchGlobalVar.gTopicMainListArrayList.get(i);

			for (int row = 0; row < MatchGlobalVar.gTopicListArrayList.size(); row++) {
				TopicList item = MatchGlobalVar.gTopicListArrayList.get(row);
				if ((list.MainTopicNo == item.MainTopicNo) && (item.bChecked == 1)) {

					LinearLayout layout = new LinearLayout(mContext);
					layout.setOrientation(LinearLayout.VERTICAL);
					params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					int margin = (int) (4 * mContext.getResources().getDisplayMetrics().density);
					params.leftMargin = margin;
					params.rightMargin = margin;
					layout.setLayoutParams(params);

					ImageView topic = new ImageView(mContext);
					// getIdentifier returns 0 when no bundled drawable has the icon name, and only
					// then is the remote image loaded.
					int regID = mContext.getResources().getIdentifier("@drawable/" + item.strIconUrl, "drawable", mContext.getPackageName());
					if (regID != 0) {
						topic.setBackgroundResource(regID);
					} else {
						String ImageURL = "http://203.0.113.10/image/interest/" + item.strIconUrl + ".jpg";
						imageLoader.displayImage(ImageURL, topic, options);
					}

					// Compact screens use 50 dp icons and others 60 dp; at density 2 that is 100
					// or 120 pixels square.
					if (ORIGINAL_WIDTH < 600) {
						int size = (int) (50 * mContext.getResources().getDisplayMetrics().density);
						params1 = new LinearLayout.LayoutParams(size, size);
					} else {
						int size = (int) (60 * mContext.getResources().getDisplayMetrics().density);
						params1 = new LinearLayout.LayoutParams(size, size);
					}
					params1.gravity = Gravity.CENTER;
					params1.bottomMargin = margin;
					topic.setLayoutParams(params1);
					layout.addView(topic);

					TextView view = new TextView(mContext);
					view.setText(item.strSubTopic);
					view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
					view.setTextColor(mContext.getResources().getColor(R.color.topic_text_selcet_color));
					view.setGravity(Gravity.CENTER);
					// Labels are a fixed 66 dp wide and fill the cell's height below the icon.
					int width = (int) (66 * mContext.getResources().getDisplayMetrics().density);
					params2 = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
					params2.topMargin = margin;
					view.setLayoutParams(params2);
					layout.addView(view);

					// create counts the cells added so far, so each cell is appended after the
					// previous one.
					layout_topic_list.addView(layout, create);
					create++;
				}
			}
		}
	}


	/**
	 * When a friend code is already held, the user must confirm before a new one is made. When
	 * none is held, it is created at once.
	 */
	public void MenuMoreFriendCodeCreate(){
		if(!IntalkFriendCodeDialogBox.FirendCode.equals("")){
			mCustomIntalkDialog = new IntalkDialogBox(this, getResources().getString(R.string.friends_code_create_r), 
					getResources().getString(R.string.dialog_yes_button), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					FriendCodeCreateDialog();
					mCustomIntalkDialog.dismiss();					
				}
			}, getResources().getString(R.string.dialog_no_button), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mCustomIntalkDialog.dismiss();
				}
			});
			mCustomIntalkDialog.show();
		}else{
			FriendCodeCreateDialog();					
		}		
	}	

	/**
	 * Acts only when the socket is connected: the create request is sent before its dialog opens.
	 * Without a connection, nothing happens.
	 */
	private void FriendCodeCreateDialog(){
		if (app.SocketIsConnection()) {
			app.New_SOCKET.SendSocketPacketFriendCodeCreate();	
			IntalkFriendCodeDialogBox dialog = new IntalkFriendCodeDialogBox(MainTabActivity.this);
			dialog.show();
		}	
	}

	public void MenuMoreFriendCodeAdd(){
		IntalkFriendCodeAddDialogBox dialog = new IntalkFriendCodeAddDialogBox(MainTabActivity.this);
		dialog.show();
	}

	/**
	 * Performs the same notice action as the side menu row, including clearing the new marker, but
	 * without the network check.
	 */
	public void MenuMoreNotice(){
		startActivity(new Intent(MainTabActivity.this, NoticeActivity.class));
		TextView tv_notice = (TextView) sideView.findViewById(R.id.tv_notice);
		tv_notice.setText(getResources().getString(R.string.more_tab_notice));
		ImageView iv_side_menu_new = (ImageView) mainView.findViewById(R.id.iv_side_menu_new);
		iv_side_menu_new.setVisibility(View.GONE);		
	}

	/**
	 * Reloads friends in the current sort order. The first call binds the list view and creates
	 * the adapter around the new list. Later calls empty the adapter's list and copy in the new
	 * entries.
	 */
	private void FriendsTabInit() {
		int count = 0;
		
		FriendContentProvider FriendDB = new FriendContentProvider(app);
		boolean resultDB = FriendDB.openRead();
		if (resultDB) {
			mFriendArray = FriendDB.getAllContacts(mFriendSorting);
			count = mFriendArray.size();
		
			if(mFriendListView == null){
				mFriendListView = (ListView) mainView.findViewById(R.id.list_pager_friend);
			
				mFriendListAdapter = new FriendListAdapter(MainTabActivity.this, R.layout.friendlist_item, mFriendArray );
				mFriendListView.setAdapter(mFriendListAdapter);			
			}else{
				mFriendListAdapter.list.clear();
				mFriendListAdapter.list.addAll(mFriendArray);			
			}
			mFriendListAdapter.notifyDataSetChanged();
		}
		// If the database does not open, the rows stay as they were and the title count shows 0.
		FriendDB.close();
		
		TextView tv_friend_title_count = (TextView) mainView.findViewById(R.id.tv_friend_title_count);
		tv_friend_title_count.setText(String.valueOf(count));
		
	}
	
	private void setInterestValue() {
		Utils.MakeInterestValue();
	}

	/**
	 * Hides the connection progress and resets both tab icons. It then switches to either the
	 * friend list, reloaded, or the topic pager, and highlights that tab in teal.
	 */
	private void ButtonColorChange(boolean isFriend) {

		setSocketConnectMatchingSend(false);
			
		iv_match_interast.setBackgroundResource(R.drawable.icon_interast);
		tv_match_interast.setTextColor(0xff424e64);
		iv_match_friend.setBackgroundResource(R.drawable.icon_friend);
		tv_match_friend.setTextColor(0xff424e64);

		if (isFriend) {
			FriendsTabInit();
			
			layout_view_pager_friend.setVisibility(View.VISIBLE);
			mViewPager.setVisibility(View.GONE);
			
			iv_match_friend.setBackgroundResource(R.drawable.icon_friend_on);
			tv_match_friend.setTextColor(0xff20bba3);
		} else {
			mViewPager.setVisibility(View.VISIBLE);
			layout_view_pager_friend.setVisibility(View.GONE);
			
			iv_match_interast.setBackgroundResource(R.drawable.icon_interast_on);
			tv_match_interast.setTextColor(0xff20bba3);
		}
	}

	/**
	 * Highlights the chosen sort button. Only when the value changes does it store the value and
	 * reload the list. A value outside 1 to 3 leaves all three buttons unhighlighted.
	 */
	private void SortingSelect(int sort) {
		iv_sorting_new.setImageResource(R.drawable.sorting_new);
		iv_sorting_old.setImageResource(R.drawable.sorting_old);
		iv_sorting_chat.setImageResource(R.drawable.sorting_chat);
		
		switch(sort) {
			case 1:
				iv_sorting_new.setImageResource(R.drawable.sorting_new_press);
				break;
			case 2:
				iv_sorting_old.setImageResource(R.drawable.sorting_old_press);
				break;
			case 3:
				iv_sorting_chat.setImageResource(R.drawable.sorting_chat_press);
				break;
			default:
				break;
		}
		
		// InitMatching calls this with the stored value already in mFriendSorting, so at startup
		// it only sets the button images.
		if(mFriendSorting != sort) {
			mFriendSorting = sort;
			Utils.setFriendSorting(mFriendSorting, app);
			FriendsTabInit();
		}
	}
	/**
	 * Binds the main view's tabs, sort buttons and matching button; it always returns true.
	 */
	private boolean InitMatching() {

		// Screen size
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		// A 720 × 1280 display gives ORIGINAL_WIDTH 770 and ORIGINAL_HEIGHT 1330.
		ORIGINAL_HEIGHT = displaymetrics.heightPixels + 50;
		ORIGINAL_WIDTH = displaymetrics.widthPixels + 50;

		mProgressbar = (ProgressBar) mainView.findViewById(R.id.SocketConnectionProgress);

		// The list is static and outlives a recreated activity, so old labels are dropped before
		// the new pager registers its own.
		tv_topic_main_count.clear();

		// Friend List
		layout_view_pager_friend = (RelativeLayout)mainView.findViewById(R.id.layout_view_pager_friend);
		// The activity starts on the topic pager with the friend list hidden.
		layout_view_pager_friend.setVisibility(View.GONE);

		// Interast Button
		RelativeLayout layout_match_interast = (RelativeLayout) mainView.findViewById(R.id.layout_match_interast);
		iv_match_interast = (ImageView) mainView.findViewById(R.id.iv_match_interast);
		tv_match_interast = (TextView) mainView.findViewById(R.id.tv_match_interast);
		layout_match_interast.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// With the menu open, a tap on the tab only closes the menu.
				if (menuOut) {
					MenuSizeClose();
				} else {
					ButtonColorChange(false);
					if(!Utils.getGuideView("GUIDE_VIEW_CATEGORY",  app)) {
						GuideDialog dialog = new GuideDialog(MainTabActivity.this, GuideDialog.CATEGORY);
						dialog.show();
					}					
				}
			}
		});
		
		// Friend Sorting //
		iv_sorting_new = (ImageView) mainView.findViewById(R.id.iv_sorting_new);
		iv_sorting_new.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SortingSelect(1);
			}
		});
		iv_sorting_old = (ImageView) mainView.findViewById(R.id.iv_sorting_old);
		iv_sorting_old.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SortingSelect(2);
			}
		});
		iv_sorting_chat = (ImageView) mainView.findViewById(R.id.iv_sorting_chat);
		iv_sorting_chat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SortingSelect(3);
			}
		});		
		// The stored choice is read into mFriendSorting first, so the call below only draws it.
		mFriendSorting = Utils.getFriendSorting(app);
		SortingSelect(mFriendSorting);			
				

		// Friend Button
		RelativeLayout layout_match_friend  = (RelativeLayout) mainView.findViewById(R.id.layout_match_friend);
		iv_match_friend = (ImageView) mainView.findViewById(R.id.iv_match_friend);
		tv_match_friend = (TextView) mainView.findViewById(R.id.tv_match_friend);
		layout_match_friend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Pending topic changes are sent even when the data-insert toast blocks the tab
				// switch.
				sendUpdateInterest();
				if (MatchGlobalVar.isDataInsert) {
					Toast.makeText(app, getResources().getString(R.string.progress_data_update), Toast.LENGTH_SHORT).show();
				} else {
					ButtonColorChange(true);
					if(!Utils.getGuideView("GUIDE_VIEW_FRIEND",  app)) {
						GuideDialog dialog = new GuideDialog(MainTabActivity.this, GuideDialog.FRIEND);
						dialog.show();
					}					
				}
			}
		});

		iv_matching = (ImageView) mainView.findViewById(R.id.iv_matching);
		iv_matching.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("SimpleDateFormat")
			@Override
			public void onClick(View v) {

				sendUpdateInterest();
				// A stored stop time in the future, in milliseconds, blocks matching. A toast
				// shows the end time, using the stored message as the format when that message is
				// not empty, and the click ends there with the database closed.
				SettingContentProvider db = new SettingContentProvider(app);
				boolean resultDB = db.openRead();
				if (resultDB) {
					StopInfo stopInfo = db.getStopInfo();
					if (stopInfo != null) {
						long time = Long.valueOf(stopInfo.getTime());
						Date toDay = new Date();
						if (time > toDay.getTime()) {
							SimpleDateFormat dateTimeFormat = new SimpleDateFormat(getResources().getString(R.string.country_time_format));
							String timeView = dateTimeFormat.format(Long.valueOf(time));
							if (stopInfo.getMessage().equals(""))
								Toast.makeText(app, String.format(getResources().getString(R.string.dialog_penalty), timeView), Toast.LENGTH_SHORT).show();
							else
								Toast.makeText(app, String.format(stopInfo.getMessage(), timeView), Toast.LENGTH_SHORT).show();
							db.close();
							return;
						}
					}
				}
				db.close();

				// The first accepted tap disables the button and lowers TabFlag for 500 ms, and a
				// tap arriving in that window is logged and dropped. The penalty check above runs
				// before this guard.
				if(TabFlag == true){
					TabFlag = false;
					iv_matching.setEnabled( false ) ;
					new Handler().postDelayed( new Runnable() {
					@Override
					public void run() {
						TabFlag = true;
						iv_matching.setEnabled( true ) ;
						}
					}, 500) ;
				}else{
					ViaDebug.d("double", "double guard.");
					return;
				}

				if (!Utils.checkNetworkConnection(MainTabActivity.this)) {
					Toast.makeText(app, getResources().getString(R.string.toast_network_not_connect), Toast.LENGTH_SHORT).show();
				} else {
					// Shows the progress bar and allows GoMatching one retry if the socket is not
					// ready.
					setSocketConnectMatchingSend(true);
					isGoMatching = true;
					GoMatching();

				}
			}
		});

		return (true);

	}

	/**
	 * Each request runs only while its address is still empty. Any exception, including one from
	 * parsing, is swallowed, so the address stays empty and is requested again next time. Both
	 * blocks copy msUpdateAddress into MatchGlobalVar.referenceURLString.
	 */
	public void getReferenceURL() {

		String result = "";
		try {
			if (strTstoreAddress.equals("")) {
				MatchingClient getVer = new MatchingClient();
				result = getVer.getVersion();
				ViaDebug.e("Result", result);
				processJSON(result);

				MatchGlobalVar.referenceURLString = msUpdateAddress;
			}
		} catch (Exception e) {
		}

		try {
			if (strAppStoreAddress.equals("")) {
				MatchingClient getVer = new MatchingClient();
				result = getVer.getIVersion();
				ViaDebug.e("Result2", result);
				processJSON2(result);

				MatchGlobalVar.referenceURLString = msUpdateAddress;
			}
		} catch (Exception e) {

		}
	}

	/**
	 * resultInfo arrives as a string that holds JSON, so it is parsed a second time. "success"
	 * reads both addresses when recordInfo is present and ignores missing fields. "fail" maps the
	 * error code to a toast, and other states do nothing. Errors in the outer parse reach the
	 * caller.
	 */
	private void processJSON(String result) throws JSONException {
		JSONObject json = new JSONObject(result);
		JSONObject resultInfo = new JSONObject(json.getString("resultInfo"));
		String state = resultInfo.getString("state");
		if (state.equals("success")) {
			try {
				if (!json.isNull("recordInfo")) {
					msUpdateAddress = json.getJSONObject("recordInfo").getString("market_url");
					strTstoreAddress = json.getJSONObject("recordInfo").getString("tstore_url");
				}
			} catch (JSONException e) {
			}
		} else if (state.equals("fail")) {
			int errorCode = resultInfo.getInt("errorcode");
			getReferenceURLErrorHandling(errorCode);
		}
	}

	/**
	 * Has the same shape as processJSON but reads only recordInfo.url into strAppStoreAddress.
	 */
	private void processJSON2(String result) throws JSONException {
		JSONObject json = new JSONObject(result);
		JSONObject resultInfo = new JSONObject(json.getString("resultInfo"));
		String state = resultInfo.getString("state");
		if (state.equals("success")) {
			try {
				if (!json.isNull("recordInfo")) {
					strAppStoreAddress = json.getJSONObject("recordInfo").getString("url");
				}
			} catch (JSONException e) {
			}
		} else if (state.equals("fail")) {
			int errorCode = resultInfo.getInt("errorcode");
			getReferenceURLErrorHandling(errorCode);
		}
	}

	/**
	 * Error codes 0, 1 and 2 each show their own toast through the application context; other
	 * codes are silent.
	 */
	private static void getReferenceURLErrorHandling(int value) {
		switch (value) {
		case 0:
			Toast.makeText(mContext, mContext.getString(R.string.Daemon_Error_Handling_invalid_data), Toast.LENGTH_SHORT).show();
			break;
		case 1:
			Toast.makeText(mContext, mContext.getString(R.string.Daemon_Error_Handling_db_connection), Toast.LENGTH_SHORT).show();
			break;
		case 2:
			Toast.makeText(mContext, mContext.getString(R.string.Daemon_Error_Handling_request_fail), Toast.LENGTH_SHORT).show();
			break;
		}
	}

	/**
	 * Yes dismisses the dialog and finishes, which runs the finish override; no only dismisses.
	 */
	private void DialogEndPopup() {
		mCustomDialog = new IntalkDialogBox(this, getResources().getString(R.string.dialog_application_exit), getResources().getString(R.string.dialog_yes_button), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mCustomDialog.dismiss();
				ViaDebug.v(getClass().getName(), "finish");

				finish();

			}
		}, getResources().getString(R.string.dialog_no_button), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mCustomDialog.dismiss();
			}
		});
		mCustomDialog.show();
	}

	/**
	 * Any previous dialog is dismissed first so that only this one shows. Its single button
	 * finishes the activity.
	 */
	private void RegIDErrorDialog() {

		if (mCustomDialog != null) {
			mCustomDialog.dismiss();
			mCustomDialog = null;
		}

		mCustomDialog = new IntalkDialogBox(this, getResources().getString(R.string.server_update_error), getResources().getString(R.string.dialog_positive_button), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mCustomDialog.dismiss();
				finish();
			}
		});
		mCustomDialog.show();
	}

	/**
	 * Writes the whole topic list, including each bChecked flag, to the local database. GoMatching
	 * and finish call it.
	 */
	private void DBUpdate() {
		MatchContentProvider mMCP = new MatchContentProvider(this);
		mMCP.open();
		mMCP.topicDBUpdate(MatchGlobalVar.gTopicListArrayList);
		mMCP.close();
	}

	/**
	 * Every finish path (back press, dialog or system alert) saves topic state, resets the check
	 * count and clears the first flag, all after super.finish has run.
	 */
	@Override
	public void finish() {
		super.finish();

		DBUpdate();
		MatchGlobalVar.initCheckCount();
		MatchGlobalVar.setFirstFlag(false);

	}

	/**
	 * With the menu open, back only closes it. Otherwise the first press shows a toast and arms
	 * m_bFlag for 2000 ms. A second press inside that window either finishes at once, when the
	 * end-popup setting is 1, or asks first. Pressing at 0 s and again at 1.5 s exits; a second
	 * press at 2.5 s only shows the toast again.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:

				if (menuOut) {
					MenuSizeClose();
					// Returning without calling super keeps the default back handling from
					// running.
					return false;
				} else {
					sendUpdateInterest();
					if (!m_bFlag) {
						Toast.makeText(app, getResources().getString(R.string.toast_exit_backbutton_push), Toast.LENGTH_SHORT).show();
						m_bFlag = true;
						m_hHandler.sendEmptyMessageDelayed(0, 2000);
						return false;
					} else {
						if (Utils.getEndPopupConfig(MainTabActivity.this) == 1) {
							ViaDebug.v(getLocalClassName(), "finish");
							finish();
						} else {
							DialogEndPopup();
						}
						return true;
					}
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * GCM cleanup and the socket close run before the framework's own teardown.
	 */
	@Override
	public void onDestroy() {
		ViaDebug.v(getLocalClassName(), "onDestroy()");

		GCMRegistrar.onDestroy(app);
		app.SocketClose();
		super.onDestroy();
		
	}

	/**
	 * Registered in onResume and removed in onPause, so it reacts only while the activity is in
	 * the foreground.
	 */
	private BroadcastReceiver mRegErrorBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			ViaDebug.e(TAG, "Main BroadcastReceiver!! intent.getAction : " + intent.getAction());
			// A registration error shows the dialog that finishes the activity.
			if (intent.getAction().equals("ACTION_REG_ERROR")) {
				RegIDErrorDialog();
			} else if (intent.getAction().equals("ACTION_MESSAGE_SYSTEM_ALERT")) {
				ViaDebug.e(TAG, "mRegErrorBroadcastReceiver MAIN SYSTEM ALERT!!!!");
				String type = "";
				String message = "";

				try {
					type = intent.getStringExtra("type");
					message = intent.getStringExtra("value");
				} catch (Exception e) {
				}

				ViaDebug.e(TAG, "test type : " + type + ", message : " + message);
				// A missing type extra gives null, which fails every equals test below, so nothing
				// happens. Type 0 shows the message with an OK button that only closes the dialog.
				// Type 1 finishes when OK is pressed, and type 2 finishes at once. Each of these
				// resets systemAlert to -1.
				if (!"".equals(type)) {
					if ("0".equals(type)) {
						MatchGlobalVar.systemAlert = -1;

						if (mCustomDialog != null && mCustomDialog.isShowing()) {
							mCustomDialog.dismiss();
						}

						mCustomDialog = new IntalkDialogBox(MainTabActivity.this, message, getResources().getString(R.string.dialog_positive_button), new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								mCustomDialog.dismiss();
							}
						});
						mCustomDialog.show();
					} else if ("1".equals(type)) {
						MatchGlobalVar.systemAlert = -1;

						mCustomDialog = new IntalkDialogBox(MainTabActivity.this, message, getResources().getString(R.string.dialog_positive_button), new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								mCustomDialog.dismiss();
								finish();
							}
						});
						mCustomDialog.show();
					} else if ("2".equals(type)) {
						MatchGlobalVar.systemAlert = -1;
						finish();
					}

				}
			} else if (intent.getAction().equals("ACTION_FRIEND_MESSAGE_RECEIVE")) {
				String type = "";

				try {
					type = intent.getStringExtra("type");
					// Null or empty becomes "", so the comparison below cannot throw.
					if(type == null ||  type.equals("")) type = "";
				} catch (Exception e) {
				}
				
				// Type 1 reloads the pager by resetting the adapter; any other type reloads the
				// friend list.
				if(type.equals("1")) {
					mSectionsPagerAdapter.notifyDataSetChanged();
					mViewPager.setAdapter(mSectionsPagerAdapter);
				}else {
					FriendsTabInit();
				}
				
			}
		}
	};

	private MatchGlobalVar app;

	/**
	 * The socket connection indicator; newMatchingProgress is the only code that toggles it.
	 */
	private ProgressBar mProgressbar;
	/**
	 * Row of the pending long press, written by postCheckForLongClick and read by CheckLongPress.
	 */
	private FriendListAdapter.ViewHolder mViewHolder;

	/**
	 * what 1 hides the progress bar and any other value shows it. The handler is created with the
	 * activity, so it runs on the main thread.
	 */
	@SuppressLint("HandlerLeak")
	Handler newMatchingProgress = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				mProgressbar.setVisibility(View.GONE);
			} else {
				mProgressbar.setVisibility(View.VISIBLE);
			}
		}
	};

	ArrayList<FriendListInfo> gFriendList = new ArrayList<FriendListInfo>();

	private void initSound() {
		// Allows up to five streams at once on the music stream. load returns the sample id at
		// once while decoding continues.
		sound_pool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
		sound_beep = sound_pool.load(this, R.raw.pop, 1);
	}

	public void playSound() {
		// The beep plays only in normal ringer mode, so silent and vibrate modes stay quiet.
		AudioManager clsAudioManager = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		if (clsAudioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL)
			sound_pool.play(sound_beep, 1, 1, 0, 0, 1);
	}

	/**
	 * With a connected socket it logs a timed analytics event and strips backslashes and double
	 * quotes from the nickname, so a"b\c becomes abc. It then saves the name if changed,
	 * recomputes interests, stores topics, hides progress and opens a random chat. Without a
	 * connection, the first call clears isGoMatching, waits 500 ms and retries once. A second
	 * failure hides progress and shows a server error toast.
	 */
	private void GoMatching() {
		if (app.SocketIsConnection()) {
			isGoMatching = true;
			Map<String, String> articleParams = new HashMap<String, String>();
			articleParams.put("Action", "Matching");
			FlurryAgent.logEvent("Article_Read", articleParams, true);

			String TempNick = MatchGlobalVar.UserInfo.nickname;
			TempNick = TempNick.replace("\\", "");
			TempNick = TempNick.replace("\"", "");
			MatchGlobalVar.UserInfo.nickname = TempNick;

			// Comparing against the stored nickname before saving it means the name is sent only
			// when it changed.
			if (!Utils.getNickname(this).equals(MatchGlobalVar.UserInfo.nickname)) {
				if (app.SocketIsConnection()) {
					app.New_SOCKET.SendNickNameSave(MatchGlobalVar.UserInfo.userID, TempNick);
				}
				sendUpdateUserInfo();
			}
			// setInterestValue must run before the four getters so that UserInfo carries the
			// current selection.
			setInterestValue();
			MatchGlobalVar.UserInfo.interest1 = MatchGlobalVar.getInterest1();
			MatchGlobalVar.UserInfo.interest2 = MatchGlobalVar.getInterest2();
			MatchGlobalVar.UserInfo.interest3 = MatchGlobalVar.getInterest3();
			MatchGlobalVar.UserInfo.interest4 = MatchGlobalVar.getInterest4();

			DBUpdate();

			Utils.SaveNickname(MatchGlobalVar.UserInfo.nickname, this);

			setSocketConnectMatchingSend(false);
			Intent intent = new Intent(MainTabActivity.this, ChattingActivity.class);
			intent.putExtra("state", "randomChat");
			intent.putExtra("readyChat", 0);
			startActivity(intent);

		} else if (isGoMatching) {
			isGoMatching = false;
			try {
				Thread.sleep(500);
				GoMatching();
			} catch (InterruptedException e) {
				ViaDebug.e("InterruptedException: " + e.getMessage());
			}
		} else {
			setSocketConnectMatchingSend(false);
			Toast.makeText(app, getResources().getString(R.string.server_connection_error), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Posts message 0 (show) or 1 (hide) from a short-lived thread, so the progress bar change
	 * itself runs on the handler's thread. Messages from two calls made close together can arrive
	 * in either order.
	 */
	private void setSocketConnectMatchingSend(boolean enable) {
		if (enable) {
			new Thread(new Runnable() {
				public void run() {
					Message msg = newMatchingProgress.obtainMessage();
					msg.what = 0;
					newMatchingProgress.sendMessage(msg);
				}
			}).start();
		} else {
			new Thread(new Runnable() {
				public void run() {
					Message msg = newMatchingProgress.obtainMessage();
					msg.what = 1;
					newMatchingProgress.sendMessage(msg);
				}
			}).start();
		}
	}

	/**
	 * Rows of friends, each with an info layer and a hidden action panel. One SwipeDetector on
	 * every row and one SwipeDetectorButtonType on every photo and action button are shared by all
	 * rows. Each view's tag holds its row's ViewHolder, which is how the listeners find the row.
	 */
	@SuppressLint("SimpleDateFormat")
	private class FriendListAdapter extends ArrayAdapter<FriendInfo> {
		/**
		 * Backing list. FriendsTabInit refills it in place, and getCount and the listeners read it
		 * directly.
		 */
		private List<FriendInfo> list;
		private int mResourceId;
		private LayoutInflater mInflater;
		SimpleDateFormat mDateFormat = new SimpleDateFormat(getResources().getString(R.string.date_format));
		/**
		 * The leading space lets the row print the date and time formats back to back.
		 */
		SimpleDateFormat mTimeFormat = new SimpleDateFormat(" " + getResources().getString(R.string.time_format));

		private Animation aniLeft;
		private Animation aniRight;
		private SwipeDetector swipe = new SwipeDetector();
		private SwipeDetectorButtonType swipeButtonType = new SwipeDetectorButtonType();

		public FriendListAdapter(Context context, int textViewResourceId, List<FriendInfo> objects) {
			super(context, textViewResourceId, objects);
			this.list = objects;

			this.aniLeft = AnimationUtils.loadAnimation(mContext.getApplicationContext(), R.anim.slide_left);
			this.aniRight = AnimationUtils.loadAnimation(mContext.getApplicationContext(), R.anim.slide_right);

			mResourceId = textViewResourceId;
			mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		}

		@Override
		public int getCount() {
			return this.list.size();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;

			final FriendInfo item = list.get(position);

			if (convertView == null) {
				convertView = mInflater.inflate(mResourceId, parent, false);

				holder = new ViewHolder();
				holder.layout_friend = (RelativeLayout) convertView.findViewById(R.id.layout_friend);

				holder.photo = (ImageView) convertView.findViewById(R.id.profile_image);
				holder.iv_friend_code = (ImageView) convertView.findViewById(R.id.iv_friend_code);
				holder.nickname = (TextView) convertView.findViewById(R.id.tv_nickname);
				holder.message = (TextView) convertView.findViewById(R.id.tv_message);
				holder.time = (TextView) convertView.findViewById(R.id.tv_time);
				holder.unreadcount = (TextView) convertView.findViewById(R.id.tv_unreadcount);
				holder.tv_insert_date = (TextView) convertView.findViewById(R.id.tv_insert_date);
				holder.tv_memo_date = (TextView) convertView.findViewById(R.id.tv_memo_date);
				holder.layout_delete = (RelativeLayout) convertView.findViewById(R.id.layout_delete);

				holder.layout_friend_info = (RelativeLayout) convertView.findViewById(R.id.layout_friend_info);
				holder.layout_friend_swipe = (LinearLayout) convertView.findViewById(R.id.layout_friend_swipe);

				holder.layout_friend_delete = (RelativeLayout) convertView.findViewById(R.id.layout_friend_delete);
				holder.iv_friend_delete = (ImageView) convertView.findViewById(R.id.iv_friend_delete);
				holder.tv_friend_delete = (TextView) convertView.findViewById(R.id.tv_friend_delete);

				holder.layout_friend_block = (RelativeLayout) convertView.findViewById(R.id.layout_friend_block);
				holder.iv_friend_block = (ImageView) convertView.findViewById(R.id.iv_friend_block);
				holder.tv_friend_block = (TextView) convertView.findViewById(R.id.tv_friend_block);

				holder.layout_friend_report = (RelativeLayout) convertView.findViewById(R.id.layout_friend_report);
				holder.iv_friend_report = (ImageView) convertView.findViewById(R.id.iv_friend_report);
				holder.tv_friend_report = (TextView) convertView.findViewById(R.id.tv_friend_report);

				holder.layout_friend_memo = (RelativeLayout) convertView.findViewById(R.id.layout_friend_memo);
				holder.iv_friend_memo = (ImageView) convertView.findViewById(R.id.iv_friend_memo);
				holder.tv_friend_memo = (TextView) convertView.findViewById(R.id.tv_friend_memo);

				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Recycled views keep their holder, so the position, tags and listeners are set again
			// on every bind.
			holder.position = position;
			holder.layout_friend.setOnTouchListener(swipe);

			// Every bind closes any panel that a recycled view had open.
			holder.layout_friend_info.setVisibility(View.VISIBLE);
			holder.layout_friend_swipe.setVisibility(View.GONE);

			holder.layout_friend_delete.setTag(holder);
			holder.layout_friend_block.setTag(holder);
			holder.layout_friend_report.setTag(holder);
			holder.layout_friend_memo.setTag(holder);
			holder.photo.setTag(holder);

			holder.photo.setOnTouchListener(swipeButtonType);
			holder.layout_friend_delete.setOnTouchListener(swipeButtonType);
			holder.layout_friend_block.setOnTouchListener(swipeButtonType);
			holder.layout_friend_report.setOnTouchListener(swipeButtonType);
			holder.layout_friend_memo.setOnTouchListener(swipeButtonType);

			holder.iv_friend_delete.setImageResource(R.drawable.friend_btn_delete);
			holder.iv_friend_block.setImageResource(R.drawable.friend_btn_block);
			holder.iv_friend_report.setImageResource(R.drawable.friend_btn_report);
			holder.iv_friend_memo.setImageResource(R.drawable.friend_btn_memo);

			// Rows whose from state is "D" show the layout_delete overlay.
			if (item.getFromState().equals("D")) {
				holder.layout_delete.setVisibility(View.VISIBLE);
			} else {
				holder.layout_delete.setVisibility(View.GONE);
			}

			holder.nickname.setText(item.fromName);
			// An image message shows a placeholder. An emoticon with empty text shows the emoticon
			// placeholder instead.
			if(item.is_image == 1 ) {
				holder.message.setText("[" + getResources().getString(R.string.imageview_title) + "]");
			}else {
				holder.message.setText(item.message);
			}	
			if(item.is_emoticon == 1 && item.message.equals("")) {
				holder.message.setText("["+getResources().getString(R.string.chat_emoticon)+"]");
			}

			// LastSendTime is in seconds and is converted to milliseconds; a value of 0 or less
			// leaves the time blank.
			if (item.LastSendTime > 0)
				holder.time.setText(mDateFormat.format(Utils.convertSecToMilli(item.LastSendTime)) + mTimeFormat.format(Utils.convertSecToMilli(item.LastSendTime)));
			else
				holder.time.setText("");
			
			String str = "";
			if (item.insertTimeStamp > 0) {
				str = mDateFormat.format(Utils.convertSecToMilli(item.insertTimeStamp));
	    		// For the apk areas kr, jp and cn, a formatted date longer than five characters
	    		// loses its first two characters, so a 10-character string keeps its last 8.
	    		if( MatchGlobalVar.getApkArea().equals("kr") || MatchGlobalVar.getApkArea().equals("jp") || MatchGlobalVar.getApkArea().equals("cn") ) {
		            if( str.length() > 5) { 
		            	str = str.substring(2);
		        	}
				}
			} 
    		holder.tv_insert_date.setText(str);
			holder.tv_memo_date.setText(item.memo);
			
			// Unread rows get orange text, a pale yellow background and the count badge.
			if (item.notRead > 0) {
				holder.message.setTextColor(0xfff38815);
				holder.layout_friend.setBackgroundColor(0xfffffbbb);
				holder.unreadcount.setVisibility(View.VISIBLE);
				holder.unreadcount.setText(String.format("%d", item.notRead));
			} else {
				holder.message.setTextColor(0xff909090);
				holder.layout_friend.setBackgroundColor(0xffecedef);
				holder.unreadcount.setVisibility(View.GONE);
			}

			// Friend-code rows show the badge, using the new icon while isFriendCodeFrist is 1.
			if(item.isFriendCode ==  1) {
				holder.iv_friend_code.setVisibility(View.VISIBLE); 
				if(item.isFriendCodeFrist == 1) {
					holder.iv_friend_code.setImageResource(R.drawable.icon_code_new);
				}else {
					holder.iv_friend_code.setImageResource(R.drawable.icon_code);
				}
			} else {
			    holder.iv_friend_code.setVisibility(View.GONE); 
			}
			
			if (item.photo != null)
				holder.photo.setImageBitmap(item.photo);
			else
				holder.photo.setImageResource(R.drawable.my_profile);

			return convertView;
		}
		
		/**
		 * Undoes the press highlight on one action button by restoring its normal image and white
		 * text; unknown ids do nothing.
		 */
		private void ButtonClear(ViewHolder holder, int id) {
			switch (id) {
			case R.id.layout_friend_delete:
				holder.iv_friend_delete.setImageResource(R.drawable.friend_btn_delete);
				holder.tv_friend_delete.setTextColor(mContext.getResources().getColor(R.color.white));
				break;
			case R.id.layout_friend_block:
				holder.iv_friend_block.setImageResource(R.drawable.friend_btn_block);
				holder.tv_friend_block.setTextColor(mContext.getResources().getColor(R.color.white));
				break;
			case R.id.layout_friend_report:
				holder.iv_friend_report.setImageResource(R.drawable.friend_btn_report);
				holder.tv_friend_report.setTextColor(mContext.getResources().getColor(R.color.white));
				break;
			case R.id.layout_friend_memo:
				holder.iv_friend_memo.setImageResource(R.drawable.friend_btn_memo);
				holder.tv_friend_memo.setTextColor(mContext.getResources().getColor(R.color.white));
				break;
			default:
				break;
			}
		}
		
		/**
		 * Touch handler for a row. A tap opens the chat. A horizontal move past 70 pixels or a
		 * held press opens the action panel. Leaving the row's slop rectangle cancels the gesture.
		 */
		@SuppressLint("ClickableViewAccessibility")
		public class SwipeDetector implements View.OnTouchListener {
			private int Action_None = 0;
			private int Action_Right = 1;
			private int Action_Left = 2;
			private int Action_LongPress = 3;

			/**
			 * Measured in raw pixels, not dp, so the needed distance is the same number of pixels
			 * on every screen.
			 */
			private final int HORIZONTAL_MIN_DISTANCE = 70;
			private float downX, upX;
			/**
			 * Direction or long press seen in the current gesture; it is reset on each
			 * ACTION_DOWN.
			 */
			private int mSwipeDetected;

			/**
			 * True while a long-press callback is posted.
			 */
			private boolean isLongPress;
			private CheckLongPress checkLongPress = new CheckLongPress();
			private final int LongClickDelay = 500;
			private Handler mHandler;

			/**
			 * Row bounds captured at ACTION_DOWN, widened by 30 pixels above and below and 20 on
			 * the right. Moves or cancels outside them abort the gesture.
			 */
			private Rect rect;

			public SwipeDetector() {
				mSwipeDetected = Action_None;
				isLongPress = false;
			}

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// With the menu open, the touch only closes the menu, without sending topic
				// changes. A row whose panel is open is left to SwipeDetectorButtonType.
				ViewHolder holder = (ViewHolder) v.getTag();
				if (menuOut) {
					MenuSizeCloseOnly();
					return false;
				} else {
					if ((holder.layout_friend_info.getVisibility() == View.GONE)) {
						return false;
					}
				}

				// A stale position from a list that has shrunk is ignored.
				if (holder.position >= list.size()) {
					return false;
				}

				final FriendInfo item = list.get(holder.position);

				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN: {
					downX = event.getX();
					mSwipeDetected = Action_None;

					rect = new Rect(v.getLeft(), (v.getTop() - 30), v.getRight() + 20, (v.getBottom() + 30));

					// A "D" row acts at once on press, which shows the delete dialog, and returns
					// false. Other rows schedule the long press and return true to keep receiving
					// the gesture.
					if (item.getFromState().equals("D")) {
						FriendClick(holder.position);
						return false;
					} else {
						postCheckForLongClick(holder);
					}
					return true;
				}
				case MotionEvent.ACTION_UP: {
					// A release counts as a tap only when no swipe or long press was seen. After a
					// long press mSwipeDetected is Action_LongPress, so the chat does not open.
					removeLongPressCallback();

					if (item.isSwipe) {
						holder.layout_friend.requestDisallowInterceptTouchEvent(false);
					} else {
						if (mSwipeDetected == Action_None) {
							FriendClick(holder.position);
						}
					}

					item.isSwipe = false;

					return false;
				}
				case MotionEvent.ACTION_CANCEL: {
					// A cancel outside the slop rectangle restores the info layer and unread
					// styling; inside it, only the long press is dropped.
					if (!rect.contains((v.getLeft() + (int) event.getX()), (v.getTop() + (int) event.getY()))) {
						removeLongPressCallback();
						holder.layout_friend_info.setVisibility(View.VISIBLE);
						holder.layout_friend_swipe.setVisibility(View.GONE);
						if (item.notRead > 0) {
							holder.message.setTextColor(0xfff38815);
							holder.layout_friend.setBackgroundColor(0xfffffbbb);
							holder.unreadcount.setVisibility(View.VISIBLE);
							holder.unreadcount.setText(String.format("%d", item.notRead));
						} else {
							holder.message.setTextColor(0xff909090);
							holder.layout_friend.setBackgroundColor(0xffecedef);
							holder.unreadcount.setVisibility(View.GONE);
						}
						item.isSwipe = false;
					} else {
						removeLongPressCallback();
						item.isSwipe = false;
					}
					return false;
				}
				case MotionEvent.ACTION_MOVE: {
					if (!rect.contains((v.getLeft() + (int) event.getX()), (v.getTop() + (int) event.getY()))) {
						removeLongPressCallback();
						holder.layout_friend_info.setVisibility(View.VISIBLE);
						holder.layout_friend_swipe.setVisibility(View.GONE);
						if (item.notRead > 0) {
							holder.message.setTextColor(0xfff38815);
							holder.layout_friend.setBackgroundColor(0xfffffbbb);
							holder.unreadcount.setVisibility(View.VISIBLE);
							holder.unreadcount.setText(String.format("%d", item.notRead));
						} else {
							holder.message.setTextColor(0xff909090);
							holder.layout_friend.setBackgroundColor(0xffecedef);
							holder.unreadcount.setVisibility(View.GONE);
						}
						item.isSwipe = false;
						return false;
					}

					// deltaX is the press position minus the current position. Pressed at 300 and
					// moved to 220 gives 80, a left swipe past the 70-pixel threshold; moved to
					// 380 gives −80, a right swipe.
					upX = event.getX();
					float deltaX = downX - upX;

					if (Math.abs(deltaX) > HORIZONTAL_MIN_DISTANCE) {

						// Keeps the list's parents from taking over the gesture once it counts as
						// horizontal.
						holder.layout_friend.requestDisallowInterceptTouchEvent(true);

						if (deltaX < 0) {
							removeLongPressCallback();

							// A change of direction lowers isSwipe. The first qualifying move in a
							// direction then toggles the row: it restores the info layer if that
							// was hidden, or opens the panel with that direction's animation.
							// Later moves in the same direction change nothing.
							if (!(mSwipeDetected == Action_Right)) {
								item.isSwipe = false;
							}
							mSwipeDetected = Action_Right;
							if (!item.isSwipe) {
								item.isSwipe = true;
								if (holder.layout_friend_info.getVisibility() == View.GONE) {
									holder.layout_friend_info.setVisibility(View.VISIBLE);
									holder.layout_friend_swipe.setVisibility(View.GONE);
									if (item.notRead > 0) {
										holder.message.setTextColor(0xfff38815);
										holder.layout_friend.setBackgroundColor(0xfffffbbb);
										holder.unreadcount.setVisibility(View.VISIBLE);
										holder.unreadcount.setText(String.format("%d", item.notRead));
									} else {
										holder.message.setTextColor(0xff909090);
										holder.layout_friend.setBackgroundColor(0xffecedef);
										holder.unreadcount.setVisibility(View.GONE);
									}
								} else {
									if (mSwipeDetected == Action_Right) {
										holder.layout_friend_info.setVisibility(View.GONE);
										holder.layout_friend_swipe.setVisibility(View.VISIBLE);
										holder.layout_friend.setBackgroundColor(0xff66727f);
										holder.layout_friend_swipe.startAnimation(aniRight);
									}
								}
							}

							return true;
						}

						if (deltaX > 0) {
							removeLongPressCallback();

							if (!(mSwipeDetected == Action_Left)) {
								item.isSwipe = false;
							}
							mSwipeDetected = Action_Left;
							if (!item.isSwipe) {
								item.isSwipe = true;
								if (holder.layout_friend_info.getVisibility() == View.GONE) {
									holder.layout_friend_info.setVisibility(View.VISIBLE);
									holder.layout_friend_swipe.setVisibility(View.GONE);
									if (item.notRead > 0) {
										holder.message.setTextColor(0xfff38815);
										holder.layout_friend.setBackgroundColor(0xfffffbbb);
										holder.unreadcount.setVisibility(View.VISIBLE);
										holder.unreadcount.setText(String.format("%d", item.notRead));
									} else {
										holder.message.setTextColor(0xff909090);
										holder.layout_friend.setBackgroundColor(0xffecedef);
										holder.unreadcount.setVisibility(View.GONE);
									}
								} else {
									if (mSwipeDetected == Action_Left) {
										holder.layout_friend_info.setVisibility(View.GONE);
										holder.layout_friend_swipe.setVisibility(View.VISIBLE);
										holder.layout_friend.setBackgroundColor(0xff66727f);
										holder.layout_friend_swipe.startAnimation(aniLeft);
									}
								}
							}
							return true;
						}
					} else {
						// Moves within the threshold keep the gesture without acting.
						return true;
					}
				}
				}
				return true;
			}

			/**
			 * Fires after the system long-press timeout plus 500 ms, so with a 500 ms timeout the
			 * panel opens after one second. A new handler is made for each press.
			 */
			private void postCheckForLongClick(ViewHolder holder) {
				isLongPress = true;
				mHandler = new Handler();
				mViewHolder = holder;
				mHandler.postDelayed(checkLongPress, (ViewConfiguration.getLongPressTimeout() + LongClickDelay));
			}

			/**
			 * Does nothing unless a callback is posted, that is, while isLongPress is true.
			 */
			private void removeLongPressCallback() {
				if (isLongPress) {
					mHandler.removeCallbacks(checkLongPress);
					isLongPress = false;
					mHandler = null;
				}
			}

			/**
			 * Opens the panel on the stored row with the left animation and marks the gesture as a
			 * long press.
			 */
			public class CheckLongPress implements Runnable {
				@Override
				public void run() {
					mSwipeDetected = Action_LongPress;
					mViewHolder.layout_friend_info.setVisibility(View.GONE);
					mViewHolder.layout_friend_swipe.setVisibility(View.VISIBLE);
					mViewHolder.layout_friend.setBackgroundColor(0xff66727f);
					mViewHolder.layout_friend_swipe.startAnimation(aniLeft);
				}
			}

			/**
			 * Checks the network and shows progress. With a connected socket and a valid position,
			 * it either opens the friend chat or, for a "D" row, asks to remove the row. Every
			 * other outcome hides the progress again, with a toast when the socket is down.
			 */
			private void FriendClick(int position) {
				if (!Utils.checkNetworkConnection(app)) {
					Toast.makeText(app, getResources().getString(R.string.toast_network_not_connect), Toast.LENGTH_SHORT).show();
				} else {
					setSocketConnectMatchingSend(true);
					if (app.SocketIsConnection()) {
						if (position < mFriendArray.size()) {
							if (!mFriendArray.get(position).getFromState().equals("D")) {
								setSocketConnectMatchingSend(false);
								// The first open of a friend-code friend records the selection in
								// the database.
								if(mFriendArray.get(position).isFriendCodeFrist == 1 ) {
									FriendContentProvider friendDB = new FriendContentProvider(app);
									boolean resultDB = friendDB.openWrite();
									if (resultDB) {
										friendDB.updateFriendCodeSelect(mFriendArray.get(position).fromID);
									}
									friendDB.close();									
								}
									
								Intent intent = new Intent(MainTabActivity.this, ChattingActivity.class);
								intent.putExtra("state", "friendChat");
								intent.putExtra("channel_key", mFriendArray.get(position).channelKey);
								// The chat opens with a row count of 20 and a miid of 0.
								intent.putExtra("rowcount", 20);
								intent.putExtra("miid", 0);
								intent.putExtra("nick_name", mFriendArray.get(position).fromName);
								intent.putExtra("friend_ID", mFriendArray.get(position).fromID);
								startActivity(intent);

							} else {
								// Only one delete dialog shows at a time. The chat list and friend
								// rows are deleted from the databases as soon as the dialog
								// appears. OK then removes the row from the adapter and updates
								// the title count.
								if (mCustomDialog == null || !mCustomDialog.isShowing()) {
									setCheckIndex = position;
									mCustomDialog = new IntalkDialogBox(MainTabActivity.this, getResources().getString(R.string.dialog_delete_friends2),
											getResources().getString(R.string.dialog_positive_button), new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													if (setCheckIndex < mFriendArray.size()) {
														mFriendListAdapter.list.remove(setCheckIndex);
														mFriendListAdapter.notifyDataSetChanged();
														
														TextView tv_friend_title_count = (TextView) mainView.findViewById(R.id.tv_friend_title_count);
														tv_friend_title_count.setText(String.valueOf(mFriendListAdapter.getCount()));														
													}
													mCustomDialog.dismiss();
												}
											});
									mCustomDialog.show();

									String from_ID = mFriendArray.get(position).getFromID();

									ChatListContentProvider chatDB = new ChatListContentProvider(app);
									boolean resultDB = chatDB.openWrite();
									if (resultDB) {
										chatDB.deleteContact(from_ID);
									}
									chatDB.close();

									FriendContentProvider friendDB = new FriendContentProvider(app);
									resultDB = friendDB.openWrite();
									if (resultDB) {
										friendDB.deleteContact(from_ID);
									}
									friendDB.close();
								}
							}
						} else {
							setSocketConnectMatchingSend(false);
						}
					} else {
						setSocketConnectMatchingSend(false);
						Toast.makeText(app, getResources().getString(R.string.server_connection_error), Toast.LENGTH_LONG).show();
					}
				}
			}
		}
		
		/**
		 * Handles the photo and the action buttons while a row's panel is open. A press
		 * highlights, a release runs the action, and any horizontal move past 70 pixels closes the
		 * panel.
		 */
		public class SwipeDetectorButtonType implements View.OnTouchListener {
			private int Action_None = 0;
			private int Action_Right = 1;
			private int Action_Left = 2;

			private final int HORIZONTAL_MIN_DISTANCE = 70;
			private float downX, upX;
			private int mSwipeDetected;

			private Rect rect;

			public SwipeDetectorButtonType() {
				mSwipeDetected = Action_None;
			}

			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				ViewHolder holder = (ViewHolder) v.getTag();

				if (menuOut) {
					return false;
				} else {
					// Buttons react only while the panel is showing and the menu is closed.
					if ((holder.layout_friend_info.getVisibility() == View.VISIBLE)) {
						return false;
					}
				}

				if (holder.position >= list.size()) {
					return false;
				}

				final FriendInfo item = list.get(holder.position);

				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN: {
					downX = event.getX();
					mSwipeDetected = Action_None;

					rect = new Rect(v.getLeft(), (v.getTop() - 30), v.getRight() + 20, (v.getBottom() + 30));

					// For rows that are not "D", a press on the photo closes the panel and
					// restores unread styling. A press on an action shows its highlighted image
					// and yellow text. "D" rows ignore the touch.
					if (!item.getFromState().equals("D")) {
						switch (v.getId()) {
						case R.id.profile_image:
							holder.layout_friend_info.setVisibility(View.VISIBLE);
							holder.layout_friend_swipe.setVisibility(View.GONE);
							if (item.notRead > 0) {
								holder.message.setTextColor(0xfff38815);
								holder.layout_friend.setBackgroundColor(0xfffffbbb);
								holder.unreadcount.setVisibility(View.VISIBLE);
								holder.unreadcount.setText(String.format("%d", item.notRead));
							} else {
								holder.message.setTextColor(0xff909090);
								holder.layout_friend.setBackgroundColor(0xffecedef);
								holder.unreadcount.setVisibility(View.GONE);
							}
							break;
						case R.id.layout_friend_delete:
							holder.iv_friend_delete.setImageResource(R.drawable.friend_btn_delete_press);
							holder.tv_friend_delete.setTextColor(0xffffda0e);
							break;
						case R.id.layout_friend_block:
							holder.iv_friend_block.setImageResource(R.drawable.friend_btn_block_press);
							holder.tv_friend_block.setTextColor(0xffffda0e);
							break;
						case R.id.layout_friend_report:
							holder.iv_friend_report.setImageResource(R.drawable.friend_btn_report_press);
							holder.tv_friend_report.setTextColor(0xffffda0e);
							break;
						case R.id.layout_friend_memo:
							holder.iv_friend_memo.setImageResource(R.drawable.friend_btn_memo_press);
							holder.tv_friend_memo.setTextColor(0xffffda0e);
							break;
						default:
							break;
						}

					} else {
						return false;
					}
					return true;
				}
				case MotionEvent.ACTION_UP: {

					item.isSwipe = false;
					// The row is recorded before the action so that the dialogs read the right
					// entry. The photo has no action here, and the highlight is always cleared.
					setCheckIndex = holder.position;
					if (mSwipeDetected == Action_None) {
						switch (v.getId()) {
						case R.id.layout_friend_delete:
							FriendLongClick();
							break;
						case R.id.layout_friend_block:
							FriendBlockClick();
							break;
						case R.id.layout_friend_report:
							FriendReportClick();
							break;
						case R.id.layout_friend_memo:
							FriendMemoClick();
							break;
						}
					}
					item.isSwipe = false;
					ButtonClear(holder, v.getId());
					return false;
				}
				case MotionEvent.ACTION_CANCEL: {
					// A cancel outside the slop rectangle closes the panel; in either case the
					// highlight is cleared.
					if (!rect.contains((v.getLeft() + (int) event.getX()), (v.getTop() + (int) event.getY()))) {
						item.isSwipe = false;
						holder.layout_friend_info.setVisibility(View.VISIBLE);
						holder.layout_friend_swipe.setVisibility(View.GONE);
						if (item.notRead > 0) {
							holder.message.setTextColor(0xfff38815);
							holder.layout_friend.setBackgroundColor(0xfffffbbb);
							holder.unreadcount.setVisibility(View.VISIBLE);
							holder.unreadcount.setText(String.format("%d", item.notRead));
						} else {
							holder.message.setTextColor(0xff909090);
							holder.layout_friend.setBackgroundColor(0xffecedef);
							holder.unreadcount.setVisibility(View.GONE);
						}
					}
					item.isSwipe = false;
					ButtonClear(holder, v.getId());
					return false;
				}
				case MotionEvent.ACTION_MOVE: {

					upX = event.getX();
					float deltaX = downX - upX;

					if (Math.abs(deltaX) > HORIZONTAL_MIN_DISTANCE) {

						holder.layout_friend.requestDisallowInterceptTouchEvent(true);

						// isSwipe is raised and lowered again within the same branch. Every
						// qualifying move therefore closes the panel, clears the highlight and
						// returns false.
						if (deltaX < 0) {
							if (!(mSwipeDetected == Action_Right)) {
								item.isSwipe = false;
							}
							mSwipeDetected = Action_Right;
							if (!item.isSwipe) {
								item.isSwipe = true;
								holder.layout_friend_info.setVisibility(View.VISIBLE);
								holder.layout_friend_swipe.setVisibility(View.GONE);

								if (item.notRead > 0) {
									holder.message.setTextColor(0xfff38815);
									holder.layout_friend.setBackgroundColor(0xfffffbbb);
									holder.unreadcount.setVisibility(View.VISIBLE);
									holder.unreadcount.setText(String.format("%d", item.notRead));
								} else {
									holder.message.setTextColor(0xff909090);
									holder.layout_friend.setBackgroundColor(0xffecedef);
									holder.unreadcount.setVisibility(View.GONE);
								}
								item.isSwipe = false;
								ButtonClear(holder, v.getId());
								return false;
							}
							return true;
						}

						if (deltaX > 0) {
							if (!(mSwipeDetected == Action_Left)) {
								item.isSwipe = false;
							}
							mSwipeDetected = Action_Left;
							if (!item.isSwipe) {
								item.isSwipe = true;
								holder.layout_friend_info.setVisibility(View.VISIBLE);
								holder.layout_friend_swipe.setVisibility(View.GONE);

								if (item.notRead > 0) {
									holder.message.setTextColor(0xfff38815);
									holder.layout_friend.setBackgroundColor(0xfffffbbb);
									holder.unreadcount.setVisibility(View.VISIBLE);
									holder.unreadcount.setText(String.format("%d", item.notRead));
								} else {
									holder.message.setTextColor(0xff909090);
									holder.layout_friend.setBackgroundColor(0xffecedef);
									holder.unreadcount.setVisibility(View.GONE);
								}
								item.isSwipe = false;
								ButtonClear(holder, v.getId());
								return false;
							}
							return true;
						}
					} else {
						return true;
					}
				}
				}
				return true;
			}
		}

		/**
		 * Asks before deleting the row at setCheckIndex. On confirm, with a connected socket and a
		 * valid index, it sends friendDelete and removes the chat list and friend rows locally.
		 * The dialog then closes and the list and title count reload in every case.
		 */
		public void FriendLongClick() {
			mCustomDialog = new IntalkDialogBox(MainTabActivity.this, getResources().getString(R.string.dialog_delete_friends), getResources().getString(R.string.dialog_positive_button),
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (app.SocketIsConnection() && (setCheckIndex < mFriendListAdapter.list.size())) {
								String from_ID = mFriendListAdapter.list.get(setCheckIndex).getFromID();
								String from_Name = mFriendListAdapter.list.get(setCheckIndex).getFromName();

								app.New_SOCKET.SendSocketPacketFriend("friendDelete", MatchGlobalVar.UserInfo.userID, from_ID, from_Name);

								ChatListContentProvider chatDB = new ChatListContentProvider(app);
								boolean resultDB = chatDB.openWrite();
								if (resultDB) {
									chatDB.deleteContact(from_ID);
								}
								chatDB.close();

								FriendContentProvider friendDB = new FriendContentProvider(app);
								resultDB = friendDB.openWrite();
								if (resultDB) {
									friendDB.deleteContact(from_ID);
								}
								friendDB.close();
							}

							mCustomDialog.dismiss();

							FriendsTabInit();
							TextView tv_friend_title_count = (TextView) mainView.findViewById(R.id.tv_friend_title_count);
							tv_friend_title_count.setText(String.valueOf(mFriendListAdapter.getCount()));							
						}
					}, getResources().getString(R.string.dialog_negative_button), new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mCustomDialog.dismiss();
						}
					});

			mCustomDialog.show();
		}

		/**
		 * On confirm, with a connected socket and a valid index, sends the block request, marks
		 * the friend blocked locally and shows a toast. The list reloads in every case.
		 */
		public void FriendBlockClick() {
			mCustomDialog = new IntalkDialogBox(MainTabActivity.this, getResources().getString(R.string.dialog_block_friends), getResources().getString(R.string.dialog_positive_button),
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {

							if (app.SocketIsConnection() && (setCheckIndex < mFriendListAdapter.list.size())) {
								String friendId = mFriendListAdapter.list.get(setCheckIndex).getFromID();
								app.New_SOCKET.SendSocketPacketBlock(true, MatchGlobalVar.UserInfo.userID, friendId);
								FriendContentProvider friendDB = new FriendContentProvider(app);
								boolean resultDB = friendDB.openWrite();
								if (resultDB) {
									friendDB.updateState(friendId, true);
								}
								friendDB.close();
								Toast.makeText(app, getResources().getString(R.string.toast_blocked_friend), Toast.LENGTH_SHORT).show();
							}
							mCustomDialog.dismiss();
							FriendsTabInit();
						}
					}, getResources().getString(R.string.dialog_negative_button), new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mCustomDialog.dismiss();
						}
					});

			mCustomDialog.show();
		}

		/**
		 * Opens the report dialog for the selected friend, passing ORIGINAL_HEIGHT; an
		 * out-of-range index does nothing.
		 */
		public void FriendReportClick() {
			if (setCheckIndex < mFriendListAdapter.list.size()) {
				String friendId = mFriendListAdapter.list.get(setCheckIndex).getFromID();
				ReportDialog dialog = new ReportDialog(MainTabActivity.this, friendId, ORIGINAL_HEIGHT);
				dialog.show();
			}
		}

		/**
		 * Opens the memo dialog prefilled with the friend's memo. Saving reads setCheckIndex
		 * again, writes the edited text to the database and reloads the list.
		 */
		public void FriendMemoClick() {
			if (setCheckIndex < mFriendListAdapter.list.size()) {
				mCustomMemoDialog = new IntalkMemoDialogBox(MainTabActivity.this, mFriendListAdapter.list.get(setCheckIndex).getFromName(),
						getResources().getString(R.string.dialog_positive_button),
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								FriendContentProvider friendDB = new FriendContentProvider(app);
								boolean resultDB = friendDB.openWrite();
								if (resultDB) {
									friendDB.updateFriend_Meno(mFriendListAdapter.list.get(setCheckIndex).getFromID(), mCustomMemoDialog.et_memo.getText().toString());
								}
								friendDB.close();
								mCustomMemoDialog.dismiss();
								FriendsTabInit();
							}
						}, 
						mFriendListAdapter.list.get(setCheckIndex).memo,
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								mCustomMemoDialog.dismiss();
							}
						});

				mCustomMemoDialog.show();
			}
		}

		/**
		 * One per row view. position must be refreshed on every bind because the view is reused.
		 */
		private class ViewHolder {
			int position;

			RelativeLayout layout_friend;

			ImageView photo;
			ImageView iv_friend_code;
			TextView nickname;
			TextView message;
			TextView time;
			TextView unreadcount;
			TextView tv_insert_date;
			TextView tv_memo_date;
			RelativeLayout layout_delete;

			RelativeLayout layout_friend_info;

			LinearLayout layout_friend_swipe;

			RelativeLayout layout_friend_delete;
			ImageView iv_friend_delete;
			TextView tv_friend_delete;

			RelativeLayout layout_friend_block;
			ImageView iv_friend_block;
			TextView tv_friend_block;

			RelativeLayout layout_friend_report;
			ImageView iv_friend_report;
			TextView tv_friend_report;

			RelativeLayout layout_friend_memo;
			ImageView iv_friend_memo;
			TextView tv_friend_memo;
		}
	}

	/**
	 * The flag is lowered even when the socket is down, so changes made while disconnected are not
	 * sent later by this method.
	 */
	private void sendUpdateInterest() {
		if (isInterestClicked == true) {
			if (app.SocketIsConnection()) {
				app.New_SOCKET.SendInterestSave();
			}
			isInterestClicked = false;
		}
	}

	/**
	 * Lets GoMatching retry once while the socket is not ready; the matching button raises it
	 * before each attempt.
	 */
	private boolean isGoMatching = true;

	/**
	 * Runs only when there is both a nickname and a registration id. It strips backslashes and
	 * double quotes, saves the nickname locally, then sends the id, nickname and registration id
	 * through MatchingClient on the calling thread. The response is only logged.
	 */
	private void sendUpdateUserInfo() {

		if (!MatchGlobalVar.UserInfo.nickname.equals("") && !MatchGlobalVar.UserInfo.regID.equals("")) {
			String TempNick = MatchGlobalVar.UserInfo.nickname;
			TempNick = TempNick.replace("\\", "");
			TempNick = TempNick.replace("\"", "");
			MatchGlobalVar.UserInfo.nickname = TempNick;

			Utils.SaveNickname(TempNick, this);

			MatchingClient client = new MatchingClient();
			String response = client.UpdateUserInfoNew(MatchGlobalVar.UserInfo.userID, MatchGlobalVar.UserInfo.nickname, MatchGlobalVar.UserInfo.regID);

			ViaDebug.e("------", "sendUpdateUserInfo update... " + "MatchGlobalVar.getUpdateUserInforFlag() [" + MatchGlobalVar.getUpdateUserInforFlag() + "]" + "MatchGlobalVar.UserInfo.userID["
					+ MatchGlobalVar.UserInfo.userID + "]" + "MatchGlobalVar.UserInfo.regID[" + MatchGlobalVar.UserInfo.regID + "]" + "mEtMatchNick.getText().toString()[" + MatchGlobalVar.UserInfo.nickname + "]");
			ViaDebug.e("------", "sendUpdateUserInfo result [" + response + "]");
		} else {
			ViaDebug.e("------", "sendUpdateUserInfo not update... " + "MatchGlobalVar.getUpdateUserInforFlag() [" + MatchGlobalVar.getUpdateUserInforFlag() + "]" + "MatchGlobalVar.UserInfo.userID["
					+ MatchGlobalVar.UserInfo.userID + "]" + "MatchGlobalVar.UserInfo.regID[" + MatchGlobalVar.UserInfo.regID + "]" + "mEtMatchNick.getText().toString()[" + MatchGlobalVar.UserInfo.nickname + "]");
		}
	}

	/**
	 * Sets the shared loader to run below normal priority, keep one size per image in memory, name
	 * disk files by MD5 and serve the newest request first. The display options skip the memory
	 * cache, cache on disk, decode as RGB_565 and stretch images to the view.
	 */
	public static void initImageLoader(Context context) {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator()).tasksProcessingOrder(QueueProcessingType.LIFO).build();
		ImageLoader.getInstance().init(config);

		options = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();
	}

	/**
	 * Singleton shared by the static side strip code and the static grid adapter.
	 */
	static ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	protected void onPause() {
		super.onPause();
		// onResume registers the receiver again
		try {
			// An IllegalArgumentException here means the receiver is not registered, and it is
			// only logged.
			unregisterReceiver(mRegErrorBroadcastReceiver);
		} catch (IllegalArgumentException e) {
			ViaDebug.e("mRegErrorBroadcastReceiver Not Register... cause by GC");
		}
	}

	@Override
	protected void onResume() {
		
		super.onResume();
		ViaDebug.d(getLocalClassName(), "on Resume");
		// The receiver requires senders to hold the C2D_MESSAGE permission from the app's Manifest
		// class, and it listens with priority 3 among ordered receivers.
		IntentFilter localIntentFilter0 = new IntentFilter();
		localIntentFilter0.addAction("ACTION_REG_ERROR");
		localIntentFilter0.addAction("ACTION_MESSAGE_SYSTEM_ALERT");
		localIntentFilter0.addAction("ACTION_FRIEND_MESSAGE_RECEIVE");
		localIntentFilter0.setPriority(3);
		registerReceiver(mRegErrorBroadcastReceiver, localIntentFilter0, Manifest.permission.C2D_MESSAGE, null);
		ViaDebug.Log(TAG, "onResume MatchGlobalVar.systemAlert[" + MatchGlobalVar.systemAlert + "]");
		// Values of 20 and up are lowered by 10, and any shown dialog closes; if the result is 11,
		// the activity finishes. So 21 finishes, 25 only closes the dialog, and values below 20
		// are left alone. Every handled value ends at -1.
		if (MatchGlobalVar.systemAlert >= 20) {
			MatchGlobalVar.systemAlert -= 10;
			if (mCustomDialog != null && mCustomDialog.isShowing()) {
				ViaDebug.e(TAG, "!!!!!!!!!!!!!!!!!!!onResume mCustomDialog.dismiss()[" + MatchGlobalVar.systemAlert + "]");
				mCustomDialog.dismiss();
			}
			if (MatchGlobalVar.systemAlert == 11) {
				MatchGlobalVar.systemAlert = -1;
				finish();
			}
			MatchGlobalVar.systemAlert = -1;
		}
		
		ViaDebug.Log(TAG, "onResume() SOCKET CON");		
	}

	@Override
	protected void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
		ViaDebug.v(getLocalClassName(), "onStart()");

		// The side menu data refreshes on every start, and the friend list reloads if that tab was
		// showing.
		SideViewLayoutInitOnStart();
		
		if(layout_view_pager_friend.getVisibility() == View.VISIBLE){
			FriendsTabInit();
		}
		
		// The result of the connection check is not used here.
		app.SocketIsConnection();

		// The analytics session starts here and ends in onStop.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
		ViaDebug.v(getLocalClassName(), "onStop()");

		// Ends the timed event begun in GoMatching before closing the session.
		FlurryAgent.endTimedEvent("Article_Read");
		FlurryAgent.onEndSession(this);
	}

	/**
	 * Checks the first notice page in the background. On a new unread notice, it marks the side
	 * menu title with an inline icon and shows the badge on the main view.
	 */
	private class NoticeCheckAsyncTask extends AsyncTask<String, Void, String> {
		private static final String STATE_RESULT_ERROR = "result_error";
		private static final String STATE_RESULT_OK = "result_ok";
		private static final String STATE_RESULT_NOT_FOUND = "result_not_found";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			MatchingClient client = new MatchingClient();
			String response = client.getNotice(1);
			String result = STATE_RESULT_ERROR;

			try {
				// Any exception leaves the result as result_error, which onPostExecute treats the
				// same as not found.
				if (parse(response) == true) {
					result = STATE_RESULT_OK;
				} else {
					result = STATE_RESULT_NOT_FOUND;
				}

			} catch (Exception e) {
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result.equals(STATE_RESULT_OK)) {
				TextView tv_notice = (TextView) sideView.findViewById(R.id.tv_notice);
				Html.ImageGetter imgGetter = new Html.ImageGetter() {
					// Only the new_icon source gets a drawable, sized 20 dp square; any other
					// source gets null.
					@Override
		            public Drawable getDrawable(String source) {
		                Drawable drawable = null;
		                if(source.equals("new_icon"))
		                { 
		                  drawable = mContext.getResources().getDrawable(R.drawable.bullet_new_red); 
		                  int size = (int) (20 * mContext.getResources().getDisplayMetrics().density);
		                  drawable.setBounds(0, 0, size, size);
		                }
		                return drawable;
		            }
				};
				Spanned sp = Html.fromHtml(getResources().getString(R.string.more_tab_notice) + " " + "<img src=\"new_icon\" />", imgGetter, null);
				tv_notice.setText(sp);

				ImageView iv_side_menu_new = (ImageView) mainView.findViewById(R.id.iv_side_menu_new);
				iv_side_menu_new.setVisibility(View.VISIBLE);
			} 
		}

		/**
		 * Returns true at the first record that is flagged new, is no older than seven days and is
		 * not marked read in NoticeContentProvider. A non-success state, missing records or a JSON
		 * error give false.
		 */
		public boolean parse(String jstring) {
			try {
				JSONObject json = new JSONObject(jstring);
				String state = json.getJSONObject("resultInfo").getString("state");
				if (state.equals("success")) {
					boolean isNewMessage = false;
					if (!json.isNull("recordInfo")) {

						JSONArray recordArray = json.getJSONArray("recordInfo");

						for (int i = 0; i < recordArray.length(); i++) {
							JSONObject jsonNoticeItems = recordArray.getJSONObject(i);

							int isNew = jsonNoticeItems.getInt("new_yn");
							int wno = jsonNoticeItems.getInt("wno");
							long time_stamp = jsonNoticeItems.getLong("time_stamp");
							
							if(isNew == 1) {
								// Only notices from the last 7 days count as new
								long send_time = ((System.currentTimeMillis()) / 1000) - (24 * 7 * 60 * 60);
								// time_stamp is in seconds. At a current time of 1,000,000 s the
								// cutoff is 1,000,000 − 604,800 = 395,200, so a notice stamped
								// 400,000 counts and one stamped 300,000 does not.
								if(time_stamp >= send_time) {											
									NoticeContentProvider db = new NoticeContentProvider(app);
									boolean resultDB = db.openRead();
									if (resultDB) {
										if(!db.NoticeReadSelect(wno)){
											isNewMessage = true;
										}								
									}
									db.close();
									if(isNewMessage) {
										return isNewMessage;
									}
								
								}
							}
						}
					}
					return isNewMessage;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return false;
		}
	}

		/**
		 * Downloads the word filter file when it is newer than the stored copy, stores it, and
		 * then refreshes the store addresses.
		 */
		@SuppressLint("ResourceAsColor")
		private class FilterAsyncTask extends AsyncTask<String, Void, String> {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}
	
			@Override
			protected String doInBackground(String... params) {
				String result = "";
				URL url = null;
				try {
					url = new URL("http://203.0.113.10/image/base_filter.txt");
	
					URLConnection conn = url.openConnection();
					// getLastModified gives 0 when the server sends no date. That is never newer
					// than a stored time, so nothing is downloaded.
					long serverTime = conn.getLastModified();
					
					if(serverTime > MatchGlobalVar.ProfanityFilterTime ) {
						// A second connection reads the body as EUC-KR text, one line per array
						// slot.
						BufferedReader br = new BufferedReader(new InputStreamReader(url.openStream(), "EUC-KR"));
						String[] strAll = new String[100];
						String str = "";
						int row = 0;
						while(true) {
							str = br.readLine();
							if (str == null)
								break;
							// A longer list grows the array, and the rows after the last stay empty
							if (row == strAll.length)
								strAll = Arrays.copyOf(strAll, row * 2);
	
							// For 250 lines the array grows from 100 to 200 to 400, and slots 250
							// to 399 stay null.
							strAll[row] = str;
							row++;
						}
						br.close();
	
						ProfanityFilterContentProvider db = new ProfanityFilterContentProvider(app);
						boolean resultDB = db.openWrite();
						if (resultDB) {
							// The whole array, null slots included, is stored with the server
							// time, which becomes the new point of comparison.
							db.addFilterInfo(strAll, serverTime);
						}
						db.close();
	
						// The in-memory list is replaced only when the first line is not blank.
						if( !strAll[0].trim().equals("") ){
							MatchGlobalVar.ProfanityFilter = strAll;
						}
						
						// Runs on the background thread, after the filter work.
						getReferenceURL();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return result;
			}
	
			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				cancel(true);				
			}
	
			@Override
			protected void onCancelled() {
				super.onCancelled();
				ViaDebug.d("FilterAsyncTask", "On Canceled");
			}
	
			@Override
			protected void onCancelled(String result) {
				super.onCancelled();
				ViaDebug.d("FilterAsyncTask", "On Canceled Result : " + result);
			}
		}

	/**
	 * Static grid adapter for one page's sub-topics. It reads mContext, options, sound_pool and
	 * tv_topic_info_count through static fields.
	 */
	public static class TopicGridAdapter extends ArrayAdapter<TopicList> {
		private List<TopicList> list;
		private int mResourceId;
		private LayoutInflater mInflater;

		public TopicGridAdapter(Context context, int textViewResourceId, List<TopicList> objects) {
			super(context, textViewResourceId, objects);
			this.list = objects;
			mResourceId = textViewResourceId;
			mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return this.list.size();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			final TopicList item = list.get(position);
			final ViewHolder holder;
			if (convertView == null) {
				convertView = mInflater.inflate(mResourceId, parent, false);

				holder = new ViewHolder();
				holder.layout_topic = (RelativeLayout) convertView.findViewById(R.id.layout_topic);
				holder.iv_topic = (ImageView) convertView.findViewById(R.id.iv_topic);
				holder.iv_topic_check = (ImageView) convertView.findViewById(R.id.iv_topic_check);
				holder.txt_topic = (TextView) convertView.findViewById(R.id.txt_topic);
				holder.iv_new = (ImageView) convertView.findViewById(R.id.iv_new);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// The holder's item changes on every bind, and the click handler below reads
			// holder.item. A recycled cell therefore acts on the topic it now shows.
			holder.item = item;
			holder.position = position;

			holder.txt_topic.setText(item.strSubTopic);
			holder.txt_topic.setTextColor(mContext.getResources().getColor(R.color.topic_text_color));
			holder.txt_topic.setTypeface(null, Typeface.NORMAL);
			// Checked topics get bold highlighted text and the tick. Unchecked ones are reset, so
			// a recycled cell loses an old highlight.
			if (item.bChecked == 1) {
				holder.txt_topic.setTextColor(mContext.getResources().getColor(R.color.topic_text_selcet_color));
				holder.txt_topic.setTypeface(null, Typeface.BOLD);
				holder.iv_topic_check.setVisibility(View.VISIBLE);
			} else {
				holder.iv_topic_check.setVisibility(View.GONE);
				holder.txt_topic.setTextColor(mContext.getResources().getColor(R.color.topic_text_color));
				holder.txt_topic.setTypeface(null, Typeface.NORMAL);
			}

			if (item.isNew == 1) {
				holder.iv_new.setVisibility(View.VISIBLE);
			} else {
				holder.iv_new.setVisibility(View.GONE);
			}

			// A bundled drawable named after strIconUrl takes priority; only when none exists is
			// the remote image loaded.
			int regID = mContext.getResources().getIdentifier("@drawable/" + item.strIconUrl, "drawable", mContext.getPackageName());
			if (regID != 0) {
				holder.iv_topic.setImageResource(regID);
			} else {
				String ImageURL = "http://203.0.113.10/image/interest/" + item.strIconUrl + ".jpg";
				imageLoader.displayImage(ImageURL, holder.iv_topic, options);
			}

			holder.layout_topic.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// While the menu is open, a tap only closes it and leaves the topic unchanged.
					if (menuOut) {
						MenuSizeCloseOnly();
						return;
					}
					// Toggling flips bChecked and AddFlag together, adjusts the global count and
					// updates the side menu label. The tick shown first is redrawn by
					// notifyDataSetChanged, which hides it again when the topic is unchecked.
					isInterestClicked = true;
					holder.iv_topic_check.setVisibility(View.VISIBLE);
					if (holder.item.bChecked == 0) {
						holder.item.bChecked = 1;
						holder.item.AddFlag = true;
						MatchGlobalVar.increaseCheckCount();
						tv_topic_info_count.setText(String.valueOf(MatchGlobalVar.getSelectedTopicCount()));
					} else {
						holder.item.bChecked = 0;
						holder.item.AddFlag = false;
						MatchGlobalVar.decreaseCheckCount();
						tv_topic_info_count.setText(String.valueOf(MatchGlobalVar.getSelectedTopicCount()));
					}
					notifyDataSetChanged();

					// The beep plays only in normal ringer mode.
					AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
					if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
						sound_pool.play(sound_beep, 1.0f, 1.0f, 0, 0, 1.0f);
					}
					// Every page's count label shows the same global total.
					for (TextView count : tv_topic_main_count) {
						count.setText(String.valueOf(MatchGlobalVar.getSelectedTopicCount()));
					}

				}
			});

			return (convertView);
		}

		/**
		 * position and item are rewritten on every bind.
		 */
		public class ViewHolder {
			int position;

			RelativeLayout layout_topic;
			ImageView iv_topic;
			ImageView iv_topic_check;
			TextView txt_topic;
			TopicList item;
			ImageView iv_new;
		}
	}
}
