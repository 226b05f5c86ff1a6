/*
 * Shows a shop's cart or an existing order as a list of line items, lets the user change
 * quantities or delete items, and moves on to checkout. Each resume first refreshes the signed-in
 * user, then loads the order. It loads the shop's current cart when a shop was given, otherwise it
 * loads the order by number and token. Both loads end in orderDetailCallback, which stores the
 * order, rebuilds the adapter and resets the running subtotal. Plus, minus and delete adjust
 * subTotal and cartCount locally, and the count is pushed to the hosting PurchaseActivity.
 * Checkout sends every line item in an order update and, on success, places a CheckoutFragment.
 */
package com.lordevia.HowMuch.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lordevia.HowMuch.R;
import com.lordevia.HowMuch.activity.Login;
import com.lordevia.HowMuch.activity.NavbarActivity;
import com.lordevia.HowMuch.activity.PurchaseActivity;
import com.lordevia.HowMuch.adapters.CartItemsAdapter;
import com.lordevia.HowMuch.models.LineItem;
import com.lordevia.HowMuch.models.Order;
import com.lordevia.HowMuch.models.OrderParams;
import com.lordevia.HowMuch.models.ParamsContainer;
import com.lordevia.HowMuch.models.Phone;
import com.lordevia.HowMuch.models.Shop;
import com.lordevia.HowMuch.models.User;
import com.lordevia.HowMuch.network.NetworkHelper;
import com.lordevia.HowMuch.util.SessionManager;
import com.pixplicity.easyprefs.library.Prefs;

import java.io.EOFException;
import java.util.ArrayList;
import java.util.HashMap;

import org.parceler.Parcels;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CartFragment extends BaseFragment implements View.OnClickListener {
  private static final String KEY_SHOP = "Shop";
  private static final String KEY_ORDER_NUMBER = "OrderNumber";
  private static final String KEY_ORDER_TOKEN = "OrderToken";

  private RecyclerView recyclerView;
  private Button actionCheckOut;
  private CartItemsAdapter adapter;
  private Shop shop;
  private Order order;
  /**
   * Starts from order.getTotal() on each load and is then moved by unit price on plus, minus and
   * delete. This local value is what checkout receives.
   */
  private double subTotal;
  /**
   * Mirrors the order's total quantity after a load, then follows plus, minus and delete locally.
   */
  private int cartCount;
  private String orderNumber;
  private String orderToken;
  private TextView totalAmount;

  /**
   * With a shop set, onResume fetches that shop's current cart instead of an order by number. The
   * shop is wrapped with Parceler and unwrapped in onActivityCreated.
   */
  public static CartFragment newInstance(Shop shop) {
    Bundle args = new Bundle();
    args.putParcelable(KEY_SHOP, Parcels.wrap(shop));
    CartFragment fragment = new CartFragment();
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Leaves the shop argument absent, so onResume takes the order-detail path. The values are
   * written with putSerializable and read back with getString, which returns them because they are
   * Strings.
   */
  public static CartFragment newInstance(String orderNumber, String orderToken) {
    Bundle args = new Bundle();
    args.putSerializable(KEY_ORDER_NUMBER, orderNumber);
    args.putSerializable(KEY_ORDER_TOKEN, orderToken);
    CartFragment fragment = new CartFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_cart, container, false);
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // getView() is available here because onCreateView has already returned the inflated layout.
    recyclerView = (RecyclerView) getView().findViewById(R.id.rv_line_items);
    recyclerView.setLayoutManager(new LinearLayoutManager(getBaseActivity()));
    totalAmount = (TextView) getView().findViewById(R.id.label_sub_total_value);
    actionCheckOut = (Button) getView().findViewById(R.id.action_check_out);
    actionCheckOut.setOnClickListener(this);
    // Only one factory's keys are present, so either shop or the number/token pair stays unset.
    if (getArguments() != null) {
      shop = Parcels.unwrap(getArguments().getParcelable(KEY_SHOP));
      orderNumber = getArguments().getString(KEY_ORDER_NUMBER);
      orderToken = getArguments().getString(KEY_ORDER_TOKEN);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // getCurrentUser must return a user here, since its id is read straight away.
    User currentUser = SessionManager.getInstance(getContext()).getCurrentUser();
    // The cart load is chained inside this request's onResponse. It therefore still runs after an
    // error response, but not after a transport failure, where onFailure only hides the dialog.
    getBaseActivity().makeServerRequest(NetworkHelper.getServices()
        .getUserDetail(SessionManager.getSpreeKey(), currentUser.getId(), NavbarActivity.getDeviceToken(getContext()), false),
        new Callback<User>() {
      @Override
      public void onResponse(Call<User> call, Response<User> response) {
        getBaseActivity().hideProgressDialog(call);
        if (response.isSuccessful()) {
          SessionManager.getInstance(getActivity()).setCurrentUser(response.body());
        } else {
          getBaseActivity().showShortToast(NetworkHelper.parseError(response).getErrorMessage());
        }
        // A null shop means the fragment was built from an order number and token.
        if (shop == null) {
          getBaseActivity().makeServerRequest(NetworkHelper.getServices()
              .getOrderDetail(SessionManager.getSpreeKey(), orderNumber, orderToken), orderDetailCallback);
        } else {
          getBaseActivity().makeServerRequest(NetworkHelper.getServices()
              .getCurrentCart(shop.getSlug(), SessionManager.getSpreeKey(), Prefs.getString("CountryCode", "178"), NavbarActivity.getDeviceToken(getContext())),
                orderDetailCallback);
        }
      }

      @Override
      public void onFailure(Call<User> call, Throwable t) {
        t.printStackTrace();
        getBaseActivity().hideProgressDialog(call);
      }
    });
  }

  /**
   * Shared by both load paths. A non-successful response is dropped without a message, leaving the
   * list as it was.
   */
  private Callback<Order> orderDetailCallback = new Callback<Order>() {
    @Override
    public void onResponse(Call<Order> call, Response<Order> response) {
      getBaseActivity().hideProgressDialog(call);
      if (response.isSuccessful()) {
        order = response.body();
        // For example, two lines with quantities 2 and 3 give a cart count of 5.
        cartCount = order.getTotalQuantity();
        updateCartCount(cartCount);
        updateCartUI();
      }
    }

    @Override
    public void onFailure(Call<Order> call, Throwable t) {
      getBaseActivity().hideProgressDialog(call);
    }
  };

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      // Row buttons carry their adapter position as an Integer tag, so one listener serves the
      // rows and the checkout button.
      case R.id.iv_delete:
        handleDeleteEvent(v);
        break;
      case R.id.minus:
        handleMinusEvent(v);
        break;
      case R.id.plus:
        handlePlusEvent(v);
        break;
      case R.id.action_check_out:
        handleCheckout();
        break;
    }
  }

  private void handleDeleteEvent(View v) {
    // The position is captured for the async callback and is applied to whatever the adapter holds
    // when the response arrives.
    final int deletePosition = (int) v.getTag();
    LineItem item = adapter.getObject(deletePosition);
    Call<LineItem> deleteItemCall = NetworkHelper.getServices()
        .deleteLineItem(order.getNumber(), item.getId(), SessionManager.getSpreeKey(), NavbarActivity.getDeviceToken(getContext()));
    getBaseActivity().makeServerRequest(deleteItemCall, new Callback<LineItem>() {
      @Override
      public void onResponse(Call<LineItem> call, Response<LineItem> response) {
        getBaseActivity().hideProgressDialog(call);
        if (response.isSuccessful()) {
          deleteItem(deletePosition);
        }
      }

      @Override
      public void onFailure(Call<LineItem> call, Throwable t) {
        getBaseActivity().hideProgressDialog(call);
        // An empty response body still means the item was deleted
        if (t instanceof EOFException) {
          deleteItem(deletePosition);
        }
        t.printStackTrace();
      }
    });
  }

  /**
   * For example, deleting a line priced 50 with quantity 2 lowers subTotal by 100 and cartCount by
   * 2.
   */
  private void deleteItem(int deletePosition) {
    LineItem lineItem = adapter.removeAt(deletePosition);
    adapter.notifyDataSetChanged();
    subTotal -= lineItem.getPrice() * lineItem.getWeightedQuantity();
    updateTotal(subTotal);
    // The int cast truncates, so a weighted quantity of 1.5 removed from a count of 5 leaves 3.
    cartCount = (int) (cartCount - lineItem.getWeightedQuantity());
    updateCartCount(cartCount);
  }

  private void handleCheckout() {
    // Taps before the first load completes do nothing.
    if (order == null) return;
    if (order.getLineItems().size() == 0 ) {
      Toast.makeText(getActivity(), "Your cart is empty. Please add something to cart before placing order", Toast.LENGTH_SHORT).show();
    } else {
      if (!SessionManager.getInstance(getContext()).isLogin()) {
        startActivity(new Intent(getActivity(), Login.class));
      }
      else {
        User currentUser = SessionManager.getInstance(getContext()).getCurrentUser();
        // The fallback makes phoneNumbers non-null for the checks below.
        ArrayList<Phone> phoneNumbers = currentUser.getPhoneNumbers() != null ? currentUser.getPhoneNumbers() : new ArrayList<Phone>();
        int verifiedNumbers = 0;
        if (phoneNumbers != null) {
          for (Phone phoneNumber : phoneNumbers) {
            if (phoneNumber.isVerified()) {
              verifiedNumbers += 1;
            }
          }
        }
        // Checkout is blocked when there are no numbers, or when none is verified while
        // PIN_CODE_FLAG is true, which is its default. For example, two unverified numbers with
        // the flag set false let checkout continue.
        if ((!phoneNumbers.isEmpty() && verifiedNumbers == 0 && Prefs.getBoolean("PIN_CODE_FLAG", true)) || phoneNumbers.isEmpty()) {
          if (Prefs.getBoolean("PIN_CODE_FLAG", true) && verifiedNumbers == 0 && !phoneNumbers.isEmpty()) {
            Toast.makeText(getContext(), "Please verify your mobile number!", Toast.LENGTH_SHORT).show();
          } else if (phoneNumbers.isEmpty()) {
            Toast.makeText(getContext(), "Please add your mobile number!", Toast.LENGTH_SHORT).show();
          }

        } else {
          // Line items are keyed by their list index 0..n-1, so quantities changed locally reach
          // the server in this request.
          HashMap<Integer, LineItem> lineItemHashMap = new HashMap<>();
          for (int i = 0; i<order.getLineItems().size(); i++) {
            lineItemHashMap.put(i, order.getLineItems().get(i));
          }
          OrderParams orderParams = new OrderParams();
          orderParams.setLineItemsAttributes(lineItemHashMap);
          ParamsContainer paramsContainer = new ParamsContainer();
          paramsContainer.setOrderParams(orderParams);
          SessionManager sessionManager = SessionManager.getInstance(getBaseActivity());
          // The token comes from SessionManager, not from the orderToken argument.
          Call<Order> updateOrderCall = NetworkHelper.getServices().updateOrder(SessionManager.getSpreeKey(), order.getNumber(), sessionManager.getOrderToken(), paramsContainer);
          getBaseActivity().makeServerRequest(updateOrderCall, new Callback<Order>() {
            @Override
            public void onResponse(Call<Order> call, Response<Order> response) {
              getBaseActivity().hideProgressDialog(call);
              if (response.isSuccessful()) {
                // The checkout screen gets the locally adjusted subTotal, not a total returned by
                // this update.
                updateCartCount(cartCount);
                ((PurchaseActivity) getActivity()).placeFragment(CheckoutFragment.newInstance(shop, order, subTotal), true);
              } else {
                getBaseActivity().showShortToast(NetworkHelper.parseError(response).getErrorMessage());
              }
            }

            @Override
            public void onFailure(Call<Order> call, Throwable t) {
              getBaseActivity().hideProgressDialog(call);
              t.printStackTrace();
            }
          });
        }
      }
    }
  }

  private void handleMinusEvent(View v) {
    int minusPosition = (int) v.getTag();
    LineItem lineItem = adapter.getObject(minusPosition);
    // Minus stops at 1; removing a line goes through delete instead.
    if (lineItem.getWeightedQuantity() > 1) {
      lineItem.setWeightedQuantity(lineItem.getWeightedQuantity() - 1);
      subTotal = subTotal - lineItem.getPrice();
      updateTotal(subTotal);
      cartCount--;
    }
    adapter.notifyDataSetChanged();
  }

  private void handlePlusEvent(View v) {
    int plusPosition = (int) v.getTag();
    LineItem lineItem = adapter.getObject(plusPosition);
    // Only the local model changes; the server sees new quantities when checkout sends the line
    // items.
    lineItem.setWeightedQuantity(lineItem.getWeightedQuantity() + 1);
    subTotal = subTotal + lineItem.getPrice();
    updateTotal(subTotal);
    adapter.notifyDataSetChanged();
    cartCount++;
  }

  private void updateCartUI() {
    // A fresh adapter is built on every load, with this fragment as the listener for the row
    // buttons.
    adapter = new CartItemsAdapter(getBaseActivity(), order.getLineItems(), this);
    recyclerView.setAdapter(adapter);
    // Discards any local adjustments made before the reload.
    subTotal = order.getTotal();
    updateTotal(subTotal);
  }

  private void updateTotal(double total) {
    // Prints the raw double, for example 120.0.
    totalAmount.setText(String.valueOf(total));
  }

  /**
   * The cast requires the host activity to be a PurchaseActivity.
   */
  private void updateCartCount(int cartCount) {
    ((PurchaseActivity) getActivity()).setCartCount(cartCount);
  }
}
