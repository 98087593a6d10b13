/*
 * Hosts the text search screen, where the input field's content decides which of three fragments
 * (home, suggestions, results) fills the fragment container. Typed text passes two input filters,
 * then afterTextChanged calls changeView, which either returns to home for empty text or posts a
 * delayed message to suggestHandler that opens suggestions. The search icon or the keyboard's
 * search action calls search, which logs statistics, shows results and records history.
 * suppressTextWatch links search and changeView so that writing the chosen keyword back into the
 * field schedules no suggestions. Touches outside the focused input hide the soft keyboard, and
 * back or cancel finish the activity.
 */
package calranex.business.search.presentation.view.activity;

import calranex.business.search.R;
import calranex.business.search.presentation.presenter.SearchHomePresenter;
import calranex.business.search.presentation.view.fragment.SearchHomeFragment;
import calranex.business.search.presentation.view.fragment.SearchResultFragment;
import calranex.business.search.presentation.view.fragment.SearchSuggestFragment;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.magirain.method.MagiRain;

import service.interfaces.ServiceTransfer;
import uniform.custom.activity.BaseFragmentActivity;
import uniform.custom.utils.DeviceUtil;
import uniform.custom.utils.ToastUtils;

@Route(path = "/search/text")
public class SearchActivity extends BaseFragmentActivity implements TextWatcher, View.OnClickListener,
        TextView.OnEditorActionListener {
    /**
     * Bundle key under which the keyword reaches the suggest and result fragments; search writes
     * the same literal directly.
     */
    public static final String ARG_KEYWORD = "arg_keyword";
    /**
     * Filled from the search_default_hint intent extra by ARouter injection in initViews; shown as
     * the input hint and used as the keyword when the user searches with an empty field.
     */
    @Autowired(name = "search_default_hint")
    public String mDefaultHint;

    /**
     * Fragment now in the container; switchFragment checks its type to choose between replacing it
     * and refreshing it in place.
     */
    private Fragment currentFragment;
    private ImageView headerSearchIcon;
    private ImageView deleteButton;
    private TextView cancelButton;
    /**
     * One-shot flag: search sets it before writing the keyword into the field, and the next
     * changeView call with non-empty text clears it instead of scheduling suggestions.
     */
    private boolean suppressTextWatch;

    /**
     * Created while the activity is built, so it handles messages on that thread; what 0 carries
     * the typed text in obj and opens or refreshes the suggest fragment.
     */
    private Handler suggestHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if(MagiRain.interceptMethod(this, new Object[]{msg}, "calranex/business/search/presentation/view/activity/SearchActivity$1", "handleMessage", "V", "Landroid/os/Message;")){
                MagiRain.doElseIfBody();
            }else{
                if (msg.what == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString(ARG_KEYWORD, (String) msg.obj);
                    switchFragment("suggest", bundle);
            
                }
            }
        }
    };
    private EditText searchInput;

    @Override
    protected Object getLayout() {
        if(MagiRain.interceptMethod(this, new Object[0], "calranex/business/search/presentation/view/activity/SearchActivity", "getLayout", "Ljava/lang/Object;", "")){
            return (Object)MagiRain.doReturnElseIfBody();
        }else{
            return R.layout.search_activity;
        }
    }

    @Override
    protected void initViews(Intent savedInstanceState) {
        if(MagiRain.interceptMethod(this, new Object[]{savedInstanceState}, "calranex/business/search/presentation/view/activity/SearchActivity", "initViews", "V", "Landroid/content/Intent;")){
            MagiRain.doElseIfBody();
        }else{
            // Must run before the hint is read, because it fills mDefaultHint from the intent
            // extras.
            ARouter.getInstance().inject(this);
            headerSearchIcon = findViewById(R.id.header_search);
            searchInput = findViewById(R.id.text_search_input);
            deleteButton = findViewById(R.id.delete_btn);
            cancelButton = findViewById(R.id.cancel_btn);
            headerSearchIcon.setOnClickListener(this);
            deleteButton.setOnClickListener(this);
            cancelButton.setOnClickListener(this);
            searchInput.addTextChangedListener(this);
            searchInput.setOnEditorActionListener(this);
            setProhibitEmoji(searchInput);
            // An absent or empty extra falls back to the query from the app configuration.
            if(TextUtils.isEmpty(mDefaultHint)){
                mDefaultHint = ServiceTransfer.getInstance().getConfig().getSearchDefaultQuery(this);
            }
            searchInput.setHint(mDefaultHint);
            cancelButton.getPaint()
                        .setFakeBoldText(true);
            // Home is shown first; later calls from changeView reuse it while the field stays
            // empty.
            switchFragment("home", null);
            // Posted so the hit rect is read after layout; before layout the delete button's
            // bounds would not yet be measured.
            findViewById(R.id.header_container).post(new Runnable() {
                @Override
                public void run() {
                    if(MagiRain.interceptMethod(this, new Object[0], "calranex/business/search/presentation/view/activity/SearchActivity$2", "run", "V", "")){
                        MagiRain.doElseIfBody();
                    }else{
                        expandViewTouchArea();
                    }
                }
            });
    
        }
    }

    @Override
    protected void onResume() {
        if(MagiRain.interceptMethod(this, new Object[0], "calranex/business/search/presentation/view/activity/SearchActivity", "onResume", "V", "")){
            MagiRain.doElseIfBody();
        }else{
            super.onResume();
            ServiceTransfer.getInstance().getQuickPlay().showQuick(this);
            // Refocuses the input and moves the cursor to the end of any existing text, so typing
            // resumes after the previous keyword.
            searchInput.requestFocus();
            if (searchInput.getText() != null) {
                searchInput.setSelection(searchInput.getText().length());
        
            }
        }
    }

    @Override
    protected void onDestroy() {
        if(MagiRain.interceptMethod(this, new Object[0], "calranex/business/search/presentation/view/activity/SearchActivity", "onDestroy", "V", "")){
            MagiRain.doElseIfBody();
        }else{
            // Drops a pending suggestion so it cannot switch fragments after the activity is gone.
            suggestHandler.removeMessages(0);
            currentFragment = null;
            super.onDestroy();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean superResult;
        if(MagiRain.interceptMethod(this, new Object[]{event}, "calranex/business/search/presentation/view/activity/SearchActivity", "dispatchTouchEvent", "Z", "Landroid/view/MotionEvent;")){
            superResult = (boolean)MagiRain.doReturnElseIfBody();
        }else{
            // Only a finger-down decides about the keyboard; the event then goes to the normal
            // dispatch either way.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                View v = getCurrentFocus();
                boolean isShouldHide = isShouldHideInput(v, event);
                if (isShouldHide) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                
                    }
                }
                return super.dispatchTouchEvent(event);
            }
    
            // Other actions follow the order of the default dispatch: the window first, then the
            // activity's own onTouchEvent if nothing consumed it.
            if (getWindow().superDispatchTouchEvent(event)) {
                return true;
        
            }
            superResult = onTouchEvent(event);
        }
        return superResult;
    }

    public boolean isShouldHideInput(View v, MotionEvent event) {
        boolean isShouldHideInput;
        if(MagiRain.interceptMethod(this, new Object[]{v, event}, "calranex/business/search/presentation/view/activity/SearchActivity", "isShouldHideInput", "Z", "Landroid/view/View;Landroid/view/MotionEvent;")){
            isShouldHideInput = (boolean)MagiRain.doReturnElseIfBody();
        }else{
            // Anything but a focused EditText, including no focus at all, keeps the keyboard.
            if (v != null && (v instanceof EditText)) {
                int[] leftTop = {0, 0};
                //获取输入框当前的location位置
                v.getLocationInWindow(leftTop);
                int left = leftTop[0];
                int top = leftTop[1];
                int bottom = top + v.getHeight();
                int right = left + v.getWidth();
                // Compares window-relative touch coordinates with the field's rectangle in the
                // window, using strict bounds. Example: a field at (100, 50) sized 400 by 80 spans
                // x 100 to 500 and y 50 to 130; a touch at (300, 90) is inside and gives false,
                // one at (300, 200) gives true, and one exactly at x 100 counts as outside.
                isShouldHideInput = !(event.getX() > left && event.getX() < right
                        && event.getY() > top && event.getY() < bottom);
            } else {
                isShouldHideInput = false;
        
            }
        }
        return isShouldHideInput;
    }

    private void expandViewTouchArea() {
        if(MagiRain.interceptMethod(this, new Object[0], "calranex/business/search/presentation/view/activity/SearchActivity", "expandViewTouchArea", "V", "")){
            MagiRain.doElseIfBody();
        }else{
            Rect bounds = new Rect();
            deleteButton.setEnabled(true);
            deleteButton.getHitRect(bounds);
            // Grows the delete button's tap area by 15 dp above and to the right and by 10 dp
            // below and to the left, converted to pixels for the screen density.
            bounds.top -= DeviceUtil.dipToPx(15);
            bounds.bottom += DeviceUtil.dipToPx(10);
            bounds.left -= DeviceUtil.dipToPx(10);
            bounds.right += DeviceUtil.dipToPx(15);
    
            // The delegate goes on the direct parent, replacing any delegate that parent had, and
            // only when that parent is a View.
            TouchDelegate touchDelegate = new TouchDelegate(bounds, deleteButton);
            if (View.class.isInstance(deleteButton.getParent()))
                ((View) deleteButton.getParent()).setTouchDelegate(touchDelegate);
    
        }
    }

    public void search(String keyword) {
        if(MagiRain.interceptMethod(this, new Object[]{keyword}, "calranex/business/search/presentation/view/activity/SearchActivity", "search", "V", "Ljava/lang/String;")){
            MagiRain.doElseIfBody();
        }else{
            // Null, empty and whitespace-only input all land here; otherwise keyword keeps the
            // trimmed value assigned inside the condition. Example: "  cat " becomes "cat", while
            // "   " falls back to the default hint or, without one, shows a toast and stops.
            if (TextUtils.isEmpty(keyword)||TextUtils.isEmpty(keyword=keyword.trim())) {
                if (TextUtils.isEmpty(mDefaultHint)) {
                    ToastUtils.showText("搜索词不能为空哦");
                    return;
            
                } else {
                    keyword = mDefaultHint;
                    // Searches that fall back to the hint and typed searches are logged under
                    // different events, and both then log the keyword itself.
                    ServiceTransfer.getInstance().getCtj().addAct("search_btn_config_click");
            
                }
        
            } else {
                ServiceTransfer.getInstance().getCtj().addAct("search_btn_click");
        
            }
            ServiceTransfer.getInstance().getCtj().addAct("search_key_statistics", new Object[]{"item_id", keyword});
            // Cancels a suggestion still waiting out its 100 ms delay, which would otherwise
            // replace the results just shown.
            suggestHandler.removeMessages(0);
            Bundle bundle = new Bundle();
            bundle.putString("arg_keyword", keyword);
            switchFragment("result", bundle);
            // The keyword is written back only when it differs from the field, as after trimming
            // or a hint fallback; the flag is raised first so the resulting changeView schedules
            // no suggestions.
            if (!keyword.equals(searchInput.getText().toString())) {
                suppressTextWatch = true;
                searchInput.setText(keyword);
        
            }
            // History receives the final keyword, trimmed or taken from the hint.
            SearchHomePresenter.addSearchHistory(keyword);
        }
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        boolean temp;
        if(MagiRain.interceptMethod(this, new Object[]{view, actionId, event}, "calranex/business/search/presentation/view/activity/SearchActivity", "onEditorAction", "Z", "Landroid/widget/TextView;ILandroid/view/KeyEvent;")){
            temp = (boolean)MagiRain.doReturnElseIfBody();
        }else{
            // Only the keyboard's search action searches and then hides the keyboard through the
            // decor view's window token; the body returns false for every action, leaving the
            // event unconsumed.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search(view.getText()
                           .toString());
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
            
                }
        
            }
            temp = false;
        }
        return temp;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        if(MagiRain.interceptMethod(this, new Object[]{charSequence, i, i1, i2}, "calranex/business/search/presentation/view/activity/SearchActivity", "beforeTextChanged", "V", "Ljava/lang/CharSequence;III")){
            MagiRain.doElseIfBody();
        }
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        if(MagiRain.interceptMethod(this, new Object[]{charSequence, i, i1, i2}, "calranex/business/search/presentation/view/activity/SearchActivity", "onTextChanged", "V", "Ljava/lang/CharSequence;III")){
            MagiRain.doElseIfBody();
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if(MagiRain.interceptMethod(this, new Object[]{editable}, "calranex/business/search/presentation/view/activity/SearchActivity", "afterTextChanged", "V", "Landroid/text/Editable;")){
            MagiRain.doElseIfBody();
        }else{
            // Edits, including setText calls made by this class, reach changeView here.
            changeView();
        }
    }

    private void setProhibitEmoji(EditText userName) {
        if(MagiRain.interceptMethod(this, new Object[]{userName}, "calranex/business/search/presentation/view/activity/SearchActivity", "setProhibitEmoji", "V", "Landroid/widget/EditText;")){
            MagiRain.doElseIfBody();
        }else{
            // Filters run in array order, so the length limit counts text from which flagged chars
            // have already been removed.
            userName.setFilters(new InputFilter[]{getInputFilterProhibitEmoji(), getInputFilterProhibitLength()});
    
        }
    }

    private InputFilter getInputFilterProhibitEmoji() {
        InputFilter defaultFilter;
        if(MagiRain.interceptMethod(this, new Object[0], "calranex/business/search/presentation/view/activity/SearchActivity", "getInputFilterProhibitEmoji", "Landroid/text/InputFilter;", "")){
            defaultFilter = (InputFilter)MagiRain.doReturnElseIfBody();
        }else{
            defaultFilter = new InputFilter() {
                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                    CharSequence temp;
                    if(MagiRain.interceptMethod(this, new Object[]{source, start, end, dest, dstart, dend}, "calranex/business/search/presentation/view/activity/SearchActivity$3", "filter", "Ljava/lang/CharSequence;", "Ljava/lang/CharSequence;IILandroid/text/Spanned;II")){
                        temp = (CharSequence)MagiRain.doReturnElseIfBody();
                    }else{
                        StringBuffer buffer = new StringBuffer();
                        // Builds the kept text char by char; a flagged char is dropped together
                        // with the char after it, so a surrogate pair, whose halves fall outside
                        // every allowed range, is removed whole. Example: "a", then a pair, then
                        // "b" yields "ab".
                        for (int i = start; i < end; i++) {
                            char codePoint = source.charAt(i);
                            if (!getIsEmoji(codePoint)) {
                                buffer.append(codePoint);
                        
                            } else {
                                i++;
                            }
                    
                        }
                
                        // Spanned input gets the spans from start to end copied onto the result;
                        // plain input returns the buffer as it is.
                        if (!TextUtils.isEmpty(source) && source instanceof Spanned) {
                            SpannableString sp = new SpannableString(buffer);
                            TextUtils.copySpansFrom((Spanned) source, start, end, null, sp, 0);
                            temp = sp;
                    
                        } else {
                            temp = buffer;
                    
                        }
                    }
                    return temp;
                }
            };
    
        }
        return defaultFilter;
    }

    private boolean getIsEmoji(char codePoint) {
        if(MagiRain.interceptMethod(this, new Object[]{codePoint}, "calranex/business/search/presentation/view/activity/SearchActivity", "getIsEmoji", "Z", "C")){
            return (boolean)MagiRain.doReturnElseIfBody();
        }else{
            // Returns true for any char outside the allowed values: zero, tab, line feed, carriage
            // return, 0x20 through 0xD7FF and 0xE000 through 0xFFFD. So surrogate halves, 0xFFFE,
            // 0xFFFF and the other control chars are all flagged.
            return !((codePoint == 0x0)
                    || (codePoint == 0x9) || (codePoint == 0xA)
                    || (codePoint == 0xD) || ((codePoint >= 0x20)
                    && (codePoint <= 0xD7FF))
                    || ((codePoint >= 0xE000)
                    && (codePoint <= 0xFFFD))
                    || ((codePoint >= 0x10000)
                    && (codePoint <= 0x10FFFF)));
        }
    }

    private InputFilter getInputFilterProhibitLength() {
        InputFilter defaultFilter;
        if(MagiRain.interceptMethod(this, new Object[0], "calranex/business/search/presentation/view/activity/SearchActivity", "getInputFilterProhibitLength", "Landroid/text/InputFilter;", "")){
            defaultFilter = (InputFilter)MagiRain.doReturnElseIfBody();
        }else{
            // Anonymous filter set up through setMax, which returns the same instance so it can be
            // chained on construction; the limit of 30 counts UTF-16 chars.
            defaultFilter = new InputFilter() {
                private int maxLength;
        
                public InputFilter setMax(int max) {
                    InputFilter temp;
                    if(MagiRain.interceptMethod(this, new Object[]{max}, "calranex/business/search/presentation/view/activity/SearchActivity$4", "setMax", "Landroid/text/InputFilter;", "I")){
                        temp = (InputFilter)MagiRain.doReturnElseIfBody();
                    }else{
                        maxLength = max;
                        temp = this;
                    }
                    return temp;
                }
        
                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                    CharSequence temp;
                    if(MagiRain.interceptMethod(this, new Object[]{source, start, end, dest, dstart, dend}, "calranex/business/search/presentation/view/activity/SearchActivity$4", "filter", "Ljava/lang/CharSequence;", "Ljava/lang/CharSequence;IILandroid/text/Spanned;II")){
                        temp = (CharSequence)MagiRain.doReturnElseIfBody();
                    }else{
                        // Length the field would keep without the replaced range; keep is how many
                        // new chars still fit. Example: 28 chars in the field, nothing selected,
                        // pasting "hello": destLength 28, keep 2, so only "he" is inserted.
                        int destLength = dest.length() - (dend - dstart);
                        int keep = maxLength - destLength;
                        // No room left: shows a toast and returns an empty string, rejecting the
                        // whole insertion.
                        if (keep <= 0) {
                            ToastUtils.showText("最多支持输入30字");
                            temp = "";
                    
                        } else if (keep >= end - start) {
                            // Null tells the framework to take the source unchanged, since all of
                            // it fits.
                            temp = null;
                    
                        } else {
                            int lastPosition = start + keep;
                            char end1 = source.charAt(lastPosition - 1);
                            // Cutting right after a high surrogate would split a pair, so the cut
                            // moves one char back; if that leaves nothing, the insertion becomes
                            // empty.
                            if (Character.isHighSurrogate(end1)) {
                                if (--lastPosition == start) {
                                    temp = "";
                            
                                } else {
                                    temp = source.subSequence(start, lastPosition);
                            
                                }
                        
                            } else {
                                temp = source.subSequence(start, lastPosition);
                        
                            }
                        }
                    }
                    return temp;
                }
            }.setMax(30);
    
        }
        return defaultFilter;
    }

    private void changeView() {
        if(MagiRain.interceptMethod(this, new Object[0], "calranex/business/search/presentation/view/activity/SearchActivity", "changeView", "V", "")){
            MagiRain.doElseIfBody();
        }else{
            String word = searchInput.getText()
                                     .toString();
            // Empty text hides the delete button and shows home.
            if (TextUtils.isEmpty(word)) {
                // Visibility toggles only between VISIBLE and INVISIBLE, so the button keeps its
                // space in the layout.
                if (deleteButton.getVisibility() == View.VISIBLE) {
                    deleteButton.setVisibility(View.INVISIBLE);
            
                }
                switchFragment("home", null);
        
            } else {
                if (deleteButton.getVisibility() == View.INVISIBLE) {
                    deleteButton.setVisibility(View.VISIBLE);
            
                }
                // Debounces suggestions: each edit cancels the pending message and posts a new one
                // 100 ms out, so only text left unchanged for 100 ms reaches the suggest fragment.
                // Example: typing "a" and then "b" 50 ms later sends only "ab".
                if (!suppressTextWatch) {
                    suggestHandler.removeMessages(0);
                    Message message = suggestHandler.obtainMessage();
                    message.obj = word;
                    message.what = 0;
                    suggestHandler.sendMessageDelayed(message, 100);
            
                } else {
                    // Clears the flag set by search, skipping exactly one suggestion.
                    suppressTextWatch = false;
            
                }
        
            }
        }
    }

    /**
     * Shows the fragment for tag "home", "suggest" or "result"; any other tag does nothing. When
     * the current fragment already has the target type it receives args through onRefresh instead
     * of being recreated; otherwise a new one, with args as its arguments, replaces it in a
     * transaction added to the back stack. commitAllowingStateLoss lets the switch proceed even
     * after the activity's state has been saved.
     */
    private void switchFragment(String tag, Bundle args) {
        if(MagiRain.interceptMethod(this, new Object[]{tag, args}, "calranex/business/search/presentation/view/activity/SearchActivity", "switchFragment", "V", "Ljava/lang/String;Landroid/os/Bundle;")){
            MagiRain.doElseIfBody();
        }else{
            if (tag.equals("home")) {
                if (!(currentFragment instanceof SearchHomeFragment)) {
                    currentFragment = new SearchHomeFragment();
                    currentFragment.setArguments(args);
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.search_fragment_container, currentFragment, tag)
                            .addToBackStack(null)
                            .commitAllowingStateLoss();
            
                } else {
                    ((SearchHomeFragment) currentFragment).onRefresh(args);
            
                }
        
            } else if (tag.equals("suggest")) {
                if (!(currentFragment instanceof SearchSuggestFragment)) {
                    currentFragment = new SearchSuggestFragment();
                    currentFragment.setArguments(args);
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.search_fragment_container, currentFragment, tag)
                            .addToBackStack(null)
                            .commitAllowingStateLoss();
            
                } else {
                    ((SearchSuggestFragment) currentFragment).onRefresh(args);
            
                }
        
            } else if (tag.equals("result")) {
                if (!(currentFragment instanceof SearchResultFragment)) {
                    currentFragment = new SearchResultFragment();
                    currentFragment.setArguments(args);
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.search_fragment_container, currentFragment, tag)
                            .addToBackStack(null)
                            .commitAllowingStateLoss();
            
                } else {
                    ((SearchResultFragment) currentFragment).onRefresh(args);
            
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if(MagiRain.interceptMethod(this, new Object[]{v}, "calranex/business/search/presentation/view/activity/SearchActivity", "onClick", "V", "Landroid/view/View;")){
            MagiRain.doElseIfBody();
        }else{
            if (v == headerSearchIcon) {
                search(searchInput.getText()
                                  .toString());
        
            } else if (v == deleteButton) {
                // Clearing the field runs changeView, which hides this button and returns to home.
                searchInput.setText("");
                searchInput.requestFocus();
                InputMethodManager imm = (InputMethodManager) searchInput.getContext()
                                                                         .getSystemService(INPUT_METHOD_SERVICE);
                // Toggles the soft keyboard after focusing the emptied field, and only when the
                // service is available.
                if (imm != null)
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        
            } else if (v == cancelButton) {
                // Cancel leaves the search screen entirely.
                finish();
        
            }
        }
    }

    @Override
    public void onBackPressed() {
        if(MagiRain.interceptMethod(this, new Object[0], "calranex/business/search/presentation/view/activity/SearchActivity", "onBackPressed", "V", "")){
            MagiRain.doElseIfBody();
        }else{
            // Finishes instead of running the default back handling, so the back key never pops
            // the fragment back stack that switchFragment builds.
            finish();
        }
    }
}
