/*
 * Caches the views of one cart row so an adapter can fill and wire them without searching the row
 * again on each bind. The constructor resolves every view once from the inflated row, and the
 * getters hand back those same references. The setters only swap the cached reference and never
 * alter the row's layout.
 */
package com.lordevia.HowMuch.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordevia.HowMuch.R;

public class CartItemViewHolder extends RecyclerView.ViewHolder {
    private TextView productPrice,quantity,productName;
    private ImageView delete,productImage;
    private View plus,minus;

    /**
     * Each lookup searches only inside itemView, so the row layout must contain all seven ids. A
     * missing id leaves its field null, and the matching getter then returns null.
     */
    public CartItemViewHolder(View itemView) {
        super(itemView);
        this.productPrice=(TextView)itemView.findViewById(R.id.label_product_price);
        this.productName=(TextView)itemView.findViewById(R.id.label_product_name);
        this.quantity=(TextView)itemView.findViewById(R.id.quantity);
        this.delete=(ImageView)itemView.findViewById(R.id.iv_delete);
        // Plus and minus are held as plain View, so the layout may use any widget type for them,
        // but callers get only View methods without a further cast.
        this.plus=(View) itemView.findViewById(R.id.plus);
        this.minus=(View)itemView.findViewById(R.id.minus);
        this.productImage=(ImageView)itemView.findViewById(R.id.iv_product_image);
    }

    public TextView getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(TextView productPrice) {
        this.productPrice = productPrice;
    }

    public TextView getProductName() {
        return productName;
    }

    public void setProductName(TextView productName) {
        this.productName = productName;
    }

    public TextView getQuantity() {
        return quantity;
    }

    public void setQuantity(TextView quantity) {
        this.quantity = quantity;
    }

    public ImageView getDelete() {
        return delete;
    }

    public void setDelete(ImageView delete) {
        this.delete = delete;
    }

    public View getPlus() {
        return plus;
    }

    public void setPlus(View plus) {
        this.plus = plus;
    }

    public View getMinus() {
        return minus;
    }

    public void setMinus(View minus) {
        this.minus = minus;
    }

    public ImageView getProductImage() {
        return productImage;
    }

    public void setProductImage(ImageView productImage) {
        this.productImage = productImage;
    }
}
