/*
 * Loads the build's shop once in onCreate and keeps its email in shopEmail, which the Send click
 * later reads to address a mail intent. The load is asynchronous, so a send before the response
 * arrives, or after a failed or unsuccessful one, builds the intent with no recipient. The input
 * is cleared only when the chooser starts; with no mail app the text stays for another try.
 */
package com.lordevia.HowMuch.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lordevia.HowMuch.R;
import com.lordevia.HowMuch.models.Shop;
import com.lordevia.HowMuch.network.NetworkHelper;
import com.lordevia.HowMuch.util.Constants;
import com.lordevia.HowMuch.util.SessionManager;
import com.lordevia.HowMuch.util.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A message to the shop. There is no chat server: "Send" hands the text to a mail app addressed to
 * the shop's email, the way the shop's About Us tab reaches the shop. The shop is the one this
 * build opens (Constants.shopID); until it has loaded the address stays empty.
 */
public class ChatActivity extends BaseActivity implements View.OnClickListener {

    private EditText inputMessage;
    private Button btnSend;
    private TextView labelTo;
    /**
     * Starts empty so the mailto URI and the isEmpty check never see null; only a successful shop
     * response replaces it.
     */
    private String shopEmail = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);

        inputMessage = (EditText) findViewById(R.id.input_message);
        btnSend = (Button) findViewById(R.id.btn_send);
        labelTo = (TextView) findViewById(R.id.label_to);
        btnSend.setOnClickListener(this);

        NetworkHelper.getServices().getShopDetailWithId(SessionManager.getSpreeKey(), Constants.shopID)
                .enqueue(new Callback<Shop>() {
                    @Override
                    public void onResponse(Call<Shop> call, Response<Shop> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            Shop shop = response.body();
                            // A shop with no email keeps shopEmail empty, and the label then shows
                            // the name alone; otherwise the name is followed by the address in
                            // angle brackets.
                            shopEmail = shop.getEmail() == null ? "" : shop.getEmail();
                            labelTo.setText(shop.getName() + (shopEmail.isEmpty() ? "" : " <" + shopEmail + ">"));
                        }
                    }

                    @Override
                    public void onFailure(Call<Shop> call, Throwable t) {
                        // A failed load only logs, so the label and the address keep whatever they
                        // held.
                        t.printStackTrace();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_send) {
            // Trimmed, so a message of only spaces counts as empty; the trimmed text is what goes
            // into the mail body.
            String message = inputMessage.getText().toString().trim();
            if (message.isEmpty()) {
                showShortToast("Please enter a message");
                return;
            }
            // ACTION_SENDTO with a mailto URI lets only mail apps answer; the address is the whole
            // rest of the URI, so an empty shopEmail gives plain "mailto:".
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + shopEmail));
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Message from " + Constants.DISPLAY_APP_NAME);
            emailIntent.putExtra(Intent.EXTRA_TEXT, message);
            try {
                // If no app can take the intent, startActivity throws and the dialog below runs
                // instead of clearing the input.
                startActivity(Intent.createChooser(emailIntent, "Send mail..."));
                inputMessage.setText("");
            } catch (ActivityNotFoundException ex) {
                Utils.showInfoDialog(this, "There is no email client installed.");
            }
        }
    }
}
