/*
 * Binds consultation rows into item_consulting and shows at most the first three entries of the
 * supplied list. Each row gets the title, the release date formatted by DateUtil, the read count
 * and a fixed image. Row clicks go to an optional OnMyItemClickListener with the row's position.
 * The listener must be set before rows are bound, because binding only attaches it when present.
 */
package com.example.ylc_gys.ui.main.fragment.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.ylc_gys.R;
import com.example.ylc_gys.ui.main.fragment.bean.ConsultingBean;
import com.example.ylc_gys.utils.DateUtil;

import java.util.List;

public class ConsultingAdapter extends RecyclerView.Adapter<ConsultingAdapter.VHolder> {

    private Context mContext;
    private List<ConsultingBean.RowsBean> consultingRowsList;

    public ConsultingAdapter(List<ConsultingBean.RowsBean> consultingRowsList, Context mContext) {
        this.consultingRowsList = consultingRowsList;
        this.mContext = mContext;
    }

    /**
     * Package-private and null until setOnMyItemClickListener is called.
     */
    ConsultingAdapter.OnMyItemClickListener listener;

    @Override
    public ConsultingAdapter.VHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent ignores the layout_ attributes on the item's root, so
        // RecyclerView gives the row default layout params.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_consulting, null);

        return new ConsultingAdapter.VHolder(inflate);
    }

    @Override
    public void onBindViewHolder(ConsultingAdapter.VHolder holder, int position) {

        // Guards an empty or null list, although getItemCount already returns 0 in those cases.
        if (consultingRowsList == null || consultingRowsList.size() == 0) return;
        ConsultingBean.RowsBean rowsBean = consultingRowsList.get(position);
        holder.tv_content.setText(rowsBean.getTitle());
        if (rowsBean.getPressReleaseDate() != null) {
            // When the release date is null the time text is not set in this bind.
            holder.tv_time.setText(DateUtil.formatYMDHMA(rowsBean.getPressReleaseDate()));
        }
        holder.tv_browse_number.setText(rowsBean.getReadNumber() + "次阅读");
        holder.img_launcher.setImageResource(R.drawable.yunqigou);
        if (listener != null) {
            holder.ll_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the position captured when this row was bound.
                    listener.myClick(v, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        if (consultingRowsList == null) {
            return 0;
        }
        // Caps the count at three: a list of 5 shows 3 rows, a list of 2 shows 2.
        return consultingRowsList.size() < 3 ? consultingRowsList.size() : 3;
    }

    class VHolder extends RecyclerView.ViewHolder {

        TextView tv_content, tv_time, tv_browse_number;
        ImageView img_launcher;
        LinearLayout ll_item;

        public VHolder(View itemView) {
            super(itemView);
            ll_item = itemView.findViewById(R.id.ll_item);
            tv_content = itemView.findViewById(R.id.tv_content);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_browse_number = itemView.findViewById(R.id.tv_browse_number);
            img_launcher = itemView.findViewById(R.id.img_launcher);
        }
    }

    /**
     * Must be called before the rows bind to take effect, since the click handler is attached
     * during binding.
     */
    public void setOnMyItemClickListener(ConsultingAdapter.OnMyItemClickListener listener) {
        this.listener = listener;
    }

    //创建接口
    public interface OnMyItemClickListener {
        void myClick(View view, int pos);
    }
}
