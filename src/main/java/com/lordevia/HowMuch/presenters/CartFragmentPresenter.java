/*
 * Presenter for the cart screen. It loads an order from the server, parses its display totals into
 * the shared subTotal, discountTotal and cartCount fields, and pushes them to the attached
 * CartFragmentView. plusItem and minusItem change quantities locally and then post the whole line
 * item list through updateItemRequest, whose reply replaces the local totals. deleteEvent and
 * deleteItem rely on lineItemHashMap having been filled by an earlier getCart. checkout can
 * refresh the user, checks their phone numbers unless told to skip that step, then submits the
 * order and hands the presenter's subTotal and cartCount to the view.
 */
package com.lordevia.HowMuch.presenters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.Toast;

import com.lordevia.HowMuch.activity.NavbarActivity;
import com.lordevia.HowMuch.application.HowmuchApplication;
import com.lordevia.HowMuch.models.LineItem;
import com.lordevia.HowMuch.models.Order;
import com.lordevia.HowMuch.models.OrderParams;
import com.lordevia.HowMuch.models.ParamsContainer;
import com.lordevia.HowMuch.models.Phone;
import com.lordevia.HowMuch.models.Shop;
import com.lordevia.HowMuch.models.User;
import com.lordevia.HowMuch.network.NetworkHelper;
import com.lordevia.HowMuch.util.SessionManager;
import com.lordevia.HowMuch.util.Utils;
import com.lordevia.HowMuch.views.CartFragmentView;
import com.pixplicity.easyprefs.library.Prefs;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CartFragmentPresenter {

	private final int RC_UPDATE_PROFILE = 100;
	private Context mContext;
	/**
	 * subTotal is the item total before discounts and discountTotal is the order total. Server
	 * replies overwrite both, and plusItem, minusItem and deleteItem also change them locally.
	 */
	private double subTotal, discountTotal;
	/**
	 * Total weighted quantity across all line items, as last set by the server or by local edits.
	 */
	private int cartCount;
	/**
	 * Keyed by line item id, not by list position. It is filled only in the getCart callback and
	 * read by deleteItem to get a removed item's price and quantity.
	 */
	private HashMap<Integer, LineItem> lineItemHashMap;
	/**
	 * May be null. Callbacks that test it for null then skip their view updates.
	 */
	private CartFragmentView view;

	public CartFragmentPresenter(Context context, CartFragmentView cartView) {
		this.mContext = context;
		this.view = cartView;
		lineItemHashMap = new HashMap<>();
	}

	/**
	 * A non-null shop fetches that shop's current cart by slug, with the stored country code
	 * preference and the device token. Otherwise it fetches a specific order by number and token.
	 * Both paths share one callback.
	 */
	public void getCart(Shop shop, String orderNumber, String orderToken) {
		if (view != null)
			view.showLoading(true);

		if (shop != null) {
			Utils.makeServerRequest(mContext, NetworkHelper.getServices()
							.getCurrentCart(shop.getSlug(), SessionManager.getSpreeKey(),
									Prefs.getString("CountryCode", "178")
									, NavbarActivity.getDeviceToken(mContext)),
					getOrderDetailCallback());
		} else {
			Utils.makeServerRequest(mContext, NetworkHelper.getServices()
							.getOrderDetail(SessionManager.getSpreeKey(), orderNumber, orderToken),
					getOrderDetailCallback());
		}
	}

	@NonNull
	private Callback<Order> getOrderDetailCallback() {
		// The whole reply is ignored when no view is attached, so none of the fields change in
		// that case.
		return new Callback<Order>() {
			@Override
			public void onResponse(Call<Order> call, Response<Order> response) {
				if (view != null) {
					if (response.isSuccessful()) {
						if (view != null)
							view.showLoading(false);

						Order order = response.body();
						String orignalPrice, discountedPrice;

						// Strip the currency symbol before parsing the amounts
						if (order.getDisplayItemTotal().contains("₨")) {
							orignalPrice = order.getDisplayItemTotal().substring(order.getDisplayItemTotal().indexOf("₨") + 1,
									order.getDisplayItemTotal().length());
							discountedPrice = order.getDisplayTotal().substring(order.getDisplayTotal().indexOf("₨") + 1,
									order.getDisplayTotal().length());
						} else {
							orignalPrice = Utils.stripCurrency(order.getDisplayItemTotal());
							discountedPrice = Utils.stripCurrency(order.getDisplayTotal());
						}
						try {
							// With Locale.ENGLISH, comma grouping is accepted, so "1,250.50"
							// parses to 1250.5. If parsing fails, the fields keep their earlier
							// values and the view still receives them below.
							discountTotal = NumberFormat.getNumberInstance(Locale.ENGLISH).parse(discountedPrice).doubleValue();
							subTotal = NumberFormat.getNumberInstance(Locale.ENGLISH).parse(orignalPrice).doubleValue();
							cartCount = order.getTotalQuantity();
						} catch (ParseException e) {
							e.printStackTrace();
						}

						// put replaces any entry with the same id, so a reloaded cart overwrites
						// the stored items by id.
						for (int i = 0; i < order.getLineItems().size(); i++) {
							lineItemHashMap.put(order.getLineItems().get(i).getId(), order.getLineItems().get(i));
						}
						view.setData(order);
						view.updatedPrice(discountTotal, subTotal, cartCount);
						view.showContent();
					} else {
						// 401 and 403 both log the session out with no message, while any other
						// status shows a generic error.
						if (response.code() == 401 || response.code() == 403) {
							//Error handling
							SessionManager.getInstance(mContext).logout();
							if (view != null) {
								view.showLoading(false);
							}
						} else {
							view.showError(new Exception("Oops! Something went wrong!"), true);
							if (view != null) {
								view.showLoading(false);
							}
						}
					}
				}
			}

			@Override
			public void onFailure(Call<Order> call, Throwable t) {
				if (view != null) {
					view.showError(new Exception("Unable to connect... Please try again!"), true);
					view.showLoading(false);
				}
			}
		};
	}

	/**
	 * deletePosition is not passed to the request. The item is matched later by the id in the
	 * server's reply.
	 */
	public void deleteEvent(final int deletePosition, final Order order, LineItem lineItem) {

		if (view != null)
			view.showLoading(true);

		Call<LineItem> deleteItemCall = NetworkHelper.getServices().deleteLineItem(order.getNumber(),
				lineItem.getId(), SessionManager.getSpreeKey(), NavbarActivity.getDeviceToken(mContext));

		Utils.makeServerRequest(mContext, deleteItemCall, new Callback<LineItem>() {
			@Override
			public void onResponse(Call<LineItem> call, Response<LineItem> response) {
				if (response.isSuccessful()) {
					// The id from the reply, not the local lineItem, is used as the map key in
					// deleteItem.
					deleteItem(response.body().getId(), response.body(), view, order);
					if (view != null)
						view.showLoading(false);
				} else {
					if (response.code() == 401 || response.code() == 403) {
						//Error handling
						SessionManager.getInstance(mContext).logout();
						if (view != null) {
							view.showLoading(false);
						}
					} else {
						if (view != null)
							view.showLoading(false);
					}
				}
			}

			@Override
			public void onFailure(Call<LineItem> call, Throwable t) {
				if (view != null)
					view.showLoading(false);
			}
		});
	}

	/**
	 * A quantity of 1 or less does nothing, so the last unit is never removed here; deleteEvent
	 * handles removal. For example, quantity 3 at price 250 with subTotal 1000 and cartCount 5
	 * becomes quantity 2, subTotal 750 and cartCount 4 before the request is sent.
	 */
	public void minusItem(Order order, LineItem lineItem) {
		if (lineItem.getWeightedQuantity() > 1) {

			ArrayList<LineItem> lineItems = order.getLineItems();
			for (int i = 0; i < lineItems.size(); i++) {
				// Ids are compared with ==, so getId must return a primitive for this match to
				// work by value.
				if (lineItem.getId() == lineItems.get(i).getId()) {
					lineItems.get(i).setWeightedQuantity(lineItem.getWeightedQuantity() - 1);
					break;
				}
			}

			order.setLineItems(lineItems);
			subTotal -= lineItem.getPrice();
			cartCount -= 1;
			order.setTotalQuantity(cartCount);
			// The total shown until the server replies is the undiscounted subTotal.
			// updateItemRequest then replaces it with the parsed reply.
			order.setTotal(subTotal);
			updateItemRequest(order);
		}
	}

	/**
	 * deletePosition holds a line item id. lineItem is the server's reply to the delete, whose
	 * item total is the cart's item total before removal.
	 */
	private void deleteItem(int deletePosition, LineItem lineItem, final CartFragmentView view, Order order) {

		String orignalPrice, discountedPrice;

		if (lineItem.getDisplayItemTotal().contains("₨")) {
			orignalPrice = lineItem.getDisplayItemTotal().substring(lineItem.getDisplayItemTotal().indexOf("₨") + 1,
					lineItem.getDisplayItemTotal().length());
			discountedPrice = lineItem.getDisplayOrderTotal().substring(lineItem.getDisplayOrderTotal().indexOf("₨") + 1,
					lineItem.getDisplayOrderTotal().length());
		} else {
			orignalPrice = Utils.stripCurrency(lineItem.getDisplayItemTotal());
			discountedPrice = Utils.stripCurrency(lineItem.getDisplayOrderTotal());
		}

		try {
			discountTotal = NumberFormat.getNumberInstance(Locale.ENGLISH).parse(discountedPrice).doubleValue();
			subTotal = NumberFormat.getNumberInstance(Locale.ENGLISH).parse(orignalPrice).doubleValue();
			// The reply's weighted quantity is subtracted from the running count.
			cartCount -= lineItem.getWeightedQuantity();

			// For example, a parsed subTotal of 1000 and a stored item priced 200 with quantity 2
			// gives an order total of 1000 - 400 = 600.
			double perItemPrice = lineItemHashMap.get(deletePosition).getPrice();
			double perItemQuantity = lineItemHashMap.get(deletePosition).getWeightedQuantity();

			order.setTotalQuantity(cartCount);
			order.setTotal(subTotal - (perItemPrice * perItemQuantity));

		} catch (ParseException e) {
			e.printStackTrace();
		}
		// The entry is removed and the view updated even when parsing failed, so the list shrinks
		// but the totals keep their earlier values.
		lineItemHashMap.remove(deletePosition);
		view.updateDeletedItems(lineItemHashMap, order);
		view.updatedPrice(discountTotal, order.getTotal(), cartCount);
		// The last item being removed closes the cart screen.
		if (lineItemHashMap.size() == 0) {
			view.emptyCartGoBack();
		}
	}

	/**
	 * Unlike minusItem there is no upper limit. For example, quantity 2 at price 250 with subTotal
	 * 500 becomes quantity 3 and subTotal 750, and cartCount goes up by one.
	 */
	public void plusItem(Order order, LineItem lineItem) {

		ArrayList<LineItem> lineItems = order.getLineItems();
		for (int i = 0; i < lineItems.size(); i++) {
			if (lineItem.getId() == lineItems.get(i).getId()) {
				lineItems.get(i).setWeightedQuantity(lineItem.getWeightedQuantity() + 1);
				break;
			}
		}

		order.setLineItems(lineItems);
		subTotal += lineItem.getPrice();
		cartCount += 1;
		order.setTotalQuantity(cartCount);
		order.setTotal(subTotal);
		updateItemRequest(order);
	}

	/**
	 * option true skips the phone number check and submits the order directly. A user id of 0
	 * skips the profile refresh and uses the stored user as-is.
	 */
	public void checkout(Order order, boolean option) {
		User currentUser = SessionManager.getInstance(mContext).getCurrentUser();
		CartFragmentView view = getView();

		if (view != null)
			view.showProgress(true);

		if (currentUser.getId() == 0) {
			if (view != null) {
				view.showLoading(false);
				view.showProgress(false);
			}
			if (option) {
				proceed(order);
			} else {
				proceed(currentUser, order);
			}
		} else {
			Call<User> userDetailCall = NetworkHelper.getServices().getUserDetail(SessionManager.getSpreeKey(),
					currentUser.getId(), NavbarActivity.getDeviceToken(mContext), false);

			userDetailCall.enqueue(new Callback<User>() {
				@Override
				public void onResponse(Call<User> call, Response<User> response) {
					if (response.isSuccessful()) {
						User currentUser = response.body();
						// The refreshed user is stored as JSON under "User" before the phone check
						// runs, so later reads of that preference see the server copy.
						Prefs.putString("User", HowmuchApplication.getGson().toJson(currentUser));

						CartFragmentView view = getView();
						if (view != null) {
							view.showLoading(false);
							view.showProgress(false);
						}
						if (option) {
							proceed(order);
						} else {
							proceed(currentUser, order);
						}
					} else {
						CartFragmentView view = getView();
						if (view != null) {
							view.showLoading(false);
							view.showProgress(false);
							view.showError(new Exception("Oops! Something went wrong!"), true);
						}
					}
				}

				@Override
				public void onFailure(Call<User> call, Throwable t) {
					CartFragmentView view = getView();
					if (view != null) {
						view.showLoading(false);
						view.showProgress(false);
						view.showError(new Exception("Unable to connect... Please try again!"), true);
					}
				}
			});
		}
	}

	/**
	 * Phone rules: no numbers asks the user to add one. Numbers with none verified ask the user to
	 * verify while PIN_CODE_FLAG is true, which is its default. Either case opens the user screen
	 * instead of submitting. With PIN_CODE_FLAG false, unverified numbers are enough to proceed.
	 */
	private void proceed(User user, Order order) {
		ArrayList<Phone> phoneNumbers = user.getPhoneNumbers();
		int verifiedCount = 0;
		if (phoneNumbers != null) {
			for (Phone phoneNumber : phoneNumbers) {
				if (phoneNumber.isVerified())
					verifiedCount++;
			}
		}
		if (phoneNumbers == null || phoneNumbers.isEmpty() || ((verifiedCount == 0) && Prefs.getBoolean("PIN_CODE_FLAG", true))) {
			if (Prefs.getBoolean("PIN_CODE_FLAG", true) && phoneNumbers != null && !phoneNumbers.isEmpty() && verifiedCount == 0) {
				Toast.makeText(mContext, "Please verify your mobile number!", Toast.LENGTH_SHORT).show();
			}
			else if (phoneNumbers == null || phoneNumbers.isEmpty()) {
				Toast.makeText(mContext, "Please add your mobile number!", Toast.LENGTH_SHORT).show();
			}
			if (view != null)
				view.launchUserController();

		} else {
			// This local map shadows the field and is keyed by list position 0..n-1, which is the
			// shape sent as line item attributes.
			HashMap<Integer, LineItem> lineItemHashMap = new HashMap<>();
			for (int i = 0; i < order.getLineItems().size(); i++) {
				lineItemHashMap.put(i, order.getLineItems().get(i));
			}
			OrderParams orderParams = new OrderParams();
			orderParams.setLineItemsAttributes(lineItemHashMap);
			ParamsContainer paramsContainer = new ParamsContainer();
			paramsContainer.setOrderParams(orderParams);
			SessionManager sessionManager = SessionManager.getInstance(mContext);

			if (view != null) {
				view.showLoading(true);
			}

			Call<Order> updateOrderCall = NetworkHelper.getServices().updateOrder(SessionManager.getSpreeKey(),
					order.getNumber(), sessionManager.getOrderToken(), paramsContainer);

			Utils.makeServerRequest(mContext, updateOrderCall, new Callback<Order>() {
				@Override
				public void onResponse(Call<Order> call, Response<Order> response) {

					if (response.isSuccessful()) {
						if (view != null) {
							view.showLoading(false);
							// The view receives the presenter's current subTotal and cartCount
							// rather than figures parsed from this reply.
							view.checkout(subTotal, cartCount, response.body());
						}
					} else {
						if (response.code() == 401 || response.code() == 403) {
							//Error handling
							SessionManager.getInstance(mContext).logout();
							if (view != null) {
								view.showLoading(false);
							}
						} else {
							String errorMessage = NetworkHelper.parseError(response).getErrorMessage();
							Utils.showErrorDialog(mContext, errorMessage);
							if (view != null) {
								view.showLoading(false);
							}
						}
					}
				}

				@Override
				public void onFailure(Call<Order> call, Throwable t) {
					t.printStackTrace();
					if (view != null) {
						view.showLoading(false);
					}
				}
			});
		}
	}



	/**
	 * Same submission as proceed(User, Order) but with no phone number check.
	 */
	private void proceed(Order order) {

		HashMap<Integer, LineItem> lineItemHashMap = new HashMap<>();
		for (int i = 0; i < order.getLineItems().size(); i++) {
			lineItemHashMap.put(i, order.getLineItems().get(i));
		}
		OrderParams orderParams = new OrderParams();
		orderParams.setLineItemsAttributes(lineItemHashMap);
		ParamsContainer paramsContainer = new ParamsContainer();
		paramsContainer.setOrderParams(orderParams);
		SessionManager sessionManager = SessionManager.getInstance(mContext);

		if (view != null) {
			view.showLoading(true);
		}

		Call<Order> updateOrderCall = NetworkHelper.getServices().updateOrder(SessionManager.getSpreeKey(),
				order.getNumber(), sessionManager.getOrderToken(), paramsContainer);

		Utils.makeServerRequest(mContext, updateOrderCall, new Callback<Order>() {
			@Override
			public void onResponse(Call<Order> call, Response<Order> response) {

				if (response.isSuccessful()) {
					if (view != null) {
						view.showLoading(false);
						view.checkout(subTotal, cartCount, response.body());
					}
				} else {
					if (response.code() == 401 || response.code() == 403) {
						//Error handling
						SessionManager.getInstance(mContext).logout();
						if (view != null) {
							view.showLoading(false);
						}
					} else {
						String errorMessage = NetworkHelper.parseError(response).getErrorMessage();
						Utils.showErrorDialog(mContext, errorMessage);
						if (view != null) {
							view.showLoading(false);
						}
					}
				}
			}

			@Override
			public void onFailure(Call<Order> call, Throwable t) {
				t.printStackTrace();
				if (view != null) {
					view.showLoading(false);
				}
			}
		});
	}

	/**
	 * Posts every line item with its current quantity, not only the changed one. It uses the
	 * progress indicator rather than the full loader.
	 */
	private void updateItemRequest(Order order) {

		HashMap<Integer, LineItem> lineItemHashMap = new HashMap<>();
		for (int i = 0; i < order.getLineItems().size(); i++) {
			lineItemHashMap.put(i, order.getLineItems().get(i));
		}
		OrderParams params = new OrderParams();

		params.setLineItemsAttributes(lineItemHashMap);

		ParamsContainer param = new ParamsContainer();
		param.setOrderParams(params);

		SessionManager session = SessionManager.getInstance(mContext);

		Call<Order> updateOrderCall = NetworkHelper.getServices().updateOrder(SessionManager.getSpreeKey(),
				order.getNumber(), session.getOrderToken(), param);

		if (view != null) {
			view.showProgress(true);
		}
		Utils.makeServerRequest(mContext, updateOrderCall, new Callback<Order>() {
			@Override
			public void onResponse(Call<Order> call, Response<Order> response) {
				if (response.isSuccessful()) {

					if (view != null) {
						view.showProgress(false);
						Order order = response.body();

						String orignalPrice, discountedPrice;
						// Strip the currency prefix before parsing the amounts
						orignalPrice = Utils.stripCurrency(order.getDisplayItemTotal());
						discountedPrice = Utils.stripCurrency(order.getDisplayTotal());

						try {
							discountTotal = NumberFormat.getNumberInstance(Locale.ENGLISH).parse(discountedPrice).doubleValue();
							subTotal = NumberFormat.getNumberInstance(Locale.ENGLISH).parse(orignalPrice).doubleValue();
							// These server values replace the local changes made by plusItem or
							// minusItem, so the view ends up showing the server's totals.
							cartCount = order.getTotalQuantity();
						} catch (ParseException e) {
							e.printStackTrace();
						}

						view.setData(order);
						view.updatedPrice(discountTotal, subTotal, cartCount);
						view.showContent();
					}
				} else {
					if (response.code() == 401 || response.code() == 403) {
						//Error handling
						SessionManager.getInstance(mContext).logout();
						if (view != null) {
							view.showProgress(false);
						}
					} else {
						// Error bodies are parsed for a message and shown in a dialog, while 401
						// and 403 log out silently.
						String errorMessage = NetworkHelper.parseError(response).getErrorMessage();
						Utils.showErrorDialog(mContext, errorMessage);

						if (view != null) {
							view.showProgress(false);
						}
					}
				}
			}

			@Override
			public void onFailure(Call<Order> call, Throwable t) {
				t.printStackTrace();
				if (view != null) {
					view.showProgress(false);
				}
			}
		});
	}


	public CartFragmentView getView() {
		return view;
	}

	/**
	 * Callbacks read the field when they run, so a view set here is used by replies that are still
	 * pending.
	 */
	public void setView(CartFragmentView view) {
		this.view = view;
	}

	/**
	 * Nothing is sent when no view is attached. The callbacks keep the view captured at call time
	 * rather than reading the field again.
	 */
	public void emptyCart(String orderNumber) {
		CartFragmentView cartView = getView();

		if (cartView != null) {
			cartView.showProgressDialog();
			NetworkHelper.getServices()
					.emptyCart(SessionManager.getSpreeKey(), orderNumber)
					.enqueue(new Callback<Void>() {
						@Override public void onResponse(Call<Void> call, Response<Void> response) {
							cartView.hideProgressDialog();
							if (response.isSuccessful()) {
								Toast.makeText(mContext, "Your cart is empty now", Toast.LENGTH_LONG).show();
								// The cart screen closes only on success; a failed reply leaves it
								// open behind the error dialog.
								cartView.emptyCartGoBack();
							} else {
								String errorMessage = NetworkHelper.parseError(response).getErrorMessage();
								Utils.showErrorDialog(mContext, errorMessage);
							}
						}

						@Override
						public void onFailure(Call<Void> call, Throwable t) {
							// Network failure only hides the dialog and shows no message.
							cartView.hideProgressDialog();
						}
					});
		}
	}


}
