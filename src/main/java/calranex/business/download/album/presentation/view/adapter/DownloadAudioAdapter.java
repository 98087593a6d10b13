/*
 * Shows a list of downloaded or downloading audio items in a RecyclerView whose rows can be
 * swiped, and turns taps on those rows into download, playback and delete actions. The caller
 * fills the list through refresh, and each bind draws the row's download state, marks the track
 * reported as playing by the shared player, and attaches click handlers for that position. A
 * shared deleteMode flag switches every row between normal use and multi-select, where taps toggle
 * each AudioModel's checked flag. Results go out through OnAdapterOperationListener: play
 * requests, delete requests, entering delete mode, and selection changes with a count and size
 * summary.
 */
package calranex.business.download.album.presentation.view.adapter;

import calranex.business.download.R;
import calranex.business.download.album.data.model.AudioModel;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import business.interfaces.BusinessInterfaces;
import service.download.database.DownloadUtil;
import service.interfaces.ServiceTransfer;

import java.util.ArrayList;
import java.util.List;

import uniform.custom.utils.StringUtils;
import uniform.custom.utils.ThrottleUtils;
import uniform.custom.widget.touch.TouchAdapter;
import uniform.custom.widget.touch.TouchView;

@SuppressWarnings("ALL")
public class DownloadAudioAdapter extends TouchAdapter<DownloadAudioAdapter.AudioViewHolder> {
    /**
     * Read at every bind and inside the click handlers; it changes only through readyToDelete and
     * cancelForDelete, and each of those then rebinds all rows.
     */
    private boolean deleteMode = false;
    private Context context;
    /**
     * Owned by the adapter: refresh replaces its contents rather than keeping the caller's list,
     * and the checked flags of these models are the selection state.
     */
    private List<AudioModel> audios;
    private OnAdapterOperationListener operationListener;

    public DownloadAudioAdapter(Context context, RecyclerView recyclerView) {
        super(recyclerView);
        this.context = context;
        audios = new ArrayList<>();
    }

    @Override
    public AudioViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row layout's root must be a TouchView, or this cast fails; giving it the adapter
        // lets TouchAdapter's open-row lookup and closing used in refresh reach it.
        TouchView view = (TouchView) LayoutInflater.from(context).inflate(R.layout.item_down_audio,parent, false);
        view.setAdapter(this);
        return new AudioViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AudioViewHolder holder, int position) {
        holder.bindData(position);
    }

    @Override
    public int getItemCount() {
        return audios.size();
    }

    public class AudioViewHolder extends RecyclerView.ViewHolder{
        TouchView swipeView;
        ImageView icon;
        CheckBox checkBox;
        TextView name;
        TextView duration;
        TextView size;
        TextView playTime;

        ImageView stateIcon;
        TextView state;
        ProgressBar progressBar;
        LinearLayout stateLayout;

        public AudioViewHolder(View itemView) {
            super(itemView);
            swipeView = (TouchView) itemView;
            icon = (ImageView) itemView.findViewById(R.id.iv_item_audio_icon);
            checkBox = (CheckBox) itemView.findViewById(R.id.cb_item_audio_check);
            name = (TextView) itemView.findViewById(R.id.tv_item_audio_name);
            duration = (TextView) itemView.findViewById(R.id.tv_item_audio_duration);
            size = (TextView) itemView.findViewById(R.id.tv_item_audio_size);
            playTime = (TextView) itemView.findViewById(R.id.tv_item_audio_play_time);

            state = (TextView) itemView.findViewById(R.id.tv_state);
            stateIcon = (ImageView) itemView.findViewById(R.id.iv_state);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pb_downloading);
            stateLayout = (LinearLayout) itemView.findViewById(R.id.ll_state);

        }

        /**
         * Views are recycled, so every optional element is reset before it is set for this item;
         * otherwise a progress bar or highlight from an earlier item could stay visible.
         */
        public void bindData(final int position) {
            final AudioModel audio = audios.get(position);

            name.setText(audio.getName());
            String durationStr = StringUtils.formatDuration(audio.getDuration());
            duration.setText(durationStr);
            String sSize = getSizeString(audio.getSize());
            size.setText(sSize);

            // All three state views start hidden, and at most one is shown again below; state 4
            // and any value outside 1 to 5 leave the row with no state indicator.
            state.setVisibility(View.GONE);
            stateIcon.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            if (audio.getState() == 1) {
                stateIcon.setVisibility(View.VISIBLE);
                stateIcon.setImageResource(R.drawable.icon_download_pause);
            } else if (audio.getState() == 2) {
                stateIcon.setVisibility(View.VISIBLE);
                stateIcon.setImageResource(R.drawable.icon_download_prepare);
            } else if (audio.getState() == 3) {
                progressBar.setVisibility(View.VISIBLE);
            } else if (audio.getState() == 4) {
                //不显示
            } else if (audio.getState() == 5) {
                stateIcon.setVisibility(View.VISIBLE);
                stateIcon.setImageResource(R.drawable.icon_download_fail);
            }


            // The icon and name colour are set back to the idle look first, so only the row whose
            // audio id matches the player's current id, while it plays, gets the playing icon and
            // colour.
            icon.setImageResource(R.drawable.icon_no_playing);
            name.setTextColor(Color.parseColor("#292929"));
            if (BusinessInterfaces.getInstance().getPlayer().isPlaying() && audio.getAudioId().equals(BusinessInterfaces.getInstance().getPlayer().getPlayingAudioId())) {
                icon.setImageResource(R.drawable.icon_playing);
                name.setTextColor(Color.parseColor("#2cbb72"));
            }


            // In delete mode the icon is swapped for the checkbox, which shows the model's checked
            // flag, and openForbid is called on the swipe view; closeForbid is the normal-mode
            // counterpart.
            if (deleteMode) {
                swipeView.openForbid();
                icon.setVisibility(View.GONE);
                checkBox.setVisibility(View.VISIBLE);
                checkBox.setChecked(audio.isChecked());
            } else {
                icon.setVisibility(View.VISIBLE);
                checkBox.setVisibility(View.GONE);
                swipeView.closeForbid();
            }

            // Listeners are attached again on each bind because they capture this position and
            // model; they stay valid only until the row is bound again.
            initEvent(position, audio);

        }

        private void initEvent(final int position, final AudioModel audio) {
            // The checkbox takes no clicks or focus, so taps reach the row handlers below, which
            // toggle the model from the box's current state and then rebind the row to redraw it.
            checkBox.setClickable(false);
            checkBox.setLongClickable(false);
            checkBox.setFocusable(false);
            checkBox.setFocusableInTouchMode(false);
            // Child 1 of the swipe view gets a delete request for this single audio, as a
            // one-element id list; the row is closed first if it is open.
            swipeView.getChildAt(1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // All click handlers share the key "audioAdapter" with a 500 ms window, so a
                    // tap on any row can suppress a second tap on another row within that window.
                    if(ThrottleUtils.isThrottled(500, "audioAdapter")){
                        return;
                    }
                    if (swipeView.isOpen()) {
                        swipeView.closeOpen();
                    }
                    if(operationListener != null){
                        List<String> audioIds = new ArrayList<>();
                        audioIds.add(audio.getAudioId());
                        operationListener.onItemDeleteClick(audioIds);
                    }
                }
            });
            // Tapping the row content first closes an open swipe. Otherwise, in delete mode it
            // flips the checked flag and reports selection; in normal mode only state 4 items are
            // passed to play.
            swipeView.getChildAt(0).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(ThrottleUtils.isThrottled(500, "audioAdapter")){
                        return;
                    }
                    if (swipeView.isOpen()) {
                        swipeView.closeOpen();
                    } else {
                        if (deleteMode) {
                            // The new flag is the inverse of the checkbox, which bindData set from
                            // audio.isChecked(), so both stay equal; notifyItemChanged then
                            // redraws the box and onItemCheck reports the new totals.
                            audio.setChecked(!checkBox.isChecked());
                            notifyItemChanged(position);
                            if (operationListener != null) operationListener.onItemCheck(isAllCheck(), getChoiceDesc());
                        } else {
                            if (audio.getState() == 4) {
                                play(audio);
                            }
                        }
                    }
                }
            });
            // The state area handles taps on its own: in normal mode it records an action string
            // and calls the DownloadUtil method that matches the current state, or plays a state 4
            // item; any other state does nothing.
            stateLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(ThrottleUtils.isThrottled(500, "audioAdapter")){
                        return;
                    }
                    if (swipeView.isOpen()) {
                        swipeView.closeOpen();
                    } else {
                        if (deleteMode) {
                            audio.setChecked(!checkBox.isChecked());
                            notifyItemChanged(position);
                            if (operationListener != null) operationListener.onItemCheck(isAllCheck(), getChoiceDesc());
                        } else {
                            if (audio.getState() == 3) { //下载中
                                ServiceTransfer.getInstance().getCtj().addAct("mydownload_audio_download_pause_click"); //暂停点击
                                // The two pause calls differ: state 3 passes only the audio id,
                                // while state 2 also passes the album id.
                                DownloadUtil.getInstance().pauseAudioOnDownloading(audio.getAudioId());
                            } else if (audio.getState() == 2) { //等待中
                                ServiceTransfer.getInstance().getCtj().addAct("mydownload_audio_download_pause_click"); //暂停点击
                                DownloadUtil.getInstance().pauseAudioOnWaiting(audio.getAlbumId(), audio.getAudioId());
                            } else if (audio.getState() == 1) {//暂停
                                ServiceTransfer.getInstance().getCtj().addAct("mydownload_audio_download_click"); //下载点击
                                DownloadUtil.getInstance().prepareAudioOnPause(context, audio.getAlbumId(), audio.getAudioId());
                            } else if (audio.getState() == 5) {//异常
                                ServiceTransfer.getInstance().getCtj().addAct("mydownload_audio_download_click"); //下载点击
                                DownloadUtil.getInstance().prepareAudioOnFail(context, audio.getAlbumId(), audio.getAudioId());
                            } else if (audio.getState() == 4) {//已完成
                                play(audio);
                            }
                        }
                    }
                }
            });


            // Long-press is turned off in delete mode by clearing the listeners, because views are
            // reused and would otherwise keep a listener from a normal-mode bind.
            if (deleteMode) {
                swipeView.getChildAt(0).setOnLongClickListener(null);
                stateLayout.setOnLongClickListener(null);
            }else{
                // A long press in normal mode tells the listener first and then enters delete
                // mode. The deleteMode branch inside only runs if the mode changed without this
                // row being bound again. Returning true consumes the press, so no click follows
                // it.
                swipeView.getChildAt(0).setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        {
                            if (deleteMode) {
                                audio.setChecked(!checkBox.isChecked());
                                notifyItemChanged(position);
                                if (operationListener != null) operationListener.onItemCheck(isAllCheck(), getChoiceDesc());
                            } else {
                                if (operationListener != null) operationListener.onReadyToDelete();
                                readyToDelete();
                            }
                            return true;
                        }
                    }
                });
                stateLayout.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        {
                            if (deleteMode) {
                                    audio.setChecked(!checkBox.isChecked());
                                    notifyItemChanged(position);
                                    if (operationListener != null)
                                        operationListener.onItemCheck(isAllCheck(), getChoiceDesc());
                                } else {
                                    if (operationListener != null) operationListener.onReadyToDelete();
                                    readyToDelete();
                                }
                            return true;
                        }
                    }
                });
            }

        }
    }

    /**
     * Any row left swiped open is closed even when the new list is null; a null list then returns
     * early and the current items stay.
     */
    public void refresh(List<AudioModel> audios) {
        if(findOpenPosition() != -1){
            closeItemAt(findOpenPosition());
        }

        if (audios == null) return;
        // In delete mode the selection survives a reload: each incoming model takes the checked
        // flag of an old model with the same getId(). Models with no match keep their own flag.
        if (this.audios.size() > 0 && deleteMode) {
            List<AudioModel> oldAudios = new ArrayList<>();
            oldAudios.addAll(this.audios);
            for (AudioModel audio : audios) {
                for (AudioModel oldAudio : oldAudios) {
                    if(oldAudio.getId() == audio.getId())
                        audio.setChecked(oldAudio.isChecked());
                }
            }
        }
        // The incoming models are copied into the adapter's own list, so later changes to the
        // caller's list do not reach the adapter.
        this.audios.clear();
        this.audios.addAll(audios);
        notifyDataSetChanged();
    }

    /**
     * Does nothing if already in delete mode. Otherwise it clears all checks before redrawing, so
     * each session starts empty, and reports false with a summary of zero items.
     */
    public void readyToDelete(){
        if(deleteMode) return;

        for(AudioModel audio : audios){
            audio.setChecked(false);
        }
        deleteMode = true;
        notifyDataSetChanged();
        if(operationListener != null) operationListener.onItemCheck(false, getChoiceDesc());
    }

    /**
     * Mirrors readyToDelete: selections are cleared so models carry no stale flags into a later
     * delete session.
     */
    public void cancelForDelete(){
        if(!deleteMode) return;

        for(AudioModel audio : audios){
            audio.setChecked(false);
        }
        deleteMode = false;
        notifyDataSetChanged();
        if(operationListener != null) operationListener.onItemCheck(false, getChoiceDesc());
    }

    /**
     * Reports true without checking isAllCheck; on an empty list that matches isAllCheck, which
     * also returns true.
     */
    public void checkAll(){
        for(AudioModel audio : audios){
            audio.setChecked(true);
        }
        notifyDataSetChanged();
        if(operationListener != null) operationListener.onItemCheck(true, getChoiceDesc());
    }

    public void checkNone(){
        for(AudioModel audio : audios){
            audio.setChecked(false);
        }
        notifyDataSetChanged();
        if(operationListener != null) operationListener.onItemCheck(false, getChoiceDesc());
    }

    /**
     * Returns the audio ids of the checked models in list order; the list is empty when nothing is
     * checked.
     */
    public List<String> getDeleteAudios(){
        List<String> audioIds = new ArrayList<>();
        for(AudioModel audio : audios){
            if(audio.isChecked()){
                audioIds.add(audio.getAudioId());
            }
        }
        return audioIds;

    }

    /**
     * Adds up the count and byte size of the checked models and puts both into one display string;
     * the total is formatted with getSizeString.
     */
    private String getChoiceDesc(){
        long sumSize = 0;
        int sum = 0;
        for(AudioModel audio : audios){
            if(audio.isChecked()){
                sumSize += audio.getSize();
                sum ++;
            }
        }
        return "已选"+sum+"条，共"+getSizeString(sumSize);
    }


    /**
     * Takes a byte count and gives megabytes, or gigabytes from 1024^3 up, with two decimals that
     * are cut off, not rounded. For example 512 gives "0.01M", 512000 gives 500 KB and
     * 500*100/1024 = 48, so "0.48M", and 1610612736 gives "1.50G".
     */
    private String getSizeString(long lsize) {
        String sSize;
        if (lsize == 0) {
            sSize = "0M";
        } else if (lsize < 1024) {
            sSize = "0.01M";
        } else if (lsize < 1024 * 1024) {
            int iTimeTmp = (int) (lsize / 1024);
            // Hundredths of a megabyte from whole kilobytes; a value under 10 gets a leading zero,
            // so 50 KB gives 4 and shows as "0.04M".
            int right = iTimeTmp * 100 / 1024;
            // two decimal places
            sSize = "0." + (right < 10 ? "0" : "") + right + "M";
        } else if (lsize < 1024 * 1024 * 1024) {
            int iTimeTmp = (int) (lsize / 1024 / 1024);
            int left = iTimeTmp;
            // The remainder after whole megabytes, in kilobytes, scaled to hundredths. For 5767168
            // bytes: 5 MB, remainder 524288 / 1024 = 512, 512*100/1024 = 50, so "5.50M". The int
            // product stays in range because this branch is below 1 GB.
            int right = (int) ((lsize - iTimeTmp * 1024 * 1024) / 1024);
            right = right * 100 / 1024;
            sSize = left + "." + (right < 10 ? "0" : "") + right + "M";
        } else {
            int iTimeTmp = (int) (lsize / 1024 / 1024 / 1024);
            int left = iTimeTmp;
            // The 1024L keeps this product in long arithmetic, since whole gigabytes times 1024^3
            // can go past the int range.
            iTimeTmp = (int) ((lsize - iTimeTmp * 1024L * 1024 * 1024) / 1024 / 1024);// M

            int right = iTimeTmp * 100 / 1024;
            sSize = left + "." + (right < 10 ? "0" : "") + right + "G";
        }
        return sSize;
    }

    /**
     * True when no model is unchecked, which includes an empty list.
     */
    public boolean isAllCheck(){
        for(AudioModel audio : audios){
            if(!audio.isChecked()) return false;
        }
        return true;
    }

    public void setOperationListener(OnAdapterOperationListener operationListener) {
        this.operationListener = operationListener;
    }

    /**
     * Playback is left entirely to the listener; without one, the tap does nothing.
     */
    private void play(AudioModel audio){
        if(operationListener != null) operationListener.onItemPlay(audio);
    }


    /**
     * onReadyToDelete comes before the adapter switches mode. onItemCheck follows every selection
     * change and every mode switch, with the all-checked flag and the summary from getChoiceDesc.
     */
    public interface  OnAdapterOperationListener{
        void onReadyToDelete();
        void onItemCheck(boolean isAllCheck, String desc);
        void onItemPlay(AudioModel audioModel);
        void onItemDeleteClick(List<String> audioIds);
    }
}
