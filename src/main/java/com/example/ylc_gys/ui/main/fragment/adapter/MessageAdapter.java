/*
 * Inflates item_message_layout rows without binding any data to them. The item count is fixed and
 * does not come from messageList.
 */
package com.example.ylc_gys.ui.main.fragment.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.ylc_gys.R;

import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.VHolder> {

    private Context mContext;
    private List messageList;

    public MessageAdapter(List messageList, Context mContext) {
        this.messageList = messageList;
        this.mContext = mContext;
    }

    OnMyItemClickListener listener;

    @Override
    public VHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_layout, null);

        return new MessageAdapter.VHolder(inflate);
    }

    @Override
    public void onBindViewHolder(MessageAdapter.VHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        // Returns four regardless of messageList, so the list shows four copies of the layout
        // exactly as inflated.
        return 4;
    }

    class VHolder extends RecyclerView.ViewHolder {
        public VHolder(View itemView) {
            super(itemView);
        }

    }


    /**
     * Stores the listener. Nothing in this adapter's binding attaches it to a view.
     */
    public void setOnMyItemClickListener(OnMyItemClickListener listener) {
        this.listener = listener;
    }

    //创建接口
    public interface OnMyItemClickListener {
        void myClick(View view, int pos);
    }
}
