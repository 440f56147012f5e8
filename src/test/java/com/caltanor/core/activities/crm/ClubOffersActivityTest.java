/*
 * Tests the club offers screen, opened with a customer's CPF in the USER_CPF extra. The screen's
 * ListView rows are read as "description - R$ price" strings, and the helpers strip the price part
 * off. The before method chooses the market and resets the club's CRM type to none; one test sets
 * another CRMCompany value, under which the member gets fewer offers. Clicking a row also runs a
 * club check: a member's click starts ProductDetailActivity with the market id and barcode, while
 * an outsider's click sends requests but starts nothing.
 */
package com.caltanor.core.activities.crm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.caltanor.core.activities.ProductDetailActivity;
import com.caltanor.core.enums.CRMCompany;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Set;
import java.util.TreeSet;

import qc.IdlingResourceCounter;
import support.Await;
import support.BackendRule;
import support.Club;
import support.Screens;
import support.Session;
import support.Settle;

/** Issues 23 and 28: the club's offers of a customer at market 3, from the CRM stand-in, and the club check before a product opens. */
@RunWith(RobolectricTestRunner.class)
public class ClubOffersActivityTest {
    @ClassRule
    public static final BackendRule BACKEND = new BackendRule();

    @Rule
    public final Settle settle = new Settle();

    /**
     * The backend treats MEMBER as inside the club and OUTSIDER as outside it, as the assertions
     * below show.
     */
    private static final String MEMBER = "52998224725";
    private static final String OUTSIDER = "11144477735";

    @Before
    public void session() {
        Session.chooseMarket("80420090");
        // Resetting the CRM type before each test keeps a type set by one test from carrying into
        // the next.
        Club.brand(null);
    }

    /** The club screen as the sign-in hands the customer over to it. */
    private static ListView clubScreen(String cpf) {
        // USER_CPF is the extra the sign-in screen puts on the intent it starts when it hands a
        // member over to this screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClubOffersActivity.class).putExtra("USER_CPF", cpf);
        ClubOffersActivity screen = Robolectric.buildActivity(ClubOffersActivity.class, intent).setup().get();
        ListView list = Screens.views(screen.getWindow().getDecorView(), ListView.class).get(0);
        // The adapter is set asynchronously, so the helper waits for it before returning the list.
        Await.until(() -> list.getAdapter() != null);
        return list;
    }

    /** The products listed, by description. */
    private static Set<String> products(ListView list) {
        // Collecting into a TreeSet removes duplicates and ignores row order, which suits the
        // comparisons with Set.of.
        Set<String> shown = new TreeSet<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Strips a trailing price: "Café torrado e moído 500 g - R$ 15,90" becomes "Café
            // torrado e moído 500 g".
            shown.add(String.valueOf(adapter.getItem(i)).replaceAll(" - R\\$ [0-9.,]+$", ""));
        }
        return shown;
    }

    private static int row(ListView list, String description) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Returns the first row whose text starts with the description, so the caller does not
            // need to know the price.
            if (String.valueOf(list.getAdapter().getItem(i)).startsWith(description)) {
                return i;
            }
        }
        throw new AssertionError(description + " not among " + products(list));
    }

    @Test
    public void theClubOffersOfAKnownCustomerShowAsProducts() {
        ListView list = clubScreen(MEMBER);
        assertEquals(Set.of("Café torrado e moído 500 g", "Suco de laranja integral 1 L", "Pão de forma integral 500 g"), products(list));
        // A full row reads as the description, then " - R$ ", then the price with a decimal comma.
        assertEquals("Café torrado e moído 500 g - R$ 15,90", list.getAdapter().getItem(row(list, "Café torrado e moído 500 g")));
    }

    @Test
    public void theEntryScreensOffersTabBeforeAnyMarketAsksToChooseOne() {
        // Opens the entry screen's tab at index 1 and reads the prompt asking the customer to
        // choose a market.
        Activity club = Screens.fromEntryTab(1);
        assertTrue(Screens.visibleTexts(club.getWindow().getDecorView()).contains("Escolha um mercado para ver as ofertas do clube."));
    }

    @Test
    public void aMercafacilTypeClubListsTheCustomersSales() {
        Club.brand(CRMCompany.MERCAFACIL);
        // With this CRM type, the same member gets two offers instead of three, and the bread is
        // not among them.
        assertEquals(Set.of("Café torrado e moído 500 g", "Suco de laranja integral 1 L"), products(clubScreen(MEMBER)));
    }

    @Test
    public void aMemberOpensAClubProductAndACustomerOutsideTheClubDoesNot() {
        ListView member = clubScreen(MEMBER);
        int coffee = row(member, "Café torrado e moído 500 g");
        // Passes a null view, with the row index as both position and id.
        member.performItemClick(null, coffee, coffee);
        Intent detail = Screens.nextIntent((android.app.Activity) member.getContext());
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The intent names the market and the product's barcode, the extras ProductDetailActivity
        // is opened with.
        assertEquals("3", detail.getStringExtra("deeplink_market_id"));
        assertEquals("7891000000404", detail.getStringExtra("deeplink_barcode"));

        ListView outsider = clubScreen(OUTSIDER);
        assertEquals(Set.of("Pão de forma integral 500 g"), products(outsider));
        // The count must first rise above its starting value, as the club check's request begins,
        // and then fall back once it ends. Only after that does the test assert that no activity
        // was started.
        int before = IdlingResourceCounter.getCount();
        outsider.performItemClick(null, 0, 0);
        Await.until(() -> IdlingResourceCounter.getCount() > before);
        Await.until(() -> IdlingResourceCounter.getCount() <= before);
        assertNull(shadowOf((android.app.Activity) outsider.getContext()).peekNextStartedActivity());
    }
}
