/*
 * Lists LinkBean titles as reusable expressions, with two separate tap targets per row. Tapping
 * the title text reports the position to a RecyclerItemClickListener, and tapping the edit icon
 * reports it to a UsefulExpressionsEditFace. The list can be swapped later through updata, which
 * redraws every row.
 */
package com.tencent.qcloud.uikit.ixsato;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qcloud.uikit.R;
import com.tencent.qcloud.uikit.ixsato.bean.LinkBean;

import java.util.ArrayList;

public class UsefulExpressionsAdapter extends RecyclerView.Adapter<UsefulExpressionsAdapter.ViewHolder> {

    private ArrayList<LinkBean> data;
    private Context context;
    private RecyclerItemClickListener onclickFace;

    private UsefulExpressionsEditFace editFace;

    public UsefulExpressionsAdapter(Context context, ArrayList<LinkBean> data, RecyclerItemClickListener onclickFace, UsefulExpressionsEditFace editFace) {
        this.data = data;
        this.context = context;
        this.onclickFace = onclickFace;
        this.editFace = editFace;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.useful_expressions_item,viewGroup,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int i) {
        // Both listeners capture the position at bind time, and binding again after updata
        // refreshes them.
        LinkBean bean = data.get(i);
        viewHolder.textView.setText(bean.getTitle());
        viewHolder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onclickFace.onItemClick(i);
            }
        });
        viewHolder.ivEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editFace.editUsefulExpressions(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list must be non-null, since its size is read without a check.
        return data.size();
    }

    /**
     * Keeps the caller's list reference rather than a copy and redraws all rows. Later changes
     * made to that list only show after another notify call.
     */
    public void updata(ArrayList<LinkBean> data){
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * Caches the title text, edit icon and content container found in useful_expressions_item.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        ImageView ivEdit;
        LinearLayout llContent;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tvDesc);
            ivEdit = itemView.findViewById(R.id.ivEdit);
            llContent = itemView.findViewById(R.id.llContent);
        }
    }
}
