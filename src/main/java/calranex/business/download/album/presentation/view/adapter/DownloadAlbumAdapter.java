/*
 * Shows downloaded albums in a RecyclerView whose rows are swipeable TouchViews, and runs a
 * multi-select delete mode over them. The list is replaced through refresh, and readyToDelete and
 * cancelForDelete flip inDeleteMode, which changes both how rows bind and what taps and long
 * presses do. Selection lives in each AlbumModel's checked flag. Every change to it reports
 * whether all rows are checked and a count plus size summary through
 * OnAdapterOperationListener.onItemCheck. Outside delete mode a tap opens the album's audio list,
 * and the second child of a row reports a single-album delete request.
 */
package calranex.business.download.album.presentation.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import java.util.ArrayList;
import java.util.List;

import calranex.business.download.R;
import calranex.business.download.album.data.model.AlbumModel;
import service.download.database.DownloadUtil;
import service.download.database.entity.DownloadAudioEntity;
import service.imageload.GlideManager;
import uniform.custom.utils.ThrottleUtils;
import uniform.custom.widget.touch.TouchAdapter;
import uniform.custom.widget.touch.TouchView;

/**
 * 已下载专辑列表Adapter
 */
public class DownloadAlbumAdapter extends TouchAdapter {
    private Context context;
    /**
     * Owned by the adapter and refilled in place by refresh, so the list instance never changes
     * after construction.
     */
    private List<AlbumModel> albums;
    private OnAdapterOperationListener operationListener;

    /**
     * Read at bind time and inside click handlers, so toggling it only takes effect on rows after
     * the notifyDataSetChanged that follows.
     */
    private boolean inDeleteMode = false;

    public DownloadAlbumAdapter(Context context, RecyclerView rv) {
        super(rv);
        this.context = context;
        albums = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    @Override
    public AlbumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row layout's root must be a TouchView: the cast fails otherwise, and initEvent
        // relies on its child 0 being the content and child 1 the delete button.
        TouchView touchView = (TouchView) LayoutInflater.from(context).inflate(R.layout.item_down_album, parent, false);
        touchView.setAdapter(this);
        AlbumViewHolder holder = new AlbumViewHolder(touchView);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder((AlbumViewHolder) holder, position);
    }

    public void onBindViewHolder(AlbumViewHolder holder, int position) {
        holder.bindData(position);
    }

    /**
     * Closes any swiped-open row first, so an open row is not left pointing at replaced data.
     */
    public void refresh(List<AlbumModel> list) {
        if (findOpenPosition() != -1)
            closeItemAt(findOpenPosition());
        // A null list keeps the current albums but still triggers a redraw.
        if (list != null) {
            // Check state is carried over only while selecting, so a refresh mid-selection keeps
            // the user's choices for albums whose getId matches an old entry.
            if (albums.size() > 0 && inDeleteMode) {
                // A copy is taken because albums is cleared below.
                List<AlbumModel> oldList = new ArrayList<>();
                oldList.addAll(albums);
                for (AlbumModel newAlbum : list) {
                    for (AlbumModel oldAlbum : oldList) {
                        if (oldAlbum.getId() == newAlbum.getId())
                        newAlbum.setChecked(oldAlbum.isChecked());
                    }
                }
            }
            albums.clear();
            albums.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * 准备删除：全取消 && 长按事件
     */
    public void readyToDelete() {
        // Does nothing if already in delete mode, so repeated long presses do not wipe the current
        // selection.
        if (!inDeleteMode) {
            for (AlbumModel album : albums) {
                album.setChecked(false);
            }
            inDeleteMode = true;
            notifyDataSetChanged();
            if (operationListener != null)
                operationListener.onItemCheck(false, getChoiceDesc());
        }
    }

    /**
     * 取消删除：全取消
     */
    public void cancelForDelete() {
        // Only acts when delete mode is on, mirroring readyToDelete.
        if (inDeleteMode) {
            for (AlbumModel album : albums) {
                album.setChecked(false);
            }
            inDeleteMode = false;
            notifyDataSetChanged();
            if (operationListener != null)
                operationListener.onItemCheck(false, getChoiceDesc());
        }
    }


    /**
     * 全选
     */
    public void checkAll() {
        for (AlbumModel album : albums) {
            album.setChecked(true);
        }
        notifyDataSetChanged();
        // On an empty list this still reports isAll as true, with "已选0条，共0M".
        if (operationListener != null)
            operationListener.onItemCheck(true, getChoiceDesc());
    }

    /**
     * 全部不选
     */
    public void checkNone() {
        for (AlbumModel album : albums) {
            album.setChecked(false);
        }
        notifyDataSetChanged();
        if (operationListener != null)
            operationListener.onItemCheck(false, getChoiceDesc());
    }

    /**
     * Returns getAlbumId values, not the getId values that refresh uses for matching.
     */
    public List<String> getDeleteAlbums() {
        List<String> ids = new ArrayList<>();
        for (AlbumModel album : albums) {
            if (album.isChecked())
                ids.add(album.getAlbumId());
        }
        return ids;
    }

    /**
     * 所有item的size大小
     */
    public String getDownloadSize() {
        long count = 0;
        for (AlbumModel album : albums) {
            count += album.getDownloadSize();
        }
        return getSizeString(count);
    }

    /**
     * Counts checked albums and adds up their sizes, then formats the total with getSizeString.
     */
    private String getChoiceDesc() {
        long count = 0;
        int itemCount = 0;
        for (AlbumModel album : albums) {
            if (album.isChecked()) {
                itemCount ++;
                count += album.getDownloadSize();
            }
        }
        // Example: two checked albums of 1048576 bytes each give "已选2条，共2.00M".
        return "已选" + itemCount + "条，共" + getSizeString(count);
    }

    /**
     * 将字节数格式化为M或G的字符串
     */
    private String getSizeString(long size) {
        String result;
        if (size == 0) {
            result = "0M";
        } else if (size < 1024) {
            result = "0.01M";
        } else if (size < 1048576) {
            int size1 = (int) (size / 1024);
            int size2 = size1 * 100 / 1024;
            // Pads a single-digit fraction with a leading zero, so 5 becomes "05".
            result = "0." + (size2 < 10 ? "0" : "") + size2 + "M";
        } else if (size < 1073741824) {
            int size1 = (int) (size / 1024 / 1024);
            int size2 = (int) ((size - 1048576 * size1) / 1024) * 100 / 1024;
            result = size1 + "." + (size2 < 10 ? "0" : "") + size2 + "M";
        } else {
            int size1 = (int) (size / 1024 / 1024 / 1024);
            // The long literal keeps the multiplication from overflowing int when size1 is 2 or
            // more.
            int size2 = (int) ((size - 1073741824L * size1) / 1024 / 1024) * 100 / 1024;
            result = size1 + "." + (size2 < 10 ? "0" : "") + size2 + "G";
        }
        return result;
    }

    /**
     * 是否全选
     */
    public boolean isAllCheck() {
        for (AlbumModel album : albums) {
            if (!album.isChecked())
                return false;
        }
        return true;
    }


    public void setOperationListener(OnAdapterOperationListener operationListener) {
        this.operationListener = operationListener;
    }

    /**
     * Callbacks from row gestures and from the selection methods. Every selection change reaches
     * onItemCheck with isAll and the text from getChoiceDesc.
     */
    public interface OnAdapterOperationListener {
        void onReadyToDelete();
        void onItemCheck(boolean isAll, String choiceDesc);
        void onItemDeleteClick(List<String> albumIds);
    }

    public class AlbumViewHolder extends RecyclerView.ViewHolder {
        TouchView touchView;
        CheckBox checkBox;
        ImageView iconView;
        View iconFloorView;
        ImageView downloadingIconView;
        TextView titleView;
        TextView downloadCountView;
        TextView downloadSizeView;
        public AlbumViewHolder(View itemView) {
            super(itemView);
            touchView = (TouchView) itemView;
            checkBox = (CheckBox) itemView.findViewById(R.id.cb_item_album_check);
            iconView = (ImageView) itemView.findViewById(R.id.iv_item_album_icon);
            iconFloorView = itemView.findViewById(R.id.iv_item_album_icon_floor);
            downloadingIconView = (ImageView) itemView.findViewById(R.id.iv_item_album_icon_downloading);
            titleView = (TextView) itemView.findViewById(R.id.tv_item_album_title);
            downloadCountView = (TextView) itemView.findViewById(R.id.tv_item_album_download_count);
            downloadSizeView = (TextView) itemView.findViewById(R.id.tv_item_album_download_size);
        }

        /**
         * Every view's state is set on each bind, because holders are recycled between albums.
         */
        public void bindData(int position) {
            final AlbumModel album = albums.get(position);
            checkBox.setChecked(album.isChecked());
            titleView.setText(album.getTitle());
            downloadCountView.setText(album.getDownloadedCount() + "/" + album.getDownloadCount());
            long downloadSize = album.getDownloadSize();
            downloadSizeView.setText(getSizeString(downloadSize));
            GlideManager.start().show(context, album.getCoverUrl(), new BitmapImageViewTarget(iconView) {
                @Override
                protected void setResource(Bitmap resource) {
                    super.setResource(resource);
                }
            });
            // The checkbox is shown only in delete mode. The TouchView is switched between
            // openForbid and closeForbid along with it.
            if (inDeleteMode) {
                touchView.openForbid();
                checkBox.setVisibility(View.VISIBLE);
                checkBox.setChecked(album.isChecked());
            } else {
                touchView.closeForbid();
                checkBox.setVisibility(View.GONE);
            }

            //正在下载的专辑显示下载图标
            iconFloorView.setVisibility(View.GONE);
            downloadingIconView.setVisibility(View.GONE);
            // Asks DownloadUtil for the downloading audios on every bind, and marks the album if
            // any of them has its album id.
            List<DownloadAudioEntity> downloadings = DownloadUtil.getInstance().getDownloadingAudios();
            if (downloadings != null && downloadings.size() > 0) {
                for (DownloadAudioEntity entity : downloadings) {
                    if (entity.getAlbumId().equals(album.getAlbumId())) {
                        iconFloorView.setVisibility(View.VISIBLE);
                        downloadingIconView.setVisibility(View.VISIBLE);
                        GlideManager.start().showGif(context, R.drawable.icon_album_download, downloadingIconView);
                    }
                }
            }

            // Listeners are re-attached on every bind so they capture this position and album.
            initEvent(position, album);
        }

        /**
         * 绑定删除按钮点击、条目点击和长按事件
         */
        private void initEvent(final int position, final AlbumModel album) {
            // The checkbox ignores touches, so only the row click handler changes selection and
            // keeps the model and the listener in step.
            checkBox.setClickable(false);
            checkBox.setLongClickable(false);
            checkBox.setFocusable(false);
            checkBox.setFocusableInTouchMode(false);

            touchView.getChildAt(1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The throttle key is shared by both click handlers on every row, so any two
                    // taps within 500 ms of each other, anywhere in the list, drop the second.
                    if (ThrottleUtils.isThrottled(500, "albumAdapter"))
                        return;

                    if (touchView.isOpen())
                        touchView.closeOpen();
                    if (operationListener != null) {
                        // Sends a one-element list so the same callback can serve single and batch
                        // deletes.
                        List<String> ids = new ArrayList<>();
                        ids.add(album.getAlbumId());
                        operationListener.onItemDeleteClick(ids);
                    }
                }
            });

            touchView.getChildAt(0).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ThrottleUtils.isThrottled(500, "albumAdapter"))
                        return;

                    // A tap on an open row only closes it. It neither toggles selection nor
                    // navigates.
                    if (touchView.isOpen()) {
                        touchView.closeOpen();
                    } else if (inDeleteMode) {
                        // Flips the state the checkbox shows, then rebinds just this row so the
                        // model and the view agree again.
                        album.setChecked(!checkBox.isChecked());
                        notifyItemChanged(position);
                        if (operationListener != null)
                            operationListener.onItemCheck(isAllCheck(), getChoiceDesc());
                    } else {
                        // Opens the audio list route with this album's id and title.
                        ARouter.getInstance()
                                .build("/download/audio_list")
                                .withString("albumId", album.getAlbumId())
                                .withString("albumName", album.getTitle())
                                .navigation();
                    }
                }
            });

            // The long-press listener is removed in delete mode, so selection there happens only
            // by tapping.
            if (inDeleteMode) {
                touchView.getChildAt(0).setOnLongClickListener(null);
            } else {
                touchView.getChildAt(0).setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Covers the case where delete mode was switched on after this row was
                        // bound but before the rows were redrawn.
                        if (inDeleteMode) {
                            album.setChecked(!checkBox.isChecked());
                            notifyItemChanged(position);
                            if (operationListener != null)
                                operationListener.onItemCheck(isAllCheck(), getChoiceDesc());
                        } else {
                            if (operationListener != null)
                                operationListener.onReadyToDelete();
                            readyToDelete();
                        }
                        // Consumes the event so a long press does not also fire the row's click
                        // handler.
                        return true;
                    }
                });
            }
        }
    }

}
