/*
 * RecyclerView adapter that shows each Review as one row of item_review, with an author name and
 * an order comment. The adapter reads straight from the list it was given, so that list is shared
 * with the caller. addFresh replaces its contents and addAll appends to it, and later calls to
 * getItemCount and onBindViewHolder see the result.
 */
package com.lordevia.HowMuch.ShopReviews;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lordevia.HowMuch.R;
import com.lordevia.HowMuch.models.Review;
import com.lordevia.HowMuch.models.ShopReviews;

import java.util.ArrayList;

public class ReviewAdapter extends RecyclerView.Adapter<ReviewAdapter.ReviewViewHolder> {
    private Context mContext;
    /**
     * This is the same list object the constructor received, so edits made by either side are
     * shared.
     */
    private ArrayList<Review> mReviews;
    private ShopReviews mShopReviews;

    public ReviewAdapter(Context context, ArrayList<Review> reviews){
        mContext = context;
        mReviews = reviews;
    }

    @Override
    public ReviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is false because the RecyclerView adds the row itself; parent only supplies
        // the layout params.
        View contactView = inflater.inflate(R.layout.item_review, parent, false);

        ReviewViewHolder viewHolder = new ReviewViewHolder(contactView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ReviewViewHolder holder, int position) {
        // position indexes mReviews directly, so it must be below getItemCount.
        Review review = mReviews.get(position);
        holder.getReviewAuthorName().setText(review.getAuthorName());
        holder.getReviewAuthorComment().setText(review.getOrderComment());
    }

    @Override
    public int getItemCount() {
        return mReviews.size();
    }

    /**
     * Replaces the contents in place and keeps the same list object. It does nothing when the
     * adapter holds no list.
     */
    public void addFresh(ArrayList<Review> reviews){
        if(mReviews != null){
            mReviews.clear();
            mReviews.addAll(reviews);
        }
    }

    /**
     * Appends after the current reviews, so 10 held plus 10 new gives 20 rows. It is skipped when
     * no list is held.
     */
    public void addAll(ArrayList<Review> reviews){
        if(mReviews != null){
            mReviews.addAll(reviews);
        }
    }

    protected class ReviewViewHolder extends RecyclerView.ViewHolder {
        private TextView reviewAuthorName;
        private TextView reviewAuthorComment;

        /**
         * Both TextViews are looked up once per row, so binding only has to set text.
         */
        public ReviewViewHolder(View itemView) {
            super(itemView);
            reviewAuthorName = (TextView) itemView.findViewById(R.id.review_author_name_tv);
            reviewAuthorComment = (TextView) itemView.findViewById(R.id.review_author_comment_tv);
        }

        public TextView getReviewAuthorName() {
            return reviewAuthorName;
        }

        public void setReviewAuthorName(TextView reviewAuthorName) {
            this.reviewAuthorName = reviewAuthorName;
        }

        public TextView getReviewAuthorComment() {
            return reviewAuthorComment;
        }

        public void setReviewAuthorComment(TextView reviewAuthorComment) {
            this.reviewAuthorComment = reviewAuthorComment;
        }
    }
}
