/*
 * Shows comments in a RecyclerView, one comment_list_item row per CommentEntity, with user name,
 * creation time, content and portrait. The adapter keeps its own list: the constructor copies the
 * given comments, appendComments adds a page and redraws, and clear empties the list. Rows are
 * bound by position through getComment. It returns null outside the list, and binding skips those
 * positions. A portrait loads through GlideManager with a default drawable, or shows the drawable
 * alone when there is no URL.
 */
package calranex.baidu.commentbusiness.comment.presentation.view.adapter;

import calranex.baidu.commentbusiness.R;
import calranex.baidu.commentbusiness.comment.data.model.CommentListEntity;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import service.imageload.GlideManager;

/**
 * 评论列表
 */
public class CommentListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<CommentListEntity.DataEntity.CommentEntity> comments = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;

    public CommentListAdapter(Context context, ArrayList<CommentListEntity.DataEntity.CommentEntity> comments) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.comments.clear();
        // The caller's items are copied into the adapter's own list, so later changes to the
        // passed list do not change the rows.
        this.comments.addAll(comments);
    }

    public void clear() {
        // Unlike appendComments, this does not notify the RecyclerView. The rows update only when
        // appendComments or another notify runs.
        comments.clear();
    }

    public void appendComments(List<CommentListEntity.DataEntity.CommentEntity> commentList) {
        comments.addAll(commentList);
        // The whole data set is notified rather than the inserted range, so every visible row
        // rebinds.
        this.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated without a parent, so layout_ attributes on the item's root element
        // are not applied.
        return new CommentViewHolder(inflater.inflate(R.layout.comment_list_item, null, false));
    }

    public CommentListEntity.DataEntity.CommentEntity getComment(int position) {
        // Positions below 0 or not below the size return null. For example, position 5 in a 5-item
        // list returns null.
        return (position>=0 && position < comments.size()) ? comments.get(position) : null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        CommentListEntity.DataEntity.CommentEntity entity = getComment(position);
        if (entity != null && holder instanceof CommentViewHolder) {
            CommentViewHolder viewHolder = (CommentViewHolder)holder;
            viewHolder.userNameView.setText(entity.pmUserName);
            viewHolder.dateView.setText(entity.pmCreateTime);
            viewHolder.contentView.setText(entity.pmContent);
            if (!TextUtils.isEmpty(entity.pmImgUrl)) {
                // comment_user_img is passed along with the URL as the default image for the load.
                GlideManager.start().show(entity.pmImgUrl, R.drawable.comment_user_img, viewHolder.portraitView, true);
            } else {
                // Setting the default image explicitly matters because holders are recycled.
                // Without it, a row with no URL would keep the portrait of the row that last used
                // the holder.
                viewHolder.portraitView.setImageResource(R.drawable.comment_user_img);
            }

        }
    }



    @Override
    public long getItemId(int position) {
        // The id equals the position, so an item's id changes when items before it are inserted or
        // removed.
        return position;
    }

    @Override
    public int getItemCount() {
        return this.comments.size();
    }



    /**
     * This is an inner class rather than a static one so the constructor can read the adapter's
     * context.
     */
    private class CommentViewHolder extends RecyclerView.ViewHolder {

        public TextView userNameView;
        public TextView dateView;
        public TextView contentView;
        public ImageView portraitView;


        public CommentViewHolder(View itemView) {
            super(itemView);
            userNameView = (TextView)itemView.findViewById(R.id.tv_user_name);
            dateView = (TextView)itemView.findViewById(R.id.tv_date);
            contentView = (TextView)itemView.findViewById(R.id.tv_content);
            portraitView = (ImageView)itemView.findViewById(R.id.tv_user_portrait);

            if (Build.VERSION.SDK_INT <= 20) {// API 20 及以下给内容加 10dp 顶部边距
                if (context != null) {
                    // The cast requires contentView's parent in comment_list_item to be a
                    // RelativeLayout.
                    RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams)contentView.getLayoutParams();
                    float density = context.getResources().getDisplayMetrics().density;
                    // The 10dp is converted to pixels by the screen density, so a density of 3.0
                    // gives 30px. The left, right and bottom margins are set to 0, replacing any
                    // values from the layout.
                    param.setMargins(0, (int)(10 * density), 0, 0);
                }
            }

        }


    }



}
