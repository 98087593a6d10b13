package uniform.custom.widget.swiperefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import uniform.custom.R;

/**
 * The header counterpart of CommonLoadMoreFooterView: a hint text that follows the pull, a
 * progress bar while refreshing and a success image once done.
 */
public class CommonRefreshHeaderView extends SwipeRefreshHeaderLayout {

    private TextView refreshText;
    private ImageView successImage;
    private ProgressBar progressBar;

    private int triggerOffset;
    private boolean imageLocked = false;

    public CommonRefreshHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The header height is the trigger distance, as the footer's is for load-more.
        triggerOffset = getResources().getDimensionPixelOffset(R.dimen.refresh_header_height_classic);
    }

    public CommonRefreshHeaderView(Context context) {
        this(context, null);
    }

    public CommonRefreshHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * While locked, onRefresh shows no progress bar and onComplete shows no success image.
     */
    public void lockRefreshImage(boolean lock) {
        imageLocked = lock;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        refreshText = (TextView) findViewById(R.id.tvRefresh);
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
            if (yScrolled >= triggerOffset) {
                refreshText.setText(R.string.relax_refresh);
            } else {
                refreshText.setText(R.string.swipe_refresh);
            }
        }
    }

    @Override
    public void onRefresh() {
        refreshText.setText(R.string.refreshing);
        if (!imageLocked) {
            progressBar.setVisibility(View.VISIBLE);
        }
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
