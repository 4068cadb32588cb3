/*
 * Drives PaymentDialog under Robolectric against the local ApiServer for an order of 50, with
 * balances of 30, 60 and 0. Each test opens the dialog over a fresh WaiMaiMainActivity and waits
 * until the server's payment config has disabled the WeChat row. It then checks the selected
 * method icons and the tip texts. Where it confirms, it also checks what the callback stored in
 * paid.
 */
package com.dorronor.waimai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorronor.waimai.activity.WaiMaiMainActivity;
import com.dorronor.waimai.dialog.PaymentDialog;

import backend.ApiServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PaymentDialogTest {

    /**
     * paid[0] receives the parameter JSON string and paid[1] the method code that the dialog
     * passes to its callback.
     */
    private final String[] paid = new String[2];

    @Before
    public void startBackend() throws Exception {
        // Started before every test so the dialog's config request has a server to answer it.
        ApiServer.start();
    }

    private PaymentDialog open(double balance) throws InterruptedException {
        WaiMaiMainActivity activity = Robolectric.setupActivity(WaiMaiMainActivity.class);
        PaymentDialog dialog = new PaymentDialog(activity, "order-1", 50, balance, (param, code) -> {
            paid[0] = param;
            paid[1] = code;
        });
        dialog.show();
        // The shipped settings turn WeChat off: its row is disabled once the config has come.
        MainLooper.idleUntil(() -> !dialog.findViewById(R.id.clWechat).isEnabled());
        return dialog;
    }

    private static boolean selected(PaymentDialog dialog, int id) {
        // A method counts as chosen when its icon view is selected.
        return dialog.<ImageView>findViewById(id).isSelected();
    }

    private static String text(PaymentDialog dialog, int id) {
        return dialog.<TextView>findViewById(id).getText().toString();
    }

    @Test
    public void shortBalanceAddsAlipayForTheRest() throws Exception {
        // A balance of 30 is below 50, so balance and Alipay are both selected, and Alipay covers
        // 50 - 30 = 20.
        PaymentDialog dialog = open(30);
        assertTrue(selected(dialog, R.id.ivMoney));
        assertTrue(selected(dialog, R.id.ivAli));
        assertEquals("余额抵扣后还需支付20元", text(dialog, R.id.tvAliTip));
        assertEquals("余额抵扣30元", text(dialog, R.id.tvMoneyTip));

        dialog.findViewById(R.id.btConfirm).performClick();
        JSONObject param = new JSONObject(paid[0]);
        assertEquals("alipay", paid[1]);
        assertEquals("order-1", param.getString("order_id"));
        // use_money 1 records that the balance is spent alongside the Alipay payment.
        assertEquals(1, param.getInt("use_money"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void coveringBalanceIsSingleChoice() throws Exception {
        // A balance of 60 covers 50, so the choice is exclusive: picking Alipay clears balance,
        // and paying by balance sends no use_money.
        PaymentDialog dialog = open(60);
        assertTrue(selected(dialog, R.id.ivMoney));
        assertFalse(selected(dialog, R.id.ivAli));
        assertEquals("需支付50元", text(dialog, R.id.tvMoneyTip));

        dialog.findViewById(R.id.clAli).performClick();
        assertFalse(selected(dialog, R.id.ivMoney));
        assertEquals("需支付50元", text(dialog, R.id.tvAliTip));
        dialog.findViewById(R.id.clMoney).performClick();
        dialog.findViewById(R.id.btConfirm).performClick();
        assertEquals("money", paid[1]);
        assertFalse(new JSONObject(paid[0]).has("use_money"));
    }

    @Test
    public void disabledMethodShowsReasonAndEmptyBalanceIsOff() throws Exception {
        // A balance of 0 leaves the balance row unselected and disabled, so Alipay alone is
        // selected for the full 50.
        PaymentDialog dialog = open(0);
        // WeChat's group stays visible, showing the server's reason while its tip is hidden.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.groupWechat).getVisibility());
        assertEquals("微信支付维护中", text(dialog, R.id.tvWechatReason));
        assertEquals(View.GONE, dialog.findViewById(R.id.tvWechatTip).getVisibility());
        assertFalse(selected(dialog, R.id.ivMoney));
        assertFalse(dialog.findViewById(R.id.clMoney).isEnabled());
        assertTrue(selected(dialog, R.id.ivAli));
        assertEquals("需支付50元", text(dialog, R.id.tvAliTip));
        assertEquals(View.GONE, dialog.findViewById(R.id.clWechatFriend).getVisibility());
    }
}
