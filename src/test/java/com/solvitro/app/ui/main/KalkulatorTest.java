/*
 * Robolectric tests of the calculator screen: one reaches it through the main screen's icon and
 * checks the interest-plus-fee and total it shows, and two check that incomplete input is refused
 * with a toast. Each test types into the fields by id and taps calculate through click, which
 * first moves the main looper clock forward a second so the app's tap guard lets the tap through.
 * That guard is reset before each test.
 */
package com.solvitro.app.ui.main;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.solvitro.app.AppTestRunner;
import com.solvitro.app.R;
import com.solvitro.app.TestSupport;
import com.solvitro.app.ui.activity.KalkulatorActivity;
import com.solvitro.app.ui.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The calculator icon on the main screen opens the calculator; it needs amount, term and rate. */
@RunWith(AppTestRunner.class)
public class KalkulatorTest {

    /** The tap guard's last tap outlives a test (the clock does not): start each as a fresh process does. */
    @Before
    public void freshStart() {
        TestSupport.resetTapGuard();
    }

    @Test
    public void computesInterestWithFeeAndTotal() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The start-up pop-up ads open their own screen once the server answers: let that happen first.
        TestSupport.awaitNetwork();
        // Dropping the intents already started, the pop-up ads among them, leaves the icon tap's
        // intent as the next one read.
        shadowOf(main).clearNextStartedActivities();
        TestSupport.tap(main.findViewById(R.id.jisuanqi_table));
        Intent intent = TestSupport.nextStarted(main);
        assertEquals(KalkulatorActivity.class.getName(), intent.getComponent().getClassName());
        // The tapped intent is reused, so the calculator starts exactly as that tap asked.
        KalkulatorActivity calc = Robolectric.buildActivity(KalkulatorActivity.class, intent).setup().get();

        type(calc, R.id.jumlah_et, "1000000");
        type(calc, R.id.janka_et, "30");
        type(calc, R.id.harian_et, "0.001");
        type(calc, R.id.biaya_et, "5000");
        click(calc);
        // The expected values follow amount × daily rate × days plus fee: 1000000 × 0.001 × 30 =
        // 30000, plus 5000 gives 35000.00, and adding the amount gives the total 1035000.00.
        assertEquals("35000.00", ((TextView) calc.findViewById(R.id.lixiAndfuwu)).getText().toString());
        assertEquals("1035000.00", ((TextView) calc.findViewById(R.id.totalmoeny_num)).getText().toString());
    }

    @Test
    public void emptyTermIsRefused() {
        // Built without an intent, straight to the calculator; the term field is left empty and no
        // fee is typed.
        KalkulatorActivity calc = Robolectric.buildActivity(KalkulatorActivity.class).setup().get();
        type(calc, R.id.jumlah_et, "1000000");
        type(calc, R.id.harian_et, "0.001");
        click(calc);
        assertEquals("Harap masukkan informasi dengan lengkap", ShadowToast.getTextOfLatestToast());
        // The total still shows its starting 0.00, so no computation ran.
        assertEquals("0.00", ((TextView) calc.findViewById(R.id.totalmoeny_num)).getText().toString());
    }

    @Test
    public void loneDecimalPointIsRefused() {
        KalkulatorActivity calc = Robolectric.buildActivity(KalkulatorActivity.class).setup().get();
        // A lone point in the amount gets the same refusal as an empty field.
        type(calc, R.id.jumlah_et, ".");
        type(calc, R.id.janka_et, "30");
        type(calc, R.id.harian_et, "0.001");
        click(calc);
        assertEquals("Harap masukkan informasi dengan lengkap", ShadowToast.getTextOfLatestToast());
    }

    private static void type(KalkulatorActivity calc, int id, String text) {
        ((EditText) calc.findViewById(id)).setText(text);
    }

    private static void click(KalkulatorActivity calc) {
        // Without moving the clock, a tap soon after the previous one in the same test could fall
        // inside the guard's window and be ignored.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestSupport.tap(calc.findViewById(R.id.calculate));
    }
}
