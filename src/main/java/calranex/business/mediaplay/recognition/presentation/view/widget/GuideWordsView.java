/*
 * Shows tips five at a time in a vertical stack of single-line text rows that slide in from one
 * side, hold, and slide out the other side, then swap to the next page of tips and repeat.
 * setTipsList copies the tips, groups them into pages stored as comma-joined strings, and puts the
 * current page's texts on the rows. startSiwch sets running and starts one animation per row; each
 * finished animation bumps a shared counter, and once a full set of rows has ended, nextPage loads
 * the next page and restarts them. clearAnim stops the cycle, and row clicks are passed to the
 * listener given to setClickListener.
 */
package calranex.business.mediaplay.recognition.presentation.view.widget;

import calranex.business.mediaplay.R;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class GuideWordsView extends LinearLayout implements View.OnClickListener
{
    /**
     * Used as the duration of both the slide-in and the slide-out of the row at the same index, so
     * lower rows move more slowly; only five rows can animate, as there are only five entries.
     */
    private static final long[] animDelays = new long[]{200, 300, 400, 500, 600};

    private TextView[] tipViews = null;

    private View.OnClickListener clickListener;

    private int viewCount = 5;

    /**
     * 1 slides rows in from the left and out to the right; any other value mirrors this.
     */
    private int animDirection = 1;

    private ArrayList<String> tipsList = new ArrayList<>(10);

    private int pageIndex;

    private String[] pageTexts;

    /**
     * Counts finished row animations across all pages and is never reset, so a page change fires
     * at every multiple of viewCount.
     */
    private int animEndCount = 0;

    private boolean running = false;

    public GuideWordsView(Context context)
    {
        super(context);
        init(context);
    }

    public GuideWordsView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    /**
     * Offsets are fractions of the view's own width, so -1 starts one full width to the left; the
     * vertical offset is always 0.
     */
    private TranslateAnimation createAnim(float fromX, float toX, long duration, long offset)
    {
        TranslateAnimation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, fromX,
                Animation.RELATIVE_TO_SELF, toX, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        anim.setDuration(duration);
        anim.setStartOffset(offset);
        return anim;
    }

    private void startPageAnim(int animDirection)
    {
        // With no tips loaded, nothing is animated and no page change can be triggered.
        if (tipsList == null || tipsList.size() == 0 || viewCount <= 0)
            return;
        for (int i = 0; i < viewCount; i++)
        {
            startAnim(i, animDirection);
        }
    }

    private void init(Context context)
    {
        setOrientation(LinearLayout.VERTICAL);

        addTextView();

        setTipsTextColor();
    }

    private void startAnim(final int index, final int animDirection)
    {
        // Guards the animDelays lookup, which has only five entries.
        if (index >= animDelays.length)
        {
            return;
        }
        AnimationSet animationSet = createAnimSet(animDirection, animDelays[index]);
        tipViews[index].startAnimation(animationSet);
        animationSet.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation)
            {
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {
            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                animEndCount++;
                // once every view of the page has finished, move on to the next page
                if (running && viewCount != 0 && animEndCount % viewCount == 0)
                {
                    nextPage();
                }
            }
        });
    }

    private AnimationSet createAnimSet(final int animDirection, long duration)
    {
        // fillAfter keeps each row at its slid-out position after the set ends, until the next
        // page restarts it.
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.setFillAfter(true);
        TranslateAnimation anim1 = createAnim((animDirection == 1 ? -1f : 1f), 0f, duration, 0);
        // The slide-out starts 3000 ms into the set, so a row with a 400 ms duration enters from 0
        // to 400 ms, holds, and leaves from 3000 to 3400 ms; the slowest row ends at 3600 ms, and
        // only then is the next page shown.
        TranslateAnimation anim2 = createAnim(0f, (animDirection == 1 ? 1f : -1f), duration, 3000);
        animationSet.addAnimation(anim1);
        animationSet.addAnimation(anim2);
        return animationSet;
    }

    private void addTextView()
    {
        viewCount = getCount();
        tipViews = new TextView[viewCount];
        // The same top margin from the dimension resource is applied to every row, including the
        // first.
        int topMargin = (int) getResources().getDimension(R.dimen.tips_margin_top);
        for (int i = 0; i < viewCount; i++)
        {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.topMargin = topMargin;
            TextView view = getNewAnimationTextView();
            addView(view, params);
            tipViews[i] = view;
        }
    }

    private int getCount()
    {
        return 5;
    }

    private TextView getNewAnimationTextView()
    {
        TextView animationTextView = new TextView(getContext(), null);
        animationTextView.setIncludeFontPadding(false);
        animationTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        animationTextView.setTextColor(getResources().getColor(R.color.color_555555));
        animationTextView.setMaxLines(1);
        animationTextView.setEllipsize(TextUtils.TruncateAt.END);
        animationTextView.setGravity(Gravity.CENTER_HORIZONTAL);
        animationTextView.setSingleLine(true);
        animationTextView.setVisibility(INVISIBLE);
        // Every row routes its click to this view's onClick, which forwards it.
        animationTextView.setOnClickListener(this);
        return animationTextView;
    }

    public void clearAnim()
    {
        // Cleared first so that animation end callbacks cannot trigger nextPage during or after
        // the clear.
        running = false;
        if (tipViews != null && tipViews.length > 0)
        {
            for (int i = 0; i < tipViews.length; i++)
            {
                tipViews[i].clearAnimation();
            }
        }
    }

    public void setAnimDirection(int animDirection)
    {
        this.animDirection = animDirection;
        clearAnim();
        // Restarts the current page at once with the new direction.
        startSiwch();
    }

    /**
     * Starts from the texts already on the rows; the page only changes after every row has
     * finished one animation.
     */
    public void startSiwch()
    {
        running = true;
        startPageAnim(animDirection);
    }

    private void createPageTips()
    {
        if (tipsList != null && tipsList.size() > 0)
        {
            // With fewer than five tips there is a single page, and rows past the tip count keep
            // whatever text they had before; nextPage then computes (0 + 1) % 1 = 0 and repeats
            // this page.
            if (tipsList.size() > 0 && tipsList.size() < getCount())
            {
                pageTexts = new String[1];
                pageTexts[0] = tipsList.get(0);
                for (int i = 1; i < tipsList.size(); i++)
                {
                    pageTexts[0] += "," + tipsList.get(i);
                }
                setTipText(pageTexts[0].split(","), 0);
            }
            else
            {
                // Example: 12 tips give pageCount 3 and numOffset 2. Three tips from the start are
                // appended, making 15, and the pages are built from items 0–14. Exactly 5 tips
                // also get 5 appended but stay one page.
                int pageCount = (tipsList.size() + getCount() - 1) / getCount();
                int numOffset = tipsList.size() % getCount();
                // pad the list with tips from its start
                if (pageCount <= 1 || numOffset > 0)
                {
                    // Copies never read past the first five items, which were all in the list
                    // before padding began, since this branch runs only with five or more tips.
                    for (int i = 0; i < getCount() - numOffset; i++)
                    {
                        tipsList.add(tipsList.get(i));
                    }
                }
                if (pageCount > 0)
                {
                    pageTexts = new String[pageCount];
                    for (int i = 0; i < pageCount; i++)
                    {
                        // Page i takes items i*5 to i*5+4; the fixed 5 matches getCount().
                        pageTexts[i] = tipsList.get(i * 5) + "," + tipsList.get(i * 5 + 1) + "," + tipsList.get(i * 5 + 2) +
                                "," + tipsList.get(i * 5 + 3) + "," + tipsList.get(i * 5 + 4);
                    }
                }
                // pageIndex is kept from earlier calls, so if the new list has fewer pages than
                // that index, no page is shown here.
                if (pageIndex < pageTexts.length)
                {
                    setTipText(pageTexts[pageIndex].split(","), pageIndex);
                }
            }
        }
    }

    public void nextPage()
    {
        if (pageTexts != null)
        {
            // Wraps around, e.g. with 3 pages, index 2 becomes 0.
            int nextPageIndex = (pageIndex + 1) % pageTexts.length;
            setTipText(pageTexts[nextPageIndex].split(","), nextPageIndex);

            setCurrentPageIndex((nextPageIndex < pageTexts.length) ? nextPageIndex : 0);

            // Restarts every row, whose end callbacks will call nextPage again while running is
            // true.
            startPageAnim(animDirection);
        }
    }

    public int getCurrentPageIndex()
    {
        return pageIndex;
    }

    public void setChildTipsTextColor(int iTipsTextColor)
    {
        // A color of 0 is ignored.
        if (iTipsTextColor == 0 || tipViews == null)
            return;
        for (int i = 0; i < tipViews.length; i++)
        {
            tipViews[i].setTextColor(iTipsTextColor);
        }
    }

    private void setTipsTextColor()
    {
        int iTipsTextColor = getResources().getColor(R.color.color_555555);
        setChildTipsTextColor(iTipsTextColor);
    }

    public void setCurrentPageIndex(int pageIndex)
    {
        this.pageIndex = pageIndex;
    }

    public void setTipText(String[] tipsList, int pageIndex)
    {
        if (tipsList != null && tipViews != null)
        {
            int tipsLen = tipsList.length;
            int maxCount = tipViews.length;
            // Fills at most as many rows as exist, e.g. 7 texts on 5 rows sets only 5.
            int len = tipsLen - maxCount > 0 ? maxCount : tipsLen;
            for (int i = 0; i < len; i++)
            {
                if (tipViews[i] != null)
                {
                    tipViews[i].setText(tipsList[i]);
                    // The tag is the tip's position across pages, e.g. page 2 row 3 gives 13, so a
                    // click handler can read it from the view; tips added by padding get positions
                    // past the original list size.
                    tipViews[i].setTag(getCount() * pageIndex + i);
                }
            }
        }
    }

    public void setTipsList(ArrayList<String> tipsList)
    {
        this.tipsList.clear();
        // Tips are copied into this view's own list, so the padding added by createPageTips does
        // not change the caller's list.
        this.tipsList.addAll(tipsList);
        createPageTips();
    }

    public void setClickListener(View.OnClickListener listener)
    {
        this.clickListener = listener;
    }

    @Override
    public void onClick(View v)
    {
        if (clickListener != null)
        {
            clickListener.onClick(v);
        }
    }
}
