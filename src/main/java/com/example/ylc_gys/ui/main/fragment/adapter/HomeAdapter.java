/*
 * Binds HomeBean entries into item_main_home rows, each showing a name and an optional icon. The
 * whole row is clickable, and clicks are forwarded with the row's position to an
 * OnMyItemClickListener, which must be set before binding.
 */
package com.example.ylc_gys.ui.main.fragment.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.ylc_gys.R;
import com.example.ylc_gys.ui.main.h5.HomeBean;

import java.util.List;

public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.VHolder> {

    private Context mContext;
    private List<HomeBean> list;

    public HomeAdapter(List<HomeBean> list, Context mContext) {
        this.list = list;
        this.mContext = mContext;
    }

    OnMyItemClickListener listener;

    @Override
    public VHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The null parent drops the item root's layout_ attributes, as in the other adapters.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_home, null);

        return new HomeAdapter.VHolder(inflate);
    }

    @Override
    public void onBindViewHolder(HomeAdapter.VHolder holder, int position) {
        HomeBean homeBean = list.get(position);
        holder.textView.setText(homeBean.getName());
        // 0 is never a valid resource id, so beans without an icon skip setImageResource and the
        // image view is left unchanged.
        if (homeBean.getResId() > 0) {
            holder.imageView.setImageResource(homeBean.getResId());
        }
        if (listener!=null){
            // Unlike the consultation adapters, the click target is the holder's whole itemView.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.myClick(v,position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list is shown as empty.
        return list == null ? 0 : list.size();
    }

    class VHolder extends RecyclerView.ViewHolder {
        public VHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.item_home_tv);
            imageView = itemView.findViewById(R.id.item_home_iv);

        }

        TextView textView;
        ImageView imageView;
    }

    public void setOnMyItemClickListener(OnMyItemClickListener listener) {
        this.listener = listener;
    }

    //创建接口
    public interface OnMyItemClickListener {
        void myClick(View view, int pos);
    }
}
