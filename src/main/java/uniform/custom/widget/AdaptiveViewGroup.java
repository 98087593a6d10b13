/*
 * Arranges children in rows of four equal-width columns, and can also fill itself with a set of
 * single-choice text buttons. onMeasure clears the rows, measures each visible child and packs it
 * into the current Row, closing rows through commitRow until maxLines is reached. It then sizes
 * itself to the full given width and the summed row heights. onLayout places the rows top to
 * bottom, and each Row re-measures its children at the column width and centres them vertically.
 * setButtons replaces all children with one RadioButton per ButtonOption whose id is its index;
 * setChecked and the click listener rely on that index matching both the child position and the
 * option list.
 */
package uniform.custom.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import java.util.ArrayList;
import java.util.List;

import uniform.custom.R;
import uniform.custom.utils.DeviceUtil;

public class AdaptiveViewGroup extends ViewGroup {
    private int horizontalSpacing = DEFAULT_SPACING;
    private int verticalSpacing = DEFAULT_SPACING;

    public static final int DEFAULT_SPACING = 16;
    boolean layoutPending = true;
    /**
     * Width taken in the row being filled, counting one column width plus one spacing for each
     * child in it; reset whenever a new row starts.
     */
    private  int rowUsedWidth = 0;
    private final List<Row> rows = new ArrayList<Row>();
    /**
     * Row being filled; after commitRow refuses at maxLines it stays the same object as the last
     * entry of rows.
     */
    private Row currentRow = null;
    /**
     * Upper limit on rows; children past the last allowed row are left out of every row, so
     * onLayout does not place them.
     */
    private int maxLines = Integer.MAX_VALUE;

    /**
     * Number of buttons made by setButtons; setChecked walks exactly this many children.
     */
    private int buttonCount = 0;

    private Context context;
    private ArrayList<ButtonOption> options;

    public AdaptiveViewGroup(Context context) {
        super(context);
        this.context = context;
    }

    public AdaptiveViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Each spacing and maxLines setter asks for a new layout only when the value actually changes.
     */
    public void setHorizontalSpacing(int pixels) {
        if (horizontalSpacing != pixels) {
            horizontalSpacing = pixels;
            requestRelayout();
        }
    }

    public void setVerticalSpacing(int pixels) {
        if (verticalSpacing != pixels) {
            verticalSpacing = pixels;
            requestRelayout();
        }
    }

    public void setMaxLines(int maxLines) {
        if (this.maxLines != maxLines) {
            this.maxLines = maxLines;
            requestRelayout();
        }
    }

    private void requestRelayout() {
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Content width and height inside the padding; these cap each child's measure spec.
        int selfWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingRight() - getPaddingLeft();

        int selfHeight = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();

        int pwidthMode = MeasureSpec.getMode(widthMeasureSpec);
        int pheightMode = MeasureSpec.getMode(heightMeasureSpec);

        resetRows();

        int childCount = getChildCount();

        measureChildren(childCount, selfWidth, selfHeight, pwidthMode, pheightMode);

        // When the loop stopped at maxLines, currentRow is already the last entry of rows, so the
        // contains check keeps it from being added twice; an empty row is never added.
        if (currentRow != null && currentRow.getChildCount2() > 0 && !rows.contains(currentRow)) {
            rows.add(currentRow);
        }

        // The width is always the full size from the spec, whatever its mode, because the four
        // columns share all of it.
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int rowCount = rows.size();
        int totalHeight = 0;
        for (int row = 0; row < rowCount; row++) {
            totalHeight += rows.get(row).maxHeight;
        }
        // Example: two rows of 60 px, spacing 16 and no padding give 60 + 60 + 16 = 136 before
        // resolveSize fits it to the height spec.
        totalHeight += verticalSpacing * Math.max(rowCount - 1, 0);//加行分割线
        totalHeight += getPaddingTop() + getPaddingBottom();//加padding

        int heightSize = resolveSize(totalHeight, heightMeasureSpec);
        setMeasuredDimension(widthSize, heightSize);
    }

    private void measureChildren(int childCount, int selfWidth, int selfHeight, int pwidthMode,
                                 int pheightMode) {
        for (int index = 0; index < childCount; index++) {
            View child = getChildAt(index);
            if (child.getVisibility() == View.GONE) {
                continue;
            }

            // An EXACTLY parent size becomes AT_MOST, so each child wraps its content but stays
            // within the content area; the width measured here is replaced during layout, which
            // re-measures at the column width.
            int widthMode = pwidthMode == MeasureSpec.EXACTLY ? MeasureSpec.AT_MOST : pwidthMode;

            int heightMode = pheightMode == MeasureSpec.EXACTLY ? MeasureSpec.AT_MOST : pheightMode;

            // Max size we can display the child
            int widthSize = selfWidth;
            int heightSize = selfHeight;

            child.measure(MeasureSpec.makeMeasureSpec(widthSize, widthMode),
                    MeasureSpec.makeMeasureSpec(heightSize, heightMode));

            if (currentRow == null) {
                currentRow = new Row();
            }
            // Column width for four columns and three gaps. With 1000 px and spacing 16, (1000 -
            // 48) / 4 = 238, so rowUsedWidth runs 254, 508, 762 after three children; the fourth
            // reaches 1000, fits, and the added spacing makes 1016, which closes the row.
            int everyChildWidth = (selfWidth - horizontalSpacing * 3) / 4;

            rowUsedWidth += everyChildWidth;
            if (rowUsedWidth <= selfWidth) {
                currentRow.addChild(child);
                rowUsedWidth += horizontalSpacing;

                // Once the total with trailing spacing reaches the content width no further column
                // fits, so the row is closed at once instead of on the next child.
                if (rowUsedWidth >= selfWidth) {
                    // A false result means maxLines rows now exist; measuring stops and the
                    // remaining children are put in no row.
                    if (!commitRow()) {
                        break;
                    }
                }
            } else {
                // A child that does not fit on an empty row still gets a row to itself.
                if (currentRow.getChildCount2() == 0) {
                    currentRow.addChild(child);
                    if (!commitRow()) {
                        break;
                    }
                } else {
                    // Otherwise the filled row is closed first and the child starts the new one.
                    if (!commitRow()) {
                        break;
                    }
                    currentRow.addChild(child);
                    rowUsedWidth += everyChildWidth + horizontalSpacing + rowUsedWidth;
                }
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // layoutPending is set whenever measure rebuilds the rows. Otherwise, rows are placed again
        // only when the bounds change.
        if (!layoutPending && !changed) {
            return;
        }

        layoutPending = false;

        int left = getPaddingLeft();
        int top = getPaddingTop();

        final int count = rows.size();
        for (int i = 0; i < count; i++) {
            final Row row = rows.get(i);
            // Each row starts at the left padding; the next row begins below this row's tallest
            // child plus the vertical spacing.
            row.layoutChildren(left, top, i == count - 1);
            top += row.maxHeight + verticalSpacing;
        }
    }

    /**
     * Runs at the start of every measure, so rows are rebuilt from scratch and the next onLayout
     * is not skipped.
     */
    private void resetRows() {
        rows.clear();
        currentRow = new Row();
        rowUsedWidth = 0;
        layoutPending = true;
    }

    /**
     * Appends currentRow and returns whether another row is allowed; only then is a fresh row
     * started, so on false currentRow still points at the row just added.
     */
    private boolean commitRow() {
        rows.add(currentRow);
        boolean result = rows.size() < maxLines;
        if (result) {
            currentRow = new Row();
            rowUsedWidth = 0;
        }
        return result;
    }

    /**
     * One line of children; its height is the tallest measured height among them.
     */
    class Row {
        int totalWidth;
        int maxHeight;
        List<View> children;

        Row() {
            totalWidth = 0;
            maxHeight = 0;
            children = new ArrayList<View>();
        }

        public void addChild(View child) {
            children.add(child);
            totalWidth += child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            maxHeight = maxHeight >= childHeight ? maxHeight : childHeight;
        }

        public int getChildCount2() {
            return children.size();
        }

        public void layoutChildren(int left, int top, boolean last) {
            int childCount = getChildCount2();
            // Derives the same column width as measureChildren, here from the measured width, so
            // placement matches the packing done there.
            int everyChildWidth = (getMeasuredWidth() - getPaddingLeft() - getPaddingRight() - horizontalSpacing * 3) / 4;
            for (int index = 0; index < childCount; ++index) {
                View child = children.get(index);
                int childHeight = child.getMeasuredHeight();
                // Centres the child in the row, rounding half up: a 45 px child in a 60 px row
                // gets 15 / 2.0 + 0.5 = 8 px.
                int topOffset = (int) ((maxHeight - childHeight) / 2.0 + 0.5);
                if (topOffset < 0) {
                    topOffset = 0;
                }
                // The child is re-measured exactly at the column width and its earlier height, and
                // the width is also written into its layout params.
                child.getLayoutParams().width = everyChildWidth;
                child.measure(MeasureSpec.makeMeasureSpec(everyChildWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
                child.layout(left, top + topOffset, left + everyChildWidth, top + topOffset
                        + childHeight);
                left += everyChildWidth + horizontalSpacing;
            }
        }
    }

    /**
     * Converts dp to pixels with the display density, dropping the fraction.
     */
    public static int dpToPx(Resources r, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
    }

    public void setButtons(ArrayList<ButtonOption> brandInfo) {
        // All children are removed first, so child i is button i and setChecked can cast each of
        // the first buttonCount children.
        removeAllViews();

        options = brandInfo;
        buttonCount = brandInfo.size();

        for (int i = 0; i < buttonCount; i++) {
            RadioButton button = new RadioButton(context);
            // The id is the option's index; the click listener and setChecked map back to options
            // through it.
            button.setId(i);
            // An empty BitmapDrawable takes the place of the radio indicator, so only the
            // background and text show.
            button.setButtonDrawable(new BitmapDrawable());
            DeviceUtil.dipToPx(9);//此处强制设置padding值
            int paddingTopDown =DeviceUtil.dipToPx(8);
            button.setPadding(0, paddingTopDown, 0, paddingTopDown);

            button.setBackgroundResource(R.drawable.average_radio_button_selector);
            button.setTextColor(context.getResources().getColorStateList(
                    R.color.adaptive_radio_button_text_color_selector));
            button.setText(brandInfo.get(i).text);
            button.setChecked(false);

            button.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Checks only the tapped button, then reports its option; the size check skips
                    // the callback when options has no entry at that index.
                    setChecked(view.getId());
                    if (checkListener != null && options != null && options.size() > view.getId()) {
                        checkListener.onChecked(options.get(view.getId()));
                    }
                }
            });
            button.setGravity(Gravity.CENTER);
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            addView(button);
        }
    }

    /**
     * Checks the child whose index equals id and unchecks all others; an id outside 0 to
     * buttonCount - 1 leaves every button unchecked.
     */
    public void setChecked(int id) {
        for (int i = 0; i < buttonCount; i++) {
            RadioButton b = (RadioButton) getChildAt(i);

            if (i == id) {
                b.setChecked(true);
            } else {
                b.setChecked(false);
            }
        }
    }

    public interface OnRadioButtonCheckedListener {
        public void onChecked(ButtonOption info);
    }

    private OnRadioButtonCheckedListener checkListener;

    public void setOnRadioButtonCheckedListener(OnRadioButtonCheckedListener listener) {
        checkListener = listener;
    }

    /**
     * Pairs a caller-defined key with the label text that setButtons puts on the button.
     */
    public static class ButtonOption {

        private int key;
        private String text;

        public ButtonOption(int key, String text) {
            this.key = key;
            this.text = text;
        }

        public int getKey() {
            return key;
        }
    }
}
