/*
 * Serializable contract for a feedback service: an init call, setters for the user name, id and
 * cuid, and navigation to artificial feedback, hot questions, the user's own feedback, KeFu and
 * screen capture.
 */
package service.interfaces;

import android.content.Context;

import java.io.Serializable;

public interface IUfo extends Serializable {
    void gotoArtificialFeedback(Context context);

    void gotoHotQuestion(Context context, int displayQuestions, int displayQuestionsWithAgree);

    void gotoMyFeedBack(Context context);

    void gotoKeFu(Context context);

    void setUserName(String s);

    void setUserId(String s);

    void setBaiduCuid(String s);

    void init(Context context);

    void gotoCaptureScreen(Context context, String onlineReadBibleCaptureTag);
}
