/*
 * Shows a text passed in through the launching Intent in a scrollable TextView, with a title-bar
 * return button that closes the screen. Every override first checks MagiRain.interceptMethod and,
 * when the call is intercepted, takes the doReturnElseIfBody or doElseIfBody path instead of its
 * own body.
 */
package calranex.business.album.detail.presentation.view.activity;

import calranex.business.album.R;

import android.content.Intent;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.baidu.magirain.method.MagiRain;

import uniform.custom.activity.BaseActivity;

public class AlbumDetailBrifActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key under which callers must put the text; if the extra is absent,
     * getStringExtra returns null.
     */
    public static final String EXTRAS_BRIF = "extras_brif";

    private TextView contentView;

    @Override
    protected Object getLayout() {
        // Returns the layout resource id, boxed as an Object, unless intercepted.
        return MagiRain.interceptMethod(this, new Object[0], "calranex/business/album/detail/presentation/view/activity/AlbumDetailBrifActivity", "getLayout", "Ljava/lang/Object;", "") ? (Object) MagiRain.doReturnElseIfBody() : R.layout.activity_album_detail_brif;
    }

    @Override
    protected void initViews(Intent intent) {
        if (MagiRain.interceptMethod(this, new Object[]{intent}, "calranex/business/album/detail/presentation/view/activity/AlbumDetailBrifActivity", "initViews", "V", "Landroid/content/Intent;")) {
            MagiRain.doElseIfBody();
        } else {
            contentView = findViewById(R.id.tv_albumdetail_brif_content);
            String brif = getIntent().getStringExtra(EXTRAS_BRIF);
            contentView.setText(brif);
            // Lets the user scroll text that does not fit inside the view.
            contentView.setMovementMethod(ScrollingMovementMethod.getInstance());

            // The activity itself is the click listener; onClick finishes only when the clicked
            // view has this return button's id.
            findViewById(R.id.iv_albumdetail_brif_titlebar_return).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        if (MagiRain.interceptMethod(this, new Object[]{view}, "calranex/business/album/detail/presentation/view/activity/AlbumDetailBrifActivity", "onClick", "V", "Landroid/view/View;")) {
            MagiRain.doElseIfBody();
        } else if (view.getId() == R.id.iv_albumdetail_brif_titlebar_return) {
            finish();
        }
    }

    @Override
    protected boolean isSlide() {
        // Returns true unless the call is intercepted.
        return MagiRain.interceptMethod(this, new Object[0], "calranex/business/album/detail/presentation/view/activity/AlbumDetailBrifActivity", "isSlide", "Z", "") ? ((Boolean) MagiRain.doReturnElseIfBody()).booleanValue() : true;
    }
}
