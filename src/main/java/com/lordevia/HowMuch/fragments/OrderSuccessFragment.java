/*
 * Shows the line items and total of one order, and offers a button that returns to the main
 * screen. Each factory method chooses a data source. A wrapped Shop fetches that shop's current
 * cart. An order number and token fetch that order's details instead. Both requests report to the
 * same orderDetailCallback, which stores the order and calls updateCartUI to fill the list and the
 * total label. The views must already be looked up in onActivityCreated before that callback runs,
 * because updateCartUI writes into them.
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

import com.lordevia.HowMuch.R;
import com.lordevia.HowMuch.activity.NavbarActivity;
import com.lordevia.HowMuch.adapters.OrderDetailAdapter;
import com.lordevia.HowMuch.models.Order;
import com.lordevia.HowMuch.models.Shop;
import com.lordevia.HowMuch.network.NetworkHelper;
import com.lordevia.HowMuch.util.SessionManager;
import com.pixplicity.easyprefs.library.Prefs;

import org.parceler.Parcels;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public  class OrderSuccessFragment extends BaseFragment
  implements View.OnClickListener
{
  private static final String KEY_ORDER_NUMBER = "OrderNumber";
  private static final String KEY_ORDER_TOKEN = "OrderToken";
  private static final String KEY_SHOP = "Shop";
  public static final String TAG = "OrderSuccessFragment";
  private Button actionBackToMain;
  private OrderDetailAdapter adapter;
  private Order order;
  private String orderNumber;
  private String orderToken;
  private RecyclerView recyclerView;
  private Shop shop;
  private double subTotal;
  private TextView totalAmount;
  /**
   * Both outcomes dismiss the progress dialog tied to this call. An unsuccessful HTTP response
   * leaves order unset and the screen empty, with no message. Only a successful body reaches
   * updateCartUI.
   */
  private Callback<Order> orderDetailCallback = new Callback<Order>()
  {
    @Override
    public void onResponse(Call<Order> call, Response<Order> response)
    {
      OrderSuccessFragment.this.getBaseActivity().hideProgressDialog(call);
      if (response.isSuccessful()){
        OrderSuccessFragment.this.order = response.body();
        OrderSuccessFragment.this.updateCartUI();
      }
    }
    
    @Override
    public void onFailure(Call<Order> call, Throwable t)
    {
      OrderSuccessFragment.this.getBaseActivity().hideProgressDialog(call);
    }
  };
  
  public OrderSuccessFragment() {}
  
  /**
   * The Shop is wrapped with Parceler so it fits in the Bundle. Passing a shop makes
   * onActivityCreated request the shop's current cart rather than an order.
   */
  public static OrderSuccessFragment newInstance(Shop shop)
  {
    Bundle args = new Bundle();
    args.putParcelable(KEY_SHOP, Parcels.wrap(shop));
    OrderSuccessFragment fragment = new OrderSuccessFragment();
    fragment.setArguments(args);
    return fragment;
  }
  
  /**
   * The values are put as Serializable, but onActivityCreated reads them with getString. This
   * works because the stored values are Strings. No shop is stored, which routes onActivityCreated
   * to the order-detail request.
   */
  public static OrderSuccessFragment newInstance(String orderNumber, String orderToken){
    Bundle args = new Bundle();
    args.putSerializable(KEY_ORDER_NUMBER,orderNumber);
    args.putSerializable(KEY_ORDER_TOKEN,orderToken);
    OrderSuccessFragment fragment = new OrderSuccessFragment();
    fragment.setArguments(args);
    return fragment;

  }
  @Override
  @Nullable
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    return inflater.inflate(R.layout.fragment_order_success, container, false);
  }
  
  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState)
  {
    super.onActivityCreated(savedInstanceState);
    // The views are resolved here because getView() is available only after onCreateView. They
    // must exist before any response calls updateCartUI.
    this.recyclerView = ((RecyclerView)getView().findViewById(R.id.rv_line_items));
    this.recyclerView.setLayoutManager(new LinearLayoutManager(getBaseActivity()));
    this.totalAmount = ((TextView)getView().findViewById(R.id.label_sub_total_value));
    this.actionBackToMain = ((Button)getView().findViewById(R.id.action_back_to_main));
    this.actionBackToMain.setOnClickListener(this);
    if (getArguments() != null)
    {
      this.shop = ((Shop) Parcels.unwrap(getArguments().getParcelable(KEY_SHOP)));
      this.orderNumber = getArguments().getString(KEY_ORDER_NUMBER);
      this.orderToken = getArguments().getString(KEY_ORDER_TOKEN);
      // The two factories are told apart by whether a shop was unwrapped. Without one, the order
      // is fetched by its number and token.
      if (shop == null){
        getBaseActivity().makeServerRequest(NetworkHelper.getServices().getOrderDetail(SessionManager.getSpreeKey(),orderNumber,orderToken),orderDetailCallback);
      }else {
        Timber.e("onActivityCreated : " + this.shop.getSlug());
        // Load the current cart for the shop using the stored country code
        String countryCode = Prefs.getString("CountryCode", "178");
        String deviceToken = NavbarActivity.getDeviceToken(getContext());
        getBaseActivity().makeServerRequest(NetworkHelper.getServices().getCurrentCart(this.shop.getSlug(), SessionManager.getSpreeKey(),countryCode, deviceToken), orderDetailCallback);
      }
    }
  }
  
  @Override
  public void onClick(View v)
  {
    // Only the back-to-main button is dispatched. Any other clicked view falls into the empty
    // default case.
    switch (v.getId())
    {
    default: 
      break;
    case R.id.action_back_to_main: 
      backToMain();
    }
  }
  
  /**
   * Opens NavbarActivity with the action "Root". setFlags replaces any existing flags with the
   * first value, and addFlags then ORs in the second, so both flags are set on the intent.
   */
  public void backToMain()
  {
    Intent intent = new Intent(getBaseActivity(), NavbarActivity.class);
    intent.setAction("Root");
    intent.setFlags(536870912);
    intent.addFlags(67108864);
    startActivity(intent);
  }
  
  /**
   * Requires order to have been set by the callback. Each call builds a new adapter, replacing the
   * old list. The displayed total is the order's own total, not a sum computed over the line items
   * here.
   */
  private void updateCartUI()
  {
    this.adapter = new OrderDetailAdapter(getBaseActivity(), this.order.getLineItems());
    this.recyclerView.setAdapter(this.adapter);
    this.subTotal = this.order.getTotal();
    updateTotal(this.subTotal);
  }
  
  private void updateTotal(double total)
  {
    // String.valueOf on a double has no currency formatting. For example, 12.5 shows as "12.5" and
    // 12 shows as "12.0".
    this.totalAmount.setText(String.valueOf(total));
  }
}
