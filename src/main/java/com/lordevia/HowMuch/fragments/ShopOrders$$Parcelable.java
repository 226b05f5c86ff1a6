/*
 * Carries a ShopOrders through an Android Parcel via Parceler. write records an identity number,
 * then the order list's size (-1 for null), then each Order through Order$$Parcelable. read
 * consumes the same sequence in the same order. One IdentityCollection is shared across a whole
 * write or read, including the nested Orders. An object met again is then written only as its
 * identity number and read back as the same instance.
 */
package com.lordevia.HowMuch.fragments;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class ShopOrders$$Parcelable implements Parcelable, ParcelWrapper<ShopOrders>
{

  /**
   * Each top-level unparcel starts with a fresh IdentityCollection, so identity numbers are
   * meaningful only within one parcel.
   */
  public static final Parcelable.Creator<ShopOrders$$Parcelable> CREATOR = new Parcelable.Creator<ShopOrders$$Parcelable>()
    {
      @Override
      public ShopOrders$$Parcelable createFromParcel(Parcel parcel)
      {
        return new ShopOrders$$Parcelable( ShopOrders$$Parcelable.read( parcel, new IdentityCollection() ) );
      }

      @Override
      public ShopOrders$$Parcelable[] newArray(int size)
      {
        return new ShopOrders$$Parcelable[size];
      }
    };
  private ShopOrders shopOrders$$0;

  public ShopOrders$$Parcelable(ShopOrders shopOrders$$2)
  {
    shopOrders$$0 = shopOrders$$2;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags)
  {
    write( shopOrders$$0, parcel, flags, new IdentityCollection() );
  }

  /**
   * getKey returns -1 for an object not yet written. Only that first occurrence writes its
   * contents. A repeat writes just its identity number.
   */
  public static void write(ShopOrders shopOrders$$1, Parcel parcel, int flags, IdentityCollection identityMap)
  {
    int identity = identityMap.getKey( shopOrders$$1 );
    if ( identity != -1 )
    {
      parcel.writeInt( identity );
    }
    else
    {
      parcel.writeInt( identityMap.put( shopOrders$$1 ) );
      if ( shopOrders$$1.getOrdersArray() == null )
      {
        parcel.writeInt( -1 );
      }
      else
      {
        parcel.writeInt( shopOrders$$1.getOrdersArray().size() );
        for ( com.lordevia.HowMuch.models.Order order$$1 : shopOrders$$1.getOrdersArray())
        {
          com.lordevia.HowMuch.models.Order$$Parcelable.write( order$$1, parcel, flags, identityMap );
        }
      }
    }
  }

  @Override
  public int describeContents()
  {
    return 0;
  }

  @Override
  public ShopOrders getParcel()
  {
    return shopOrders$$0;
  }

  /**
   * Mirrors write. A known identity returns the instance already built. If that identity is still
   * only reserved, the instance is mid-construction and Parceler cannot resolve the loop, so it
   * throws. A new identity reserves a slot before the orders are read.
   */
  public static ShopOrders read(Parcel parcel, IdentityCollection identityMap)
  {
    int identity = parcel.readInt();
    if ( identityMap.containsKey( identity ) )
    {
      if ( identityMap.isReserved( identity ) )
      {
        throw new ParcelerRuntimeException( "An instance loop was detected whild building Parcelable and deseralization cannot continue." +
            "  This error is most likely due to using @ParcelConstructor or @ParcelFactory." );
      }
      return  ( ShopOrders ) identityMap.get( identity );
    }
    int key = identityMap.reserve();
    ShopOrders shopOrders$$2 = new ShopOrders();
    // The new instance is registered before its orders are read, so an Order that points back to
    // it during that read resolves to this same object.
    identityMap.put( key, shopOrders$$2 );
    int size = parcel.readInt();
    ArrayList<com.lordevia.HowMuch.models.Order> ordersArray$$1;
    // A size of -1 restores a null list, while 0 gives an empty list. The null versus empty
    // distinction written by write therefore survives the round trip.
    if ( size < 0 )
    {
      ordersArray$$1 = null;
    }
    else
    {
      ordersArray$$1 = new ArrayList<com.lordevia.HowMuch.models.Order>( size );
      for ( int i = 0; i < size; i++ )
      {
        com.lordevia.HowMuch.models.Order order$$2 = com.lordevia.HowMuch.models.Order$$Parcelable.read( parcel, identityMap );
        ordersArray$$1.add( order$$2 );
      }
    }
    shopOrders$$2.setOrdersArray( ordersArray$$1 );
    ShopOrders shopOrders$$0 = shopOrders$$2;
    identityMap.put( identity, shopOrders$$0 );
    return shopOrders$$0;
  }
}
