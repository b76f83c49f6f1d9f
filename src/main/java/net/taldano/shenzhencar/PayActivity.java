/*
 * Payment screen whose pay button handler charges the signed-in user's uid through
 * BillingClient.instance and shows the boolean answer in the result view.
 */
package net.taldano.shenzhencar;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.huawei.agconnect.auth.AGConnectAuth;

import billing.BillingClient;

public class PayActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
    }

    public void pay(View v) {
        // Expects a signed-in user, since getCurrentUser's result is used without a check;
        // instance is read on every tap, so replacing it changes later taps.
        boolean paid = BillingClient.instance.pay(AGConnectAuth.getInstance().getCurrentUser().getUid());
        ((TextView) findViewById(R.id.result)).setText(paid ? "支付成功" : "支付未完成");
    }
}
