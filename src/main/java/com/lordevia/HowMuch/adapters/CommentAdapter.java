/*
 * Binds a list of ReviewComment objects to RecyclerView rows for one review of one shop. Each row
 * loads the author's avatar with Glide, shows the author name and comment text, and wires up edit,
 * Facebook and Twitter buttons. Editing opens a dialog that sends the new text through
 * NetworkHelper's editComment call together with the session's spree key and the review's star
 * fields. On a successful response the stored comment is updated in place, and notifyItemChanged
 * with that comment as payload triggers the partial rebind that replaces only the text. Sharing
 * builds a link from the shop slug and hands it to the Facebook share dialog or the Twitter tweet
 * composer.
 */
package com.lordevia.HowMuch.adapters;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lordevia.HowMuch.R;
import com.lordevia.HowMuch.activity.NavbarActivity;
import com.lordevia.HowMuch.models.Review;
import com.lordevia.HowMuch.models.ReviewComment;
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

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.CommentViewHolder> {

    private Context mContext;
    /**
     * Backing list, held by reference to the caller's list, so addAll and successful edits change
     * that same list; positions captured by the click listeners index into it.
     */
    private List<ReviewComment> mCommentsOnReviews;
    /**
     * Context for the edit dialog, the soft keyboard, current focus and both share composers,
     * while mContext serves inflation, Glide and toasts.
     */
    private NavbarActivity mActivity;
    /**
     * Supplies the slug that both share buttons build their link from.
     */
    private Shop mShop;
    /**
     * Supplies the star id and star value sent along with every comment edit.
     */
    private Review mReview;

    public CommentAdapter(Context context, List<ReviewComment> commentOnReviews, NavbarActivity activity, Shop shop, Review review) {
        mContext = context;
        mCommentsOnReviews = commentOnReviews;
        mActivity = activity;
        mShop = shop;
        mReview = review;
    }

    @Override
    public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the row itself; parent is still
        // passed so the row root's layout params are applied.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_comment, parent, false);
        CommentViewHolder commentViewHolder = new CommentViewHolder(view);
        return commentViewHolder;

    }

    @Override
    public void onBindViewHolder(final CommentViewHolder commentViewHolder, final int position) {

        final ReviewComment reviewComment = mCommentsOnReviews.get(position);

        // The spinner is hidden whether the avatar load succeeds or fails; returning false lets
        // Glide go on to set the image, or the avatar_review drawable on error.
        Glide.with(mContext).load(reviewComment.getAuthorImage()).listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                commentViewHolder.getProgressBar().setVisibility(View.GONE);
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                commentViewHolder.getProgressBar().setVisibility(View.GONE);
                return false;
            }
        }).error(R.drawable.avatar_review).into(commentViewHolder.getAuthorImage());

        commentViewHolder.getAuthorName().setText(reviewComment.getAuthorName());
        commentViewHolder.getAuthorComment().setText(reviewComment.getComment());
        // The listeners capture the position and comment text as of this bind, and the edit dialog
        // is prefilled with that text.
        commentViewHolder.getEditCommentBtn().setOnClickListener(editCommentButtonOnClick(reviewComment.getCommentId(), position, reviewComment.getComment()));
        commentViewHolder.getFacebookCommentBtn().setOnClickListener(facebookCommentShareOnClick(position));
        commentViewHolder.getTwitterCommentBtn().setOnClickListener(twitterCommentShareOnClick(position));
        // Only comments flagged isCanEditComment show the button; the click handler checks the
        // flag again together with the login state.
        commentViewHolder.getEditCommentBtn().setVisibility(reviewComment.isCanEditComment() ? View.VISIBLE : View.GONE);
    }

    // A ReviewComment payload only refreshes the comment text
    @Override
    public void onBindViewHolder(CommentViewHolder commentViewHolder, int position, List<Object> payloads) {
        // Only the first payload is inspected, and a payload of any other type leaves the row as
        // it is. An empty list means a full rebind, which the base class routes to the
        // two-argument onBindViewHolder.
        if (!payloads.isEmpty()) {
            if(payloads.get(0) instanceof ReviewComment) {
                ReviewComment reviewComment = (ReviewComment) payloads.get(0);
                commentViewHolder.getAuthorComment().setText(reviewComment.getComment());
            }
        } else {
            super.onBindViewHolder(commentViewHolder, position, payloads);
        }
    }

    @Override
    public int getItemCount() {
        return mCommentsOnReviews.size();
    }

    /**
     * Appends and redraws every row; it does nothing when the backing list is null.
     */
    public void addAll(List<ReviewComment> comments) {
        if (mCommentsOnReviews != null) {
            mCommentsOnReviews.addAll(comments);
            notifyDataSetChanged();
        }
    }

    /**
     * Looks up the row's child views once per inflated row so each bind avoids repeated
     * findViewById; the setters only swap the cached reference and do not change the layout.
     */
    protected class CommentViewHolder extends RecyclerView.ViewHolder {

        private ImageView authorImage;
        private TextView authorName;
        private TextView authorComment;
        private ImageView facebookCommentBtn;
        private ImageView twitterCommentBtn;
        private Button editCommentBtn;
        private ProgressBar progressBar;

        public CommentViewHolder(View view) {
            super(view);

            authorImage = (ImageView) view.findViewById(R.id.comment_author_image);
            authorName = (TextView) view.findViewById(R.id.comment_author_name_tv);
            authorComment = (TextView) view.findViewById(R.id.author_comment_tv);
            facebookCommentBtn = (ImageView) view.findViewById(R.id.com_facebook_im);
            twitterCommentBtn = (ImageView) view.findViewById(R.id.com_twitter_im);
            editCommentBtn = (Button) view.findViewById(R.id.com_edit_btn);
            progressBar = (ProgressBar) view.findViewById(R.id.commentLoadingView);
        }

        public ProgressBar getProgressBar() {
            return progressBar;
        }

        public void setProgressBar(ProgressBar progressBar) {
            this.progressBar = progressBar;
        }

        public Button getEditCommentBtn() {
            return editCommentBtn;
        }

        public void setEditCommentBtn(Button editCommentBtn) {
            this.editCommentBtn = editCommentBtn;
        }

        public ImageView getTwitterCommentBtn() {
            return twitterCommentBtn;
        }

        public void setTwitterCommentBtn(ImageView twitterCommentBtn) {
            this.twitterCommentBtn = twitterCommentBtn;
        }

        public ImageView getFacebookCommentBtn() {
            return facebookCommentBtn;
        }

        public void setFacebookCommentBtn(ImageView facebookCommentBtn) {
            this.facebookCommentBtn = facebookCommentBtn;
        }

        public TextView getAuthorComment() {
            return authorComment;
        }

        public void setAuthorComment(TextView authorComment) {
            this.authorComment = authorComment;
        }

        public TextView getAuthorName() {
            return authorName;
        }

        public void setAuthorName(TextView authorName) {
            this.authorName = authorName;
        }

        public ImageView getAuthorImage() {
            return authorImage;
        }

        public void setAuthorImage(ImageView authorImage) {
            this.authorImage = authorImage;
        }
    }

    /**
     * Builds the edit-button listener. A click opens the dialog only if the session is logged in
     * and the comment at the captured position is editable; otherwise it shows the login error
     * toast.
     */
    private View.OnClickListener editCommentButtonOnClick(final int commentId, final int position, final String comment) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(SessionManager.getInstance(mContext).isLogin() && mCommentsOnReviews.get(position).isCanEditComment()) {
                    AlertDialog.Builder alertDialog;
                    // On Lollipop and newer the dialog uses the light Material theme without an
                    // action bar; older versions fall back to the activity's default dialog theme.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        alertDialog = new AlertDialog.Builder(mActivity, android.R.style.Theme_Material_Light_Dialog_NoActionBar);
                    } else {
                        alertDialog = new AlertDialog.Builder(mActivity);
                    }

                    View view = LayoutInflater.from(mActivity).inflate(R.layout.comment_dialog, null);
                    final EditText commentEditText = (EditText) view.findViewById(R.id.comment_box_et);
                    commentEditText.setText(comment);
                    // Puts the cursor after the prefilled text; for example, a 12-character
                    // comment places it at index 12.
                    commentEditText.setSelection(comment.length());
                    final Button commentSubmitButton = (Button) view.findViewById(R.id.comment_submit_btn);
                    final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.comment_submit_pb);
                    alertDialog.setView(view);
                    final AlertDialog finalAlertDialog = alertDialog.create();

                    commentSubmitButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                                String comment = commentEditText.getText().toString();
                                // Empty input is ignored without feedback. Otherwise the spinner
                                // shows and the button is disabled, so a second tap cannot enqueue
                                // another request until the response or failure callback enables
                                // it again.
                                if (!comment.isEmpty()) {
                                    progressBar.setVisibility(View.VISIBLE);
                                    commentSubmitButton.setEnabled(false);
                                    // Sends the edited text with the review's star id and star
                                    // value; enqueue runs the request in the background, and
                                    // Retrofit delivers the callbacks on the main thread, where
                                    // the views can be touched.
                                    NetworkHelper.getServices().editComment(SessionManager.getSpreeKey(), commentId, commentId, comment, mReview.getUserShopStarsId(), mReview.getUserShopStars())
                                            .enqueue(new Callback<ReviewEdit>() {
                                                @Override
                                                public void onResponse(Call<ReviewEdit> call, Response<ReviewEdit> response) {
                                                    if (response.isSuccessful()) {
                                                        ReviewEdit reviewEdit = response.body();
                                                        // The comment text returned by the server, not the
                                                        // typed text, becomes the stored value.
                                                        mCommentsOnReviews.get(position).setComment(reviewEdit.getComment());
                                                        ReviewComment reviewComment = mCommentsOnReviews.get(position);
                                                        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                                                        View view = mActivity.getCurrentFocus();
                                                        // When no view has focus, a new View is created so
                                                        // getWindowToken has an object to be called on.
                                                        if (view == null) {
                                                            view = new View(mActivity);
                                                        }
                                                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                                                        finalAlertDialog.dismiss();
                                                        // Passing the comment as payload routes to the
                                                        // three-argument onBindViewHolder, which swaps only
                                                        // the text instead of reloading the avatar.
                                                        notifyItemChanged(position, reviewComment);
                                                    }
                                                    // Runs for both successful and unsuccessful HTTP
                                                    // responses, so a rejected edit leaves the dialog
                                                    // open with the button usable again.
                                                    progressBar.setVisibility(View.INVISIBLE);
                                                    commentSubmitButton.setEnabled(true);
                                                }

                                                @Override
                                                public void onFailure(Call<ReviewEdit> call, Throwable t) {
                                                    progressBar.setVisibility(View.INVISIBLE);
                                                    commentSubmitButton.setEnabled(true);
                                                }
                                            });
                                }

                        }
                    });
                    // Requests the keyboard as soon as the dialog appears, so the user can type
                    // into the prefilled box at once.
                    finalAlertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                    finalAlertDialog.show();
                } else {
                   Toast.makeText(mContext, R.string.error_login, Toast.LENGTH_SHORT).show();
                }
            }
        };
    }

    private View.OnClickListener facebookCommentShareOnClick(final int position) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CallbackManager callbackManager = CallbackManager.Factory.create();
                ShareDialog shareDialog = new ShareDialog(mActivity);
                // The dialog is shown only when the Facebook SDK reports that link content can be
                // shown; otherwise the click has no visible effect.
                if(ShareDialog.canShow(ShareLinkContent.class)) {
                    // The link points at the shop page's reviews tab, built from the slug, rather
                    // than at the single comment.
                    String reviewURL = "https://www.shop-reviews.example/shops/" + mShop.getSlug() + "#reviewstab";
                    ShareLinkContent linkContent = new ShareLinkContent.Builder().setContentUrl(Uri.parse(reviewURL)).build();
                    shareDialog.show(linkContent);
                }
                shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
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

    private View.OnClickListener twitterCommentShareOnClick(final int position) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tweet text is only the shop's reviews-tab link built from the slug; the row
                // position does not affect it.
                String reviewURL = "https://www.shop-reviews.example/shops/" + mShop.getSlug() + "#reviewstab";
                TweetComposer.Builder builder;
                builder = new TweetComposer.Builder(mActivity).text(reviewURL);
                builder.show();
            }
        };
    }
}
