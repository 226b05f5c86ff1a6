/*
 * Maps this app's data-bound layouts to their binding classes. getLayoutId turns a root view tag
 * such as "layout/item_cart_0" into a layout resource id. getDataBinder turns that id into a
 * binding by calling the matching class's static bind with the view and the component.
 * convertBrIdToString turns a small integer id into a name from a fixed table. The class holds no
 * mutable state, but the two switches must cover the same layouts: currently both list the same
 * 34, so a layout added to one must be added to the other.
 */
package android.databinding;

import android.view.View;

import com.lordevia.HowMuch.databinding.ActivityEditAddressBinding;
import com.lordevia.HowMuch.databinding.ActivityNavbarContainerBinding;
import com.lordevia.HowMuch.databinding.ActivityShopProductDetailBinding;
import com.lordevia.HowMuch.databinding.CartDialogFragmentBinding;
import com.lordevia.HowMuch.databinding.ControllerAccountBinding;
import com.lordevia.HowMuch.databinding.ControllerCartBinding;
import com.lordevia.HowMuch.databinding.ControllerCheckoutBinding;
import com.lordevia.HowMuch.databinding.ControllerHomeBinding;
import com.lordevia.HowMuch.databinding.ControllerOrderHistoryBinding;
import com.lordevia.HowMuch.databinding.ControllerOrderSuccessBinding;
import com.lordevia.HowMuch.databinding.ControllerProductDetailBinding;
import com.lordevia.HowMuch.databinding.ControllerProductsBinding;
import com.lordevia.HowMuch.databinding.ControllerProfileBinding;
import com.lordevia.HowMuch.databinding.ControllerShopDetailsBinding;
import com.lordevia.HowMuch.databinding.ControllerShopProductBinding;
import com.lordevia.HowMuch.databinding.ControllerShopReviewBinding;
import com.lordevia.HowMuch.databinding.ControllerShopsBinding;
import com.lordevia.HowMuch.databinding.ControllerUserProfileBinding;
import com.lordevia.HowMuch.databinding.ForgotPasswordBinding;
import com.lordevia.HowMuch.databinding.FragmentCheckoutBinding;
import com.lordevia.HowMuch.databinding.FragmentOrderHistoryBinding;
import com.lordevia.HowMuch.databinding.FragmentShowProfileBinding;
import com.lordevia.HowMuch.databinding.HomeAppBarBinding;
import com.lordevia.HowMuch.databinding.HomeToolBarLayoutBinding;
import com.lordevia.HowMuch.databinding.ItemCartBinding;
import com.lordevia.HowMuch.databinding.ItemOrderDetailBinding;
import com.lordevia.HowMuch.databinding.ItemShopBinding;
import com.lordevia.HowMuch.databinding.ItemShopGridBinding;
import com.lordevia.HowMuch.databinding.ItemShopGridPromotionBinding;
import com.lordevia.HowMuch.databinding.ItemShopListBinding;
import com.lordevia.HowMuch.databinding.ItemShopListPromotionBinding;
import com.lordevia.HowMuch.databinding.NavigationViewBinding;
import com.lordevia.HowMuch.databinding.NavigationViewRightBinding;
import com.lordevia.HowMuch.databinding.UserProfileAppBarBinding;

/**
 * Holds no instance fields, so one instance can serve any number of lookups, and calls need no
 * particular order.
 */
class DataBinderMapper {
  final static int TARGET_MIN_SDK = 16;
  public DataBinderMapper() {
  }
  /**
   * Returns null for any id not listed, including the 0 that getLayoutId returns for an unknown or
   * null tag, because Android resource ids are never 0. Callers must therefore handle a null
   * binding rather than assume every view can be bound.
   */
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Each case passes the same view and component straight through to the binding class, so this
    // method adds no checks of its own. For example, R.layout.item_cart yields
    // ItemCartBinding.bind(view, component), and an unlisted layout id falls out of the switch.
    switch(layoutId) {
      case com.lordevia.HowMuch.R.layout.activity_edit_address:return ActivityEditAddressBinding.bind(view, component);
      case com.lordevia.HowMuch.R.layout.activity_navbar_container:return ActivityNavbarContainerBinding.bind(view, component);
      case com.lordevia.HowMuch.R.layout.activity_shop_product_detail:return ActivityShopProductDetailBinding.bind(view, component);
      case com.lordevia.HowMuch.R.layout.cart_dialog_fragment:return CartDialogFragmentBinding.bind(view, component);
      case com.lordevia.HowMuch.R.layout.controller_account:return ControllerAccountBinding.bind(view, component);
      case com.lordevia.HowMuch.R.layout.controller_cart:return ControllerCartBinding.bind(view, component);
      case com.lordevia.HowMuch.R.layout.controller_checkout:return ControllerCheckoutBinding.bind(view, component);
      case com.lordevia.HowMuch.R.layout.controller_home:return ControllerHomeBinding.bind(view, component);
      case com.lordevia.HowMuch.R.layout.controller_order_history:return ControllerOrderHistoryBinding.bind(view, component);
      case com.lordevia.HowMuch.R.layout.controller_order_success:return ControllerOrderSuccessBinding.bind(view, component);
      case com.lordevia.HowMuch.R.layout.controller_product_detail:return ControllerProductDetailBinding.bind(view, component);
      case com.lordevia.HowMuch.R.layout.controller_products:return ControllerProductsBinding.bind(view, component);
      case com.lordevia.HowMuch.R.layout.controller_profile:return ControllerProfileBinding.bind(view, component);
      case com.lordevia.HowMuch.R.layout.controller_shop_details:return ControllerShopDetailsBinding.bind(view, component);
      case com.lordevia.HowMuch.R.layout.controller_shop_product:return ControllerShopProductBinding.bind(view, component);
      case com.lordevia.HowMuch.R.layout.controller_shop_review:return ControllerShopReviewBinding.bind(view, component);
      case com.lordevia.HowMuch.R.layout.controller_shops:return ControllerShopsBinding.bind(view, component);
      case com.lordevia.HowMuch.R.layout.controller_user_profile:return ControllerUserProfileBinding.bind(view, component);
      case com.lordevia.HowMuch.R.layout.forgot_password:return ForgotPasswordBinding.bind(view, component);
      case com.lordevia.HowMuch.R.layout.fragment_checkout:return FragmentCheckoutBinding.bind(view, component);
      case com.lordevia.HowMuch.R.layout.fragment_order_history:return FragmentOrderHistoryBinding.bind(view, component);
      case com.lordevia.HowMuch.R.layout.fragment_show_profile:return FragmentShowProfileBinding.bind(view, component);
      case com.lordevia.HowMuch.R.layout.home_app_bar:return HomeAppBarBinding.bind(view, component);
      case com.lordevia.HowMuch.R.layout.home_tool_bar_layout:return HomeToolBarLayoutBinding.bind(view, component);
      case com.lordevia.HowMuch.R.layout.item_cart:return ItemCartBinding.bind(view, component);
      case com.lordevia.HowMuch.R.layout.item_order_detail:return ItemOrderDetailBinding.bind(view, component);
      case com.lordevia.HowMuch.R.layout.item_shop:return ItemShopBinding.bind(view, component);
      case com.lordevia.HowMuch.R.layout.item_shop_grid:return ItemShopGridBinding.bind(view, component);
      case com.lordevia.HowMuch.R.layout.item_shop_grid_promotion:return ItemShopGridPromotionBinding.bind(view, component);
      case com.lordevia.HowMuch.R.layout.item_shop_list:return ItemShopListBinding.bind(view, component);
      case com.lordevia.HowMuch.R.layout.item_shop_list_promotion:return ItemShopListPromotionBinding.bind(view, component);
      case com.lordevia.HowMuch.R.layout.navigation_view:return NavigationViewBinding.bind(view, component);
      case com.lordevia.HowMuch.R.layout.navigation_view_right:return NavigationViewRightBinding.bind(view, component);
      case com.lordevia.HowMuch.R.layout.user_profile_app_bar:return UserProfileAppBarBinding.bind(view, component);
    }
    // Reached only when layoutId matched none of the cases above.
    return null;
  }
  /**
   * This overload takes several root views but returns null for every layout id. A layout that
   * would need multiple roots gets no binding from this class.
   */
  ViewDataBinding getDataBinder(DataBindingComponent component, View[] view, int layoutId) {
    return null;
  }
  /**
   * Resolves a tag string to a layout id by switching on tag.hashCode(). It then confirms the
   * match with equals, because two different strings can share a hash code. Each recognised tag
   * has the form "layout/<name>_0", and the result is the R.layout constant for that name. A null
   * tag, an unknown tag, or a tag whose hash matches but whose text differs all give 0.
   */
  int getLayoutId(String tag) {
    // Calling hashCode on null would throw, so null is rejected before the switch and returns the
    // same 0 as an unrecognised tag.
    if (tag == null) {
      return 0;
    }
    // The hash is computed once and reused as the switch key, so only one equals call is made per
    // lookup.
    final int code = tag.hashCode();
    // Each case label is the hashCode of the single tag string checked inside it. If a tag's text
    // is changed, its case label must change with it, or the equals check will never be reached.
    switch(code) {
      // A case that passes the hash test but fails equals breaks out instead of returning, and so
      // reaches the final return 0 rather than trying other cases.
      case 1078879760: {
        if(tag.equals("layout/controller_shops_0")) {
          return com.lordevia.HowMuch.R.layout.controller_shops;
        }
        break;
      }
      case 2132603897: {
        if(tag.equals("layout/item_shop_grid_0")) {
          return com.lordevia.HowMuch.R.layout.item_shop_grid;
        }
        break;
      }
      case 1986656285: {
        if(tag.equals("layout/item_shop_grid_promotion_0")) {
          return com.lordevia.HowMuch.R.layout.item_shop_grid_promotion;
        }
        break;
      }
      case 1586102667: {
        if(tag.equals("layout/home_app_bar_0")) {
          return com.lordevia.HowMuch.R.layout.home_app_bar;
        }
        break;
      }
      case 992524308: {
        if(tag.equals("layout/controller_shop_review_0")) {
          return com.lordevia.HowMuch.R.layout.controller_shop_review;
        }
        break;
      }
      case -841380043: {
        if(tag.equals("layout/controller_shop_product_0")) {
          return com.lordevia.HowMuch.R.layout.controller_shop_product;
        }
        break;
      }
      case -2027216047: {
        if(tag.equals("layout/item_shop_list_0")) {
          return com.lordevia.HowMuch.R.layout.item_shop_list;
        }
        break;
      }
      case -765627378: {
        if(tag.equals("layout/activity_navbar_container_0")) {
          return com.lordevia.HowMuch.R.layout.activity_navbar_container;
        }
        break;
      }
      case -1237045764: {
        if(tag.equals("layout/navigation_view_0")) {
          return com.lordevia.HowMuch.R.layout.navigation_view;
        }
        break;
      }
      case 618208865: {
        if(tag.equals("layout/fragment_checkout_0")) {
          return com.lordevia.HowMuch.R.layout.fragment_checkout;
        }
        break;
      }
      case -1762612280: {
        if(tag.equals("layout/controller_shop_details_0")) {
          return com.lordevia.HowMuch.R.layout.controller_shop_details;
        }
        break;
      }
      case 1734219498: {
        if(tag.equals("layout/fragment_order_history_0")) {
          return com.lordevia.HowMuch.R.layout.fragment_order_history;
        }
        break;
      }
      case -1498091524: {
        if(tag.equals("layout/controller_profile_0")) {
          return com.lordevia.HowMuch.R.layout.controller_profile;
        }
        break;
      }
      case -1718086797: {
        if(tag.equals("layout/home_tool_bar_layout_0")) {
          return com.lordevia.HowMuch.R.layout.home_tool_bar_layout;
        }
        break;
      }
      case 1919450586: {
        if(tag.equals("layout/item_order_detail_0")) {
          return com.lordevia.HowMuch.R.layout.item_order_detail;
        }
        break;
      }
      case 1507703184: {
        if(tag.equals("layout/activity_shop_product_detail_0")) {
          return com.lordevia.HowMuch.R.layout.activity_shop_product_detail;
        }
        break;
      }
      case -1328295932: {
        if(tag.equals("layout/controller_user_profile_0")) {
          return com.lordevia.HowMuch.R.layout.controller_user_profile;
        }
        break;
      }
      case -118074896: {
        if(tag.equals("layout/controller_product_detail_0")) {
          return com.lordevia.HowMuch.R.layout.controller_product_detail;
        }
        break;
      }
      case 1885788533: {
        if(tag.equals("layout/item_shop_list_promotion_0")) {
          return com.lordevia.HowMuch.R.layout.item_shop_list_promotion;
        }
        break;
      }
      case -1310302098: {
        if(tag.equals("layout/item_shop_0")) {
          return com.lordevia.HowMuch.R.layout.item_shop;
        }
        break;
      }
      case 1975246720: {
        if(tag.equals("layout/controller_account_0")) {
          return com.lordevia.HowMuch.R.layout.controller_account;
        }
        break;
      }
      case -625648743: {
        if(tag.equals("layout/navigation_view_right_0")) {
          return com.lordevia.HowMuch.R.layout.navigation_view_right;
        }
        break;
      }
      case -635498637: {
        if(tag.equals("layout/controller_products_0")) {
          return com.lordevia.HowMuch.R.layout.controller_products;
        }
        break;
      }
      case 263100719: {
        if(tag.equals("layout/controller_cart_0")) {
          return com.lordevia.HowMuch.R.layout.controller_cart;
        }
        break;
      }
      case -1189853630: {
        if(tag.equals("layout/fragment_show_profile_0")) {
          return com.lordevia.HowMuch.R.layout.fragment_show_profile;
        }
        break;
      }
      // Example: for "layout/item_cart_0" the hash selects this case, equals confirms the exact
      // text, and R.layout.item_cart is returned. A tag like "layout/item_cart_1" has different
      // text, so it can never return here.
      case -1774739944: {
        if(tag.equals("layout/item_cart_0")) {
          return com.lordevia.HowMuch.R.layout.item_cart;
        }
        break;
      }
      case -1041601922: {
        if(tag.equals("layout/cart_dialog_fragment_0")) {
          return com.lordevia.HowMuch.R.layout.cart_dialog_fragment;
        }
        break;
      }
      case 721834491: {
        if(tag.equals("layout/activity_edit_address_0")) {
          return com.lordevia.HowMuch.R.layout.activity_edit_address;
        }
        break;
      }
      case -385842557: {
        if(tag.equals("layout/forgot_password_0")) {
          return com.lordevia.HowMuch.R.layout.forgot_password;
        }
        break;
      }
      case 1994900214: {
        if(tag.equals("layout/controller_order_history_0")) {
          return com.lordevia.HowMuch.R.layout.controller_order_history;
        }
        break;
      }
      case 1215561381: {
        if(tag.equals("layout/controller_order_success_0")) {
          return com.lordevia.HowMuch.R.layout.controller_order_success;
        }
        break;
      }
      case 419012398: {
        if(tag.equals("layout/controller_home_0")) {
          return com.lordevia.HowMuch.R.layout.controller_home;
        }
        break;
      }
      case 1402936021: {
        if(tag.equals("layout/controller_checkout_0")) {
          return com.lordevia.HowMuch.R.layout.controller_checkout;
        }
        break;
      }
      case 1893000545: {
        if(tag.equals("layout/user_profile_app_bar_0")) {
          return com.lordevia.HowMuch.R.layout.user_profile_app_bar;
        }
        break;
      }
    }
    // Shared fallback for unknown tags and for hash matches rejected by equals. Here 0 means no
    // layout.
    return 0;
  }

  /**
   * Looks up a name by position in InnerBrLookup.sKeys. The bounds check turns any out-of-range id
   * into null instead of an ArrayIndexOutOfBoundsException.
   */
  String convertBrIdToString(int id) {
    // With the two-entry table, 0 gives "_all", 1 gives "shop", and both -1 and 2 give null.
    // Adding a name to sKeys widens the accepted range by one.
    if (id < 0 || id >= InnerBrLookup.sKeys.length) {
      return null;
    }
    // Within range the array is indexed directly, so the order of sKeys fixes which id each name
    // belongs to.
    return InnerBrLookup.sKeys[id];
  }
  /**
   * Nested in a static class, so the array is created only when convertBrIdToString first touches
   * it.
   */
  private static class InnerBrLookup {
    /**
     * Index order is the id mapping: "_all" sits at 0 and "shop" at 1. The array is neither final
     * nor copied on return, so the same String objects are handed to every caller.
     */
    static String[] sKeys = new String[] {
      "_all"
      ,"shop"};
  }
}
