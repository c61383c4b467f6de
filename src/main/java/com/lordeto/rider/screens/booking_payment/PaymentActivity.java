/*
 * Loads a payment page in a WebView and returns RESULT_OK once the page navigates to the payment
 * callback URL. firstLoad resolves the "payment_url" extra through RetrofitClient.serverUrl, and
 * initViews binds the views. loadData then needs both results: it sends the page request with
 * bearer-token, timestamp and signature headers. The isPaid flag is shared by the web client and
 * the back handling. Before the callback URL is reached, back asks the user to confirm cancelling.
 * After it, back is ignored while a delayed finish closes the screen.
 */
package com.lordeto.rider.screens.booking_payment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.lordeto.rider.R;
import com.lordeto.rider.api.RetrofitClient;
import com.lordeto.rider.app_preference.UserSessionManagerImpl;
import com.lordeto.rider.crypt.GenerateSignature;
import com.lordeto.rider.utils.ColoBaseActivity;
import com.lordeto.rider.utils.UserAppConstant;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

public class PaymentActivity extends ColoBaseActivity {

    private String paymentUrl;
    private WebView wvPayment;
    private ProgressBar pbWebView;
    /**
     * Set once a page load starts at the callback URL; from then on onBackPressed does nothing.
     */
    private boolean isPaid;

    @Override
    protected void firstLoad() {
        // Shared Preference
        UserSessionManagerImpl.getInstance(this);

        String stringExtra = getIntent().getStringExtra("payment_url");
        if (stringExtra != null) {
            // Without the extra, paymentUrl stays null and loadData loads nothing.
            paymentUrl = RetrofitClient.serverUrl(stringExtra);
        }
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_payment);
        setSupportActionBar((Toolbar) findViewById(R.id.tb_payment));
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) { // back arrow
            actionBar.setTitle(R.string.payment); // header
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.back_indicator);
        }

        LinearLayout progress_bar = findViewById(R.id.ll_payment_loader);
        // The full-screen loader is hidden; page progress is shown by pbWebView instead.
        progress_bar.setVisibility(View.GONE);

        wvPayment = findViewById(R.id.wv_payment);

        pbWebView = findViewById(R.id.pb_web_view);
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void loadData() {
        if (paymentUrl != null) {
            setPaymentWebPage(paymentUrl);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        // Returns true for every item, so all menu selections are consumed here.
        return true;
    }

    private void setPaymentWebPage(String paymentUrl) {
        wvPayment.setWebChromeClient(new PaymentChromeClient());
        wvPayment.setWebViewClient(new PaymentWebClient());
        wvPayment.getSettings().setJavaScriptEnabled(true);
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Authorization", "bearer " + UserSessionManagerImpl.getAuthenticationToken());
        String timeStamp = GenerateSignature.getCurrentTimeStamp();
        String signature = null;
        try {
            // The signature covers the URL's host, path, the method GET and the same timestamp
            // sent in the header. A malformed URL leaves signature null, and the header is still
            // added.
            signature = GenerateSignature.getSignature(new URL(paymentUrl).getHost(),
                    new URL(paymentUrl).getPath(), "GET", timeStamp);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        headers.put("timestamp", timeStamp);
        headers.put("signature", signature);
        // These headers go only with this initial request.
        wvPayment.loadUrl(paymentUrl, headers);
        wvPayment.requestFocus();
    }

    class PaymentChromeClient extends WebChromeClient {
        public PaymentChromeClient() {
            super();
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // The bar hides when progress reaches 100 and shows for any lower value.
            pbWebView.setVisibility(newProgress > 99 ? View.GONE : View.VISIBLE);
            pbWebView.setProgress(newProgress);
        }
    }

    class PaymentWebClient extends WebViewClient {
        public PaymentWebClient() {
            super();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            System.out.println("URL: " + url);
            // Substring match, so a callback URL carrying a query string or extra path still
            // counts as paid.
            if (url.contains(RetrofitClient.serverUrl(UserAppConstant.PAYMENT_CALLBACK_URL))) {
                isPaid = true;
                // Waits 3000 ms before returning RESULT_OK and finishing, which leaves the
                // callback page visible meanwhile.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                }, 3000);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }

    private void showCancelPaymentAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Not cancelable, so the user has to answer Yes or No.
        builder.setCancelable(false);
        builder.setTitle("Payment");
        builder.setMessage("Do you want to cancel payment?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Finishes without setResult, so the caller gets the default RESULT_CANCELED.
                finish();
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    @Override
    public void onBackPressed() {
        // super is never called, so back never closes the screen directly.
        if (!isPaid) {
            showCancelPaymentAlert();
        }
    }
}
