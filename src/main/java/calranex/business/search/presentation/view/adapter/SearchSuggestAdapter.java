/*
 * Shows search suggestions in a RecyclerView, split into up to three sections whose first rows act
 * as headers. addSuggests takes one flat list plus the index of each section's header row, or -1
 * when a section is absent. getItemViewType uses those indices to choose the header or body
 * layout. onBindViewHolder uses them to label headers, infer the section of body rows and colour
 * the typed keyword green. A tap passes the row's plain text and section label to the registered
 * ItemClickListener.
 */
package calranex.business.search.presentation.view.adapter;

import calranex.business.search.R;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.magirain.method.MagiRain;

import java.util.ArrayList;
import java.util.List;

public class SearchSuggestAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Flat list across all sections; only the three position fields mark where sections begin.
     */
    private List<String> suggests = new ArrayList<>();
    /**
     * May be null, in which case taps on rows do nothing.
     */
    private ItemClickListener itemClickListener;
    /**
     * Null until addSuggests and again after clear; clear empties the list at the same time, so no
     * row is bound while this is null.
     */
    private String keyword;
    /**
     * Header row indices of the three sections; -1 never equals a real position, so an absent
     * section never yields a header.
     */
    private int themePosition = -1;
    private int albumPosition = -1;
    private int trackPosition = -1;

    public interface ItemClickListener {
        /**
         * content is the suggestion without styling; category is the section label, or an empty
         * string for rows before any header.
         */
        void onItemClick(String content, String category);
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        if (MagiRain.interceptMethod(this, new Object[]{itemClickListener},
                "calranex/business/search/presentation/view/adapter/SearchSuggestAdapter", "setItemClickListener", "V",
                "Laiting/business/search/presentation/view/adapter/SearchSuggestAdapter$ItemClickListener;")) {
            MagiRain.doElseIfBody();
            return;
        }
        this.itemClickListener = itemClickListener;
    }

    public void addSuggests(List<String> suggests, int category1Position, int category2Position, int category3Position,
                            String keyword) {
        if (MagiRain.interceptMethod(this, new Object[]{suggests, category1Position, category2Position,
                        category3Position, keyword},
                "calranex/business/search/presentation/view/adapter/SearchSuggestAdapter", "addSuggests", "V",
                "Ljava/util/List;IIILjava/lang/String;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // Body rows are labelled by testing track, then album, then theme, so labels match the
        // nearest header above only when the indices ascend in that order; with 0, 3, 6, row 4
        // falls in the album section.
        this.themePosition = category1Position;
        this.albumPosition = category2Position;
        this.trackPosition = category3Position;
        this.keyword = keyword;
        this.suggests.clear();
        // Replaces the earlier suggestions instead of appending to them.
        this.suggests.addAll(suggests);
        notifyDataSetChanged();
    }

    public void clear() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/search/presentation/view/adapter/SearchSuggestAdapter", "clear", "V", "")) {
            MagiRain.doElseIfBody();
            return;
        }
        // Resetting to -1 stops old header indices from turning rows of a later list into headers.
        this.themePosition = -1;
        this.albumPosition = -1;
        this.trackPosition = -1;
        this.keyword = null;
        suggests.clear();
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (MagiRain.interceptMethod(this, new Object[]{parent, viewType},
                "calranex/business/search/presentation/view/adapter/SearchSuggestAdapter", "onCreateViewHolder",
                "Landroid/support/v7/widget/RecyclerView$ViewHolder;", "Landroid/view/ViewGroup;I")) {
            return (RecyclerView.ViewHolder) MagiRain.doReturnElseIfBody();
        }
        // 1 is the header type from getItemViewType; any other value gets the body layout.
        if (viewType == 1) {
            View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_suggest_item_header_layout, parent, false);
            return new HeaderViewHolder(headerView);
        } else {
            View bodyView = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_suggest_item_body_layout, parent, false);
            return new BodyViewHolder(bodyView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (MagiRain.interceptMethod(this, new Object[]{holder, position},
                "calranex/business/search/presentation/view/adapter/SearchSuggestAdapter", "onBindViewHolder", "V",
                "Landroid/support/v7/widget/RecyclerView$ViewHolder;I")) {
            MagiRain.doElseIfBody();
            return;
        }
        CharSequence destString = suggests.get(position);
        // Case-insensitive search for the first match; start is -1 when the keyword doesn't occur,
        // and the text stays unstyled.
        int start = destString.toString().toUpperCase().indexOf(keyword.toUpperCase());

        if (start >= 0) {
            SpannableString span = new SpannableString(destString);
            // Colours keyword.length() characters from the match; "Jazz Night" with keyword
            // "night" gives start 5, so characters 5 to 9 turn green.
            span.setSpan(new ForegroundColorSpan(Color
                    .parseColor("#2cbb72")), start, start + keyword.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            destString = span;
        }

        // The listener gets a plain string, without the highlight span.
        final String text = destString.toString();
        final String finalCategory;
        // These casts rely on getItemViewType having chosen the header holder for exactly these
        // three positions.
        if (position == themePosition) {
            String category = "主题";
            ((HeaderViewHolder) holder).headerTitle.setText(category);
            ((HeaderViewHolder) holder).headerContent.setText(destString);
            finalCategory = category;
        } else if (position == albumPosition) {
            String category = "专辑";
            ((HeaderViewHolder) holder).headerTitle.setText(category);
            ((HeaderViewHolder) holder).headerContent.setText(destString);
            finalCategory = category;
        } else if (position == trackPosition) {
            String category = "节目";
            ((HeaderViewHolder) holder).headerTitle.setText(category);
            ((HeaderViewHolder) holder).headerContent.setText(destString);
            finalCategory = category;
        } else {
            String category;
            // Checked from the last section backwards, so a row takes the label of the latest
            // header before it; with theme -1, album 0 and track 4, row 2 fails 2 > 4 and is
            // labelled as album.
            if (trackPosition > -1 && position > trackPosition) {
                category = "节目";
            } else if (albumPosition > -1 && position > albumPosition) {
                category = "专辑";
            } else if (themePosition > -1 && position > themePosition) {
                category = "主题";
            } else {
                category = "";
            }

            finalCategory = category;
            ((BodyViewHolder) holder).bodyContent.setText(destString);
        }

        // Rebinding sets a fresh listener because holders are recycled; text and finalCategory are
        // captured for this position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MagiRain.interceptMethod(this, new Object[]{view},
                        "calranex/business/search/presentation/view/adapter/SearchSuggestAdapter$1", "onClick", "V",
                        "Landroid/view/View;")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(text, finalCategory);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/search/presentation/view/adapter/SearchSuggestAdapter", "getItemCount", "I", "")) {
            return ((Integer) MagiRain.doReturnElseIfBody()).intValue();
        }
        return suggests.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (MagiRain.interceptMethod(this, new Object[]{Integer.valueOf(position)},
                "calranex/business/search/presentation/view/adapter/SearchSuggestAdapter", "getItemViewType", "I", "I")) {
            return ((Integer) MagiRain.doReturnElseIfBody()).intValue();
        }
        // 每个搜索类别的第一条是表头
        if (position == themePosition || position == albumPosition || position == trackPosition) {
            // Must stay in step with the check for 1 in onCreateViewHolder and the casts in
            // onBindViewHolder.
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Holder for a section's first row, showing the section label as a title next to the
     * suggestion.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView headerTitle;
        TextView headerContent;
        View headerLine;

        public HeaderViewHolder(View headerView) {
            super(headerView);
            headerTitle = (TextView) headerView.findViewById(R.id.header_title);
            headerContent = (TextView) headerView.findViewById(R.id.header_content);
            headerLine = headerView.findViewById(R.id.header_line);
        }
    }

    /**
     * Holder for every other row, showing only the suggestion.
     */
    class BodyViewHolder extends RecyclerView.ViewHolder {
        TextView bodyContent;
        View bodyLine;

        public BodyViewHolder(View bodyView) {
            super(bodyView);
            bodyContent = (TextView) bodyView.findViewById(R.id.body_content);
            bodyLine = bodyView.findViewById(R.id.body_line);
        }
    }
}
