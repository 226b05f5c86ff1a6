/*
 * Shows a screen with one button that starts a barcode scan through the ZXing IntentIntegrator and
 * reports the outcome in a toast. onCreateView wires the button, and onActivityResult shows the
 * scanned contents or Cancelled. Results that are not scan results are passed to the superclass.
 */
package com.lordevia.HowMuch.controllers;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatDelegate;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lordevia.HowMuch.R;
import com.bluelinelabs.conductor.Controller;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

public class ScannerController extends Controller implements View.OnClickListener {
    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Left empty, so attaching does no setup beyond creating the view.
     */
    @Override
    protected void onAttach(@NonNull View view) {

    }

    @Override
    @NonNull
    protected View onCreateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        LinearLayout rootView = (LinearLayout) inflater.inflate(R.layout.controller_scanner, container, false);

        Button click = (Button) rootView.findViewById(R.id.click);
        click.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onClick(View view) {
        new IntentIntegrator(getActivity()).initiateScan();
    }

    /**
     * Starts the same scan as the button, for callers outside this controller.
     */
    public void startBarCode() {
        new IntentIntegrator(getActivity()).initiateScan();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // parseActivityResult returns null when the request code is not the integrator's, which
        // sends the result to super.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null) {
            // Null contents means the scan ended without a result, such as when the user backs
            // out.
            if (result.getContents() == null) {
                Toast.makeText(getApplicationContext(), "Cancelled", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getApplicationContext(), "Scanned: " + result.getContents(), Toast.LENGTH_LONG).show();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

}
