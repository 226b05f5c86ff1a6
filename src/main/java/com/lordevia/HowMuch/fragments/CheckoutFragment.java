/*
 * Lets the user choose pickup or cash on delivery for an order handed over from the cart, add a
 * delivery address, and push the order forward on the server. The order, shop and a display total
 * arrive through the arguments. Each payment choice sets deliveryOption and switches the visible
 * controls. Delivery is replaced by a message when the order total is below the shop's minimum. An
 * address comes back from AddressDialogActivity through onActivityResult, which shows it and
 * advances the order at once. Advancing calls moveOrderToNextState; a "complete" state or a 422
 * response opens the success screen in the hosting PurchaseActivity.
 */
package com.lordevia.HowMuch.fragments;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.lordevia.HowMuch.R;
import com.lordevia.HowMuch.activity.AddressDialogActivity;
import com.lordevia.HowMuch.activity.PurchaseActivity;
import com.lordevia.HowMuch.databinding.FragmentCheckoutBinding;
import com.lordevia.HowMuch.models.Address;
import com.lordevia.HowMuch.models.Order;
import com.lordevia.HowMuch.models.Shop;
import com.lordevia.HowMuch.network.NetworkHelper;
import com.lordevia.HowMuch.util.SessionManager;
import com.lordevia.HowMuch.util.Utils;
import com.pixplicity.easyprefs.library.Prefs;

import org.parceler.Parcels;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CheckoutFragment extends BaseFragment implements View.OnClickListener {
  /**
   * Compared with the state string returned after each advance.
   */
  private final String STATE_COMPLETE = "complete";
  /**
   * A response with this code opens the success screen without an order number or token.
   */
  private final int CODE_UNPROCESSABLE = 422;
  /**
   * Shared by the add and edit address launches and matched in onActivityResult.
   */
  private final int RC_ADDRESS = 100;
  private static final String KEY_ORDER = "Order";
  private static final String KEY_TOTAL_AMOUNT = "TotalAmount";
  /**
   * Starts from the order's own flag and then follows the payment choice; it decides which
   * place-order path runs.
   */
  private boolean deliveryOption;
  private Order order;
  private Shop mShop;
  private boolean payOffline = true;
  private boolean isAddressUpdated;
  private Address address = null;
  FragmentCheckoutBinding mBinding;

  /**
   * The total travels as a string, so the label shows it exactly as passed.
   */
  public static CheckoutFragment newInstance(Shop shop, Order order, double totalAmount) {
    Bundle args = new Bundle();
    args.putParcelable(KEY_ORDER, Parcels.wrap(order));
    args.putParcelable("Shop", Parcels.wrap(shop));
    args.putString(KEY_TOTAL_AMOUNT, String.valueOf(totalAmount));
    CheckoutFragment fragment = new CheckoutFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

    Toast.makeText(container.getContext(), "Creating view", Toast.LENGTH_SHORT).show();
    // Every later method reads views through mBinding, so they must run after this inflation.
    mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_checkout, container, false);
    return mBinding.getRoot();
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    mBinding.addAddress.setOnClickListener(this);
    mBinding.btnPlaceOrder.setOnClickListener(this);

    if (getArguments() != null && getArguments().containsKey(KEY_ORDER)) {
      order = Parcels.unwrap(getArguments().getParcelable(KEY_ORDER));
      mShop = Parcels.unwrap(getArguments().getParcelable("Shop"));
      // The starting mode comes from the server's order until the user picks one.
      deliveryOption = order.isDeliveryOption();
      String totalAmount = getArguments().getString(KEY_TOTAL_AMOUNT);
      // The label shows the passed total, while the minimum check uses order.getTotal().
      mBinding.labelAmount.setText(totalAmount);
      updateUI();
    }

    // With no minimum set, cash on delivery is hidden.
    if ( mShop.getMinimumDelivery() == null) {
      mBinding.cashOnDelivery.setVisibility(View.GONE);
    } else if (mShop.getMinimumDelivery() > 0) {
    }

    mBinding.cashOnDelivery.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // The two buttons are set against each other by hand so only one stays checked.
        mBinding.cashOnDelivery.setChecked(true);
        mBinding.payAtShop.setChecked(false);
        mBinding.cashOnDelivery.bringToFront();
        cashOnDeliveryClick();
      }
    });

    mBinding.payAtShop.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        mBinding.payAtShop.setChecked(true);
        mBinding.cashOnDelivery.setChecked(false);
        mBinding.payAtShop.bringToFront();
        payAtShopClick();
      }
    });

    // Sets the first layout. With neither button checked, the check treats the order as delivery.
    checkForMinimumTotal();
    // address is only set in onActivityResult. If it is already set when the view is rebuilt, the
    // address fields are filled in again.
    if (address != null) {
      updateUI();
    }

  }

  private void payAtShopClick() {
    // Restyles both buttons so pay at shop looks selected before the minimum check and the mode
    // change.
    mBinding.cashOnDelivery.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.radio_button_off));
    mBinding.cashOnDelivery.setTextColor(Color.GRAY);
    mBinding.payAtShop.bringToFront();
    mBinding.payAtShop.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.radio_button_on));
    mBinding.payAtShop.setTextColor(Color.WHITE);
    checkForMinimumTotal();
    onPayAtShop();
  }

  private void cashOnDeliveryClick() {
    mBinding.cashOnDelivery.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.radio_button_on));
    mBinding.cashOnDelivery.setTextColor(Color.WHITE);
    mBinding.payAtShop.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.radio_button_off));
    mBinding.payAtShop.setTextColor(Color.GRAY);
    checkForMinimumTotal();
    onCashOnDelivery();
  }

  /**
   * A missing minimum counts as 0. For example, with a minimum of 500 and a total of 300, delivery
   * shows the message and hides place order, while pay at shop just shows the pickup layout.
   */
  private void checkForMinimumTotal() {
    int minimum = 0;
    if (mShop.getMinimumDelivery() != null)
      minimum = mShop.getMinimumDelivery();
    if (minimum > order.getTotal()) {
      if (mBinding.payAtShop.isChecked()) {
        uiStatePickup();
      } else {
        uiStatePickup();
        mBinding.textMessageMinimumDelivery.setVisibility(View.VISIBLE);
        mBinding.textMessageMinimumDelivery.setText("Order total is less than the minimum amount for Delivery - "+ Prefs.getString("currency", "Rs")+" "+minimum);
        mBinding.btnPlaceOrder.setVisibility(View.GONE);
      }
    } else {
      if (mBinding.payAtShop.isChecked()) {
        uiStatePickup();
      } else {
        uiStateDelivery();
      }
      mBinding.textMessageMinimumDelivery.setVisibility(View.GONE);
    }
  }

  private void uiStatePickup() {
    // Pickup needs no address, so the address controls and the message are hidden.
    mBinding.textMessageMinimumDelivery.setVisibility(View.GONE);
    mBinding.addressContainer.setVisibility(View.GONE);
    mBinding.btnPlaceOrder.setVisibility(View.VISIBLE);
    mBinding.addAddress.setVisibility(View.GONE);
  }

  private void uiStateDelivery() {
    // Delivery shows the address controls; the caller hides the minimum message.
    mBinding.cashOnDelivery.bringToFront();
    mBinding.addressContainer.setVisibility(View.VISIBLE);
    mBinding.btnPlaceOrder.setVisibility(View.VISIBLE);
    mBinding.addAddress.setVisibility(View.VISIBLE);
  }

  /**
   * Only deliveryOption differs between the two modes; place order reads it.
   */
  public void onCashOnDelivery() {
    deliveryOption = true;
    payOffline = true;
  }

  public void onPayAtShop() {
    deliveryOption = false;
    payOffline = true;
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.add_address:
        // Add and edit launch the same activity with the same extras, and both results arrive
        // under RC_ADDRESS.
        Intent addAddressIntent = new Intent(getBaseActivity(), AddressDialogActivity.class);
        addAddressIntent.putExtra("OrderNumber", order.getNumber());
        addAddressIntent.putExtra("OrderId", order.getId());
        addAddressIntent.putExtra("Shop", Parcels.wrap(mShop));
        startActivityForResult(addAddressIntent, RC_ADDRESS);
        break;

      case R.id.btn_place_order:
        // A delivery without an address stops at a toast in placeDeliveryOrder.
        if (deliveryOption) {
          placeDeliveryOrder();
        } else {
          placePickupOrder();
        }

        // This runs right after either branch, except for a delivery that still has no address.
        if (!deliveryOption || address != null) {
          proceedToNextState();
        }

        break;

      case R.id.action_edit_address:
        Intent updateAddressIntent = new Intent(getBaseActivity(), AddressDialogActivity.class);
        updateAddressIntent.putExtra("OrderNumber", order.getNumber());
        updateAddressIntent.putExtra("OrderId", order.getId());
        updateAddressIntent.putExtra("Shop", Parcels.wrap(mShop));
        startActivityForResult(updateAddressIntent, RC_ADDRESS);
        break;
    }
  }

  private void placePickupOrder() {
    // Pickup always sends the mode update, even when the order is already set to pickup.
    updateOrderDeliveryAndProceedToNext(deliveryOption, "pickup");
  }

  private void placeDeliveryOrder() {
    if (address != null) {
      // When the server's order already has the chosen mode, the mode update is skipped.
      if (order.isDeliveryOption() == deliveryOption) {
        proceedToNextState();
      } else {
        updateOrderDeliveryAndProceedToNext(deliveryOption, "delivery");
      }
    } else {
      Utils.showShortToast(getActivity(), "Please add address...");
    }
  }

  private void updateOrderDeliveryAndProceedToNext(boolean deliveryOption, String deliveryMode) {
    // A successful mode change chains straight into advancing the order state.
    getBaseActivity().makeServerRequest(NetworkHelper.getServices()
        .updateOrderDeliveryOption(SessionManager.getSpreeKey(), order.getNumber(), deliveryMode), new Callback<Order>() {
      @Override
      public void onResponse(Call<Order> call, Response<Order> response) {
        getBaseActivity().hideProgressDialog(call);
        if (response.isSuccessful()) {
          proceedToNextState();
        } else {
          if (response.code() == 401 || response.code() == 403) {
            // Authentication errors show no message here
          } else {
            getBaseActivity().showShortToast("Unable to place order");
          }
        }
      }

      @Override
      public void onFailure(Call<Order> call, Throwable t) {
        getBaseActivity().hideProgressDialog(call);
        getBaseActivity().showShortToast("Unable to place order");
      }
    });
  }

  private void proceedToNextState() {
    // Each call advances one state, and the toast shows whatever state the server returns.
    getBaseActivity().makeServerRequest(NetworkHelper.getServices()
        .moveOrderToNextState(SessionManager.getSpreeKey(), order.getNumber()), new Callback<Order>() {
      @Override
      public void onResponse(Call<Order> call, Response<Order> response) {
        getBaseActivity().hideProgressDialog(call);
        if (response.isSuccessful()) {
          getBaseActivity().showShortToast("Your order state is " + response.body().getState());
          // Other successful states only show the toast and stay on this screen.
          if (response.body().getState().equals(STATE_COMPLETE)) {
            ((PurchaseActivity)getActivity()).openOrderSuccessFragment(response.body().getNumber(), response.body().getToken());
          }
        } else if (response.code() == CODE_UNPROCESSABLE){
          ((PurchaseActivity)getActivity()).openOrderSuccessFragment();
        }
        else {
          getBaseActivity().showShortToast(NetworkHelper.parseError(response).getErrorMessage());
        }
      }

      @Override
      public void onFailure(Call<Order> call, Throwable t) {
        getBaseActivity().hideProgressDialog(call);
        getBaseActivity().showShortToast("Issue on order status update");
      }
    });
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // A cancelled dialog leaves any earlier address in place.
    if (resultCode == Activity.RESULT_OK) {
      switch (requestCode) {
        case RC_ADDRESS:
          // The dialog is expected to return the address under the "Address" extra.
          address = Parcels.unwrap(data.getParcelableExtra("Address"));
          updateUI();
          // Receiving an address advances the order straight away, without waiting for place
          // order.
          proceedToNextState();
          break;
      }
    }
  }

  private void updateUI() {
    // Does nothing while no address has been received.
    if (address != null) {
      isAddressUpdated = true;
      mBinding.userAddress.setText(address.getAddress1());
      mBinding.userPhone.setText(address.getPhone());
      mBinding.rbtnName.setText(address.getFirstName());
    }
  }
}
