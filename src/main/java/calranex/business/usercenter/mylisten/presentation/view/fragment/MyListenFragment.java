/*
 * Runs the "my listen" screen: a header with user info and counters, a collapsing app bar, and a
 * tab pager with a title indicator. initViews builds the presenter first, because the pager
 * adapter and the indicator both read its fragments and tab names. The presenter answers through
 * the UserInfoListener callbacks, which fill the header. initListener subscribes this fragment to
 * dispatcher events 1, 2 and 10, which refresh the header or start history work, and onDestroyView
 * removes them. Taps on header entries open other pages through ARouter, some after a login check
 * or a 500 ms throttle.
 */
package calranex.business.usercenter.mylisten.presentation.view.fragment;

import calranex.business.usercenter.R;
import calranex.business.usercenter.mylisten.data.model.UserInfoEntity;
import calranex.business.usercenter.mylisten.presentation.presenter.MyListenPresenter;
import calranex.business.usercenter.mylisten.presentation.view.Injection;
import calranex.business.usercenter.mylisten.presentation.view.panel.UserInfoListener;
import calranex.business.usercenter.mylisten.presentation.view.adapter.MyListenFragmentAdapter;
import calranex.business.usercenter.mylisten.presentation.view.utils.HistoryManager;
import calranex.business.usercenter.mylisten.presentation.view.widget.MyListenHeader;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.arouter.launcher.ARouter;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import service.download.database.DownloadUtil;
import service.interfaces.ServiceTransfer;
import service.passport.utils.PassportManager;

import uniform.custom.activity.BaseFragment;
import uniform.custom.utils.ApplicationHolder;
import uniform.custom.utils.Logger2;
import uniform.custom.utils.NetworkUtils;
import uniform.custom.utils.ThreadUtils;
import uniform.custom.utils.ThrottleUtils;
import uniform.custom.widget.listener.AppBarStateChangeListener;
import uniform.event.Event;
import uniform.event.EventDispatcher;
import uniform.event.EventHandler;

/**
 * @description: 我听片段
 */
public class MyListenFragment extends BaseFragment implements UserInfoListener, View.OnClickListener, EventHandler {
	private MyListenFragmentAdapter adapter; //ViewPage的适配器
	private ImageView searchButton;
	private ImageView settingButton;
	private ViewPager viewPager; //ViewPage
	private MagicIndicator magicIndicator; //指示器
	private AppBarLayout appBarLayout;
	private MyListenHeader header;
	private MyListenPresenter presenter;
	private View userHeaderView;
	/**
	 * Read only in onHiddenChanged, so a new value shows the next time the fragment becomes
	 * visible, not at once.
	 */
	private int defaultTabIndex = 0;   //默认显示

	private static final String TAG = MyListenFragment.class.getSimpleName();

	/**
	 * Only the exact string "myPurchase" selects index 1. Any other value, including null, selects
	 * 0; calling equals on the literal keeps null from throwing.
	 */
	public void setDefaultTabIndex(String defaultTabName) {
		if ("myPurchase".equals(defaultTabName)) {//我购买的
			defaultTabIndex = 1;
		} else {
			defaultTabIndex = 0;
		}
	}

	@Override
	protected int getLayout() {
		return R.layout.fragment_my_listen;
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		// Passing this as the listener makes the presenter's results arrive in onLoadUserInfo,
		// onGetHistoryCount and onGetHistoryFail. It must be built before the adapter and the
		// indicator, which query it.
		this.presenter = new MyListenPresenter(this, Injection.provideUseCaseHandler(), Injection.provideUserInfoRepository(), Injection.provideGetPlayHistoryCount());
		//app bar
		this.appBarLayout = mContainer.findViewById(R.id.app_bar_layout);
		this.header = mContainer.findViewById(R.id.my_listen_header);
		this.header.setAppBar(appBarLayout);

		this.userHeaderView = mContainer.findViewById(R.id.user_header);
		this.userHeaderView = mContainer.findViewById(R.id.user_header);
		this.magicIndicator = mContainer.findViewById(R.id.magic_indicator);
		this.settingButton = mContainer.findViewById(R.id.iv_setting);
		this.searchButton = mContainer.findViewById(R.id.iv_search);

		// 初始化ViewPager
		this.viewPager = mContainer.findViewById(R.id.viewpager);
		// Keeps up to two pages on each side of the current one alive while swiping, instead of
		// destroying and recreating them.
		this.viewPager.setOffscreenPageLimit(2);
		// The child fragment manager is used because the pages are nested inside this fragment.
		this.adapter = new MyListenFragmentAdapter(getChildFragmentManager(), presenter.getFragments(), presenter.getTableNames());
		this.viewPager.setAdapter(adapter);
		//初始化指示器
		initIndicator();
		initListener();
		// First user-info load; it runs after initListener so the header and click targets are
		// already wired.
		presenter.updateUserInfo();
	}


	private void initIndicator() {
		// ViewPage的指示器
		CommonNavigator commonNavigator = new CommonNavigator(getContext());
		commonNavigator.setScrollPivotX(0.25f);
		// Adjust mode spreads the titles across the navigator width instead of letting them
		// scroll.
		commonNavigator.setAdjustMode(true);
		commonNavigator.setAdapter(new CommonNavigatorAdapter() {
			@Override
			public int getCount() {
				// Reads the same presenter list as the adapter, so the title count matches the
				// page count.
				return presenter.getTableNames().size();
			}

			@Override
			public IPagerTitleView getTitleView(Context context, final int index) {
				SimplePagerTitleView  simplePagerTitleView = new SimplePagerTitleView(context);
				simplePagerTitleView.setText(presenter.getTableNames().get(index));
				simplePagerTitleView.setNormalColor(Color.parseColor("#999999"));
				simplePagerTitleView.setSelectedColor(Color.parseColor("#292929"));
				simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
				simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Only the pager moves here; the binding made in initIndicator then moves
						// the indicator to match.
						viewPager.setCurrentItem(index);
					}
				});
				return simplePagerTitleView;
			}

			@Override
			public IPagerIndicator getIndicator(Context context) {
				LinePagerIndicator indicator = new LinePagerIndicator(context);
				indicator.setMode(2);
				// dip2px converts 40 dp and 2 dp into pixels for the current screen density.
				indicator.setLineWidth(UIUtil.dip2px(context, 40));
				indicator.setLineHeight(UIUtil.dip2px(context, 2));
				indicator.setColors(Color.parseColor("#555555"));
				return indicator;
			}
		});
		magicIndicator.setNavigator(commonNavigator);
		// Forwards the pager's scroll and selection callbacks to the indicator so the line follows
		// swipes.
		ViewPagerHelper.bind(magicIndicator, viewPager);
	}

	private void initListener() {
		// These registrations must match the unregistrations in onDestroyView, or the dispatcher
		// keeps calling a fragment whose view is gone.
		EventDispatcher.getInstance().registEvent(1, this);
		EventDispatcher.getInstance().registEvent(2, this);
		EventDispatcher.getInstance().registEvent(10, this);

		settingButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		userHeaderView.setOnClickListener(this);
		mContainer.findViewById(R.id.ll_user_header_download).setOnClickListener(this);
		mContainer.findViewById(R.id.ll_user_header_like).setOnClickListener(this);
		mContainer.findViewById(R.id.ll_user_header_history).setOnClickListener(this);
		appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
			@Override
			public void onStateChanged(AppBarLayout appBarLayout, State state) {
				// The presenter decides how to react to each app bar state.
				presenter.onAppBarStateChanged(appBarLayout, state);
			}
		});

	}

	@Override
	public void onClick(View view) {
		// Branches are chosen by view id. The settings, search, login and download branches record
		// an action string before they navigate.
		if (view.getId() == R.id.iv_setting) {
			ServiceTransfer.getInstance().getCtj().addAct("usercenter_setting_click");
			ARouter.getInstance().build("/userCenter/setting").navigation();
		} else if (view.getId() == R.id.iv_search) {
			ServiceTransfer.getInstance().getCtj().addAct("usercenter_search_click");
			ARouter.getInstance().build("/search/text").navigation(getActivity());
		} else if (view.getId() == R.id.user_header) {
			// A logged-in user goes to account management; anyone else goes to the login page.
			if (PassportManager.getInstance().isLogin()) {
				PassportManager.getInstance().gotoAccountManagerPage();
			} else {
				ServiceTransfer.getInstance().getCtj().addAct("usercenter_mylisten_head_login_click");
				PassportManager.getInstance().gotoLoginPage(null);
			}
		} else if (view.getId() == R.id.ll_user_header_download) { // 顶部缓存
			// A tap is ignored while isThrottled reports true for the 500 window. The download,
			// like and history entries all pass the same TAG key.
			if (!ThrottleUtils.isThrottled(500, TAG)) {
				ServiceTransfer.getInstance().getCtj().addAct("usercenter_mylisten_setting_my_download_click");
				ARouter.getInstance().build("/download/album_list").navigation();
			}
		} else if (view.getId() == R.id.ll_user_header_like) {  //我的喜欢
			if (!ThrottleUtils.isThrottled(500, TAG)) {
				// Liked items need a login. Otherwise only the login page opens, and the like page
				// is not opened afterwards.
				if (ServiceTransfer.getInstance().getPassport().isLogin()) {
					ARouter.getInstance().build("/userCenter/myLike").navigation(getActivity());
				} else {
					ServiceTransfer.getInstance().getPassport().gotoLogin(null);
				}
			}
		} else if (view.getId() == R.id.ll_user_header_history) { //跳转到历史
			if (!ThrottleUtils.isThrottled(500, TAG)) {
				ARouter.getInstance().build("/userCenter/history").navigation(getActivity());
			}
		}
	}

	@Override
	public void onEvent(Event event) {
		// These are separate ifs, not else-ifs, and each tests a different type, so each event
		// runs at most one block.
		if (1 == event.getType()) {
			// copyData runs on a worker thread and its failures are only printed. updateUserInfo
			// and the history upload start right away without waiting for the copy.
			ThreadUtils.execute(new Runnable() {
				@Override
				public void run() {
					try {
						DownloadUtil.getInstance().copyData();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			presenter.updateUserInfo();
			// Passing true skips HistoryManager's 20-second repeat check, so this upload is never
			// dropped for coming too soon after the last one.
			HistoryManager.getInstance().uploadPlayHistory(true, null);
		}
		if (2 == event.getType()) {
			header.refreshView();
			presenter.loadPlayHistoryCount();
		}
		if (10 == event.getType()) {
			long size = DownloadUtil.getInstance().getAudioCount();
			// Example: a count of 3 shows "3", while 0 shows the placeholder text.
			if (size > 0) {
				header.setTvDownloadNum(size + "");
			} else {
				header.setTvDownloadNum("暂无");
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// User info is refreshed only when a network is available, but the view action is recorded
		// on every resume.
		if (NetworkUtils.isNetworkAvailable(ApplicationHolder.getInstance().application)) {
			presenter.updateUserInfo();
		}
		ServiceTransfer.getInstance().getCtj().addAct("usercenter_mylisten_view");
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		if (hidden) {
			Logger2.debug("onHiddenChanged");
		} else {
			// The null check covers hidden-state changes that arrive before initViews has created
			// the pager; the page change is animated.
			if (this.viewPager != null) {
				this.viewPager.setCurrentItem(defaultTabIndex, true);
			}
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		EventDispatcher.getInstance().unregistEvent(1, this);
		EventDispatcher.getInstance().unregistEvent(2, this);
		EventDispatcher.getInstance().unregistEvent(10, this);
	}

	@Override
	public void onLoadUserInfo(UserInfoEntity entity) {
		// With a null entity or null mData, no header field changes, but refreshView below still
		// runs.
		if (entity != null && entity.mData != null) {
			header.setmTitie(entity.mData.mTitle);
			header.setDesc(entity.mData.mSubTitle);
			header.setWelcome(entity.mData.mWelcome);

			// For a logged-in user the history total comes from the entity. Otherwise the
			// presenter loads the count, which returns through onGetHistoryCount or
			// onGetHistoryFail.
			if (PassportManager.getInstance().isLogin()) {
				int historyNum = entity.mData.mHistoryTotal;
				// Zero or a negative total shows the placeholder; for example 7 shows "7".
				header.setTvHistoryNum(historyNum <= 0 ? "暂无" : String.valueOf(historyNum));
			} else {
				presenter.loadPlayHistoryCount();
			}

			int likeNum = entity.mData.mLikeTotal;
			header.setTvLikeNum(likeNum <= 0 ? "暂无" : String.valueOf(likeNum));

			// The download count comes from DownloadUtil, not from the entity.
			long size = DownloadUtil.getInstance().getAudioCount();
			if (size > 0) {
				header.setTvDownloadNum(size + "");
			} else {
				header.setTvDownloadNum("暂无");
			}
		}
		header.refreshView();
	}

	@Override
	public void onGetHistoryCount(int count) {
		// Same rule as onLoadUserInfo: counts of zero or below show the placeholder.
		header.setTvHistoryNum(count <= 0 ?
				"暂无" : String.valueOf(count));
	}

	@Override
	public void onGetHistoryFail(Exception exception) {
		// On failure the placeholder is shown instead of a count.
		header.setTvHistoryNum("暂无");
	}
}
