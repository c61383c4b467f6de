/*
 * Shows payment cards in a RecyclerView, one layout_card row per CardModel, and passes remove taps
 * back to a listener. The adapter keeps the list it was given, and updateList refills that same
 * list in place. Callers must then notify the adapter themselves, because updateList does not.
 * Each bound row alternates between two gradient backgrounds by position, shows the card number
 * and type name, and wires its remove label to CardAdapterListener with the row's index.
 */
package com.lordeto.rider.screens.payment.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lordeto.rider.R;
import com.lordeto.rider.screens.payment.model.CardModel;

import java.util.ArrayList;
import java.util.List;

public class CardsAdapter extends RecyclerView.Adapter<CardsAdapter.CardsItemViewHolder> {

    private ArrayList<CardModel> cardsItems;
    private CardAdapterListener mListner;

    public CardsAdapter(ArrayList<CardModel> cardsItems, CardAdapterListener listner) {
        this.cardsItems = cardsItems;
        mListner = listner;
    }

    @NonNull
    @Override
    public CardsItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CardsItemViewHolder(
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_card, parent, false
                        )
        );
    }

    @Override
    public void onBindViewHolder(@NonNull CardsItemViewHolder holder, int position) {
        holder.setData(cardsItems.get(position), position);
    }

    @Override
    public int getItemCount() {
        return cardsItems.size();
    }

    /**
     * Clears and then copies into the held list without notifying RecyclerView, so the caller must
     * follow with notifyDataSetChanged or a similar call before rows redraw.
     */
    public void updateList(List<CardModel> cardListResponses) {
        cardsItems.clear();
        cardsItems.addAll(cardListResponses);
    }

    public interface CardAdapterListener {
        void onItemRemove(int pos);
    }

    class CardsItemViewHolder extends RecyclerView.ViewHolder {
        TextView cardNumberTextView;
        TextView cardHolderSNameTextView;
        TextView textRemove;

        CardsItemViewHolder(@NonNull View itemView) {
            super(itemView);
            cardNumberTextView = itemView.findViewById(R.id.card_number_text_view);
            cardHolderSNameTextView = itemView.findViewById(R.id.card_holder_s_name_text_view);
            textRemove = itemView.findViewById(R.id.textRemove);
        }

        public void setData(CardModel cardsItem, int position) {

            // Even positions get the first gradient and odd positions the blue one, so rows 0, 1
            // and 2 show plain, blue, plain.
            if (position % 2 == 0) {
                itemView.setBackgroundResource(R.drawable.gradient_corner_radius_10_dp);
            } else {
                itemView.setBackgroundResource(R.drawable.gradient_blue_corner_radius_10_dp);
            }
            cardNumberTextView.setText(cardsItems.get(position).getCardNumber());
            cardHolderSNameTextView.setText(cardsItems.get(position).getCardTypeName());

            // The listener reports the position captured at bind time, and the fragment uses it to
            // index its own copy of the list.
            textRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListner.onItemRemove(position);
                }
            });
        }
    }
}
