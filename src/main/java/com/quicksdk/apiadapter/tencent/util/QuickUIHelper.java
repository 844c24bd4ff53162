/*
 * Builds the custom dialogs of the payment flow: a notice after paying, a summary comparing the
 * order price with the current coin count, a confirmation shown when that count falls short, and a
 * refresh prompt. Every dialog looks up its style, layout, views, strings and colors by name with
 * Resources.getIdentifier in the activity's package, so those resources must ship under exactly
 * these names. The summary dialog opens the confirmation dialog on a shortfall. The confirmation's
 * cancel button and the refresh prompt's action call PayAdapter.queryBalance, and the failure
 * paths report through PayAdapter.handlePayFail with the PaymentInfo's pay callback. Each method
 * creates and shows a Dialog, so calls must come from the UI thread.
 */
package com.quicksdk.apiadapter.tencent.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnDismissListener;
import android.content.DialogInterface.OnKeyListener;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.quicksdk.apiadapter.tencent.ActivityAdapter;
import com.quicksdk.apiadapter.tencent.PayAdapter;
import com.quicksdk.apiadapter.tencent.payment.PaymentInfo;

/**
 * Suppresses the lint warning for the String.format calls below, which use the device's default
 * locale.
 */
@SuppressLint("DefaultLocale")
public class QuickUIHelper {

    static final String logTag = ActivityAdapter.logTag;

    /**
     * 购买备注提示框
     */
    public static void showPayResultDialog(final Activity activity, final OnDismissListener listener) {

        Log.d(logTag, "=>showPayResultDialog");

        // The close image is the only way out: the dialog is not cancelable, so the back key does
        // nothing. The listener, if given, runs when that image dismisses the dialog.
        Dialog dialog;
        View dialogView;
        String packageName = activity.getPackageName();
        // getIdentifier returns 0 for an unknown name, and a theme ID of 0 makes Dialog use the
        // default dialog theme.
        int dialogTheme = activity.getResources().getIdentifier("qk_game_style_loading", "style", packageName);
        dialog = new Dialog(activity, dialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogView = LayoutInflater.from(activity).inflate(activity.getResources().getIdentifier(
                "quick_tencent_pay_finished", "layout", packageName), null);
        ImageView closeImg = dialogView.findViewById(activity.getResources().getIdentifier(
                "quick_img_close_dia", "id", activity.getPackageName()));
        closeImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setContentView(dialogView);
        dialog.setCancelable(false);

        if (listener != null) {
            dialog.setOnDismissListener(listener);
        }
        dialog.show();
    }

    /**
     * 查询本次订单是否支付成功
     */

    public static void showQueryResultView(final Activity activity, final PaymentInfo paymentInfo, final int currentCounts, int counts) {
        Log.d(logTag, "=>showQueryResultView");
        Dialog dialog;
        View dialogView;
        // Shortfall in coins: the order amount times PayAdapter.payRate, truncated to int, minus
        // currentCounts. For amount 6.0, payRate 10 and currentCounts 45 it is 60 - 45 = 15; with
        // currentCounts 80 it is -20, which counts as enough.
        int actualAmount = (int) (paymentInfo.getOrderInfo().getAmount() * PayAdapter.payRate) - currentCounts;
        Log.d(logTag, "=>showQueryResultView actualAmount = " + actualAmount + ", payRate = " + PayAdapter.payRate);
        Resources res = activity.getResources();
        String packageName = activity.getPackageName();
        int dialogTheme = res.getIdentifier("qk_game_style_loading", "style", packageName);
        dialog = new Dialog(activity, dialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogView = LayoutInflater.from(activity).inflate(res.getIdentifier("quick_query_result_dialog", "layout", packageName), null);
        int color = res.getColor(res.getIdentifier("skymoons_txt_orange", "color", packageName));
        TextView payDescTxt = dialogView.findViewById(res.getIdentifier("quicksdk_txt_payment_desc", "id", packageName));
        // The goods text, such as a name followed by " * 2", is appended to the notice string and
        // colored by searching for it. indexOf returns the first occurrence, so the span lands on
        // the first match in the joined text.
        String goodsStr = paymentInfo.getOrderInfo().getGoodsName() + " * " + paymentInfo.getOrderInfo().getCount();
        String noticeStr = res.getString(res.getIdentifier("quick_tencent_notice_payment", "string", packageName)) + " " + goodsStr;
        SpannableStringBuilder builder = new SpannableStringBuilder(noticeStr);
        ForegroundColorSpan foreSpan = new ForegroundColorSpan(color);
        builder.setSpan(foreSpan, noticeStr.indexOf(goodsStr), noticeStr.indexOf(goodsStr) + goodsStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        payDescTxt.setText(builder);
        TextView currentPayCountTxt = dialogView.findViewById(res.getIdentifier("quicksdk_txt_account_payment_count", "id", packageName));
        String currentPayCountStr = res.getString(res.getIdentifier("quick_tencent_payment_count", "string", packageName));
        // The order price in coins, computed as in the shortfall (amount times payRate,
        // truncated), is highlighted where it first appears after the label.
        String currentPayCount = String.format("%d", (int) (paymentInfo.getOrderInfo().getAmount() * PayAdapter.payRate));
        String currentPayContent = currentPayCountStr + currentPayCount;
        SpannableStringBuilder currentBuilder = new SpannableStringBuilder(currentPayContent);
        ForegroundColorSpan countSpan = new ForegroundColorSpan(color);
        currentBuilder.setSpan(countSpan, currentPayContent.indexOf(currentPayCount), currentPayContent.indexOf(currentPayCount) + currentPayCount.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        currentPayCountTxt.setText(currentBuilder);
        TextView accountCountTxt = dialogView.findViewById(res.getIdentifier("quicksdk_txt_account_last_count", "id", packageName));
        String accountCountStr = res.getString(res.getIdentifier("quick_tencent_payment_account", "string", packageName));
        // currentCounts is shown unchanged beside the price, so the user can compare the two
        // numbers.
        String accountCount = String.format("%d", currentCounts);
        String accountContent = accountCountStr + accountCount;
        SpannableStringBuilder accountBuilder = new SpannableStringBuilder(accountContent);
        ForegroundColorSpan accountSpan = new ForegroundColorSpan(color);
        accountBuilder.setSpan(accountSpan, accountContent.indexOf(accountCount), accountContent.indexOf(accountCount) + accountCount.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        accountCountTxt.setText(accountBuilder);
        Button queryActionBtn = dialogView.findViewById(res.getIdentifier("skm_btn_query_action", "id", packageName));
        // A zero or negative shortfall shows the "enough" string. setText(int) receives a resource
        // ID here, so TextView loads that string itself.
        if (actualAmount <= 0) {
            queryActionBtn.setText(res.getIdentifier("quick_tencent_payment_enough", "string", packageName));
        } else {
            String noticePayStr = res.getString(res.getIdentifier("quick_tencent_payment_not_enough", "string", packageName));
            // The shortfall is turned back into currency by dividing by payRate and printed with
            // two decimals followed by 元: 15 coins at payRate 10 give "1.50元". The float division
            // keeps the fraction that integer division would drop. The amount is then both colored
            // and bolded.
            String noticePayCount = String.format("%.2f%s", (1.0f * actualAmount) / PayAdapter.payRate, "元");
            String noticePayContent = noticePayStr + noticePayCount;
            Log.d(logTag, "=>showQueryResultView noticePayStr = " + noticePayStr + ", noticePayCount = " + noticePayCount + ", noticePayContent = "
                    + noticePayContent);

            SpannableStringBuilder noticePayBuilder = new SpannableStringBuilder(noticePayContent);
            noticePayBuilder.setSpan(new ForegroundColorSpan(color), noticePayContent.indexOf(noticePayCount),
                    noticePayContent.indexOf(noticePayCount) + noticePayCount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            noticePayBuilder.setSpan(new StyleSpan(Typeface.BOLD), noticePayContent.indexOf(noticePayCount),
                    noticePayContent.indexOf(noticePayCount) + noticePayCount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            queryActionBtn.setText(noticePayBuilder);
        }

        queryActionBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the captured actualAmount. With a shortfall, the close-confirmation dialog
                // is opened before this one is dismissed; without one, the button just closes the
                // dialog.
                if (actualAmount > 0) {
                    QuickUIHelper.showPaymentCloseDialog(activity, paymentInfo);
                }
                dialog.dismiss();
            }
        });

        ImageView closeImage = dialogView.findViewById(res.getIdentifier("skm_title_img_right", "id", packageName));
        closeImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Wrap-content layout params keep the dialog sized to its inflated layout.
        dialog.setContentView(dialogView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        dialog.setCancelable(false);
        // The back key is consumed on key down and dismisses the dialog instead of cancelling it,
        // so the cancel listener below does not run for it. Key up and other keys are passed on.
        dialog.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                    return true;
                }
                return false;
            }
        });
        // Runs only when the dialog is cancelled, not on the dismiss() calls above. It then
        // reports a failed payment, with a null first argument, to the order's pay callback.
        dialog.setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                PayAdapter.getInstance().handlePayFail(null, paymentInfo.getPayCallback());
            }
        });
        dialog.show();
    }

    /**
     * 支付关闭提示框
     */
    public static void showPaymentCloseDialog(final Activity activity, final PaymentInfo paymentInfo) {
        // Opened from the summary dialog when the coin count falls short of the price.
        Log.d(logTag, "=>showPaymentCloseDialog");
        Dialog dialog;
        View dialogView;
        Resources res = activity.getResources();
        String packageName = activity.getPackageName();
        int dialogTheme = res.getIdentifier("qk_game_style_loading", "style", packageName);
        dialog = new Dialog(activity, dialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogView = LayoutInflater.from(activity).inflate(res.getIdentifier("quick_payment_close_dialog", "layout", packageName), null);
        TextView noticeText = dialogView.findViewById(res.getIdentifier("quicksdk_txt_payment_close_notice", "id", packageName));
        String str1 = res.getString(res.getIdentifier("quick_tencent_payment_close_str1", "string", packageName));
        String str2 = res.getString(res.getIdentifier("quick_tencent_payment_close_str2", "string", packageName));
        // The two strings are joined and only the second is colored orange. The span start comes
        // from indexOf, so it marks the first match of str2 in the joined text.
        String strContent = str1 + str2;
        SpannableStringBuilder builder = new SpannableStringBuilder(strContent);
        ForegroundColorSpan orangeSpan = new ForegroundColorSpan(res.getColor(res.getIdentifier("skymoons_txt_orange", "color", packageName)));
        builder.setSpan(orangeSpan, strContent.indexOf(str2), strContent.indexOf(str2) + str2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        noticeText.setText(builder);

        // The determine button only closes the dialog and reports nothing to the pay callback.
        Button determineBtn = dialogView.findViewById(res.getIdentifier("skm_btn_determine", "id", packageName));
        determineBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // The cancel button starts a new balance query through PayAdapter before closing, so the
        // payment flow continues instead of ending here.
        Button cancelBtn = dialogView.findViewById(res.getIdentifier("skm_btn_cancel", "id", packageName));
        cancelBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                PayAdapter.getInstance().queryBalance(activity);
                dialog.dismiss();
            }
        });

        dialog.setContentView(dialogView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        dialog.setCancelable(false);
        // As in the summary dialog, this fires on cancel only. dismiss() from the buttons or the
        // back key does not report a failure.
        dialog.setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                PayAdapter.getInstance().handlePayFail(null, paymentInfo.getPayCallback());
            }
        });
        dialog.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                    return true;
                }
                return false;
            }
        });
        dialog.show();
    }

    /**
     * 充值元宝刷新的提示框
     */
    public static void showCoinRefreshDialog(final Activity activity, final PaymentInfo paymentInfo, int counts) {
        Log.d(logTag, "=>showCoinRefreshDialog");
        Dialog dialog;
        View view;
        Resources res = activity.getResources();
        String packageName = activity.getPackageName();
        int dialogTheme = res.getIdentifier("qk_game_style_loading", "style", packageName);
        dialog = new Dialog(activity, dialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        view = LayoutInflater.from(activity).inflate(res.getIdentifier("quick_coins_refresh_dialog", "layout", packageName), null);
        // counts is shown after the account label in red. counts + "" gives its decimal text, so
        // 120 becomes "120", and indexOf locates it for the span.
        TextView txtAccountLastCount = view.findViewById(res.getIdentifier("quicksdk_txt_account_last_count", "id", packageName));
        String accountCountStr = res.getString(res.getIdentifier("quick_tencent_payment_account", "string", packageName));
        String countStr = counts + "";
        String accountCountContent = accountCountStr + countStr;
        SpannableStringBuilder builder = new SpannableStringBuilder(accountCountContent);
        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
        builder.setSpan(redSpan, accountCountContent.indexOf(countStr), accountCountContent.indexOf(countStr) + countStr.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        txtAccountLastCount.setText(builder);
        ImageView imgClose = view.findViewById(res.getIdentifier("quick_img_close_dia", "id", packageName));
        imgClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing with the image ends the payment: failure is reported to the pay callback
                // before the dialog is dismissed.
                PayAdapter.getInstance().handlePayFail(null, paymentInfo.getPayCallback());
                dialog.dismiss();
            }
        });

        Button btnAction = view.findViewById(res.getIdentifier("skm_btn_query_action", "id", packageName));

        btnAction.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action button asks PayAdapter to query the balance again and closes this
                // prompt.
                PayAdapter.getInstance().queryBalance(activity);
                dialog.dismiss();
            }
        });

        dialog.setContentView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        dialog.setCancelable(false);
        dialog.setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                PayAdapter.getInstance().handlePayFail(null, paymentInfo.getPayCallback());
            }
        });
        // Unlike the other dialogs, the back key is swallowed without dismissing. The close image
        // and the action button are therefore the only ways out.
        dialog.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });

        dialog.show();
    }
}
