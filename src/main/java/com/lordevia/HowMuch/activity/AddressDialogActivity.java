/*
 * Lets a user enter or edit a shipping address for a shop order and sends it to the server. The
 * form is pre-filled from an address passed in the intent, from the user's profile, or from a
 * reverse-geocoded device location. Guests (user id 0) type a phone number and get their email
 * from the intent. Logged-in users pick a phone from a spinner filled from their profile. The
 * country, state and city spinners cascade: filling one selects a default entry, and that
 * selection fetches the next list. Saving validates the form, builds an Address, and either
 * updates it by id or fetches the cart, steps the order back and posts it. A 422 reply asking for
 * coordinates opens the map, and the picked coordinates resubmit the address.
 */
package com.lordevia.HowMuch.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.lordevia.HowMuch.R;
import com.lordevia.HowMuch.adapters.CityAdapter;
import com.lordevia.HowMuch.adapters.CountryAdapter;
import com.lordevia.HowMuch.adapters.PhoneAdapter;
import com.lordevia.HowMuch.adapters.StateAdapter;
import com.lordevia.HowMuch.application.HowmuchApplication;
import com.lordevia.HowMuch.controllers.HomeController;
import com.lordevia.HowMuch.databinding.ActivityEditAddressBinding;
import com.lordevia.HowMuch.models.Address;
import com.lordevia.HowMuch.models.Country;
import com.lordevia.HowMuch.models.Order;
import com.lordevia.HowMuch.models.OrderParams;
import com.lordevia.HowMuch.models.ParamsContainer;
import com.lordevia.HowMuch.models.Phone;
import com.lordevia.HowMuch.models.Shop;
import com.lordevia.HowMuch.models.State;
import com.lordevia.HowMuch.models.User;
import com.lordevia.HowMuch.network.NetworkHelper;
import com.lordevia.HowMuch.network.PagedResponse;
import com.lordevia.HowMuch.util.SessionManager;
import com.lordevia.HowMuch.util.Utils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.places.Places;
import com.pixplicity.easyprefs.library.Prefs;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;
import org.parceler.Parcels;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.functions.Action1;

public class AddressDialogActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    /**
     * Intent extra key for a Parcels-wrapped Address. Its presence with a non-null value selects
     * the update flow, and the same key carries the saved address back in the RESULT_OK intent.
     */
    public static final String KEY_ADDRESS = "Address";
    /**
     * The order number read from this extra is used in the update, back-step and add-address
     * requests. It is null when the extra is absent.
     */
    public static final String KEY_ORDER_NUMBER = "OrderNumber";
    /**
     * Read into orderId, defaulting to 0 when the extra is absent.
     */
    public static final String KEY_ORDER_ID = "OrderId";
    /**
     * Order states that checkOrderState(Order, ...) steps back from before it posts the address.
     */
    private final String STATE_DELIVERY = "delivery";
    private final String STATE_PAYMENT = "payment";
    /**
     * Results of the latest reverse-geocode lookup, or null before any lookup. The city and state
     * selection helpers read only the first entry to pick defaults.
     */
    List<android.location.Address> addresses;
    ActivityEditAddressBinding binding;
    private EditText inputFirstName;
    private EditText inputLastName;
    private EditText inputEmail;
    private EditText inputAddress1;
    private EditText inputAddress2;
    private EditText inputZipCode;
    private Spinner countries;
    private Spinner states;
    private Spinner cities;
    private Spinner phoneNumbers;
    private Button actionSave;
    private ImageView actionClose;
    private TextView actionDone;
    /**
     * Starts as the Address unwrapped from the intent, then is replaced by each address passed to
     * addAddress. createParams copies its id, and the add-success handler returns it to the
     * caller.
     */
    private Address address;
    /**
     * True only when the intent carries a non-null KEY_ADDRESS extra. It routes save to
     * updateAddress instead of addAddress.
     */
    private boolean isUpdateFlow;
    private CountryAdapter countryAdapter;
    private StateAdapter stateAdapter;
    private CityAdapter cityAdapter;
    private PhoneAdapter phoneAdapter;
    private String orderNumber;
    /**
     * The shop unwrapped from the "Shop" extra. Its coordinates are the location fallback, its new
     * address is the last-resort spinner default, and its slug picks the cart.
     */
    private Shop mShop;
    /**
     * The cart returned by getCurrentCart, kept after each fetch.
     */
    private Order mOrder;
    private int orderId;
    /**
     * Starts as the session user and is replaced by the profile fetched in makeRequests. Its ship
     * address drives the spinner defaults.
     */
    private User mUser;
    /**
     * Set once in onCreate from the user id. It decides which form fields are required and where
     * the phone and email come from.
     */
    private boolean isUserLogged = false;
    /**
     * The guest's email from the intent "email" extra. addAddress writes it into guest addresses.
     */
    private String userEmail;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The map screen returns result code 1 with the picked coordinates
        if (resultCode == 1) {
            String lat = data.getStringExtra("lat");
            String lon = data.getStringExtra("lon");

            Prefs.putString("lat", lat);
            Prefs.putString("lon", lon);

            // Built before the coordinates are set, so the form values, spinner selections and the
            // carried-over id are included.
            Address a1 = createParams();

            a1.setLatitude(lat);
            a1.setLongitude(lon);

            // Resubmits through the add path, which is how a 422 reply demanding coordinates is
            // resolved after the user picks a point.
            addAddress(a1);
        }
    }

    /**
     * Reverse-geocodes the given decimal strings to at most one result and returns its first
     * address line. It returns "" when the lookup throws IOException or the line is null or empty.
     * As a side effect it replaces the shared addresses list that the selection helpers read.
     */
    public String getAddressFromCoordinates(String lat, String lon) {
        String res = "";
        Geocoder gcd = new Geocoder(getApplicationContext(), Locale.getDefault());
        try {
            // Double.parseDouble throws NumberFormatException on non-numeric input, and that
            // exception is not caught here.
            addresses = gcd.getFromLocation(Double.parseDouble(lat), Double.parseDouble(lon), 1);
            res = addresses.get(0).getAddressLine(0);
            if (res == null || res.isEmpty()) {
                res = "";
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return res;
    }

    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_edit_address);

        mUser = SessionManager.getInstance(this).getCurrentUser();
        // An id of 0 marks a guest. The guest's email comes from the extras and is locked, and the
        // phone is typed into phnTxt instead of being chosen from the phone spinner.
        if (mUser.getId() == 0) {
            isUserLogged = false;
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                userEmail = bundle.getString("email");
                binding.inputEmail.setText(userEmail);
            }
            binding.phoneCon.setVisibility(View.GONE);
            binding.phnTxt.setVisibility(View.VISIBLE);
            binding.inputEmail.setEnabled(false);
        } else {
            isUserLogged = true;
            binding.phoneCon.setVisibility(View.VISIBLE);
            binding.phnTxt.setVisibility(View.GONE);
        }

        initView();
        initData();
        // getExtras() is dereferenced without a check, so the activity expects to be started with
        // extras.
        mShop = Parcels.unwrap(getIntent().getExtras().getParcelable("Shop"));

        setUpAddressView();
    }

    /**
     * Chooses how to fill the form. Guests with an incoming address get its fields directly.
     * Logged-in users with an address and a non-empty address line get its fields plus phones from
     * the cached user. All other cases go to makeRequests. It is also called again after each
     * location fix.
     */
    private void setUpAddressView() {
        boolean flag = false;
        address = Parcels.unwrap(getIntent().getExtras().getParcelable("Address"));
        // The flag needs text already in inputAddress1. On the first pass from onCreate a
        // logged-in user normally reaches makeRequests. After getAddressFromCoordinates fills the
        // line, this branch can be taken instead.
        if (address != null && isUserLogged && !inputAddress1.getText().toString().isEmpty())
            flag = true;
        // Guest branch: the email comes from the intent rather than the address, and the phone
        // goes into the free-text field.
        if (address != null && !isUserLogged) {
            inputFirstName.setText(address.getFirstName());
            inputLastName.setText(address.getLastName());
            inputEmail.setText(userEmail);
            inputAddress1.setText(address.getAddress1());
            inputAddress2.setText(address.getAddress2());
            inputZipCode.setText(address.getZipCode());
            binding.phnTxt.setText(address.getPhone());

            loadUpCountries();
        } else if (flag) {
            inputFirstName.setText(address.getFirstName());
            inputLastName.setText(address.getLastName());
            inputEmail.setText(mUser.getEmail());
            inputAddress1.setText(address.getAddress1());
            inputAddress2.setText(address.getAddress2());
            inputZipCode.setText(address.getZipCode());
            ArrayList<Phone> phones;
            // The "PIN_CODE_FLAG" preference defaults to true. When true, only verified phones are
            // offered; when false, every phone is offered.
            if (Prefs.getBoolean("PIN_CODE_FLAG", true)) {
                phones = getVerifiedPhoneNumbers(mUser.getPhoneNumbers());
            } else {
                phones = getPhoneNumbers(mUser.getPhoneNumbers());
            }

            // An empty phone list leaves the spinner empty. The save and map handlers then refuse
            // to continue for logged-in users.
            if (phones.size() > 0) {
                phoneAdapter.addAll(phones);
            } else {
                showShortToast("You don't have verified phone numbers. Please go to your profile and confirm at least one phone number.");
            }
            loadUpCountries();
        } else {
            // Reached with no incoming address, or by a logged-in user whose address line is still
            // empty.
            makeRequests();
        }
    }

    /**
     * Builds the Google API client shared through HomeController, with the location and Places
     * geo-data APIs. enableAutoManage ties its connection to this activity's lifecycle. Connection
     * failures and suspensions are ignored. A successful connection starts the permission-checked
     * location flow.
     */
    private void initGoogleApiClient() {
        HomeController.googleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, new GoogleApiClient.OnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

                    }
                })
                .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnected(@Nullable Bundle bundle) {
                        // Location work starts only once the client is connected, because the
                        // fused location and settings calls below take this client.
                        setLocationIfPermitted();
                    }

                    @Override
                    public void onConnectionSuspended(int i) {
                    }
                })
                .addApi(LocationServices.API)
                .addApi(Places.GEO_DATA_API)
                .build();

        HomeController.googleApiClient.connect();
    }

    /**
     * Uses the device location when fine location permission is already held or granted on
     * request. When the user refuses, it falls back to the shop's coordinates so the
     * geocode-and-fill step still runs.
     */
    private void setLocationIfPermitted() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
            setLastKnownLocation();
        else
            RxPermissions.getInstance(this).request(Manifest.permission.ACCESS_FINE_LOCATION)
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean aBoolean) {
                            // RxPermissions emits true once the permission is granted.
                            if (aBoolean)
                                setLastKnownLocation();
                            else {
                                // Fall back to the shop's location when permission is refused
                                lastKnownLocation = new Location("");
                                lastKnownLocation.setLatitude(mShop.getLatitude());
                                lastKnownLocation.setLongitude(mShop.getLongitude());
                                getAddressFromCoordinates();
                                setUpAddressView();
                            }
                        }
                    });
    }

    /**
     * Uses the cached fused fix when it is younger than five minutes: TimeUnit.MINUTES.toMillis(5)
     * is 300000 ms. A fix 3 minutes old is used as is; a fix 6 minutes old, or no fix, triggers
     * updateLocation for a fresh one. The permission is checked again because the lint-checked
     * location call needs it.
     */
    private void setLastKnownLocation() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            lastKnownLocation = LocationServices.FusedLocationApi.getLastLocation(HomeController.googleApiClient);
            int LAST_LOCATION_EXPIRY_TIME = 5;
            if (lastKnownLocation != null && System.currentTimeMillis() - lastKnownLocation.getTime() < TimeUnit.MINUTES.toMillis(LAST_LOCATION_EXPIRY_TIME)) {
                getAddressFromCoordinates();
                setUpAddressView();
            } else {
                updateLocation();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1001: {
                // Either fine or coarse permission is accepted for reading the last location.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                            ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        lastKnownLocation = LocationServices.FusedLocationApi
                                .getLastLocation(HomeController.googleApiClient);

                        int LAST_LOCATION_EXPIRY_TIME = 5;
                        if (lastKnownLocation != null && System.currentTimeMillis() - lastKnownLocation.getTime() < TimeUnit.MINUTES.toMillis(LAST_LOCATION_EXPIRY_TIME)) {
                            setUpAddressView();
                        } else {
                            updateLocation();
                        }
                    }
                }
                // This check runs independently of the grant branch above, so it applies whenever
                // fine location is denied at this point.
                if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_DENIED) {
                    lastKnownLocation = new Location("");
                    lastKnownLocation.setLatitude(mShop.getLatitude());
                    lastKnownLocation.setLongitude(mShop.getLongitude());
                    setUpAddressView();
                }

                break;
            }
        }
    }

    /**
     * Checks whether the device's location settings satisfy a high-accuracy request before asking
     * for updates. SUCCESS starts the updates. RESOLUTION_REQUIRED shows a toast and closes the
     * activity without a result. Any other status code falls through and does nothing.
     */
    private void updateLocation() {
        final LocationRequest locationRequest = createLocationRequest();

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);
        // Marks the settings request with setAlwaysShow(true) so that a resolution dialog is
        // requested even when location is merely off.
        builder.setAlwaysShow(true);
        PendingResult<LocationSettingsResult> result = LocationServices
                .SettingsApi
                .checkLocationSettings(HomeController.googleApiClient, builder.build());

        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(@NonNull LocationSettingsResult result) {
                final Status status = result.getStatus();
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        startLocationUpdates(locationRequest);
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        Toast.makeText(getApplicationContext(), "Please Turn On the Location!", Toast.LENGTH_SHORT).show();
                        finish();
                        break;
                }
            }
        });
    }

    /**
     * An interval and fastest interval of 0 ask for fixes as soon as they are available, at high
     * accuracy. The listener in startLocationUpdates unregisters after the first fix.
     */
    @NonNull
    private LocationRequest createLocationRequest() {
        final LocationRequest locationRequest = new LocationRequest();
        locationRequest.setInterval(0);
        locationRequest.setFastestInterval(0);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        return locationRequest;
    }

    /**
     * Does nothing unless fine or coarse permission is held. Each delivered fix becomes
     * lastKnownLocation, is reverse-geocoded into the form, and re-runs setUpAddressView before
     * the listener removes itself.
     */
    private void startLocationUpdates(@NonNull LocationRequest locationRequest) {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationServices.FusedLocationApi.requestLocationUpdates(HomeController.googleApiClient, locationRequest
                    , new LocationListener() {
                        @Override
                        public void onLocationChanged(@Nullable Location location) {
                            // This must be set before getAddressFromCoordinates, which reads
                            // lastKnownLocation's latitude and longitude.
                            lastKnownLocation = location;
                            getAddressFromCoordinates();
                            setUpAddressView();
                            // Only a single fix is needed
                            LocationServices.FusedLocationApi.removeLocationUpdates(HomeController.googleApiClient, this);
                        }
                    });
        }
    }

    /**
     * Looks up the same layout views that the data binding exposes, so text set through
     * binding.inputEmail and through inputEmail lands in the same widget.
     */
    private void initView() {
        actionClose = (ImageView) findViewById(R.id.action_close);
        actionDone = (TextView) findViewById(R.id.action_done);
        inputFirstName = (EditText) findViewById(R.id.input_first_name);
        inputLastName = (EditText) findViewById(R.id.input_last_name);
        inputEmail = (EditText) findViewById(R.id.input_email);
        inputAddress1 = (EditText) findViewById(R.id.input_address_1);
        inputAddress2 = (EditText) findViewById(R.id.input_address_2);
        inputZipCode = (EditText) findViewById(R.id.input_zip_code);
        phoneNumbers = (Spinner) findViewById(R.id.spnr_phone);
        countries = (Spinner) findViewById(R.id.spnr_countries);
        states = (Spinner) findViewById(R.id.spnr_states);
        cities = (Spinner) findViewById(R.id.spnr_cities);
        actionSave = (Button) findViewById(R.id.btn_save);
    }

    /**
     * Wires click and selection listeners, reads the intent extras that control the flow, and
     * attaches empty adapters that the network callbacks fill later. The phone spinner gets no
     * item listener, so its choice is only read when an Address is built.
     */
    private void initData() {
        actionClose.setOnClickListener(this);
        actionDone.setOnClickListener(this);
        actionSave.setOnClickListener(this);
        binding.actionMap.setOnClickListener(this);
        countries.setOnItemSelectedListener(this);
        states.setOnItemSelectedListener(this);
        cities.setOnItemSelectedListener(this);
        // Both conditions are needed: an extra that is present but null does not count as an
        // update.
        isUpdateFlow = getIntent().hasExtra(KEY_ADDRESS) && getIntent().getParcelableExtra(KEY_ADDRESS) != null;
        orderId = getIntent().getIntExtra(KEY_ORDER_ID, 0);
        orderNumber = getIntent().hasExtra(KEY_ORDER_NUMBER) ? getIntent().getStringExtra(KEY_ORDER_NUMBER) : null;

        // The adapters start empty. A spinner with no items reports no selection, which
        // hasSelection and createParams rely on.
        countryAdapter = new CountryAdapter(this, new ArrayList<Country>());
        stateAdapter = new StateAdapter(this, new ArrayList<State>());
        cityAdapter = new CityAdapter(this, new ArrayList<String>());
        phoneAdapter = new PhoneAdapter(this, new ArrayList<Phone>());


        countries.setAdapter(countryAdapter);
        states.setAdapter(stateAdapter);
        cities.setAdapter(cityAdapter);
        phoneNumbers.setAdapter(phoneAdapter);
    }

    private void makeRequests() {
        if (isUserLogged) {
            // The intent address is unwrapped again here, replacing the one read in
            // setUpAddressView with the same extra.
            if (isUpdateFlow) {
                address = Parcels.unwrap(getIntent().getParcelableExtra(KEY_ADDRESS));
                inputFirstName.setText(address.getFirstName());
                inputLastName.setText(address.getLastName());
                inputEmail.setText(address.getEmail());
                inputAddress1.setText(address.getAddress1());
                inputAddress2.setText(address.getAddress2());
                inputZipCode.setText(address.getZipCode());
            }
            // Fetches the current user's details with the session key and device token. A 401 or
            // 403 logs the session out. Other failures show the parsed server message, and network
            // failures only hide the progress dialog.
            makeServerRequest(NetworkHelper.getServices().getUserDetail(SessionManager.getSpreeKey(), mUser.getId(), NavbarActivity.getDeviceToken(getApplicationContext()), false), new Callback<User>() {
                @Override
                public void onResponse(Call<User> call, Response<User> response) {
                    hideProgressDialog(call);

                    if (response.isSuccessful()) {
                        // Clearing first keeps repeated profile fetches from stacking duplicate
                        // numbers in the spinner.
                        phoneAdapter.clear();
                        mUser = response.body();
                        // The refreshed user is stored as JSON under the "User" preference.
                        Prefs.putString("User", HowmuchApplication.getGson().toJson(mUser));

                        // Address fields are overwritten only when the ship address has a first
                        // line, so a partial profile does not blank what the intent filled in.
                        if (mUser.getShipAddress() != null && mUser.getShipAddress().getAddress1() != null) {
                            inputAddress1.setText(mUser.getShipAddress().getAddress1());
                            inputAddress2.setText(mUser.getShipAddress().getAddress2());
                            inputZipCode.setText(mUser.getShipAddress().getZipCode());
                        }
                        ArrayList<Phone> phones;
                        if (Prefs.getBoolean("PIN_CODE_FLAG", true)) {
                            phones = getVerifiedPhoneNumbers(mUser.getPhoneNumbers());
                        } else {
                            phones = getPhoneNumbers(mUser.getPhoneNumbers());
                        }
                        if (phones.size() > 0) {
                            phoneAdapter.addAll(phones);
                        } else {
                            showShortToast("You don't have verified phone numbers. Please go to your profile and confirm at least one phone number.");
                        }
                        inputEmail.setText(mUser.getEmail());
                        inputFirstName.setText(mUser.getFirstName());
                        inputLastName.setText(mUser.getLastName());

                        // Countries load last, so getCountrySelection sees the refreshed ship
                        // address.
                        loadUpCountries();
                    } else if (response.code() == 401 || response.code() == 403) {
                        SessionManager.getInstance(AddressDialogActivity.this).logout();
                    } else {
                        String message = NetworkHelper.parseError(response).getErrorMessage();
                        Utils.showErrorDialog(AddressDialogActivity.this, message);
                    }
                }

                @Override
                public void onFailure(Call<User> call, Throwable t) {
                    t.printStackTrace();
                    hideProgressDialog(call);
                }
            });
        } else {
            // Guests have no profile to fetch, so the country list is loaded directly.
            loadUpCountries();
        }
    }

    /**
     * Replaces the country list and selects a default. That selection fires onItemSelected, which
     * fetches states, whose selection in turn fetches cities. A 401 or 403 logs the session out.
     */
    private void loadUpCountries() {
        makeServerRequest(NetworkHelper.getServices().getCountries(), new Callback<PagedResponse>() {
            @Override
            public void onResponse(Call<PagedResponse> call, Response<PagedResponse> response) {
                hideProgressDialog(call);
                if (response.isSuccessful()) {
                    countryAdapter.clear();
                    // The list is cleared before adding, so reloading does not duplicate
                    // countries.
                    countryAdapter.addAll(response.body().getCountries());
                    // The default index is computed from the same list just added, so positions
                    // match the adapter.
                    countries.setSelection(getCountrySelection(response.body().getCountries()));
                } else if (response.code() == 401 || response.code() == 403) {
                    SessionManager.getInstance(AddressDialogActivity.this).logout();
                } else {
                    String message = NetworkHelper.parseError(response).getErrorMessage();
                    Utils.showErrorDialog(AddressDialogActivity.this, message);
                }
            }

            @Override
            public void onFailure(Call<PagedResponse> call, Throwable t) {
                t.printStackTrace();
                hideProgressDialog(call);
            }
        });
    }

    /**
     * Picks the default city in priority order. First comes an exact match of the logged-in user's
     * ship-address city. Next is a case-insensitive match of the geocoded locality. Last is an
     * exact match of the shop's new-address city. Otherwise it returns 0. For example, with cities
     * ["Alpha", "Beta"], no ship address and a locality of "beta", it returns 1.
     */
    private int getCitySelection(ArrayList<String> cities) {
        // The profile match wins over a fresh location fix, so a saved city is preferred to where
        // the device is.
        if (isUserLogged && mUser.getShipAddress() != null) {
            for (int i = 0; i < cities.size(); i++) {
                if (cities.get(i).equals(mUser.getShipAddress().getCity()))
                    return i;
            }
        }

        // Only the first geocoder result is compared, and a null locality skips every entry of
        // this pass.
        if (addresses != null) {
            for (int i = 0; i < cities.size(); i++) {
                if (addresses.get(0).getLocality() != null && cities.get(i).toLowerCase().equals(addresses.get(0).getLocality().toString().toLowerCase())) {
                    return i;
                }
            }
        }
        if (mShop != null && mShop.getNewAddress() != null) {
            for (int i = 0; i < cities.size(); i++) {
                if (cities.get(i).equals(mShop.getNewAddress().getCity()))
                    return i;
            }
        }
        // Index 0 is returned for an empty list as well. Spinner.setSelection(0) on an empty
        // adapter then leaves nothing selected.
        return 0;
    }

    /**
     * Picks the default state by id, then by the geocoder's sub-admin area name
     * (case-insensitive), then by the shop's state id. Otherwise it returns 0. Passing -1 skips
     * the id pass; onItemSelected does this for guests and users without a ship address.
     */
    private int getStateSelection(ArrayList<State> states, int id) {
        if (id != -1) {
            for (int i = 0; i < states.size(); i++) {
                if (id == states.get(i).getId())
                    return i;
            }
        }

        // This pass compares against getSubAdminArea, not getAdminArea.
        if (addresses != null) {
            for (int i = 0; i < states.size(); i++) {
                if (addresses.get(0).getSubAdminArea() != null && states.get(i).getName().toLowerCase().equals(addresses.get(0).getSubAdminArea().toString().toLowerCase()))
                    return i;
            }
        }

        // The shop's state id is compared by value as a fallback for users with no saved or
        // located state.
        if (mShop != null && mShop.getNewAddress() != null) {
            for (int i = 0; i < states.size(); i++) {
                if (mShop.getNewAddress().getStateId() == (states.get(i).getId()))
                    return i;
            }
        }

        return 0;
    }

    /**
     * Picks the default country by the user's ship-address country id, then by the shop's country
     * id, otherwise index 0. The geocoder result is not consulted for countries.
     */
    private int getCountrySelection(ArrayList<Country> countries) {
        if (isUserLogged && mUser.getShipAddress() != null) {
            for (int i = 0; i < countries.size(); i++) {
                if (countries.get(i).getId() == (mUser.getShipAddress().getCountryId()))
                    return i;
            }
        }

        if (mShop != null && mShop.getNewAddress() != null) {
            for (int i = 0; i < countries.size(); i++) {
                if (mShop.getNewAddress().getCountryId() == (countries.get(i).getId()))
                    return i;
            }
        }
        return 0;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_map:
                // Guests need names, a typed phone and an email before picking on the map, but not
                // an address line. Logged-in users need an address line and a loaded phone instead
                // of a typed one.
                if(!isUserLogged){
                    if (binding.inputFirstName.getText().toString().isEmpty() || binding.inputLastName.getText().toString().isEmpty()
                            || binding.phnTxt.getText().toString().isEmpty() || binding.inputEmail.getText().toString().isEmpty()) {
                        Utils.showInfoDialog(AddressDialogActivity.this, "Please fill all the fields");
                        return;
                    }
                } else {
                    if (binding.inputFirstName.getText().toString().isEmpty() || binding.inputLastName.getText().toString().isEmpty()
                            || binding.inputEmail.getText().toString().isEmpty() || binding.inputAddress1.getText().toString().isEmpty()) {
                        Utils.showInfoDialog(AddressDialogActivity.this, "Please fill all the fields");
                        return;
                    }
                    // An empty phone spinner would make createParams fail to read a selected
                    // phone, so the flow stops here.
                    if (phoneAdapter.getCount() <= 0) {
                        showShortToast("You don't have verified phone numbers. Please go to your profile and confirm at least one phone number.");
                        return;
                    }
                }

                // The map result comes back through onActivityResult, which acts only on result
                // code 1.
                startActivityForResult(new Intent(getApplicationContext(), MapsActivity.class), 1);
                break;
            case R.id.action_done:
            // Both the toolbar done action and the save button run the same validation and submit.
            case R.id.btn_save:
                if (!isUserLogged) {
                    if (binding.phnTxt.getText().toString().isEmpty()) {
                        Utils.showInfoDialog(AddressDialogActivity.this, "Please enter your phone number!");
                        return;
                    }
                    if (binding.inputAddress1.getText().toString().isEmpty()) {
                        Utils.showInfoDialog(AddressDialogActivity.this, "Please enter your Address!");
                        return;
                    }
                    // The name check fails only when both names are empty; either one alone is
                    // accepted.
                    if (binding.inputFirstName.getText().toString().isEmpty() && binding.inputLastName.getText().toString().isEmpty()) {
                        Utils.showInfoDialog(AddressDialogActivity.this, "Please enter your Name!");
                        return;
                    }
                    Address a = createParams();

                    if (isUpdateFlow) {
                        updateAddress(a);
                    } else {
                        addAddress(a);
                    }
                } else {
                    // Checks run in a fixed order: address line, name, email, phone. Only the
                    // first failure is reported.
                    if (binding.inputAddress1.getText().toString().isEmpty()) {
                        Utils.showInfoDialog(AddressDialogActivity.this, "Please fill Address Line 1!");
                    } else if (binding.inputFirstName.getText().toString().isEmpty() && binding.inputLastName.getText().toString().isEmpty()) {
                        Utils.showInfoDialog(AddressDialogActivity.this, "Please enter your Name!");
                    } else if (binding.inputEmail.getText().toString().isEmpty()) {
                        Utils.showInfoDialog(AddressDialogActivity.this, "Please enter your Email!");
                    } else if (phoneAdapter.getCount() <= 0) {
                        showShortToast("You don't have verified phone numbers. Please go to your profile and confirm at least one phone number.");
                    } else {

                        // The local variable shadows the address field. addAddress then stores it
                        // into the field itself.
                        Address address = createParams();

                        if (isUpdateFlow) {
                            updateAddress(address);
                        } else {
                            addAddress(address);
                        }
                    }
                }

                break;
            case R.id.action_close:
                finish();
                break;
        }
    }

    /**
     * Sends the edited address by its id against orderNumber. On success the activity closes with
     * RESULT_OK and the address.
     */
    private void updateAddress(final Address address) {
        ParamsContainer paramsContainer = new ParamsContainer();
        paramsContainer.setAddress(address);

        // The path uses the orderNumber from the intent and the address id copied by createParams.
        makeServerRequest(NetworkHelper.getServices().updateAddress(SessionManager.getSpreeKey(), orderNumber,
                address.getId(), paramsContainer), new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                hideProgressDialog(call);
                if (response.isSuccessful()) {
                    Intent intent = new Intent();
                    // The address returned to the caller is the one that was sent, not a copy
                    // parsed from the server, since the response has no body type.
                    intent.putExtra(KEY_ADDRESS, Parcels.wrap(address));
                    showShortToast("Address updated successfully");
                    setResult(RESULT_OK, intent);
                    finish();
                } else if (response.code() == 401 || response.code() == 403) {
                    SessionManager.getInstance(AddressDialogActivity.this).logout();
                } else {
                    String message = NetworkHelper.parseError(response).getErrorMessage();
                    Utils.showErrorDialog(AddressDialogActivity.this, message);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                // On failure the activity stays open with the form intact, so the user can submit
                // again.
                hideProgressDialog(call);

                t.printStackTrace();
                showShortToast("Address update failed");
            }
        });
    }

    /**
     * Prepares the order parameters around the address and starts the cart fetch and state check
     * that end in the post. The nested country and state objects are nulled, leaving the ids set
     * by createParams. The email is forced to the profile or guest email, overriding whatever is
     * in the form field.
     */
    private void addAddress(final Address address) {
        OrderParams orderParams = new OrderParams();

        address.setCountry(null);
        address.setState(null);
        // For logged-in users the email is taken from the profile, not from the editable field.
        if (isUserLogged) {
            address.setEmail(mUser.getEmail());
        } else {
            address.setEmail(userEmail);
        }

        // The same address object is used as the ship address attributes, so later changes to it
        // before the request is sent would be included.
        orderParams.setShipAddressAttributes(address);

        // This is stored before any request runs. The success handler wraps it for the caller, and
        // the next createParams reuses its id.
        this.address = address;

        // The order-level email mirrors the address email just chosen.
        orderParams.setEmail(address.getEmail());

        ParamsContainer paramsContainer = new ParamsContainer();
        paramsContainer.setOrderParams(orderParams);

        // The dialog is hidden by the callbacks inside checkOrderState.
        showProgressDialog();
        checkOrderState(paramsContainer);
    }

    /**
     * Fetches the shop's current cart, then hands it to the state check. The "CountryCode"
     * preference is sent with the default shown when unset. On failure or a non-success response
     * the dialog is hidden and an error is shown.
     */
    public void checkOrderState(final ParamsContainer paramsContainer) {
        final String spreeApiKey = SessionManager.getSpreeKey();

        // Uses enqueue directly instead of makeServerRequest, so the progress dialog shown by
        // addAddress stays up until the chain below ends. The "CountryCode" preference and the
        // device token are sent with the shop slug.
        NetworkHelper.getServices()
                .getCurrentCart(mShop.getSlug(), spreeApiKey, Prefs.getString("CountryCode", "178"), NavbarActivity.getDeviceToken(getApplicationContext()))
                .enqueue(new Callback<Order>() {
                    @Override
                    public void onResponse(Call<Order> call, Response<Order> response) {
                        if (response.isSuccessful()) {
                            // The fetched cart is kept in mOrder and also passed on to the state
                            // check.
                            mOrder = response.body();
                            // Dispatches to the overload that takes an Order, not to this method
                            // again.
                            checkOrderState(mOrder, paramsContainer);
                        } else {
                            // A non-success response ends the chain here, so the dialog must be
                            // hidden on this path.
                            hideProgressDialog();
                            String message = NetworkHelper.parseError(response).getErrorMessage();
                            Utils.showErrorDialog(AddressDialogActivity.this, message);
                        }
                    }

                    @Override
                    public void onFailure(Call<Order> call, Throwable t) {
                        t.printStackTrace();
                        hideProgressDialog();
                        showShortToast("Address add failed");
                    }
                });
    }

    /**
     * Moves the order back one step at a time while its state is "payment" or "delivery",
     * re-checking each returned order, and only then posts the address. An order already at an
     * earlier state goes straight to the post. A failed or unsuccessful back-step stops the chain
     * and shows an error.
     */
    public void checkOrderState(Order order, final ParamsContainer paramsContainer) {
        // Orders already past the address step are moved back before the address is set
        if (order.getState().equals(STATE_PAYMENT) || order.getState().equals(STATE_DELIVERY)) {
            // Each back-step goes to the order number from the intent, not to the fetched cart's
            // number. The returned order is checked again. For example, an order in "payment" that
            // comes back as "delivery" is stepped back once more, and one that comes back in any
            // other state goes to the address post.
            Utils.makeServerRequest(getApplicationContext(), NetworkHelper.getServices().moveOrderToBackState(SessionManager.getSpreeKey(), orderNumber), new Callback<Order>() {
                @Override
                public void onResponse(Call<Order> call, Response<Order> response) {
                    if (response.isSuccessful()) {
                        // Recursion ends when the server returns a state other than payment or
                        // delivery, or when a step fails.
                        checkOrderState(response.body(), paramsContainer);
                    } else {
                        hideProgressDialog();
                        String message = NetworkHelper.parseError(response).getErrorMessage();
                        Utils.showErrorDialog(AddressDialogActivity.this, message);
                    }
                }

                @Override
                public void onFailure(Call<Order> call, Throwable t) {
                    t.printStackTrace();
                    hideProgressDialog();
                    showShortToast("Address add failed");
                }
            });
        } else {
            // Posts the prepared parameters to the intent's order number with the session key and
            // device token.
            Call<Order> callAddress = NetworkHelper.getServices().addAddress(SessionManager.getSpreeKey(), orderNumber, paramsContainer, NavbarActivity.getDeviceToken(getApplicationContext()));
            makeServerRequest(callAddress, new Callback<Order>() {
                @Override
                public void onResponse(Call<Order> call, Response<Order> response) {
                    hideProgressDialog(call);
                    if (response.isSuccessful()) {
                        // On success a logged-in user's cached profile gets the sent address as
                        // both bill and ship address and is saved again under "User". Later
                        // spinner defaults then follow it.
                        if (isUserLogged) {
                            mUser.setBillAddress(address);
                            mUser.setShipAddress(address);
                            Prefs.putString("User", HowmuchApplication.getGson().toJson(mUser));
                        }
                        Intent intent = new Intent();
                        intent.putExtra(KEY_ADDRESS, Parcels.wrap(address));
                        showShortToast("Address added successfully");
                        setResult(RESULT_OK, intent);
                        finish();
                    } else if (response.code() == 401 || response.code() == 403) {
                        SessionManager.getInstance(AddressDialogActivity.this).logout();
                    } else if (response.code() == 422) {
                        try {
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            if (jObjError != null) {
                                Order errorResponse = HowmuchApplication.getGson().fromJson(jObjError.toString(), Order.class);
                                // Only a non-null ship address with the coordinates flag sends the
                                // user to the map. Other validation errors show the message in a
                                // dialog.
                                if (errorResponse.getShipAddress() != null && errorResponse.getShipAddress().isRequiredGeoCoordinates()) {
                                    hideProgressDialog(call);
                                    Toast.makeText(getApplicationContext(), errorResponse.getErrorMessage(), Toast.LENGTH_SHORT).show();
                                    startActivityForResult(new Intent(getApplicationContext(), MapsActivity.class), 1);
                                } else {
                                    Utils.showErrorDialog(AddressDialogActivity.this, errorResponse.getErrorMessage());
                                }
                            } else {
                                String message = NetworkHelper.parseError(response).getErrorMessage();
                                Utils.showErrorDialog(AddressDialogActivity.this, message);
                            }
                        } catch (JSONException e) {
                            // A body that cannot be read or parsed as JSON ends with a generic
                            // failure toast.
                            e.printStackTrace();
                            showShortToast("Address add failed");
                        } catch (IOException e) {
                            e.printStackTrace();
                            showShortToast("Address add failed");
                        }
                    } else {
                        String message = NetworkHelper.parseError(response).getErrorMessage();
                        Utils.showErrorDialog(AddressDialogActivity.this, message);
                    }
                }

                @Override
                public void onFailure(Call<Order> call, Throwable t) {
                    t.printStackTrace();
                    hideProgressDialog(call);
                    showShortToast("Address add failed");
                }
            });
        }
    }

    /**
     * Builds the request address from the form. A country, state or city spinner with no selection
     * leaves its field unset; for logged-in users the phone spinner must hold one. The id is carried over
     * from the last sent or loaded address, so it stays null for a new one.
     */
    @NonNull
    private Address createParams() {
        final Address a = new Address();
        // The id is copied from the current address field, so an address that was loaded or
        // previously sent keeps its id in the update call.
        a.setId(address == null ? null : address.getId());
        a.setEmail(inputEmail.getText().toString());
        a.setAddress1(inputAddress1.getText().toString());
        a.setAddress2(inputAddress2.getText().toString());
        if (isUserLogged) {
            // This reads the phone spinner's current position directly. The callers' phone-count
            // checks are what keep that position valid.
            a.setPhone(phoneAdapter.getItem(phoneNumbers.getSelectedItemPosition()).getPhoneNumber());
        } else {
            if (!binding.phnTxt.getText().toString().isEmpty())
                a.setPhone(binding.phnTxt.getText().toString());
        }
        a.setFirstName(inputFirstName.getText().toString());
        a.setLastName(inputLastName.getText().toString());
        if (hasSelection(cities)) {
            a.setCity(cityAdapter.getItem(cities.getSelectedItemPosition()));
        }
        if (hasSelection(states)) {
            a.setStateId((stateAdapter.getItem(states.getSelectedItemPosition()).getId()));
        }
        if (hasSelection(countries)) {
            a.setCountryId(countryAdapter.getItem(countries.getSelectedItemPosition()).getId());
        }
        // An empty zip code is sent as "0". For example, "" becomes "0", and "12345" is sent
        // unchanged.
        a.setZipCode(inputZipCode.getText().toString().isEmpty() ? "0" : inputZipCode.getText().toString());
        // Every address built here asks for geo coordinates, which is what lets the server answer
        // 422 when none are attached.
        a.setRequire_geo_coordinates(true);
        return a;
    }

    /**
     * Reports whether a spinner has a usable selection. Spinner returns
     * AdapterView.INVALID_POSITION (-1) when nothing is selected, and a position past the end of a
     * shrunk adapter fails the upper bound. Both cases return false.
     */
    private boolean hasSelection(Spinner spinner) {
        int position = spinner.getSelectedItemPosition();
        // For example, with 3 items the positions 0 to 2 pass, while -1 and 3 do not.
        return position >= 0 && position < spinner.getCount();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (parent.getId() == R.id.spnr_countries) {
            makeServerRequest(NetworkHelper.getServices().getStates(countryAdapter.getItem(position).getId()), new Callback<PagedResponse>() {
                @Override
                public void onResponse(Call<PagedResponse> call, Response<PagedResponse> response) {
                    hideProgressDialog(call);
                    if (response.isSuccessful()) {
                        stateAdapter.clear();
                        stateAdapter.addAll(response.body().getStates());
                        // Logged-in users with a ship address pass its state id so the saved state
                        // is tried first.
                        if (isUserLogged && mUser.getShipAddress() != null) {
                            states.setSelection(getStateSelection(response.body().getStates(), mUser.getShipAddress().getStateId()));
                        } else {
                            // Passing -1 starts the search at the geocoder and shop fallbacks.
                            states.setSelection(getStateSelection(response.body().getStates(), -1));
                        }

                    } else if (response.code() == 401 || response.code() == 403) {
                        SessionManager.getInstance(AddressDialogActivity.this).logout();
                    } else {
                        String message = NetworkHelper.parseError(response).getErrorMessage();
                        Utils.showErrorDialog(AddressDialogActivity.this, message);
                    }
                }

                @Override
                public void onFailure(Call<PagedResponse> call, Throwable t) {
                    t.printStackTrace();
                    hideProgressDialog(call);
                }
            });

        } else if (parent.getId() == R.id.spnr_states) {
            // The state id at the selected position keys the city request.
            makeServerRequest(NetworkHelper.getServices().getCities(stateAdapter.getItem(position).getId()), new Callback<PagedResponse>() {
                @Override
                public void onResponse(Call<PagedResponse> call, Response<PagedResponse> response) {
                    hideProgressDialog(call);
                    if (response.isSuccessful()) {
                        cityAdapter.clear();
                        cityAdapter.addAll(response.body().getCities());
                        // Setting the default city completes the cascade started by
                        // loadUpCountries.
                        cities.setSelection(getCitySelection(response.body().getCities()));
                    } else if (response.code() == 401 || response.code() == 403) {
                        SessionManager.getInstance(AddressDialogActivity.this).logout();
                    } else {
                        String message = NetworkHelper.parseError(response).getErrorMessage();
                        Utils.showErrorDialog(AddressDialogActivity.this, message);
                    }
                }

                @Override
                public void onFailure(Call<PagedResponse> call, Throwable t) {
                    t.printStackTrace();
                    hideProgressDialog(call);
                }
            });
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @SuppressLint("MissingPermission")
    public void getAddressFromCoordinates() {
        Geocoder gcd = new Geocoder(getApplicationContext(), Locale.getDefault());

        try {
            // The previous addresses list is replaced even when the new lookup returns no results.
            addresses = gcd.getFromLocation(lastKnownLocation.getLatitude(), lastKnownLocation.getLongitude(), 1);
            if (addresses.size() > 0) {

                // The locality is read alongside the line. The address line is written only when
                // it is non-empty.
                String res = addresses.get(0).getAddressLine(0);
                String cit = addresses.get(0).getLocality();

                if (res != null && !res.isEmpty()) {
                    // Keep only the part before the first comma as address line 1
                    if (res.contains(","))
                        inputAddress1.setText(res.substring(0, res.indexOf(",")));
                    else
                        inputAddress1.setText(res);
                    if (cit != null && !cit.isEmpty()) {
                        if (cityAdapter != null && !cityAdapter.isEmpty()) {
                            cityAdapter.getObjectIndex(cit);
                        }
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps phones that are verified. Because it reads "PIN_CODE_FLAG" again, every phone passes
     * when the flag is false. For example, with the flag true, [verified A, unverified B] gives
     * [A]. An empty input gives an empty list, which makes the callers show the no-verified-phone
     * toast.
     */
    private ArrayList<Phone> getVerifiedPhoneNumbers(List<Phone> phones) {
        ArrayList<Phone> verifiedPhones = new ArrayList<>();
        for (Phone phone : phones) {
            // The flag check repeats the caller's branch, so this method is also correct when
            // called directly with the flag off.
            if (phone.isVerified() || !Prefs.getBoolean("PIN_CODE_FLAG", true)) {
                verifiedPhones.add(phone);
            }
        }
        return verifiedPhones;
    }

    /**
     * Copies every phone into a new list holding the same Phone objects, so callers can pass it to
     * the adapter without sharing the user's list. The input list must be non-null; an empty list
     * yields an empty result.
     */
    private ArrayList<Phone> getPhoneNumbers(List<Phone> phones) {
        ArrayList<Phone> allPhones = new ArrayList<>();
        for (Phone phone : phones) {
            allPhones.add(phone);
        }
        return allPhones;
    }
}
