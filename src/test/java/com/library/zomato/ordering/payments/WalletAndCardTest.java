/*
 * Robolectric tests that drive the wallet and card payment screens, each hosted in
 * ZFragmentContainerActivity. open() builds that activity around a named fragment class and its
 * extras. Each test types into fields and clicks a button, then uses Wait.until, which idles the
 * main looper, until a web page, toast, dialog or finish appears. Outcomes are checked on the
 * activity's result and on server state read through WalletApi. The static CardVault.accepting
 * decides whether card requests are accepted, so each card test sets it before opening its
 * screens.
 */
package com.library.zomato.ordering.payments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.data.PaymentMethodsCollection;
import com.library.zomato.ordering.data.ZWallet;
import com.library.zomato.ordering.order.ExternalWalletRechargeFragment;
import com.library.zomato.ordering.order.PaymentDetailsFragment;
import com.library.zomato.ordering.order.ZFragmentContainerActivity;

import java.io.Serializable;
import java.time.Year;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.CardVault;
import stubserver.WalletApi;
import testsupport.Wait;

/** Wallets, the payment page and cards, on their screens against the stand-in servers. */
@RunWith(RobolectricTestRunner.class)
public class WalletAndCardTest {

    /**
     * Extras come as alternating key and value. An odd count throws
     * ArrayIndexOutOfBoundsException, and a non-String key or non-Serializable value throws
     * ClassCastException. setup() carries the activity through create, start and resume, so the
     * fragment's views exist when this returns.
     */
    private static Activity open(Class<?> fragment, Object... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZFragmentContainerActivity.class)
                .putExtra("fragment", fragment.getName());
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra((String) extras[i], (Serializable) extras[i + 1]);
        }
        return Robolectric.buildActivity(ZFragmentContainerActivity.class, intent).setup().get();
    }

    /**
     * The display text is the type itself, and the logo URL ends in the type plus ".png", so
     * wallets of different types fetch different logos.
     */
    private static ZWallet wallet(int id, String type) {
        ZWallet wallet = new ZWallet();
        wallet.setWalletId(id);
        wallet.setType(type);
        wallet.setDisplayText(type);
        wallet.setImageUrl("http://localhost:18089/ordering/wallet_logo/" + type + ".png");
        return wallet;
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /**
     * The reset comes first so that a toast left by an earlier click cannot satisfy the wait. With
     * no toast, Wait.until throws after ten seconds.
     */
    private static String toastAfterClick(Activity a, int button) {
        ShadowToast.reset();
        a.findViewById(button).performClick();
        Wait.until(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void rechargeOpensCheckoutLeavingCancelsAndLapsedWalletAsksReauthorise() {
        Activity a = open(ExternalWalletRechargeFragment.class, "wallet", wallet(501, "paytm"));
        type(a, R.id.wallet_amount, "250");
        a.findViewById(R.id.wallet_recharge_button).performClick();
        // The web view is looked up by id only once the recharge request has returned and the
        // checkout page has been added.
        Wait.until(() -> a.findViewById(R.id.payment_webview) != null);
        String url = shadowOf((WebView) a.findViewById(R.id.payment_webview)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://localhost:18089/ordering/wallet_checkout?track_id="));
        String track = Uri.parse(url).getQueryParameter("track_id");
        // The server already holds the payment as pending before the page is left, so the later
        // "cancelled" state can only come from leaving.
        assertEquals("pending", WalletApi.paymentState(track));
        a.getFragmentManager().popBackStackImmediate(); // back (Robolectric's onBackPressed only finishes)
        Wait.until(() -> "cancelled".equals(WalletApi.paymentState(track)));
        // After the pop, the amount screen is back in view.
        assertTrue(a.findViewById(R.id.wallet_amount) != null);

        // Wallet 502 is one the server treats as needing to be linked again. The recharge shows a
        // dialog instead of a checkout page, which the null check at the end confirms.
        Activity lapsed = open(ExternalWalletRechargeFragment.class, "wallet", wallet(502, "mobikwik"));
        type(lapsed, R.id.wallet_amount, "100");
        lapsed.findViewById(R.id.wallet_recharge_button).performClick();
        Wait.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Please link your MobiKwik wallet again", shadowOf(dialog).getMessage().toString());
        assertNull(lapsed.findViewById(R.id.payment_webview));
    }

    @Test
    public void paymentPageReachingResponseUrlFinishesWithoutCancelling() throws Exception {
        Activity a = open(ExternalWalletRechargeFragment.class, "wallet", wallet(501, "paytm"));
        type(a, R.id.wallet_amount, "40");
        a.findViewById(R.id.wallet_recharge_button).performClick();
        Wait.until(() -> a.findViewById(R.id.payment_webview) != null);
        WebView web = a.findViewById(R.id.payment_webview);
        String track = Uri.parse(shadowOf(web).getLastLoadedUrl()).getQueryParameter("track_id");
        // This calls the page client directly, as if the page had navigated to the done URL
        // carrying the same track id. The client finishes the activity on that URL.
        shadowOf(web).getWebViewClient().onPageStarted(web,
                "http://localhost:18089/ordering/wallet_payment_done?track_id=" + track, null);
        assertTrue(a.isFinishing());
        a.getFragmentManager().popBackStackImmediate();
        // tasks run one after another: once this one ran, a cancel sent on leaving would have too
        new android.os.AsyncTask<Void, Void, Void>() {
            protected Void doInBackground(Void... v) {
                return null;
            }
        }.execute().get();
        // The state is still pending, so reaching the done URL sent no cancel, unlike the pop in
        // the previous test.
        assertEquals("pending", WalletApi.paymentState(track));
    }

    @Test
    public void linkWithIssuedCodeReturnsWalletAndWrongCodeNone() {
        // The phone number stored here must appear in the verification prompt, as the regular
        // expression below checks.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("phone", "9876501234").commit();
        // The wrong code runs first, then the right one, each on a freshly opened screen.
        for (boolean right : new boolean[] { false, true }) {
            Activity a = open(CreateWalletFragment.class, "type", "paytm", "name", "Paytm");
            CreateWalletFragment f = (CreateWalletFragment) a.getFragmentManager().findFragmentById(R.id.fragment);
            TextView prompt = a.findViewById(R.id.verify_wallet_text);
            Wait.until(() -> prompt.getVisibility() == View.VISIBLE);
            assertTrue(prompt.getText().toString(), prompt.getText().toString().matches(".*Paytm.*9876501234.*"));
            // codeSent returns the code the server issued for this fragment's authReferenceId.
            // "12345" stands for any code that differs from it.
            type(a, R.id.wallet_otp, right ? WalletApi.codeSent(f.authReferenceId) : "12345");
            String toast = toastAfterClick(a, R.id.wallet_link_button);
            // The screen finishes in both cases. Only the result code and the wallet extra tell
            // success from failure.
            assertTrue(a.isFinishing());
            if (!right) {
                assertEquals("The code you entered is incorrect", toast);
                assertNotEquals(PaymentDetailsFragment.RESPONSE_CODE_WALLET_CREATED, shadowOf(a).getResultCode());
            } else {
                assertEquals(PaymentDetailsFragment.RESPONSE_CODE_WALLET_CREATED, shadowOf(a).getResultCode());
                ZWallet linked = (ZWallet) shadowOf(a).getResultIntent().getSerializableExtra("wallet");
                assertTrue(linked.getWalletId() > 0);
                assertEquals("paytm", linked.getType());
            }
        }
    }

    @Test
    public void removeReturns77WithIdThenUnknownWalletToasts() {
        // Removing the wallet finishes with result code 77 and gives the id back as a String
        // extra, "503" here.
        Activity a = open(ExternalWalletFragment.class, "wallet", wallet(503, "paytm"));
        a.findViewById(R.id.wallet_remove_button).performClick();
        Wait.until(a::isFinishing);
        assertEquals(77, shadowOf(a).getResultCode());
        assertEquals("503", shadowOf(a).getResultIntent().getStringExtra("wallet_id"));

        // The same id, 503, is removed a second time. The server no longer knows it, so a toast
        // appears and the screen stays open.
        Activity again = open(ExternalWalletFragment.class, "wallet", wallet(503, "paytm"));
        assertEquals("Wallet not found", toastAfterClick(again, R.id.wallet_remove_button));
        assertFalse(again.isFinishing());
    }

    @Test
    public void walletLogoIsSampledCachedAndShown() {
        Activity a = open(WalletSelectionFragment.class, "wallets", new ArrayList<>(Arrays.asList(wallet(0, "mobikwik"))));
        ImageView logo = a.findViewById(R.id.wallet_logo);
        Wait.until(() -> logo.getDrawable() instanceof BitmapDrawable);
        // 400 px from the server, 48 px asked: sampled by 8
        assertEquals(50, ((BitmapDrawable) logo.getDrawable()).getBitmap().getWidth());
        // Only the name suffix is checked, so any file ending in ".png" in the cache directory
        // counts.
        assertTrue(Arrays.stream(a.getCacheDir().list()).anyMatch(n -> n.endsWith(".png")));
    }

    /**
     * The form is filled the same way for every card test. The expiry month is 09 and the year is
     * the current year plus two, so the card never counts as expired whenever the test runs.
     */
    private static Activity payNewCard(String amount) {
        Activity a = open(CardProcessFragment.class, "res_id", "1", "amount", amount, "payment_method", "card",
                "payment_methods", new PaymentMethodsCollection(true));
        type(a, R.id.card_first_name, "Asha");
        type(a, R.id.card_last_name, "Rao");
        type(a, R.id.card_number, "4111 1111 1111 1111");
        type(a, R.id.card_expiry, "09/" + (Year.now().getValue() + 2));
        type(a, R.id.card_cvv, "123");
        return a;
    }

    @Test
    public void newCardPlacesOrderWhenVaultAcceptsAndToastsWhenRefused() {
        // With the vault refusing, the generic error toast appears and the screen stays open for
        // another try.
        CardVault.accepting = false;
        Activity refused = payNewCard("450");
        assertEquals("An error occurred. Please try again.", toastAfterClick(refused, R.id.card_pay_button));
        assertFalse(refused.isFinishing());

        CardVault.accepting = true;
        // the vault accepts, the ordering API refuses: its message, and the screen leaves its spinner
        Activity empty = payNewCard("0");
        assertEquals("The order is empty", toastAfterClick(empty, R.id.card_pay_button));
        // The screen finishes, but no result intent is set, so the caller receives no order.
        assertTrue(empty.isFinishing());
        assertNull(shadowOf(empty).getResultIntent());

        Activity a = payNewCard("450");
        assertTrue(toastAfterClick(a, R.id.card_pay_button).matches("Order \\d+ placed"));
        assertTrue(a.isFinishing());
        // On success the card number field is cleared before the screen finishes.
        assertEquals("", ((TextView) a.findViewById(R.id.card_number)).getText().toString());
        assertTrue(shadowOf(a).getResultIntent().getStringExtra("order_id").matches("\\d+"));
    }

    @Test
    public void savedCardPlacesOrderWhenVaultAcceptsAndToastsWhenRefusedOrCvvFails() {
        // The first pass runs with the vault refusing, the second with it accepting. The screen
        // finishes only when the vault accepts, which the isFinishing check compares directly
        // against the flag.
        for (boolean accept : new boolean[] { false, true }) {
            CardVault.accepting = accept;
            Activity a = open(CardCVVFragment.class, "card_token", "5aVedCardT0ken1111", "res_id", "1",
                    "amount", "300", "payment_method", "saved_card");
            type(a, R.id.card_cvv, "321");
            String toast = toastAfterClick(a, R.id.card_cvv_pay_button);
            assertEquals(accept, a.isFinishing());
            assertTrue(toast, toast.matches(accept ? "Order \\d+ placed" : "An error occurred.*"));
        }
        // the vault takes the request but the CVV check fails: no order
        Activity a = open(CardCVVFragment.class, "card_token", "5aVedCardT0ken1111", "res_id", "1",
                "amount", "300", "payment_method", "saved_card");
        // "32" has two digits where "321" passed with the same card token, and here the vault is
        // still accepting from the loop's last pass.
        type(a, R.id.card_cvv, "32");
        assertTrue(toastAfterClick(a, R.id.card_cvv_pay_button).startsWith("An error occurred"));
        assertFalse(a.isFinishing());
    }
}
