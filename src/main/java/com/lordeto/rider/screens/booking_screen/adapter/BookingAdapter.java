/*
 * Binds one row per vehicle category, showing its name, estimated time, icon and price. The price
 * starts from the list price. Any stored promo code is applied to it, and the row's promotional
 * price replaces the result when lower. Tapping a row stores its position and reports the category
 * id, shown time text and whether the promo code counted to BookingActivity.onItemClick. It then
 * rebinds all rows so that only the tapped one is highlighted. updateList swaps in new data and
 * clears the selection.
 */
package com.lordeto.rider.screens.booking_screen.adapter;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lordeto.rider.R;
import com.lordeto.rider.app_preference.UserSessionManagerImpl;
import com.lordeto.rider.screens.booking_screen.model.BookingPriceModel;
import com.lordeto.rider.screens.booking_screen.view.BookingActivity;
import com.lordeto.rider.screens.home.home_activity.model.PromoCodeModel;
import com.squareup.picasso.Picasso;

import java.util.List;

public class BookingAdapter extends RecyclerView.Adapter<BookingAdapter.ViewHolder> {

    /**
     * Position of the selected row, compared with each bound position; -1 means no row is
     * highlighted.
     */
    private int index = -1;
    private BookingActivity activity;
    private List<BookingPriceModel> listData;
    /**
     * Last tapped category id and time text, also passed straight to the activity.
     */
    private long vehicleCategoryId;
    private String timeText;

    public BookingAdapter(List<BookingPriceModel> listData, BookingActivity activity) {
        this.listData = listData;
        this.activity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View listItem = layoutInflater.inflate(R.layout.rv_booking_items, parent, false);
        return new ViewHolder(listItem);
    }

    @SuppressLint({"SetTextI18n", "UseCompatLoadingForDrawables"})
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        holder.tv_carType.setText(listData.get(position).getName());

        Integer price = listData.get(position).getPrice();
        float tempPrice = Float.valueOf(price);

        boolean isPromoApplied = false;
        // Read from the session on every bind, so a changed promo code shows only after rows are
        // rebound.
        PromoCodeModel promoCode = UserSessionManagerImpl.getPromoCode();

        if (promoCode != null && promoCode.couponType != null) {
            isPromoApplied = true;

            if (promoCode.couponType.equals("FLAT")) { // flat
                // Flat discount: price 100 with discount 20 gives 80.
                tempPrice -= promoCode.discount;
            } else if (promoCode.couponType.equals("PERCENTAGE")) { // percentage
                // Percentage with a cap: price 100, discount 10, maxDiscount 5 gives 10, capped to
                // 5, so 95.
                float discountPrice = (promoCode.discount / 100.0f) * tempPrice;
                discountPrice = Math.min(discountPrice, promoCode.maxDiscount);
                tempPrice -= discountPrice;
            } else {
                // Any other coupon type leaves the price unchanged and does not count as applied.
                isPromoApplied = false;
            }
        }

        // Clamps at zero, e.g. a flat 150 off a price of 100 gives 0 rather than -50.
        tempPrice = Math.max(0, tempPrice);
        float promotionalPrice = listData.get(position).getPromotionalPrice();

        // A promotional price of 0 means none. With a promo result of 80 and a promotional price
        // of 70, the row shows 70 and the activity is told no promo code applied.
        if (promotionalPrice != 0 && promotionalPrice < tempPrice) { // promotionalPrice lesser than discount promo code
            tempPrice = promotionalPrice;
            isPromoApplied = false; // cancel the promo code
        }

        // The Integer is unboxed and compared as a float; the two are equal when no discount took
        // effect.
        if (tempPrice == price) {
            holder.tv_carPrice.setText(activity.getString(R.string.approx_n_qar_d, (int) tempPrice));
        } else {
            // show the discounted price followed by the struck-through original price
            float displayPrice = isPromoApplied ? tempPrice : promotionalPrice;
            String text = activity.getString(R.string.approx_n_qar_d_n_qar_d, (int) displayPrice, price);
            SpannableString spannableString = new SpannableString(text);
            // Strikes from the last 'Q' for four characters plus the price's digits, e.g. 7
            // characters for a price of 100. This relies on the formatted resource text placing
            // the original price right after that prefix.
            int start = text.lastIndexOf('Q');
            int end = start + 4 + String.valueOf(price).length();
            spannableString.setSpan(new StrikethroughSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.tv_carPrice.setText(spannableString);
        }

        // Time is compared as a boxed Double: 0.0 shows the one-minute text, -1.0 shows no cab,
        // and other values print raw, e.g. 4.0 becomes "4.0 mins".
        if (listData.get(position).getTime().equals(0.0)) {
            holder.tv_estimationTime.setText(R.string.one_min);
            holder.ll_bookingrv.setClickable(false);
        } else if (listData.get(position).getTime().equals(-1.0)) {
            holder.tv_estimationTime.setText(R.string.no_cab_available);
        } else {
            holder.tv_estimationTime.setText(String.format("%s mins", listData.get(position).getTime()));
        }

        // Copied into a final local so the anonymous listener can capture it.
        boolean finalIsPromoApplied = isPromoApplied;
        holder.ll_bookingrv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                index = position;
                // The category id is cut to int before being stored in the long field.
                vehicleCategoryId = listData.get(position).getCategoryId().intValue();
                // Taken from the view, so the activity receives the label as displayed, including
                // the no-cab text.
                timeText = holder.tv_estimationTime.getText().toString();

                activity.onItemClick(vehicleCategoryId, timeText, finalIsPromoApplied);

                // Rebinds every row so that the old selection loses its highlight and the new one
                // gains it.
                notifyDataSetChanged();
            }
        });

        String image = listData.get(position).getCategoryIcon();

        if (image != null && !image.isEmpty()) {
            // fit() sizes the image to the view, and the placeholder shows while loading; a null
            // or empty URL uses the same drawable directly.
            Picasso.get().load(image).fit().placeholder(R.drawable.delivery_truck).into(holder.img_Car);
        } else {
            holder.img_Car.setImageResource(R.drawable.delivery_truck);
        }

        // Background and colours are set in both branches because recycled holders keep whatever
        // styling their last row had.
        if (index == position) {
            holder.ll_bookingrv.setBackground(activity.getDrawable(R.drawable.curved_dark_background));
            holder.tv_carType.setTextColor(Color.WHITE);
            holder.tv_carPrice.setTextColor(Color.WHITE);
            holder.tv_estimationTime.setTextColor(Color.WHITE);
        } else {
            holder.ll_bookingrv.setBackground(activity.getDrawable(R.drawable.white_background_corner_radius_10dp));
            holder.tv_carType.setTextColor(activity.getColor(R.color.textColor));
            holder.tv_carPrice.setTextColor(activity.getColor(R.color.textColor));
            holder.tv_estimationTime.setTextColor(activity.getColor(R.color.textColor));
        }
    }

    @Override
    public int getItemCount() {
        return listData.size();
    }

    public void updateList(List<BookingPriceModel> priceModelList) {
        // Selection is reset because old positions do not refer to rows in the new list.
        index = -1;
        listData.clear();
        listData.addAll(priceModelList);
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_carType, tv_carPrice, tv_estimationTime;
        private LinearLayout ll_bookingrv;
        private ImageView img_Car;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_carType = itemView.findViewById(R.id.tv_carType);
            tv_carPrice = itemView.findViewById(R.id.tv_carPrice);
            tv_estimationTime = itemView.findViewById(R.id.tv_estimationTime);
            ll_bookingrv = itemView.findViewById(R.id.ll_bookingcar);
            img_Car = itemView.findViewById(R.id.img_car);
        }
    }
}
