/*
 * Shows LinkBean titles in a RecyclerView and reports taps back to a RecyclerItemClickListener by
 * position. Each row is inflated from link_adapter_item, and its holder caches the title text and
 * the llContent container. Binding a row sets the title and attaches the click listener.
 */
package com.tencent.qcloud.uikit.ixsato;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qcloud.uikit.R;
import com.tencent.qcloud.uikit.ixsato.bean.LinkBean;

import java.util.ArrayList;

public class IxsatoLinkAdapter extends RecyclerView.Adapter<IxsatoLinkAdapter.ViewHolder> {
    private ArrayList<LinkBean> data;
    private Context context;
    private RecyclerItemClickListener face;

    public IxsatoLinkAdapter(Context context, ArrayList<LinkBean> data, RecyclerItemClickListener face) {
        this.data = data;
        this.context = context;
        this.face = face;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.link_adapter_item, viewGroup,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int i) {
        // The position is captured when the row is bound, so a click reports the index the row had
        // at that bind. Only llContent receives the click, not the whole item view.
        viewHolder.textView.setText(data.get(i).getTitle());
        viewHolder.llContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                face.onItemClick(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is shown as an empty list instead of failing.
        if (data == null) return 0;
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        LinearLayout llContent;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.text);
            llContent = itemView.findViewById(R.id.llContent);
        }
    }
}
