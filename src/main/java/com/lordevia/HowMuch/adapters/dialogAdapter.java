/*
 * Shows an array of shop names as a RecyclerView list and reports taps through a ClickListener,
 * passing the tapped view and its row index. The listener is stored on the adapter and handed to
 * each row as it binds.
 */
package com.lordevia.HowMuch.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lordevia.HowMuch.R;

public class dialogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    ClickListener onClickListener;
    String [] shopNames;

    public dialogAdapter(Context context, String[] shops) {
        this.context = context;
        shopNames = shops;
    }

    public interface ClickListener{
        void onItemClick(View v,int position);
    }
    /**
     * A row attaches a tap handler only when it is bound with a non-null listener, so this should
     * be set before rows bind; rows bound earlier pick it up only when rebound.
     */
    public void setOnClickListener(ClickListener clickListener){
        this.onClickListener = clickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent is passed with attach set to false so the row takes its layout params from
        // the list, while RecyclerView adds the view itself.
        View rootView = LayoutInflater.from(context).inflate(R.layout.shops_items,parent,false);
        return new shopsViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        shopsViewHolder shopsViewHolder = (shopsViewHolder) holder;
        shopsViewHolder.bind(shopNames[position],onClickListener,position);
    }

    @Override
    public int getItemCount() {
        return shopNames.length;
    }


    private class shopsViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        View divider;

        public shopsViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.itemName);
            divider = (View) itemView.findViewById(R.id.divider);
        }

        /**
         * The position is captured when the row is bound, so the callback reports the index from
         * that view's most recent bind.
         */
        public void bind(String shopName, final ClickListener listener, final int position){

            name.setText(shopName);

            if (listener != null){
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onItemClick(v,position);
                    }
                });
            }
        }

    }
}
