/*
 * Draws announcements as a vertical timeline in item_announcement_layout. Only rows whose release
 * status is "HAVE_RELEASE" get their content, creation time formatted as yyyy-MM-dd HH:mm:ss,
 * click handler and connector-line adjustments. Rows with any other status are left as inflated or
 * recycled. The list must be non-null, because getItemCount reads its size without a check.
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
import com.example.ylc_gys.ui.main.fragment.bean.ContactsBean;
import com.example.ylc_gys.utils.DateUtil;

import java.util.List;

public class ContactsAdapter extends RecyclerView.Adapter<ContactsAdapter.VHolder> {

    private Context mContext;
    private List<ContactsBean.RowsBean> contactsList;

    public ContactsAdapter(List<ContactsBean.RowsBean> contactsList, Context mContext) {
        this.contactsList = contactsList;
        this.mContext = mContext;
    }

    OnMyItemClickListener listener;

    @Override
    public ContactsAdapter.VHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_announcement_layout, null);

        return new ContactsAdapter.VHolder(inflate);
    }

    @Override
    public void onBindViewHolder(ContactsAdapter.VHolder holder, int position) {

        ContactsBean.RowsBean rowsBean = contactsList.get(position);

        // getReleaseStatus() must be non-null for every row, because equals is called on it.
        if (rowsBean.getReleaseStatus().equals("HAVE_RELEASE")) {
            holder.accept_station_tv.setText(rowsBean.getContent());
            holder.accept_time_tv.setText(DateUtil.getDateToString(rowsBean.getCreationDate(), "yyyy-MM-dd HH:mm:ss"));

            //复用的行先恢复两条线和圆点的位置
            holder.time_line_view1.setVisibility(View.VISIBLE);
            holder.time_line_view2.setVisibility(View.VISIBLE);
            // Padding values are raw pixels, and setPadding does not scale them by density.
            holder.dot_iv.setPadding(0, 0, 0, 0);
            //第一条设置上边线为不可见
            if (position == 0) {
                // INVISIBLE keeps the top line's space, so the dot does not shift up. The bottom
                // line below uses GONE, which removes its space. In a one-item list both branches
                // run and the dot ends with padding (0,0,0,9), since the second setPadding
                // overwrites the first.
                holder.time_line_view1.setVisibility(View.INVISIBLE);
                holder.dot_iv.setPadding(0, 9, 0, 0);
            }
            //最后一条设置下边线为不可见
            if (position == contactsList.size() - 1) {
                holder.time_line_view2.setVisibility(View.GONE);
                holder.dot_iv.setPadding(0, 0, 0, 9);
            }

            // The handler is set only while a listener exists, and only on released rows.
            if (listener != null) {
                holder.rl_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.myClick(v, position);
                    }
                });
            }


        }


    }

    @Override
    public int getItemCount() {

        // No null check, unlike the other adapters here.
        return contactsList.size();
    }

    class VHolder extends RecyclerView.ViewHolder {
        TextView accept_station_tv, accept_time_tv, time_line_view1, time_line_view2;
        LinearLayout rl_layout;
        ImageView dot_iv;

        public VHolder(View itemView) {
            super(itemView);
            rl_layout = itemView.findViewById(R.id.rl_layout);
            accept_station_tv = itemView.findViewById(R.id.accept_station_tv);
            dot_iv = itemView.findViewById(R.id.dot_iv);
            accept_time_tv = itemView.findViewById(R.id.accept_time_tv);
            time_line_view1 = itemView.findViewById(R.id.time_line_view1);
            time_line_view2 = itemView.findViewById(R.id.time_line_view2);
        }
    }

    public void setOnMyItemClickListener(OnMyItemClickListener listener) {
        this.listener = listener;
    }

    //创建接口
    public interface OnMyItemClickListener {
        void myClick(View view, int pos);
    }
}
