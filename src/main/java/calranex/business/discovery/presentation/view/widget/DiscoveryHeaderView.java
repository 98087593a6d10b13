/*
 * Inflates the discovery header, wires clicks on the search box and the notice bar, and decides
 * once in init whether the notice bar appears. That decision reads a config switch and a JSON list
 * of link sets. It takes the first set that is switched on, inside its time window and inside the
 * app version range, and hands that set's names and URLs to the looping text view. Clicks open
 * search, slide the notice bar away, or route the notice's current link. Every method except the
 * constructors first calls MagiRain.interceptMethod and skips its body when that returns true.
 */
package calranex.business.discovery.presentation.view.widget;

import calranex.business.discovery.R;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.magirain.method.MagiRain;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import service.interfaces.ServiceTransfer;

import uniform.custom.utils.ApplicationHolder;
import uniform.custom.utils.DateUtil;
import uniform.custom.utils.DeviceUtil;
import uniform.custom.widget.LooperTextView;
import uniform.custom.widget.NestedScrollWebView;

/**
 * Header above the discovery page, holding the search box, the random and classify entries, and an
 * optional rotating notice bar driven by the calranexSplashConfig settings.
 */
public class DiscoveryHeaderView extends FrameLayout implements View.OnClickListener, NestedScrollWebView.OnScrollChangeListener {

    /**
     * Duration in milliseconds for the search box slide, as passed to
     * ViewPropertyAnimator.setDuration.
     */
    public static final int ANIMATION_TIME = 100; //滑动动画时间

    private Context context;
    private View rootView;
    private TextView searchText;//搜索
    private TextView randomText;//随机推荐
    private TextView classifyText; //分类
    private LooperTextView informText; //通知
    private View informConfigView; //信息提示配置好了的view
    private ImageView informCloseView;//关闭通告栏

    /**
     * Starts at 240 and is replaced by setScrollHeight, which DiscoveryFragment calls with a value
     * already converted to pixels.
     */
    private int scrollHeight = 240;
    /**
     * Holds the last argument passed to changeShowModel; init always leaves it false.
     */
    private boolean compactMode = false;

    public DiscoveryHeaderView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public DiscoveryHeaderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DiscoveryHeaderView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * All three constructors end here, so every inflation path gets the same view lookup and
     * config handling.
     */
    private void init(Context context) {
        if (MagiRain.interceptMethod(this, new Object[]{context}, "calranex/business/discovery/presentation/view/widget/DiscoveryHeaderView", "init", "V", "Landroid/content/Context;")) {
            MagiRain.doElseIfBody();
            return;
        }
        this.context = context;
        // Inflating with attachToRoot true adds the layout as children of this FrameLayout and
        // returns this view, so rootView is the header itself.
        rootView = LayoutInflater.from(this.context).inflate(R.layout.layout_discovery_header, this, true);
        searchText = (TextView) rootView.findViewById(R.id.tv_input_listen);
        randomText = (TextView) rootView.findViewById(R.id.tv_random);
        classifyText = (TextView) rootView.findViewById(R.id.tv_classify);
        informText = (LooperTextView) rootView.findViewById(R.id.tv_inform);
        informText.setTextSize(12);
        informText.setTextColor(context.getResources().getColor(R.color.label_grey));
        informCloseView = (ImageView) rootView.findViewById(R.id.iv_inform_close);
        informConfigView = rootView.findViewById(R.id.rl_inform_config);
        searchText.setOnClickListener(this);
        randomText.setOnClickListener(this);
        classifyText.setOnClickListener(this);
        String defaultQuery = ServiceTransfer.getInstance().getConfig().getSearchDefaultQuery(context);
        // An empty configured query keeps whatever text the layout defines.
        if (!TextUtils.isEmpty(defaultQuery)) {
            searchText.setText(defaultQuery);
        }

        boolean linkConfig = ServiceTransfer.getInstance().getConfig().getBoolean(this.context, "calranexSplashConfig", "link_discovery");
        // With the switch off, init returns before the notice click listeners are set, and the
        // notice bar's visibility is not changed here.
        if (!linkConfig) {
            changeShowModel(false);
            return;
        }

        String configStr = ServiceTransfer.getInstance().getConfig().getString(this.context, "calranexSplashConfig", "calranexTxtLinkConfig");
        if (TextUtils.isEmpty(configStr)) {
            changeShowModel(false);
            return;
        }
        // Entries are checked in order and the loop stops at the first one that passes, so later
        // matching entries are ignored. If none passes, the bar is never made visible here.
        JSONArray jsonArray = JSON.parseArray(configStr);
        int v_code = DeviceUtil.getVersionCode(this.context);
        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject data = jsonArray.getJSONObject(i);
            // fastjson's getIntValue gives 0 for a missing key, so an entry without
            // versioncode_max is skipped for any version code above 0.
            int versioncode_min = data.getIntValue("versioncode_min");
            int versioncode_max = data.getIntValue("versioncode_max");
            // getBooleanValue gives false for a missing key, so an entry must set isWorkNow to
            // true to be used.
            boolean isWorkNow = data.getBooleanValue("isWorkNow");
            String start_time_str = data.getString("start_time");
            String expire_time_str = data.getString("expire_time");
            boolean isRightTime = false;
            // Both bounds are inclusive, and a missing bound is left open. A start alone means
            // from then on, an expiry alone means until then, and neither means always.
            if (!TextUtils.isEmpty(start_time_str) && !TextUtils.isEmpty(expire_time_str)) {
                Date start_time = DateUtil.parseDate(start_time_str, DateUtil.DatePattern.pattern1);
                Date expire_time = DateUtil.parseDate(expire_time_str, DateUtil.DatePattern.pattern1);
                isRightTime = System.currentTimeMillis() >= start_time.getTime() &&
                        System.currentTimeMillis() <= expire_time.getTime();
            } else if (!TextUtils.isEmpty(start_time_str)) {
                Date start_time = DateUtil.parseDate(start_time_str, DateUtil.DatePattern.pattern1);
                isRightTime = System.currentTimeMillis() >= start_time.getTime();
            } else if (!TextUtils.isEmpty(expire_time_str)) {
                Date expire_time = DateUtil.parseDate(expire_time_str, DateUtil.DatePattern.pattern1);
                isRightTime = System.currentTimeMillis() <= expire_time.getTime();
            } else {
                isRightTime = true;
            }
            // Example: with version code 120, an entry with versioncode_min 100 and
            // versioncode_max 110 is skipped even when it is switched on and in its time window.
            if (!isWorkNow || !isRightTime || v_code < versioncode_min || v_code > versioncode_max) {
                continue;
            }
            JSONArray tips = data.getJSONArray("calranexTxtLinksArray");
            List<String> tipArray = new ArrayList<String>(tips.size());
            // Names go into the list in order while the map is keyed by name. Two tips with the
            // same linkName therefore both stay in the rotation, but both open the URL of the
            // later one.
            HashMap<String, String> linksArray = new HashMap<String, String>(tips.size());
            for (int j = 0; j < tips.size(); j++) {
                String tip = tips.getJSONObject(j).getString("linkName");
                tipArray.add(tip);
                linksArray.put(tip, tips.getJSONObject(j).getString("linkUrl"));
            }
            // Click listeners for the notice are attached only for a matching entry, after its
            // tips are loaded.
            informText.setTipList(tipArray, linksArray);
            informCloseView.setOnClickListener(this);
            informConfigView.setOnClickListener(this);
            informText.setOnClickListener(this);
            informConfigView.setVisibility(View.VISIBLE);
            break;
        }
        // Every path through init ends with the search box back at translation 0 and compactMode
        // false.
        changeShowModel(false);
    }

    /**
     * Reads the default query through the application-wide context rather than the stored one,
     * and, as in init, keeps the current text when the query is empty.
     */
    public void onResume() {
        if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/discovery/presentation/view/widget/DiscoveryHeaderView", "onResume", "V", "")) {
            MagiRain.doElseIfBody();
            return;
        }
        String defaultQuery = ServiceTransfer.getInstance().getConfig().getSearchDefaultQuery(ApplicationHolder.getInstance().application);
        if (!TextUtils.isEmpty(defaultQuery)) {
            searchText.setText(defaultQuery);
        }
    }

    /**
     * 切换显示模式
     */
    private void changeShowModel(boolean model) {
        if (MagiRain.interceptMethod(this, new Object[]{Boolean.valueOf(model)}, "calranex/business/discovery/presentation/view/widget/DiscoveryHeaderView", "changeShowModel", "V", "Z")) {
            MagiRain.doElseIfBody();
            return;
        }
        // In compact mode the search box slides right by the header width minus 50dp; before
        // layout, getWidth returns 0.
        this.compactMode = model;
        if (model) {
            searchText.animate().translationX(getWidth() - DeviceUtil.dipToPx(50.0F)).setDuration(ANIMATION_TIME);
        } else {
            searchText.animate().translationX(0).setDuration(ANIMATION_TIME);
        }
    }

    /**
     * 设置滑动高度
     */
    public void setScrollHeight(int scrollHeight) {
        if (MagiRain.interceptMethod(this, new Object[]{Integer.valueOf(scrollHeight)}, "calranex/business/discovery/presentation/view/widget/DiscoveryHeaderView", "setScrollHeight", "V", "I")) {
            MagiRain.doElseIfBody();
        } else {
            this.scrollHeight = scrollHeight;
        }
    }

    @Override
    public void onClick(View view) {
        if (MagiRain.interceptMethod(this, new Object[]{view}, "calranex/business/discovery/presentation/view/widget/DiscoveryHeaderView", "onClick", "V", "Landroid/view/View;")) {
            MagiRain.doElseIfBody();
        } else if (view == searchText) {
            ServiceTransfer.getInstance().getCtj().addAct("discovery_search_search_click");
            // The search page receives the box's current text, either the configured default query
            // or the layout's text, as its default hint.
            ARouter.getInstance().build("/search/text").withString("search_default_hint", searchText.getText().toString()).navigation(context);
        } else if (view == informCloseView && context != null) {
            // The bar slides out with the anim_inform_out_top resource and is hidden only when the
            // animation ends, so it keeps its space until then.
            Animation reduceAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_inform_out_top);
            informConfigView.startAnimation(reduceAnimation);
            reduceAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    if (MagiRain.interceptMethod(this, new Object[]{animation}, "calranex/business/discovery/presentation/view/widget/DiscoveryHeaderView$1", "onAnimationStart", "V", "Landroid/view/animation/Animation;")) {
                        MagiRain.doElseIfBody();
                    }
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (MagiRain.interceptMethod(this, new Object[]{animation}, "calranex/business/discovery/presentation/view/widget/DiscoveryHeaderView$1", "onAnimationEnd", "V", "Landroid/view/animation/Animation;")) {
                        MagiRain.doElseIfBody();
                    } else {
                        // GONE rather than INVISIBLE also frees the space the bar occupied in the
                        // layout.
                        informConfigView.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    if (MagiRain.interceptMethod(this, new Object[]{animation}, "calranex/business/discovery/presentation/view/widget/DiscoveryHeaderView$1", "onAnimationRepeat", "V", "Landroid/view/animation/Animation;")) {
                        MagiRain.doElseIfBody();
                    }
                }
            });
        } else if ((informText == view || informConfigView == view) && context != null) {
            // Only a non-empty link from informText.getCurLink is routed and counted; otherwise
            // the click does nothing.
            String tempUrl = informText.getCurLink();
            if (!TextUtils.isEmpty(tempUrl)) {
                ServiceTransfer.getInstance().getRouter().route(context, tempUrl);
                ServiceTransfer.getInstance().getCtj().addAct("discovery_listener_list_inform_click");
            }
        }
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Apart from the MagiRain hook this handler has no body, so web view scrolling forwarded
        // by DiscoveryFragment changes nothing in the header.
        if (MagiRain.interceptMethod(this, new Object[]{Integer.valueOf(l), Integer.valueOf(t), Integer.valueOf(oldl), Integer.valueOf(oldt)}, "calranex/business/discovery/presentation/view/widget/DiscoveryHeaderView", "onScrollChanged", "V", "IIII")) {
            MagiRain.doElseIfBody();
        }
    }

}
