/*
 * Payment screen that shows stored credit, a horizontal strip of saved cards, and buttons to add a
 * card or a promo code. On creation it builds the adapter, makes a PaymentPresenter and fetches
 * the cards; the presenter later pushes results back through PaymentView. The field data mirrors
 * what the adapter shows, and positions index into it both for the remove-confirmation text and
 * for the card id sent on removal. Removing takes two steps: a row tap stores deleteCardPos and
 * opens a confirm dialog, and that dialog's first button sends the request. The row only
 * disappears when the presenter reports success.
 */
package com.lordeto.rider.screens.payment.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lordeto.rider.R;
import com.lordeto.rider.app_preference.UserSessionManagerImpl;
import com.lordeto.rider.screens.add_promo_code.AddPromoCodeDialogFragment;
import com.lordeto.rider.screens.booking_payment.PaymentActivity;
import com.lordeto.rider.screens.dialog.DialogConfirmFragment;
import com.lordeto.rider.screens.dialog.model.DialogContentModel;
import com.lordeto.rider.screens.payment.adapter.CardsAdapter;
import com.lordeto.rider.screens.payment.model.CardModel;
import com.lordeto.rider.screens.payment.presenter.IPaymentPresenter;
import com.lordeto.rider.screens.payment.presenter.PaymentPresenter;
import com.lordeto.rider.utils.UserAppConstant;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public class PaymentFragment extends Fragment implements PaymentView, AddPromoCodeDialogFragment.AddPromoCodeDialogListener, CardsAdapter.CardAdapterListener, DialogConfirmFragment.DialogButtonClick {

    private CardsAdapter cardsAdapter;
    private IPaymentPresenter paymentPresenter;
    /**
     * Replaced by each full update and shrunk by removals; positions from the adapter index into
     * this list.
     */
    List<CardModel> data = new ArrayList<CardModel>();
    /**
     * Dialog ids let the shared confirm-dialog callbacks tell the remove prompt apart from the
     * card-disabled notice.
     */
    int REMOVE_CARD_DIALOG_ID = 4000;
    int CARD_DISABLED_DIALOG_ID = 4001;
    /**
     * -1 means no removal is pending; onItemRemove sets it, and it is reset after the remove
     * request is sent.
     */
    int deleteCardPos = -1;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_payment, container, false);

        TextView addNewCardTextView = view.findViewById(R.id.add_new_card_text_view);
        addNewCardTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag comes from the session and each card fetch refreshes it; when false, a
                // notice dialog opens instead of the add-card screen.
                if(UserSessionManagerImpl.getIsCardEnabled()){
                    Intent payment_intent = new Intent(getActivity(), PaymentActivity.class);
                    payment_intent.putExtra("payment_url", "https://api.rideapp.example/accounts/api/v1/createPayment");
                    startActivityForResult(payment_intent, UserAppConstant.PAYMENT_REQUEST);
                } else {
                    showAlert(CARD_DISABLED_DIALOG_ID);
                }
            }
        });
        TextView addPromoCodeTextView = view.findViewById(R.id.add_promo_code_text_view);
        addPromoCodeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddPromoCodeDialog();
            }
        });
// for showing card list
        RecyclerView cardsRecyclerView = view.findViewById(R.id.cards_recycler_view);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        mLayoutManager.setOrientation(RecyclerView.HORIZONTAL);

        cardsRecyclerView.setLayoutManager(mLayoutManager);
        cardsAdapter = new CardsAdapter(new ArrayList<>(), this);
        cardsRecyclerView.setAdapter(cardsAdapter);

        TextView creditsTextView = view.findViewById(R.id.colo_credits_text_view);
        String creditStr = UserSessionManagerImpl.getCredits();
        // An empty stored value shows 0; any other value must parse as a float, or parseFloat
        // throws NumberFormatException.
        float credit = !creditStr.isEmpty() ? Float.parseFloat(creditStr) : (float) 0.0;
        creditsTextView.setText(getString(R.string.qar_f, credit));
        // The presenter casts this fragment to get its context, so it is made here, after the
        // fragment is attached, and then fetches cards right away.
        paymentPresenter = new PaymentPresenter(this);
        paymentPresenter.getCards();

        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return from the payment screen triggers a refetch, so a newly added
        // card shows up without reopening this screen.
        if (Activity.RESULT_OK == resultCode && requestCode == UserAppConstant.PAYMENT_REQUEST) {
            paymentPresenter.getCards();
        }
    }

    private void showAddPromoCodeDialog() {
        AddPromoCodeDialogFragment addPromoCodeDialogFragment = new AddPromoCodeDialogFragment(this);
        addPromoCodeDialogFragment.show(getChildFragmentManager(), "AddPromoCodeDialogFragment");
    }

    @Override
    public void updateCardsList(ArrayList<CardModel> cards) {
        data = cards;
        cardsAdapter.updateList(cards);
        // Needed because updateList only copies into the adapter's list and does not redraw.
        cardsAdapter.notifyDataSetChanged();
    }

    @Override
    public void updateRemovedCardsList(int pos) {
        // Removes from data first, then copies into the adapter; for cards A, B, C and pos 1, both
        // end as A, C.
        data.remove(pos);
        cardsAdapter.updateList(data);
        cardsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPromoCodeSaved(String promoCode) {
        paymentPresenter.addPromoCode(promoCode);
    }

    @Override
    public void onItemRemove(int position) {
        deleteCardPos = position;
        showAlert(REMOVE_CARD_DIALOG_ID);
    }

    private void showAlert(int dialogeId) {

        DialogContentModel dialogContentModel = new DialogContentModel();
        if (dialogeId == CARD_DISABLED_DIALOG_ID) {
            dialogContentModel.setDialogTitle(getString(R.string.text_dialoge_card_disabled));
            dialogContentModel.setDialogMessage(getString(R.string.text_dialog_message_card_disabled));
            dialogContentModel.setDialogButtonOneText(getString(R.string.text_ok));
            dialogContentModel.setDialogHasButtonOne(true);
            dialogContentModel.setDialogCancelable(true);
        } else if (dialogeId == REMOVE_CARD_DIALOG_ID) {
            dialogContentModel.setDialogTitle(getString(R.string.text_remove_card));
            // Reads the card at deleteCardPos, so onItemRemove must set it before this is called.
            dialogContentModel.setDialogMessage(String.format(getString(R.string.text_dialog_message_remove_card), data.get(deleteCardPos).getCardTypeName(), data.get(deleteCardPos).getCardNumber()));
            dialogContentModel.setDialogButtonOneText(getString(R.string.text_ok));
            dialogContentModel.setDialogButtonTwoText(getString(R.string.text_cancel));
            dialogContentModel.setDialogHasButtonOne(true);
            dialogContentModel.setDialogHasButtonTwo(true);
        }

        dialogContentModel.setHasDialogTitle(true);
        dialogContentModel.setDialogHasButtonOneDismissible(true);
        dialogContentModel.setDialogID(dialogeId);

        // With no fragment manager no dialog is shown, and deleteCardPos stays set.
        if (getFragmentManager() != null) {
            FragmentManager fragmentManager = getFragmentManager();
            DialogConfirmFragment pDialogFragment = DialogConfirmFragment.Companion.newInstance(dialogContentModel, true);
            pDialogFragment.setTargetFragment(this, getTargetRequestCode());
            pDialogFragment.show(fragmentManager, "");
        }
    }

    @Override
    public void onButtonOneClick(int dialogId, @NotNull Object object) {
        // Only the remove prompt acts on its first button; the card-disabled notice's OK does
        // nothing here.
        if (dialogId == REMOVE_CARD_DIALOG_ID) {
            paymentPresenter.removeCard(deleteCardPos, data.get(deleteCardPos).getPaymentTokenId());
            deleteCardPos = -1;
        }
    }

    /**
     * Cancel does nothing, so deleteCardPos stays set until the next row tap overwrites it.
     */
    @Override
    public void onButtonTwoClick(int dialogId, @NotNull Object object) {

    }
}
