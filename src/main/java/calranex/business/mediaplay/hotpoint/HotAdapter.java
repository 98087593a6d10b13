/*
 * Binds a list of AudioEntity rows to a RecyclerView, showing each entry's name and author, and
 * reports a row click to an OnAudioItemClickListener as that row's adapter position. The
 * constructor copies the caller's entries into the adapter's own list. onCreateViewHolder inflates
 * an AudioViewHolder. onBindViewHolder fills its text views and then calls setData, which tags the
 * row view with its position and installs the click handler that calls the listener. Every method
 * first calls MagiRain.interceptMethod; when that returns true, the normal body is skipped and the
 * result comes from MagiRain instead.
 */
package calranex.business.mediaplay.hotpoint;

import calranex.business.mediaplay.R;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.magirain.method.MagiRain;

import java.util.ArrayList;
import java.util.List;

import uniform.custom.bean.AudioEntity;

public class HotAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Adapter-owned copy of the entries; getItem and getItemCount read only this list, so later
     * changes to the list passed in do not reach the adapter.
     */
    List<AudioEntity> items = new ArrayList(8);
    OnAudioItemClickListener listener;

    /**
     * The list must be non-null, because addAll is called on it.
     */
    public HotAdapter(List<AudioEntity> list, OnAudioItemClickListener listener) {
        items.clear();
        items.addAll(list);
        this.listener = listener;
    }

    /**
     * A position outside 0..size-1 throws IndexOutOfBoundsException from List.get, unless the
     * interceptor answers first.
     */
    public AudioEntity getItem(int position) {
        if (MagiRain.interceptMethod(this, new Object[]{position}, "calranex/business/mediaplay/hotpoint/HotAdapter", "getItem", "Luniform/custom/bean/AudioEntity;", "I")) {
            return (AudioEntity) MagiRain.doReturnElseIfBody();
        }
        return items.get(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (MagiRain.interceptMethod(this, new Object[]{holder, position}, "calranex/business/mediaplay/hotpoint/HotAdapter", "onBindViewHolder", "V", "Landroid/support/v7/widget/RecyclerView$ViewHolder;I")) {
            MagiRain.doElseIfBody();
            return;
        }
        // The cast holds on the normal path, because onCreateViewHolder creates AudioViewHolder
        // instances there.
        AudioViewHolder myViewHolder = (AudioViewHolder) holder;
        myViewHolder.nameView.setText(getItem(position).mName);
        myViewHolder.authorView.setText(getItem(position).mAuthorNames);
        // Must run on every bind, because a recycled holder still carries the previous row's
        // position and tag until this resets them.
        myViewHolder.setData(position);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (MagiRain.interceptMethod(this, new Object[]{parent, viewType}, "calranex/business/mediaplay/hotpoint/HotAdapter", "onCreateViewHolder", "Landroid/support/v7/widget/RecyclerView$ViewHolder;", "Landroid/view/ViewGroup;I")) {
            return (RecyclerView.ViewHolder) MagiRain.doReturnElseIfBody();
        }

        return new AudioViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hotpoint_list, null));
    }

    @Override
    public int getItemCount() {
        if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/mediaplay/hotpoint/HotAdapter", "getItemCount", "I", "")) {
            return ((Integer) MagiRain.doReturnElseIfBody()).intValue();
        }

        return items.size();
    }

    /**
     * Callback that receives the adapter position of the clicked row.
     */
    interface OnAudioItemClickListener {
        void onItemClick(int position);
    }

    class AudioViewHolder extends RecyclerView.ViewHolder {
        /**
         * Position from the last setData call; the click handler compares it with the view's tag
         * before reporting.
         */
        int position;
        TextView nameView;
        TextView authorView;
        View itemView;

        public AudioViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            nameView = itemView.findViewById(R.id.tv_audio_name);
            authorView = itemView.findViewById(R.id.tv_audio_author);
        }

        public void setData(int position) {
            if (MagiRain.interceptMethod(this, new Object[]{position}, "calranex/business/mediaplay/hotpoint/HotAdapter$MyViewHolder", "setData", "V", "I")) {
                MagiRain.doElseIfBody();
                return;
            }
            this.position = position;
            // The tag and the field get the same value here, and the click listener is replaced on
            // each bind, so the check in onClick passes for the row's current binding.
            itemView.setTag(position);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MagiRain.interceptMethod(this, new Object[]{v}, "calranex/business/mediaplay/hotpoint/HotAdapter$MyViewHolder$1", "onClick", "V", "Landroid/view/View;")) {
                        MagiRain.doElseIfBody();
                        return;
                    }
                    // Clicks are ignored when the tag is missing or differs from the stored
                    // position. For example, tag 3 becomes the string "3", parses to 3, matches
                    // position 3, and leads to listener.onItemClick(3).
                    if (v.getTag() == null || Integer.parseInt(v.getTag().toString()) != AudioViewHolder.this.position) {
                        return;
                    }
                    listener.onItemClick(AudioViewHolder.this.position);
                }
            });
        }
    }
}
