/*
 * Fills the smart-loan form through its picker dialogs and text fields, submits it and follows the
 * recommended products it leads to. Every picker is driven by pick, which finds the dialog's lists
 * in view-tree order and confirms with its OK button. submit returns whatever toast the last tap
 * left. The first test also reopens the form to check that the answers are restored and sent
 * again, and the second walks through the required answers one by one.
 */
package com.solvitro.app.ui.product;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solvitro.app.AppTestRunner;
import com.solvitro.app.R;
import com.solvitro.app.TestSupport;
import com.solvitro.app.ui.activity.ProductDetailActivity;
import com.solvitro.app.ui.activity.SmartLoanActivity;
import com.solvitro.app.ui.activity.SmartRecommendActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The smart-loan form, its checks, the recommended products and the answers kept for next time. */
@RunWith(AppTestRunner.class)
public class SmartLoanTest {

    /**
     * The form accepts this ID, while the same digits ending in 1 are refused in the second test.
     */
    private static final String VALID_ID = "11010519491231002X";

    /**
     * Replaced on each open(), so a reopened form is a new activity that reads the kept answers.
     */
    private SmartLoanActivity form;

    private void open() {
        form = Robolectric.buildActivity(SmartLoanActivity.class).setup().get();
        TestSupport.awaitNetwork();
    }

    /** A user's tap, well after any earlier one (the click guard's last time outlives a test). */
    private static void tap(View view) throws Exception {
        TestSupport.resetTapGuard();
        TestSupport.tap(view);
        TestSupport.awaitNetwork();
    }

    /** Taps the row, then picks the given entry of each list of the picker that opens and confirms. */
    private void pick(int row, int... entries) throws Exception {
        // collect walks the dialog depth-first, so lists are met in screen order and
        // entries[level] is picked in the first list, then in the second. A city picker has two
        // lists and so needs two entries, as in pick(cityLL, 1, 0). Fewer entries than lists
        // throws ArrayIndexOutOfBoundsException. Every button labelled OK is then tapped to
        // confirm.
        tap(form.findViewById(row));
        List<View> views = new ArrayList<>();
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), views);
        int level = 0;
        for (View view : views) {
            if (view instanceof ListView) {
                TestSupport.tap(TestSupport.row((ListView) view, entries[level]));
                level++;
            }
        }
        for (View view : views) {
            if (view instanceof Button && "OK".equals(((Button) view).getText().toString())) {
                TestSupport.tap(view);
            }
        }
    }

    /**
     * Pre-order: a parent is added before its children, which keeps the views in layout order.
     */
    private static void collect(View view, List<View> views) {
        views.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), views);
            }
        }
    }

    private String text(int id) {
        return ((TextView) form.findViewById(id)).getText().toString();
    }

    /**
     * If the tap raises no new toast, the previous one is returned.
     */
    private String submit() throws Exception {
        tap(form.findViewById(R.id.getMoneyTV));
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void answersBringRecommendedProductsAndAreOfferedAgain() throws Exception {
        TestSupport.logIn("81000001901");
        open();
        // The amount shown before anything is picked.
        assertEquals("Rp 1.000.000", text(R.id.loanMoneyTV));
        pick(R.id.loanMoneyTV, 1);
        ((EditText) form.findViewById(R.id.yourNameET)).setText("Budi");
        ((EditText) form.findViewById(R.id.yourIDET)).setText(VALID_ID);
        pick(R.id.cityLL, 1, 0);
        pick(R.id.cardLL, 0);
        pick(R.id.wayLL, 2);
        pick(R.id.workTypeLL, 0);
        pick(R.id.moneyLL, 1);
        pick(R.id.socialLL, 1);
        tap(form.findViewById(R.id.getMoneyTV));
        Intent result = TestSupport.nextStarted(form);
        assertEquals(SmartRecommendActivity.class.getName(), result.getComponent().getClassName());

        SmartRecommendActivity recommend = Robolectric.buildActivity(SmartRecommendActivity.class, result).setup().get();
        // Runs main-looper posts delayed by up to a second, so the list is filled before its rows
        // are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ListView products = recommend.findViewById(R.id.content_list);
        List<String> names = TestSupport.visibleTexts(products);
        // For these answers the server leaves this product out.
        assertFalse(names.contains("Tunai Empat"));
        TestSupport.tap(TestSupport.row(products, 0));
        Intent detail = TestSupport.nextStarted(recommend);
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        // A detail opened from the recommendations is tagged questiondetail, where
        // ProductDetailTest launches with hotdetail.
        assertEquals("questiondetail", detail.getStringExtra("loanposition"));

        // A fresh form shows the answers kept from the submit above.
        open();
        assertEquals("Budi", text(R.id.yourNameET));
        assertEquals("Jawa Barat Bandung", text(R.id.cityTV));
        assertEquals("否", text(R.id.havesocialTV));
        assertEquals(Arrays.asList("Rp 5.000.000", "14 hari", "Usaha", "Karyawan", "Rp 3-10 juta"), Arrays.asList(text(R.id.loanMoneyTV),
                text(R.id.loanLimitTV), text(R.id.yongtuTV), text(R.id.workTypeTV), text(R.id.moneyRangeTV)));
        tap(form.findViewById(R.id.getMoneyTV));
        assertTrue(TestSupport.nextStarted(form).getStringExtra("response").contains("Usaha Lima")); // sent as Rp 5.000.000
    }

    @Test
    public void submitNamesTheFirstMissingAnswerInScreenOrderAndRefusesAnInvalidId() throws Exception {
        TestSupport.logIn("81000001902");
        open();
        // Each submit's toast names the first answer still missing in screen order, and the third
        // entry is the refusal of the ID ending in 1. The social row is never picked, so the ninth
        // submit still fails on it and no screen is ever started.
        List<String> messages = new ArrayList<>();
        messages.add(submit());
        ((EditText) form.findViewById(R.id.yourNameET)).setText("Budi");
        messages.add(submit());
        ((EditText) form.findViewById(R.id.yourIDET)).setText("110105194912310021");
        messages.add(submit());
        ((EditText) form.findViewById(R.id.yourIDET)).setText(VALID_ID);
        messages.add(submit());
        pick(R.id.cityLL, 0, 0);
        messages.add(submit());
        pick(R.id.cardLL, 1);
        messages.add(submit());
        pick(R.id.wayLL, 0);
        messages.add(submit());
        pick(R.id.workTypeLL, 0);
        messages.add(submit());
        pick(R.id.moneyLL, 0);
        messages.add(submit());
        assertEquals(Arrays.asList("姓名不能为空", "身份证号码不能为空", "请输入有效身份证号码", "所在城市不能为空",
                "请选择你是否有信用卡", "请选择你借款用途", "请选择你的工作类型", "请选择你的收入范围",
                "请选择你是否持有社保、公积金"), messages);
        assertNull(TestSupport.nextStarted(form));
    }
}
