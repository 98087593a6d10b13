/*
 * Footer for a pull-up load whose text, spinner and success image follow the phase callbacks of
 * SwipeLoadMoreFooterLayout. onMove picks the swipe or release hint, onLoadMore shows loading, and
 * onComplete swaps the spinner for the success image; imageLocked suppresses both images but not
 * the text.
 */
package uniform.custom.widget.swiperefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import uniform.custom.R;

public class CommonLoadMoreFooterView extends SwipeLoadMoreFooterLayout {

    private TextView loadMoreText;
    private ImageView successImage;
    private ProgressBar progressBar;

    /**
     * Pixel height from a dimension resource; pulling at least this far switches the hint to the
     * release text.
     */
    private int triggerOffset;
    private boolean imageLocked = false;

    public CommonLoadMoreFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        triggerOffset = getResources().getDimensionPixelOffset(R.dimen.load_more_footer_height_classic);
    }

    public CommonLoadMoreFooterView(Context context) {
        this(context, null);
    }

    public CommonLoadMoreFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void lockLoadMoreImage(boolean lock) {
        imageLocked = lock;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The lookups need the inflated children, so they run here rather than in the constructor;
        // every phase callback relies on these fields.
        loadMoreText = (TextView) findViewById(R.id.tvLoadMore);
        successImage = (ImageView) findViewById(R.id.ivSuccess);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
    }

    @Override
    public void onPrepare() {
        successImage.setVisibility(View.GONE);
    }

    @Override
    public void onMove(int yScrolled, boolean isComplete, boolean automatic) {
        if (!isComplete) {
            successImage.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            // The pull distance arrives as a negative yScrolled, e.g. -120 against a trigger of
            // 100 gives 120 >= 100 and the release text.
            if (-yScrolled >= triggerOffset) {
                loadMoreText.setText(R.string.relax_load_more);
            } else {
                loadMoreText.setText(R.string.swipe_load_more);
            }
        }
    }

    @Override
    public void onLoadMore() {
        loadMoreText.setText(R.string.pull_loading);
        if (!imageLocked) {
            //将图片替换成菊花
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRelease() {
    }

    @Override
    public void onComplete() {
        progressBar.setVisibility(View.GONE);
        if (!imageLocked) {
            successImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onReset() {
        successImage.setVisibility(View.GONE);
    }
}
