/*
 * A single hot-word chip: the string given to the two-argument constructor is stored and shown in
 * the inflated hotword_tv text. getTag is overridden to return that stored string, so the view's
 * tag is the word itself and setTag does not change what getTag returns. The other constructors
 * never inflate, which leaves hotwordText and the stored word null.
 */
package calranex.business.search.presentation.view.widget;

import calranex.business.search.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.magirain.method.MagiRain;

public class SearchHotwordsItem extends RelativeLayout {
    private TextView hotwordText;
    private String tag;

    @Override
    public Object getTag() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/search/presentation/view/widget/SearchHotwordsItem", "getTag", "Ljava/lang/Object;",
                "")) {
            return MagiRain.doReturnElseIfBody();
        }
        return getTagText();
    }

    public SearchHotwordsItem(Context context) {
        super(context);
    }

    public SearchHotwordsItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchHotwordsItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SearchHotwordsItem(Context context, String tag) {
        super(context);
        bindView(context, tag);
    }

    private void bindView(Context context, String tag) {
        if (MagiRain.interceptMethod(this, new Object[]{context, tag},
                "calranex/business/search/presentation/view/widget/SearchHotwordsItem", "init", "V",
                "Landroid/content/Context;Ljava/lang/String;")) {
            MagiRain.doElseIfBody();
            return;
        }
        this.tag = tag;
        LayoutInflater.from(context).inflate(R.layout.search_home_hotwords_item_layout, this);
        hotwordText = (TextView) findViewById(R.id.hotword_tv);
        hotwordText.setText(tag);
    }

    /**
     * Caps the text width in pixels so a long word cannot widen the chip past it. It needs
     * hotwordText, so it works only after the two-argument constructor.
     */
    public void setMaxWidth(int maxWidth) {
        if (MagiRain.interceptMethod(this, new Object[]{maxWidth},
                "calranex/business/search/presentation/view/widget/SearchHotwordsItem", "setMaxWidth", "V", "I")) {
            MagiRain.doElseIfBody();
            return;
        }
        hotwordText.setMaxWidth(maxWidth);
    }

    public String getTagText() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/search/presentation/view/widget/SearchHotwordsItem", "getTag", "Ljava/lang/String;",
                "")) {
            return (String) MagiRain.doReturnElseIfBody();
        }
        return tag;
    }
}
