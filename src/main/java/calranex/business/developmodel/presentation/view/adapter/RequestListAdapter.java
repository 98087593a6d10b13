/*
 * Shows recorded requests in a RecyclerView, one row per RequestListEntity, and opens a detail
 * screen through ARouter when a row is tapped. The adapter keeps the list it is given by
 * reference; setmRequestListData swaps it and refreshes every row. getItemCount and
 * onBindViewHolder both treat a null list as empty. Each row shows the state and method as stored,
 * the time parsed as a long and formatted by StringUtils.formatDate, and the URL up to its first
 * '?'.
 */
package calranex.business.developmodel.presentation.view.adapter;

import calranex.business.developmodel.R;
import calranex.business.developmodel.data.model.RequestListEntity;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.magirain.method.MagiRain;

import java.util.List;

import uniform.custom.utils.StringUtils;

public class RequestListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Filled from raw Lists in the constructor and setter, so the element type is not checked
     * until onBindViewHolder reads an element.
     */
    private List<RequestListEntity> requestListData;

    public RequestListAdapter(Context context, List list) {
        this.context = context;
        this.requestListData = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (MagiRain.interceptMethod(this, new Object[]{parent, Integer.valueOf(viewType)},
                "calranex/business/developmodel/presentation/view/adapter/RequestListAdapter", "onCreateViewHolder",
                "Landroid/support/v7/widget/RecyclerView$ViewHolder;", "Landroid/view/ViewGroup;I")) {
            return (RecyclerView.ViewHolder) MagiRain.doReturnElseIfBody();
        }
        // There is a single row type, and viewType is not used.
        return new RequestListViewHolder(inflate(parent, R.layout.layout_request_list_item));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (MagiRain.interceptMethod(this, new Object[]{holder, position},
                "calranex/business/developmodel/presentation/view/adapter/RequestListAdapter", "onBindViewHolder", "V",
                "Landroid/support/v7/widget/RecyclerView$ViewHolder;I")) {
            MagiRain.doElseIfBody();
            return;
        }
        if (requestListData == null || requestListData.size() == 0) return;
        // Any exception during binding, such as NumberFormatException from a bad time or
        // ClassCastException from a wrong element type, is printed and skips the rest of the
        // setup. A recycled holder can then keep the texts and click listener of an earlier row.
        try {
            final RequestListEntity entity = requestListData.get(position);
            RequestListViewHolder requestListViewHolder = (RequestListViewHolder) holder;
            requestListViewHolder.stateText.setText(entity.getState());
            requestListViewHolder.methodText.setText(entity.getMethod());
            // A null time or url leaves that TextView untouched, so a recycled holder keeps
            // showing the earlier row's value.
            if (entity.getTime() != null) {
                // A time such as "abc" throws here, so the URL text and click listener for this
                // row are not set.
                String str = StringUtils.formatDate(context,
                        Long.parseLong(entity.getTime()), "yyyy-MM-dd HH:mm:ss");
                requestListViewHolder.timeText.setText(str);
            }
            if (entity.getUrl() != null) {
                String[] urlArr = entity.getUrl().split("\\?");
                requestListViewHolder.urlText.setText(urlArr[0]);
            }
            requestListViewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MagiRain.interceptMethod(this, new Object[]{v},
                            "calranex/business/developmodel/presentation/view/adapter/RequestListAdapter$1",
                            "onClick", "V", "Landroid/view/View;")) {
                        MagiRain.doElseIfBody();
                        return;
                    }
                    // The click uses the entity captured at bind time and sends the full URL,
                    // including its query string, along with the method and state; the time is not
                    // passed.
                    ARouter.getInstance()
                            .build("/develop2/request_detail")
                            .withString("request_url", entity.getUrl())
                            .withString("request_method", entity.getMethod())
                            .withString("request_state", entity.getState())
                            .navigation(context);
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/developmodel/presentation/view/adapter/RequestListAdapter", "getItemCount", "I", "")) {
            return ((Integer) MagiRain.doReturnElseIfBody()).intValue();
        }
        return requestListData == null ? 0 : requestListData.size();
    }

    private View inflate(ViewGroup parent, int resource) {
        if (MagiRain.interceptMethod(this, new Object[]{parent, Integer.valueOf(resource)},
                "calranex/business/developmodel/presentation/view/adapter/RequestListAdapter", "inflate",
                "Landroid/view/View;", "Landroid/view/ViewGroup;I")) {
            return (View) MagiRain.doReturnElseIfBody();
        }
        // attachToRoot is false because RecyclerView adds the row itself; the parent is passed so
        // the layout params are resolved against it.
        return LayoutInflater.from(parent.getContext()).inflate(resource, parent, false);
    }

    public void setmRequestListData(List requestListData) {
        if (MagiRain.interceptMethod(this, new Object[]{requestListData},
                "calranex/business/developmodel/presentation/view/adapter/RequestListAdapter", "setmRequestListData", "V",
                "Ljava/util/List;")) {
            MagiRain.doElseIfBody();
            return;
        }
        this.requestListData = requestListData;
        // Every row is rebound after the swap, because no change detail is given to RecyclerView.
        notifyDataSetChanged();
    }

    /**
     * The child views are looked up once when the holder is created, so binding does not repeat
     * findViewById for each row.
     */
    private class RequestListViewHolder extends RecyclerView.ViewHolder {
        TextView stateText;
        TextView methodText;
        TextView timeText;
        TextView urlText;
        LinearLayout itemLayout;

        public RequestListViewHolder(View itemView) {
            super(itemView);
            stateText = (TextView) itemView.findViewById(R.id.request_state);
            methodText = (TextView) itemView.findViewById(R.id.request_method);
            timeText = (TextView) itemView.findViewById(R.id.request_time);
            urlText = (TextView) itemView.findViewById(R.id.request__interface);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.request_layout);
        }
    }

}
