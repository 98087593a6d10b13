/*
 * Drives a voice-recognition screen: a speech-engine listener passes begin, volume, partial or
 * final text and finish errors on to a RecognitionView, and a query is turned into a
 * RecognitionResult by a use case run through a handler. Once a result is picked,
 * recogFinishWithOk records statistics, speaks the reply through TTS when the action needs it, and
 * then asks the view to exit with an Intent carrying the play mode, action extras and a code of 1,
 * 2 or 3. The fields exited, hasValidResult and recognitionResult are shared by these callbacks
 * and exitView. onRelease resets them, clears the view and releases the recognizer, which is why
 * most callbacks check the view for null first.
 */
package calranex.business.mediaplay.recognition.presentation.presenter;

import calranex.business.mediaplay.R;
import calranex.business.mediaplay.recognition.data.model.RecognitionResult;
import calranex.business.mediaplay.recognition.domain.GetRecognitionResult;
import calranex.business.mediaplay.recognition.presentation.view.Injection;
import calranex.business.mediaplay.recognition.presentation.view.callback.RecognitionView;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.speech.EventListener;

import service.frame.executor.UseCase;
import service.interfaces.ServiceTransfer;
import service.voice.recognition.RecognizerManager;
import service.voice.tts.TTSManager;
import service.voice.tts.listener.TTsListener;

import uniform.custom.utils.ApplicationHolder;
import uniform.custom.utils.Logger2;

/**
 * presentation层的中枢类 负责实现识别获取请求，中间控制逻辑,以及页面状态更改的代码。
 * 包括语音识别管理类 与 语音合成管理类 的引用和操作控制。
 */

public class RecognitionPresenter {

    private static final String TAG = RecognitionPresenter.class.getSimpleName();

    /**
     * 返回过来的识别结果
     */
    private RecognitionResult recognitionResult;
    /**
     * 识别页对应的view 通过绑定后抽象视图进行存储。
     */
    private RecognitionView view;
    /**
     * 获取识别结果的用例
     */
    private GetRecognitionResult recognitionUseCase;
    /**
     * 语音识别器
     */
    private RecognizerManager.REMP recognizer;
    private String colId;
    private String playModel;
    /**
     * 是否退出
     */
    private boolean exited;
    /**
     * 是否有有效的播放内容
     */
    private boolean hasValidResult;

    /**
     * Sends each engine event to the view by its name, reading details from the JSON in param.
     * Events not named here are ignored, and parse failures are printed and swallowed, so a bad
     * event never reaches the engine as an exception.
     */
    private EventListener eventListener = new EventListener() {
        @Override
        public void onEvent(String event, String param, byte[] data, int offset, int length) {
            if ("asr.begin".equals(event)) {
                if (view != null) {
                    view.onAsrBegin();
                }
            } else if (event.equals("asr.ready")) {
                Logger2.info(" recog engine ready ");
            } else if ("asr.volume".equals(event)) {
                try {
                    // fastjson's getIntValue gives 0 when "volume-percent" is missing, so a volume
                    // event without that field shows as zero volume.
                    JSONObject volume = JSON.parseObject(param);
                    int value = volume.getIntValue("volume-percent");
                    if (view != null) {
                        view.onAsrVolumeChange(value);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if ("asr.end".equals(event)) {
                Logger2.info("recog________asr---end: ");
            } else if ("asr.partial".equals(event)) {
                try {
                    JSONObject jsonResult = JSON.parseObject(param);
                    String resultType = jsonResult.getString("result_type");
                    String bestResultStr = null;
                    boolean isFinal = false;
                    Logger2.debug("recog____result:" + param);
                    // A null result_type throws and is caught below. A type other than
                    // partial_result or final_result leaves bestResultStr null, and the view still
                    // gets onAsrPartial(null).
                    if (resultType.equals("partial_result")) {
                        bestResultStr = jsonResult.getString("best_result");
                    } else if (resultType.equals("final_result")) {
                        bestResultStr = jsonResult.getString("best_result");
                        isFinal = true;
                        Logger2.info("recog________asr partial-- final result: " );
                    }
                    if (view != null) {
                        view.onAsrPartial(bestResultStr);
                        // Only the final text moves the view to its start state and is logged as a
                        // voice-input statistic; partial text just updates the display.
                        if (isFinal) {
                            view.showStartRecogView(bestResultStr);
                            ServiceTransfer.getInstance().getCtj().addAct("mediaplay_recongnized_voice_input",
                                    new Object[]{"item_id", bestResultStr});
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if ("asr.finish".equals(event)) {
                // The view is told the session finished before param is parsed, so it hears of the
                // finish even when the JSON is malformed.
                if (view != null) {
                    view.onAsrFinish();
                }
                try {
                    RecognitionResult result = null;
                    JSONObject result_json = JSON.parseObject(param);
                    // A missing "error" field reads as 0, meaning success. A code not listed
                    // below, such as 4, keeps the generic no-result tip: with error 4, speech
                    // stays recognized_tip_no_result and a result carrying that text is still sent
                    // to the view.
                    int error = result_json.getIntValue("error");
                    String speech = ApplicationHolder.getInstance().application.getString(R.string.recognized_tip_no_result);
                    switch (error) {
                        case 1://网络请求超时
                            speech = ApplicationHolder.getInstance().application.getString(R.string.str_recognition_netowrk_time_out);
                            break;
                        case 2://网络链接失败
                            speech = ApplicationHolder.getInstance().application.getString(R.string.str_recognition_network_connect_fail);
                            break;
                        case 3://音频异常错误
                            speech = ApplicationHolder.getInstance().application.getString(R.string.str_recognition_audio_error);
                            break;
                        case 5://识别引擎启动失败
                            speech = ApplicationHolder.getInstance().application.getString(R.string.str_recognition_engine_start_fail);
                            break;
                        case 6://识别语音超长
                            speech = ApplicationHolder.getInstance().application.getString(R.string.str_recognition_audio_too_long);
                            break;
                        case 7://识别失败
                            speech = ApplicationHolder.getInstance().application.getString(R.string.str_recognition_recognize_fail);
                            break;
                        case 8://识别引擎忙
                            speech = ApplicationHolder.getInstance().application.getString(R.string.str_recognition_engine_busy);
                            break;
                    }

                    // A successful finish sends nothing here; recognized text reaches the view
                    // through the final_result branch of asr.partial instead.
                    if (error != 0) {
                        //将界面提示翻译成结果并给予交付更新view层
                        result = new RecognitionResult();
                        result.speechOut = speech;
                        if (view != null) {
                            view.getRecognitionResult(result);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };


    public RecognitionPresenter(RecognitionView view, GetRecognitionResult getRecognitionUseCase) {
        this.view = view;
        recognitionUseCase = getRecognitionUseCase;
        // The recognizer is bound to this presenter's listener, so every engine event flows to the
        // view given in this constructor.
        recognizer = RecognizerManager.getRecognizer(ApplicationHolder.getInstance().application, eventListener);
    }

    public void setColId(String colId) {
        this.colId = colId;
    }

    public void setPlayModel(String mode) {
        playModel = mode;
    }

    public void startRecognition() {
        recognizer.start();
    }

    public void stopRecognition() {
        recognizer.stop();
    }

    public void loadRecognitionBySelect(String query) {
        // Uses the colId stored by setColId; if that was never called, the request carries a null
        // id.
        loadRecognitionResult(query, colId);
    }

    private void loadRecognitionResult(String query, String id) {
        /**
         * 使用use case来进行数据交互处理 包含的是业务逻辑类。 用handler来进行委托处理
         */
        Injection.provideUseCaseHandler().execute(recognitionUseCase, new GetRecognitionResult.RequestValues(query, id),
                new UseCase.ResponseCallback() {
                    @Override
                    public void onSuccess(Object response) {
                        // Casts and hands off to the typed overload below; a response of any other
                        // type throws ClassCastException inside the callback.
                        onSuccess((GetRecognitionResult.ResponseValues) response);
                    }

                    /**
                     * 保存识别结果并交给视图展示
                     * @param responseValues 用例返回的结果
                     */
                    public void onSuccess(GetRecognitionResult.ResponseValues responseValues) {
                        // Kept in a field because exitView later reuses this stored result, not
                        // the one passed to recogFinishWithOk, to decide the final navigation.
                        recognitionResult = responseValues.result;
                        if (view != null) {
                            view.getRecognitionResult(recognitionResult);
                        }
                    }

                    @Override
                    public void onError(Exception error) {
                        // The error message is wrapped as speechOut, so the view shows failures
                        // through the same getRecognitionResult path as successes.
                        if (view != null) {
                            RecognitionResult result = new RecognitionResult();
                            result.speechOut = error.getMessage();
                            view.getRecognitionResult(result);
                        }
                    }
                });
    }

    /*recog统计指标收集*/
    private void statisticsRecog(RecognitionResult result) {
        // Only results that are not search-none and have an operation are counted. The action
        // picks the event name, and item_id joins query and speechOut with "|": query "jazz" and
        // speechOut "Playing jazz" give "jazz|Playing jazz".
        if (isGetValidResult(result) && result.operation != null) {
            switch (result.operation.action) {
                case "play_collection":
                    ServiceTransfer.getInstance().getCtj().addAct("mediaplay_recongnized_match_has_result", new Object[]{"item_id", result.query + "|" + result.speechOut});
                    break;
                case "play_search":
                    ServiceTransfer.getInstance().getCtj().addAct("mediaplay_recongnized_dismatch_has_result", new Object[]{"item_id", result.query + "|" + result.speechOut});
                    break;
                case "none_content":
                    ServiceTransfer.getInstance().getCtj().addAct("mediaplay_recongnized_dismatch_no_result", new Object[]{"item_id", result.query + "|" + result.speechOut});
                    break;
                case "play_recommend":
                    ServiceTransfer.getInstance().getCtj().addAct("mediaplay_recongnized_match_no_result", new Object[]{"item_id", result.query + "|" + result.speechOut});
                    break;
                default:
                    ServiceTransfer.getInstance().getCtj().addAct("mediaplay_recongnized_control", new Object[]{"item_id", result.query + "|" + result.speechOut});
                    break;
            }

        }
    }

    /*识别成功后才调用，点击结果（非语音退出） */
    public void recogFinishWithOk(Context context, RecognitionResult result) {
        //识别结果统计
        statisticsRecog(result);
        // Stored so a later exitView knows whether to run the command or just restore the previous
        // playback.
        hasValidResult = isGetValidResult(result);
        //如果是搜索指令，先进行搜索 在播放结果
        if (result.operation != null && result.operation.isSearchAudioAction()) {
            //搜索到结果需要弹出结果播报，目前不用再次识别功能
            view.showRecogResultOnView(result.speechOut);
            // For a search hit the reply is spoken first and the exit with code 3 waits for TTS to
            // finish. The exited check stops a second exit if the user already left through
            // exitView while speech was playing.
            TTSManager.getInstance().speak(result.speechOut, new TTsListener() {
                @Override
                public void onFinish() {
                    //播报结果跳转播放精确结果
                    if (!exited && view != null) {
                        Intent intent = new Intent();
                        intent.putExtra("mode", "normal"); // 直接播放
                        intent.putExtra("sourceType", 1);
                        intent.putExtra("audioId", result.audioId == null ? "" : result.audioId);
                        intent.putExtra("albumId", result.id);
                        view.exit(intent, 3);
                    }
                }

                @Override
                public void onError() { //播报出错则直接退出
                    // On a TTS failure, exitView decides the exit path from hasValidResult and the
                    // stored recognitionResult field.
                    exitView(context);
                }
            });
            return;
        } else if (result.operation != null && result.operation.isSearchNoneAction()) { //如果显示无结果，播报无结果，然后启动语音识别
            view.showRecogResultOnView(result.speechOut);
            TTSManager.getInstance().speak(result.speechOut, new TTsListener() {
                @Override
                public void onFinish() {
                    //播报结束后重新开始识别
                    if (!exited && view != null) {
                        // After a no-result reply is spoken, the view starts listening again
                        // instead of exiting.
                        view.reStartRecognition();
                    }
                }

                @Override
                public void onError() {
                    // If speaking the no-result reply fails, the screen returns to the previous
                    // play mode rather than retrying recognition.
                    recogFinishWithNone();
                }
            });
            return;
        } else if (result.operation != null && result.operation.isRecommendAction()) { //推荐，则直接进行tts播放后退出 不跳转
            view.showRecogResultOnView(result.speechOut);
            TTSManager.getInstance().speak(result.speechOut, new TTsListener() {
                @Override
                public void onFinish() {
                    if (!exited && view != null) {
                        // A recommendation is only spoken; afterwards the screen exits with code 1
                        // and the previous play mode, with no jump to new content.
                        recogFinishWithNone();
                    }
                }

                @Override
                public void onError() {
                    recogFinishWithNone();
                }
            });
            return;
        } else {
            //控制音频不播报结果，直接进行退出操作
            if (!exited && view != null) {
                Intent intent = new Intent();
                intent.putExtra("mode", playModel);
                intent.putExtra("extras_speechOut", result.speechOut);
                intent.putExtra("extras_recog_action", result.operation.action);
                intent.putExtra("extras_recog_action_value", result.operation.value);
                view.exit(intent, 2);
            }
            return;
        }
    }

    /**
     * 实际进行指令消费执行部分控制
     */
    private void continuExecuteRecog(Context context, RecognitionResult result) {
        //如果是搜索指令，先进行搜索 再播放
        if (result.operation != null && result.operation.isSearchAudioAction()) {
            // Same search intent as in recogFinishWithOk but without speaking. exitView only calls
            // this method when hasValidResult is true, so a result judged search-none never
            // reaches it.
            Intent intent = new Intent();
            intent.putExtra("mode", "normal"); // 直接播放
            intent.putExtra("sourceType", 1);
            intent.putExtra("audioId", result.audioId == null ? "" : result.audioId);
            intent.putExtra("albumId", result.id);
            view.exit(intent, 3);
        } else if (result.operation != null && result.operation.isRecommendAction()) { //推荐，则直接进行恢复之前播放模式播放
            Intent intent = new Intent();
            // A recommendation exits with code 1 and the saved play mode, as recogFinishWithNone
            // does, which resumes the earlier playback.
            intent.putExtra("mode", playModel);
            view.exit(intent, 1);
        } else {
            //控制音频不播报结果，直接进行退出操作
            Intent intent = new Intent();
            // Here the mode is fixed to "normal", whereas the matching branch in recogFinishWithOk
            // passes playModel.
            intent.putExtra("mode", "normal");
            intent.putExtra("extras_speechOut", result.speechOut);
            intent.putExtra("extras_recog_action", result.operation.action);
            intent.putExtra("extras_recog_action_value", result.operation.value);
            view.exit(intent, 2);
        }
        // Stops any reply still being spoken by recogFinishWithOk, so no speech continues after
        // the exit has been requested.
        TTSManager.getInstance().stop();
    }

    /*退出*/
    public void exitView(Context context) {
        // Set first, so TTS onFinish callbacks still pending see exited and skip their own exit.
        exited = true;
        if (hasValidResult) {
            //如果有有效播放内容在指挥主页面进行播放
            continuExecuteRecog(context, recognitionResult);
        } else {
            //恢复之前状态进行播放
            recogFinishWithNone();
        }
    }

    /*通用返回情况*/
    public void recogFinishWithNone() {
        // Stops speech before leaving. Code 1 with the saved playModel is the common "restore
        // previous state" exit shared by several paths.
        TTSManager.getInstance().stop();
        Intent intent = new Intent();
        intent.putExtra("mode", playModel);
        if (view != null)
            view.exit(intent, 1);
    }

    /*当页面退出时，需要进行清理*/
    public void onRelease() {
        // Resets the shared state so a reused presenter starts clean. Clearing the view turns
        // later engine or use-case callbacks into no-ops, since they all check it for null.
        recognitionResult = null;
        exited = false;
        hasValidResult = false;
        view = null;
        recognitionUseCase = null;
        recognizer.release();
    }


    /**
     * 判断是否是可播放项，用于判定统计指标
     *
     * @param result 识别结果
     * @return 不是无结果指令时返回true
     */
    public static boolean isGetValidResult(RecognitionResult result) {
        // A result with no operation counts as valid; only a search-none operation returns false.
        // The result itself is read without a null check, so a null result throws.
        if (result.operation != null && result.operation.isSearchNoneAction()) {
            return false;
        } else {
            return true;
        }
    }

}
