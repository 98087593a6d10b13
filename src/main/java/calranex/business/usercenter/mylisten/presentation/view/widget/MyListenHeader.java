/*
 * Inflates a header showing the user's avatar, name, description and three counters, plus an
 * optional rotating notice bar driven by remote config. During construction, init scans a JSON
 * array of notice entries and fills the bar from the first entry whose version range, time window
 * and isWorkNow flag all match. Callers cache the title, description and welcome text through the
 * setters and then call refreshView, which fetches passport user info asynchronously and fills the
 * views. The app bar height is reset to 260dp once the notice bar is gone, either when setAppBar
 * is called or after the close animation ends.
 */
package calranex.business.usercenter.mylisten.presentation.view.widget;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.sapi2.callback.GetUserInfoCallback;
import com.baidu.sapi2.result.GetUserInfoResult;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import calranex.business.usercenter.R;
import service.imageload.GlideManager;
import service.interfaces.ServiceTransfer;
import service.passport.utils.PassportManager;

import uniform.custom.utils.ApplicationHolder;
import uniform.custom.utils.DateUtil;
import uniform.custom.utils.DeviceUtil;
import uniform.custom.utils.Logger2;
import uniform.custom.utils.NetworkUtils;
import uniform.custom.utils.PreferenceStore;
import uniform.custom.utils.ToastUtils;
import uniform.custom.widget.LooperTextView;

public class MyListenHeader extends FrameLayout implements View.OnClickListener {
	private ImageView avatarView;
	private TextView usernameView;

	private TextView descView;
	private TextView downloadNumView;
	private TextView likeNumView;
	private TextView historyNumView;

	//公告
	private LooperTextView informTextView;
	private View informLayout;
	private ImageView informCloseView;
	private AppBarLayout appBar;

	private Context context;
	private View rootView;

	/**
	 * Defaults to empty, so if setWelcome is never called, a greeting built in onSuccess starts
	 * with the bare "，" separator.
	 */
	private String welcome = "";
	/**
	 * Holds either the text cached by setmTitie or the greeting built in onSuccess; onFailure
	 * reuses it when offline.
	 */
	private String title;
	private String desc;

	public MyListenHeader(@NonNull Context context) {
		super(context);
		init(context);
	}

	public MyListenHeader(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MyListenHeader(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context) {
		this.context = context;

		// With attachToRoot true, inflate returns this FrameLayout, so every lookup below searches
		// the header's own children.
		rootView = LayoutInflater.from(context).inflate(R.layout.layout_mylisten_header, this, true);

		avatarView = rootView.findViewById(R.id.account_av);
		usernameView = rootView.findViewById(R.id.tv_username);
		descView = rootView.findViewById(R.id.tv_user_desc);
		downloadNumView = rootView.findViewById(R.id.tv_user_header_downloadNum);
		likeNumView = rootView.findViewById(R.id.tv_user_header_likeNum);
		historyNumView = rootView.findViewById(R.id.tv_user_header_historyNum);

		informTextView = rootView.findViewById(R.id.tv_inform);
		informTextView.setTextSize(12);
		informTextView.setTextColor(this.context.getResources().getColor(R.color.color_555555));
		informCloseView = rootView.findViewById(R.id.iv_inform_close);
		informLayout = rootView.findViewById(R.id.rl_inform_config);

		rootView.findViewById(R.id.view_user_header_divider_bottom).setOnClickListener(this);

		// Notices are considered only when this flag is on; the flag and the JSON list both come
		// from the "calranexSplashConfig" group.
		if (ServiceTransfer.getInstance().getConfig().getBoolean(this.context, "calranexSplashConfig", "link_mylisten")) {
			String linkConfig = ServiceTransfer.getInstance().getConfig().getString(this.context, "calranexSplashConfig", "calranexTxtLinkConfig");

			if(!TextUtils.isEmpty(linkConfig)) {
				JSONArray array = JSON.parseArray(linkConfig);
				int versionCode = DeviceUtil.getVersionCode(this.context);
				// The first matching entry wins; the break at the end stops the scan, so later
				// entries that also match are ignored.
				for (int i = 0; i < array.size(); i++) {
					JSONObject jsonObject = array.getJSONObject(i);
					// A missing key reads as 0 here, so an entry without versioncode_max excludes
					// every positive version code.
					int versionMin = jsonObject.getIntValue("versioncode_min");
					int versionMax = jsonObject.getIntValue("versioncode_max");
					String startTimeStr = jsonObject.getString("start_time");
					String expireTimeStr = jsonObject.getString("expire_time");
					boolean isWorkNow = jsonObject.getBooleanValue("isWorkNow");

					// With both bounds set, now must lie within [start, expire]; with one bound,
					// only that side is checked; with neither, the entry is always in time.
					boolean timeValid = true;
					if(!TextUtils.isEmpty(startTimeStr) && !TextUtils.isEmpty(expireTimeStr)) {
						Date startDate = DateUtil.parseDate(startTimeStr, DateUtil.DatePattern.pattern1);
						Date expireDate = DateUtil.parseDate(expireTimeStr, DateUtil.DatePattern.pattern1);
						if(System.currentTimeMillis() < startDate.getTime() || System.currentTimeMillis() > expireDate.getTime()) {
							timeValid = false;
						}
					}else if(!TextUtils.isEmpty(startTimeStr)) {
						Date startDate = DateUtil.parseDate(startTimeStr, DateUtil.DatePattern.pattern1);
						if(System.currentTimeMillis() < startDate.getTime()) {
							timeValid = false;
						}
					}
					else if(!TextUtils.isEmpty(expireTimeStr)) {
						Date expireDate = DateUtil.parseDate(expireTimeStr, DateUtil.DatePattern.pattern1);
						if(System.currentTimeMillis() > expireDate.getTime()) {
							timeValid = false;
						}
					}

					// Example: versionCode 120 passes with min 100 and max 150 but fails with max
					// 110; isWorkNow must also be true.
					if(isWorkNow && timeValid && versionCode >= versionMin && versionCode <= versionMax) {
						JSONArray jsonArray = jsonObject.getJSONArray("calranexTxtLinksArray");
						List<String> texts = new ArrayList<>(jsonArray.size());
						// Keyed by link name, so two links with the same name keep both texts in
						// the list but share the last URL.
						HashMap<String,String> action = new HashMap<>(jsonArray.size());
						for (int j = 0; j < jsonArray.size(); j++) {
							String text = jsonArray.getJSONObject(j).getString("linkName");
							texts.add(text);
							action.put(text,jsonArray.getJSONObject(j).getString("linkUrl"));
						}
						informTextView.setTipList(texts, action);
						// Click listeners are attached only when a notice is shown, so a hidden
						// bar never routes.
						informCloseView.setOnClickListener(this);
						informLayout.setOnClickListener(this);
						informTextView.setOnClickListener(this);
						informLayout.setVisibility(VISIBLE);
						break;
					}
				}
			}
		}
	}

	public void setAppBar(AppBarLayout appBar) {
		this.appBar = appBar;
		// While the notice bar is visible the height is left alone; the close animation's end
		// handler resizes it instead.
		if (informLayout.getVisibility() == View.GONE) {
			refreshAppBar();
		}
	}

	private void refreshAppBar() {
		if (appBar != null) {
			ViewGroup.LayoutParams layoutParams = appBar.getLayoutParams();
			// A fixed 260dp converted to pixels for the current screen.
			layoutParams.height = DeviceUtil.dipToPx(260.0F);
			appBar.setLayoutParams(layoutParams);
			appBar.forceLayout();
		}
	}

	@Override
	public void onClick(View v) {
		// Hiding and resizing wait for onAnimationEnd so the bar stays visible while it slides
		// out.
		if (v == informCloseView && context != null) {
			Animation animation = AnimationUtils.loadAnimation(context, R.anim.inform_anim_out_top);
			informLayout.startAnimation(animation);
			animation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					informLayout.setVisibility(GONE);
					refreshAppBar();
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}
			});
		} else if (informTextView == v || informLayout == v) {
			if (context != null) {
				// Uses the link of the tip currently shown; an empty link does nothing and records
				// no click statistic.
				String curLink = informTextView.getCurLink();
				if(!TextUtils.isEmpty(curLink)) {
					ServiceTransfer.getInstance().getRouter().route(context, curLink);
					ServiceTransfer.getInstance().getCtj().addAct("usercenter_inform_click");
				}
			}
		}
	}

	/**
	 * Counter setters return this so calls can be chained.
	 */
	public MyListenHeader setTvDownloadNum(String num) {
		this.downloadNumView.setText(num);
		return this;
	}

	public MyListenHeader setTvLikeNum(String num) {
		this.likeNumView.setText(num);
		return this;
	}

	public MyListenHeader setTvHistoryNum(String num) {
		this.historyNumView.setText(num);
		return this;
	}

	//	缓存头部基本数据
	public void setmTitie(String title) {
		this.title = title;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setWelcome(String welcome) {
		this.welcome = welcome;
	}

	public void refreshView() {
		// Only a logged-in user triggers the asynchronous fetch; the views update later inside the
		// callbacks.
		if (PassportManager.getInstance().isLogin()) {
			PassportManager.getInstance().getUserInfo(new GetUserInfoCallback() {
				@Override
				public void onStart() {

				}

				@Override
				public void onSuccess(GetUserInfoResult userInfoResult) {
					if (userInfoResult != null) {

						String name = userInfoResult.username;
						if (TextUtils.isEmpty(name)) {
							name = userInfoResult.displayname;
						}
						if (!TextUtils.isEmpty(name)) {
							// The title is replaced only when a username or display name exists,
							// so the cached title otherwise stays. Example: welcome "Hi" and name
							// "Ann" give "Hi，Ann", rendered as HTML.
							title = welcome + "，" + name;
						}
						usernameView.setText(Html.fromHtml(title));

						if (!TextUtils.isEmpty(userInfoResult.portraitHttps)) {
							// A timestamp query makes each refresh request a distinct URL; the URL
							// is also saved so the offline path below can reuse it.
							String imageUrl = userInfoResult.portraitHttps + "?cdnversion="
									+ new Date().getTime();

							PreferenceStore.getInstance().putString("user_info_photo", imageUrl);
							GlideManager.start().show(imageUrl, avatarView.getDrawable(), avatarView, true);
						}

						// A null or empty description is normalized to "" before it is parsed as
						// HTML.
						desc = TextUtils.isEmpty(desc) ? "" : desc;
						descView.setMovementMethod(ScrollingMovementMethod.getInstance());
						descView.setText(Html.fromHtml(desc));
					}
				}

				@Override
				public void onFailure(GetUserInfoResult userInfoResult) {
					// Offline with cached header data: show the cached values instead of the logged-out state
					if (NetworkUtils.isNetworkAvailable(ApplicationHolder.getInstance().application)
							|| TextUtils.isEmpty(title)
							|| TextUtils.isEmpty(desc)) {

						// Reached when the network is up or either cached value is empty; the
						// header then shows the logged-out state.
						Logger2.log("onFailure ..: 用户信息获取失败");
						usernameView.setText(context.getString(R.string.mylisten_not_login));
						descView.setText("");
						avatarView.setImageResource(0);
					} else {
						usernameView.setText(Html.fromHtml(title));

						String photo = PreferenceStore.getInstance().getString("user_info_photo", "");
						if (!TextUtils.isEmpty(photo)) {
							// No placeholder is passed, so the current avatar drawable is not used
							// while loading.
							GlideManager.start().show(photo, null, avatarView, true);
						}

						desc = TextUtils.isEmpty(desc) ? "" : desc;
						descView.setMovementMethod(ScrollingMovementMethod.getInstance());
						descView.setText(Html.fromHtml(desc));
					}
				}

				@Override
				public void onBdussExpired(GetUserInfoResult userInfoResult) {
					// An expired session logs the user out and shows a toast, but the header views
					// are not reset here.
					PassportManager.getInstance().doLogout();
					ToastUtils.showText("账号数据过期，请重新登录");
				}

				@Override
				public void onFinish() {

				}
			});
		} else {
			// The logged-out state replaces only the like count with a placeholder; the download
			// and history counts keep their current text.
			usernameView.setText(context.getString(R.string.mylisten_not_login));
			descView.setText("");
			likeNumView.setText("暂无");
			avatarView.setImageResource(0);
		}
	}
}
