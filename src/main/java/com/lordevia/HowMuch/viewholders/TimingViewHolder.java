/*
 * Holds the day label and the timing label of one row in a list of timings; both are found once in
 * the constructor from the given view, and the setters only replace the stored references.
 */
package com.lordevia.HowMuch.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lordevia.HowMuch.R;

public class TimingViewHolder extends RecyclerView.ViewHolder {
    private TextView day,timing;

    public TimingViewHolder(View view) {
        super(view);
        day = (TextView)view.findViewById(R.id.day);
        timing = (TextView)view.findViewById(R.id.timing);
    }

    public TextView getDay() {
        return day;
    }

    public void setDay(TextView day) {
        this.day = day;
    }

    public TextView getTiming() {
        return timing;
    }

    public void setTiming(TextView timing) {
        this.timing = timing;
    }
}
