package com.valvilor.src.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.valvilor.src.R;

import java.util.Calendar;

import io.card.payment.CreditCard;

/**
 * Card entry for a paid ticket order. It answers the way a card scan does: RESULT_OK with the
 * card under "io.card.payment.scanResult", which CompleteTicketOrderActivity turns into a payment
 * token. Nothing leaves this screen until the number passes the Luhn check and the card has not
 * expired, so a typo is caught here rather than by the payment service.
 */
public class AddCardActivity extends HockeyActionBarActivity {

    public static final int REQUEST_CODE = 112;
    public static final String EXTRA_SCAN_RESULT = "io.card.payment.scanResult";

    private EditText numberEdit;
    private EditText monthEdit;
    private EditText yearEdit;
    private EditText cvvEdit;

    public static void start(Activity activity) {
        activity.startActivityForResult(new Intent(activity, AddCardActivity.class), REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_card);
        setTitle(getString(R.string.add_card_title));
        numberEdit = findViewById(R.id.card_number);
        monthEdit = findViewById(R.id.expiry_month);
        yearEdit = findViewById(R.id.expiry_year);
        cvvEdit = findViewById(R.id.cvv);
        findViewById(R.id.done).setOnClickListener(v -> onDone());
    }

    void onDone() {
        String number = numberEdit.getText().toString().replaceAll("[ -]", "");
        int month = toInt(monthEdit);
        int year = toInt(yearEdit);
        // Two-digit years are of this century, as printed on cards.
        if (year >= 0 && year < 100) {
            year += 2000;
        }
        String cvv = cvvEdit.getText().toString().trim();
        Calendar now = Calendar.getInstance();
        boolean valid = true;
        if (!isValidNumber(number)) {
            numberEdit.setError(getString(R.string.add_card_invalid_number));
            valid = false;
        }
        if (month < 1 || month > 12) {
            monthEdit.setError(getString(R.string.add_card_invalid_month));
            valid = false;
        } else if (year < now.get(Calendar.YEAR)
                || (year == now.get(Calendar.YEAR) && month < now.get(Calendar.MONTH) + 1)) {
            yearEdit.setError(getString(R.string.add_card_expired));
            valid = false;
        }
        if (!cvv.matches("\\d{3,4}")) {
            cvvEdit.setError(getString(R.string.add_card_invalid_cvv));
            valid = false;
        }
        if (valid) {
            Intent result = new Intent();
            result.putExtra(EXTRA_SCAN_RESULT, new CreditCard(number, month, year, cvv));
            setResult(RESULT_OK, result);
            finish();
        }
    }

    private static int toInt(EditText edit) {
        try {
            return Integer.parseInt(edit.getText().toString().trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * 12 to 19 digits whose Luhn sum is a multiple of 10.
     */
    static boolean isValidNumber(String number) {
        if (!number.matches("\\d{12,19}")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int digit = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                digit *= 2;
                if (digit > 9) {
                    digit -= 9;
                }
            }
            sum += digit;
        }
        return sum % 10 == 0;
    }
}
