/*
 * Fragment hosting the reusable-expression list. It inflates useful_expressions_fragment, fills a
 * vertical RecyclerView through UsefulExpressionsAdapter, and acts as both of that adapter's
 * listeners. A tap on a title is sent as a text message through the MessageHandler, and a tap on
 * the edit icon is passed on to the ChatViewFace.
 */
package com.tencent.qcloud.uikit.ixsato;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.qcloud.uikit.R;
import com.tencent.qcloud.uikit.business.chat.model.MessageInfoUtil;
import com.tencent.qcloud.uikit.business.chat.view.ChatBottomInputGroup;
import com.tencent.qcloud.uikit.common.BaseFragment;
import com.tencent.qcloud.uikit.ixsato.bean.LinkBean;

import java.util.ArrayList;

public class UsefulExpressionsFragment extends BaseFragment implements RecyclerItemClickListener, UsefulExpressionsEditFace {

    private RecyclerView recyclerView;

    /**
     * Starts empty so the adapter built in onViewCreated always has a list, even when setLinkBeans
     * has not been called yet.
     */
    private ArrayList<LinkBean> linkBeans = new ArrayList<>();

    private UsefulExpressionsAdapter adapter;

    private ChatBottomInputGroup.MessageHandler msgHandler;

    private ChatViewFace face;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.useful_expressions_fragment,container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.usefulExpressionsRecycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new UsefulExpressionsAdapter(getActivity(),linkBeans,this,this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(int position) {
        // Taps are ignored until setMsgHandler has supplied a handler.
        if (msgHandler != null){
            msgHandler.sendMessage(MessageInfoUtil.buildTextMessage(linkBeans.get(position).getTitle()));
        }
    }

    @Override
    public void editUsefulExpressions(int position) {
        // setFace must have been called before the edit icon is tapped, because face is used
        // without a check.
        face.editOften(position);
    }

    public void setLinkBeans(ArrayList<LinkBean> linkBeans) {
        this.linkBeans = linkBeans;
        // Before the view exists, only the field is stored and onViewCreated hands it to the new
        // adapter. After that, the adapter is told to redraw.
        if (adapter != null){
            adapter.updata(linkBeans);
        }
    }

    public void setMsgHandler(ChatBottomInputGroup.MessageHandler msgHandler) {
        this.msgHandler = msgHandler;
    }

    public void setFace(ChatViewFace face) {
        this.face = face;
    }
}
