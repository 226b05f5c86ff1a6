/*
 * Keeps references to the price, name and quantity labels of one order detail row; they are found
 * once in the constructor and returned unchanged by the getters.
 */
package com.lordevia.HowMuch.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lordevia.HowMuch.R;

public class OrderDetailViewHolder extends RecyclerView.ViewHolder {
    private TextView productPrice,name,quantity;

    /**
     * Ids are looked up inside this row only, and an id absent from the layout leaves its field
     * null. The setters swap references without touching the row.
     */
    public OrderDetailViewHolder(View itemView) {
        super(itemView);
        this.productPrice=(TextView)itemView.findViewById(R.id.label_product_price);
        this.name=(TextView)itemView.findViewById(R.id.label_name);
        this.quantity=(TextView)itemView.findViewById(R.id.label_quantity);
    }

    public TextView getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(TextView productPrice) {
        this.productPrice = productPrice;
    }

    public TextView getName() {
        return name;
    }

    public void setName(TextView name) {
        this.name = name;
    }

    public TextView getQuantity() {
        return quantity;
    }

    public void setQuantity(TextView quantity) {
        this.quantity = quantity;
    }
}
