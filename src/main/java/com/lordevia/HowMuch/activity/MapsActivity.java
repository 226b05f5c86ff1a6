package com.lordevia.HowMuch.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lordevia.HowMuch.R;

/**
 * Picks a point. No map SDK is in this build, so a plain view with latitude and longitude fields
 * stands in for the map. Takes "lat"/"lon" extras (double or String); "Set location" returns
 * result code 1 with String extras "lat"/"lon".
 */
public class MapsActivity extends BaseActivity implements View.OnClickListener {

    public static final int RESULT_LOCATION_SET = 1;

    private EditText inputLat;
    private EditText inputLon;
    private Button btnSetLocation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);

        inputLat = (EditText) findViewById(R.id.input_lat);
        inputLon = (EditText) findViewById(R.id.input_lon);
        btnSetLocation = (Button) findViewById(R.id.btn_set_location);
        btnSetLocation.setOnClickListener(this);

        String lat = readExtra("lat");
        String lon = readExtra("lon");
        // Without extras the last known device location, when there is one, is the starting point.
        if ((lat == null || lon == null) && lastKnownLocation != null) {
            lat = String.valueOf(lastKnownLocation.getLatitude());
            lon = String.valueOf(lastKnownLocation.getLongitude());
        }
        inputLat.setText(lat == null ? "" : lat);
        inputLon.setText(lon == null ? "" : lon);
    }

    /**
     * The extra as text, whether it was put as a double or as a String; null when absent.
     */
    private String readExtra(String key) {
        Bundle extras = getIntent().getExtras();
        if (extras == null || extras.get(key) == null) {
            return null;
        }
        return extras.get(key).toString();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_set_location) {
            String lat = inputLat.getText().toString().trim();
            String lon = inputLon.getText().toString().trim();
            if (!isValidCoordinate(lat, 90) || !isValidCoordinate(lon, 180)) {
                showShortToast("Please enter a valid location");
                return;
            }
            Intent data = new Intent();
            data.putExtra("lat", lat);
            data.putExtra("lon", lon);
            setResult(RESULT_LOCATION_SET, data);
            finish();
        }
    }

    private boolean isValidCoordinate(String value, double limit) {
        try {
            double d = Double.parseDouble(value);
            return !Double.isNaN(d) && Math.abs(d) <= limit;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
