/*
 * Lets the user choose between cash and a saved card and returns the choice to the calling screen.
 * initViews builds the list and starts the card fetch. When the cards arrive, the first one is
 * preselected; if there are none, the "use another card" option is chosen. Checking a card and
 * choosing "use another card" clear each other through onCardSelected and clearSelection. The save
 * button puts the mode, the chosen card's expiry date and its payment token id into a RESULT_OK
 * intent and closes the screen.
 */
package com.lordeto.rider.screens.choose_payment_method.view;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lordeto.rider.R;
import com.lordeto.rider.screens.choose_payment_method.adapter.CardSelectionListener;
import com.lordeto.rider.screens.choose_payment_method.adapter.ChoosePaymentAdapter;
import com.lordeto.rider.screens.choose_payment_method.presenter.ChoosePaymentMethodPresenter;
import com.lordeto.rider.screens.payment.model.CardModel;
import com.lordeto.rider.utils.ColoBaseActivity;
import com.lordeto.rider.utils.UserCustomToast;

import java.util.ArrayList;
import java.util.List;

public class ChoosePaymentMethodActivity extends ColoBaseActivity implements View.OnClickListener, CardSelectionListener, ChoosePaymentMethodView {

    private TextView tv_debit_text;
    private RecyclerView rv_choosecard;
    private RadioButton rb_useranothercard;
    private LinearLayout ll_addcard;
    private ChoosePaymentAdapter choosePaymentAdapter;
    private List<CardModel> cards;
    private TextView cashTextView;
    private LinearLayout cashLinearLayout;
    private Toolbar toolbar;
    private TextView toolbar_title;

    /**
     * Index into cards of the card to pay with, or -1 for none. It mirrors the adapter's checked
     * row and is what save reads.
     */
    private int selectedCardPosition = -1;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_choose_payment_method);
        rv_choosecard = findViewById(R.id.rv_add_payment_method);
        toolbar = findViewById(R.id.toolbar);
        toolbar_title = findViewById(R.id.toolbar_title);
        cashTextView = findViewById(R.id.cash_text_view);
        tv_debit_text = findViewById(R.id.debit_credit);
        rb_useranothercard = findViewById(R.id.rb_useanothercard);
        ll_addcard = findViewById(R.id.ll_addcard);
        cashLinearLayout = findViewById(R.id.cash_linear_layout);
        rv_choosecard.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        rv_choosecard.setLayoutManager(mLayoutManager);
        choosePaymentAdapter = new ChoosePaymentAdapter(this, new ArrayList<CardModel>());
        rv_choosecard.setAdapter(choosePaymentAdapter);
        setupToolbar();
        // The presenter is not kept in a field; the fetch answers through updateCardsList on this
        // activity.
        new ChoosePaymentMethodPresenter(this).getCards();
        Button saveButton = findViewById(R.id.save_button);
        saveButton.setOnClickListener(this);
    }

    @Override
    protected void initListeners() {
        ll_addcard.setOnClickListener(this);
        cashLinearLayout.setOnClickListener(this);
        rb_useranothercard.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        // Starts in card mode by simulating a tap; performClick only reaches onClick if
        // initListeners has already set the listener.
        ll_addcard.performClick();
    }

    @Override
    protected void firstLoad() {

    }

    public void setupToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar_title.setText(getString(R.string.choose_payment_method));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.back_indicator);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cash_linear_layout:
                // Cash mode hides the card list, and that hidden state is what save uses to tell
                // cash from card.
                rv_choosecard.setVisibility(View.GONE);
                rb_useranothercard.setVisibility(View.GONE);
                cashTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tick_icon, 0);
                tv_debit_text.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                break;
            case R.id.ll_addcard:
                rv_choosecard.setVisibility(View.VISIBLE);
                rb_useranothercard.setVisibility(View.VISIBLE);
                tv_debit_text.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tick_icon, 0);
                cashTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                break;
            case R.id.rb_useanothercard:
                // Clearing both the adapter's checked row and the stored index makes save send
                // card mode with a null expiry date and a token id of 0.
                choosePaymentAdapter.clearSelection();
                selectedCardPosition = -1;
                break;
            case R.id.save_button:
                Intent intent = new Intent();
                String[] paymentModeArray = getResources().getStringArray(R.array.payment_mode_array);
                // Element 0 is used when the card list is hidden (cash) and element 1 otherwise,
                // so the array needs at least two entries.
                String paymentMode = rv_choosecard.getVisibility() == View.GONE ? paymentModeArray[0] : paymentModeArray[1];
                String expiryDate = null;
                long tokenId = 0;
                // For cash, or card mode with no card checked, the extras keep a null expiry date
                // and a token id of 0.
                if (paymentMode.equals(paymentModeArray[1]) && selectedCardPosition != -1) {
                    // The adapter holds the same card objects as cards, so an expiry date picked
                    // in the list is read here.
                    expiryDate = cards.get(selectedCardPosition).getExpiryDate();
                    if (expiryDate == null || expiryDate.isEmpty()) {
                        UserCustomToast.showToast(this, getString(R.string.empty_expiry_date_error));
                        // Returning here leaves the screen open with no result set, so the user
                        // can still pick a date.
                        return;
                    }
                    tokenId = cards.get(selectedCardPosition).getPaymentTokenId();
                }
                intent.putExtra("payment_mode", paymentMode);
                intent.putExtra("card_expiry_date", expiryDate);
                intent.putExtra("payment_token_id", tokenId);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }

    }

    @Override
    public void onCardSelected(int position) {
        selectedCardPosition = position;
        // Unchecks the "use another card" option so only one choice shows as checked.
        rb_useranothercard.setChecked(false);
    }

    @Override
    public void updateCardsList(List<CardModel> cards) {
        this.cards = cards;
        choosePaymentAdapter.updateList(cards);
        if (cards.isEmpty()) {
            // With no cards, the simulated tap goes through onClick and clears any selection,
            // leaving card mode with no card.
            rb_useranothercard.performClick();
        } else {
            // Preselects the first card in both the adapter and the activity so the two indexes
            // agree.
            choosePaymentAdapter.setSelection(0);
            selectedCardPosition = 0;
        }
        // Needed because updateList and setSelection change the adapter's data without redrawing
        // it.
        choosePaymentAdapter.notifyDataSetChanged();
    }
}
