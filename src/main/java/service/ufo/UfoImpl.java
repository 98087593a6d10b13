package service.ufo;

import android.content.Context;

import feedback.FeedbackService;
import service.interfaces.IUfo;

/**
 * User feedback: who the user is, and the feedback pages of the feedback service.
 */
public class UfoImpl implements IUfo {

    @Override
    public void init(Context context) {
        FeedbackService.init(context);
    }

    @Override
    public void setUserName(String s) {
        FeedbackService.setUser(s, null, null);
    }

    @Override
    public void setUserId(String s) {
        FeedbackService.setUser(null, s, null);
    }

    @Override
    public void setBaiduCuid(String s) {
        FeedbackService.setUser(null, null, s);
    }

    @Override
    public void gotoArtificialFeedback(Context context) {
        FeedbackService.open(context, "artificial", null);
    }

    /**
     * @param displayQuestions          how many questions the page lists
     * @param displayQuestionsWithAgree how many of them show their agree count
     */
    @Override
    public void gotoHotQuestion(Context context, int displayQuestions, int displayQuestionsWithAgree) {
        FeedbackService.open(context, "hotQuestion", displayQuestions + "/" + displayQuestionsWithAgree);
    }

    @Override
    public void gotoMyFeedBack(Context context) {
        FeedbackService.open(context, "myFeedback", null);
    }

    @Override
    public void gotoKeFu(Context context) {
        FeedbackService.open(context, "kefu", null);
    }

    @Override
    public void gotoCaptureScreen(Context context, String onlineReadBibleCaptureTag) {
        FeedbackService.open(context, "captureScreen", onlineReadBibleCaptureTag);
    }
}
