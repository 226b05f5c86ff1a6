/*
 * Loads the payment page in a WebView and, on Done, checks the outcome with a separate background
 * GET of the same start URL, read only for one response header. Every path out of the check
 * finishes the screen: a missing or unparsable URL and a network failure end as not completed, the
 * same as any status other than paid. Results of the HTTP callback are moved to the UI thread
 * before the dialog, the result code or finish are touched.
 */
package com.lordevia.HowMuch.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.lordevia.HowMuch.R;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Shows the card payment page given in extra "url". "Done" asks that page whether the payment went
 * through (response header X-Payment-Status): "paid" finishes with result code 3, which
 * CheckoutController takes for request 25; anything else finishes with RESULT_CANCELED.
 */
public class CreditCardActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Returned only when the status header equals "paid" in any letter case.
     */
    public static final int RESULT_PAID = 3;
    public static final String HEADER_PAYMENT_STATUS = "X-Payment-Status";

    private WebView webView;
    private Button btnDone;
    private String url;
    /**
     * One client per screen; its enqueued calls run off the UI thread and report through the
     * Callback.
     */
    private final OkHttpClient client = new OkHttpClient();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit_card);

        url = getIntent().getStringExtra("url");
        webView = (WebView) findViewById(R.id.web_view);
        btnDone = (Button) findViewById(R.id.btn_done);
        btnDone.setOnClickListener(this);

        webView.getSettings().setJavaScriptEnabled(true);
        // Pages the gateway opens stay inside this screen.
        webView.setWebViewClient(new WebViewClient());
        // With no url extra the WebView stays blank, and Done then finishes as not completed
        // without sending a request.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_done) {
            checkPaymentStatus();
        }
    }

    private void checkPaymentStatus() {
        // HttpUrl.parse gives null for text that is not an http or https URL, which ends the same
        // way as a missing extra.
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        if (httpUrl == null) {
            paymentNotCompleted();
            return;
        }
        showProgressDialog();
        client.newCall(new Request.Builder().url(httpUrl).get().build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgressDialog();
                        paymentNotCompleted();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The header is read before close releases the response. A missing header gives
                // null, which the case-insensitive check treats as not paid: "PAID" passes, while
                // null or "pending" does not.
                final String status = response.header(HEADER_PAYMENT_STATUS);
                response.close();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgressDialog();
                        if ("paid".equalsIgnoreCase(status)) {
                            setResult(RESULT_PAID);
                            finish();
                        } else {
                            paymentNotCompleted();
                        }
                    }
                });
            }
        });
    }

    /**
     * Shared by every unsuccessful path, so the caller gets RESULT_CANCELED with no data each
     * time.
     */
    private void paymentNotCompleted() {
        showShortToast("Payment not completed");
        setResult(RESULT_CANCELED);
        finish();
    }
}
