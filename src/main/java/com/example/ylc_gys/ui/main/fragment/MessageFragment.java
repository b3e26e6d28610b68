/*
 * Shows a vertical message list. onCreateView inflates the layout, builds a MessageAdapter over
 * messageList with the host activity, and sets a LinearLayoutManager before attaching the adapter.
 */
package com.example.ylc_gys.ui.main.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.ylc_gys.R;
import com.example.ylc_gys.ui.main.fragment.adapter.MessageAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能: 消息页
 */
public class MessageFragment extends Fragment {

    private View view;
    private RecyclerView rv_message;
    private MessageAdapter messageAdapter;
    /**
     * A raw List with no element type, created once per fragment instance, so the same list object
     * is handed to each new adapter when the view is recreated.
     */
    private List messageList = new ArrayList();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_message, container, false);
        rv_message = view.findViewById(R.id.rv_message);
        messageAdapter = new MessageAdapter(messageList, getActivity());
        rv_message.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_message.setAdapter(messageAdapter);
        return view;
    }
}
