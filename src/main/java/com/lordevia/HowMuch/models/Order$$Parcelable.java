/*
 * Flattens an Order into an Android Parcel and rebuilds it, so an Order can be passed wherever a
 * Parcelable is expected through Parceler's ParcelWrapper interface. writeToParcel and CREATOR
 * each start a fresh IdentityCollection and hand off to the static write and read. The nested
 * types' Parcelable helpers are called with that same collection. write emits an identity key and
 * then every field in a fixed order, and read must consume them in exactly that order, so adding,
 * removing or moving a field means changing both methods together. Nullable values and collections
 * carry a leading int marker in which -1 means null.
 */
package com.lordevia.HowMuch.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.parceler.IdentityCollection;
import org.parceler.MapsUtil;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Order$$Parcelable
    implements Parcelable, ParcelWrapper<Order>
{

  /**
   * The wrapped Order, set by the constructor (including the one CREATOR calls after reading) and
   * returned unchanged by getParcel.
   */
  private Order order$$0;

  /**
   * Android looks this static field up by name when unparceling. createFromParcel decodes the
   * whole object graph in one call with a new identity collection, so shared references are
   * restored only within a single parcel.
   */
  public static final Parcelable.Creator<Order$$Parcelable> CREATOR = new Parcelable.Creator<Order$$Parcelable>() {


    @Override
    public Order$$Parcelable[] newArray(int size) {
      return new Order$$Parcelable[size];
    }

    @Override
    public Order$$Parcelable createFromParcel(Parcel parcel$$0) {
      return new Order$$Parcelable(read(parcel$$0, new IdentityCollection()));
    }
  }
  ;

  public Order$$Parcelable(Order order$$2) {
    order$$0 = order$$2;
  }

  @Override
  public int describeContents() {
    // Nothing here writes file descriptors, so no special content flags are reported.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel$$2, int flags) {
    // Every top-level write gets its own identity collection, so objects written in an earlier
    // parcel are never referred to by key.
    write(order$$0, parcel$$2, flags, new IdentityCollection());
  }

  /**
   * Writes order and everything reachable from it in the sequence read expects. identityMap$$2 is
   * passed down to every nested write, so an object reached twice in the graph is written in full
   * only once.
   */
  public static void write(Order order$$1, Parcel parcel$$3, int flags, IdentityCollection identityMap$$2) {
    // If this Order was already written earlier in the same parcel, for example when a nested
    // object points back to it, only its key goes out, and read hands back the same instance. This
    // also keeps cycles from recursing forever.
    int key$$1 = identityMap$$2.getKey(order$$1);
    if (key$$1 != -1) {
      parcel$$3 .writeInt(key$$1);
      return;
    }
    // On first sight the Order is registered, and its new key is written ahead of the fields so
    // read knows a full object follows.
    parcel$$3 .writeInt(identityMap$$2.put(order$$1));
    parcel$$3 .writeString(order$$1 .getShipmentState());
    // A boxed Boolean takes two ints: -1 for null, or 1 followed by 1 or 0 for true or false, so
    // null survives the round trip.
    if (order$$1 .getRequiredGeoCoordinates() == null) {
      parcel$$3 .writeInt(-1);
    } else {
      parcel$$3 .writeInt(1);
      parcel$$3 .writeInt(((order$$1 .getRequiredGeoCoordinates()) ? 1 : 0));
    }
    Shop$$Parcelable.write(order$$1 .getShop(), parcel$$3, flags, identityMap$$2);
    parcel$$3 .writeString(order$$1 .getTaxTotal());
    if (order$$1 .getPayments() == null) {
      parcel$$3 .writeInt(-1);
    } else {
      // A list is written as its size followed by each element. A size of -1 marks a null list,
      // which keeps it distinct from an empty list written as 0.
      parcel$$3 .writeInt(order$$1 .getPayments().size());
      for (PaymentMethod paymentMethod$$1 : order$$1 .getPayments()) {
        PaymentMethod$$Parcelable.write(paymentMethod$$1, parcel$$3, flags, identityMap$$2);
      }
    }
    ErrorModel$$Parcelable.write(order$$1 .getErrorModel(), parcel$$3, flags, identityMap$$2);
    parcel$$3 .writeString(order$$1 .getChannel());
    parcel$$3 .writeString(order$$1 .getDisplayTotal());
    parcel$$3 .writeInt(order$$1 .getSubTotal());
    parcel$$3 .writeString(order$$1 .getDisplayShipTotal());
    if (order$$1 .getLineItems() == null) {
      parcel$$3 .writeInt(-1);
    } else {
      parcel$$3 .writeInt(order$$1 .getLineItems().size());
      for (LineItem lineItem$$1 : order$$1 .getLineItems()) {
        LineItem$$Parcelable.write(lineItem$$1, parcel$$3, flags, identityMap$$2);
      }
    }
    if (order$$1 .getFeedback() == null) {
      parcel$$3 .writeInt(-1);
    } else {
      parcel$$3 .writeInt(1);
      parcel$$3 .writeInt(((order$$1 .getFeedback()) ? 1 : 0));
    }
    parcel$$3 .writeString(order$$1 .getNumber());
    parcel$$3 .writeString(order$$1 .getCreatedAt());
    parcel$$3 .writeDouble(order$$1 .getTotal());
    // Each map entry is an optional key (-1, or 1 followed by the int) and then its LineItem. The
    // map as a whole uses the same -1 null marker as the lists.
    if (order$$1 .getLineItemHashMap() == null) {
      parcel$$3 .writeInt(-1);
    } else {
      parcel$$3 .writeInt(order$$1 .getLineItemHashMap().size());
      for (Map.Entry<Integer, LineItem> entry$$8 : order$$1 .getLineItemHashMap().entrySet()) {
        if (entry$$8 .getKey() == null) {
          parcel$$3 .writeInt(-1);
        } else {
          parcel$$3 .writeInt(1);
          parcel$$3 .writeInt(entry$$8 .getKey());
        }
        LineItem$$Parcelable.write(entry$$8 .getValue(), parcel$$3, flags, identityMap$$2);
      }
    }
    // getTotalQuantity truncates the stored Double and maps null to 0, so a quantity of 2.7
    // travels as 2 and a null quantity comes back as 0.
    parcel$$3 .writeInt(order$$1 .getTotalQuantity());
    Permissions$$Parcelable.write(order$$1 .getPermissions(), parcel$$3, flags, identityMap$$2);
    parcel$$3 .writeString(order$$1 .getDisplayIncludedTaxTotal());
    parcel$$3 .writeDouble(order$$1 .getPaymentTotal());
    parcel$$3 .writeString(order$$1 .getCurrency());
    parcel$$3 .writeString(order$$1 .getDisplayTaxTotal());
    parcel$$3 .writeInt(order$$1 .getId());
    parcel$$3 .writeString(order$$1 .getState());
    parcel$$3 .writeString(order$$1 .getPaymentState());
    parcel$$3 .writeString(order$$1 .getEmail());
    parcel$$3 .writeString(order$$1 .getUpdatedAt());
    parcel$$3 .writeString(order$$1 .getCompletedAt());
    if (order$$1 .getCheckoutSteps() == null) {
      parcel$$3 .writeInt(-1);
    } else {
      parcel$$3 .writeInt(order$$1 .getCheckoutSteps().size());
      for (String string$$1 : order$$1 .getCheckoutSteps()) {
        parcel$$3 .writeString(string$$1);
      }
    }
    parcel$$3 .writeInt(order$$1 .getCartCount());
    parcel$$3 .writeInt(order$$1 .getUserId());
    if (order$$1 .getShipments() == null) {
      parcel$$3 .writeInt(-1);
    } else {
      parcel$$3 .writeInt(order$$1 .getShipments().size());
      for (Shipment shipment$$1 : order$$1 .getShipments()) {
        Shipment$$Parcelable.write(shipment$$1, parcel$$3, flags, identityMap$$2);
      }
    }
    parcel$$3 .writeDouble(order$$1 .getIncludedTaxTotal());
    parcel$$3 .writeDouble(order$$1 .getAdditionalTaxTotal());
    parcel$$3 .writeString(order$$1 .getToken());
    Address$$Parcelable.write(order$$1 .getShipAddress(), parcel$$3, flags, identityMap$$2);
    parcel$$3 .writeDouble(order$$1 .getShipTotal());
    parcel$$3 .writeDouble(order$$1 .getItemTotal());
    // Primitive booleans cannot be null, so they are packed as a single 1 or 0 with no marker.
    parcel$$3 .writeInt(order$$1 .isPayOffline() ? 1 : 0);
    Address$$Parcelable.write(order$$1 .getBillAddress(), parcel$$3, flags, identityMap$$2);
    parcel$$3 .writeString(order$$1 .getSpecialInstructions());
    parcel$$3 .writeString(order$$1 .getDisplayItemTotal());
    parcel$$3 .writeString(order$$1 .getDisplayAdditionalTaxTotal());
    parcel$$3 .writeInt(order$$1 .isDeliveryOption() ? 1 : 0);
    parcel$$3 .writeDouble(order$$1 .getAdjustmentTotal());
  }

  @Override
  public Order getParcel() {
    return order$$0;
  }

  /**
   * Rebuilds an Order from the sequence write produced. The leading int is the identity key. A key
   * already in the collection means this Order was decoded earlier in the same parcel, so that
   * instance is returned and no fields are read.
   */
  public static Order read(Parcel parcel$$5, IdentityCollection identityMap$$3) {
    int id$$2 = parcel$$5 .readInt();
    int key$$3 = id$$2;
    if (identityMap$$3.containsKey(key$$3)) {
      // A key that is reserved but not yet filled points at an object still being built, and read
      // stops with an exception instead of returning it.
      if (identityMap$$3.isReserved(key$$3)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return ((Order) identityMap$$3.get(key$$3));
    }
    // The empty Order is registered before its fields are read. Nested objects that refer back to
    // it then resolve to this instance instead of recursing.
    int key$$1 = identityMap$$3.reserve();
    Order order$$3 = new Order();
    identityMap$$3.put(key$$1, order$$3);
    order$$3 .setShipmentState(parcel$$5 .readString());
    int int$$0 = parcel$$5 .readInt();
    // The marker is read first, and a value int is read only when the marker is non-negative,
    // matching write's two-int form.
    order$$3 .setRequiredGeoCoordinates(int$$0 < 0 ? null : (parcel$$5 .readInt() == 1));
    Shop shop$$1 = Shop$$Parcelable.read(parcel$$5, identityMap$$3);
    order$$3 .setShop(shop$$1);
    order$$3 .setTaxTotal(parcel$$5 .readString());
    int int$$1 = parcel$$5 .readInt();
    // A negative size restores null. Otherwise the list is presized and filled by reading exactly
    // that many elements.
    java.util.ArrayList<PaymentMethod> list$$0 = (int$$1 < 0 ? null : new ArrayList<PaymentMethod>(int$$1));
    for (int int$$2 = 0; (int$$2 < int$$1); int$$2 ++) {
      PaymentMethod paymentMethod$$0 = PaymentMethod$$Parcelable.read(parcel$$5, identityMap$$3);
      list$$0 .add(paymentMethod$$0);
    }
    order$$3 .setPayments(list$$0);
    ErrorModel errorModel$$0 = ErrorModel$$Parcelable.read(parcel$$5, identityMap$$3);
    order$$3 .setErrorModel(errorModel$$0);
    order$$3 .setChannel(parcel$$5 .readString());
    order$$3 .setDisplayTotal(parcel$$5 .readString());
    order$$3 .setSubTotal(parcel$$5 .readInt());
    order$$3 .setDisplayShipTotal(parcel$$5 .readString());
    int int$$3 = parcel$$5 .readInt();
    java.util.ArrayList<LineItem> list$$1 = (int$$3 < 0 ? null : new ArrayList<LineItem>(int$$3));
    for (int int$$4 = 0; (int$$4 < int$$3); int$$4 ++) {
      LineItem lineItem$$0 = LineItem$$Parcelable.read(parcel$$5, identityMap$$3);
      list$$1 .add(lineItem$$0);
    }
    order$$3 .setLineItems(list$$1);
    int int$$5 = parcel$$5 .readInt();
    order$$3 .setFeedback(int$$5 < 0 ? null : (parcel$$5 .readInt() == 1));
    order$$3 .setNumber(parcel$$5 .readString());
    order$$3 .setCreatedAt(parcel$$5 .readString());
    order$$3 .setTotal(parcel$$5 .readDouble());
    int int$$7 = parcel$$5 .readInt();
    // MapsUtil sizes the HashMap from the entry count that was written.
    java.util.HashMap<Integer, LineItem> map$$1 = (int$$7 < 0 ? null : new HashMap<Integer, LineItem>(MapsUtil.initialHashMapCapacity(int$$7)));
    for (int int$$8 = 0; (int$$8 < int$$7); int$$8 ++) {
      int int$$9 = parcel$$5 .readInt();
      // A negative marker yields a null key, and in that case no key int follows in the stream.
      Integer int$$6 = (int$$9 < 0 ? null : parcel$$5 .readInt());
      LineItem lineItem$$2 = LineItem$$Parcelable.read(parcel$$5, identityMap$$3);
      map$$1 .put(int$$6, lineItem$$2);
    }
    order$$3 .setLineItemHashMap(map$$1);
    order$$3 .setTotalQuantity(parcel$$5 .readInt());
    Permissions permissions$$1 = Permissions$$Parcelable.read(parcel$$5, identityMap$$3);
    order$$3 .setPermissions(permissions$$1);
    order$$3 .setDisplayIncludedTaxTotal(parcel$$5 .readString());
    order$$3 .setPaymentTotal(parcel$$5 .readDouble());
    order$$3 .setCurrency(parcel$$5 .readString());
    order$$3 .setDisplayTaxTotal(parcel$$5 .readString());
    order$$3 .setId(parcel$$5 .readInt());
    order$$3 .setState(parcel$$5 .readString());
    order$$3 .setPaymentState(parcel$$5 .readString());
    order$$3 .setEmail(parcel$$5 .readString());
    order$$3 .setUpdatedAt(parcel$$5 .readString());
    order$$3 .setCompletedAt(parcel$$5 .readString());
    int int$$9 = parcel$$5 .readInt();
    java.util.ArrayList<String> list$$2 = (int$$9 < 0 ? null : new ArrayList<String>(int$$9));
    for (int int$$10 = 0; (int$$10 < int$$9); int$$10 ++) {
      String string$$0 = parcel$$5 .readString();
      list$$2 .add(string$$0);
    }
    order$$3 .setCheckoutSteps(list$$2);
    order$$3 .setCartCount(parcel$$5 .readInt());
    order$$3 .setUserId(parcel$$5 .readInt());
    int int$$11 = parcel$$5 .readInt();
    java.util.ArrayList<Shipment> list$$3 = (int$$11 < 0 ? null : new ArrayList<Shipment>(int$$11));
    for (int int$$12 = 0; (int$$12 < int$$11); int$$12 ++) {
      Shipment shipment$$0 = Shipment$$Parcelable.read(parcel$$5, identityMap$$3);
      list$$3 .add(shipment$$0);
    }
    order$$3 .setShipments(list$$3);
    order$$3 .setIncludedTaxTotal(parcel$$5 .readDouble());
    order$$3 .setAdditionalTaxTotal(parcel$$5 .readDouble());
    order$$3 .setToken(parcel$$5 .readString());
    Address address$$2 = Address$$Parcelable.read(parcel$$5, identityMap$$3);
    order$$3 .setShipAddress(address$$2);
    order$$3 .setShipTotal(parcel$$5 .readDouble());
    order$$3 .setItemTotal(parcel$$5 .readDouble());
    order$$3 .setPayOffline((parcel$$5 .readInt() == 1));
    Address address$$4 = Address$$Parcelable.read(parcel$$5, identityMap$$3);
    order$$3 .setBillAddress(address$$4);
    order$$3 .setSpecialInstructions(parcel$$5 .readString());
    order$$3 .setDisplayItemTotal(parcel$$5 .readString());
    order$$3 .setDisplayAdditionalTaxTotal(parcel$$5 .readString());
    order$$3 .setDeliveryOption((parcel$$5 .readInt() == 1));
    order$$3 .setAdjustmentTotal(parcel$$5 .readDouble());
    Order order$$2 = order$$3;
    // The finished Order is also stored under the id read at the start, which is the key that
    // later back-references in this parcel carry.
    identityMap$$3.put(id$$2, order$$2);
    return order$$2;
  }

}
