/*
 * Shows the saved cards as a single-choice list and lets the user set a month-and-year expiry date
 * on the chosen card. The adapter keeps the index of the checked row. Each bind checks and tints
 * only that row and shows its expiry field. A radio click stores the new index, rebinds every row
 * and reports the index to the listener. A picked expiry date is written into the row's card
 * object, so any list that holds the same objects sees it. The listener also serves as the
 * dialog's context.
 */
package com.lordeto.rider.screens.choose_payment_method.adapter;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lordeto.rider.R;
import com.lordeto.rider.screens.choose_payment_method.view.ChoosePaymentMethodActivity;
import com.lordeto.rider.screens.payment.model.CardModel;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class ChoosePaymentAdapter extends RecyclerView.Adapter<ChoosePaymentAdapter.MyViewHolder> {

    private CardSelectionListener cardSelectionListener;
    private ArrayList<CardModel> cardsItems;
    /**
     * Index of the checked row, or -1 when no card is checked; it is only compared with bound
     * positions, so -1 matches no row.
     */
    private int selectedItemPosition = -1;

    public ChoosePaymentAdapter(CardSelectionListener cardSelectionListener, ArrayList<CardModel> cardsItems) {
        this.cardSelectionListener = cardSelectionListener;
        this.cardsItems = cardsItems;
    }

    @NonNull
    @Override
    public ChoosePaymentAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.choose_card_items, parent, false);
        return new ChoosePaymentAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        holder.rb_cardholdername.setText(cardsItems.get(position).getCardTypeName());
        holder.cardNumberTextView.setText(cardsItems.get(position).getCardNumber());
        holder.expiryDateEditText.setText(cardsItems.get(position).getExpiryDate());
        // Both branches set every state because a recycled holder keeps the checked state,
        // visibility and background of the row it showed before.
        if (selectedItemPosition == position) {
            holder.rb_cardholdername.setChecked(true);
            holder.expiryDateTextInputLayout.setVisibility(View.VISIBLE);
            holder.itemView.setBackgroundColor(Color.parseColor("#fafafa"));
        } else {
            holder.rb_cardholdername.setChecked(false);
            holder.expiryDateTextInputLayout.setVisibility(View.GONE);
            holder.itemView.setBackgroundColor(Color.parseColor("#ffffff"));
        }

        holder.rb_cardholdername.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedItemPosition = position;
                // A full rebind is needed so the row that was checked before is drawn unchecked,
                // with its expiry field hidden.
                notifyDataSetChanged();
                cardSelectionListener.onCardSelected(position);
            }
        });

        holder.expiryDateEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog datePickerDialog = createDialogWithoutDateField(new DatePickerDialog.OnDateSetListener() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // DatePicker months start at 0, so month 2 becomes "03" and the text reads
                        // "03-" followed by the four-digit year.
                        String expiryDate = String.format(Locale.US, "%02d", month + 1) + '-' + year;
                        // Writing to the model as well as the field keeps the date when the row is
                        // rebound or recycled.
                        cardsItems.get(position).setExpiryDate(expiryDate);
                        holder.expiryDateEditText.setText(expiryDate);
                    }
                });
                datePickerDialog.show();
            }
        });

    }

    private DatePickerDialog createDialogWithoutDateField(DatePickerDialog.OnDateSetListener listener) {
        DatePickerDialog dpd;
        Calendar calendar = Calendar.getInstance();
        // The dialog opens on next month; the minimum date set below stops earlier dates from
        // being chosen.
        calendar.add(Calendar.MONTH, 1);
        // The cast requires the listener given to the constructor to be a
        // ChoosePaymentMethodActivity; any other listener throws ClassCastException here.
        dpd = new DatePickerDialog((ChoosePaymentMethodActivity) cardSelectionListener, android.R.style.Theme_Holo_Dialog_MinWidth, listener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dpd.getDatePicker().setMinDate(System.currentTimeMillis());
        // Hide the day spinner so only month and year can be picked
        dpd.getDatePicker().findViewById(Resources.getSystem().getIdentifier("day", "id", "android")).setVisibility(View.GONE);
        return dpd;
    }

    @Override
    public int getItemCount() {
        return cardsItems.size();
    }

    public void clearSelection() {
        selectedItemPosition = -1;
        notifyDataSetChanged();
    }

    /**
     * Replaces the contents of the adapter's own list in place. addAll copies only the references,
     * so the card objects are shared with the caller's list. Nothing is redrawn, so the caller
     * must call notifyDataSetChanged.
     */
    public void updateList(List<CardModel> list) {
        cardsItems.clear();
        cardsItems.addAll(list);
    }

    /**
     * Does not redraw; call notifyDataSetChanged afterwards for the checked row to appear.
     */
    public void setSelection(int selection) {
        selectedItemPosition = selection;
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        RadioButton rb_cardholdername;
        TextView cardNumberTextView;
        EditText expiryDateEditText;
        TextInputLayout expiryDateTextInputLayout;

        MyViewHolder(@NonNull View itemView) {
            super(itemView);
            rb_cardholdername = itemView.findViewById(R.id.rb_cardholdername);
            expiryDateTextInputLayout = itemView.findViewById(R.id.expiry_date_text_input_layout);
            expiryDateEditText = itemView.findViewById(R.id.et_expire_date);
            cardNumberTextView = itemView.findViewById(R.id.tv_cardnumber);
        }
    }
}
