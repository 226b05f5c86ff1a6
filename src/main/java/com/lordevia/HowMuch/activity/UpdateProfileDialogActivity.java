/*
 * Edits the signed-in user's profile (names, email, a country/state/city address chain and a
 * bounded set of phone rows), sends it to the server and stores the returned user in the session.
 * onCreate reads the user from SessionManager, fills the form through updateUI and requests the
 * country list. Choosing a country requests its states, and choosing a state requests its cities;
 * each callback refills the next spinner's adapter and preselects from the stored address. Phone
 * rows are inflated views in containerPhoneNumbers: rows loaded from the profile carry their Phone
 * as a tag, and deleting such a row queues a destroy stub in deletedNumbers. Saving gathers
 * everything in createParams and, on success, returns RESULT_OK and finishes, first opening
 * NavbarActivity's profile content when the saved user has no numbers, or has numbers but none
 * verified while PIN_CODE_FLAG is on.
 */
package com.lordevia.HowMuch.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.lordevia.HowMuch.Keys;
import com.lordevia.HowMuch.R;
import com.lordevia.HowMuch.adapters.CityAdapter;
import com.lordevia.HowMuch.adapters.CountryAdapter;
import com.lordevia.HowMuch.adapters.MobileNetworkAdapter;
import com.lordevia.HowMuch.adapters.StateAdapter;
import com.lordevia.HowMuch.models.Address;
import com.lordevia.HowMuch.models.Country;
import com.lordevia.HowMuch.models.ParamsContainer;
import com.lordevia.HowMuch.models.Phone;
import com.lordevia.HowMuch.models.State;
import com.lordevia.HowMuch.models.User;
import com.lordevia.HowMuch.models.UserParams;
import com.lordevia.HowMuch.network.NetworkHelper;
import com.lordevia.HowMuch.network.PagedResponse;
import com.lordevia.HowMuch.util.Constants;
import com.lordevia.HowMuch.util.SessionManager;
import com.lordevia.HowMuch.util.Utils;
import com.pixplicity.easyprefs.library.Prefs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

/**
 * The activity is its own click and spinner-selection listener, so onClick and onItemSelected
 * dispatch on the id of the view that fired.
 */
public class UpdateProfileDialogActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    public static final String KEY_USER_INFO = "UserInfo";
    public static final String KEY_ADDRESS = "Address";
    private ImageView actionClose;
    private TextView actionDone, actionSave;
    private ImageView addPhone;
    private Spinner countries;
    private Spinner states;
    private Spinner cities;
    private LinearLayout containerPhoneNumbers;
    private LayoutInflater inflater;
    private CountryAdapter countryAdapter;
    private StateAdapter stateAdapter;
    private CityAdapter cityAdapter;
    private EditText inputFirstName;
    /**
     * Captured once in onCreate; getCitySelection reads its ship address, while the response
     * callbacks fetch the session user again.
     */
    private User mUser;
    private EditText inputAddress1;
    private EditText inputLastName;
    private EditText inputEmail;
    private EditText inputAddress2;
    private EditText inputCity;
    /**
     * deletedNumbers holds stubs for removed rows that had a Phone tag; createParams appends them
     * after the visible rows so the server gets them in the same phone list.
     */
    private ArrayList<Phone> userPhones, deletedNumbers;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_profile);
        // Kept for addUserPhoneView, which inflates one row per phone number.
        inflater = LayoutInflater.from(this);
        userPhones = new ArrayList<>();
        deletedNumbers = new ArrayList<>();
        actionClose = (ImageView) findViewById(R.id.action_close);
        actionDone = (TextView) findViewById(R.id.action_done);
        actionSave = (TextView) findViewById(R.id.btn_save);
        addPhone = (ImageView) findViewById(R.id.btn_add_phone);

        containerPhoneNumbers = (LinearLayout) findViewById(R.id.container_phone_numbers);
        countries = (Spinner) findViewById(R.id.spnr_countries);
        states = (Spinner) findViewById(R.id.spnr_states);
        cities = (Spinner) findViewById(R.id.spnr_cities);
        inputFirstName = (EditText) findViewById(R.id.input_first_name);
        inputLastName = (EditText) findViewById(R.id.input_last_name);
        inputEmail = (EditText) findViewById(R.id.input_email);
        inputAddress1 = (EditText) findViewById(R.id.input_address_1);
        inputAddress2 = (EditText) findViewById(R.id.input_address_2);

        // All three adapters start empty and are filled by the network callbacks, so until data
        // arrives the spinners report no valid position, which createParams checks with
        // hasSelection.
        countryAdapter = new CountryAdapter(this, new ArrayList<Country>());
        stateAdapter = new StateAdapter(this, new ArrayList<State>());
        cityAdapter = new CityAdapter(this, new ArrayList<String>());
        countries.setAdapter(countryAdapter);
        states.setAdapter(stateAdapter);
        cities.setAdapter(cityAdapter);

        actionClose.setOnClickListener(this);
        actionDone.setOnClickListener(this);
        actionSave.setOnClickListener(this);
        addPhone.setOnClickListener(this);
        // Country and state selections chain the next request in onItemSelected; city selections
        // start no request there.
        countries.setOnItemSelectedListener(this);
        states.setOnItemSelectedListener(this);
        cities.setOnItemSelectedListener(this);

        mUser = SessionManager.getInstance(this).getCurrentUser();
        // With login channel 1 the name and email fields are read-only, but createParams still
        // reads and sends their values.
        if(mUser.getLoginChanel() == 1) {
            inputEmail.setEnabled(false);
            inputLastName.setEnabled(false);
            inputFirstName.setEnabled(false);
        }
        // In every branch hideProgressDialog(call) runs first; 401 or 403 logs the session out,
        // other error codes show the parsed server message, and a transport failure only prints
        // the stack trace.
        makeServerRequest(NetworkHelper.getServices().getCountries(), new Callback<PagedResponse>() {
            @Override
            public void onResponse(Call<PagedResponse> call, Response<PagedResponse> response) {
                hideProgressDialog(call);
                if (response.isSuccessful()) {
                    countryAdapter.clear();
                    countryAdapter.addAll(response.body().getCountries());
                    // The selection reaches onItemSelected for the countries spinner, which loads
                    // that country's states.
                    countries.setSelection(getCountrySelection(response.body().getCountries()));
                } else {
                    if (response.code() == 401 || response.code() == 403) {
                        SessionManager.getInstance(UpdateProfileDialogActivity.this).logout();
                    } else {
                        showShortToast(NetworkHelper.parseError(response).getErrorMessage());
                    }

                }
            }

            @Override
            public void onFailure(Call<PagedResponse> call, Throwable t) {
                t.printStackTrace();
                hideProgressDialog(call);
            }
        });

        // Runs right after the request is queued, so text fields and phone rows fill while the
        // spinners are still empty.
        updateUI();
    }

    /**
     * Linear scan for the first country whose lowercased name equals "pakistan"; for names [India,
     * Pakistan] it returns 1, and with no match or an empty list it returns 0, the first entry.
     */
    private int getCountrySelection(ArrayList<Country> countries) {
        for (int i = 0; i < countries.size(); i++) {
            if (countries.get(i).getName().toLowerCase().equals("pakistan")) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Returns the index of the state whose id matches; for ids [5, 9, 12] and stateId 9 it returns
     * 1, and for an unknown id it falls back to 0.
     */
    private int getStateSelection(ArrayList<State> states, int stateId) {
        for (int i = 0; i < states.size(); i++) {
            if (stateId == states.get(i).getId()) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Fills the form from the session user; the address lines are set only when a ship address
     * exists, otherwise they stay as the layout left them.
     */
    private void updateUI() {
        User currentUser = SessionManager.getInstance(this).getCurrentUser();
        inputFirstName.setText(currentUser.getFirstName());
        inputLastName.setText(currentUser.getLastName());
        inputEmail.setText(currentUser.getEmail());
        if (currentUser.getShipAddress() != null) {
            inputAddress1.setText(currentUser.getShipAddress().getAddress1());
            inputAddress2.setText(currentUser.getShipAddress().getAddress2());
        }
        // If the user's phone list is null the for-each throws, the catch ends the loop, and no
        // rows are shown.
        try {
            for (Phone phone : currentUser.getPhoneNumbers()) {
                // addUserPhoneView returns null once the row limit is reached, so stored numbers
                // past the limit get no row; the tag marks the row as an existing Phone, which
                // createParams reuses and the delete button turns into a destroy stub.
                View v = addUserPhoneView();
                if (v != null) {
                    v.setTag(phone);
                    Spinner networks = (Spinner) v.findViewById(R.id.networks);
                    // The row gets a fresh network adapter here before the stored network is
                    // selected.
                    networks.setAdapter(new MobileNetworkAdapter(this, Arrays.asList(getResources().getStringArray(R.array.mobile_networks))));
                    networks.setSelection(getNetworkSelectionIndex(phone.getNetwork()));
                    EditText inputPhoneNumber = (EditText) v.findViewById(R.id.input_phone_number);
                    inputPhoneNumber.setText(phone.getPhoneNumber());
                }
            }
        } catch (NullPointerException e) {

        }
    }

    /**
     * Index of name in the mobile_networks array; for an array [X, Y, Z] and name "Y" it returns
     * 1, while null or an unknown name gives 0.
     */
    private int getNetworkSelectionIndex(String name) {
        if (name != null) {
            String[] networks = getResources().getStringArray(R.array.mobile_networks);
            for (int i = 0; i < networks.length; i++) {
                if (name.equals(networks[i])) {
                    return i;
                }
            }
        }
        return 0;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_close: {
                finish();
            }
            break;
            // The done and save buttons share one submit path.
            case R.id.action_done:
            case R.id.btn_save: {
                User currentUser = SessionManager.getInstance(this).getCurrentUser();
                String token = SessionManager.getSpreeKey();
                Timber.e("onClick");
                ParamsContainer paramsContainer = createParams();
                // createParams sets the address phone from each row in turn, so it stays null only
                // when there are no phone rows; a row with an empty field yields an empty string
                // and passes this check.
                if(paramsContainer.getUserParams().getAddress().getPhone()==null){
                    Toast.makeText(this,"Please add a phone number...",Toast.LENGTH_SHORT).show();
                }
                else {
                    // The request carries the session key, the user id, the built params and the
                    // device token from NavbarActivity.
                    makeServerRequest(NetworkHelper.getServices().updateUser(token, currentUser.getId(), paramsContainer, NavbarActivity.getDeviceToken(getApplicationContext())), new Callback<User>() {
                        @Override
                        public void onResponse(Call<User> call, Response<User> response) {
                            hideProgressDialog(call);
                            if (response.isSuccessful()) {
                                // Ship address and phones are copied onto the previous session
                                // object before the session is replaced with the response body;
                                // the checks below read that previous object, whose phone list is
                                // never null after the next line.
                                User currentUser = SessionManager.getInstance(UpdateProfileDialogActivity.this).getCurrentUser();
                                currentUser.setShipAddress(response.body().getShipAddress());
                                currentUser.setPhoneNumbers(response.body().getPhoneNumbers());
                                if (currentUser.getPhoneNumbers() == null) currentUser.setPhoneNumbers(new ArrayList<>());
                                SessionManager.getInstance(UpdateProfileDialogActivity.this).setCurrentUser(response.body());
                                Toast.makeText(getApplicationContext(),"Your profile has been updated.",Toast.LENGTH_SHORT).show();
                                int pinVerified=0;
                                ArrayList<Phone> p = currentUser.getPhoneNumbers();
                                if(p!=null){
                                    for(Phone phone:p){
                                        if(phone.isVerified()){
                                            pinVerified++;
                                        }
                                    }
                                }
                                // Navigation happens when the list is empty, or when it is
                                // non-empty with zero verified numbers and PIN_CODE_FLAG on
                                // (default true); for example two unverified numbers with the flag
                                // unset show the verify toast and open NavbarActivity.
                                if((!currentUser.getPhoneNumbers().isEmpty() && pinVerified==0 && Prefs.getBoolean("PIN_CODE_FLAG",true)) || currentUser.getPhoneNumbers().isEmpty()){
                                    if(Prefs.getBoolean("PIN_CODE_FLAG",true) && pinVerified==0 && !currentUser.getPhoneNumbers().isEmpty()){
                                        Toast.makeText(getApplicationContext(),"Please verify your mobile number!",Toast.LENGTH_SHORT).show();
                                    }
                                    else if(currentUser.getPhoneNumbers().isEmpty()){
                                        Toast.makeText(getApplicationContext(),"Please add your mobile number!",Toast.LENGTH_SHORT).show();
                                    }
                                    // CLEAR_TOP with SINGLE_TOP brings a running NavbarActivity
                                    // forward, closing activities above it, and the extra asks it
                                    // for profile content.
                                    Intent i = new Intent(getApplicationContext(),NavbarActivity.class);
                                    i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    i.putExtra(Keys.KEY_CONTENT_TYPE, Keys.CONTENT_PROFILE);
                                    startActivity(i);
                                }

                                // Reached on every successful save, whether or not NavbarActivity
                                // was started.
                                Intent i = new Intent();
                                setResult(Activity.RESULT_OK, i);
                                finish();
                            } else {
                                if (response.code() == 401 || response.code() == 403) {
                                    SessionManager.getInstance(UpdateProfileDialogActivity.this).logout();
                                } else {
                                    showShortToast(NetworkHelper.parseError(response).getErrorMessage());
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<User> call, Throwable t) {
                            hideProgressDialog(call);
                            t.printStackTrace();
                        }
                    });
                }
            }
            break;
            // The row limit is enforced inside addUserPhoneView.
            case R.id.btn_add_phone: {
                addUserPhoneView();
            }
            break;
            case R.id.btn_delete: {
                // The delete button's tag is its whole row, set in addUserPhoneView, so the entire
                // row leaves the container.
                containerPhoneNumbers.removeView((View) v.getTag());
                // The button's direct parent is taken as the row root, whose tag holds the Phone
                // only for rows loaded from the profile; new rows are removed without any record.
                View mainLayout = (View) v.getParent();
                Phone p = (Phone) (mainLayout.getTag() == null ? null : (Phone) mainLayout.getTag());
                if (p != null) {
                    // The stub carries only the id and destroy set to 1; if the id cannot be read
                    // the stub is still queued.
                    Phone m = new Phone();
                    m.setDestroy(1);
                    try {
                        m.setId(p.getId());
                    } catch (NullPointerException e) {

                    }
                    deletedNumbers.add(m);
                }
            }
            break;

        }

    }


    /**
     * Inflates one row while the container holds fewer than PHONE_NUMBERS_LIMIT children, wiring
     * its delete button and network spinner; at the limit it shows the info dialog and returns
     * null.
     */
    private View addUserPhoneView() {
        View v = null;
        if (containerPhoneNumbers.getChildCount() < Constants.PHONE_NUMBERS_LIMIT) {
            v = inflater.inflate(R.layout.add_user_phone, null);
            // The row is stored on its own delete button so onClick can remove the whole row from
            // the container.
            v.findViewById(R.id.btn_delete).setTag(v);
            Spinner networksSpinner = (Spinner) v.findViewById(R.id.networks);
            v.findViewById(R.id.btn_delete).setOnClickListener(this);
            networksSpinner.setAdapter(new MobileNetworkAdapter(UpdateProfileDialogActivity.this, Arrays.asList(getResources().getStringArray(R.array.mobile_networks))));
            containerPhoneNumbers.addView(v);
        } else {
            Utils.showInfoDialog(UpdateProfileDialogActivity.this, "Cannot add more than five");
        }
        return v;
    }

    /**
     * Reads the selected country, state and city from the adapters. A spinner with no valid
     * selection leaves its field unset.
     */
    private ParamsContainer createParams() {
        // One Address object is used as address, bill address and container address, so all three
        // carry identical values.
        Address bill = new Address();
        bill.setAddress1(inputAddress1.getText().toString());
        bill.setAddress2(inputAddress2.getText().toString());
        if (hasSelection(cities)) {
            bill.setCity(cityAdapter.getItem(cities.getSelectedItemPosition()));
        }
        bill.setFirstName(inputFirstName.getText().toString());
        bill.setLastName(inputLastName.getText().toString());
        if (hasSelection(states)) {
            bill.setStateId(stateAdapter.getItem(states.getSelectedItemPosition()).getId());
        }
        if (hasSelection(countries)) {
            bill.setCountryId(countryAdapter.getItem(countries.getSelectedItemPosition()).getId());
        }
        bill.setZipCode("44000");

        ParamsContainer paramsContainer = new ParamsContainer();
        UserParams up = new UserParams();
        up.setFirstName(inputFirstName.getText().toString());
        up.setLastName(inputLastName.getText().toString());
        up.setEmail(inputEmail.getText().toString());
        List<Phone> phones = new ArrayList<>();
        // Rows are read in display order; a tagged row mutates its existing Phone in place,
        // keeping its id, while an untagged row creates a new Phone.
        for (int i = 0; i < containerPhoneNumbers.getChildCount(); i++) {
            View currentView = containerPhoneNumbers.getChildAt(i);
            Phone p;
            if (currentView.getTag() == null) {
                p = new Phone();
            } else {
                p = (Phone) currentView.getTag();
            }
            Spinner networks = (Spinner) currentView.findViewById(R.id.networks);
            p.setNetwork(networks.getSelectedItem().toString());
            EditText inputNumber = (EditText) currentView.findViewById(R.id.input_phone_number);
            p.setPhoneNumber(inputNumber.getText().toString());
            phones.add(p);
            // Overwritten on each row, so the address phone ends as the last row's number; rows A
            // then B leave B.
            bill.setPhone(p.getPhoneNumber());
        }
        up.setAddress(bill);
        up.setBillAddress(bill);
        // Destroy stubs go after the visible rows in the same list.
        phones.addAll(deletedNumbers);
        up.setPhoneNumbers(phones);
        paramsContainer.setUserParams(up);
        paramsContainer.setAddress(bill);
        return paramsContainer;
    }

    /**
     * False for the invalid position -1 reported by an empty or unselected spinner and for any
     * position past the adapter's count.
     */
    private boolean hasSelection(Spinner spinner) {
        int position = spinner.getSelectedItemPosition();
        return position >= 0 && position < spinner.getCount();
    }

    /**
     * Only the country and state spinners trigger requests here; the city choice is read at save
     * time.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, final View selectedView, int position, long id) {
        if (parent.getId() == R.id.spnr_countries) {
            // The states request uses the id of the country at the selected position.
            makeServerRequest(NetworkHelper.getServices().getStates(countryAdapter.getItem(position).getId()), new Callback<PagedResponse>() {
                @Override
                public void onResponse(Call<PagedResponse> call, Response<PagedResponse> response) {
                    hideProgressDialog(call);
                    if (response.isSuccessful()) {
                        stateAdapter.clear();
                        stateAdapter.addAll(response.body().getStates());
                        User currentUser = SessionManager.getInstance(UpdateProfileDialogActivity.this).getCurrentUser();
                        Address shipAddress = currentUser.getShipAddress();
                        Address billAddress = currentUser.getBillAddress();
                        // The ship address state wins over the bill address state; with neither
                        // address the spinner keeps its default selection.
                        if (shipAddress != null) {
                            states.setSelection(getStateSelection(response.body().getStates(), shipAddress.getStateId()));
                        } else if (billAddress != null) {
                            states.setSelection(getStateSelection(response.body().getStates(), billAddress.getStateId()));
                        }
                    } else {
                        if (response.code() == 401 || response.code() == 403) {
                            SessionManager.getInstance(UpdateProfileDialogActivity.this).logout();
                        } else {
                            showShortToast(NetworkHelper.parseError(response).getErrorMessage());
                        }

                    }
                }

                @Override
                public void onFailure(Call<PagedResponse> call, Throwable t) {
                    t.printStackTrace();
                    hideProgressDialog(call);
                }
            });
        } else if (parent.getId() == R.id.spnr_states) {
            // The cities request uses the id of the selected state, and preselection runs only
            // when mUser is set.
            makeServerRequest(NetworkHelper.getServices().getCities(stateAdapter.getItem(position).getId()), new Callback<PagedResponse>() {
                @Override
                public void onResponse(Call<PagedResponse> call, Response<PagedResponse> response) {
                    hideProgressDialog(call);
                    if (response.isSuccessful()) {
                        cityAdapter.clear();
                        cityAdapter.addAll(response.body().getCities());

                        if (mUser != null) {
                            cities.setSelection(getCitySelection(response.body().getCities()));
                        }

                    } else {
                        if (response.code() == 401 || response.code() == 403) {
                            SessionManager.getInstance(UpdateProfileDialogActivity.this).logout();
                        } else {
                            showShortToast(NetworkHelper.parseError(response).getErrorMessage());
                        }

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

    /**
     * Returns the index of the first city equal to the ship address city; for ["A", "B"] and city
     * "B" it returns 1, and with no ship address, no match or an empty list it returns 0.
     */
    private int getCitySelection(ArrayList<String> cities) {
        for (int i = 0; i < cities.size(); i++) {
            if (mUser.getShipAddress() == null) {
                return 0;
            } else if (cities.get(i).equals(mUser.getShipAddress().getCity())) {
                return i;
            }
        }
        return 0;
    }

    /**
     * No action; the adapters keep their current contents when the selection clears.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
