/*
 * Binds each shop review to a list row and drives everything the row can do. A row shows the
 * author, avatar, stars and like and comment counts, with a nested list of the review's comments.
 * The first five comments load as soon as the row is bound, and more pages load as that nested
 * list scrolls. Liking, commenting and editing each go through a server call whose callback
 * updates the shared `mReviews` entry at the captured position and then refreshes the row, either
 * directly or through a payload to the partial `onBindViewHolder`. Sharing opens the Facebook
 * share dialog or the Twitter composer with the shop's review-tab link.
 */
package com.lordevia.HowMuch.adapters;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lordevia.HowMuch.R;
import com.lordevia.HowMuch.activity.NavbarActivity;
import com.lordevia.HowMuch.models.OrderLike;
import com.lordevia.HowMuch.models.Review;
import com.lordevia.HowMuch.models.ReviewComment;
import com.lordevia.HowMuch.models.ReviewComments;
import com.lordevia.HowMuch.models.ReviewEdit;
import com.lordevia.HowMuch.models.Shop;
import com.lordevia.HowMuch.network.NetworkHelper;
import com.lordevia.HowMuch.util.SessionManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Adapter over a list of `Review` rows that all use the `item_review` layout; every row action
 * that needs login checks `SessionManager` before calling the server.
 */
public class ReviewAdapter extends RecyclerView.Adapter<ReviewAdapter.ReviewViewHolder> {
    /**
     * Used for inflating, loading images and showing toasts; the scroll listener's constructor
     * also reassigns it.
     */
    private Context mContext;
    /**
     * Supplies the slug for share links and is handed to every `CommentAdapter`.
     */
    private Shop mShop;
    /**
     * Backing list, kept by reference rather than copied, so the caller's list sees every change
     * made by callbacks, `addFresh` and `addAll`.
     */
    private List<Review> mReviews;
    /**
     * Host activity used for dialogs, keyboard hiding, the share composers and each
     * `CommentAdapter`.
     */
    private NavbarActivity mActivity;

    public ReviewAdapter(Context context, List<Review> reviews, NavbarActivity activity, Shop shop) {
        this.mContext = context;
        this.mReviews = reviews;
        this.mActivity = activity;
        this.mShop = shop;
    }

    @Override
    public ReviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is only one view type, so `viewType` is ignored and every row inflates the same
        // layout; `attachToRoot` is false because RecyclerView attaches the row itself.
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view;
        view = inflater.inflate(R.layout.item_review, parent, false);

        ReviewViewHolder holder = new ReviewViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(final ReviewViewHolder holder, final int position) {
        final Review review = mReviews.get(position);
        holder.getReviewAuthorName().setText(review.getAuthorName());
        holder.getReviewAuthorComment().setText(review.getOrderComment());
        // The count is turned into a String because `setText(int)` would treat the number as a
        // string resource id.
        holder.getCommentTotalTextView().setText(review.getTotalComments() + "");
        holder.getLikeTotalTextView().setText(review.getVotesOnOrder() + "");
        // The listener captures the position at bind time and reads the live list entry when
        // clicked; the captured liked flag is passed but the click code does not read it.
        holder.getLikesButton().setOnClickListener(likeButtonOnClick(review.getOrderId(), position, review.isVotedUpOnOrder()));
        // Both Glide callbacks hide the spinner and return false, so Glide still draws the loaded
        // avatar or falls back to `avatar_review` on error.
        Glide.with(mContext).load(review.getAuthorImage())
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        holder.getProgressBar().setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        holder.getProgressBar().setVisibility(View.GONE);
                        return false;
                    }
                })
                .error(R.drawable.avatar_review)
                .into(holder.getReviewAuthorImage());
        holder.getLikeImage().setImageResource(review.isVotedUpOnOrder() ? R.drawable.heart_filled : R.drawable.heart);
        holder.getRatingBar().setRating(review.getUserShopStars());
        holder.getCommentButton().setOnClickListener(commentButtonOnClick(holder, review.getOrderCommentId(), position));
        holder.getExpandCommentsButton().setOnClickListener(expandCommentOnClick(holder, position));
        // Only reviews flagged as editable show the edit button; the click handler checks the same
        // flag again.
        holder.getEditButton().setVisibility(mReviews.get(position).isCanEditReview() ? View.VISIBLE : View.GONE);
        holder.getEditButton().setOnClickListener(editReviewButtonOnClick(review.getUserShopStarsId(), review.getUserShopStars(), review.getOrderCommentId(), position, review.getOrderComment()));
        holder.getFacebookIm().setOnClickListener(facebookShareOnClick(position));
        holder.getTwitterIm().setOnClickListener(twitterShareOnClick(position));

        // A new, empty `CommentAdapter` is made on every full bind, so a recycled row never shows
        // comments from the review it held before; `setComments` then fills it.
        CommentAdapter commentAdapter = new CommentAdapter(mContext, new ArrayList<ReviewComment>(), mActivity, mShop, review);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        holder.getCommentRecyclerView().setLayoutManager(linearLayoutManager);
        holder.getCommentRecyclerView().setAdapter(commentAdapter);
        // Clearing first stops listeners from earlier binds, which carry another review's id and
        // page counter, from loading into this row.
        holder.getCommentRecyclerView().clearOnScrollListeners();
        holder.getCommentRecyclerView().addOnScrollListener(new RecyclerViewScrollListener(review.getOrderCommentId(), holder, mContext));
        // Must run after the adapter is set above, because `setComments` reads it back from the
        // nested RecyclerView.
        setComments(holder, position, review);
        // The flag keeps the touch listener from piling up, since RecyclerView accumulates
        // item-touch listeners and holders are rebound many times.
        if (!holder.commentTouchListenerAdded) {
            holder.commentTouchListenerAdded = true;
            holder.getCommentRecyclerView().addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
                @Override
                public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                    int action = e.getAction();
                    switch (action) {
                        case MotionEvent.ACTION_MOVE:
                            // On a drag inside the comment list, the outer list is told not to
                            // steal the gesture, so the nested list can scroll on its own;
                            // returning false lets the event reach the nested list as usual.
                            rv.getParent().requestDisallowInterceptTouchEvent(true);
                            break;
                    }
                    return false;
                }

                @Override
                public void onTouchEvent(RecyclerView rv, MotionEvent e) {

                }

                @Override
                public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

                }
            });
        }
    }

    /**
     * Partial rebind used when `notifyItemChanged(position, payload)` is called, so the row
     * updates without recreating its comment adapter or reloading comments. Only the first payload
     * is read.
     */
    @Override
    public void onBindViewHolder(ReviewViewHolder holder, int position, List<Object> payLoads) {
        if (!payLoads.isEmpty()) {
            // A `Review` payload comes from the like and edit callbacks; the edit listener is
            // rebuilt so the next edit dialog opens with the new text and stars.
            if (payLoads.get(0) instanceof Review) {
                Review review = (Review) payLoads.get(0);
                holder.getReviewAuthorComment().setText(review.getOrderComment());
                holder.getRatingBar().setRating(review.getUserShopStars());
                holder.getLikeTotalTextView().setText(review.getVotesOnOrder() + "");
                holder.getLikeImage().setImageResource(review.isVotedUpOnOrder() ? R.drawable.heart_filled : R.drawable.heart);
                holder.getEditButton().setOnClickListener(editReviewButtonOnClick(review.getUserShopStarsId(), review.getUserShopStars(), review.getOrderCommentId(), position, review.getOrderComment()));
            } else if (payLoads.get(0) instanceof ReviewComment) {
                ReviewComment reviewComment = (ReviewComment) payLoads.get(0);
                CommentAdapter commentAdapter = (CommentAdapter) holder.getCommentRecyclerView().getAdapter();
                ArrayList<ReviewComment> comments = new ArrayList<>();
                comments.add(reviewComment);
                commentAdapter.addAll(comments);
                holder.getCommentTotalTextView().setText(commentAdapter.getItemCount() + "");
            }
        } else {
            // With no payload, the base class falls through to the full `onBindViewHolder` above.
            super.onBindViewHolder(holder, position, payLoads);
        }
    }

    /**
     * Loads the first page of comments for the review asynchronously; the adapter is read before
     * the request so the result goes into the adapter that was current when the row was bound.
     */
    private void setComments(final ReviewViewHolder holder,final int position, Review review) {
        final CommentAdapter commentAdapter = (CommentAdapter) holder.getCommentRecyclerView().getAdapter();
        // Asks for page 1 with the same 5 that the scroll listener sends, whose `nextPage` starts
        // at 2 to carry on from here.
        Call<ReviewComments> call = NetworkHelper.getServices().getComments(SessionManager.getSpreeKey(), review.getOrderCommentId(), 5, 1);
        call.enqueue(new Callback<ReviewComments>() {
            @Override
            public void onResponse(Call<ReviewComments> call, Response<ReviewComments> response) {
                if (response.isSuccessful()) {
                    // The fetched list is also stored on the model, and the comment dialog later
                    // appends new comments to it. On failure or an unsuccessful response nothing
                    // changes, and the nested list stays empty.
                    mReviews.get(position).setCommentsOnReviews(response.body().getReviewComments());
                    ReviewComments reviewComments = response.body();
                    commentAdapter.addAll(reviewComments.getReviewComments());
                }
            }

            @Override
            public void onFailure(Call<ReviewComments> call, Throwable t) {

            }
        });
    }

    /**
     * Builds the like toggle for one row; `updateOrderLike` is used for both liking and unliking,
     * and the server's answer decides the new state.
     */
    private View.OnClickListener likeButtonOnClick(final int orderId, final int position, final boolean likedStatus) {
        return new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (SessionManager.getInstance(mContext).isLogin()) {
                    // The toast wording uses the review's current liked state.
                    Toast.makeText(mContext, mReviews.get(position).isVotedUpOnOrder() ? "Comment unliking" : "Comment Liking", Toast.LENGTH_SHORT).show();
                    Call<OrderLike> call = NetworkHelper.getServices().updateOrderLike(SessionManager.getSpreeKey(), orderId);
                    call.enqueue(new Callback<OrderLike>() {
                        @Override
                        public void onResponse(Call<OrderLike> call, Response<OrderLike> response) {
                            if (response.isSuccessful()) {
                                OrderLike orderLike = response.body();
                                Review review = mReviews.get(position);
                                // Both the new vote total and the liked flag are taken from the
                                // response rather than computed on the device, so repeated taps
                                // cannot push the count out of step with the server.
                                review.setVotesOnOrder(orderLike.getVotesUp());
                                review.setVotedUpOnOrder(orderLike.isLiked());
                                mReviews.set(position, review);
                                // Passing the review as the payload routes through the partial
                                // bind, which redraws only the count, heart, text, stars and edit
                                // listener.
                                notifyItemChanged(position, review);
                            }
                        }

                        @Override
                        public void onFailure(Call<OrderLike> call, Throwable t) {

                        }
                    });

                } else {
                    // Users who are not logged in get only this toast, and no request is sent.
                    Toast.makeText(mContext, R.string.error_login, Toast.LENGTH_SHORT).show();
                }

            }
        };
    }

    /**
     * Builds the handler that opens a dialog for posting a comment on a review. `commentId` is the
     * review's `orderCommentId`, captured when the row was bound.
     */
    private View.OnClickListener commentButtonOnClick(final ReviewViewHolder reviewViewHolder, final int commentId, final int position) {
        return new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (SessionManager.getInstance(mContext).isLogin()) {
                    AlertDialog.Builder builder;
                    // On Lollipop and later the dialog uses the Material light dialog theme
                    // without an action bar; older versions get the builder's default theme.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        builder = new AlertDialog.Builder(mActivity, android.R.style.Theme_Material_Light_Dialog_NoActionBar);

                    } else {
                        builder = new AlertDialog.Builder(mActivity);
                    }

                    LayoutInflater inflater = LayoutInflater.from(mActivity);
                    View layout = inflater.inflate(R.layout.comment_dialog, null);
                    final EditText commentEditText = (EditText) layout.findViewById(R.id.comment_box_et);
                    final Button commentSubmitButton = (Button) layout.findViewById(R.id.comment_submit_btn);
                    final ProgressBar progressBar = (ProgressBar) layout.findViewById(R.id.comment_submit_pb);
                    builder.setView(layout);
                    final AlertDialog alertDialog = builder.create();

                    commentSubmitButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final String comment = commentEditText.getText().toString();
                            // Blank input does nothing; the spinner shows and the button is
                            // disabled for the length of the request, so a second tap cannot post
                            // the same comment twice.
                            if (!comment.isEmpty()) {
                                progressBar.setVisibility(View.VISIBLE);
                                commentSubmitButton.setEnabled(false);
                                Call<ReviewComment> call = NetworkHelper.getServices().postComment(SessionManager.getSpreeKey(), commentId, commentId, comment);
                                call.enqueue(new Callback<ReviewComment>() {
                                    @Override
                                    public void onResponse(Call<ReviewComment> call, Response<ReviewComment> response) {
                                        if (response.isSuccessful()) {
                                            // On success the new comment goes into three places:
                                            // the model's comment list, the visible nested adapter
                                            // and the model's total count. That keeps the count
                                            // label and a later full bind consistent.
                                            mReviews.get(position).getCommentsOnReviews().add(response.body());
                                            ReviewComment reviewComment = response.body();
                                            CommentAdapter commentAdapter = (CommentAdapter) reviewViewHolder.getCommentRecyclerView().getAdapter();
                                            ArrayList<ReviewComment> comments = new ArrayList<>();
                                            comments.add(reviewComment);
                                            commentAdapter.addAll(comments);
                                            // The total is taken from the model and increased by
                                            // one, for example 3 becomes 4, rather than counting
                                            // the adapter's items.
                                            int totalCount = mReviews.get(position).getTotalComments() + 1;
                                            mReviews.get(position).setTotalComments(totalCount);
                                            reviewViewHolder.getCommentTotalTextView().setText(totalCount + "");
                                            InputMethodManager im = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                                            View view = mActivity.getCurrentFocus();
                                            // When nothing in the activity has focus, a new View
                                            // stands in so there is still an object to ask for a
                                            // window token.
                                            if (view == null) {
                                                view = new View(mActivity);
                                            }
                                            im.hideSoftInputFromWindow(view.getWindowToken(), 0);
                                            alertDialog.dismiss();
                                        }
                                        // These lines run whatever the outcome, so after an
                                        // unsuccessful response the dialog stays open with the
                                        // button enabled again for a retry.
                                        progressBar.setVisibility(View.INVISIBLE);
                                        commentSubmitButton.setEnabled(true);
                                    }

                                    @Override
                                    public void onFailure(Call<ReviewComment> call, Throwable t) {
                                        progressBar.setVisibility(View.INVISIBLE);
                                        commentSubmitButton.setEnabled(true);
                                    }
                                });
                            }
                        }
                    });

                    // Asks for the keyboard to show when the dialog appears, so the user can start
                    // typing at once.
                    alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                    alertDialog.show();
                } else {
                    Toast.makeText(mContext, R.string.error_login, Toast.LENGTH_SHORT).show();
                }

            }
        };
    }

    /**
     * Builds the handler that opens the edit dialog, prefilled with the text and stars captured at
     * bind time; the partial bind rebuilds this listener after each successful edit, so those
     * values stay current.
     */
    private View.OnClickListener editReviewButtonOnClick(final int rateId, final float stars, final int commentId, final int position, final String review) {
        return new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The editable flag is checked again at click time, and both a logged-out user and
                // an uneditable review get the same login error toast.
                if (SessionManager.getInstance(mContext).isLogin() && mReviews.get(position).isCanEditReview()) {
                    AlertDialog.Builder builder;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        builder = new AlertDialog.Builder(mActivity, android.R.style.Theme_Material_Light_Dialog_NoActionBar);

                    } else {
                        builder = new AlertDialog.Builder(mActivity);
                    }

                    LayoutInflater inflater = LayoutInflater.from(mActivity);
                    View layout = inflater.inflate(R.layout.edit_review_dialog, null);
                    final RatingBar ratingBar = (RatingBar) layout.findViewById(R.id.edit_review_rating_rb);
                    ratingBar.setRating(stars);
                    final EditText reviewEditText = (EditText) layout.findViewById(R.id.review_box_et);
                    reviewEditText.setText(review);
                    // Places the cursor after the prefilled text.
                    reviewEditText.setSelection(review.length());
                    final Button reviewSubmitButton = (Button) layout.findViewById(R.id.review_submit_btn);
                    final ProgressBar progressBar = (ProgressBar) layout.findViewById(R.id.review_submit_pb);
                    builder.setView(layout);
                    final AlertDialog alertDialog = builder.create();

                    reviewSubmitButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final String comment = reviewEditText.getText().toString();
                            if (!comment.isEmpty()) {
                                progressBar.setVisibility(View.VISIBLE);
                                reviewSubmitButton.setEnabled(false);

                                Call<ReviewEdit> call = NetworkHelper.getServices().editReview(
                                        SessionManager.getSpreeKey(), commentId, commentId, comment, rateId, ratingBar.getRating());
                                call.enqueue(new Callback<ReviewEdit>() {
                                    @Override
                                    public void onResponse(Call<ReviewEdit> call, Response<ReviewEdit> response) {
                                        if (response.isSuccessful()) {
                                            ReviewEdit reviewEdit = response.body();
                                            Review review = mReviews.get(position);
                                            // Only the comment text and stars are copied from the
                                            // response; like counts and other fields on the model
                                            // stay as they were.
                                            review.setOrderComment(reviewEdit.getComment());
                                            review.setUserShopStars(reviewEdit.getUserShopStars());
                                            mReviews.set(position, review);
                                            InputMethodManager im = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                                            View view = mActivity.getCurrentFocus();
                                            if (view == null) {
                                                view = new View(mActivity);
                                            }
                                            im.hideSoftInputFromWindow(view.getWindowToken(), 0);
                                            alertDialog.dismiss();
                                            // Runs after the dialog is dismissed and triggers the
                                            // partial bind with the updated review.
                                            notifyItemChanged(position, review);

                                        }
                                        // As in the comment dialog, the controls are restored
                                        // whatever the outcome, so a failed edit leaves the dialog
                                        // open for another try.
                                        progressBar.setVisibility(View.INVISIBLE);
                                        reviewSubmitButton.setEnabled(true);
                                    }

                                    @Override
                                    public void onFailure(Call<ReviewEdit> call, Throwable t) {
                                        progressBar.setVisibility(View.INVISIBLE);
                                        reviewSubmitButton.setEnabled(true);
                                    }
                                });
                            }
                        }
                    });

                    alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                    alertDialog.show();
                } else {
                    Toast.makeText(mContext, R.string.error_login, Toast.LENGTH_SHORT).show();
                }

            }
        };
    }


    /**
     * Toggles the nested comment list. It only expands when the review's total comment count is
     * above zero: with a total of 0 and the list hidden, a tap does nothing. A list that is
     * `INVISIBLE` matches neither branch and stays as it is.
     */
    private View.OnClickListener expandCommentOnClick(final ReviewViewHolder reviewViewHolder, final int position) {
        return new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                int count = mReviews.get(position).getTotalComments();
                if (reviewViewHolder.getCommentRecyclerView().getVisibility() == View.VISIBLE) {
                    reviewViewHolder.getCommentRecyclerView().setVisibility(View.GONE);
                } else if (reviewViewHolder.getCommentRecyclerView().getVisibility() == View.GONE && count > 0) {
                    reviewViewHolder.getCommentRecyclerView().setVisibility(View.VISIBLE);
                }
            }
        };
    }


    /**
     * Opens the Facebook share dialog with a link to the shop's review tab; `position` is accepted
     * but the link depends only on the shop.
     */
    private View.OnClickListener facebookShareOnClick(final int position) {
        return new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // A new CallbackManager is created on each tap, and the callback below is
                // registered on it after the dialog has been shown.
                CallbackManager callbackManager = CallbackManager.Factory.create();
                final ShareDialog shareDialog = new ShareDialog(mActivity);
                // If the share dialog cannot handle link content on this device, nothing is shown,
                // but the callback is still registered.
                if (ShareDialog.canShow(ShareLinkContent.class)) {
                    String reviewURL = "https://www.storefront.example/shops/" + mShop.getSlug() + "#reviewstab";
                    ShareLinkContent linkContent = new ShareLinkContent.Builder()
                            .setContentUrl(Uri.parse(reviewURL))
                            .build();
                    shareDialog.show(linkContent);
                }

                shareDialog.registerCallback(
                        callbackManager,
                        new FacebookCallback<Sharer.Result>() {
                            @Override
                            public void onSuccess(Sharer.Result result) {

                            }

                            @Override
                            public void onCancel() {

                            }

                            @Override
                            public void onError(FacebookException error) {

                            }
                        });

            }
        };
    }

    /**
     * Opens the Twitter composer with the shop's review-tab link as the tweet text; unlike the
     * Facebook path, it does not first check whether a composer can be shown.
     */
    private View.OnClickListener twitterShareOnClick(final int position) {
        return new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                String reviewURL = "https://www.storefront.example/shops/" + mShop.getSlug() + "#reviewstab";
                TweetComposer.Builder builder = new TweetComposer.Builder(mActivity)
                        .text(reviewURL);
                builder.show();

            }
        };
    }


    @Override
    public int getItemCount() {
        return mReviews.size();
    }

    /**
     * Replaces the contents of the existing list in place rather than swapping the reference, so
     * the list shared with the caller stays the same object; it does nothing if the list is null.
     */
    public void addFresh(List<Review> reviews) {
        if (mReviews != null) {
            mReviews.clear();
            mReviews.addAll(reviews);
            notifyDataSetChanged();
        }

    }

    /**
     * Appends a page of reviews and redraws the whole list, not only the inserted range.
     */
    public void addAll(List<Review> reviews) {
        if (mReviews != null) {
            mReviews.addAll(reviews);
            notifyDataSetChanged();
        }

    }

    /**
     * Pages in further comments for one review as its nested list scrolls. Each row gets a new
     * instance on every bind, so the page counter and flags start fresh per binding.
     */
    public class RecyclerViewScrollListener extends RecyclerView.OnScrollListener {
        /**
         * Page 1 is loaded by `setComments`, so paging starts at 2 and advances only after a
         * successful response.
         */
        int nextPage = 2;
        boolean hasMorePages = true;
        int mOrderCommentId;
        ReviewViewHolder mReviewViewHolder;
        /**
         * Guard that keeps a scroll burst from starting several requests for the same page.
         */
        boolean isLoading;

        public RecyclerViewScrollListener(int orderCommentId, ReviewViewHolder reviewViewHolder, Context context) {
            // This class declares no `mContext` field, so this assigns the enclosing adapter's
            // field.
            mContext = context;
            mOrderCommentId = orderCommentId;
            mReviewViewHolder = reviewViewHolder;
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            int visibleItemCount = recyclerView.getLayoutManager().getChildCount();
            int totalItemCount = recyclerView.getLayoutManager().getItemCount();
            int pastVisibleItems = 0;
            // GridLayoutManager is a subclass of LinearLayoutManager, so both branches reach the
            // same method; any other layout manager would fail the cast.
            if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                pastVisibleItems = ((GridLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
            } else {
                pastVisibleItems = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
            }

            // load the next page of comments once scrolled past half of the loaded ones
            if (hasMorePages && !isLoading && (visibleItemCount + pastVisibleItems) > (totalItemCount / 2)) {
                isLoading = true;
                mReviewViewHolder.getCommentProgressBar().setVisibility(View.VISIBLE);
                Call<ReviewComments> call = NetworkHelper.getServices().getComments(SessionManager.getSpreeKey(), mOrderCommentId, 5, nextPage);
                final CommentAdapter commentAdapter = (CommentAdapter) mReviewViewHolder.getCommentRecyclerView().getAdapter();
                call.enqueue(new Callback<ReviewComments>() {
                    @Override
                    public void onResponse(Call<ReviewComments> call, Response<ReviewComments> response) {
                        isLoading = false;
                        mReviewViewHolder.getCommentProgressBar().setVisibility(View.GONE);
                        if (response.isSuccessful()) {
                            // The adapter count is read before this page is appended. With 5
                            // loaded and a server total of 12 this gives true; the page is then
                            // added and `nextPage` moves on.
                            hasMorePages = commentAdapter.getItemCount() < response.body().getTotalComments();
                            nextPage+=1;
                            commentAdapter.addAll(response.body().getReviewComments());

                        }
                    }

                    @Override
                    public void onFailure(Call<ReviewComments> call, Throwable t) {
                        // On failure only the loading state is reset and `nextPage` is unchanged,
                        // so the next scroll asks for the same page again.
                        isLoading = false;
                        mReviewViewHolder.getCommentProgressBar().setVisibility(View.GONE);
                    }
                });

            }

            // While a request is still running, the spinner is hidden once the last loaded item is
            // on screen; for example 3 visible from index 2 with 5 loaded gives 5 >= 5.
            if (isLoading && (visibleItemCount + pastVisibleItems) >= totalItemCount){
                mReviewViewHolder.getCommentProgressBar().setVisibility(View.GONE);
            }

        }
    }

    /**
     * Looks up every row view once when the holder is created, so binds and callbacks reach them
     * through getters without repeated `findViewById` calls.
     */
    protected class ReviewViewHolder extends RecyclerView.ViewHolder {


        private TextView reviewAuthorName;
        private TextView reviewAuthorComment;
        private ImageView reviewAuthorImage;
        private ProgressBar progressBar;
        private RatingBar ratingBar;
        private Button commentButton;
        private TextView commentTotalTextView;
        private TextView likeTotalTextView;
        private LinearLayout likesButton;
        private ImageView likeImage;
        private LinearLayout expandCommentsButton;
        private RecyclerView commentRecyclerView;
        private Button editButton;
        private ImageView facebookIm;
        private ImageView twitterIm;
        private ProgressBar commentProgressBar;
        /**
         * Set the first time the row is bound and never cleared, so the nested list gets exactly
         * one touch listener for the holder's lifetime.
         */
        private boolean commentTouchListenerAdded;

        public ReviewViewHolder(View itemView) {
            super(itemView);
            reviewAuthorName = (TextView) itemView.findViewById(R.id.review_author_name_tv);
            reviewAuthorComment = (TextView) itemView.findViewById(R.id.review_author_comment_tv);
            reviewAuthorImage = (ImageView) itemView.findViewById(R.id.review_author_image);
            progressBar = (ProgressBar) itemView.findViewById(R.id.loadingView);
            commentProgressBar = (ProgressBar) itemView.findViewById(R.id.commentDataloadingView);
            ratingBar = (RatingBar) itemView.findViewById(R.id.review_rating_rb);
            commentButton = (Button) itemView.findViewById(R.id.review_comment_btn);
            likeTotalTextView = (TextView) itemView.findViewById(R.id.likes_no_tv);
            commentTotalTextView = (TextView) itemView.findViewById(R.id.comments_no_tv);
            likesButton = (LinearLayout) itemView.findViewById(R.id.likes_layout);
            likeImage = (ImageView) itemView.findViewById(R.id.likes_im);
            expandCommentsButton = (LinearLayout) itemView.findViewById(R.id.expand_comment_btn);
            commentRecyclerView = (RecyclerView) itemView.findViewById(R.id.expandableView);
            editButton = (Button) itemView.findViewById(R.id.review_edit_btn);
            facebookIm = (ImageView) itemView.findViewById(R.id.facebook_im);
            twitterIm = (ImageView) itemView.findViewById(R.id.twitter_im);

        }

        /**
         * Plain getters and setters follow; the setters only swap the cached reference and do not
         * change the inflated layout.
         */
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

        public ImageView getReviewAuthorImage() {
            return reviewAuthorImage;
        }

        public void setReviewAuthorImage(ImageView reviewAuthorImage) {
            this.reviewAuthorImage = reviewAuthorImage;
        }

        public ProgressBar getProgressBar() {
            return progressBar;
        }

        public void setProgressBar(ProgressBar progressBar) {
            this.progressBar = progressBar;
        }

        public RatingBar getRatingBar() {
            return ratingBar;
        }

        public void setRatingBar(RatingBar ratingBar) {
            this.ratingBar = ratingBar;
        }

        public Button getCommentButton() {
            return commentButton;
        }

        public void setCommentButton(Button commentButton) {
            this.commentButton = commentButton;
        }

        public TextView getCommentTotalTextView() {
            return commentTotalTextView;
        }

        public void setCommentTotalTextView(TextView commentTotalTextView) {
            this.commentTotalTextView = commentTotalTextView;
        }

        public TextView getLikeTotalTextView() {
            return likeTotalTextView;
        }

        public void setLikeTotalTextView(TextView likeTotalTextView) {
            this.likeTotalTextView = likeTotalTextView;
        }

        public LinearLayout getLikesButton() {
            return likesButton;
        }

        public void setLikesButton(LinearLayout likesButton) {
            this.likesButton = likesButton;
        }

        public ImageView getLikeImage() {
            return likeImage;
        }

        public void setLikeImage(ImageView likeImage) {
            this.likeImage = likeImage;
        }

        public LinearLayout getExpandCommentsButton() {
            return expandCommentsButton;
        }

        public void setExpandCommentsButton(LinearLayout expandCommentsButton) {
            this.expandCommentsButton = expandCommentsButton;
        }

        public Button getEditButton() {
            return editButton;
        }

        public void setEditButton(Button editButton) {
            this.editButton = editButton;
        }

        public ImageView getFacebookIm() {
            return facebookIm;
        }

        public void setFacebookIm(ImageView facebookIm) {
            this.facebookIm = facebookIm;
        }

        public ImageView getTwitterIm() {
            return twitterIm;
        }

        public void setTwitterIm(ImageView twitterIm) {
            this.twitterIm = twitterIm;
        }

        /**
         * Callers cast this list's adapter to `CommentAdapter`, which holds because
         * `onBindViewHolder` always installs one before anything reads it.
         */
        public RecyclerView getCommentRecyclerView() {
            return commentRecyclerView;
        }

        public void setCommentRecyclerView(RecyclerView commentRecyclerView) {
            this.commentRecyclerView = commentRecyclerView;
        }

        /**
         * Spinner for comment paging, shown and hidden only by the scroll listener; the avatar
         * spinner is a separate field.
         */
        public ProgressBar getCommentProgressBar() {
            return commentProgressBar;
        }

        public void setCommentProgressBar(ProgressBar commentProgressBar) {
            this.commentProgressBar = commentProgressBar;
        }
    }


}
