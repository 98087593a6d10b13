/*
 * Backs the interest grid with two lists: items holds five fixed placeholder tags followed by the
 * loaded tags, and selectedItems holds the loaded tags whose isChecked flag is true.
 * bindListHolder shows each cell through an InterestView, keeps positions below initialHiddenCount
 * invisible and gives the rest a one-time slide-in from the right. A tap plays a short press
 * animation; only when it ends does setCheckState toggle the tag's flag, update selectedItems and
 * rebind every cell, after which the MyItemClickListener is told, and isClickAnimating, shared by
 * all cells, ignores taps in the meantime. InterestActivity reads getSelectList and
 * getSelectListSize for its submission and its bottom bar. Most methods first ask
 * MagiRain.interceptMethod and, when it returns true, use MagiRain's result instead of their own
 * body.
 */
package com.baidu.calranex.interest.presentation.view.adapter;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

import com.baidu.calranex.interest.data.model.InterestTagEntity;
import com.baidu.calranex.interest.presentation.view.widget.InterestView;
import com.baidu.magirain.method.MagiRain;

import java.util.ArrayList;
import java.util.List;

import uniform.custom.utils.DeviceUtil;

public class RecyclerViewAdapter extends RecyclerView.Adapter {

    /**
     * Used to create each InterestView and to read the screen width for the slide-in.
     */
    private Context context;
    /**
     * Stays true once set, which turns off every later enter animation.
     */
    private boolean hasPlayedEnterAnimation = false;
    /**
     * Highest position that has started a slide-in, or -1 before any; a cell only animates at a
     * higher position, so rebinding a cell already passed does not replay it.
     */
    private int lastAnimatedPosition = -1;
    /**
     * When true, each slide-in starts 20 ms later per position, so cells enter one after another.
     */
    private boolean staggerEnabled = true;

    /**
     * Index equals adapter position: 0 to 4 are placeholders, and the loaded tags start at 5.
     */
    private List<InterestTagEntity> items = new ArrayList<>();
    /**
     * Holds entity objects that are also in items; setCheckState adds or removes one of them per
     * completed tap.
     */
    private List<InterestTagEntity> selectedItems = new ArrayList<>();
    /**
     * Must equal the number of placeholders loadSpaceData adds, which is five, so that exactly
     * those cells are hidden.
     */
    private int initialHiddenCount = 5;
    /**
     * May stay null; the tap handler checks it before calling.
     */
    private MyItemClickListener itemClickListener;
    /**
     * One flag for the whole adapter: while any cell's press animation runs, taps on every cell
     * are ignored.
     */
    private boolean isClickAnimating = false;

    public RecyclerViewAdapter(Context cntx) {
        context = cntx;
    }

    /**
     * Rebuilds both lists from the new tags, then rebinds every cell.
     */
    public void refreshData(List<InterestTagEntity> items) {
        if (MagiRain.interceptMethod(this, new Object[]{items},
                "com/baidu/calranex/interest/presentation/view/adapter/RecyclerViewAdapter", "refreshData", "V",
                "Ljava/util/List;")) {
            MagiRain.doElseIfBody();
            return;
        }
        loadSpaceData(items);
        notifyDataSetChanged();
    }

    /**
     * The caller's tags are added by reference after the placeholders, so toggling a cell changes
     * the caller's entity objects too. Example: three tags with only the second checked give items
     * of size 8, with the tags at positions 5 to 7, and selectedItems holding that one tag. A null
     * list throws at the loop after both lists have already been cleared.
     */
    private void loadSpaceData(List<InterestTagEntity> tags) {
        if (MagiRain.interceptMethod(this, new Object[]{tags},
                "com/baidu/calranex/interest/presentation/view/adapter/RecyclerViewAdapter", "loadSpaceData", "V",
                "Ljava/util/List;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // items and selectedItems are rebuilt from scratch on each load.
        items.clear();
        selectedItems.clear();

        // placeholder entries that fill the hidden leading positions
        InterestTagEntity temp1 = new InterestTagEntity();
        temp1.mTagName = "示例应用示例";
        InterestTagEntity temp2 = new InterestTagEntity();
        temp2.mTagName = "示例应用";
        InterestTagEntity temp3 = new InterestTagEntity();
        temp3.mTagName = "";
        InterestTagEntity temp4 = new InterestTagEntity();
        temp4.mTagName = "示例";
        InterestTagEntity temp5 = new InterestTagEntity();
        temp5.mTagName = "示例应用示";

        // These placeholders are bound like real tags but kept INVISIBLE by bindListHolder, and an
        // INVISIBLE view still takes layout space, so they occupy the leading cells of the grid.
        items.add(temp1);
        items.add(temp2);
        items.add(temp3);
        items.add(temp4);
        items.add(temp5);

        // Only the loaded tags are scanned, so placeholders never enter selectedItems.
        for(InterestTagEntity tagEntity: tags){
            if(tagEntity.isChecked){
                selectedItems.add(tagEntity);
            }
        }

        items.addAll(tags);
    }

    /**
     * Flips the flag and mirrors it in selectedItems: checking appends the entity, unchecking
     * removes it. notifyDataSetChanged then rebinds every cell so setData draws the new state. The
     * position must lie within items, or get throws.
     */
    public void setCheckState(int position){
        if (MagiRain.interceptMethod(this, new Object[]{position},
                "com/baidu/calranex/interest/presentation/view/adapter/RecyclerViewAdapter", "setCheckState", "V", "I")) {
            MagiRain.doElseIfBody();
            return;
        }
        items.get(position).isChecked = !items.get(position).isChecked;

        if(items.get(position).isChecked){
            selectedItems.add(items.get(position));
        }else{
            selectedItems.remove(items.get(position));
        }
        notifyDataSetChanged();
    }

    public int getSelectListSize(){
        if (MagiRain.interceptMethod(this, new Object[0],
                "com/baidu/calranex/interest/presentation/view/adapter/RecyclerViewAdapter", "getSelectListSize", "I", "")) {
            return ((Integer) MagiRain.doReturnElseIfBody()).intValue();
        }
        // A size of zero makes the activity unselect and disable its bottom bar.
        return selectedItems.size();
    }

    public List<InterestTagEntity> getSelectList() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "com/baidu/calranex/interest/presentation/view/adapter/RecyclerViewAdapter", "getSelectList",
                "Ljava/util/List;", "")) {
            return (List<InterestTagEntity>) MagiRain.doReturnElseIfBody();
        }
        // Returns the live list, not a copy, so later taps change what a caller already holds.
        return selectedItems;
    }

    @Override
    public int getItemCount() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "com/baidu/calranex/interest/presentation/view/adapter/RecyclerViewAdapter", "getItemCount", "I", "")) {
            return ((Integer) MagiRain.doReturnElseIfBody()).intValue();
        }
        // Placeholders are counted too, giving five plus the number of loaded tags, or zero before
        // the first refreshData.
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (MagiRain.interceptMethod(this, new Object[]{holder, position},
                "com/baidu/calranex/interest/presentation/view/adapter/RecyclerViewAdapter", "onBindViewHolder", "V",
                "Landroid/support/v7/widget/RecyclerView$ViewHolder;I")) {
            MagiRain.doElseIfBody();
            return;
        }
        // The cast holds because onCreateViewHolder only ever produces a ListHolder.
        bindListHolder((ListHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (MagiRain.interceptMethod(this, new Object[]{parent, viewType},
                "com/baidu/calranex/interest/presentation/view/adapter/RecyclerViewAdapter", "onCreateViewHolder",
                "Landroid/support/v7/widget/RecyclerView$ViewHolder;", "Landroid/view/ViewGroup;I")) {
            return (RecyclerView.ViewHolder) MagiRain.doReturnElseIfBody();
        }
        return createListHolder(parent, viewType);
    }

    public ListHolder createListHolder(ViewGroup parent, int viewType) {
        if (MagiRain.interceptMethod(this, new Object[]{parent, viewType},
                "com/baidu/calranex/interest/presentation/view/adapter/RecyclerViewAdapter", "onCreateViewHolder",
                "Lcom/baidu/calranex/interest/presentation/view/adapter/RecyclerViewAdapter$ListHolder;",
                "Landroid/view/ViewGroup;I")) {
            return (ListHolder) MagiRain.doReturnElseIfBody();
        }
        //用来储存一个待显示Item的所有View信息，getItemViewType(position)方法可用来确定Item的类型
        InterestView v;
        // Each cell is a new InterestView built in code; viewType is not used because there is
        // only one kind of cell.
        v = new InterestView(context);
        return new ListHolder(v);
    }

    public void bindListHolder(ListHolder holder, int position) {
        if (MagiRain.interceptMethod(this, new Object[]{holder, position},
                "com/baidu/calranex/interest/presentation/view/adapter/RecyclerViewAdapter", "onBindViewHolder", "V",
                "Lcom/baidu/calranex/interest/presentation/view/adapter/RecyclerViewAdapter$ListHolder;I")) {
            MagiRain.doElseIfBody();
            return;
        }
        // Binds the data first, then sets visibility in both branches, because a recycled holder
        // may still carry the other state from its previous position.
        holder.setData(position);
        if (position < initialHiddenCount) {
            holder.itemView.setVisibility(View.INVISIBLE);
        } else {
            holder.itemView.setVisibility(View.VISIBLE);
            // Only visible cells are handed to the slide-in, which decides for itself whether to
            // play.
            loadEnterAnimation(holder.itemView, position);
        }
    }

    /**
     * Holds one InterestView, and view and itemView are the same object.
     */
    class ListHolder extends RecyclerView.ViewHolder {

        InterestView view;

        public ListHolder(View itemView) {
            super(itemView);
            view = (InterestView) itemView;
            // The click listener is attached once per holder rather than on every bind, and it
            // looks up the position only when its animation ends.
            initEvent();
        }

        private void initEvent() {
            if (MagiRain.interceptMethod(this, new Object[0],
                    "com/baidu/calranex/interest/presentation/view/adapter/RecyclerViewAdapter$ListHolder", "initEvent",
                    "V", "")) {
                MagiRain.doElseIfBody();
                return;
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MagiRain.interceptMethod(this, new Object[]{v},
                            "com/baidu/calranex/interest/presentation/view/adapter/RecyclerViewAdapter$ListHolder$1",
                            "onClick", "V", "Landroid/view/View;")) {
                        MagiRain.doElseIfBody();
                        return;
                    }
                    if (isClickAnimating) {
                        return;
                    }
                    // refresh is called with no state before the animation; the stored isChecked
                    // changes only at the animation's end, and the rebind through setData then
                    // draws the explicit state.
                    view.refresh();
                    AnimatorSet set = new AnimatorSet();
                    // Each axis scales from 1.0 to 0.8 in 50 ms and, with one REVERSE repeat, back
                    // to 1.0, so a press lasts about 100 ms.
                    ObjectAnimator animator1 = ObjectAnimator.ofFloat(itemView,
                            "scaleX", 1.0f, 0.8f);
                    animator1.setRepeatCount(1);
                    animator1.setRepeatMode(ObjectAnimator.REVERSE);
                    animator1.setDuration(50);
                    ObjectAnimator animator2 = ObjectAnimator.ofFloat(itemView,
                            "scaleY", 1.0f, 0.8f);
                    animator2.setRepeatCount(1);
                    animator2.setRepeatMode(ObjectAnimator.REVERSE);
                    animator2.setDuration(50);
                    set.playTogether(animator1, animator2);
                    set.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {
                            if (MagiRain.interceptMethod(this, new Object[]{animator},
                                    "com/baidu/calranex/interest/presentation/view/adapter/RecyclerViewAdapter$ListHolder$1$1",
                                    "onAnimationStart", "V", "Landroid/animation/Animator;")) {
                                MagiRain.doElseIfBody();
                                return;
                            }
                            // Taps that arrive before onAnimationEnd clears this are dropped by
                            // the check at the top of onClick.
                            isClickAnimating = true;
                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            if (MagiRain.interceptMethod(this, new Object[]{animator},
                                    "com/baidu/calranex/interest/presentation/view/adapter/RecyclerViewAdapter$ListHolder$1$1",
                                    "onAnimationEnd", "V", "Landroid/animation/Animator;")) {
                                MagiRain.doElseIfBody();
                                return;
                            }
                            // The position is read at the animation's end, not at tap time, since
                            // the data may change while it plays; NO_POSITION, as for a holder no
                            // longer bound, skips the toggle.
                            int clickedPosition = getAdapterPosition();
                            if (clickedPosition != RecyclerView.NO_POSITION) {
                                setCheckState(clickedPosition);
                                if (itemClickListener != null) {
                                    itemClickListener.onItemClick(clickedPosition);
                                }
                            }

                            // Cleared whether or not a position was found, so the next tap is
                            // accepted.
                            isClickAnimating = false;
                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {
                            if (MagiRain.interceptMethod(this, new Object[]{animator},
                                    "com/baidu/calranex/interest/presentation/view/adapter/RecyclerViewAdapter$ListHolder$1$1",
                                    "onAnimationCancel", "V", "Landroid/animation/Animator;")) {
                                MagiRain.doElseIfBody();
                            }
                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {
                            if (MagiRain.interceptMethod(this, new Object[]{animator},
                                    "com/baidu/calranex/interest/presentation/view/adapter/RecyclerViewAdapter$ListHolder$1$1",
                                    "onAnimationRepeat", "V", "Landroid/animation/Animator;")) {
                                MagiRain.doElseIfBody();
                            }
                        }
                    });
                    set.start();
                }
            });
        }

        public void setData(int position) {
            if (MagiRain.interceptMethod(this, new Object[]{position},
                    "com/baidu/calranex/interest/presentation/view/adapter/RecyclerViewAdapter$ListHolder", "setData",
                    "V", "I")) {
                MagiRain.doElseIfBody();
                return;
            }
            // Placeholder positions are bound the same way; isChecked picks STATE_SELECTED or
            // STATE_NORMAL explicitly, so a recycled view never keeps another tag's look.
            InterestTagEntity data = items.get(position);
            view.setData(data.mTagName);

            if(data.isChecked){
                view.refresh(InterestView.STATE_SELECTED);
            }else{
                view.refresh(InterestView.STATE_NORMAL);
            }
        }
    }

    /**
     * 点击事件处理
     */
    public interface MyItemClickListener {
        /**
         * The position includes the five placeholders, so the first loaded tag reports 5.
         */
        void onItemClick(int position);
    }

    /**
     * 添加动画事件
     */
    private void loadEnterAnimation(View view, int position) {
        if (MagiRain.interceptMethod(this, new Object[]{view, position},
                "com/baidu/calranex/interest/presentation/view/adapter/RecyclerViewAdapter", "loadEnterAnimation", "V",
                "Landroid/view/View;I")) {
            MagiRain.doElseIfBody();
            return;
        }
        // Slides the cell in from one screen width to the right while fading it in. Returns early
        // once any slide-in has finished, and for positions not above the last animated one, so
        // each position animates at most once and in rising order.
        if (hasPlayedEnterAnimation || position <= lastAnimatedPosition) {
            return;
        }
        lastAnimatedPosition = position;
        AnimationSet set = new AnimationSet(false);
        Animation alpha = new AlphaAnimation(0, 1);
        Animation translate = new TranslateAnimation(
                DeviceUtil.getScreenWidth(context), 0, 0, 0);

        set.addAnimation(alpha);
        set.addAnimation(translate);
        // fillAfter keeps the cell at its final position and opacity after the set ends.
        set.setFillAfter(true);
        translate.setDuration(500);
        // Worked delay: position 5 starts after 100 ms and position 12 after 240 ms; only the
        // translate gets this offset and the 500 ms duration.
        long startOffset = staggerEnabled ? position * 20 : 0;
        translate.setStartOffset(startOffset);
        translate.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (MagiRain.interceptMethod(this, new Object[]{animation},
                        "com/baidu/calranex/interest/presentation/view/adapter/RecyclerViewAdapter$1",
                        "onAnimationStart", "V", "Landroid/view/animation/Animation;")) {
                    MagiRain.doElseIfBody();
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (MagiRain.interceptMethod(this, new Object[]{animation},
                        "com/baidu/calranex/interest/presentation/view/adapter/RecyclerViewAdapter$1",
                        "onAnimationEnd", "V", "Landroid/view/animation/Animation;")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                // Set when the first translate finishes; cells bound after that appear without
                // animation.
                hasPlayedEnterAnimation = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                if (MagiRain.interceptMethod(this, new Object[]{animation},
                        "com/baidu/calranex/interest/presentation/view/adapter/RecyclerViewAdapter$1",
                        "onAnimationRepeat", "V", "Landroid/view/animation/Animation;")) {
                    MagiRain.doElseIfBody();
                }
            }
        });
        view.startAnimation(set);
    }

    public void setItemClickListener(MyItemClickListener listener) {
        if (MagiRain.interceptMethod(this, new Object[]{listener},
                "com/baidu/calranex/interest/presentation/view/adapter/RecyclerViewAdapter", "setItemClickListener", "V",
                "Lcom/baidu/calranex/interest/presentation/view/adapter/RecyclerViewAdapter$MyItemClickListener;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // Passing null stops the notifications, but tapping still toggles tags.
        this.itemClickListener = listener;
    }
}
