/*
 * Runs a voice search screen. It shows guide phrases, starts listening shortly after opening and
 * animates a wave to the microphone level, then hands spoken or tapped text to
 * RecognitionPresenter to search. The presenter drives the screen back through RecognitionView.
 * The ASR callbacks update the tip text and wave, showStartRecogView switches to a loading gif and
 * asks the presenter to load, and getRecognitionResult either finishes with the result or speaks a
 * failure message and listens again. One Handler sequences restartRunnable, which starts listening
 * and arms a 15 second timeout, and timeoutRunnable, which exits. Each method first lets
 * MagiRain.interceptMethod take over, in which case the body is skipped.
 */
package calranex.business.mediaplay.recognition.presentation.view.activity;

import calranex.business.mediaplay.R;
import calranex.business.mediaplay.recognition.data.model.RecognitionResult;
import calranex.business.mediaplay.recognition.presentation.presenter.RecognitionPresenter;
import calranex.business.mediaplay.recognition.presentation.view.Injection;
import calranex.business.mediaplay.recognition.presentation.view.callback.RecognitionView;
import calranex.business.mediaplay.recognition.presentation.view.widget.GuideWordsView;
import calranex.business.mediaplay.recognition.presentation.view.widget.Waver;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.magirain.method.MagiRain;

import java.util.ArrayList;
import java.util.Arrays;

import service.imageload.GlideManager;
import service.interfaces.ServiceTransfer;
import service.voice.tts.TTSManager;
import service.voice.tts.listener.TTsListener;

import uniform.custom.activity.BaseActivity;
import uniform.custom.utils.ApplicationHolder;
import uniform.custom.utils.Logger2;
import uniform.custom.widget.gesture.GestureOperateDetector;
import uniform.custom.widget.gesture.ISwipeGestureListener;
import uniform.custom.widget.gesture.SimpleGestureOperateListener;
import uniform.event.Event;
import uniform.event.EventDispatcher;
import uniform.event.EventHandler;

/**
 * ARouter opens this screen by this path; the extras "albumId" and "mode" are read into colId and
 * playModel.
 */
@Route(path = "/voiceInteraction/page")
public class RecognitionActivity extends BaseActivity implements RecognitionView, View.OnClickListener,
        ISwipeGestureListener, EventHandler {
    private View tipLayout;
    private TextView tipText;
    private Waver waver;
    private Handler handler;
    private GuideWordsView guideWords;
    private ImageView closeButton, loadingView;
    /**
     * Replaced in initViews by the parsed "hot_config" value, or by the speechHints_recom array
     * when that value is empty.
     */
    private ArrayList<String> hotWords = new ArrayList<>();
    /**
     * Replaced in initViews by the parsed "config" value, or by the speechHints_orders array when
     * that value is empty.
     */
    private ArrayList<String> orderWords = new ArrayList<>();

    /**
     * Created in initViews; every callback and runnable below uses it, so none of them may run
     * before initViews.
     */
    private RecognitionPresenter presenter;
    /**
     * Set in initViews and cleared to null in onDestroy after release.
     */
    private GestureOperateDetector gestureDetector;
    /**
     * Forwards swipes back to this activity through setSwipeListener in initViews; only
     * onSwipeBottom acts on them.
     */
    private SimpleGestureOperateListener gestureListener = new SimpleGestureOperateListener();

    /**
     * Filled by ARouter injection and passed to presenter.setColId.
     */
    @Autowired(name = "albumId")
    public String colId;//栏目id
    @Autowired(name = "mode")
    public String playModel;

    @Override
    protected Object getLayout() {
        return MagiRain.interceptMethod( this, new Object[0], "calranex/business/mediaplay/recognition/presentation/view/activity/RecognitionActivity", "getLayout", "Ljava/lang/Object;", "") ? (Object) MagiRain.doReturnElseIfBody() : R.layout.recognition_activity;
    }

    /**
     * ARouter injection comes first, because colId and playModel are handed to the presenter at
     * the end of this method.
     */
    @Override
    protected void initViews(Intent savedInstanceState) {
        if(MagiRain.interceptMethod( this, new Object[]{savedInstanceState}, "calranex/business/mediaplay/recognition/presentation/view/activity/RecognitionActivity", "initViews", "V", "Landroid/content/Intent;")){
            MagiRain.doElseIfBody();
        }else {
            ARouter.getInstance().inject(this);

            // The detector watches the whole decor view and reports to gestureListener, which
            // calls this activity's swipe methods.
            gestureDetector = new GestureOperateDetector(getWindow().getDecorView(), gestureListener);
            gestureListener.setSwipeListener(this);
            tipLayout = findViewById(R.id.rl_recongn_tip);
            closeButton = (ImageView) findViewById(R.id.iv_recongn_close);
            tipText = (TextView) findViewById(R.id.tv_recongn_text);
            guideWords = (GuideWordsView) findViewById(R.id.gwv_recongn_words_view);
            waver = (Waver) findViewById(R.id.wave_loading_view);
            loadingView = (ImageView) findViewById(R.id.recognition_loading);

            //初始化配置
            String hotWord = ServiceTransfer.getInstance().getConfig().getString(this, "speechConfig", "hot_config");
            // Expected form is a bracketed, comma-separated list of quoted items, e.g. ["a","b"]
            // gives a and b. One character is cut from each end of the whole value and of each
            // item. Empty items are skipped. The value and any other item need at least two
            // characters, or substring throws.
            // A space after a comma stays inside the next item.
            if (!TextUtils.isEmpty(hotWord)) {
                hotWords = new ArrayList<>();
                String sub_hotWord = hotWord.substring(1);
                String[] arg_hotWord = sub_hotWord.substring(0, sub_hotWord.length() - 1).split(",");
                for (String string : arg_hotWord) {
                    if (string.isEmpty()) continue;
                    String strippedString = string.substring(1);
                    String hotWord_fina = strippedString.substring(0, strippedString.length() - 1);
                    hotWords.add(hotWord_fina);
                }
            } else {
                // Empty or missing config falls back to the bundled recommendation phrases.
                String[] hotWordsArray = getResources().getStringArray(R.array.speechHints_recom);
                hotWords = new ArrayList<>(Arrays.asList(hotWordsArray));
            }

            // Parsed exactly like the hot words; for example ["x","y"] gives x and y.
            String orderWord = ServiceTransfer.getInstance().getConfig().getString(this, "speechConfig", "config");
            if (!TextUtils.isEmpty(orderWord)) {
                orderWords = new ArrayList<>();
                String sub_orderWord = orderWord.substring(1);
                String[] arg_orderWord = sub_orderWord.substring(0, sub_orderWord.length() - 1).split(",");
                for (String string : arg_orderWord) {
                    if (string.isEmpty()) continue;
                    String strippedString = string.substring(1);
                    String hotWord_fina = strippedString.substring(0, strippedString.length() - 1);
                    orderWords.add(hotWord_fina);
                }
            } else {
                String[] orderWordsArray = getResources().getStringArray(R.array.speechHints_orders);
                orderWords = new ArrayList<>(Arrays.asList(orderWordsArray));
            }

            // Hot words come first, then order words; the capacity is the exact combined size.
            ArrayList<String> tipsList = new ArrayList<>(hotWords.size() + orderWords.size());
            tipsList.addAll(hotWords);
            tipsList.addAll(orderWords);
            guideWords.setClickListener(wordClickListener);
            guideWords.setTipsList(tipsList);
            closeButton.setOnClickListener(this);
            // The use case comes from Injection, so it shares the cached repository with other
            // users of Injection.
            presenter = new RecognitionPresenter(this, Injection.provideGetPlayAudioList(this));
            presenter.setColId(colId);
            presenter.setPlayModel(playModel);

            handler = new Handler();
            // The first listening session starts 200 ms after the views are set up, through
            // restartRunnable.
            handler.postDelayed(restartRunnable, 200);

            // Registers for event id 5, whose data onEvent reads as a network state; onDestroy
            // unregisters the same id.
            EventDispatcher.getInstance().registEvent(5, this);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // All touches on the activity go to the gesture detector, and its return value is the
        // touch result.
        return MagiRain.interceptMethod( this, new Object[]{event}, "calranex/business/mediaplay/recognition/presentation/view/activity/RecognitionActivity", "onTouchEvent", "Z", "Landroid/view/MotionEvent;") ? ((Boolean) MagiRain.doReturnElseIfBody()).booleanValue() : gestureDetector.onTouchEvent(event);
    }

    /**
     * Each run starts listening and then posts timeoutRunnable for 15000 ms later. If onAsrBegin
     * or a word tap does not cancel it by then, the screen exits; every restart after a failed
     * result re-arms a fresh timeout.
     */
    private Runnable restartRunnable = new Runnable() {
        @Override
        public void run() {
            if(MagiRain.interceptMethod( this, new Object[0], "calranex/business/mediaplay/recognition/presentation/view/activity/RecognitionActivity$1", "run", "V", "")){
                MagiRain.doElseIfBody();
            }else {
                startRecognition();
                handler.postDelayed(timeoutRunnable, 15000);
            }
        }
    };

    /**
     * Shows the tip, starts the wave and the guide-word switching, and only then asks the
     * presenter to listen.
     */
    private void startRecognition() {
        if(MagiRain.interceptMethod( this, new Object[0], "calranex/business/mediaplay/recognition/presentation/view/activity/RecognitionActivity", "startRecognition", "V", "")){
            MagiRain.doElseIfBody();
        }else {
            tipLayout.setVisibility(View.VISIBLE);
            waver.start();
            guideWords.startSiwch();
            presenter.startRecognition();
        }
    }

    /**
     * Exits through the presenter rather than calling finish directly, so the presenter decides
     * how the screen closes.
     */
    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            if(MagiRain.interceptMethod( this, new Object[0], "calranex/business/mediaplay/recognition/presentation/view/activity/RecognitionActivity$2", "run", "V", "")){
                MagiRain.doElseIfBody();
            }else {
                presenter.exitView(RecognitionActivity.this);
            }
        }
    };

    @Override
    public void reStartRecognition() {
        if(MagiRain.interceptMethod( this, new Object[0], "calranex/business/mediaplay/recognition/presentation/view/activity/RecognitionActivity", "reStartRecognition", "V", "")){
            MagiRain.doElseIfBody();
        }else {
            tipText.setText(getString(R.string.recognized_tip_first_tip));
            handler.postDelayed(restartRunnable, 100);
            tipLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the given text in the tip line.
     */
    @Override
    public void showRecogResultOnView(String query) {
        if(MagiRain.interceptMethod( this, new Object[]{query}, "calranex/business/mediaplay/recognition/presentation/view/activity/RecognitionActivity", "showRecogResultOnView", "V", "Ljava/lang/String;")){
            MagiRain.doElseIfBody();
        }else {
            tipText.setText(query);
        }
    }

    /**
     * After 100 ms it swaps the wave for the loading view and asks the presenter to load results
     * for text; the outcome arrives later in getRecognitionResult. Both the presenter and a
     * guide-word tap lead here.
     */
    @Override
    public void showStartRecogView(final String text) {
        if(MagiRain.interceptMethod( this, new Object[]{text}, "calranex/business/mediaplay/recognition/presentation/view/activity/RecognitionActivity", "showStartRecogView", "V", "Ljava/lang/String;")){
            MagiRain.doElseIfBody();
        }else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(MagiRain.interceptMethod( this, new Object[0], "calranex/business/mediaplay/recognition/presentation/view/activity/RecognitionActivity$4", "run", "V", "")){
                        MagiRain.doElseIfBody();
                    }else {
                        waver.stop();
                        waver.setVisibility(View.GONE);
                        loadingView.setVisibility(View.VISIBLE);
                        if(isActive) {
                            // The gif is loaded only while isActive is set; otherwise the loading
                            // view is shown without it.
                            GlideManager.start().showGif(RecognitionActivity.this, R.drawable.search_loading, loadingView);
                        }
                        presenter.loadRecognitionBySelect(text);
                        tipLayout.setVisibility(View.GONE);
                    }
                }
            }, 100);
        }
    }

    @Override
    public void onClick(View view) {
        if(MagiRain.interceptMethod( this, new Object[]{view}, "calranex/business/mediaplay/recognition/presentation/view/activity/RecognitionActivity", "onClick", "V", "Landroid/view/View;")){
            MagiRain.doElseIfBody();
        }else {
            // Only the close button registers this listener; clicks from any other view are
            // ignored.
            if (view.getId() == R.id.iv_recongn_close) {
                presenter.exitView(this);
            }
        }
    }

    @Override
    public void onClick(MotionEvent event) {
        if(MagiRain.interceptMethod( this, new Object[]{event}, "calranex/business/mediaplay/recognition/presentation/view/activity/RecognitionActivity", "onClick", "V", "Landroid/view/MotionEvent;")){
            MagiRain.doElseIfBody();
        }
    }

    @Override
    public void onBackPressed() {
        if(MagiRain.interceptMethod( this, new Object[0], "calranex/business/mediaplay/recognition/presentation/view/activity/RecognitionActivity", "onBackPressed", "V", "")){
            MagiRain.doElseIfBody();
        }else {
            // Back is routed through the presenter instead of the default finish.
            presenter.exitView(this);
        }
    }

    @Override
    public void finish() {
        if(MagiRain.interceptMethod( this, new Object[0], "calranex/business/mediaplay/recognition/presentation/view/activity/RecognitionActivity", "finish", "V", "")){
            MagiRain.doElseIfBody();
        }else {
            guideWords.clearAnim();
            waver.destroyWaveLoadingView();
            super.finish();

            // Called right after super.finish, so the closing uses these slide animations instead
            // of the default ones.
            overridePendingTransition(R.anim.dialog_in_bottom, R.anim.dialog_out_bottom);
        }
    }

    @Override
    protected void onDestroy() {
        if(MagiRain.interceptMethod( this, new Object[0], "calranex/business/mediaplay/recognition/presentation/view/activity/RecognitionActivity", "onDestroy", "V", "")){
            MagiRain.doElseIfBody();
        }else {
            // Removes both pending runnables so neither starts listening nor exits after
            // destruction.
            handler.removeCallbacks(restartRunnable);
            handler.removeCallbacks(timeoutRunnable);

            EventDispatcher.getInstance().unregistEvent(5, RecognitionActivity.this);
            presenter.onRelease();

            // The gesture objects are released and nulled after the presenter is released, and
            // super.onDestroy runs last.
            gestureListener.cipSwipeGesture();
            gestureDetector.release();
            gestureDetector = null;
            gestureListener = null;

            super.onDestroy();
        }
    }

    public void onEngineReady() {
        if(MagiRain.interceptMethod( this, new Object[0], "calranex/business/mediaplay/recognition/presentation/view/activity/RecognitionActivity", "onEngineReady", "V", "")){
            MagiRain.doElseIfBody();
        }
    }

    // 识别

    @Override
    public void onAsrBegin() {
        if(MagiRain.interceptMethod( this, new Object[0], "calranex/business/mediaplay/recognition/presentation/view/activity/RecognitionActivity", "onAsrBegin", "V", "")){
            MagiRain.doElseIfBody();
        }else {
            // Speech has started, so the 15 s exit timeout is cancelled; the screen then stays
            // until a result or a user exit.
            tipText.setText("识别中...");
            handler.removeCallbacks(timeoutRunnable);
        }
    }

    @Override
    public void onAsrVolumeChange(int currentVolume) {
        if(MagiRain.interceptMethod( this, new Object[]{currentVolume}, "calranex/business/mediaplay/recognition/presentation/view/activity/RecognitionActivity", "onAsrVolumeChange", "V", "I")){
            MagiRain.doElseIfBody();
        }else {
            // The volume is scaled by 0.01, e.g. 50 becomes a wave level of 0.5.
            waver.setLevel(currentVolume * 0.01f);
        }
    }

    @Override
    public void onAsrPartial(String asrPartialResult) {
        if(MagiRain.interceptMethod( this, new Object[]{asrPartialResult}, "calranex/business/mediaplay/recognition/presentation/view/activity/RecognitionActivity", "onAsrPartial", "V", "Ljava/lang/String;")){
            MagiRain.doElseIfBody();
        }else {
            Logger2.c("onAsrPartial:" + asrPartialResult);
            tipText.setText(asrPartialResult);
            // The tip layout is hidden once partial text appears; the check avoids setting GONE
            // again.
            if (tipLayout.getVisibility() != View.GONE)
                tipLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAsrFinish() {
        if(MagiRain.interceptMethod( this, new Object[0], "calranex/business/mediaplay/recognition/presentation/view/activity/RecognitionActivity", "onAsrFinish", "V", "")){
            MagiRain.doElseIfBody();
        }else {
            // Flattens the wave when recognition ends.
            waver.setLevel(0);
        }
    }

    /**
     * Restores the wave in place of the loading view, then acts only while isActive. A valid
     * result goes to presenter.recogFinishWithOk. Otherwise a message is spoken: a null result
     * speaks recognized_tip_no_result, a result with empty speechOut speaks
     * recognized_tip_search_null, and any other result speaks its own speechOut. Whether TTS
     * finishes or fails, reStartRecognition starts listening again, so failed searches loop back
     * to listening.
     */
    @Override
    public void getRecognitionResult(final RecognitionResult result) {
        if(MagiRain.interceptMethod( this, new Object[]{result}, "calranex/business/mediaplay/recognition/presentation/view/activity/RecognitionActivity", "getRecognitionResult", "V", "Laiting/business/mediaplay/recognition/data/model/RecognitionResult;")){
            MagiRain.doElseIfBody();
        }else {
            loadingView.setVisibility(View.GONE);
            waver.setVisibility(View.VISIBLE);
            if (isActive) {
                if (null != result && result.isValidResult()) {
                    presenter.recogFinishWithOk(this, result);
                } else {
                    String speech = null != result ? TextUtils.isEmpty(result.speechOut) ?
                            getResources().getString(R.string.recognized_tip_search_null) : result.speechOut
                            : getResources().getString(R.string.recognized_tip_no_result);
                    TTSManager.getInstance().speak(speech, new TTsListener() {
                        @Override
                        public void onFinish() {
                            if(MagiRain.interceptMethod( this, new Object[0], "calranex/business/mediaplay/recognition/presentation/view/activity/RecognitionActivity$5", "onFinish", "V", "")){
                                MagiRain.doElseIfBody();
                            }else {
                                reStartRecognition();
                            }
                        }

                        @Override
                        public void onError() {
                            if(MagiRain.interceptMethod( this, new Object[0], "calranex/business/mediaplay/recognition/presentation/view/activity/RecognitionActivity$5", "onError", "V", "")){
                                MagiRain.doElseIfBody();
                            }else {
                                reStartRecognition();
                            }
                        }
                    });
                }
            }
        }
    }

    @Override
    public void exit(Intent intent, int requestCode) {
        if(MagiRain.interceptMethod( this, new Object[]{intent, requestCode}, "calranex/business/mediaplay/recognition/presentation/view/activity/RecognitionActivity", "exit", "V", "Landroid/content/Intent;I")){
            MagiRain.doElseIfBody();
        }else {
            // The activity's own launch intent gets the extras of intent copied in and is returned
            // with requestCode as the result code; finish then closes with the slide animation.
            setResult(requestCode, getIntent().putExtras(intent));
            finish();
        }
    }

    @Override
    public void onEvent(Event event) {
        if(MagiRain.interceptMethod( this, new Object[]{event}, "calranex/business/mediaplay/recognition/presentation/view/activity/RecognitionActivity", "onEvent", "V", "Luniform/event/Event;")){
            MagiRain.doElseIfBody();
        }else {
            // Null data is ignored, and so is any event while the activity is finishing.
            if (event.getData() != null && !isFinishing()) {
                // The data must read as a decimal integer, or parseInt throws. 0 speaks the
                // connect-failed message, and any other number speaks the connect-ok message.
                int net = Integer.parseInt(event.getData().toString());
                String text = net == 0 ?
                        ApplicationHolder.getInstance().application.getString(R.string.str_recognition_network_connect_fail) :
                        ApplicationHolder.getInstance().application.getString(R.string.str_recognition_network_connect_ok);
                TTSManager.getInstance().speak(text, null);
            }
        }
    }

    @Override
    public void onSwipeRight() {
        if(MagiRain.interceptMethod( this, new Object[0], "calranex/business/mediaplay/recognition/presentation/view/activity/RecognitionActivity", "onSwipeRight", "V", "")){
            MagiRain.doElseIfBody();
        }
    }

    @Override
    public void onSwipeLeft() {
        if(MagiRain.interceptMethod( this, new Object[0], "calranex/business/mediaplay/recognition/presentation/view/activity/RecognitionActivity", "onSwipeLeft", "V", "")){
            MagiRain.doElseIfBody();
        }
    }

    @Override
    public void onSwipeTop() {
        if(MagiRain.interceptMethod( this, new Object[0], "calranex/business/mediaplay/recognition/presentation/view/activity/RecognitionActivity", "onSwipeTop", "V", "")){
            MagiRain.doElseIfBody();
        }
    }

    @Override
    public void onSwipeBottom() {
        if(MagiRain.interceptMethod( this, new Object[0], "calranex/business/mediaplay/recognition/presentation/view/activity/RecognitionActivity", "onSwipeBottom", "V", "")){
            MagiRain.doElseIfBody();
        }else {
            // A downward swipe exits through the presenter; the other swipe and move callbacks do
            // nothing beyond the MagiRain check.
            presenter.exitView(this);
        }
    }

    @Override
    public void onMove(float dx, float dy) {
        if(MagiRain.interceptMethod( this, new Object[]{dx, dy}, "calranex/business/mediaplay/recognition/presentation/view/activity/RecognitionActivity", "onMove", "V", "FF")){
            MagiRain.doElseIfBody();
        }
    }

    @Override
    public void onMoveBack(float dx, float dy) {
        if(MagiRain.interceptMethod( this, new Object[]{dx, dy}, "calranex/business/mediaplay/recognition/presentation/view/activity/RecognitionActivity", "onMoveBack", "V", "FF")){
            MagiRain.doElseIfBody();
        }
    }

    /**
     * A tapped guide word is searched directly. The tap is logged, listening stops, the timeout is
     * cancelled and the word's text goes down the same showStartRecogView path as spoken text.
     */
    private View.OnClickListener wordClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(MagiRain.interceptMethod( this, new Object[]{v}, "calranex/business/mediaplay/recognition/presentation/view/activity/RecognitionActivity$3", "onClick", "V", "Landroid/view/View;")){
                MagiRain.doElseIfBody();
            }else {
                ServiceTransfer.getInstance().getCtj().addAct("mediaplay_recongnized_recommend_click");
                TextView textView = (TextView) v;
                String value = textView.getText().toString();
                // The parsed tag value is not kept; a tag that is null or not a decimal integer
                // makes this line throw before the search starts.
                Integer.parseInt(textView.getTag().toString());
                tipText.setText(value);
                presenter.stopRecognition();
                handler.removeCallbacks(timeoutRunnable);
                showStartRecogView(value);
            }
        }
    };
}
