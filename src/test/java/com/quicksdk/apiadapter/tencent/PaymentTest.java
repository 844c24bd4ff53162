/*
 * Drives PayAdapter.pay from the started game and checks the dialogs and the pay notifier, at 10
 * coins to a yuan. Each order is built by payFor, and the dialogs are read by their view names and
 * clicked through GameHost.
 */
package com.quicksdk.apiadapter.tencent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.quicksdk.entity.OrderInfo;
import com.quicksdk.example.GameActivity;
import com.tencent.ysdk.api.YSDKApi;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

public class PaymentTest extends GameHost {

    /**
     * The amount is in yuan, so at the rate of 10 a 6 yuan order comes to 60 coins. The role is
     * null, which pay does not use.
     */
    private static GameActivity payFor(double amount) {
        GameActivity game = startGame();
        OrderInfo order = new OrderInfo();
        order.setAmount(amount);
        order.setGoodsName("元宝");
        order.setCount(60);
        PayAdapter.getInstance().pay(game, order, null);
        return game;
    }

    private static String text(Dialog dialog, String name) {
        return ((TextView) view(dialog, name)).getText().toString();
    }

    @Test
    public void paidRechargeThenCoveringBalanceReportsSuccessOnce() {
        YSDKApi.setPaid(true);
        GameActivity game = payFor(6);

        // Closing the pay-finished dialog queries the balance. The paid recharge leaves a balance
        // of 60, which covers the 60 due, so success is heard exactly once.
        click(ShadowDialog.getLatestDialog(), "quick_img_close_dia");

        Dialog result = ShadowDialog.getLatestDialog();
        assertEquals("点券充足，支付成功", text(result, "skm_btn_query_action"));
        assertEquals("账户剩余点券：60", text(result, "quicksdk_txt_account_last_count"));
        assertEquals(1, Collections.frequency(game.heard, "pay onSuccess: 元宝"));
    }

    @Test
    public void unpaidRechargeShowsTheBalanceAndClosingFails() {
        YSDKApi.setBalance(30);
        GameActivity game = payFor(6);

        Dialog refresh = ShadowDialog.getLatestDialog();
        assertEquals("账户剩余点券：30", text(refresh, "quicksdk_txt_account_last_count"));
        click(refresh, "quick_img_close_dia");

        // Closing the refresh dialog fails with a null message, which is printed as null.
        assertEquals("pay onFailed: null", game.heard.get(game.heard.size() - 1));
    }

    @Test
    public void shortfallLeadsToTheClosePromptWhoseCancelQueriesAgain() {
        YSDKApi.setBalance(40);
        payFor(6);
        click(ShadowDialog.getLatestDialog(), "skm_btn_query_action");

        Dialog result = ShadowDialog.getLatestDialog();
        // A balance of 40 against 60 due leaves 20 coins short, shown as 2.00 yuan.
        assertEquals("点券不足，还需充值：2.00元", text(result, "skm_btn_query_action"));
        click(result, "skm_btn_query_action");
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("本次支付尚未完成，确定要关闭支付吗？", text(prompt, "quicksdk_txt_payment_close_notice"));
        click(prompt, "skm_btn_cancel");

        Dialog again = ShadowDialog.getLatestDialog();
        assertNotSame(result, again);
        assertTrue(again.isShowing());
        assertEquals("点券不足，还需充值：2.00元", text(again, "skm_btn_query_action"));
    }

    @Test
    public void coinsDueAreTheTruncatedProductOfAmountAndRate() {
        GameActivity game = payFor(6.99);
        PayAdapter.getInstance().queryBalance(game);

        Dialog result = ShadowDialog.getLatestDialog();
        // 6.99 times 10 is 69.9, truncated to 69; with a balance of 0 the shortfall of 69 coins
        // reads 6.90 yuan.
        assertEquals("本次需支付点券：69", text(result, "quicksdk_txt_account_payment_count"));
        assertEquals("点券不足，还需充值：6.90元", text(result, "skm_btn_query_action"));
    }
}
