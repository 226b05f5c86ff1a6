// Replacement for the PrettyDialog library (libs.mjn.prettydialog), which is not served here.
// Written from the app's calls: a dialog with an icon (optionally tinted), a title, a message and
// buttons, each button with its text colour, background colour and callback. Colours are colour
// resource ids, as the app passes them (R.color.pdlg_color_*); the icons and colours it names are
// in stubs/res.
package libs.mjn.prettydialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PrettyDialog extends Dialog {

    private final ImageView iconView;
    private final TextView titleView;
    private final TextView messageView;
    private final LinearLayout buttonsView;

    public PrettyDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = dp(20);
        root.setPadding(pad, pad, pad, pad);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(8));
        root.setBackground(background);

        iconView = new ImageView(context);
        iconView.setVisibility(View.GONE);
        root.addView(iconView, new LinearLayout.LayoutParams(dp(56), dp(56)));

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        titleView.setTextColor(Color.BLACK);
        titleView.setGravity(Gravity.CENTER);
        titleView.setVisibility(View.GONE);
        root.addView(titleView, wideRow(dp(12)));

        messageView = new TextView(context);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        messageView.setTextColor(Color.DKGRAY);
        messageView.setGravity(Gravity.CENTER);
        messageView.setVisibility(View.GONE);
        root.addView(messageView, wideRow(dp(8)));

        buttonsView = new LinearLayout(context);
        buttonsView.setOrientation(LinearLayout.VERTICAL);
        root.addView(buttonsView, wideRow(dp(16)));

        setContentView(root);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getContext().getResources().getDisplayMetrics());
    }

    private static LinearLayout.LayoutParams wideRow(int topMargin) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = topMargin;
        return params;
    }

    private int color(int colorRes) {
        return ContextCompat.getColor(getContext(), colorRes);
    }

    public PrettyDialog setIcon(int drawableRes) {
        iconView.setImageResource(drawableRes);
        iconView.setVisibility(View.VISIBLE);
        return this;
    }

    public PrettyDialog setIconTint(int colorRes) {
        iconView.setColorFilter(color(colorRes), PorterDuff.Mode.SRC_IN);
        return this;
    }

    public PrettyDialog setTitle(String title) {
        titleView.setText(title);
        titleView.setVisibility(title == null || title.isEmpty() ? View.GONE : View.VISIBLE);
        return this;
    }

    public PrettyDialog setMessage(String message) {
        messageView.setText(message);
        messageView.setVisibility(message == null || message.isEmpty() ? View.GONE : View.VISIBLE);
        return this;
    }

    public PrettyDialog setMessageColor(int colorRes) {
        messageView.setTextColor(color(colorRes));
        return this;
    }

    public PrettyDialog addButton(String text, int textColorRes, int backgroundColorRes,
                                  final PrettyDialogCallback callback) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setTextColor(color(textColorRes));
        GradientDrawable background = new GradientDrawable();
        background.setColor(color(backgroundColorRes));
        background.setCornerRadius(dp(4));
        button.setBackground(background);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onClick();
                }
            }
        });
        LinearLayout.LayoutParams params = wideRow(buttonsView.getChildCount() == 0 ? 0 : dp(8));
        buttonsView.addView(button, params);
        return this;
    }
}
