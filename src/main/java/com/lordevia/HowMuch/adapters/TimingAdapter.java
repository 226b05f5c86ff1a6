/*
 * Lists a shop's weekly schedule in a RecyclerView, one row per ShopSchedule, showing the day name
 * and the stored start and end times joined by "to".
 */
package com.lordevia.HowMuch.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lordevia.HowMuch.R;
import com.lordevia.HowMuch.models.ShopSchedule;
import com.lordevia.HowMuch.viewholders.TimingViewHolder;

import java.util.ArrayList;

public class TimingAdapter extends RecyclerView.Adapter<TimingViewHolder>{
    private Context mContext;
    private ArrayList<ShopSchedule> shopSchedules;

    public TimingAdapter(Context context, ArrayList<ShopSchedule> shopSchedules) {
        mContext = context;
        this.shopSchedules=shopSchedules;
    }

    @Override
    public TimingViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.timing_item, null);
        TimingViewHolder mh = new TimingViewHolder(v);
        return mh;
    }

    @Override
    public void onBindViewHolder(TimingViewHolder holder, int position) {
        String day="";
        ShopSchedule shopSchedule=shopSchedules.get(position);
        // Days use Calendar numbering, 1 for Sunday through 7 for Saturday; a value outside 1 to 7
        // leaves the day label empty.
        if(shopSchedule.getDayOfWeek()==1){
            day="Sunday";
        }else if(shopSchedule.getDayOfWeek()==2){
            day="Monday";
        }else if(shopSchedule.getDayOfWeek()==3){
            day="Tuesday";
        }else if(shopSchedule.getDayOfWeek()==4){
            day="Wednesday";
        }else if(shopSchedule.getDayOfWeek()==5){
            day="Thursday";
        }else if(shopSchedule.getDayOfWeek()==6){
            day="Friday";
        }else if(shopSchedule.getDayOfWeek()==7){
            day="Saturday";
        }
        holder.getDay().setText(day);
        // The times are shown as stored, without parsing or reformatting, so they appear in
        // whatever text format the schedule holds.
        holder.getTiming().setText(shopSchedule.getStartTime()+" to "+shopSchedule.getEndTime());
    }

    @Override
    public int getItemCount() {
        // The row count follows the list passed to the constructor, which is kept by reference
        // rather than copied.
        return shopSchedules.size();
    }

}
