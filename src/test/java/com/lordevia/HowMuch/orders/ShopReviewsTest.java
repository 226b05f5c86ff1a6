/*
 * Exercises the Reviews tab end to end: data is seeded through Shopper's direct HTTP calls, then
 * the app is started and the tab's RecyclerView and the dialogs it opens are driven and read.
 * Three helpers carry most steps: reviewsTab switches the pager to index 4 and waits for a first
 * review, row scrolls a position into view before reading its holder, and submit fills and sends
 * whichever dialog ShadowDialog saw last. Tests that act as a user log in through TestSupport
 * before starting the activity.
 */
package com.lordevia.HowMuch.orders;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lordevia.HowMuch.R;
import com.lordevia.HowMuch.TestSupport;
import com.lordevia.HowMuch.activity.NavbarActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** J20: the shop's Reviews tab: reviews and comments paged, commenting, editing, liking. */
@RunWith(RobolectricTestRunner.class)
public class ShopReviewsTest {

    @Test
    public void reviewsAndCommentsComePageByPage() {
        Shopper shopper = new Shopper(TestSupport.newUser());
        int newest = 0;
        for (int i = 0; i < 11; i++) {
            // Each pass places and rates a new order; rate returns the id of the review it just
            // made, so after the loop newest holds the eleventh review's id.
            newest = shopper.rate(shopper.placeOrder(601, 1), "Water " + i + ", " + shopper.email);
        }
        // Six comments on one review: one more than the five the comment list shows first, so the
        // sixth must come from a second page.
        for (int i = 0; i < 6; i++) {
            shopper.comment(newest, "Reply " + i);
        }
        // Read from the server because the reviews list may hold more than these eleven; the last
        // wait compares against it rather than against a fixed number.
        int total = shopper.send("GET", "/shops/chain-mart/reviews.json", null).get("total_count").getAsInt();
        final RecyclerView reviews = reviewsTab(TestSupport.start().get());
        // Ten is the first page: at least eleven reviews exist, so stopping at ten shows the list
        // is paged.
        TestSupport.waitUntil(() -> reviews.getAdapter().getItemCount() == 10);

        View first = row(reviews, 0);
        first.findViewById(R.id.expand_comment_btn).performClick();
        final RecyclerView comments = first.findViewById(R.id.expandableView);
        TestSupport.waitUntil(() -> comments.getAdapter().getItemCount() == 5);
        // Scrolling to the fifth comment, the last one loaded, is what asks for the next page and
        // brings the count to six.
        row(comments, 4);
        TestSupport.waitUntil(() -> comments.getAdapter().getItemCount() == 6);

        // Scrolling to the tenth review, the last of page one, loads the rest until the adapter
        // holds total_count rows.
        row(reviews, 9);
        TestSupport.waitUntil(() -> reviews.getAdapter().getItemCount() == total);
    }

    @Test
    public void theAuthorEditsReviewAndCommentAndEveryoneMayCommentAndLike() {
        Shopper shopper = new Shopper(TestSupport.newUser());
        String mine = "Fresh bread, " + shopper.email;
        shopper.rate(shopper.placeOrder(101, 1), mine);
        // Login comes after the seeding, which uses the API key directly, and before the start, so
        // the app opens as the review's author.
        TestSupport.logIn(shopper.email, TestSupport.PASSWORD);
        final RecyclerView reviews = reviewsTab(TestSupport.start().get());
        // Row 0 is expected to be this user's new review, the newest on the list.
        TestSupport.waitUntil(() -> TestSupport.shows(row(reviews, 0), mine));

        row(reviews, 0).findViewById(R.id.review_edit_btn).performClick();
        submit(R.id.review_box_et, "Edited: " + mine, R.id.review_submit_btn);
        TestSupport.waitUntil(() -> TestSupport.shows(row(reviews, 0), "Edited: " + mine));

        row(reviews, 0).findViewById(R.id.review_comment_btn).performClick();
        submit(R.id.comment_box_et, "Thanks all", R.id.comment_submit_btn);
        // No wait here: submit already waited for the dialog to close, and the count must be
        // updated by then.
        assertEquals("1", text(row(reviews, 0), R.id.comments_no_tv));

        row(reviews, 0).findViewById(R.id.likes_layout).performClick();
        TestSupport.waitUntil(() -> "1".equals(text(row(reviews, 0), R.id.likes_no_tv)));

        row(reviews, 0).findViewById(R.id.expand_comment_btn).performClick();
        final RecyclerView comments = row(reviews, 0).findViewById(R.id.expandableView);
        TestSupport.waitUntil(() -> TestSupport.shows(comments, "Thanks all"));
        // getChildAt(0) is the first laid-out comment, the only one this review has.
        comments.getChildAt(0).findViewById(R.id.com_edit_btn).performClick();
        submit(R.id.comment_box_et, "Thanks everyone", R.id.comment_submit_btn);
        TestSupport.waitUntil(() -> TestSupport.shows(comments, "Thanks everyone"));
    }

    @Test
    public void aGuestCanNeitherLikeNorComment() {
        final RecyclerView reviews = reviewsTab(TestSupport.start().get());
        View first = row(reviews, 0);
        String likes = text(first, R.id.likes_no_tv);
        first.findViewById(R.id.likes_layout).performClick();
        assertEquals("Please login first", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        first.findViewById(R.id.review_comment_btn).performClick();
        assertEquals("Please login first", ShadowToast.getTextOfLatestToast());
        // A guest's tap must open no comment dialog, so no dialog at all has been shown during
        // this test.
        assertNull(ShadowDialog.getLatestDialog());
        // Read again through a fresh row lookup, so a change from a rebind after the tap would
        // still be caught.
        assertEquals(likes, text(row(reviews, 0), R.id.likes_no_tv));
    }

    @Test
    public void anEmptyCommentIsNotSentAndAnotherUsersReviewCannotBeEdited() {
        Shopper shopper = new Shopper(TestSupport.newUser());
        TestSupport.logIn(shopper.email, TestSupport.PASSWORD);
        final RecyclerView reviews = reviewsTab(TestSupport.start().get());
        View first = row(reviews, 0);
        // This user has written nothing, so row 0 is another user's review; that is why its edit
        // button is hidden below.
        String comments = text(first, R.id.comments_no_tv);
        first.findViewById(R.id.review_comment_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.comment_submit_btn).performClick();
        TestSupport.waitUntil(() -> true);
        assertTrue(dialog.isShowing());
        assertEquals(comments, text(row(reviews, 0), R.id.comments_no_tv));
        dialog.dismiss();

        View edit = row(reviews, 0).findViewById(R.id.review_edit_btn);
        assertEquals(View.GONE, edit.getVisibility());
        // A hidden button's listener still runs on performClick; the toast and the unchanged
        // latest dialog show that it neither edits nor opens a dialog.
        edit.performClick();
        assertEquals("Please login first", ShadowToast.getTextOfLatestToast());
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    private static RecyclerView reviewsTab(NavbarActivity app) {
        View root = TestSupport.root(app);
        ((ViewPager) root.findViewById(R.id.vp_tabs)).setCurrentItem(4);
        final RecyclerView reviews = root.findViewById(R.id.review_rv);
        // Waits for at least one review, so callers can read row 0 without a wait of their own.
        TestSupport.waitUntil(() -> reviews.getAdapter().getItemCount() > 0);
        return reviews;
    }

    /** The row at the position, scrolled into view. */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // scrollToPosition only requests a layout; the holder exists once that layout has run,
        // which this wait allows for.
        TestSupport.waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Types into the open dialog, submits it and waits for it to close. */
    private static void submit(int field, String text, int button) {
        // Takes the newest dialog, so it must be called right after the click that opens it.
        final Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(field)).setText(text);
        dialog.findViewById(button).performClick();
        // Waiting for the dialog to close lets callers assert on the list straight away.
        TestSupport.waitUntil(() -> !dialog.isShowing());
    }
}
